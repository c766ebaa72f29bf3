/*
 * Shows settlement-estimate detail pages, one SettlementDetailListFragment per entry of
 * SettleDataManager.TAB_TITLES, inside a ViewPager tied to a MagicIndicator tab strip. The current
 * filter lives in three fields (platform, dateType, date) that are exposed through the three
 * public getters. showFilterDialog replaces those fields, rebuilds the title and asks every page
 * created so far to reset and refresh. Order categories for the filter are preloaded in onCreate
 * and loaded again on demand if still missing when the filter opens. Each page gets its status
 * code in instantiateItem and is recorded in fragments so the filter can reach it.
 */
package com.app.bfb.wallet.activity;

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
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.app.bfb.wallet.fragment.SettlementDetailListFragment;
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
import unnamed.OrderFilterDialog;
import unnamed.SettleDataManager;
import unnamed.StatusBarUtils;

/**
 * 结算预估明细：按结算状态分页（全部/已结算/违规/维权），每页一个 SettlementDetailListFragment；
 * 可筛选平台与月份，页面向本页取平台、时间类型（dt）和日期；右上角可按订单号搜索
 */
public class SettlementDetailListActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView titleView;
    /**
     * Pages keyed by ViewPager position, filled in StatusPagerAdapter.instantiateItem; only pages
     * that have been instantiated are here, so resetAndRefresh reaches just those.
     */
    private final SparseArray<SettlementDetailListFragment> fragments = new SparseArray<>();
    private final SettleDataManager settleLoader = new SettleDataManager();
    /**
     * Replaced whole by each load result and becomes null if result.data is null, which
     * showFilterDialog treats the same as an empty list.
     */
    private List<OrderCategoryBean> categories = new ArrayList<>();

    private String platform = "";
    /**
     * Set from the date_type extra and later by the filter dialog; the initial date is derived
     * from it in onCreate through DateHelper.getDateString.
     */
    private int dateType;
    private String date = "";

    /**
     * @param title    页面标题
     * @param dateType 2 本月，3 上月
     */
    public static void start(Context context, String title, int dateType) {
        // Puts the title and date_type extras that onCreate reads back.
        Intent intent = new Intent(context, SettlementDetailListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("date_type", dateType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transparent status bar is requested before super.onCreate and setContentView; the
        // status bar view found afterwards is painted _ffffff, or _000000 below API 23, where the
        // two-argument Resources.getColor(int, Theme) does not exist.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_detail_list);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // A missing extra falls back to 2, so opening the page without date_type behaves like
        // start(..., 2).
        dateType = getIntent().getIntExtra("date_type", 2);
        date = DateHelper.getDateString(dateType);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(getIntent().getStringExtra("title"));
        viewPager = findViewById(R.id.viewPager);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_filter).setOnClickListener(v -> showFilterDialog());
        // Search opens with an empty keyword; the current filter is not passed along.
        findViewById(R.id.iv_search).setOnClickListener(v -> SearchSettlementDetailResultActivity.start(this, ""));

        initIndicator();
        viewPager.setAdapter(new StatusPagerAdapter());
        // A limit equal to the tab count keeps every page alive once created, so none is destroyed
        // while swiping and the fragments map stays usable for filter refreshes.
        viewPager.setOffscreenPageLimit(SettleDataManager.TAB_TITLES.length);
        // Preloaded so the filter usually opens at once; if this yields nothing, showFilterDialog
        // loads again.
        settleLoader.loadOrderCategories(result -> categories = result.data);
    }

    private void initIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magicIndicator);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return SettleDataManager.TAB_TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(SettleDataManager.TAB_TITLES[index]);
                titleView.setTextSize(15);
                titleView.setNormalColor(getResources().getColor(R.color._666666));
                titleView.setSelectedColor(getResources().getColor(R.color._333333));
                // Tapping a title pages the ViewPager; ViewPagerHelper.bind below carries swipes
                // back to the indicator.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 16dp width set next instead of the
                // title width.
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
        // The dialog needs categories. The method shows the HUD, reloads, and calls itself again
        // only when the new list is non-empty. A null or empty result just dismisses the HUD and
        // leaves the dialog closed, so no retry loop can start.
        if (categories == null || categories.isEmpty()) {
            progressHud.show();
            settleLoader.loadOrderCategories(result -> {
                progressHud.dismiss();
                categories = result.data;
                if (categories != null && !categories.isEmpty()) {
                    showFilterDialog();
                }
            });
            return;
        }
        // The dialog starts from the current filter; its listener receives the chosen category,
        // time option and date.
        new OrderFilterDialog(this, categories, platform, dateType, date)
                .setFilterListener((category, option, selectedDate) -> {
                    platform = category;
                    dateType = option;
                    date = selectedDate;
                    // The title is rebuilt from the new filter, replacing the one passed in the
                    // start intent.
                    titleView.setText(settleLoader.getDetailsTitle(platform, dateType, date));
                    // Runs only after all three fields are set, so each page refreshes against one
                    // consistent filter.
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.valueAt(i).resetAndRefresh();
                    }
                })
                .show();
    }

    /** 平台id（接口参数 platform），"" 为全部平台 */
    public String getStartDate() {
        return platform;
    }

    /** 时间类型（接口参数 dt）：0 今日，1 昨日，2 本月，3 上月，4 其他月 */
    public String getEndDate() {
        // Returned as text for use as a request parameter, e.g. dateType 3 gives "3".
        return String.valueOf(dateType);
    }

    /** 日期（接口参数 date） */
    public String getSettleStatus() {
        return date;
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and hands them back by
     * tag, so getItem runs only for pages not already there.
     */
    class StatusPagerAdapter extends FragmentPagerAdapter {

        StatusPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // New pages carry no arguments; their status is applied in instantiateItem instead.
            return new SettlementDetailListFragment();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super returns either a fragment the FragmentManager already holds (for example after
            // recreation) or a new one from getItem. Setting the status and recording it here
            // covers both cases, which getItem alone would miss.
            SettlementDetailListFragment fragment = (SettlementDetailListFragment) super.instantiateItem(container, position);
            // 结算状态（接口参数 status）
            fragment.setKeyword(settleLoader.getPlatformCode(position));
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return SettleDataManager.TAB_TITLES.length;
        }
    }
}
