/*
 * Takes a new password typed twice, checks that both entries match once spaces are removed, and
 * sends it to resetPassword with the phone number and code token passed through start. The confirm
 * button is enabled only while both fields hold text. A 200 response closes the screen with
 * RESULT_OK so the caller learns the reset succeeded.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 找回密码第二步：短信验证通过后（codetoken）设置新密码
 */
public class InputNewPwdActivity extends BaseActivity {

    private EditText pwd1;
    private EditText pwd2;
    private Button commitBtn;

    /**
     * submit reads mobile and codeToken back as the "mobile" and "token" extras; the screen is
     * started for a result so the caller learns of a successful reset.
     */
    public static void start(Activity activity, int requestCode, String mobile, String codeToken) {
        Intent intent = new Intent(activity, InputNewPwdActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("token", codeToken);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_new_pwd);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupTitleBar(true, "设置新密码", false, false);
        pwd1 = findViewById(R.id.pwd1);
        pwd2 = findViewById(R.id.pwd2);
        commitBtn = findViewById(R.id.commitBtn);
        // The shared watcher enables it only when both fields are non-empty.
        commitBtn.setEnabled(false);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher serves both fields, so editing either one re-checks both lengths;
                // the lengths count spaces too.
                commitBtn.setEnabled(pwd1.length() > 0 && pwd2.length() > 0);
            }
        };
        pwd1.addTextChangedListener(watcher);
        pwd2.addTextChangedListener(watcher);
        commitBtn.setOnClickListener(v -> submit());
    }

    private void submit() {
        // Spaces are removed from both entries before comparing, so "ab c" and "abc" match and
        // "abc" is sent.
        String password = pwd1.getText().toString().replace(" ", "");
        // A mismatch shows a toast and sends nothing.
        if (!password.equals(pwd2.getText().toString().replace(" ", ""))) {
            ToastHelper.showToast(getString(R.string.import_password_inconformity));
            return;
        }
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        // If an extra is missing from the intent, null is put in its place.
        map.put("mobile", getIntent().getStringExtra("mobile"));
        map.put("token", getIntent().getStringExtra("token"));
        map.put("pwd", password);
        // The same fixed country code that is used when sending the code.
        map.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        ApiManager.getInstance().resetPassword(map, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                progressHud.dismiss();
                // Only meta.code 200 counts as success; other codes show meta.msg and keep the
                // screen open for another try.
                if (result.meta.code == 200) {
                    ToastHelper.showToast(getString(R.string.modification_password_succeed));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A request failure shows its message and leaves both inputs as they are.
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }
}
