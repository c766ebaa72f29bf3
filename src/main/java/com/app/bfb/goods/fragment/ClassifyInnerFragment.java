/*
 * Hosts one shop's goods categories as swipeable tabs, each page a CouponFragment showing that
 * category's goods. loadData asks the server for the category list of the platform returned by
 * getMallId, stores it in classifyInfos, then tells both the tab navigator and the pager adapter
 * to rebuild from it; the two count getters read the same list, so they agree. Each page fragment
 * the adapter hands out is kept in fragments under its position as a string, which refresh,
 * reloadCurrent, the popup and the login listener use to reach pages directly. A switch icon opens
 * a popup of all categories that moves the pager when one is picked.
 */
package com.app.bfb.goods.fragment;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.activity.CouponActivity;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.LoginStateEvent;
import unnamed.MallClassifyPopup;
import unnamed.ItemClickListener;
import unnamed.ToastHelper;

public class ClassifyInnerFragment extends BaseFragment{
    @BindView(R.id.title)
    View titleLayout;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Null until the first successful load; both the navigator and the pager count it as zero
     * meanwhile.
     */
    private List<MallClassifyInfo> classifyInfos;
    Unbinder binder;
    private ClassifyPagerAdapter pagerAdapter;
    private CommonNavigator navigator;
    /**
     * Keyed by page position as a decimal string, for example "0" for the first tab; filled only
     * in instantiateItem, so a page never instantiated has no entry.
     */
    private Map<String, CouponFragment> fragments=new HashMap<>();
    private MallClassifyPopup classifyPopup;
    /**
     * Mirrors the pager's selected page; refresh decides from it whether page 0 must be reloaded
     * directly.
     */
    private int currentPosition;
    private View emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_classify_inner,container,false);
        binder=ButterKnife.bind(this,view);
        setupViews(view);
        // Categories load as soon as the view exists; EventBus registration follows, and
        // onDestroyView unregisters it before unbinding the views.
        loadData(false);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        binder.unbind();
        super.onDestroyView();
    }

    private void setupViews(View view){
        titleLayout.setVisibility(View.GONE);
        // The empty view is looked up by hand rather than bound, and setContentVisible toggles it
        // against the pager and the tab row.
        emptyView=view.findViewById(R.id.no_data);
        pagerAdapter=new ClassifyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                currentPosition=position;
            }
        });

        setupIndicator();
    }

    private void setupIndicator(){
        navigator=new CommonNavigator(activity);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the same list as the pager adapter, so after
                // navigator.notifyDataSetChanged the tab titles match the pages.
                return classifyInfos==null?0:classifyInfos.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView=new SimplePagerTitleView(context);
                titleView.setText(classifyInfos.get(index).title);
                titleView.setSelectedColor(getResources().getColor(R.color._333333));
                titleView.setNormalColor(getResources().getColor(R.color._666666));
                titleView.setTextSize(15);
                titleView.setPadding(SizeUtils.dp2px(15),0,SizeUtils.dp2px(15),0);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; ViewPagerHelper.bind below carries page
                        // changes back to the indicator.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator=new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(SizeUtils.dp2px(16));
                float height=SizeUtils.dp2px(3);
                indicator.setLineHeight(height);
                // A radius equal to the 3dp height rounds the line's ends fully.
                indicator.setRoundRadius(height);
                indicator.setYOffset(SizeUtils.dp2px(3));
                LinearGradient linearGradient=new LinearGradient(0,0,0,0,
                        new int[]{getResources().getColor(R.color._FE0606),
                                getResources().getColor(R.color._F83660),
                                getResources().getColor(R.color._F43763)},null, Shader.TileMode.MIRROR);
                // The three-colour gradient is set on the indicator's paint so the underline is
                // drawn with it instead of a flat colour.
                indicator.getPaint().setShader(linearGradient);
                return indicator;
            }
        });

        magicIndicator.setNavigator(navigator);
        navigator.setRightPadding(SizeUtils.dp2px(10));
        navigator.setLeftPadding(SizeUtils.dp2px(10));
        ViewPagerHelper.bind(magicIndicator,viewPager);
    }

    @OnClick({R.id.iv_switch})
    public void onViewClicked(View view) {
        if (view.getId()==R.id.iv_switch){
            int[] location=new int[2];
            llTab.getLocationOnScreen(location);
            int screenHeight= ScreenUtils.getScreenHeight();
            // The popup fills from the tab row's top edge to the screen bottom, less the
            // navigation bar when it shows. Example: screen height 2000, tab row at y 400 and a
            // 120 px bar give 2000 - 400 - 120 = 1480.
            int offsetHeight=screenHeight-location[1];
            int popupHeight;
            if (BarUtils.isSupportNavBar()&&BarUtils.isNavBarVisible(activity)){
                popupHeight=offsetHeight-BarUtils.getNavBarHeight();
            }else{
                popupHeight=offsetHeight;
            }
            new MallClassifyPopup(activity,popupHeight).setData(classifyInfos).setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int index, Object item) {
                    MallClassifyInfo classifyInfo=(MallClassifyInfo)item;
                    viewPager.setCurrentItem(index);
                    // Besides selecting the page, the cached fragment for that position, if any,
                    // is asked to lazyLoad, which fetches only when it is visible, has a view and
                    // has not loaded yet.
                    if (fragments.get(String.valueOf(index))!=null){
                        fragments.get(String.valueOf(index)).lazyLoad();
                    }
                }
            }).selectIndex(viewPager.getCurrentItem())
            .showAsDropDown(titleLayout);
        }
    }

    public void refresh(){
        // Every cached page drops its goods and its loaded flag first, so pages can load again for
        // the new platform once categories arrive.
        for (String key : fragments.keySet()){
            CouponFragment fragment=fragments.get(key);
            fragment.resetList();
        }
        loadData(true);
    }

    public void reloadCurrent(){
        // Only acts when the content is showing and the current page was instantiated;
        // scrollToTop(true) then starts the list's pull-to-refresh, which reloads it from page 1.
        if (viewPager.getVisibility()==View.VISIBLE&&fragments.get(String.valueOf(viewPager.getCurrentItem()))!=null){
            fragments.get(String.valueOf(viewPager.getCurrentItem())).scrollToTop(true);
        }
    }

    public int getMallId(){
        // The platform comes from the enclosing ClassifyOutFragment when there is one, otherwise
        // from the host activity, which must then be a CouponActivity.
        ClassifyOutFragment outFragment=(ClassifyOutFragment)getParentFragment();
        if (outFragment!=null){
            return outFragment.getSelectedPlatform();
        }
        return ((CouponActivity)getActivity()).getSelectedPlatform();
    }

    private void loadData(final boolean fromRefresh){
        progressHud.show();
        Map<String,String> params=new TreeMap<>();
        // The numeric platform id is sent as a short code; see toMallCode.
        params.put("mall",toMallCode(getMallId()));
        ApiManager.getInstance().getMallClassify(params,new ApiCallback<BasicResult<List<MallClassifyInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<MallClassifyInfo>> result) {
                progressHud.dismiss();
                // The reply may arrive after the view is destroyed and its bound fields cleared;
                // returning here keeps those null views untouched.
                if (getView()==null){
                    return;
                }
                if (result.meta.code==200){
                    setContentVisible(true);
                    classifyInfos=result.results;
                    navigator.notifyDataSetChanged();
                    // Because getItemPosition returns POSITION_NONE, this re-instantiates every
                    // page, giving cached fragments at the same positions their new category.
                    pagerAdapter.notifyDataSetChanged();
                    if (fromRefresh){
                        // After a refresh the first tab is shown: if it is already current its
                        // fragment is reloaded directly, since no page change will happen;
                        // otherwise the pager jumps to page 0 without animation.
                        if (currentPosition==0){
                            CouponFragment fragment=fragments.get("0");
                            if (fragment!=null){
                                fragment.reload();
                            }
                        }else {
                            viewPager.setCurrentItem(0,false);
                        }
                    }
                }else{
                    // Any non-200 code hides the tabs and pager and shows the empty view along
                    // with the server message.
                    setContentVisible(false);
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                if (getView()==null){
                    return;
                }
                // A failure shows the empty view without a message.
                setContentVisible(false);
            }
        });
    }

    private void setContentVisible(Boolean visible){
        emptyView.setVisibility(visible?View.GONE:View.VISIBLE);
        viewPager.setVisibility(visible?View.VISIBLE:View.GONE);
        llTab.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent loginEvent){
        // On login every cached page is cleared and only the visible one reloads; on logout lists
        // are just redrawn with their current items. Keys are parsed back to ints to compare with
        // the current page.
        for (String key:fragments.keySet()){
            CouponFragment fragment=fragments.get(key);
            if (loginEvent.loggedIn){
                fragment.resetList();
                if (Integer.parseInt(key)==viewPager.getCurrentItem()){
                    fragment.reload();
                }
            }else{
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    private String toMallCode(int mallId){
        // Example: 2 gives "jd", 3 gives "pdd", and 1 or any other value falls back to "taobao".
        switch (mallId){
            case 2:
                return "jd";
            case 3:
                return "pdd";
            case 1:
            default:
                return "taobao";
        }
    }

    /**
     * Serves one CouponFragment per category through the child fragment manager, so the pages
     * belong to this fragment rather than the activity.
     */
    class ClassifyPagerAdapter extends FragmentPagerAdapter {

        private ClassifyPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public int getCount() {
            return classifyInfos==null?0:classifyInfos.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the fragment manager holds no fragment for this position; the
            // category is set in instantiateItem instead, so reused fragments get it too.
            return new CouponFragment();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CouponFragment fragment=(CouponFragment)super.instantiateItem(container,position);
            // Runs for both new and reused fragments, so after each reload the page shows the
            // category now at its position and the map points at the live fragment.
            fragment.setClassifyInfo(classifyInfos.get(position));
            fragments.put(String.valueOf(position),fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes every notifyDataSetChanged treat all pages as changed, so the pager re-runs
            // instantiateItem for them.
            return POSITION_NONE;
        }
    }
}
