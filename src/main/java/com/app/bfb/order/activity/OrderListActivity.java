/*
 * Order list screen with one OrderListFragment per status tab and a shared filter for platform,
 * date type and date. The status tabs, indicator and pager all take their count from
 * OrderDataManager.STATUS_TITLES. Fragments read the filter through the getters, and a filter
 * change resets every fragment registered in instantiateItem. Platform categories are fetched at
 * start and again on demand before the filter dialog opens; the title is rebuilt whenever they or
 * the filter change.
 */
package com.app.bfb.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.app.bfb.order.fragment.OrderListFragment;
import com.blankj.utilcode.util.SizeUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateHelper;
import unnamed.OrderDataManager;
import unnamed.OrderFilterDialog;
import unnamed.StatusBarUtils;

/**
 * 我的订单：按订单状态分页（全部/待结算/已结算/失效），每页一个 OrderListFragment；
 * 右上角筛选平台与时间（今日/昨日/本月/上月/其他月），页面向本页取平台、时间类型（dt）和日期
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Used when no date option extra is given.
     */
    private static final int DATE_OPTION_THIS_MONTH = 2;

    private ViewPager viewPager;
    private TextView titleView;
    /**
     * Maps page position to fragment. Only pages that have gone through instantiateItem are here,
     * so only those receive filter resets.
     */
    private final SparseArray<OrderListFragment> fragments = new SparseArray<>();
    private final OrderDataManager orderLoader = new OrderDataManager();
    /**
     * Platform list for the filter dialog; it is empty until fetchCategories returns.
     */
    private List<OrderCategoryBean> categories = new ArrayList<>();

    private String platformFilter = "";
    private int dateOption = DATE_OPTION_THIS_MONTH;
    private String date = "";

    /**
     * @param dateOption 0 今日，1 昨日，2 本月，3 上月
     */
    public static void start(Context context, int dateOption) {
        // Opens the first status page for all platforms.
        start(context, 0, "", dateOption);
    }

    /**
     * @param statusIndex 初始选中的状态页（0 全部，1 待结算，2 已结算，3 失效）
     * @param platform    平台id，"" 为全部平台
     * @param dateOption  0 今日，1 昨日，2 本月，3 上月
     */
    public static void start(Context context, int statusIndex, String platform, int dateOption) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("status", statusIndex);
        intent.putExtra("platform", platform);
        intent.putExtra("date_option", dateOption);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        Intent intent = getIntent();
        // A missing platform extra becomes "", which means all platforms.
        platformFilter = intent.getStringExtra("platform") == null ? "" : intent.getStringExtra("platform");
        dateOption = intent.getIntExtra("date_option", DATE_OPTION_THIS_MONTH);
        // The date string is derived from the option, so it always matches the initial date type.
        date = DateHelper.getDateString(dateOption);

        titleView = findViewById(R.id.tv_title);
        viewPager = findViewById(R.id.viewPager);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_filter).setOnClickListener(v -> showFilterDialog());

        initIndicator();
        viewPager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager()));
        // A limit equal to the page count keeps every page alive, so each gets instantiated and
        // registered in fragments.
        viewPager.setOffscreenPageLimit(OrderDataManager.STATUS_TITLES.length);
        viewPager.setCurrentItem(intent.getIntExtra("status", 0));
        // The title is set once without categories and again after they arrive.
        updateTitle();

        orderLoader.fetchCategories(result -> {
            categories = result.data;
            updateTitle();
        });
    }

    private void initIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magicIndicator);
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the width.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return OrderDataManager.STATUS_TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(OrderDataManager.STATUS_TITLES[index]);
                titleView.setTextSize(15);
                titleView.setNormalColor(getResources().getColor(R.color._666666));
                titleView.setSelectedColor(getResources().getColor(R.color._333333));
                // Tapping a tab switches pages; ViewPagerHelper.bind below keeps the indicator in
                // step with swipes.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(SizeUtils.dp2px(16));
                indicator.setLineHeight(SizeUtils.dp2px(3));
                indicator.setRoundRadius(SizeUtils.dp2px(3));
                indicator.setColors(getResources().getColor(R.color._FE0000));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void showFilterDialog() {
        // If categories are not loaded, they are fetched and this method is entered again. If the
        // list is still null or empty, only the progress indicator is dismissed and no dialog
        // opens.
        if (categories == null || categories.isEmpty()) {
            progressHud.show();
            orderLoader.fetchCategories(result -> {
                progressHud.dismiss();
                categories = result.data;
                updateTitle();
                if (categories != null && !categories.isEmpty()) {
                    showFilterDialog();
                }
            });
            return;
        }
        new OrderFilterDialog(this, categories, platformFilter, dateOption, date)
                .setFilterListener((category, option, selectedDate) -> {
                    platformFilter = category;
                    dateOption = option;
                    date = selectedDate;
                    updateTitle();
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.valueAt(i).resetAndRefresh();
                    }
                })
                .show();
    }

    private void updateTitle() {
        titleView.setText(orderLoader.buildOrderTitle(platformFilter, dateOption, date));
    }

    /** 平台id，"" 为全部平台 */
    public String getPlatformFilter() {
        return platformFilter;
    }

    /** 时间类型（接口参数 dt）：0 今日，1 昨日，2 本月，3 上月，4 其他月 */
    public String getStatusFilter() {
        return String.valueOf(dateOption);
    }

    /** 日期（接口参数 date） */
    public String getTimeFilter() {
        return date;
    }

    /**
     * getItem only creates fragments. Per-page setup happens in instantiateItem, which also runs
     * when the FragmentManager hands back an existing fragment.
     */
    class StatusPagerAdapter extends FragmentPagerAdapter {

        StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return new OrderListFragment();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            OrderListFragment fragment = (OrderListFragment) super.instantiateItem(container, position);
            // 订单状态（接口参数 status）："" 为全部
            fragment.setKeyword(position == 0 ? "" : String.valueOf(position));
            // A re-instantiated page replaces its earlier entry.
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return OrderDataManager.STATUS_TITLES.length;
        }
    }
}
