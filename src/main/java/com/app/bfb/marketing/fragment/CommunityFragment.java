/*
 * Shows the community screen as a pager of top-level tabs fetched from the server, with each page
 * being a CommunityTabFragment. onCreate reads the isFaddishGoods flag, and onCreateView binds the
 * views, registers for EventBus and calls initView to connect the navigator and the pager to their
 * adapters. loadTabs then requests the tab list. Both adapters read the shared tabResult field and
 * report zero pages until a successful response stores it and notifies them. tabFragments maps
 * page positions to their fragments so refreshCurrentPage can reach the visible one, and scroll
 * events from child lists switch the container background.
 */
package com.app.bfb.marketing.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.RollViewPager;
import com.app.bfb.marketing.entities.CommunityTabDataInfo;
import com.app.bfb.marketing.widget.view.ErrorLayout;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.DensityUtils;
import unnamed.EventTracker;
import unnamed.RecyclerState;
import unnamed.StatusBarUtils;

public class CommunityFragment extends BaseFragment {


    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, which sets
     * the bound view fields to null.
     */
    Unbinder unbinder;
    @BindView(R.id.burstTv)
    TextView burstTv;

    @BindView(R.id.rollViewPage)
    RollViewPager rollViewPage;

    @BindView(R.id.errorLayout)
    ErrorLayout errorLayout;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    private TabPagerAdapter pagerAdapter;
    private CommonNavigator navigator;
    /**
     * Last successful tab response, null until loadTabs succeeds; both adapters and
     * refreshCurrentPage read it, and each tab page receives it as an argument.
     */
    private BasicResult<List<CommunityTabDataInfo>> tabResult;
    /**
     * Set from the isFaddishGoods argument; it picks which tab set is requested and whether a
     * single heading or the tab strip is shown.
     */
    private boolean faddishGoods;
    /**
     * True while the gradient background is on, so the white background is applied only once when
     * the list leaves its top.
     */
    private boolean gradientShown = false;

    /**
     * Maps a pager position to its tab fragment; filled by both getItem and instantiateItem.
     */
    private SparseArray<CommunityTabFragment> tabFragments = new SparseArray<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Missing arguments or a missing key leave the flag false, so the normal tab strip is
            // shown.
            faddishGoods = bundle.getBoolean("isFaddishGoods", false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registers for the RecyclerState events handled in communityListScrollEvent.
        EventBus.getDefault().register(this);
        initView(view);

        // The first load shows no progress HUD; only reload shows one, though both callback paths
        // dismiss it.
        loadTabs();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView(View view) {
        // In this mode the strip is hidden, and burstTv later shows the first tab's name as a
        // fixed heading.
        if (faddishGoods) {
            mMagicIndicator.setVisibility(View.GONE);
            burstTv.setVisibility(View.VISIBLE);
        } else {
            mMagicIndicator.setVisibility(View.VISIBLE);
            burstTv.setVisibility(View.GONE);
        }

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        navigator = new CommonNavigator(activity);
        navigator.setSkimOver(true);
        mMagicIndicator.setNavigator(navigator);

        DensityUtils.dp2px(65.0F);
        DensityUtils.dp2px(22.0F);
        DensityUtils.dp2px(15.0F);

        // Top padding equal to the status bar height keeps the tab titles below the status bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(view.getContext());
        mMagicIndicator.setPaddingRelative(0, statusBarHeight, 0, 0);

        //设置adapter
        navigator.setAdapter(navigatorAdapter);
        // Both adapters start empty because tabResult is still null; the response notifies them
        // later.
        rollViewPage.setAdapter(pagerAdapter);
        // Keeps the indicator's selection and scroll offset in step with the pager.
        ViewPagerHelper.bind(mMagicIndicator, rollViewPage);

        rollViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the first three positions are tracked, each with a fixed label; selecting
                // any later page sends nothing.
                switch (i) {
                    case 2:
                        EventTracker.trackEventWithParam("Community-Tab", "FirstTab", "Business-School");
                        break;
                    case 1:
                        EventTracker.trackEventWithParam("Community-Tab", "FirstTab", "Marketing-Material");
                        break;
                    case 0:
                        EventTracker.trackEventWithParam("Community-Tab", "FirstTab", "Baokuan-Everyday");
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The error layout's refresh action retries the request with the progress HUD shown.
        errorLayout.setOnRefreshListener(() -> reload());

    }

    private void reload() {
        progressHud.show();
        loadTabs();
    }

    private void loadTabs() {
        // The tab parameter is 1 in the isFaddishGoods mode and 2 otherwise.
        Map<String, String> params = new TreeMap<>();
        if (faddishGoods) {
            params.put("tab", "1");
        } else {
            params.put("tab", "2");
        }
        ApiManager.getInstance().getCommunityTabs(params, new ApiCallback<BasicResult<List<CommunityTabDataInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<CommunityTabDataInfo>> result) {
                progressHud.dismiss();
                // rollViewPage is null once unbind has run, so a response arriving after the view
                // is destroyed is dropped instead of touching cleared views.
                if (rollViewPage == null) {
                    return;
                }
                // Pages are shown only for code 200 with at least one tab; any other code or an
                // empty list shows the error layout with its retry action.
                if (result.meta.code == 200 && !result.results.isEmpty()) {
                    rollViewPage.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    //顶部章节名称
                    if (faddishGoods) {
                        burstTv.setText(result.results.get(0).tabname);
                    }
                    // tabResult must be stored before the notify calls, since both adapters read
                    // their counts and titles from it.
                    tabResult = result;
                    navigator.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                    // A limit equal to the tab count keeps every tab page alive while swiping; for
                    // example, 3 tabs give a limit of 3.
                    rollViewPage.setOffscreenPageLimit(result.results.size());
                } else {
                    rollViewPage.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                // Same destroyed-view guard as in onSuccess.
                if (rollViewPage == null) {
                    return;
                }
                rollViewPage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the tab strip titles from tabResult; as a field initializer it already exists when
     * initView attaches it.
     */
    private CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {

        @Override
        public int getCount() {
            // Zero until a response is stored, so getTitleView runs only once tabResult holds
            // results.
            return tabResult != null && tabResult.results != null ? tabResult.results.size() : 0;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            simplePagerTitleView.setText(tabResult.results.get(index).tabname);
            simplePagerTitleView.setTextSize(18);
            simplePagerTitleView.setTypeface(null, Typeface.BOLD);
            simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
            simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a title moves the pager to that tab; the indicator follows through
                    // the helper bound in initView.
                    rollViewPage.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No line is drawn under the selected title; only the text colour marks it.
            return null;
        }
    };

    /**
     * Asks the visible tab page to refresh its current list; does nothing before a successful load
     * or when that page's fragment has not been recorded.
     */
    public void refreshCurrentPage() {
        if (tabResult != null && tabResult.meta.code == 200) {
            CommunityTabFragment communityTabFragment = tabFragments.get(rollViewPage.getCurrentItem());
            if (null != communityTabFragment) {
                communityTabFragment.refreshCurrentItem();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void communityListScrollEvent(RecyclerState event) {
        // canScrollVertically(-1) is false when the list cannot scroll further up, meaning it sits
        // at its top, which switches the background to the gradient.
        if (!event.recyclerView.canScrollVertically(-1)) {
            llContainer.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_gradient_lr_ffd8d8_eef2f5, null));
            gradientShown = true;
        } else if (gradientShown) {
            llContainer.setBackground(ResourcesCompat.getDrawable(getResources(), R.color._ffffff, null));
            gradientShown = false;
        }
    }

    /**
     * Creates one CommunityTabFragment per top-level tab; FragmentPagerAdapter keeps the created
     * fragments in the child fragment manager.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Called only for positions below getCount, so tabResult is set here.
            return tabResult.results.get(position).tabname;
        }

        @Override
        public int getCount() {
            return tabResult != null && tabResult.results != null ? tabResult.results.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its index and the whole response, and picks its own entry out of the
            // result list by that index.
            CommunityTabFragment fragment = new CommunityTabFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putSerializable("tabInfo", tabResult);
            fragment.setArguments(bundle);
            tabFragments.put(position, fragment);

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class reuses a fragment the manager already holds, for example after
            // recreation, without calling getItem, so recording it here keeps tabFragments
            // pointing at the live instance.
            Object item = super.instantiateItem(container, position);
            tabFragments.put(position, (CommunityTabFragment) item);
            return item;
        }
    }

}
