/*
 * Shows the guide to fixing a failed network connection, with a white status bar and a button that
 * opens the system's wireless settings. When no app handles the wireless settings, the button
 * falls back to the main settings screen.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import unnamed.StatusBarUtils;

/**
 * 网络连接失败的解决办法说明页，可直接打开系统网络设置
 */
public class NoNetTutorialActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_net_tutorial);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // getColor(int, Theme) exists only from API 23; older devices use the one-argument
            // form and get a black bar instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupTitleBar(true, "网络连接失败的解决办法", false, false);
        findViewById(R.id.tv_open_settings).setOnClickListener(v -> openNetworkSettings());
    }

    private void openNetworkSettings() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // resolveActivity returns null when no installed activity handles the intent; starting it
        // would throw ActivityNotFoundException, so the general settings screen is used instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        startActivity(intent);
    }
}
