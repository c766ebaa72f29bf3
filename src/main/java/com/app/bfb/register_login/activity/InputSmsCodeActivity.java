/*
 * Screen where the user types the SMS code sent to a mobile number and submits it to one of
 * several server calls, chosen by the "type" extra. The static launchers put extras into an
 * Intent, and onCreate reads them back into fields and starts the resend countdown at once. The
 * resend button either requests a code directly or first runs a captcha page in WebViewActivity
 * and then sends the code request with its imageId and token. The submit button routes by type to
 * a verify method; the login paths save credentials, register the account, return RESULT_OK and
 * finish. The SMSSDK handler is registered in onResume and removed in onStop.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.ClearEditText;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.NewLoginInfoV2;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.entities.SMSCodeInfoV2;
import com.app.bfb.register_login.entities.UserValidBean;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.user_setting.activity.InputNewPwdActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import unnamed.AccountHelper;
import unnamed.SmsCodeHandler;
import unnamed.ToastHelper;
import unnamed.StatusBarUtils;
import unnamed.ApiManager;
import unnamed.ApiCallback;
import unnamed.GsonProvider;
import unnamed.SettingsLoader;
import unnamed.CustomerServiceHelper;
import unnamed.LoginManager;
import unnamed.ClipboardUtils;
import unnamed.CustomActivityManager;

/**
 * Expects a "mobile" extra and a "type" extra, and optionally "countDown", "TAG", "DATA",
 * "inviteCode" and "map". The type drives both the resend branch and the submit branch in
 * onViewClicked.
 */
public class InputSmsCodeActivity extends BaseActivity {

    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.btn_get_code)
    CountDownTextView btnGetCode;
    @BindView(R.id.tv_verify_code)
    TextView tvVerifyCode;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    /**
     * Number without the country code. The country code is added only for display and as the
     * separate area_code parameter. Joined with type, it also forms the countdown key.
     */
    String mobile;
    /**
     * Filled only when a launchWithMap variant was used; must hold String values because onCreate
     * casts it to HashMap<String, String>. Its presence decides whether requestSmsCode sends
     * "web", and verifyThirdPartyLogin reads profile fields from it.
     */
    private HashMap<String, String> extraMap;
    /**
     * tag comes from the "TAG" extra and is sent as "web". In verifyThirdPartyLogin it picks uid
     * or unionid. A non-null inviteCode turns type "108" submits into recommender registration.
     */
    private String tag, type, inviteCode;
    /**
     * Read from the "DATA" extra; only verifyBindAccount uses it, for the "uid" parameter.
     */
    private NewLoginInfo loginInfo;
    /**
     * Created in onCreate, then registered and unregistered with SMSSDK across onResume and
     * onStop.
     */
    private SmsCodeHandler smsHandler;

    /**
     * Fetches the configuration that carries captcha_url; its result is delivered to
     * onCaptchaResult.
     */
    private final SettingsLoader captchaTask = new SettingsLoader();
    /**
     * Starts as a fresh instance so requestSmsCode can read imageId and token even when no captcha
     * ran, as on type "100". onLoginActivityResult replaces it with the parsed captcha result.
     */
    private BehaviorDetectionInfo behaviorDetectionInfo = new BehaviorDetectionInfo();

    /**
     * Without a "countDown" extra, onCreate starts the countdown at 60 seconds.
     */
    public static void launch(Activity activity, String type, String mobile, int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds "inviteCode". Together with type "108", this makes the submit button call
     * verifyRecommenderLogin instead of verifySmsCodeLogin.
     */
    public static void launchWithInviteCode(Activity activity, String type, String mobile, String inviteCode, int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("inviteCode", inviteCode);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * The given countDown replaces the default of 60 as the starting seconds of the resend timer.
     */
    public static void launchWithInviteCodeAndCountDown(Activity activity, String type, String mobile, String inviteCode, int countDown, int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("inviteCode", inviteCode);
        intent.putExtra("countDown", countDown);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchWithCountDown(Activity activity, String type, String mobile, int countDown, int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("countDown", countDown);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * "DATA" is read back with getParcelableExtra, and "TAG" becomes the tag field.
     */
    public static void launchWithLoginInfo(
            Activity activity, String type, String mobile, String tag, NewLoginInfo loginInfo,
            int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("DATA", loginInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchWithLoginInfoAndCountDown(
            Activity activity, String type, String mobile, String tag, NewLoginInfo loginInfo, int countDown,
            int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("DATA", loginInfo);
        intent.putExtra("countDown", countDown);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The map is cast to HashMap<String, String> in onCreate, so callers must pass that type, or
     * the screen fails on open.
     */
    public static void launchWithMap(
            Activity activity, String type, String mobile, String tag, Serializable map,
            int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("map", map);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchWithMapAndCountDown(
            Activity activity, String type, String mobile, String tag, Serializable map, int countDown,
            int requestCode) {
        Intent intent = new Intent(activity, InputSmsCodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        intent.putExtra("TAG", tag);
        intent.putExtra("map", map);
        intent.putExtra("countDown", countDown);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView. The status bar helpers after
        // ButterKnife.bind then adjust the bar drawn over the now-bound layout.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_sms_code);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        View fakeStatusBar = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (fakeStatusBar != null) {
            // The two-argument getColor with a theme exists only from API 23. Older devices get a
            // black bar instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fakeStatusBar.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                fakeStatusBar.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }


        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        type = intent.getStringExtra("type");
        // Defaults to 60 when no launcher supplied a countdown, e.g. after launch() or
        // launchWithMap().
        int countDown = intent.getIntExtra("countDown", 60);
        loginInfo = intent.getParcelableExtra("DATA");
        tag = intent.getStringExtra("TAG");
        inviteCode = intent.getStringExtra("inviteCode");
        // Stays null unless the "map" extra was set. Each later use of extraMap in
        // verifyThirdPartyLogin assumes it is non-null.
        extraMap = (HashMap<String, String>) intent.getSerializableExtra("map");

        // For example, mobile "123" yields "+" + COUNTRY_CODE + " 123" inside the hint text.
        tvHint.setText(String.format("短信验证码已发送至%s", "+" + SmsCodeHandler.COUNTRY_CODE + " " + mobile));

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit view is enabled only while the field has at least one character. Any
                // edit also hides the last server error, so stale messages never sit beside new
                // input.
                tvVerifyCode.setEnabled(etCode.length() > 0);
                tvErrorMsg.setVisibility(View.GONE);
            }
        });

        // The countdown starts immediately because opening this screen follows a code being sent.
        // The key is mobile + type, so type "105" appends "105" to the number, and each
        // number/type pair gets its own timer.
        btnGetCode.setNormalText("获取验证码").setCountDownText("", "s").setCloseKeepCountDown(true).setShowFormatTime(false).setCountDownClickable(false).setIntervalUnit(TimeUnit.SECONDS).startCountDown(countDown, mobile + type);

        // When SMSSDK succeeds, the progress overlay is hidden and a new countdown starts under
        // the same key. When it fails, the code falls back to the server request in
        // requestSmsCode.
        smsHandler = new SmsCodeHandler(this, new SmsCodeHandler.SmsCodeListener() {
            @Override
            public void onSuccess() {
                progressHud.dismiss();
                btnGetCode.startCountDown(mobile + type);
            }

            @Override
            public void onFailure() {
                requestSmsCode();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.btn_get_code, R.id.tv_verify_code})
    public void onViewClicked(View view) {
        // Routes the three bound views: back closes the screen, the resend view asks for a new
        // code, and the submit view verifies the entered code.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_code:
                progressHud.show();
                // Type "100" requests a code straight away, through SMSSDK when
                // MainApplication.useMob is set, or else through the server. The other listed
                // types must first pass the captcha, and the actual request waits for
                // onLoginActivityResult.
                switch (type) {
                    case "100":
                        if (MainApplication.useMob) {
                            //使用Mob发送短信验证码
                            SMSSDK.getVerificationCode(SmsCodeHandler.COUNTRY_CODE, mobile);
                        } else {
                            requestSmsCode();
                        }
                        break;
                    // 需要先完成图形验证码校验
                    case "105":
                    case "108":
                    case "109":
                    case "106":
                    case "107":
                    case "104":
                        progressHud.show();
                        InputSmsCodeActivity activity = this;
                        // The method reference routes the asynchronous captcha configuration
                        // result back to onCaptchaResult on this activity.
                        captchaTask.fetchCaptchaUrl(activity::onCaptchaResult);
                        break;
                }
                break;
            case R.id.tv_verify_code:
                // Types "106" and "107" share the third-party call. Type "108" picks recommender
                // registration only when an invite code came in. Types outside these cases ignore
                // the tap.
                switch (type) {
                    case "100":
                        submitRegisterLogin();
                        break;
                    case "105":
                        verifySmsCodeLogin();
                        break;
                    case "106":
                        verifyThirdPartyLogin();
                        break;
                    case "107":
                        verifyThirdPartyLogin();
                        break;
                    case "108":
                        if (inviteCode != null) {
                            verifyRecommenderLogin("0");
                        } else {
                            verifySmsCodeLogin();
                        }
                        break;
                    case "109":
                        verifySmsCodeForPassword();
                        break;
                    case "104":
                        verifyBindAccount();
                        break;
                }
                break;
        }
    }

    /**
     * On success, the captcha page opens through CustomActivityManager under the launcher name in
     * the "activityResultApi" extra, and its result goes to onLoginActivityResult. A failure shows
     * the loader's message, and other statuses do nothing beyond hiding the overlay.
     */
    private void onCaptchaResult(SettingsLoader.Result captchaResult) {
        progressHud.dismiss();
        switch (captchaResult.status) {
            case SUCCESS:
                InputSmsCodeActivity activity = this;
                CustomActivityManager.getInstance()
                        .startActivityForResult(getIntent().getStringExtra("activityResultApi"), new Intent(this, WebViewActivity.class)
                                .putExtra("url", ((ConfigurationInfo) captchaResult.data).captcha_url), activity::onLoginActivityResult);
                break;
            case FAILURE:
                ToastHelper.showToast(captchaResult.message);
                break;
        }
    }

    private void onLoginActivityResult(ActivityResult result) {
        // Only result code 100 counts as a passed captcha. Any other code, such as leaving the
        // page, keeps the old detection info and sends no SMS request.
        if (result.getResultCode() == 100) {
            // The page returns its detection result as a JSON string in "DATA", which Gson maps
            // onto BehaviorDetectionInfo before the code request reads imageId and token.
            String behaviorDetectionInfoJson = result.getData().getStringExtra("DATA");
            behaviorDetectionInfo = GsonProvider.getGson().fromJson(behaviorDetectionInfoJson, BehaviorDetectionInfo.class);
            if (MainApplication.useMob) {
                SMSSDK.getVerificationCode(SmsCodeHandler.COUNTRY_CODE, mobile);
            } else {
                requestSmsCode();
            }
        }
    }

    // 请求短信验证码
    private void requestSmsCode() {
        progressHud.show();

        // A TreeMap keeps the parameters sorted by key, so every request here and below sends them
        // in the same alphabetical order.
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("type", type);
        paramsMap.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        // "web" is sent only for screens opened with a profile map. Its value is tag, not anything
        // taken from the map.
        if (extraMap != null) {
            paramsMap.put("web", tag);
        }

        paramsMap.put("imageId", behaviorDetectionInfo.imageId);
        paramsMap.put("token", behaviorDetectionInfo.token);

        ApiManager.getInstance().sendVerifyCode(paramsMap, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                // Only code 200 restarts the countdown; any other code shows the server message
                // and leaves the button clickable.
                if (info.code == 200) {
                    btnGetCode.startCountDown(mobile + type);
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * 提交验证码登录
     */
    private void submitRegisterLogin() {
        // Sends the mobile number, the trimmed code and the area code. The result nests user data
        // under results.original.
        progressHud.show();

        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("code", etCode.getText().toString().trim());
        paramsMap.put("area_code", SmsCodeHandler.COUNTRY_CODE);

        ApiManager.getInstance().loginBySmsCode(paramsMap, new ApiCallback<BasicResult<NewLoginInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<NewLoginInfoV2> result) {
                progressHud.dismiss();
                try {
                    if (result.meta.code == 200) {
                        // Saves the session first. The display name falls back to ddusername when
                        // webname is empty, so "" becomes the username before the account is
                        // added.
                        LoginManager.saveLoginInfo(result.results.original.user.ddusername, result.results.original.user.id, result.results.original.access_token, InputSmsCodeActivity.this);
                        String name = result.results.original.user.webname;
                        if (TextUtils.isEmpty(name)) {
                            name = result.results.original.user.ddusername;
                        }
                        AccountHelper.addAccount(result.results.original.access_token, name, result.results.original.user.mobile, result.results.original.user.id, result.results.original.user.ddusername);

                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.login_success));
                        setResult(RESULT_OK);
                        finish();
                    } else if (result.meta.code == 4002) {
                        AccountHelper.showHintDialog(InputSmsCodeActivity.this, result.meta.msg, new AccountHelper.VerifyCallback2() {
                            @Override
                            public void onResult(boolean response) {
                                progressHud.show();

                                Map<String, String> paramsMap = new TreeMap<>();
                                paramsMap.put("phone", mobile);

                                ApiManager.getInstance().checkUserValid(paramsMap, new ApiCallback<BasicInfo<UserValidBean>>() {
                                    @Override
                                    public void onSuccess(BasicInfo<UserValidBean> info) {
                                        progressHud.dismiss();
                                        if (info.code == 200) {
                                            if (!TextUtils.isEmpty(info.data.alipayName)) {
                                                com.app.bfb.register_login.activity.ValidSecurityAccountActivity.start(InputSmsCodeActivity.this, info.data.alipayName, mobile, 0);
                                            } else if (!TextUtils.isEmpty(info.data.note)) {
                                                showContactServiceDialog(info.data.note);
                                            } else if (!TextUtils.isEmpty(info.msg)) {
                                                ToastHelper.showToast(info.msg);
                                            }
                                        } else if (!TextUtils.isEmpty(info.msg)) {
                                            ToastHelper.showToast(info.msg);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        progressHud.dismiss();
                                        ToastHelper.showToast(message);
                                    }
                                });
                            }
                        });
                    } else {
                        // Codes other than 200 and 4002 show the message inline under the field
                        // rather than as a toast.
                        tvErrorMsg.setText(result.meta.msg);
                        tvErrorMsg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * 显示【联系客服】弹框
     */
    private void showContactServiceDialog(String msg) {
        // A LinkedHashMap keeps the content entries in insertion order for the dialog.
        Map<String, String> params = new LinkedHashMap<>();
        params.put(HintDialogV2.KEY_CONTENT, msg);

        HintDialogV2.Builder dialogBuilder = new HintDialogV2.Builder();
        dialogBuilder.setContent(params);
        dialogBuilder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
        dialogBuilder.setConfirmText("联系客服");
        dialogBuilder.setCancelText("取消");
        new HintDialogV2(this, dialogBuilder, new HintDialogV2.OnButtonClickListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // Confirming opens customer service and also closes this screen with RESULT_OK.
                // Cancelling only closes the dialog.
                dialog.dismiss();
                CustomerServiceHelper.openCustomService(InputSmsCodeActivity.this, progressHud);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 校验短信验证码
     */
    private void verifySmsCodeLogin() {
        // Sends the current type along with the mobile number, the trimmed code and the area code,
        // and expects the token and user under data.
        progressHud.show();

        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("type", type);
        paramsMap.put("mobile", mobile);
        paramsMap.put("code", etCode.getText().toString().trim());
        paramsMap.put("area_code", SmsCodeHandler.COUNTRY_CODE);

        ApiManager.getInstance().verifyLogin(paramsMap, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> info) {
                progressHud.dismiss();

                if (info.code == 200) {
                    //清空剪切板信息
                    ClipboardUtils.clearClipboard(InputSmsCodeActivity.this);
                    LoginManager.saveLoginInfo(info.data.user.ddusername, info.data.user.id, info.data.token, InputSmsCodeActivity.this);

                    String name = info.data.user.webname;
                    if (TextUtils.isEmpty(name)) {
                        name = info.data.user.ddusername;
                    }
                    AccountHelper.addAccount(info.data.token, name, info.data.user.mobile, info.data.user.id, info.data.user.ddusername);

                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.login_success));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    tvErrorMsg.setText(info.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * 携带推荐人提交验证码
     */
    void verifyRecommenderLogin(String recommenderType) {
        // recommenderType is "0" on the first submit. A 50006 reply asks the user, and the answer
        // resubmits the same code with "1" on confirm or "2" on cancel, so each choice triggers
        // one more request.
        progressHud.show();

        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("recommender", inviteCode);
        paramsMap.put("mobile", mobile);
        paramsMap.put("type", type);
        paramsMap.put("code", etCode.getText().toString().trim());
        paramsMap.put("recommender_type", recommenderType);
        paramsMap.put("area_code", SmsCodeHandler.COUNTRY_CODE);

        ApiManager.getInstance().registerWithRecommender(paramsMap, new ApiCallback<BasicResult<SMSCodeInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<SMSCodeInfoV2> result) {
                progressHud.dismiss();

                if (result.meta.code == 200) {
                    //保存登录信息
                    LoginManager.saveLoginInfo(result.results.user.ddusername, result.results.user.id, result.results.token, InputSmsCodeActivity.this);
                    String name = result.results.user.webname;
                    if (TextUtils.isEmpty(name)) {
                        name = result.results.user.ddusername;
                    }

                    AccountHelper.addAccount(result.results.token, name, result.results.user.mobile, result.results.user.id, result.results.user.ddusername);

                    // Success shows the server's results.message rather than the generic login
                    // text.
                    ToastHelper.showToast(result.results.message);
                    setResult(RESULT_OK);
                    finish();
                } else if (result.meta.code == 50006) {
                    //弹框提示
                    Map<String, String> params = new LinkedHashMap<>();
                    params.put(HintDialogV2.KEY_CONTENT, result.meta.msg);

                    HintDialogV2.Builder dialogBuilder = new HintDialogV2.Builder();
                    dialogBuilder.setContent(params);
                    dialogBuilder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    // The dialog is built on CustomActivityManager's top activity, and its strings
                    // come from that activity too.
                    dialogBuilder.setCancelText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.QQ_No));
                    dialogBuilder.setConfirmText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cellphone_register));
                    HintDialogV2 dialog = new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), dialogBuilder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            verifyRecommenderLogin("1");
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            verifyRecommenderLogin("2");
                        }
                    });
                    dialog.show();
                } else {
                    // Other codes are shown as a toast, not in the inline error view used by the
                    // other verify methods.
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * 校验验证码后进入设置新密码页面
     */
    private void verifySmsCodeForPassword() {
        // Uses the same verifyLogin call as verifySmsCodeLogin, but on success it saves no
        // session. It opens InputNewPwdActivity with request code 4 and the returned codetoken,
        // and onActivityResult closes this screen when that returns RESULT_OK.
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("type", type);
        paramsMap.put("mobile", mobile);
        paramsMap.put("code", etCode.getText().toString().trim());
        paramsMap.put("area_code", SmsCodeHandler.COUNTRY_CODE);

        ApiManager.getInstance().verifyLogin(paramsMap, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    InputNewPwdActivity.start(InputSmsCodeActivity.this, 4, mobile, info.data.codetoken);
                } else {
                    tvErrorMsg.setText(info.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    /**
     * 绑定手机号
     */
    private void verifyBindAccount() {
        // The type is fixed to "104" whatever came in. The uid is "" when no loginInfo was passed.
        // The reply is handled by BindMobileCallback, which receives this activity.
        progressHud.show();
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("code", etCode.getText().toString().trim());
        paramsMap.put("type", "104");
        paramsMap.put("uid", loginInfo == null ? "" : loginInfo.original.user.id);
        paramsMap.put("area_code", SmsCodeHandler.COUNTRY_CODE);

        ApiManager.getInstance().bindMobile(paramsMap, new BindMobileCallback(this));
    }

    /**
     * 第三方账号登录
     */
    private void verifyThirdPartyLogin() {
        // Requires extraMap, since every profile value is read from it.
        progressHud.show();
        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("type", type);
        paramsMap.put("mobile", mobile);
        paramsMap.put("code", etCode.getText().toString().trim());
        // For tag "qq" with a map of {uid:"A", unionid:"B"}, webid is "A" and unionid is "B". With
        // any other tag, both parameters are "B".
        paramsMap.put("webid", TextUtils.equals(tag, "qq") ? extraMap.get("uid") : extraMap.get("unionid"));
        paramsMap.put("webname", extraMap.get("name"));
        paramsMap.put("webavatar", extraMap.get("iconurl"));
        paramsMap.put("web", tag);
        paramsMap.put("unionid", extraMap.get("unionid"));
        paramsMap.put("area_code", SmsCodeHandler.COUNTRY_CODE);

        ApiManager.getInstance().verifyLogin(paramsMap, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    LoginManager.saveLoginInfo(info.data.user.ddusername, info.data.user.id, info.data.token, InputSmsCodeActivity.this);

                    String name = info.data.user.webname;
                    if (TextUtils.isEmpty(name)) {
                        name = info.data.user.ddusername;
                    }
                    AccountHelper.addAccount(info.data.token, name, info.data.user.mobile, info.data.user.id, info.data.user.ddusername);

                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.login_success));
                    setResult(RESULT_OK);
                    finish();
                } else if (info.code == 4002) {
                    AccountHelper.showHintDialog(InputSmsCodeActivity.this, info.msg, new AccountHelper.VerifyCallback2() {
                        @Override
                        public void onResult(boolean response) {
                            progressHud.show();

                            Map<String, String> paramsMap = new TreeMap<>();
                            paramsMap.put("phone", mobile);

                            ApiManager.getInstance().checkUserValid(paramsMap, new ApiCallback<BasicInfo<UserValidBean>>() {
                                @Override
                                public void onSuccess(BasicInfo<UserValidBean> info) {
                                    progressHud.dismiss();
                                    if (info.code == 200) {
                                        ValidSecurityAccountActivity.start(InputSmsCodeActivity.this, info.data.alipayName, mobile, 0);
                                    } else {
                                        ToastHelper.showToast(info.msg);
                                    }
                                }

                                @Override
                                public void onFailure(String message) {
                                    progressHud.dismiss();
                                    ToastHelper.showToast(message);
                                }
                            });
                        }
                    });
                } else {
                    tvErrorMsg.setText(info.msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                ToastHelper.showToast(message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hiding the overlay on every resume clears one left showing by the captcha page or by any
        // screen opened from here.
        progressHud.dismiss();

        //注册短信回调
        SMSSDK.registerEventHandler(smsHandler);
    }

    @Override
    public void onStop() {
        // Registering in onResume and removing in onStop keep the pair balanced: returning from
        // another screen goes through onStop and then onResume, so the handler is added again
        // exactly once.
        super.onStop();
        //解除短信回调
        SMSSDK.unregisterEventHandler(smsHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 4 (new password screen) and 0 (security account check), like 8, pass a
        // RESULT_OK straight back to this screen's caller and close it. Other results are ignored.
        if ((requestCode == 4 || requestCode == 8 || requestCode == 0) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
