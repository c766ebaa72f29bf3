/*
 * Shows hot-sale lists in three tabs, titled from string resources, with a line indicator above a
 * ViewPager of HotSaleListFragment pages. Tab clicks and swipes both update currentPosition. The
 * pager adapter records each page's fragment in the fragments map, and the login-state handler
 * walks that map to reset, reload or redraw the lists. Registering with EventBus in onCreate is
 * paired with unregistering in onDestroy.
 */
package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.goods.fragment.HotSaleListFragment;

import java.util.Arrays;
import java.util.List;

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

import unnamed.DensityUtils;
import unnamed.LoginStateEvent;
import unnamed.StatusBarUtils;

public class HotSaleListActivity extends BaseActivity {
    /**
     * Built once when the class loads, from the application instance, so MainApplication.sInstance
     * must be set before this class is first used.
     */
    private static final String[] TAB_TITLES = new String[]{MainApplication.sInstance.getString(R.string.tb),
            MainApplication.sInstance.getString(R.string.pdd),
            MainApplication.sInstance.getString(R.string.JD)};
    private List<String> tabTitles = Arrays.asList(TAB_TITLES);
    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Page position to its fragment, filled by the adapter on getItem and on every
     * instantiateItem, so a restored fragment replaces a stale entry.
     */
    private SparseArray<HotSaleListFragment> fragments = new SparseArray<>();
    private int currentPosition = 0;

    public static void start(Context context, boolean deleteOperatePath) {
        Intent starter = new Intent(context, HotSaleListActivity.class);
        starter.putExtra("deleteOperatePath", deleteOperatePath);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_sale_list);
        ButterKnife.bind(this);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // getColor(int, Theme) exists only from API 23, so older devices use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        StatusBarUtils.setLightStatusBar(this, true);
        initIndicator();
        EventBus.getDefault().register(this);
    }

    /**
     * The back button closes this screen; the search icon opens SeekActivity with the arguments 1
     * and an empty string.
     */
    @OnClick({R.id.back_btn, R.id.seek_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.seek_img:
                SeekActivity.start(this,1,"");
                break;
        }
    }

    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the three tabs evenly over the full width instead of letting them
        // scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView titleView = new MyPagerTitleView(context);
                titleView.setText(tabTitles.get(position));
                titleView.setTextSize(15);
                titleView.setNormalColor(getResources().getColor(R.color._333333));
                titleView.setSelectedColor(getResources().getColor(R.color._FE0000));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the tab already shown does nothing; otherwise currentPosition
                        // is set here and again by the page listener.
                        if (currentPosition != position) {
                            currentPosition = position;
                            mViewPager.setCurrentItem(position);
                        }
                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of exactly the set 16 dp width under the selected tab,
                // whatever the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.dp2px(16.0F));
                indicator.setLineHeight(DensityUtils.dp2px(3.0F));
                indicator.setRoundRadius(DensityUtils.dp2px(3.0F));
                indicator.setColors(getResources().getColor(R.color._FE0000));
                indicator.setYOffset(DensityUtils.dp2px(5.0F));

                return indicator;
            }
        });
        mMagicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
            }
        });
        mViewPager.setAdapter(new HotSalePagerAdapter(getSupportFragmentManager()));
        // Keeping all three pages alive means every fragment is created early and stays in the map
        // for the login handler.
        mViewPager.setOffscreenPageLimit(tabTitles.size());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        for (int i = 0; i < fragments.size(); i++) {
            HotSaleListFragment fragment = fragments.get(fragments.keyAt(i));
            if (event.loggedIn) {
                fragment.reset();
                if (i == mViewPager.getCurrentItem()) {
                    fragment.loadData();
                }
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    class HotSalePagerAdapter extends FragmentPagerAdapter {

        public HotSalePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            HotSaleListFragment fragment = HotSaleListFragment.newInstance(position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When a fragment is reused from the FragmentManager, getItem is skipped; recording it
            // here keeps the map pointing at the fragment actually shown.
            Object item = super.instantiateItem(container, position);
            fragments.put(position, (HotSaleListFragment) item);
            return item;
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }
    }


    /**
     * Bold text for the selected tab and normal weight otherwise, on top of the colour switch done
     * by SimplePagerTitleView.
     */
    public class MyPagerTitleView extends SimplePagerTitleView {

        public MyPagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            setTypeface(Typeface.DEFAULT_BOLD);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            super.onDeselected(index, totalCount);
            setTypeface(Typeface.DEFAULT);
        }

    }
}
