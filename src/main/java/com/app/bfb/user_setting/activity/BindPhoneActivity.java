/*
 * Collects a phone number to attach to an account during login, sends a verification code to it,
 * and hands off to InputSmsCodeActivity for the final step. Tapping the get-code button fetches a
 * captcha page URL and opens it in WebViewActivity. The captcha result then feeds sendVerifyCode,
 * which asks the server to send the code or only pre-check the phone. On the pre-check path the
 * SMS SDK sends the code and smsHandler reports back; if the SDK fails, the request is repeated so
 * that the server sends it. smsHandler is registered in onResume and unregistered in onStop, and a
 * successful result from the code page closes this screen with RESULT_OK.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.view.ClearEditText;
import com.app.bfb.register_login.activity.InputSmsCodeActivity;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;

import java.util.HashMap;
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
 * 绑定手机号：第三方/密码登录后账号没有手机号（type 104，带登录信息），或第三方账号尚未注册（type 105，带第三方授权信息）时，
 * 输入手机号，完成图形校验后发送短信验证码，再到 InputSmsCodeActivity 完成绑定
 */
public class BindPhoneActivity extends BaseActivity {

    /**
     * Request code for AreaSelectActivity; on RESULT_OK the area label is redrawn.
     */
    private static final int REQUEST_AREA_CODE = 101;
    /**
     * Request code for InputSmsCodeActivity; RESULT_OK from it means the binding is done, and that
     * result is passed back to this screen's caller.
     */
    private static final int REQUEST_SMS_CODE = 1;

    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.areaCode)
    TextView areaCode;

    /**
     * Loads the configuration that holds the captcha page URL, once for each get-code tap.
     */
    private final SettingsLoader captchaLoader = new SettingsLoader();
    /**
     * Starts empty and is replaced by each passed captcha; the SDK fallback path resends with
     * whichever result was stored last.
     */
    private BehaviorDetectionInfo detectionInfo = new BehaviorDetectionInfo();
    /**
     * Sent as the "type" parameter and forwarded to the code page.
     */
    private String type;
    private String platform;
    /**
     * Set only when launched through startForLogin; when it is present, openSmsCodePage picks the
     * login-info launch variants.
     */
    private NewLoginInfo loginInfo;
    /**
     * When non-null, sendVerifyCode also sends the platform as "web".
     */
    private HashMap<String, String> platformInfo;
    /**
     * "1" asks for the SMS SDK path, and null leaves check_mob out of the request; the SDK failure
     * callback overwrites it with "0".
     */
    private String checkMob;
    private SmsCodeHandler smsHandler;

    /**
     * Launch used when a login returned an account without a phone; no check_mob extra is set, so
     * the SMS SDK path is never taken from this entry.
     */
    public static void startForLogin(Activity activity, int requestCode, String type, String platform,
                                     NewLoginInfo loginInfo, HashMap<String, String> platformInfo) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("TAG", platform);
        intent.putExtra("DATA", loginInfo);
        intent.putExtra("map", platformInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launch for a platform account that is not yet registered; it carries the authorization map
     * and the server's check_mob flag but no login info.
     */
    public static void startForPlatform(Activity activity, int requestCode, String type, String platform,
                                        HashMap<String, String> platformInfo, String checkMob) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("TAG", platform);
        intent.putExtra("map", platformInfo);
        intent.putExtra("check_mob", checkMob);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // Dark status-bar icons exist only from API 23, so there the bar gets a white
            // background; older versions get black so that the default light icons stay readable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        platform = intent.getStringExtra("TAG");
        loginInfo = intent.getParcelableExtra("DATA");
        platformInfo = (HashMap<String, String>) intent.getSerializableExtra("map");
        checkMob = intent.getStringExtra("check_mob");
        // The listener runs after SMSSDK.getVerificationCode: success opens the code page with the
        // default countdown, and failure switches to the server-sent path.
        smsHandler = new SmsCodeHandler(this, new SmsCodeHandler.SmsCodeListener() {
            @Override
            public void onSuccess() {
                // Dismisses the progress that sendVerifyCode showed before the SDK request.
                progressHud.dismiss();
                openSmsCodePage(getPhone(), 0);
            }

            @Override
            public void onFailure() {
                // the SMS service cannot be reached: the app's server sends the code instead
                checkMob = "0";
                sendVerifyCode();
            }
        });

        // The label always shows SmsCodeHandler.COUNTRY_CODE, the same value that is sent as
        // area_code.
        areaCode.setText(String.format("+%s", SmsCodeHandler.COUNTRY_CODE));
        EditTextUtils.formatPhoneInput(etPhone);
        tvGetCode.setEnabled(false);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is taken from the raw text, including any spaces the phone formatting
                // inserts, so "1" keeps the button disabled and "13" enables it; typing also hides
                // the previous error.
                tvGetCode.setEnabled(etPhone.length() >= 2);
                tvErrorMsg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the screen is resumed, so that SDK callbacks reach smsHandler.
        SMSSDK.registerEventHandler(smsHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsHandler);
    }

    @OnClick({R.id.iv_back, R.id.areaCode, R.id.tv_get_code})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.areaCode) {
            AreaSelectActivity.start(this, REQUEST_AREA_CODE);
        } else if (id == R.id.tv_get_code) {
            // getPhone strips spaces, so input made only of spaces counts as empty here.
            if (TextUtils.isEmpty(getPhone())) {
                showError("请输入手机号");
                return;
            }
            progressHud.show();
            // The progress stays up until onCaptchaUrl dismisses it.
            captchaLoader.fetchCaptchaUrl(this::onCaptchaUrl);
        }
    }

    private String getPhone() {
        // Removes the spaces that the input formatting may add, so "138 0013 8000" becomes
        // "13800138000".
        return etPhone.getText().toString().replace(" ", "");
    }

    private void showError(String msg) {
        tvErrorMsg.setText(msg);
        tvErrorMsg.setVisibility(View.VISIBLE);
    }

    private void onCaptchaUrl(SettingsLoader.Result<ConfigurationInfo> result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                // The WebView result comes back through CustomActivityManager under the key taken
                // from the "activityResultApi" extra and is handled in onCaptchaResult.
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
        // Only result code 100 with data counts as a passed captcha; any other outcome leaves the
        // screen as it is and sends no request.
        if (result.getResultCode() != 100 || result.getData() == null) {
            return;
        }
        // The "DATA" extra is JSON, parsed into the imageId and token that go with the code
        // request.
        detectionInfo = GsonProvider.getGson().fromJson(result.getData().getStringExtra("DATA"), BehaviorDetectionInfo.class);
        sendVerifyCode();
    }

    /**
     * Requests a code for the current phone using the stored captcha result; it runs after the
     * captcha and again from the SMS SDK failure callback.
     */
    private void sendVerifyCode() {
        progressHud.show();
        String phone = getPhone();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", phone);
        params.put("type", type);
        params.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        params.put("imageId", detectionInfo.imageId);
        params.put("token", detectionInfo.token);
        if (platformInfo != null) {
            params.put("web", platform);
        }
        // check_mob 1: the server only checks the phone, the code goes out through the SMS SDK (when the app uses it)
        boolean byMob = MainApplication.useMob && "1".equals(checkMob);
        // When checkMob is null or empty, check_mob is omitted; otherwise it is "1" only when the
        // app flag also allows it, so a checkMob of "1" with useMob false sends "0".
        if (!TextUtils.isEmpty(checkMob)) {
            params.put("check_mob", byMob ? "1" : "0");
        }
        ApiManager.getInstance().sendVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                // On 200 with byMob the server has only checked the phone, so the progress is
                // shown again and the SDK sends the code; the outcome arrives in smsHandler.
                if (info.code == 200 && byMob) {
                    progressHud.show();
                    SMSSDK.getVerificationCode(SmsCodeHandler.COUNTRY_CODE, phone);
                } else if (info.code == 200) {
                    openSmsCodePage(phone, 0);
                } else if (info.code == -4) {
                    openSmsCodePage(phone, info.data.expire);
                } else {
                    // Any other code shows the server message below the input.
                    showError(info.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    // countDown 0: 新发送的验证码，按默认时长倒计时
    private void openSmsCodePage(String phone, int countDown) {
        // Login-info launches take priority; otherwise the platform map is passed, which may be
        // null.
        if (loginInfo != null) {
            // Any positive value picks a countdown variant, so 45 starts the code page at 45;
            // negative values also take the default branch.
            if (countDown > 0) {
                InputSmsCodeActivity.launchWithLoginInfoAndCountDown(this, type, phone, platform, loginInfo, countDown, REQUEST_SMS_CODE);
            } else {
                InputSmsCodeActivity.launchWithLoginInfo(this, type, phone, platform, loginInfo, REQUEST_SMS_CODE);
            }
        } else {
            if (countDown > 0) {
                InputSmsCodeActivity.launchWithMapAndCountDown(this, type, phone, platform, platformInfo, countDown, REQUEST_SMS_CODE);
            } else {
                InputSmsCodeActivity.launchWithMap(this, type, phone, platform, platformInfo, REQUEST_SMS_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AREA_CODE && resultCode == RESULT_OK) {
            // Redraws the label from SmsCodeHandler.COUNTRY_CODE.
            areaCode.setText(String.format("+%s", SmsCodeHandler.COUNTRY_CODE));
        } else if (requestCode == REQUEST_SMS_CODE && resultCode == RESULT_OK) {
            // Reports the finished binding to whoever started this screen through startForLogin or
            // startForPlatform.
            setResult(RESULT_OK);
            finish();
        }
    }
}
