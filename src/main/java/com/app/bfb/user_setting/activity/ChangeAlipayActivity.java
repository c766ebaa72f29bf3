/*
 * Shows the user's current Alipay binding and, when changing it is allowed, collects a new payee
 * name and account and hands them to ChangeMobile for SMS confirmation. onCreate loads user info
 * first, and its success stores the mobile fields, restores any running code countdown, then
 * fetches the remark configuration (which picks a view-only or an edit layout) and the modify
 * hints. Asking for a code opens a captcha page in WebViewActivity, and the behavior-detection
 * data it returns drives either SMSSDK or the server's sendVerifyCode. The mobile, userInfo and
 * behaviorDetectionInfo fields are shared by these steps, and a request-code-102 OK result from
 * ChangeMobile closes this screen.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.user_setting.entities.ChangeAlipayRemarkInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.user_setting.widget.dialog.ConfirmAlipayDialog;
import com.app.bfb.web_view.WebViewActivity;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CustomActivityManager;
import unnamed.DebounceClickListener;
import unnamed.DialogClickListener;
import unnamed.GsonProvider;
import unnamed.SettingsLoader;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.UriParser;

public class ChangeAlipayActivity extends BaseActivity {
    /**
     * Fetches the captcha configuration for the get-code button and reports back through a
     * callback whose result carries a status (SUCCESS or FAILURE), the data and a message.
     */
    private final SettingsLoader verifyHelper = new SettingsLoader();
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.real_name)
    TextView realName;
    @BindView(R.id.alipay)
    TextView alipay;
    @BindView(R.id.alipayTextLayout)
    LinearLayout alipayTextLayout;
    @BindView(R.id.hintText)
    TextView hintText;
    @BindView(R.id.hintText1)
    TextView hintText1;
    @BindView(R.id.hintText2)
    TextView hintText2;
    @BindView(R.id.hintText3)
    TextView hintText3;
    @BindView(R.id.alipayName)
    EditText alipayName;
    @BindView(R.id.alipayAccount)
    EditText alipayAccount;
    /**
     * These four values and userInfo are filled only by loadUserInfo's success callback, so they
     * are null until that request returns; the code-sending paths read mobile and
     * userInfo.area_code.
     */
    private String filteredAlipay;
    private String mobile;
    private String filteredMobile;
    private String filteredRealName;
    private UsersInfoReal userInfo;
    @BindView(R.id.mobileText)
    TextView mobileText;
    @BindView(R.id.verificationCode)
    View verificationCode;
    @BindView(R.id.alipayEditLayout)
    LinearLayout alipayEditLayout;
    @BindView(R.id.verification_edit)
    EditText verificationEdit;
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    /**
     * Created in setupViews, registered with SMSSDK in onResume and unregistered in onStop, so
     * SMSSDK results reach it only between those two callbacks.
     */
    private SmsCodeHandler smsEventHandler;
    @BindView(R.id.rootLayout)
    LinearLayout rootLayout;
    @BindView(R.id.iv_rule)
    TextView tvRule;

    /**
     * Stays null when the configuration call fails or returns a non-200 code, in which case the
     * hint falls back to the string resource.
     */
    private String bindAlipayRemark;
    private String intentCode;

    /**
     * Starts as an empty instance and is replaced by the JSON the captcha page returns; its
     * imageId and token are sent with the server code request.
     */
    private BehaviorDetectionInfo behaviorDetectionInfo = new BehaviorDetectionInfo();

    /**
     * The caller's requestCode is passed through to startActivityForResult, and the code string
     * travels as the "code" extra that setupViews reads.
     */
    public static void start(Activity activity, int requestCode, String code) {
        Intent intent = new Intent(activity, ChangeAlipayActivity.class);
        intent.putExtra("code", code);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_alipay);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);

        // The decor view is searched for a status bar view and painted only if one is found; API
        // 23 and up uses the getColor overload that takes a theme (null here), older versions use
        // the one-argument form.
        View statusBarView = StatusBarUtils.findStatusBarView(this.getWindow().getDecorView());
        if (statusBarView != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // The user info request is started before the views are wired, but nothing in setupViews
        // reads userInfo until a button is clicked.
        loadUserInfo();
        setupViews();
    }

    private void setupViews() {
        setupTitleBar(true, "", false, false);
        // The countdown is keyed by mobile + "101", the same key used by restoreCountDown and both
        // startCountDown calls, so mobile 5550100 uses key "5550100101" and a countdown begun on
        // an earlier visit can resume.
        getCode.setNormalText("获取验证码").setCountDownText("重新发送(", ")").setCloseKeepCountDown(true).setCountDownClickable(false).setShowFormatTime(false).setIntervalUnit(TimeUnit.SECONDS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressHud.show();
                // The progress indicator shown here is dismissed first thing in onCaptchaResult,
                // whatever the outcome.
                verifyHelper.fetchCaptchaUrl(this::onCaptchaResult);
            }

            private void onCaptchaResult(SettingsLoader.Result<ConfigurationInfo> result) {
                progressHud.dismiss();
                switch (result.status) {
                    case SUCCESS: {
                        // The captcha page is launched through CustomActivityManager under the
                        // name taken from the "activityResultApi" extra of this activity's intent,
                        // and its result is routed to onVerifyResult.
                        CustomActivityManager.getInstance().startActivityForResult(
                                getIntent().getStringExtra("activityResultApi"),
                                new Intent(ChangeAlipayActivity.this, WebViewActivity.class).putExtra("url", result.data.captcha_url),
                                this::onVerifyResult
                        );
                        break;
                    }
                    case FAILURE: {
                        ToastHelper.showToast(result.message);
                        break;
                    }
                    default:
                        break;
                }
            }

            private void onVerifyResult(ActivityResult result) {
                // Only result code 100 counts as a passed captcha; any other result, such as
                // leaving the page, sends no code.
                if (result.getResultCode() != 100) {
                    return;
                }
                String behaviorDetectionInfoStr = result.getData().getStringExtra("DATA");
                behaviorDetectionInfo = GsonProvider.getGson().fromJson(behaviorDetectionInfoStr, BehaviorDetectionInfo.class);
                // With useMob set, SMSSDK sends the code and reports to smsEventHandler, which
                // dismisses the indicator shown here; otherwise the server request is used.
                if (MainApplication.useMob) {
                    progressHud.show();
                    SMSSDK.getVerificationCode(userInfo.area_code, mobile);
                } else {
                    sendVerificationCode();
                }
            }

        });
        submitBtn.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The fields are checked in order, name first, and only for emptiness; the first
                // empty one shows a toast and stops the submit.
                String alipayNameStr = alipayName.getText().toString();
                String alipayAccountStr = alipayAccount.getText().toString();
                if (TextUtils.isEmpty(alipayNameStr)) {
                    ToastHelper.showToast("请输入您的真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(alipayAccountStr)) {
                    ToastHelper.showToast("请输入支付宝账号");
                    return;
                }
                // The dialog shows the entered name and account; only the positive button moves on
                // to ChangeMobile, and the negative one just closes it.
                new ConfirmAlipayDialog(ChangeAlipayActivity.this, new DialogClickListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                        goToChangeMobile();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, alipayNameStr, alipayAccountStr).show();
            }
        });
        // On SMSSDK success the countdown starts under the shared key; on failure the code is
        // requested from the server instead, which shows and dismisses its own indicator.
        smsEventHandler = new SmsCodeHandler(this, new SmsCodeHandler.SmsCodeListener() {
            @Override
            public void onSuccess() {
                getCode.startCountDown(mobile + "101");
                progressHud.dismiss();
            }

            @Override
            public void onFailure() {
                sendVerificationCode();
            }
        });
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWithdrawRule();
            }
        });
        intentCode = getIntent().getStringExtra("code");
    }

    private void goToChangeMobile() {
        // Passes the raw and masked mobile, the area code, type "3" and the entered name and
        // account; request code 102 is the one onActivityResult checks.
        ChangeMobile.startForResult(ChangeAlipayActivity.this, mobile, filteredMobile, userInfo.area_code, "3", alipayName.getText().toString(), alipayAccount.getText().toString(), 102);
    }

    private void loadUserInfo() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        // The requested fields are exactly those read in the success callback and later by
        // loadAlipayRemark.
        params.put("fields", "filter_alipay,mobile,filter_mobile,filter_realname,check_alipay,area_code");
        ApiManager.getInstance().getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> model) {
                progressHud.dismiss();
                // userInfo is assigned before the code is checked, but on a non-200 code the
                // screen closes anyway.
                userInfo = model.data;
                if (model.code == 200) {
                    filteredAlipay = userInfo.filter_alipay;
                    mobile = userInfo.mobile;
                    filteredMobile = userInfo.filter_mobile;
                    filteredRealName = userInfo.filter_realname;
                    mobileText.setText(filteredMobile);
                    getCode.restoreCountDown(mobile + "101");
                    // Both follow-up requests start only after the mobile fields are set, since
                    // loadAlipayRemark reads check_alipay and the masked name and account.
                    loadAlipayRemark();
                    loadModifyHints();
                } else {
                    // Without user info the later steps cannot run, so both a non-200 code and a
                    // request failure close the screen.
                    ToastHelper.showToast(model.msg);
                    ChangeAlipayActivity.this.finish();
                }
            }

            @Override
            public void onFailure(String errorStr) {
                progressHud.dismiss();
                ToastHelper.showToast(errorStr);
                ChangeAlipayActivity.this.finish();
            }
        });
    }

    private void loadAlipayRemark() {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("name", "bind_alipay_remark");
        ApiManager.getInstance().getConfiguration(map, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> alipayRemarkResult) {
                progressHud.dismiss();
                if (alipayRemarkResult.meta.code == 200) {
                    ConfigurationInfo results = alipayRemarkResult.results;
                    bindAlipayRemark = results.bind_alipay_remark;
                }
                if (TextUtils.isEmpty(bindAlipayRemark)) {
                    hintText.setText(getResources().getString(R.string.alipag_hint));
                } else {
                    hintText.setText(bindAlipayRemark);
                }
                // check_alipay equal to "0" gives a read-only view of the current masked name and
                // account with the edit fields, code row and submit button hidden; any other value
                // shows the edit form.
                if (userInfo.check_alipay.equals("0")) {
                    titleText.setText(R.string.alipay_account);
                    alipayTextLayout.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.VISIBLE);
                    alipayEditLayout.setVisibility(View.GONE);
                    verificationCode.setVisibility(View.GONE);
                    submitBtn.setVisibility(View.GONE);
                    realName.setText(filteredRealName);
                    alipay.setText(filteredAlipay);
                } else {
                    titleText.setText(R.string.alipay_title);
                    hintText.setVisibility(View.VISIBLE);
                    alipayEditLayout.setVisibility(View.VISIBLE);
                    verificationCode.setVisibility(View.GONE);
                    submitBtn.setVisibility(View.VISIBLE);
                    // With no bound account (empty or "0") the current-account block is hidden and
                    // hintText is moved to just after alipayEditLayout: children [A, hint, edit,
                    // B] become [A, edit, B] after removal, edit is found at index 1, and hint is
                    // inserted at 2, giving [A, edit, hint, B].
                    if (TextUtils.isEmpty(filteredAlipay) || filteredAlipay.equals("0")) {
                        alipayTextLayout.setVisibility(View.GONE);
                        // Move the hint directly below the edit layout
                        rootLayout.removeView(hintText);
                        for (int i = 0; i < rootLayout.getChildCount(); i++) {
                            View view = rootLayout.getChildAt(i);
                            if (view.getId() == alipayEditLayout.getId()) {
                                rootLayout.addView(hintText, i + 1);
                                break;
                            }
                        }
                    } else {
                        alipayTextLayout.setVisibility(View.VISIBLE);
                        realName.setText(filteredRealName);
                        alipay.setText(filteredAlipay);
                    }
                }
            }

            // On failure no visibility is changed, so the layout stays as inflated.
            @Override
            public void onFailure(String errorStr) {
                progressHud.dismiss();
            }
        });
    }

    private void loadModifyHints() {
        ApiManager.getInstance().getChangeAlipayRemark(new ApiCallback<BasicInfo<ChangeAlipayRemarkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<ChangeAlipayRemarkInfo> model) {
                int code = model.code;
                if (code == 200) {
                    // A first modification hides all three hints; otherwise desc1 and desc2 are
                    // shown, and the not-allowed text is shown only when ifAllowModify is false. A
                    // non-200 code leaves the hints untouched.
                    if (model.data.ifFirstModify) {
                        hintText1.setVisibility(View.GONE);
                        hintText2.setVisibility(View.GONE);
                        hintText3.setVisibility(View.GONE);
                    } else {
                        hintText2.setVisibility(View.VISIBLE);
                        hintText3.setVisibility(View.VISIBLE);
                        hintText1.setText(model.data.notAllowModifyDes);
                        hintText2.setText(model.data.desc1);
                        hintText3.setText(model.data.desc2);
                        if (model.data.ifAllowModify) {
                            hintText1.setVisibility(View.GONE);
                        } else {
                            hintText1.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorStr) {
                ChangeAlipayActivity.this.progressHud.dismiss();
            }
        });
    }

    /**
     * Server-side code request; type "101" matches the suffix of the countdown key, and imageId
     * and token come from the last captcha result.
     */
    private void sendVerificationCode() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", "101");
        params.put("area_code", userInfo.area_code);
        params.put("imageId", behaviorDetectionInfo.imageId);
        params.put("token", behaviorDetectionInfo.token);
        ApiManager.getInstance().sendVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> model) {
                progressHud.dismiss();
                if (model.code == 200) {
                    // The countdown starts only when the server answers 200, so a rejected request
                    // can be retried at once.
                    getCode.startCountDown(mobile + "101");
                    ToastHelper.showToast(getString(R.string.code_succeed));
                } else {
                    ToastHelper.showToast(model.msg);
                }
            }

            @Override
            public void onFailure(String errorStr) {
                progressHud.dismiss();
                ToastHelper.showToast(errorStr);
            }
        });
    }

    /**
     * Fetches the withdraw_rule_desc configuration value and opens it in WebViewActivity after
     * UriParser adds the app version; a non-200 reply shows its message instead.
     */
    private void showWithdrawRule() {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("name", "withdraw_rule_desc");
        ApiManager.getInstance().getConfiguration(map, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> basicResult) {
                progressHud.dismiss();
                if (basicResult.meta.code == 200) {
                    ConfigurationInfo configurationInfo = basicResult.results;
                    WebViewActivity.open(ChangeAlipayActivity.this, UriParser.appendAppVersion(configurationInfo.withdraw_rule_desc));
                } else {
                    ToastHelper.showToast(basicResult.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorStr) {
                progressHud.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 102 matches goToChangeMobile; only an OK result closes this screen, so a
        // cancelled ChangeMobile leaves the form open for another try.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
