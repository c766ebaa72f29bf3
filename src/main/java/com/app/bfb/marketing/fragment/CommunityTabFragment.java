/*
 * Shows one top-level community tab as a pager of second-level pages, with one
 * CommunityItemFragment per nav entry of that tab. Its arguments, set by CommunityFragment's
 * adapter, carry the tab's position and the whole tab response; every count and title here reads
 * results.get(position).nav. initViews connects the strip, the pager and page tracking.
 * onViewClicked opens a popup that lists the same nav entries as another way to choose a page.
 * itemFragments records created pages so refreshCurrentItem and the page listeners can reach them.
 */
package com.app.bfb.marketing.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.app.bfb.marketing.entities.CommunityTabDataInfo;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.EventTracker;
import unnamed.ItemClickListener;
import unnamed.MallClassifyPopup;

public class CommunityTabFragment extends BaseFragment {

    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    /**
     * Set in onCreateView and released in onDestroyView, which sets the bound views to null.
     */
    Unbinder unbinder;
    @BindView(R.id.viewPage)
    ViewPager viewPage;

    @BindView(R.id.ll_tab)
    LinearLayout llTab;

    /**
     * Shared response from the parent; this fragment reads only the entry at position.
     */
    private BasicResult<List<CommunityTabDataInfo>> tabResult;


    /**
     * Index of this tab in tabResult.results, read from the position argument.
     */
    private int position = 0;

    /**
     * Maps a second-level page index to its fragment; filled in instantiateItem.
     */
    public SparseArray<CommunityItemFragment> itemFragments = new SparseArray<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        assert bundle != null;
        position = bundle.getInt("position", 0);
        // The response comes back through the Bundle as a Serializable and is cast back to the
        // generic type.
        tabResult = (BasicResult<List<CommunityTabDataInfo>>) bundle.getSerializable("tabInfo");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_tab, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }


    private void initViews() {
        ItemPagerAdapter adapter = new ItemPagerAdapter(getChildFragmentManager());

        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title per nav entry of this tab.
                return tabResult.results.get(position).nav.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colours
                // while the pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabResult.results.get(position).nav.get(index).typename);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(CommunityTabFragment.this.context, R.color._333333));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(CommunityTabFragment.this.context, R.color._F92D4F));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPage.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setLineHeight(SizeUtils.dp2px(3));
                linePagerIndicator.setRoundRadius(2);
                // 15 and 10 are added to the indicator's default horizontal and vertical offsets.
                linePagerIndicator.setXOffset(linePagerIndicator.getXOffset() + 15);
                linePagerIndicator.setYOffset(linePagerIndicator.getYOffset() + 10);
                // In wrap-content mode the line is as wide as the title text rather than the whole
                // title view.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(Color.parseColor("#F92D4F"));
                return linePagerIndicator;
            }
        });
        commonNavigator.setSkimOver(true);
        mMagicIndicator.setNavigator(commonNavigator);
        // A limit equal to the nav count keeps every page of this tab alive; for example, five nav
        // entries give a limit of five.
        viewPage.setOffscreenPageLimit(tabResult.results.get(position).nav.size());
        viewPage.setAdapter(adapter);
        ViewPagerHelper.bind(mMagicIndicator, viewPage);


        // With zero or one nav entry there is nothing to switch between, so the strip is hidden.
        if (tabResult.results.get(position).nav.size() <= 1) {
            mMagicIndicator.setVisibility(View.GONE);
        } else {
            mMagicIndicator.setVisibility(View.VISIBLE);
        }
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tracking fires only for tabs with more than one nav entry and is labelled with
                // the one-based top-level tab and the zero-based page; for example, the first
                // tab's third page sends 1-2.
                if (!tabResult.results.get(position).nav.isEmpty()) {
                    if (tabResult.results.get(position).nav.size() > 1) {
                        EventTracker.trackEventWithParam("Community-Tab", "SecondTab", (position + 1) + "-" + i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    public void refreshCurrentItem() {
        // Called from CommunityFragment.refreshCurrentPage; does nothing when no successful
        // response is held or the current page has no recorded fragment.
        if (tabResult != null && tabResult.meta.code == 200) {
            CommunityItemFragment fragment = itemFragments.get(viewPage.getCurrentItem());
            if (null != fragment) {
                fragment.scrollTopAndRefresh();
            }
        }
    }


    @OnClick(R.id.iv_switch)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_switch:
                int[] location = new int[2];
                llTab.getLocationOnScreen(location);
                // Space left below the tab row, which sizes the popup. For example, a 2000-pixel
                // screen with the row at y 300 and 100 pixels tall leaves 1600, and a visible
                // 120-pixel navigation bar cuts that to 1480.
                int bottom = ScreenUtils.getScreenHeight() - location[1] - llTab.getHeight();
                if (BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(activity)) {
                    bottom -= BarUtils.getNavBarHeight();
                }
                // The popup lists the same nav names as the tab strip, in the same order, so a
                // chosen row index is also the page index.
                List<MallClassifyInfo> classifyData = new ArrayList<>();
                for (int i = 0; i < tabResult.results.get(position).nav.size(); i++) {
                    MallClassifyInfo info = new MallClassifyInfo();
                    info.title = tabResult.results.get(position).nav.get(i).typename;
                    classifyData.add(info);
                }
                // The current page is preselected, and the list drops down under the tab row.
                new MallClassifyPopup(activity, bottom).setData(classifyData).hideClassify().setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object data) {
                        selectItem(position, (MallClassifyInfo) data);
                    }

                    public void selectItem(int index, MallClassifyInfo info) {
                        viewPage.setCurrentItem(index);
                    }
                }).selectIndex(viewPage.getCurrentItem()).showAsDropDown(llTab);
                break;
            default:
                break;
        }
    }

    /**
     * Pages of this tab. Method parameters named position are page indexes, while
     * CommunityTabFragment.this.position is the top-level tab.
     */
    class ItemPagerAdapter extends FragmentPagerAdapter {
        private ItemPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabResult.results.get(CommunityTabFragment.this.position).nav.get(position).typename;
        }

        @Override
        public int getCount() {
            return tabResult.results.get(CommunityTabFragment.this.position).nav.size();
        }

        @Override
        public Fragment getItem(int position) {
            CommunityItemFragment fragment = new CommunityItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", position);
            // Each page receives its own index, the top-level tab index and the whole response,
            // which is enough to find its nav entry.
            bundle.putInt("position", CommunityTabFragment.this.position);
            bundle.putSerializable("tabInfo", tabResult);
            fragment.setArguments(bundle);
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The base class either returns a fragment the manager already holds or calls getItem,
            // so registering the fragment here covers both cases.
            CommunityItemFragment fragment = (CommunityItemFragment) super.instantiateItem(container, position);
            itemFragments.put(position, fragment);

            // The listener is set each time a page is instantiated; any item click from a page
            // moves the pager back to the first page and resets and refreshes that page's
            // fragment.
            fragment.setListener(new ItemClickListener() {
                @Override
                public void onItemClick(final int position, Object data) {
                    viewPage.setCurrentItem(0);
                    itemFragments.get(0).resetAndRefresh();
                }
            });
            return fragment;
        }
    }


}
