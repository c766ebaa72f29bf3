/*
 * Shows an account logo and name passed as extras. On the follow button it copies the name to the
 * clipboard and launches the app with package com.tencent.mm so the user can search for it there.
 * start fills the "logo" and "name" extras that onCreate reads.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.bumptech.glide.Glide;

import unnamed.AppUtils2;
import unnamed.ClipboardUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 注册完成后引导关注微信公众号：复制公众号名称并打开微信搜索
 */
public class OnFocusUSActivity extends BaseActivity {

    public static void start(Activity activity, String logo, String name) {
        Intent intent = new Intent(activity, OnFocusUSActivity.class);
        intent.putExtra("logo", logo);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_focus_us);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // The name is read once and captured by the follow click. It is null if the extra is
        // missing.
        String name = getIntent().getStringExtra("name");
        ImageView logoView = findViewById(R.id.iv_logo);
        Glide.with(logoView).load(getIntent().getStringExtra("logo")).into(logoView);
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        findViewById(R.id.tv_follow).setOnClickListener(v -> follow(name));
    }

    private void follow(String name) {
        // When the app is not installed, only a toast is shown: the clipboard is left untouched
        // and the screen stays open.
        if (!AppUtils2.isAppInstalled(this, "com.tencent.mm")) {
            ToastHelper.showToast(getString(R.string.not_install_wx));
            return;
        }
        // The name is copied before the other app launches, so it is already on the clipboard
        // there. finish comes last, so going back skips this screen.
        ClipboardUtils.copyToClipboard(this, name);
        ToastHelper.showToast("公众号名称已复制，请在微信中搜索关注");
        ClipboardUtils.launchApp(this, "com.tencent.mm");
        finish();
    }
}
