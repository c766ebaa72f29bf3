/*
 * Sends a password-reset verification code to a phone number after a captcha check, then opens
 * InputSmsCodeActivity and closes itself once that step reports success. The get-code tap fetches
 * the captcha URL, and WebViewActivity returns the captcha result to onCaptchaResult. That method
 * then builds and sends the code request itself. Views are looked up by id in onCreate and wired
 * to lambdas, and every request uses the fixed type 109 and SmsCodeHandler.COUNTRY_CODE.
 */
package com.app.bfb.user_setting.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.register_login.activity.InputSmsCodeActivity;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CustomActivityManager;
import unnamed.EditTextUtils;
import unnamed.GsonProvider;
import unnamed.SettingsLoader;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 找回密码第一步：输入手机号，图形校验后发送短信验证码（type 109），
 * 验证码由 InputSmsCodeActivity 校验后进入 InputNewPwdActivity 设置新密码
 */
public class FindPwdPhoneActivity extends BaseActivity {

    /**
     * Sent as "type" in the code request and passed to every InputSmsCodeActivity launch.
     */
    private static final String TYPE_FIND_PASSWORD = "109";
    private static final int REQUEST_AREA_CODE = 101;
    /**
     * When the code page returns OK, this screen ends with RESULT_OK.
     */
    private static final int REQUEST_SMS_CODE = 4;

    private EditText etPhone;
    private TextView tvErrorMsg;
    private TextView tvGetCode;
    private TextView areaCode;
    /**
     * Fetches the captcha page URL on each get-code tap.
     */
    private final SettingsLoader captchaLoader = new SettingsLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_phone);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // Dark status-bar icons exist only from API 23, so only there does the bar get a white
            // background; older versions get black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        etPhone = findViewById(R.id.et_phone);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        tvGetCode = findViewById(R.id.tv_get_code);
        areaCode = findViewById(R.id.areaCode);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        areaCode.setText(String.format("+%s", SmsCodeHandler.COUNTRY_CODE));
        areaCode.setOnClickListener(v -> AreaSelectActivity.start(this, REQUEST_AREA_CODE));
        // Stays disabled until the watcher sees at least two characters.
        tvGetCode.setEnabled(false);
        tvGetCode.setOnClickListener(v -> onGetCodeClick());
        EditTextUtils.formatPhoneInput(etPhone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One character keeps the button disabled and two enable it; the count includes
                // any formatting spaces.
                tvGetCode.setEnabled(etPhone.length() >= 2);
                tvErrorMsg.setVisibility(View.GONE);
            }
        });
    }

    private String getPhone() {
        // Strips spaces so the number is sent without the formatting.
        return etPhone.getText().toString().replace(" ", "");
    }

    private void showError(String msg) {
        tvErrorMsg.setText(msg);
        tvErrorMsg.setVisibility(View.VISIBLE);
    }

    private void onGetCodeClick() {
        // Input made only of spaces is empty after getPhone, so the prompt shows and no captcha
        // starts.
        if (TextUtils.isEmpty(getPhone())) {
            showError("请输入手机号");
            return;
        }
        progressHud.show();
        captchaLoader.fetchCaptchaUrl(this::onCaptchaUrl);
    }

    private void onCaptchaUrl(SettingsLoader.Result<ConfigurationInfo> result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                // The WebView result is routed back under the key from the "activityResultApi"
                // extra.
                CustomActivityManager.getInstance().startActivityForResult(getIntent().getStringExtra("activityResultApi"),
                        new Intent(this, WebViewActivity.class).putExtra("url", result.data.captcha_url),
                        this::onCaptchaResult);
                break;
            default:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    private void onCaptchaResult(ActivityResult result) {
        // Only result code 100 with data counts as a passed captcha; anything else sends nothing.
        if (result.getResultCode() != 100 || result.getData() == null) {
            return;
        }
        // Parsed locally on each attempt, so each code request uses only the captcha that was just
        // passed.
        BehaviorDetectionInfo detectionInfo = GsonProvider.getGson().fromJson(result.getData().getStringExtra("DATA"), BehaviorDetectionInfo.class);
        progressHud.show();
        // The phone is read again after the captcha, so edits made in the meantime are what gets
        // sent.
        String phone = getPhone();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", phone);
        params.put("type", TYPE_FIND_PASSWORD);
        params.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        params.put("imageId", detectionInfo.imageId);
        params.put("token", detectionInfo.token);
        ApiManager.getInstance().sendVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                // A 200 response opens the code page with its default countdown.
                if (info.code == 200) {
                    InputSmsCodeActivity.launch(FindPwdPhoneActivity.this, TYPE_FIND_PASSWORD, phone, REQUEST_SMS_CODE);
                } else if (info.code == -4) {
                    InputSmsCodeActivity.launchWithCountDown(FindPwdPhoneActivity.this, TYPE_FIND_PASSWORD, phone, info.data.expire, REQUEST_SMS_CODE);
                } else {
                    // Other codes show the server message below the input.
                    showError(info.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A request failure shows its message as a toast and leaves the input as it is.
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AREA_CODE && resultCode == RESULT_OK) {
            // Redraws the label from SmsCodeHandler.COUNTRY_CODE.
            areaCode.setText(String.format("+%s", SmsCodeHandler.COUNTRY_CODE));
        } else if (requestCode == REQUEST_SMS_CODE && resultCode == RESULT_OK) {
            // Reports the finished reset back to this screen's caller.
            setResult(RESULT_OK);
            finish();
        }
    }
}
