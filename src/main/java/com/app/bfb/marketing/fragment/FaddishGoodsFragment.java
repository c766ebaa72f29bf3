/*
 * Shows a pager of goods lists, one page per tab, with a scrolling title strip above it, after
 * fetching the tab list from the server with the parameter tab=1. The shared tabData field is null
 * until a load succeeds. Both the title navigator and the pager adapter take their count from the
 * first result's nav list, so they show nothing until loadTabs stores data and notifies them. A
 * failed or rejected load hides the pager and shows the error layout, whose refresh action loads
 * again. Each page fragment is cached by position when instantiated, so refreshCurrentTab can
 * reach the visible page, and each page's list scrolling toggles the white top background.
 */
package com.app.bfb.marketing.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.marketing.activity.SeekFaddishGoodsActivity;
import com.app.bfb.marketing.entities.CommunityTabDataInfo;
import com.app.bfb.marketing.widget.view.ErrorLayout;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.DensityUtils;
import unnamed.EventTracker;
import unnamed.FaddishClassifyPopup;
import unnamed.StatusBarUtils;

public class FaddishGoodsFragment extends BaseFragment {

    /**
     * View references are looked up in onCreateView, and setupTabs depends on them already being
     * set.
     */
    TextView searchText;
    LinearLayout tabLayout;
    MagicIndicator magicIndicator;
    ImageView switchButton;
    ViewPager viewPager;
    ErrorLayout errorLayout;
    /**
     * Built on the first switch-button click and reused afterwards, so its item names come from
     * the tabData present at that first click.
     */
    FaddishClassifyPopup tabPopup;
    View topWhiteBg;

    /**
     * Updated only in onPageSelected, so it stays 0 until the user first changes page.
     */
    private int currentPosition;
    private GoodsTabAdapter pagerAdapter;
    private CommonNavigator navigator;
    /**
     * Stays null until a response with code 200 and non-empty results arrives; every tab lookup
     * reads results.get(0).nav.
     */
    private BasicResult<List<CommunityTabDataInfo>> tabData;

    /**
     * Lets the scroll callback show the white background only after it has hidden it, instead of
     * on every scroll event away from the top.
     */
    private boolean isTopBgHidden = false;

    /**
     * Keyed by pager position and filled in instantiateItem; refreshCurrentTab and resetToFirstTab
     * read from it.
     */
    private final SparseArray<FaddishGoodsItemFragment> itemFragments = new SparseArray<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faddish_goods, container, false);

        View llTitle = view.findViewById(R.id.ll_title);
        // Moves the title bar below the status bar by using the status bar height as its top
        // margin; the cast requires the title bar's parent to be a RelativeLayout.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(view.getContext());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llTitle.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        llTitle.setLayoutParams(layoutParams);

        searchText = (TextView) view.findViewById(R.id.tv_search);
        tabLayout = (LinearLayout) view.findViewById(R.id.ll_tab);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.magicIndicator);
        switchButton = (ImageView) view.findViewById(R.id.iv_switch);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        errorLayout = (ErrorLayout) view.findViewById(R.id.errorLayout);
        topWhiteBg = view.findViewById(R.id.v_top_white_bg);

        // setupTabs must run before loadTabs, because the load callback calls notifyDataSetChanged
        // on the navigator and adapter that setupTabs creates.
        setupTabs();

        loadTabs();
        return view;
    }

    private void setupTabs() {
        searchText.setOnClickListener(this::onSearchClick);

        pagerAdapter = new GoodsTabAdapter(getChildFragmentManager());

        navigator = new CommonNavigator(activity);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 before data arrives, so no title views are built and the tabData
                // lookups in getTitleView are not reached.
                return tabData != null ? tabData.results.get(0).nav.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);

                View view = LayoutInflater.from(context).inflate(R.layout.faddish_goods_tab_layout, null);
                ImageView imageView = view.findViewById(R.id.img_icon);
                TextView textView = view.findViewById(R.id.tv_name);
                textView.setText(tabData.results.get(0).nav.get(index).typename);
                String icon = tabData.results.get(0).nav.get(index).icon;
                // The 10dp side padding on each title plus the 8dp divider between titles leaves
                // 28dp between neighbouring title contents (10 + 8 + 10).
                titleView.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
                TextView selectView = view.findViewById(R.id.img_icon_selected);
                // The same holder image serves as placeholder and as error image; the icon is
                // drawn with 16dp rounded corners on all sides and no margin.
                Glide.with(imageView).load(icon).apply(new RequestOptions()
                        .placeholder(R.mipmap.img_holder_square_corners_10)
                        .error(R.mipmap.img_holder_square_corners_10)
                        .transform(new RoundedCornersTransformation(DensityUtils.dp2px(16), 0, RoundedCornersTransformation.CornerType.ALL))).into(imageView);

                // Each title's content has a fixed height of 54dp and wraps its width.
                titleView.setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(54)));
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    // Selection switches the text colour, the weight and the visibility of the
                    // selected marker at once; onEnter and onLeave are empty, so nothing changes
                    // gradually during a swipe.
                    @Override
                    public void onSelected(int index, int totalCount) {
                        textView.setTextColor(getResources().getColor(R.color._333333));
                        textView.setTypeface(null, Typeface.BOLD);
                        selectView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        textView.setTextColor(getResources().getColor(R.color._666666));
                        textView.setTypeface(null, Typeface.NORMAL);
                        selectView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn, so the selected tab is shown only through the title view
                // changes in onSelected.
                return null;
            }
        });
        magicIndicator.setNavigator(navigator);

        LinearLayout titleContainer = navigator.getTitleContainer(); // must after setNavigator
        // A ColorDrawable with a fixed intrinsic width of 8dp serves as a spacer;
        // SHOW_DIVIDER_MIDDLE places it only between titles, not before the first or after the
        // last.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return SizeUtils.dp2px(8);
            }
        });
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        switchButton.setOnClickListener(this::showTabPopup);

        viewPager.setAdapter(pagerAdapter);
        // Forwards the pager's scroll and selection events to the indicator, which calls
        // onSelected and onDeselected on the titles.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.i("********onScrolled 没有吸顶******** %s", positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition=position;
                // Tracks the tab change only when there is more than one tab; the parameter is
                // "1-" plus the position, so page 3 sends "1-3".
                if(!tabData.results.get(0).nav.isEmpty() && tabData.results.get(0).nav.size() > 1){
                    EventTracker.trackEventWithParam("Community-Tab", "SecondTab", "1" + "-" + position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        errorLayout.setOnRefreshListener(this::reloadTabs);
    }

    private void onSearchClick(View v) {
        // Passes 1 and the current tab's typeid; if no data is loaded or currentPosition is past
        // the end of the list, it passes 0 instead.
        SeekFaddishGoodsActivity.start(getActivity(), 1, tabData != null && currentPosition < tabData.results.get(0).nav.size() ? tabData.results.get(0).nav.get(currentPosition).typeid : 0);
    }

    private void showTabPopup(View v) {
        if (tabData == null) {
            return;
        }

        if (tabPopup == null) {
            int[] location = new int[2];
            tabLayout.getLocationOnScreen(location);
            // The popup fills the screen from the top of the tab bar down. For example, a 2000px
            // screen with the tab bar at y=300 gives 1700, minus the navigation bar height when
            // that bar is shown.
            int height = ScreenUtils.getScreenHeight() - location[1];
            if (BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(activity)) {
                height -= BarUtils.getNavBarHeight();
            }

            List<String> items = new ArrayList<>();
            for (int i = 0; i < tabData.results.get(0).nav.size(); i++) {
                items.add(tabData.results.get(0).nav.get(i).typename);
            }
            tabPopup = new FaddishClassifyPopup(activity, height)
                    .setItems(items)
                    .setItemClickListener(this::onPopupItemSelected);
        }
        tabPopup.showAsDropDown(tabLayout);
        // Highlights the page currently shown each time the popup opens, since the popup object is
        // reused.
        tabPopup.setSelected(viewPager.getCurrentItem());
    }

    private void onPopupItemSelected(int position, String item) {
        viewPager.setCurrentItem(position);
        tabPopup.dismiss();
    }

    private void reloadTabs() {
        // Only a user-triggered reload shows the progress HUD; the first load from onCreateView
        // does not, yet both callbacks dismiss it.
        progressHud.show();
        loadTabs();
    }

    private void loadTabs() {
        // The TreeMap keeps request parameter keys sorted; here the only key is "tab".
        Map<String, String> map = new TreeMap<>();
        map.put("tab", "1");
        ApiManager.getInstance().getCommunityTabs(map, new ApiCallback<BasicResult<List<CommunityTabDataInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<CommunityTabDataInfo>> data) {
                progressHud.dismiss();
                // Success requires code 200 and at least one result; any other response goes to
                // the error layout in the same way as a network failure.
                if (data.meta.code == 200 && !data.results.isEmpty()) {
                    viewPager.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);

                    // Assigned before the notify calls so that both adapters read the new tab
                    // count when they rebuild.
                    tabData = data;

                    navigator.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    viewPager.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                progressHud.dismiss();
                viewPager.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void refreshCurrentTab() {
        if (tabData == null) {
            return;
        }

        if (tabData.meta.code == 200) {
            // Refreshes only the page currently shown, and only if its fragment has already been
            // instantiated and cached.
            FaddishGoodsItemFragment fragment = itemFragments.get(viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.refreshData();
            }
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the child FragmentManager. getItem runs only
     * for positions that have no fragment yet, while instantiateItem runs each time a page is
     * attached.
     */
    class GoodsTabAdapter extends FragmentPagerAdapter {
        private GoodsTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Checks every link in the chain, so it returns 0 for null data, empty results or a
            // missing nav list.
            return tabData != null && tabData.results != null && !tabData.results.isEmpty() && tabData.results.get(0).nav != null ?
                    tabData.results.get(0).nav.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            FaddishGoodsItemFragment fragment = new FaddishGoodsItemFragment();
            Bundle bundle = new Bundle();
            // Each page gets its own index, a fixed position of 0 and the whole tab response,
            // which putSerializable requires to be Serializable.
            bundle.putInt("index", position);
            bundle.putInt("position", 0);
            bundle.putSerializable("tabInfo", tabData);
            fragment.setArguments(bundle);
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass returns the fragment already held by the FragmentManager, or creates
            // one through getItem, so the cache and listeners below are set again for reused
            // fragments too.
            FaddishGoodsItemFragment fragment = (FaddishGoodsItemFragment) super.instantiateItem(container, position);
            itemFragments.put(position, fragment);

            fragment.setListener(this::resetToFirstTab);

            // Hide the white top background while the list is at its top, show it again once scrolled
            fragment.setOnListViewOnScrollListener(new FaddishGoodsItemFragment.ScrollCallback() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // canScrollVertically(-1) is false when the list cannot scroll further up,
                    // meaning it is at its top.
                    boolean atTop = !recyclerView.canScrollVertically(-1);
                    if (atTop) {
                        topWhiteBg.setVisibility(View.GONE);
                        isTopBgHidden = true;
                    } else {
                        if (isTopBgHidden) {
                            topWhiteBg.setVisibility(View.VISIBLE);
                            isTopBgHidden = false;
                        }
                    }
                }
            });

            return fragment;
        }

        /**
         * Ignores both arguments; it switches the pager to page 0 and resets the fragment cached
         * for position 0.
         */
        private void resetToFirstTab(int position, Object object) {
            viewPager.setCurrentItem(0);
            itemFragments.get(0).resetAndRefresh();
        }
    }
}
