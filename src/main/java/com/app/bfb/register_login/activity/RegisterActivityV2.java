/*
 * Drives phone-number registration: the user enters a number, a password twice and an SMS code,
 * then the screen registers the account and hands the login back to its caller. Tapping the code
 * button validates the form, loads a captcha page in a WebView, and on a passing result asks for
 * an SMS code either through SMSSDK or the backend, starting a countdown keyed by the number.
 * Tapping register checks the agreement box, verifies the SMS code to obtain a code token, and
 * sends the registration. On success it saves the login and then either shows an official-account
 * screen, asks for invite details, or finishes with RESULT_OK. The fields mobile, configInfo,
 * agreementType, behaviorInfo, loginType, thirdPartyInfo and recommender carry state between these
 * asynchronous steps.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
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
import com.app.bfb.register_login.entities.OfficialAccount;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.entities.SMSCodeInfoV2;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import unnamed.AccountHelper;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CustomActivityManager;
import unnamed.CustomerServiceHelper;
import unnamed.EditTextUtils;
import unnamed.GsonProvider;
import unnamed.LoginManager;
import unnamed.SettingsLoader;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarUtils;
import unnamed.TextChecker;
import unnamed.ToastHelper;

/**
 * Reads the "mobile", "TAG", "map" and "code" intent extras. The launch helpers below are the
 * intended entry points, and every one except launchWithCode expects a result back.
 */
public class RegisterActivityV2 extends BaseActivity {
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_pwd)
    ClearEditText etPwd;
    @BindView(R.id.et_pwd1)
    ClearEditText etPwd1;
    @BindView(R.id.verification_edit)
    ClearEditText editText;
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.hint2)
    TextView hint2;
    @BindView(R.id.tv_register)
    TextView regTv;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    /**
     * Passed to loadConfiguration to mean "open the requested agreement page once the
     * configuration arrives"; any other type only caches the configuration.
     */
    private final int typeOne = 1;
    private String mobile;
    /**
     * Area code sent with the captcha-backed code request and with code verification;
     * registerAccount sends SmsCodeHandler.COUNTRY_CODE instead.
     */
    private String areaCode = "86";
    private String recommender;
    /**
     * Registered with SMSSDK in onResume and unregistered in onStop, so SMSSDK results are only
     * delivered while the screen is visible.
     */
    private SmsCodeHandler smsEventHandler;
    private String loginType;
    private ConfigurationInfo configInfo;
    /**
     * Which page a deferred link tap should open: 0 opens the user agreement and any other value
     * opens the privacy policy, as read in loadConfiguration.
     */
    private int agreementType;
    /**
     * Third-party profile from the "map" extra; null for plain phone registration, and
     * registerAccount only adds the third-party fields when it is non-null.
     */
    private Map<String, String> thirdPartyInfo;
    /**
     * Startup prefetch type; because it differs from typeOne, a failed prefetch shows no toast and
     * opens no page.
     */
    private final int configRequestType = 3;
    private final SettingsLoader captchaTask = new SettingsLoader();

    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivityV2.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchWithMobile(Activity activity, String mobile, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivityV2.class);
        intent.putExtra("mobile", mobile);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchWithToken(Activity activity, String codeToken, String mobile, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivityV2.class);
        intent.putExtra("token", codeToken);
        intent.putExtra("mobile", mobile);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The map must really be a HashMap of strings, because setupViews casts the "map" extra to
     * HashMap<String, String>.
     */
    public static void launchWithThirdParty(Activity activity, String TAG, Serializable map, String mobile, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivityV2.class);
        intent.putExtra("TAG", TAG);
        intent.putExtra("map", map);
        intent.putExtra("mobile", mobile);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without a request code, so no result reaches the caller; the code extra becomes the
     * recommender sent at registration.
     */
    public static void launchWithCode(Activity activity, String code) {
        Intent intent = new Intent(activity, RegisterActivityV2.class);
        intent.putExtra("code", code);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_v2);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        // The status-bar view may be absent, hence the null check; API 23+ uses the theme-aware
        // getColor overload and older versions use the one-argument form.
        View statusBarHelper = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarHelper != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarHelper.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarHelper.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupViews();
    }

    private void setupViews() {
        // Countdown keys are the spaceless number plus "1", e.g. "138 1234 5678" becomes
        // "13812345678" and the key "138123456781"; restoreCountDown and startCountDown use the
        // same key form.
        mobile = this.etAccount.getText().toString().replace(" ", "");
        getCode.setNormalText("获取验证码")
                .setCountDownText("重新发送(", ")")
                .setCloseKeepCountDown(true)
                .setShowFormatTime(false)
                .setCountDownClickable(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .restoreCountDown(mobile + "1");
        ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(R.color.selector_enable_count_down_text1);
        getCode.setTextColor(colorStateList);
        // SMSSDK results arrive here: success starts the resend countdown, and failure sends the
        // user back through captcha verification, which re-validates the form.
        smsEventHandler = new SmsCodeHandler(this, new SmsCodeHandler.SmsCodeListener() {
            @Override
            public void onSuccess() {
                progressHud.dismiss();
                getCode.startCountDown(mobile + "1");
            }

            @Override
            public void onFailure() {
                startCaptchaVerify();
            }
        });
        // Each of the four fields feeds inputWatcher, so the register button's enabled state
        // follows every edit.
        EditTextUtils.formatPhoneInput(etAccount);
        etAccount.addTextChangedListener(inputWatcher);
        etPwd.addTextChangedListener(inputWatcher);
        editText.addTextChangedListener(inputWatcher);
        etPwd1.addTextChangedListener(inputWatcher);

        Intent intent = getIntent();

        // An incoming number overrides the empty value read above and is shown in the (formatted)
        // account field.
        String mob = intent.getStringExtra("mobile");
        if (!TextUtils.isEmpty(mob)) {
            mobile = mob;
            etAccount.setText(mobile);
        }
        String tag = intent.getStringExtra("TAG");
        if (!TextUtils.isEmpty(tag)) {
            loginType = tag;
        } else loginType = "phone";
        // Unchecked cast; it yields null when no "map" extra was passed.
        thirdPartyInfo = (HashMap<String, String>) intent.getSerializableExtra("map");
        recommender = intent.getStringExtra("code");

        // Prefetches the agreement URLs so later link taps can open them without another request.
        loadConfiguration(configRequestType);

        String text = hint2.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // If the configuration has not loaded yet, the tap records which page it wants and
        // refetches with typeOne, which opens that page on success.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo != null) {
                    WebViewActivity.open(RegisterActivityV2.this, configInfo.url_user_agreement);
                } else {
                    agreementType = 0;
                    loadConfiguration(typeOne);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the paint's link color with no underline; the ForegroundColorSpan added
                // below sets the visible color on the same range.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        // The span end is start + 9 because the bracketed agreement title, brackets included, is 9
        // characters long.
        builder.setSpan(clickableSpan1, text.indexOf("《爱客宝用户协议》"), text.indexOf("《爱客宝用户协议》") + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo != null) {
                    WebViewActivity.open(RegisterActivityV2.this, configInfo.url_privacy_policy);
                } else {
                    agreementType = 1;
                    loadConfiguration(typeOne);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        // Same scheme for the privacy-policy title, whose length with brackets is 6.
        builder.setSpan(clickableSpan2, text.indexOf("《隐私政策》"), text.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")), text.indexOf("《爱客宝用户协议》"), text.indexOf("《爱客宝用户协议》") + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")), text.indexOf("《隐私政策》"), text.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint2.setText(builder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        hint2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also clears a progress indicator left showing after returning from another screen, such
        // as the captcha page.
        progressHud.dismiss();
        // 注册短信回调
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters in onStop, the counterpart of the registration in onResume.
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @OnClick({R.id.iv_custom_ser, R.id.iv_back, R.id.tv_register, R.id.getCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_custom_ser:
                CustomerServiceHelper.openCustomService(this, progressHud);
                break;
            case R.id.tv_register:
                // With the box unchecked, registration is not attempted; the dialog offers the
                // same deferred link handling as the inline links.
                if (!cbAgreement.isChecked()) {
                    new CheckAgreePrivacyDialog(this, new CheckAgreePrivacyDialog.AgreementListener() {
                        @Override
                        public void onLinkClick(int type) {
                            if (configInfo != null) {
                                if (type == 0) {
                                    WebViewActivity.open(RegisterActivityV2.this, configInfo.url_user_agreement);
                                } else {
                                    WebViewActivity.open(RegisterActivityV2.this, configInfo.url_privacy_policy);
                                }
                            } else {
                                agreementType = type;
                                loadConfiguration(typeOne);
                            }
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            cbAgreement.setChecked(true);
                            // Re-entering the click handler now passes the checkbox test and goes
                            // on to validateForm.
                            onViewClicked(regTv);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                }
                validateForm();
                break;
            case R.id.iv_back:
                finish();
                break;
            // The code button goes through captcha verification first; the SMS code is only
            // requested after a passing captcha result.
            case R.id.getCode:
                startCaptchaVerify();
                break;
            default:
        }
    }

    private void validateForm() {
        // Spaces added by the phone formatter are stripped before checking that exactly 11
        // characters remain; both too short and too long show the same toast.
        mobile = etAccount.getText().toString().replace(" ", "");

        if (mobile.length() == 0 || mobile.length() < 11) {
            ToastHelper.showToast("请输入11位数字手机号码");
            return;
        } else if (mobile.length() > 11) {
            ToastHelper.showToast("请输入11位数字手机号码");
            return;
        }

        // Empty passwords are not rejected here: inputWatcher keeps the register button disabled
        // until every field has text, and isValidPassword receives the trimmed value with inner
        // spaces removed.
        String password = etPwd.getText().toString().trim();
        String rePassWord = etPwd1.getText().toString().trim();
        if (!password.equals(rePassWord)) {
            ToastHelper.showToast("两次输入的密码不一致");
            return;
        }
        if (!TextChecker.isValidPassword(password.replace(" ", ""))) {
            tvErrorMsg.setText("请输入6~20位纯字母/字母和数字组合");
            tvErrorMsg.setVisibility(View.VISIBLE);
            return;
        } else if (!TextChecker.isValidPassword(rePassWord.replace(" ", ""))) {
            tvErrorMsg.setText("请输入6~20位纯字母/字母和数字组合");
            tvErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        // Only after all local checks pass does the SMS code go to the server.
        verifySmsCode();
    }

    private void startCaptchaVerify() {
        // Repeats the number and password checks, adding explicit empty-password toasts, so no SMS
        // is sent for a form that would fail at registration.
        mobile = etAccount.getText().toString().replace(" ", "");

        if (mobile.length() == 0 || mobile.length() < 11) {
            ToastHelper.showToast("请输入11位数字手机号码");
            return;
        } else if (mobile.length() > 11) {
            ToastHelper.showToast("请输入11位数字手机号码");
            return;
        }

        String password = etPwd.getText().toString().trim();
        String rePassWord = etPwd1.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showToast("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(rePassWord)) {
            ToastHelper.showToast("请再次输入密码");
            return;
        }
        if (!password.equals(rePassWord)) {
            ToastHelper.showToast("两次输入的密码不一致");
            return;
        }
        if (!TextChecker.isValidPassword(password.replace(" ", ""))) {
            tvErrorMsg.setText("请输入6~20位纯字母/字母和数字组合");
            tvErrorMsg.setVisibility(View.VISIBLE);
            return;
        } else if (!TextChecker.isValidPassword(rePassWord.replace(" ", ""))) {
            tvErrorMsg.setText("请输入6~20位纯字母/字母和数字组合");
            tvErrorMsg.setVisibility(View.VISIBLE);
            return;
        }
        progressHud.show();
        // The captcha URL comes from the loader; on SUCCESS the WebView is started through
        // CustomActivityManager with the launcher key from the "activityResultApi" extra, and its
        // result is routed to onBehaviorDetectResult.
        captchaTask.fetchCaptchaUrl(captchaResult -> {
            progressHud.dismiss();
            switch (captchaResult.status) {
                case SUCCESS:
                    CustomActivityManager.getInstance()
                            .startActivityForResult(getIntent().getStringExtra("activityResultApi"),
                                    new Intent(this, WebViewActivity.class)
                                            .putExtra("url", ((ConfigurationInfo) captchaResult.data).captcha_url),
                                    result -> onBehaviorDetectResult(result));
                    break;
                case FAILURE:
                    ToastHelper.showToast(captchaResult.message);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Starts as an empty instance and is replaced by the parsed captcha result; requestVerifyCode
     * reads its imageId and token.
     */
    private BehaviorDetectionInfo behaviorInfo = new BehaviorDetectionInfo();

    private void onBehaviorDetectResult(ActivityResult result) {
        // Any result code other than 100, such as a back press, ends the flow without requesting a
        // code.
        if (result.getResultCode() == 100) {
            String STR_TICKET = result.getData().getStringExtra("DATA");
            behaviorInfo = GsonProvider.getGson().fromJson(STR_TICKET, BehaviorDetectionInfo.class);
            // useMob selects the SMS path: SMSSDK reports back through smsEventHandler, otherwise
            // the backend request below is used.
            if (MainApplication.useMob) {
                SMSSDK.getVerificationCode(areaCode, mobile);
            } else {
                requestVerifyCode();
            }
        }
    }

    /**
     * 验证码
     */
    private void requestVerifyCode() {
        // TreeMap keeps the parameters ordered by key; imageId and token tie the code request to
        // the passed captcha.
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        map.put("type", "103");
        map.put("area_code", areaCode);
        map.put("imageId", behaviorInfo.imageId);
        map.put("token", behaviorInfo.token);
        ApiManager.getInstance().sendVerifyCode(map, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                // Only code 200 starts the countdown; any other code shows the server message and
                // leaves the button clickable.
                if (info.code == 200) {
                    /** 请求验证码后，设置为发送状态，且检查状态 */
                    getCode.startCountDown(mobile + "1");
                    ToastHelper.showToast(getString(R.string.code_succeed));
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String s) {
                progressHud.dismiss();
                ToastHelper.showToast(s);
            }
        });
    }

    /**
     * 验证验证码
     */
    private void verifySmsCode() {
        // Spaces are stripped from the entered code; the number is the one validateForm just
        // stored in mobile.
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("code", editText.getText().toString().replace(" ", ""));
        map.put("type", "1");
        map.put("mobile", mobile);
        map.put("area_code", areaCode);
        ApiManager.getInstance().verifyLogin(map, new ApiCallback<BasicInfo<SMSCodeInfo>>() {

            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    // A 200 reply without ext is reported as a data error; otherwise the returned
                    // codeToken is used to register with recommender type "0".
                    if (info.ext != null) {
                        if (loginType.equals("phone")) {
                            registerAccount("0", info.data.codeToken, mobile);
                        } else {
                            registerAccount("0", info.data.codeToken, mobile);
                        }
                    } else {
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
                    }
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String s) {
                progressHud.dismiss();
                ToastHelper.showToast(s);
            }
        });
    }

    /**
     * 注册账号
     */
    private void registerAccount(final String recommenderType, final String codeToken, final String mobile) {
        // Called with "0" after code verification and again with "1" or "2" from the dialog below;
        // the password and confirmation are sent with spaces removed.
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        // A missing recommender is sent as an empty string rather than left out.
        map.put("recommender", !TextUtils.isEmpty(recommender) ? recommender : "");
        map.put("code_token", codeToken);
        map.put("mobile", mobile);
        map.put("recommender_type", recommenderType);
        map.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        map.put("pwd", etPwd.getText().toString().replace(" ", ""));
        map.put("confirmPwd", etPwd1.getText().toString().replace(" ", ""));
        if (thirdPartyInfo != null) {
            map.put("third_party_platform", loginType);
            // For loginType "qq" the third-party id is the profile's "uid"; for any other platform
            // it is the "unionid", which is also sent separately.
            map.put("third_party_id", TextUtils.equals(loginType, "qq") ? thirdPartyInfo.get("uid") : thirdPartyInfo.get("unionid"));
            map.put("third_party_name", thirdPartyInfo.get("name"));
            map.put("third_party_unionid", thirdPartyInfo.get("unionid"));
            map.put("third_party_avatar", thirdPartyInfo.get("iconurl"));
        }
        ApiManager.getInstance().registerWithRecommender(map, new ApiCallback<BasicResult<SMSCodeInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<SMSCodeInfoV2> sMSCodeInfo) {
                progressHud.dismiss();
                if (sMSCodeInfo.meta.code == 200) {
                    // Saves the session first, then stores the account, using webname as the
                    // display name and falling back to ddusername when webname is empty.
                    LoginManager.saveLoginInfo(sMSCodeInfo.results.user.ddusername, sMSCodeInfo.results.user.id, sMSCodeInfo.results.token, RegisterActivityV2.this);
                    String realName = sMSCodeInfo.results.user.webname;
                    if (TextUtils.isEmpty(realName))
                        realName = sMSCodeInfo.results.user.ddusername;
                    AccountHelper.addAccount(sMSCodeInfo.results.token, realName, sMSCodeInfo.results.user.mobile, sMSCodeInfo.results.user.id, sMSCodeInfo.results.user.ddusername);
                    ToastHelper.showToast(sMSCodeInfo.results.message);
                    // With a recommender from launchWithCode, the flow ends through
                    // checkWechatFocus; without one, the invite screen opens with request code 8,
                    // whose RESULT_OK is handled in onActivityResult.
                    if (!TextUtils.isEmpty(recommender)) {
                        checkWechatFocus();
                    } else {
                        InputInviteInfoActivity.startRegister(RegisterActivityV2.this, sMSCodeInfo.results.codeToken, 8);
                    }
                } else if (sMSCodeInfo.meta.code == 50006) {
                    Map<String, String> param = new LinkedHashMap<>();
                    param.put(HintDialogV2.KEY_CONTENT, sMSCodeInfo.meta.msg);
                    HintDialogV2.Builder buildModel = new HintDialogV2.Builder();
                    buildModel.setContent(param);
                    buildModel.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    // Button texts and the dialog's context come from the top activity held by
                    // CustomActivityManager.
                    buildModel.setConfirmText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.QQ_No));
                    buildModel.setCancelText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cellphone_register));
                    HintDialogV2 HintDialogV2 = new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), buildModel, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            registerAccount("2", codeToken, RegisterActivityV2.this.mobile);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            registerAccount("1", codeToken, RegisterActivityV2.this.mobile);
                        }
                    });
                    HintDialogV2.show();
                } else if (!TextUtils.isEmpty(sMSCodeInfo.meta.msg)) {
                    tvErrorMsg.setText(sMSCodeInfo.meta.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String s) {
                progressHud.dismiss();
                tvErrorMsg.setText(s);
                tvErrorMsg.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadConfiguration(int type) {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        // Both URLs are requested in one call as a comma-separated name list.
        map.put("name", "url_user_agreement,url_privacy_policy");
        ApiManager.getInstance().getConfiguration(map, new ApiCallback<BasicResult<ConfigurationInfo>>() {

            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> configurationInfoBasicResult) {
                progressHud.dismiss();
                if (configurationInfoBasicResult.meta.code == 200) {
                    // The cached result serves every later link tap; e.g. a privacy tap before the
                    // prefetch finished set agreementType to 1, so the typeOne reply opens
                    // url_privacy_policy.
                    configInfo = configurationInfoBasicResult.results;
                    if (type == typeOne) {
                        if (agreementType == 0) {
                            WebViewActivity.open(RegisterActivityV2.this, configInfo.url_user_agreement);
                        } else {
                            WebViewActivity.open(RegisterActivityV2.this, configInfo.url_privacy_policy);
                        }
                    }
                } else {
                    ToastHelper.showToast(configurationInfoBasicResult.meta.msg);
                }
            }

            @Override
            public void onFailure(String s) {
                progressHud.dismiss();
                // Only a user-triggered load reports network failure; a failed startup prefetch
                // stays silent and the next link tap retries.
                if (type == typeOne)
                    ToastHelper.showToast(s);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 is the invite screen started after registration; with RESULT_OK for it or
        // for request code 2, this screen passes RESULT_OK to its own caller and closes.
        if ((requestCode == 8 || requestCode == 2) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables register only when number, both passwords and the SMS code are all
            // non-empty, and hides any earlier error on every edit.
            regTv.setEnabled(etAccount.length() > 0 && etPwd.length() > 0 && etPwd1.length() > 0 && editText.length() > 0);
            tvErrorMsg.setVisibility(View.GONE);
        }
    };

    //检查微信公众号
    private void checkWechatFocus() {
        // Reads the "login_wechat_focus_conf" setting, a JSON string parsed into OfficialAccount;
        // a non-200 reply only shows a toast and leaves the screen open.
        Map<String, String> param = new TreeMap<>();
        param.put("name", "login_wechat_focus_conf");
        progressHud.show();
        ApiManager.getInstance().getConfiguration(param, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> configurationInfoBasicResult) {
                progressHud.dismiss();
                if (configurationInfoBasicResult.meta.code == 200) {
                    if (!TextUtils.isEmpty(configurationInfoBasicResult.results.login_wechat_focus_conf)) {
                        OfficialAccount officialAccount = new Gson().fromJson(configurationInfoBasicResult.results.login_wechat_focus_conf, OfficialAccount.class);
                        if (officialAccount != null) {
                            // Only show equal to "1" finishes with RESULT_OK and opens
                            // OnFocusUSActivity with the account logo and name; an empty setting,
                            // a null parse or any other show value simply finishes with RESULT_OK.
                            if (!TextUtils.isEmpty(officialAccount.show) && officialAccount.show.equals("1")) {
                                setResult(RESULT_OK);
                                finish();
                                OnFocusUSActivity.start(RegisterActivityV2.this, officialAccount.logo, officialAccount.name);
                            } else {
                                finishWithResult();
                            }
                        } else {
                            finishWithResult();
                        }
                    } else {
                        finishWithResult();
                    }
                } else {
                    ToastHelper.showToast(configurationInfoBasicResult.meta.msg);
                }
            }

            @Override
            public void onFailure(String s) {
                progressHud.dismiss();
                ToastHelper.showToast(s);
            }
        });
    }

    /**
     * Reports success to the caller that started this screen for a result, then closes it.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
