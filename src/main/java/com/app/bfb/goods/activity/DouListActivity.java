/*
 * Shows the video-shopping list full screen by hosting one DouListFragment in R.id.fl_content
 * under a white status bar (black below API 23).
 */
package com.app.bfb.goods.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.goods.fragment.DouListFragment;

import unnamed.StatusBarUtils;

/**
 * 视频购物列表页（首页入口），内容与首页“视频购物”标签相同
 */
public class DouListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dou_list);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // On recreation the fragment manager restores the existing DouListFragment, so a new one
        // is added only on first creation. Adding again would stack two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new DouListFragment())
                    .commit();
        }
    }
}
