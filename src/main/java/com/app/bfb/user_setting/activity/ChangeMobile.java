/*
 * Runs the screen for changing or binding the account's phone number, plus a flow that confirms
 * the current number with an SMS code and then calls updateAccount with name and webName. The int
 * field step picks the flow. initViews sets it from the intent extras, and onViewClicked, the SMS
 * callback and the captcha callbacks all branch on it to decide which number gets a code and which
 * server call submit makes. In the stepNewNumber and stepAlipay flows, a code request first passes
 * a captcha page opened in WebViewActivity, and its returned data is kept in
 * behaviorDetectionInfo. Codes go through SMSSDK when MainApplication.useMob is set, and otherwise
 * through ApiManager. When SMSSDK fails, the matching ApiManager call for the current step is used
 * instead. A successful update posts RefreshUserInfoEvent, sets RESULT_OK and finishes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CustomActivityManager;
import unnamed.CustomerServiceHelper;
import unnamed.EditTextUtils;
import unnamed.GsonProvider;
import unnamed.SettingsLoader;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarUtils;
import unnamed.StringEvent;
import unnamed.ToastHelper;
import unnamed.RefreshUserInfoEvent;

public class ChangeMobile extends BaseActivity {
    @BindView(R.id.title_text) TextView titleText;
    @BindView(R.id.numberEdit) EditText numberEdit;
    @BindView(R.id.numberLayout) RelativeLayout numberLayout;
    @BindView(R.id.verificationEdit) EditText verificationEdit;
    @BindView(R.id.getCode) CountDownTextView getCode;
    @BindView(R.id.commitBtn) Button commitBtn;
    @BindView(R.id.hintLayout) ConstraintLayout hintLayout;
    @BindView(R.id.hint) TextView hint;
    @BindView(R.id.relativeLayout) RelativeLayout relativeLayout;
    @BindView(R.id.areaCode) TextView areaCodeTv;
    /**
     * These three values form a small state machine held in step: stepWithMobile verifies the
     * current number, stepNewNumber binds a new one, and stepAlipay confirms the current number
     * before the update in bindAlipayAccount.
     */
    private int stepWithMobile = 1;
    private int stepNewNumber = 2;
    private int stepAlipay = 3;
    /**
     * Starts at stepWithMobile. initViews may move it to stepNewNumber or stepAlipay, and a
     * verified old-number code in submitVerificationCode moves it to stepNewNumber. No code moves
     * it back.
     */
    private int step = stepWithMobile;

    private String mobile;
    /**
     * Fetches the configuration whose captcha_url must be passed before a code is sent in the
     * stepAlipay and stepNewNumber flows.
     */
    private final SettingsLoader captchaHelper = new SettingsLoader();
    private SmsCodeHandler smsEventHandler;
    /**
     * Begins as a fresh instance so requestNumberCode can read imageId and token before any
     * captcha result exists. It is replaced by the parsed DATA extra after each passed captcha.
     */
    private BehaviorDetectionInfo behaviorDetectionInfo = new BehaviorDetectionInfo();
    private String areaCode;   //国家区号

    private String name;
    private String webName;

    /**
     * Opens the screen without expecting a result and passes no type extra. The step is therefore
     * stepWithMobile, or stepNewNumber when filter_mobile is empty or "0".
     */
    public static void start(Activity context, String mobile, String filter_mobile, String areaCode) {
        Intent starter = new Intent(context, ChangeMobile.class);
        starter.putExtra("mobile", mobile);
        starter.putExtra("filter_mobile", filter_mobile);
        starter.putExtra("area_code",areaCode);
        context.startActivity(starter);
    }

    /**
     * Opens the screen for a result under request code ZhiXingFlag. A non-empty type selects
     * stepAlipay when filter_mobile is set, and bindAlipayAccount later sends name and webName.
     * RESULT_OK is set only after a successful update.
     */
    public static void startForResult(Activity context, String mobile, String filter_mobile, String areaCode, String type, String name, String webName, int ZhiXingFlag) {
        Intent starter = new Intent(context, ChangeMobile.class);
        starter.putExtra("mobile", mobile);
        starter.putExtra("filter_mobile", filter_mobile);
        starter.putExtra("area_code",areaCode);
        starter.putExtra("type", type);
        starter.putExtra("name", name);
        starter.putExtra("webname", webName);
        context.startActivityForResult(starter, ZhiXingFlag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The transparent status bar is requested before super.onCreate and inflation. Light mode
        // and the bar background are applied only after the views are bound.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_mobile);
        ButterKnife.bind(this);
        initViews();
        StatusBarUtils.setLightStatusBar(this,true);
        View statusBarView= StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The getColor overload that takes a theme exists only from API 23 (M). Older versions
            // use the one-argument form and a black bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff,null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

    }

    private void initViews() {
        Intent intent = getIntent();
        String filter_mobile = intent.getStringExtra("filter_mobile");
        mobile = intent.getStringExtra("mobile");
        // restoreCountDown here and every later startCountDown take a key. The key is mobile for
        // codes sent to the current number through sendSmsCode or SMSSDK in stepWithMobile. Every
        // other path uses a number followed by "101".
        getCode
                .setNormalText("获取验证码")
                .setCountDownText("", "s")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .restoreCountDown(mobile);
        // While a countdown runs in stepNewNumber, the number and area code fields are locked, so
        // the number that received the code cannot change before submit. The finish listener below
        // unlocks them.
        getCode.setOnCountDownTickListener(new CountDownTextView.OnCountDownTickListener() {
            @Override
            public void onTick(long time) {
                if (step == stepNewNumber) {
                    areaCodeTv.setEnabled(false);
                    numberEdit.setEnabled(false);
                }
            }
        });
        getCode.setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
            @Override
            public void onFinish() {
                if (step == stepNewNumber) {
                    areaCodeTv.setEnabled(true);
                    numberEdit.setEnabled(true);
                }
            }
        });

        //根据使用的国家区号初始化布局
        areaCode = getIntent().getStringExtra("area_code");

        // An empty or "0" filter_mobile means there is no current number to verify, so the screen
        // goes straight to binding one. Otherwise the hint shows the masked number with its area
        // code: areaCode "86" and filter_mobile "1****" give "+86 1****".
        if (TextUtils.isEmpty(filter_mobile) || filter_mobile.equals("0")) {
            step = stepNewNumber;
            numberEdit.setHint(getString(R.string.fill_in_mobile_phone_number));
            showStep("绑定手机号码");
        } else {
            hintLayout.setVisibility(View.VISIBLE);
            hint.setText(String.format(getString(R.string.change_mobile), "+" + areaCode + " " + filter_mobile));
            // type is read only when a current number exists. Any non-empty value then selects
            // stepAlipay.
            String type = getIntent().getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                step = stepAlipay;
            }
        }

        // Each read of numberEdit below passes through replace(" ", "") first, so only the
        // unspaced number is sent or used as a key.
        EditTextUtils.formatPhoneInput(numberEdit);

        verificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled while the code field holds at least one character. No length
                // or format check is made here.
                if (s.length() < 1) {
                    commitBtn.setEnabled(false);
                } else {
                    commitBtn.setEnabled(true);
                }
            }
        });

        // Receives SMSSDK outcomes, but only while registered between onResume and onStop.
        smsEventHandler = new SmsCodeHandler(this, new SmsCodeHandler.SmsCodeListener() {
            @Override
            public void onSuccess() {
                progressHud.dismiss();
                // Picks the same countdown key the ApiManager paths use: mobile in stepWithMobile,
                // otherwise the unspaced entered number plus "101". For example, "138 0000"
                // becomes "1380000101".
                if (step == stepWithMobile) {
                    getCode.startCountDown(mobile);
                } else {
                    getCode.startCountDown(numberEdit.getText().toString().replace(" ", "") + "101");
                }
            }

            @Override
            public void onFailure() {
                // On an SMSSDK failure, the code is requested again through the ApiManager call
                // that matches the step.
                if (step == stepWithMobile) {
                    requestMobileCode();
                } else if (step == stepAlipay) {
                    requestNewMobileCode();
                } else {
                    requestNumberCode();
                }
            }
        });

        // If reading these extras throws, the stack trace is printed and name and webName stay
        // null.
        try {
            name = intent.getStringExtra("name");
            webName = intent.getStringExtra("webname");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * One handler serves every bound click target. getCode and commitBtn branch on step.
     */
    @OnClick({R.id.back_btn, R.id.getCode, R.id.commitBtn, R.id.areaCode, R.id.serviceTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.getCode:
                if (step == stepWithMobile) {
                    // With useMob set, SMSSDK sends the code to mobile with areaCode and
                    // smsEventHandler handles the outcome. Otherwise the server is asked directly.
                    if (MainApplication.useMob) {
                        progressHud.show();
                        SMSSDK.getVerificationCode(areaCode, mobile);
                    } else {
                        requestMobileCode();
                    }
                } else if (step == stepAlipay) {
                    progressHud.show();
                    // Both other steps fetch a captcha URL first. The callbacks open it, and a
                    // code is requested only after the captcha is passed.
                    captchaHelper.fetchCaptchaUrl(this::onOldMobileCaptchaResult);
                } else {
                    progressHud.show();
                    captchaHelper.fetchCaptchaUrl(this::onNewMobileCaptchaResult);
                }
                break;
            case R.id.commitBtn:
                // stepWithMobile checks the old code and advances, stepAlipay checks the code and
                // then updates the account, and stepNewNumber binds the entered number.
                if (step == stepWithMobile) {
                    submitVerificationCode();
                } else if (step == stepAlipay) {
                    verifyAccountForAlipay();
                } else {
                    bindNewMobile();
                }
                break;
            case R.id.serviceTv:
                CustomerServiceHelper.openCustomService(this, progressHud);
                break;
            case R.id.areaCode:
                // Request code 101 comes back to onActivityResult, which updates the area code
                // label.
                AreaSelectActivity.start(this,101);
                break;
        }
    }


    // 判断是否支持验证滑块 result-设置信息
    private void onOldMobileCaptchaResult(SettingsLoader.Result result) {
        // Hides the HUD shown in onViewClicked before either opening the captcha page or showing
        // the failure message.
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                // The page is launched through CustomActivityManager using the key in the
                // activityResultApi extra, and its result is delivered to onOldMobileVerifyResult.
                CustomActivityManager.getInstance().startActivityForResult(getIntent().getStringExtra("activityResultApi"), new Intent(this, WebViewActivity.class)
                        .putExtra("url", ((ConfigurationInfo) result.data).captcha_url), this::onOldMobileVerifyResult);
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    // 验证滑块结果 result-验证信息
    private void onOldMobileVerifyResult(ActivityResult result) {
        // Only result code 100 counts as a passed captcha, and any other code does nothing. The
        // DATA extra is JSON, parsed into behaviorDetectionInfo before a code is requested for
        // mobile.
        if (result.getResultCode() == 100) {
            String behaviorDetectionInfoJson = result.getData().getStringExtra("DATA");
            behaviorDetectionInfo = GsonProvider.getGson().fromJson(behaviorDetectionInfoJson, BehaviorDetectionInfo.class);
            if (MainApplication.useMob) {
                progressHud.show();
                SMSSDK.getVerificationCode(areaCode, mobile);
            } else {
                // The ApiManager path here is requestNewMobileCode, which targets mobile rather
                // than the entered number.
                requestNewMobileCode();
            }
        }
    }

    // 判断是否支持验证滑块
    private void onNewMobileCaptchaResult(SettingsLoader.Result result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                CustomActivityManager.getInstance().startActivityForResult(getIntent().getStringExtra("activityResultApi"), new Intent(this, WebViewActivity.class)
                        .putExtra("url", ((ConfigurationInfo) result.data).captcha_url), this::onNewMobileVerifyResult);
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    // 验证滑块结果
    private void onNewMobileVerifyResult(ActivityResult result) {
        // Parses the result the same way as onOldMobileVerifyResult. Here the code goes to the
        // entered number under SmsCodeHandler.COUNTRY_CODE rather than areaCode.
        if (result.getResultCode() == 100) {
            String behaviorDetectionInfoJson = result.getData().getStringExtra("DATA");
            behaviorDetectionInfo = GsonProvider.getGson().fromJson(behaviorDetectionInfoJson, BehaviorDetectionInfo.class);
            if (MainApplication.useMob) {
                progressHud.show();
                SMSSDK.getVerificationCode(SmsCodeHandler.COUNTRY_CODE, numberEdit.getText().toString().replace(" ", ""));
            } else {
                // requestNumberCode sends the imageId and token stored just above.
                requestNumberCode();
            }
        }
    }

    /**
     * Switches to number entry by hiding the info area and hint and showing the number field. It
     * clears any typed code, which also disables submit through the text watcher, and then sets
     * the title.
     */
    private void showStep(String title) {
        relativeLayout.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        numberLayout.setVisibility(View.VISIBLE);
        verificationEdit.setText("");
        commitBtn.setText(R.string.submit);

        titleText.setText(title);
    }

    /**
     * Checks the code sent to the current number. On code 200 it moves to stepNewNumber and resets
     * the countdown so a code can be requested at once for the new number, then redraws the form.
     * This method dismisses the HUD but never shows it.
     */
    private void submitVerificationCode() {
        Map<String, String> params = new TreeMap<>();
        params.put("code", verificationEdit.getText().toString().replace(" ", ""));
        params.put("area_code", areaCode);
        ApiManager.getInstance().verifySmsCode(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    step = stepNewNumber;
                    numberEdit.requestFocus();
                    getCode.resetCountDown();
                    showStep("更换手机号码");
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
     * Asks the server to text the entered number with type "101" plus the captcha imageId and
     * token. The area code sent is always COUNTRY_CODE, not the areaCode field.
     */
    private void requestNumberCode() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", numberEdit.getText().toString().replace(" ", ""));
        params.put("type", "101");
        params.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        params.put("imageId", behaviorDetectionInfo.imageId);
        params.put("token", behaviorDetectionInfo.token);
        ApiManager.getInstance().sendVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    // Uses the same number-plus-"101" key that smsEventHandler uses outside
                    // stepWithMobile.
                    getCode.startCountDown(numberEdit.getText().toString().replace(" ", "") + "101");
                    ToastHelper.showToast(getString(R.string.code_succeed));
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
     * Binds the entered number with its typed code under type 2. On code 200 it notifies EventBus
     * subscribers, shows info.data and closes with RESULT_OK. Any other code shows info.msg and
     * keeps the screen open for another try.
     */
    private void bindNewMobile() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("value", numberEdit.getText().toString().replace(" ", ""));
        params.put("code", verificationEdit.getText().toString().replace(" ", ""));
        params.put("type", String.valueOf(2));
        params.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        ApiManager.getInstance().updateAccount(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                    ToastHelper.showToast(info.data);
                    setResult(RESULT_OK);
                    finish();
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
     * Requests a code for the current number. Only area_code is sent, so the number itself is not
     * in the request. On code 200 the countdown is keyed by mobile.
     */
    private void requestMobileCode() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("area_code",areaCode);
        ApiManager.getInstance().sendSmsCode(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    getCode.startCountDown(mobile);
                    ToastHelper.showToast(getString(R.string.code_succeed));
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
     * Requests a type "101" code for mobile with areaCode in the stepAlipay flow. On code 200 the
     * countdown key is mobile plus "101".
     */
    private void requestNewMobileCode() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("type", "101");
        params.put("area_code", areaCode);
        ApiManager.getInstance().sendVerifyCode(params, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VerifyCodeInfo> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    getCode.startCountDown(mobile + "101");
                    ToastHelper.showToast(getString(R.string.code_succeed));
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


    // 验证旧手机号验证码合法性
    private void verifyAccountForAlipay() {
        // First half of the stepAlipay submit: checks the typed code under type 8. On code 200 it
        // passes info.data to bindAlipayAccount, where it becomes the code field of the update.
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", String.valueOf(8));
        params.put("area_code",areaCode);
        params.put("code", verificationEdit.getText().toString().replace(" ", ""));
        ApiManager.getInstance().checkVerifyCode(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    bindAlipayAccount(info.data);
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
     * Sends webName as alipay, name as value and the ticket as code, all under type 8. On success
     * it posts RefreshUserInfoEvent and a StringEvent, then finishes with RESULT_OK.
     */
    private void bindAlipayAccount(String ticket) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("alipay", webName);
        params.put("value", name);
        params.put("code", ticket);
        params.put("type", String.valueOf(8));
        params.put("area_code",areaCode);
        ApiManager.getInstance().updateAccount(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    EventBus.getDefault().post(new RefreshUserInfoEvent());
                    EventBus.getDefault().post(new StringEvent(""));
                    ToastHelper.showToast(info.data);
                    setResult(RESULT_OK);
                    finish();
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

    @Override
    public void onResume() {
        super.onResume();
        // Clears a HUD left showing when another screen, such as the captcha page, was opened.
        progressHud.dismiss();
        // The handler is registered on each resume and removed on stop, so SMSSDK outcomes reach
        // this screen only while it is started.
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
        // 101 comes from the area selector. On RESULT_OK the label shows COUNTRY_CODE with a
        // leading plus, and the returned Intent is not read.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK){
                areaCodeTv.setText(String.format("+%s", SmsCodeHandler.COUNTRY_CODE));
            }
        } else if (requestCode == 102) {
            // Request code 102 with RESULT_OK closes this screen as well.
            if (resultCode == RESULT_OK){
                finish();
            }
        }
    }
}
