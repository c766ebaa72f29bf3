/*
 * Hosts the goods share screen. It reads the ShareInfo that start put in the intent, builds the
 * SharePoster that both pages share, and shows two pages in a pager with a MagicIndicator tab bar.
 * Without a ShareInfo it shows a toast and closes before any layout is set. After the layout is
 * set, onCreate asks the presenter to refresh the user info and tail and to save the poster.
 * onActivityResult and onDestroy pass share SDK results and cleanup through, and finish sets
 * RESULT_OK only when notifyOnFinish was set.
 */
package com.app.bfb.share.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.share.fragment.ShareToCircleFragment;
import com.app.bfb.share.fragment.ShareToFriendFragment;
import com.app.bfb.share.widget.view.NoScrollViewPager;
import com.blankj.utilcode.util.SizeUtils;
import com.umeng.socialize.UMShareAPI;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.SharePoster;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 分享商品：“分享给好友”（ShareToFriendFragment）与“分享到朋友圈”（ShareToCircleFragment）两页，
 * 两页共用本页的 presenter（SharePoster：分享文案、海报、小尾巴、头像昵称）；
 * 页面里分享过（notifyOnFinish）则本页以 RESULT_OK 结束
 */
public class ShareGoodsActivity extends BaseActivity {

    /**
     * Titles in page order: index 0 pairs with ShareToFriendFragment and index 1 with
     * ShareToCircleFragment in SharePagerAdapter.getItem. Both getCount methods use this length,
     * so tabs and pages stay in step.
     */
    private static final String[] TAB_TITLES = {"分享给好友", "分享到朋友圈"};

    /**
     * Null only when the intent carried no ShareInfo, and in that case onCreate finishes before it
     * is used.
     */
    public SharePoster presenter;
    /**
     * Public so code outside this class can set it; when true, finish sets RESULT_OK before
     * closing.
     */
    public boolean notifyOnFinish;
    private NoScrollViewPager viewPager;

    /**
     * Puts the goods under the key "shareInfo", the same key onCreate reads back; ShareInfo is
     * Serializable, so it travels inside the intent.
     */
    public static void start(Context context, ShareInfo shareInfo) {
        Intent intent = new Intent(context, ShareGoodsActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read and turned into the presenter before super.onCreate, which is where
        // FragmentActivity re-creates fragments saved in savedInstanceState.
        ShareInfo shareInfo = (ShareInfo) getIntent().getSerializableExtra("shareInfo");
        if (shareInfo != null) {
            // 两个分享页在创建视图时就会向本页取 presenter
            presenter = new SharePoster(shareInfo);
        }
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        // Checked only after super.onCreate, because Android throws if an activity's onCreate
        // skips the super call even when it closes at once. Returning here skips setContentView
        // and every presenter call below.
        if (shareInfo == null) {
            ToastHelper.showToast("获取商品信息失败，请重试");
            finish();
            return;
        }
        setContentView(R.layout.activity_share_goods);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // Resources.getColor(int, Theme) exists only from API 23, so older versions use the
            // one-argument form and the _000000 resource instead of _ffffff.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // The back arrow goes through the overridden finish, so it also reports RESULT_OK when
        // notifyOnFinish is set.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        viewPager = findViewById(R.id.viewPager);
        viewPager.setScroll(false);
        viewPager.setAdapter(new SharePagerAdapter());
        initIndicator();

        // Reached only when shareInfo was non-null, so presenter is set here; savePoster gets this
        // activity's inflater.
        presenter.refreshUserInfo();
        presenter.refreshShareTail();
        presenter.savePoster(getLayoutInflater());
    }

    private void initIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magicIndicator);
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode makes the two titles share the bar width instead of scrolling.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(TAB_TITLES[index]);
                titleView.setTextSize(15);
                titleView.setNormalColor(getResources().getColor(R.color._666666));
                titleView.setSelectedColor(getResources().getColor(R.color._333333));
                // Tapping a title switches the page here; the indicator follows through the bind
                // at the end of this method.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 16 dp width set below rather than at
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(SizeUtils.dp2px(16));
                indicator.setLineHeight(SizeUtils.dp2px(3));
                indicator.setRoundRadius(SizeUtils.dp2px(3));
                indicator.setColors(getResources().getColor(R.color._FE0000));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Keeps the selected title and the line in step with the pager's scrolling and page
        // changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share SDK, so platform apps it opened can report back
        // to its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        if (notifyOnFinish) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Frees what the share SDK holds for this activity.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    /**
     * FragmentPagerAdapter keeps created pages in the fragment manager, so getItem is called only
     * for a position the manager does not already hold.
     */
    class SharePagerAdapter extends FragmentPagerAdapter {

        SharePagerAdapter() {
            super(getSupportFragmentManager());
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the circle page; with getCount at 2, only 0 and 1
            // occur.
            return position == 0 ? new ShareToFriendFragment() : new ShareToCircleFragment();
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }
    }
}
