/*
 * Runs the phone-number sign-up screen. The user enters a number and accepts the agreement, then
 * passes a captcha page before an SMS code is requested and InputSmsCodeActivity opens. A get-code
 * click goes through SettingsLoader.fetchCaptchaUrl, handleConfigResult, a captcha WebViewActivity
 * and handleCaptchaResult to requestVerifyCode. That method either has SMSSDK send the code, with
 * the outcome reported through smsEventHandler, or opens the code screen directly. A -10002 reply
 * switches smsType to "100" and offers a second path through SMSSDK or requestSmsCode, with fields
 * carrying state between these asynchronous callbacks.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.ClearEditText;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.user_setting.activity.AreaSelectActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;

import java.util.LinkedHashMap;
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
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.areaCode)
    TextView areaCode;

    /**
     * Stays null until fetchAgreementUrls succeeds; link clicks test it to choose between opening
     * the cached URL and fetching first.
     */
    private ConfigurationInfo configurationInfo;
    private SmsCodeHandler smsEventHandler;
    /**
     * Decides which branch the smsEventHandler callbacks and handleCaptchaResult take; every
     * get-code click resets it to "108", and only the -10002 dialog's confirm sets "100".
     */
    private String smsType = "108";
    /**
     * Starts non-null so requestVerifyCode can always read imageId and token; handleCaptchaResult
     * replaces it with the parsed captcha result.
     */
    private BehaviorDetectionInfo behaviorInfo = new BehaviorDetectionInfo();
    /**
     * Remembers which document was tapped (0 user agreement, anything else privacy policy) across
     * the asynchronous fetchAgreementUrls call, whose callback then opens the matching URL.
     */
    private int agreementIndex;
    /**
     * Assigned only in the -10002 branch of requestVerifyCode; the "100" success paths dismiss it
     * before opening the code screen.
     */
    private HintDialogV2 hintDialog;
    private final SettingsLoader asyncRequest = new SettingsLoader();
    private String inviteCode;

    /**
     * The invite code travels as an extra, is read back in onCreate and is forwarded to
     * InputSmsCodeActivity on every "108" launch.
     */
    public static void start(Activity context, String inviteCode) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("inviteCode", inviteCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // The two-argument getColor overload exists only from API 23 (M), so older
                // versions fall back to the one-argument form with a black background.
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        inviteCode = getIntent().getStringExtra("inviteCode");
        // Input may contain spaces; every later read strips them with replace(" ", "") before the
        // number is sent or used as a key.
        EditTextUtils.formatPhoneInput(etPhone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cell, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cell, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length counts any spaces, so typing "13" enables the button and deleting
                // back to "1" disables it again.
                tvGetCode.setEnabled(etPhone.length() >= 2);
            }
        });
        // onSuccess runs once SMSSDK has sent a code and opens the code screen for the current
        // smsType; onFailure falls back to having the server send the code, through
        // requestVerifyCode("0") for "108" or requestSmsCode for "100".
        smsEventHandler = new SmsCodeHandler(this, new SmsCodeHandler.SmsCodeListener() {
            @Override
            public void onSuccess() {
                // Hides the spinner shown just before SMSSDK.getVerificationCode was called.
                progressHud.dismiss();
                if (smsType.equals("108")) {
                    InputSmsCodeActivity.launchWithInviteCode(RegisterActivity.this, "108", etPhone.getText().toString().replace(" ", ""), inviteCode, 2);
                } else {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.launch(RegisterActivity.this, "100", etPhone.getText().toString().replace(" ", ""), 1);
                }
            }

            @Override
            public void onFailure() {
                if (smsType.equals("108")) {
                    requestVerifyCode("0");
                } else {
                    requestSmsCode();
                }
            }
        });
        // Widens the checkbox's tap target, passing 44dp for three sides and 110dp for the last,
        // so taps near the small box still toggle it.
        StatusBarUtils.expandTouchArea(cbAgreement, SizeUtils.dp2px(44), SizeUtils.dp2px(44), SizeUtils.dp2px(44), SizeUtils.dp2px(110));
        // Both titles must appear in the layout text: indexOf returns -1 for a missing title, and
        // setSpan rejects a negative start.
        String protocol = tvProtocol.getText().toString();
        SpannableStringBuilder ssbProtocol = new SpannableStringBuilder(protocol);
        // Opens the cached agreement URL, or records index 0 and fetches the URLs first so the
        // callback opens this document.
        ssbProtocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configurationInfo != null) {
                    WebViewActivity.open(RegisterActivity.this, configurationInfo.url_user_agreement);
                } else {
                    agreementIndex = 0;
                    fetchAgreementUrls();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the link colour but removes the default underline; the
                // ForegroundColorSpans added below then give the titles an explicit colour.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, protocol.indexOf("《星河桥用户协议》"), protocol.indexOf("《星河桥用户协议》") + "《星河桥用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same as the agreement span but records index 1, so fetchAgreementUrls opens the
        // privacy-policy URL.
        ssbProtocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configurationInfo != null) {
                    WebViewActivity.open(RegisterActivity.this, configurationInfo.url_privacy_policy);
                } else {
                    agreementIndex = 1;
                    fetchAgreementUrls();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, protocol.indexOf("《隐私政策》"), protocol.indexOf("《隐私政策》") + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbProtocol.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")),
                protocol.indexOf("《星河桥用户协议》"),
                protocol.indexOf("《星河桥用户协议》") + "《星河桥用户协议》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbProtocol.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")),
                protocol.indexOf("《隐私政策》"),
                protocol.indexOf("《隐私政策》") + "《隐私政策》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(ssbProtocol);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any spinner left from launching the captcha or code screen when the user comes
        // back here.
        progressHud.dismiss();
        // Registered in onResume and unregistered in onStop, so SMSSDK events reach
        // smsEventHandler only while this screen is between those two callbacks.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 comes from AreaSelectActivity; on success the label shows the current
        // SmsCodeHandler.COUNTRY_CODE rather than anything in the result intent.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                areaCode.setText(String.format("+%s", SmsCodeHandler.COUNTRY_CODE));
            }
        } else {
            // Any other request, such as code-screen launches 1 and 2, ends this screen with
            // RESULT_OK when it succeeded, passing the result to whoever started it.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_get_code, R.id.areaCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.areaCode: {
                AreaSelectActivity.start(this, 101);
                break;
            }
            case R.id.tv_get_code: {
                // With the box unchecked, a dialog appears instead; its positive button checks the
                // box and re-enters this method with tvGetCode, so the flow carries on as an
                // ordinary click.
                if (!cbAgreement.isChecked()) {
                    new CheckAgreePrivacyDialog(this, new CheckAgreePrivacyDialog.AgreementListener() {

                        @Override
                        public void onLinkClick(int position) {
                            // Position 0 opens the user agreement and any other position opens the
                            // privacy policy, fetching the URLs first if none are cached.
                            if (configurationInfo != null) {
                                if (position == 0) {
                                    WebViewActivity.open(RegisterActivity.this, configurationInfo.url_user_agreement);
                                } else {
                                    WebViewActivity.open(RegisterActivity.this, configurationInfo.url_privacy_policy);
                                }
                            } else {
                                agreementIndex = position;
                                fetchAgreementUrls();
                            }
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            cbAgreement.setChecked(true);
                            onViewClicked(tvGetCode);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                }
                // Resets the flow to "108" so a "100" choice from an earlier -10002 dialog does
                // not carry over.
                smsType = "108";
                progressHud.show();
                // The captcha page URL arrives asynchronously in handleConfigResult, which
                // dismisses this spinner.
                asyncRequest.fetchCaptchaUrl(this::handleConfigResult);
                break;
            }
        }
    }

    /**
     * SUCCESS opens the captcha URL through CustomActivityManager, keyed by the
     * "activityResultApi" extra, with handleCaptchaResult as its callback; FAILURE shows the
     * message, and any other status does nothing.
     */
    private void handleConfigResult(SettingsLoader.Result configResult) {
        progressHud.dismiss();
        switch (configResult.status) {
            case SUCCESS: {
                CustomActivityManager.getInstance().startActivityForResult(getIntent().getStringExtra("activityResultApi"),
                        new Intent(this, WebViewActivity.class)
                                .putExtra("url", ((ConfigurationInfo) configResult.data).captcha_url), this::handleCaptchaResult);
                break;
            }
            case FAILURE:
                ToastHelper.showToast(configResult.message);
                break;
        }
    }

    /**
     * Only result code 100 continues, with the DATA extra parsed as JSON into behaviorInfo. When
     * MainApplication.useMob is set, a countdown stored under phone plus smsType is checked first.
     * For example, "12345678901" gives the key "12345678901108", and a running countdown skips
     * sending and opens the code screen with the seconds left. Otherwise requestVerifyCode("1")
     * runs, and without useMob requestVerifyCode("0") runs.
     */
    private void handleCaptchaResult(ActivityResult activityResult) {
        if (activityResult.getResultCode() == 100) {
            String data = activityResult.getData().getStringExtra("DATA");
            behaviorInfo = GsonProvider.getGson().fromJson(data, BehaviorDetectionInfo.class);
            if (MainApplication.useMob) {
                String phone = etPhone.getText().toString().replace(" ", "");
                if (CountDownTextView.hasCountDown(RegisterActivity.this, phone + smsType)) {
                    long countDownTime = CountDownTextView.getCountDownSeconds(RegisterActivity.this, phone + smsType);
                    if (smsType.equals("108")) {
                        InputSmsCodeActivity.launchWithInviteCodeAndCountDown(RegisterActivity.this, "108", phone, inviteCode, (int) countDownTime, 2);
                    } else {
                        InputSmsCodeActivity.launchWithCountDown(RegisterActivity.this, "100", phone, (int) countDownTime, 1);
                    }
                } else {
                    requestVerifyCode("1");
                }
            } else {
                requestVerifyCode("0");
            }
        }
    }

    /**
     * Asks the server to check the number with type "108" whatever smsType holds, sending the
     * captcha imageId and token. The TreeMap keeps parameters in key order, area_code first and
     * type last. checkMob "1" means SMSSDK sends the code afterwards and "0" means the server
     * does.
     */
    private void requestVerifyCode(String checkMob) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        String mobile = etPhone.getText().toString().replace(" ", "");
        params.put("mobile", mobile);
        params.put("type", "108");
        params.put("check_mob", checkMob);
        params.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        params.put("imageId", behaviorInfo.imageId);
        params.put("token", behaviorInfo.token);

        ApiManager.getInstance().sendVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> result) {
                progressHud.dismiss();
                // For checkMob "1" a 200 reply leads to SMSSDK.getVerificationCode, whose outcome
                // reaches smsEventHandler; for "0" the code screen opens at once with request code
                // 2.
                if (result.code == 200) {
                    if (checkMob.equals("1")) {
                        progressHud.show();
                        SMSSDK.getVerificationCode(SmsCodeHandler.COUNTRY_CODE, mobile);
                    } else {
                        InputSmsCodeActivity.launchWithInviteCode(RegisterActivity.this, "108", mobile, inviteCode, 2);
                    }
                } else if (result.code == -10002) {
                    Map<String, String> data = new LinkedHashMap<>();
                    data.put(HintDialogV2.KEY_CONTENT, result.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(data);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.setCancelText("更换手机号");
                    builder.setConfirmText("立即登录");
                    hintDialog = new HintDialogV2(RegisterActivity.this, builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (MainApplication.useMob) {
                                smsType = "100";
                                // Mirrors handleCaptchaResult's countdown check but keys on mobile
                                // plus "100", so "12345678901" checks "12345678901100".
                                if (CountDownTextView.hasCountDown(RegisterActivity.this, mobile + "100")) {
                                    long countDownTime = CountDownTextView.getCountDownSeconds(RegisterActivity.this, mobile + "100");
                                    InputSmsCodeActivity.launchWithCountDown(RegisterActivity.this, "100", mobile, (int) countDownTime, 1);
                                } else {
                                    progressHud.show();
                                    SMSSDK.getVerificationCode(SmsCodeHandler.COUNTRY_CODE, mobile);
                                }
                            } else {
                                requestSmsCode();
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
                } else if (result.code == -4) {
                    InputSmsCodeActivity.launchWithInviteCode(RegisterActivity.this, "108", mobile, inviteCode, 2);
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Server-side send for the "100" flow, used when useMob is off or SMSSDK fails. Unlike
     * requestVerifyCode, it sends no captcha token or check_mob.
     */
    private void requestSmsCode() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        String mobile = etPhone.getText().toString().replace(" ", "");
        params.put("mobile", mobile);
        params.put("type", "100");
        params.put("area_code", SmsCodeHandler.COUNTRY_CODE);

        ApiManager.getInstance().sendVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.launch(RegisterActivity.this, "100", mobile, 1);
                } else if (result.code == -4) {
                    hintDialog.dismiss();
                    // A -4 reply reuses a pending code, and result.data.expire becomes the
                    // screen's countdown seconds.
                    InputSmsCodeActivity.launchWithCountDown(RegisterActivity.this, "100", mobile, result.data.expire, 1);
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Requests both document URLs in one call through a comma-separated name list. On success the
     * result is cached in configurationInfo, so later taps open pages without a request, and
     * agreementIndex chooses which page opens now.
     */
    private void fetchAgreementUrls() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("name", "url_user_agreement,url_privacy_policy");

        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                progressHud.dismiss();
                // On a non-200 meta code nothing is cached, so the next tap fetches again.
                if (result.meta.code == 200) {
                    configurationInfo = result.results;
                    if (agreementIndex == 0) {
                        WebViewActivity.open(RegisterActivity.this, result.results.url_user_agreement);
                    } else {
                        WebViewActivity.open(RegisterActivity.this, result.results.url_privacy_policy);
                    }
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
