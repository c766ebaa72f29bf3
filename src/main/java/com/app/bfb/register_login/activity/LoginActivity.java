/*
 * Runs a phone-number login screen that requires the agreement checkbox before an SMS code can be
 * requested. A request passes through a behaviour check: SettingsLoader fetches a captcha URL,
 * WebViewActivity shows it, and its JSON result becomes detectionInfo before sendVerifyCode is
 * posted. With check_mob "1" the code is also requested through SMSSDK. The SmsCodeHandler
 * listener for that request is registered in onResume and removed in onStop, and it either opens
 * InputSmsCodeActivity or falls back. checkType, counting and configInfo are shared by these
 * callbacks, and RESULT_OK from request codes 1 to 3 finishes this screen with RESULT_OK.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.EditText;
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
import java.util.concurrent.TimeUnit;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CustomActivityManager;
import unnamed.CustomerServiceHelper;
import unnamed.DebounceClickListener;
import unnamed.EditTextUtils;
import unnamed.GsonProvider;
import unnamed.SettingsLoader;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.areaCode)
    TextView areaCode;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    /**
     * Holds both agreement URLs once loadAgreementConfig succeeds. While it is null, each
     * agreement link click stores its target in agreementLink and starts that load instead of
     * opening a page.
     */
    private ConfigurationInfo configInfo;
    private SmsCodeHandler eventHandler;
    /**
     * Set on each countdown tick and cleared by onFinish or onStop. While it is set, the phone
     * watcher leaves tvGetCode alone, so typing cannot re-enable the button mid-count.
     */
    private boolean counting;
    private CountDownTimer countDownTimer;
    private int agreementLink; // 0=用户协议 1=隐私政策
    private HintDialogV2 hintDialog;
    /**
     * Code type shared by the click handler, the SMSSDK callbacks and the countdown store. The
     * store's key is phone + checkType, e.g. "13812345678100" for type "100", so one number keeps
     * a separate countdown for each type.
     */
    private String checkType = "100";
    private final SettingsLoader fetcher = new SettingsLoader();
    /**
     * Starts as an empty object so sendVerifyCodeWithToken can read its fields before any check
     * has run. onDetectionResult replaces it with the parsed result of the latest check.
     */
    private BehaviorDetectionInfo detectionInfo = new BehaviorDetectionInfo();

    /**
     * The caller gets RESULT_OK under requestCode once a login path completes, because
     * onActivityResult forwards that result and finishes this screen.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(LoginActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(LoginActivity.this, true);
        // The status bar view may be absent, hence the null check. API 23 and later use the
        // theme-aware getColor; older levels use the one-argument form.
        View statusBar = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBar.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBar.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        // Every read of etPhone below strips spaces with replace, so text shown as "138 1234 5678"
        // is sent as "13812345678".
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
                if (counting) {
                    return;
                }
                // The length includes spaces, so two characters such as "1 " are enough to enable
                // the button. Each edit also hides any earlier inline error.
                tvGetCode.setEnabled(etPhone.length() >= 2);
                tvErrorMsg.setVisibility(View.GONE);
            }
        });
        // Receives the result of SMSSDK.getVerificationCode, which onDetectionResult calls only
        // when check_mob is "1".
        eventHandler = new SmsCodeHandler(LoginActivity.this, new SmsCodeHandler.SmsCodeListener() {
            @Override
            public void onSuccess() {
                progressHud.dismiss();
                String phone = etPhone.getText().toString().replace(" ", "");
                if (checkType.equals("100")) {
                    InputSmsCodeActivity.launch(LoginActivity.this, "100", phone, 1);
                } else {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.launch(LoginActivity.this, "108", phone, 2);
                }
            }

            @Override
            public void onFailure() {
                progressHud.dismiss();
                // The fallback runs the check again with check_mob "0". On that path, success
                // opens the code screen without calling SMSSDK, so this failure handler is not
                // reached again from the retry.
                if (checkType.equals("100")) {
                    startBehaviorCheck("0");
                } else {
                    sendVerifyCodeWithToken();
                }
            }
        });
        tvGetCode.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // An unticked agreement box puts CheckAgreePrivacyDialog in front of the request.
                // Agreeing ticks the box and issues the click again through performClick, which
                // then takes the else branch.
                if (!cbAgreement.isChecked()) {
                    new CheckAgreePrivacyDialog(LoginActivity.this, new CheckAgreePrivacyDialog.AgreementListener() {
                        @Override
                        public void onLinkClick(int link) {
                            // Same rule as the two text spans: open the cached URL, or remember
                            // which link (0 or 1) was asked for and load the configuration first.
                            if (configInfo != null) {
                                if (link == 0) {
                                    WebViewActivity.open(LoginActivity.this, configInfo.url_user_agreement);
                                } else {
                                    WebViewActivity.open(LoginActivity.this, configInfo.url_privacy_policy);
                                }
                            } else {
                                agreementLink = link;
                                loadAgreementConfig();
                            }
                        }

                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            dialog.dismiss();
                            cbAgreement.setChecked(true);
                            tvGetCode.performClick();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // Each request from this button starts with type "100", and the countdown key
                    // and the SMSSDK callbacks then follow that type.
                    checkType = "100";
                    // 启用mob的行为检测
                    if (MainApplication.useMob) {
                        String phone = etPhone.getText().toString().replace(" ", "");
                        // If a countdown is still stored for this number and type, the behaviour
                        // check is skipped and the code screen opens with the seconds left. For
                        // example, 42 stored seconds are passed on as the int 42.
                        if (CountDownTextView.hasCountDown(LoginActivity.this, phone + checkType)) {
                            long haveCountTime = CountDownTextView.getCountDownSeconds(LoginActivity.this, phone + checkType);
                            if (checkType.equals("100")) {
                                InputSmsCodeActivity.launchWithCountDown(LoginActivity.this, "100", phone, (int) haveCountTime, 1);
                            } else {
                                InputSmsCodeActivity.launchWithCountDown(LoginActivity.this, "108", phone, (int) haveCountTime, 2);
                            }
                        } else {
                            // check_mob is "1" only when useMob is on. With it off, "0" is sent
                            // and the code is not requested from SMSSDK.
                            startBehaviorCheck("1");
                        }
                    } else {
                        startBehaviorCheck("0");
                    }
                }
            }
        });
        StatusBarUtils.expandTouchArea(cbAgreement, SizeUtils.dp2px(44), SizeUtils.dp2px(44), SizeUtils.dp2px(44), SizeUtils.dp2px(88));
        // Each span range comes from indexOf on the layout text, so the bracketed titles in the
        // string resource must match these literals exactly. A missing title gives -1, and setSpan
        // rejects that range.
        String protocol = tvProtocol.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(protocol);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (configInfo != null) {
                    WebViewActivity.open(LoginActivity.this, configInfo.url_user_agreement);
                } else {
                    agreementLink = 0;
                    loadAgreementConfig();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, protocol.indexOf("《爱客宝用户协议》"), protocol.indexOf("《爱客宝用户协议》") + "《爱客宝用户协议》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (configInfo != null) {
                    WebViewActivity.open(LoginActivity.this, configInfo.url_privacy_policy);
                } else {
                    agreementLink = 1;
                    loadAgreementConfig();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, protocol.indexOf("《隐私政策》"), protocol.indexOf("《隐私政策》") + "《隐私政策》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")),
                protocol.indexOf("《爱客宝用户协议》"), protocol.indexOf("《爱客宝用户协议》") + "《爱客宝用户协议》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")),
                protocol.indexOf("《隐私政策》"), protocol.indexOf("《隐私政策》") + "《隐私政策》".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProtocol.setText(builder);
        // LinkMovementMethod passes taps on the text to the ClickableSpans; without it the titles
        // would only be coloured.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 come from the code-screen launches, and 2 also from the register offer.
        // RESULT_OK under 1, 2 or 3 closes this screen with RESULT_OK for its own caller; any
        // other result leaves it open.
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen area is read from the static SmsCodeHandler.COUNTRY_CODE rather
                    // than from data, e.g. "44" is shown as "+44".
                    areaCode.setText(String.format("+%s", SmsCodeHandler.COUNTRY_CODE));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        progressHud.dismiss();
        // This registration pairs with the unregister in onStop, so SMSSDK results are handled
        // only between those two calls.
        SMSSDK.registerEventHandler(eventHandler);
        // Any exception while the countdown is being restored is printed, and the screen carries
        // on without a countdown.
        try {
            String phone = etPhone.getText().toString().replace(" ", "");
            if (!TextUtils.isEmpty(phone)) {
                // Rebuilds the button countdown from the time stored for phone + checkType. The
                // milliseconds become whole seconds and the timer runs that many seconds plus 500
                // ms. For example, 42 300 ms gives 42 and a 42 500 ms timer whose first tick shows
                // "42".
                int time = (int) CountDownTextView.getRemainingTime(this, phone + checkType);
                if (time > 0) {
                    int timePlus = time / 1000;
                    int sec = timePlus % 60;
                    final long COUNT_DOWN = TimeUnit.SECONDS.toMillis(sec) + 500;
                    final long COUNT_DOWN_INTERVAL = TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS);
                    countDownTimer = new CountDownTimer(COUNT_DOWN, COUNT_DOWN_INTERVAL) {
                        @Override
                        public void onTick(long time) {
                            long timeUnit = TimeUnit.SECONDS.convert(time, TimeUnit.MILLISECONDS);
                            tvGetCode.setText(String.format("%s秒后重新发送", String.valueOf(timeUnit)));
                            tvGetCode.setEnabled(false);
                            counting = true;
                        }

                        @Override
                        public void onFinish() {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                            counting = false;
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(eventHandler);
        // Stopping resets the button and the flag at once. onResume reads the stored time again
        // and starts a new timer if any time remains.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            counting = false;
            tvGetCode.setEnabled(etPhone.length() >= 2);
            tvGetCode.setText("获取验证码");
        }
    }

    @OnClick({R.id.iv_close, R.id.areaCode, R.id.iv_custom_ser})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.areaCode:
                AreaSelectActivity.start(LoginActivity.this, 101);
                break;
            case R.id.iv_custom_ser:
                CustomerServiceHelper.openCustomService(this, progressHud);
                break;
            default:
                break;
        }
    }

    /**
     * checkMob is passed unchanged through the captcha fetch and the check page until it becomes
     * the check_mob parameter. The HUD shown here is dismissed in onBehaviorResult.
     */
    private void startBehaviorCheck(String checkMob) {
        progressHud.show();
        fetcher.fetchCaptchaUrl(result -> LoginActivity.this.onBehaviorResult(checkMob, result));
    }

    private void onBehaviorResult(String checkMob, SettingsLoader.Result result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                // The check page is started through CustomActivityManager under the key from this
                // activity's "activityResultApi" extra. Its ActivityResult comes back to
                // onDetectionResult with the same checkMob.
                CustomActivityManager.getInstance().startActivityForResult(
                        getIntent().getStringExtra("activityResultApi"),
                        new Intent(this, WebViewActivity.class).
                                putExtra("url", ((ConfigurationInfo) result.data).captcha_url),
                        activityResult -> LoginActivity.this.onDetectionResult(checkMob, activityResult));
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
            default:
                break;
        }
    }

    private void onDetectionResult(String checkMob, ActivityResult activityResult) {
        // Only result code 100 from the check page lets the flow continue; any other code ends it
        // without a message.
        if (activityResult.getResultCode() != 100) {
            return;
        }
        Intent data = activityResult.getData();
        String result = data.getStringExtra("DATA");
        // The "DATA" extra holds JSON. The imageId and token parsed from it are what
        // sendVerifyCodeWithToken sends later.
        detectionInfo = GsonProvider.getGson().fromJson(result, BehaviorDetectionInfo.class);
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        String phone = etPhone.getText().toString().replace(" ", "");
        params.put("mobile", phone);
        params.put("type", "100");
        params.put("check_mob", checkMob);
        params.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        ApiManager.getInstance().sendVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    // With check_mob "1", the code is also requested from SMSSDK and the HUD stays
                    // up until SmsCodeHandler answers. With "0", the code screen opens directly
                    // under request code 1.
                    if (checkMob.equals("1")) {
                        progressHud.show();
                        SMSSDK.getVerificationCode(SmsCodeHandler.COUNTRY_CODE, phone);
                    } else {
                        InputSmsCodeActivity.launch(LoginActivity.this, "100", phone, 1);
                    }
                } else if (info.code == -10001) {
                    // This response code offers registration for the same number. LinkedHashMap
                    // keeps the dialog content in insertion order, and confirming opens
                    // RegisterActivityV2 under request code 2.
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put(HintDialogV2.KEY_CONTENT, info.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(map);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.setCancelText(getString(R.string.cancel));
                    builder.setConfirmText("立即注册");
                    // Kept in a field because the SMSSDK success callback and
                    // sendVerifyCodeWithToken dismiss it in their "108" branches.
                    hintDialog = new HintDialogV2(LoginActivity.this, builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            RegisterActivityV2.launchWithMobile(LoginActivity.this, phone, 2);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    hintDialog.show();
                } else if (info.code == -4) {
                    // This code opens the code screen in countdown mode. It passes
                    // info.data.expire where the click handler passes the stored seconds left, so
                    // no new code is requested.
                    InputSmsCodeActivity.launchWithCountDown(LoginActivity.this, "100", phone,
                            info.data.expire, 1);
                } else {
                    tvErrorMsg.setText(info.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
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
     * Sends a type "108" request that replays imageId and token from the latest behaviour check.
     * As on the "100" path, 200 and -4 both lead to the code screen, here under request code 2,
     * and any other code only shows a toast.
     */
    private void sendVerifyCodeWithToken() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        String phone = etPhone.getText().toString().replace(" ", "");
        params.put("mobile", phone);
        params.put("type", "108");
        params.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        params.put("imageId", detectionInfo.imageId);
        params.put("token", detectionInfo.token);
        ApiManager.getInstance().sendVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.launch(LoginActivity.this, "108", phone, 2);
                } else if (info.code == -4) {
                    hintDialog.dismiss();
                    InputSmsCodeActivity.launchWithCountDown(LoginActivity.this, "108", phone,
                            info.data.expire, 2);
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

    /**
     * Fetches both agreement URLs in one call, with the names joined by a comma. It caches them in
     * configInfo and opens the one agreementLink selects, so later link clicks open without a
     * request.
     */
    private void loadAgreementConfig() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("name", "url_user_agreement,url_privacy_policy");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> info) {
                progressHud.dismiss();
                if (info.meta.code == 200) {
                    configInfo = info.results;
                    if (agreementLink == 0) {
                        WebViewActivity.open(LoginActivity.this, info.results.url_user_agreement);
                    } else {
                        WebViewActivity.open(LoginActivity.this, info.results.url_privacy_policy);
                    }
                } else {
                    ToastHelper.showToast(info.meta.msg);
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
