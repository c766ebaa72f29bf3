/*
 * Debug screen that shows the current AppConfig token in an input. On save it writes the trimmed
 * text back to that singleton field and closes; empty input is refused with a toast and nothing
 * changes.
 */
package com.app.bfb.user_setting.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import unnamed.AppConfig;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 调试用 User-Agent 设置（仅 BuildConfig.enableUaSetting 时入口可见）：修改请求 User-Agent 里的设备标识（AppConfig.token）
 */
public class UASetActivity extends BaseActivity {

    private EditText etToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ua_set);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupTitleBar(true, "UA设置", false, false);
        etToken = findViewById(R.id.et_ua);
        // Prefills the input with the value in use now, so saving without edits writes back the
        // same token.
        etToken.setText(AppConfig.getInstance().token);
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void save() {
        String token = etToken.getText().toString().trim();
        if (TextUtils.isEmpty(token)) {
            ToastHelper.showToast("设备标识不能为空");
            return;
        }
        // Only the in-memory field on the AppConfig singleton is assigned; anything that reads the
        // field afterwards sees the new value.
        AppConfig.getInstance().token = token;
        ToastHelper.showToast("已保存");
        finish();
    }
}
