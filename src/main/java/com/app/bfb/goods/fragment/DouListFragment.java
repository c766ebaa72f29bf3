/*
 * Loads the mall category list from ApiManager and turns it into swipeable pages. A MagicIndicator
 * title strip sits above a ViewPager whose pages are NewDouListFragment instances, one per
 * category. Both the navigator adapter and the pager adapter read from the shared categories list,
 * so both are notified after a load fills it. When the request fails, returns a non-200 code or
 * returns no categories, the strip and pager are hidden and an ErrorLayout is shown whose retry
 * runs the same load. The back button is shown only when the host is DouListActivity.
 */
package com.app.bfb.goods.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.activity.DouListActivity;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.app.bfb.marketing.widget.view.ErrorLayout;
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

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.ToastHelper;

/**
 * 视频购物（抖券）：按抖券分类分页，每页一个 NewDouListFragment；首页标签（MainActivity 标签 2）和 DouListActivity 共用
 */
public class DouListFragment extends BaseFragment {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private ErrorLayout errorLayout;
    private CommonNavigator navigator;
    /**
     * The single list both adapters read. It starts empty, so until the first load succeeds both
     * report zero pages.
     */
    private final ArrayList<MallClassifyInfo> categories = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dou_list, container, false);
        magicIndicator = view.findViewById(R.id.magicIndicator);
        viewPager = view.findViewById(R.id.viewPager);
        errorLayout = view.findViewById(R.id.errorLayout);
        View backView = view.findViewById(R.id.iv_back);
        // Shown only when the host is DouListActivity, where a tap finishes that activity; in any
        // other host the button is gone.
        backView.setVisibility(activity instanceof DouListActivity ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(v -> activity.finish());
        errorLayout.setOnRefreshListener(this::loadCategories);
        // The navigator and the pager adapter must exist before loadCategories, because a
        // successful load calls notifyDataSetChanged on both.
        initIndicator();
        viewPager.setAdapter(new CategoryPagerAdapter());
        loadCategories();
        return view;
    }

    private void initIndicator() {
        navigator = new CommonNavigator(context);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categories.size();
            }

            // Tapping a title moves the pager to the same index, and ViewPagerHelper makes the
            // strip follow swipes.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(categories.get(index).title);
                titleView.setTextSize(15);
                titleView.setNormalColor(getResources().getColor(R.color._666666));
                titleView.setSelectedColor(getResources().getColor(R.color._333333));
                titleView.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12), 0);
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 16dp width set below instead of
                // matching each title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(SizeUtils.dp2px(16));
                indicator.setLineHeight(SizeUtils.dp2px(3));
                indicator.setRoundRadius(SizeUtils.dp2px(3));
                indicator.setColors(getResources().getColor(R.color._FE0000));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Bound after setNavigator so the pager's scroll and selection events drive the strip.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void loadCategories() {
        // Both callbacks dismiss the HUD, so every request path hides it again.
        progressHud.show();
        ApiManager.getInstance().getMallClassifies(new ApiCallback<BasicResult<List<MallClassifyInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<MallClassifyInfo>> result) {
                progressHud.dismiss();
                // Examples: code 200 with an empty list skips the toast and shows the error
                // layout, while code 500 toasts meta.msg and shows it too. On either failure path,
                // categories keeps whatever it held before.
                if (result.meta.code == 200 && result.results != null && !result.results.isEmpty()) {
                    categories.clear();
                    categories.addAll(result.results);
                    // Both adapters read categories, so both are told it changed. Notifying only
                    // one would leave the strip and the pager with different counts.
                    navigator.notifyDataSetChanged();
                    viewPager.getAdapter().notifyDataSetChanged();
                    showContent(true);
                } else {
                    if (result.meta.code != 200) {
                        ToastHelper.showToast(result.meta.msg);
                    }
                    showContent(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
                showContent(false);
            }
        });
    }

    /**
     * The indicator and pager share one visibility, and the error layout always takes the opposite
     * state.
     */
    private void showContent(boolean visible) {
        viewPager.setVisibility(visible ? View.VISIBLE : View.GONE);
        magicIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    class CategoryPagerAdapter extends FragmentPagerAdapter {

        /**
         * The child fragment manager ties the page fragments to this fragment rather than to the
         * activity.
         */
        CategoryPagerAdapter() {
            super(getChildFragmentManager());
        }

        /**
         * FragmentPagerAdapter calls this only for positions that have no fragment yet and keeps
         * those it has made, so a later reload does not rebuild existing pages. Each new page gets
         * its position and the whole category list.
         */
        @NonNull
        @Override
        public Fragment getItem(int position) {
            return NewDouListFragment.newInstance(position, categories);
        }

        @Override
        public int getCount() {
            return categories.size();
        }
    }
}
