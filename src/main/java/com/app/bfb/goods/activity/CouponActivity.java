/*
 * Hosts the coupon screen: a TabTitle header picks the platform, and a single
 * ClassifyInnerFragment in R.id.fl shows content for it. The chosen platform is held in
 * selectedPlatform. It is seeded from the "platform" intent extra, which defaults to 1 when
 * absent, and is overwritten on each tab selection. getSelectedPlatform exposes it, and a tab
 * change then asks the fragment to refresh.
 */
package com.app.bfb.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.goods.fragment.ClassifyInnerFragment;
import com.app.bfb.goods.widget.view.TabTitle;

import unnamed.StatusBarUtils;

/**
 * 领券中心：顶部平台切换（淘宝/拼多多/京东），下方 ClassifyInnerFragment 按分类展示所选平台的优惠券商品
 */
public class CouponActivity extends BaseActivity {

    private int selectedPlatform = 1;
    private ClassifyInnerFragment innerFragment;

    /**
     * @param platform 1 淘宝，2 京东，3 拼多多
     */
    public static void start(Activity activity, int platform, boolean deleteOperatePath) {
        Intent intent = new Intent(activity, CouponActivity.class);
        intent.putExtra("platform", platform);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The two-argument Resources.getColor overload exists only from API 23, hence the
            // version branch; older releases get a black bar instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        selectedPlatform = getIntent().getIntExtra("platform", 1);
        TabTitle tabTitle = findViewById(R.id.tab_title);
        tabTitle.setForm(selectedPlatform);
        tabTitle.setOnTabSelectListener((position, form) -> {
            // The platform is stored first so that refresh, which runs next, reads the new value
            // through getSelectedPlatform.
            selectedPlatform = form;
            innerFragment.refresh();
        });

        // After a configuration change the fragment manager has already restored the fragment into
        // R.id.fl. Reusing it avoids stacking a second copy on top.
        innerFragment = (ClassifyInnerFragment) getSupportFragmentManager().findFragmentById(R.id.fl);
        if (innerFragment == null) {
            innerFragment = new ClassifyInnerFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl, innerFragment)
                    .commit();
        }
    }

    public int getSelectedPlatform() {
        return selectedPlatform;
    }
}
