/*
 * Unbinds a third-party quick-login account after the user's phone is verified again by SMS. The
 * get-code button fetches a captcha page URL through SettingsLoader and opens it in
 * WebViewActivity. When that page returns result code 100 with data, the parsed imageId and token
 * go with the phone number to the send-code API, which then starts a resend countdown. Submit
 * calls the third-party bind API with empty openid and unionid plus the entered code. The
 * platform, phone number and area code read from the launch Intent are used by every one of these
 * steps.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;

import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CustomActivityManager;
import unnamed.GsonProvider;
import unnamed.SettingsLoader;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.UserResult;

/**
 * 解除微信/QQ快捷登录绑定：先用短信验证码验证已绑定的手机号，再提交解绑；成功后以结果码 1001 返回 BindingActivity
 */
public class UnbindThirdParty extends BaseActivity {

    /**
     * Used both as the request code in launch and as the result code given to setResult on
     * success, so the caller checks the same value in both places.
     */
    public static final int REQUEST_UNBIND = 1001;
    /**
     * Sent as the type parameter of the send-code request.
     */
    private static final String SMS_TYPE = "101";

    private EditText etCode;
    private TextView tvGetCode;
    private String platform;
    private String mobile;
    private String areaCode;
    /**
     * Holds only the latest timer, so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Fetches the captcha page URL; its callback is onCaptchaUrl.
     */
    private final SettingsLoader captchaLoader = new SettingsLoader();

    /**
     * filterMobile is only shown in the hint text, while mobile and areaCode are the values sent
     * to the server; startActivityForResult lets the caller receive the result code set on
     * success.
     */
    public static void launch(Activity activity, String platform, String filterMobile, String mobile, String areaCode) {
        Intent intent = new Intent(activity, UnbindThirdParty.class);
        intent.putExtra("platform", platform);
        intent.putExtra("filter_mobile", filterMobile);
        intent.putExtra("mobile", mobile);
        intent.putExtra("area_code", areaCode);
        activity.startActivityForResult(intent, REQUEST_UNBIND);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_third_party);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        Intent intent = getIntent();
        platform = intent.getStringExtra("platform");
        mobile = intent.getStringExtra("mobile");
        areaCode = intent.getStringExtra("area_code");
        // Any platform value other than the one checked literal falls back to the default display
        // name.
        String platformName = "qq".equals(platform) ? "QQ" : "微信";
        setupTitleBar(true, "解绑" + platformName, false, false);
        ((TextView) findViewById(R.id.tv_hint)).setText(String.format("解绑%s需要验证手机号 +%s %s", platformName, areaCode, intent.getStringExtra("filter_mobile")));
        etCode = findViewById(R.id.verification_edit);
        tvGetCode = findViewById(R.id.getCode);
        // The HUD shown here is dismissed in onCaptchaUrl, whatever the outcome.
        tvGetCode.setOnClickListener(v -> {
            progressHud.show();
            captchaLoader.fetchCaptchaUrl(this::onCaptchaUrl);
        });
        findViewById(R.id.submit_btn).setOnClickListener(v -> submit());
    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks from updating the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void onCaptchaUrl(SettingsLoader.Result<ConfigurationInfo> result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                // WebViewActivity is started through CustomActivityManager with a key taken from
                // the Intent's activityResultApi extra, and its result is delivered to
                // onCaptchaResult.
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
        // Any other result code, or a missing result Intent, is treated as an abandoned captcha,
        // and nothing is sent.
        if (result.getResultCode() != 100 || result.getData() == null) {
            return;
        }
        // The DATA extra is JSON that Gson maps onto BehaviorDetectionInfo; its imageId and token
        // are forwarded with the send-code request.
        BehaviorDetectionInfo detectionInfo = GsonProvider.getGson().fromJson(result.getData().getStringExtra("DATA"), BehaviorDetectionInfo.class);
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", SMS_TYPE);
        params.put("area_code", areaCode);
        params.put("imageId", detectionInfo.imageId);
        params.put("token", detectionInfo.token);
        ApiManager.getInstance().sendVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                // Code 200 shows a toast and starts the standard 60-second countdown. Code -4
                // starts the countdown from the server's data.expire value with no toast. Any
                // other code only shows the message.
                if (info.code == 200) {
                    ToastHelper.showToast(getString(R.string.code_succeed));
                    startCountDown(60);
                } else if (info.code == -4) {
                    startCountDown(info.data.expire);
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    private void startCountDown(int seconds) {
        // The disabled button blocks new code requests until the timer finishes.
        tvGetCode.setEnabled(false);
        // For example, seconds 60 gives a 60000 ms timer ticking every 1000 ms, and each tick
        // shows the remaining milliseconds divided down to whole seconds; onFinish enables the
        // button again and restores its label.
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(String.format("重新发送(%d)", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        }.start();
    }

    private void submit() {
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast("请输入验证码");
            return;
        }
        progressHud.show();
        // 快捷登录绑定接口：openid 置空即解除该平台的绑定
        Map<String, String> body = new TreeMap<>();
        body.put("web", platform);
        body.put("openid", "");
        body.put("unionid", "");
        body.put("mobile", mobile);
        body.put("area_code", areaCode);
        body.put("code", code);
        ApiManager.getInstance().bindThirdParty(body, new ApiCallback<BasicResult<UserResult>>() {
            @Override
            public void onSuccess(BasicResult<UserResult> result) {
                progressHud.dismiss();
                // This response carries its status under meta, unlike the BasicInfo responses
                // above, which have code at the top level.
                if (result.meta.code == 200) {
                    ToastHelper.showToast("解绑成功");
                    // setResult runs before finish so the caller receives REQUEST_UNBIND; on
                    // failure the screen stays open so the user can retry.
                    setResult(REQUEST_UNBIND);
                    finish();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }
}
