/*
 * Updates an account value typed into qqEdit, sent as an update of type 1, once an SMS code has
 * been sent to the user's phone. On creation it loads the user's mobile and area code. The
 * get-code button loads a captcha URL, opens it in a web view and, on result code 100, parses the
 * returned detection data. It then requests the SMS either through SMSSDK or through the app's own
 * endpoint. Submitting asks for confirmation, sends the value and code, and on success posts a
 * RefreshDataEvent and closes. mobile, areaCode and detectionInfo carry state between these steps.
 */
package com.app.bfb.user_setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.register_login.entities.BehaviorDetectionInfo;
import com.app.bfb.register_login.entities.VerifyCodeInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.web_view.WebViewActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CustomActivityManager;
import unnamed.DebounceClickListener;
import unnamed.GsonProvider;
import unnamed.SettingsLoader;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.RefreshDataEvent;

public class ChangeQQActivity extends BaseActivity {

    @BindView(R.id.qqEdit)
    EditText qqEdit;
    @BindView(R.id.verification_edit)
    EditText verificationEdit;
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.verification_code_hint)
    TextView verificationCodeHint;

    /**
     * Receives SMSSDK events. It is registered in onResume and unregistered in onStop, so events
     * arrive only while the screen is in the foreground.
     */
    private SmsCodeHandler smsEventHandler;
    /**
     * Fetches the configuration that holds captcha_url. Its callback reports a SUCCESS or FAILURE
     * status.
     */
    private final SettingsLoader captchaHelper = new SettingsLoader();
    private String mobile;
    private String areaCode;
    /**
     * sendVerifyCode reads imageId and token from this object. Until a captcha pass replaces it,
     * it holds whatever a new BehaviorDetectionInfo contains.
     */
    private BehaviorDetectionInfo detectionInfo = new BehaviorDetectionInfo();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(ChangeQQActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_qq);
        ButterKnife.bind(this);

        //设置沉浸式状态栏
        StatusBarUtils.setLightStatusBar(ChangeQQActivity.this, true);
        View view = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                view.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            else
                view.setBackgroundColor(getResources().getColor(R.color._000000));
        }
        // initViews configures the countdown view and the SMS handler before loadUserInfo's
        // response restores a countdown on getCode.
        initViews();
        loadUserInfo();
    }

    private void initViews() {
        setupTitleBar(true, getString(R.string.bidding_qq), false, false);
        //获取验证码
        getCode.setNormalText("获取验证码").setCountDownText("重新发送(", ")").setCloseKeepCountDown(true).setCountDownClickable(false).setShowFormatTime(false).setIntervalUnit(TimeUnit.SECONDS).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressHud.show();
                captchaHelper.fetchCaptchaUrl(this::onConfigLoaded);
            }

            // The hud is dismissed for every status. SUCCESS casts result.data to
            // ConfigurationInfo, so the loader must supply that type. FAILURE shows the message,
            // and any other status does nothing more.
            private void onConfigLoaded(SettingsLoader.Result result) {
                progressHud.dismiss();
                switch (result.status) {
                    case SUCCESS: {
                        Intent intent = new Intent(ChangeQQActivity.this, WebViewActivity.class);
                        intent.putExtra("url", (((ConfigurationInfo) result.data)).captcha_url);
                        // The launch goes through CustomActivityManager, using a key that this
                        // activity received in its own Intent as "activityResultApi". The result
                        // comes back to onCaptchaResult.
                        CustomActivityManager.getInstance().startActivityForResult(getIntent().getStringExtra("activityResultApi"), intent, this::onCaptchaResult);
                    }
                    break;
                    case FAILURE:
                        ToastHelper.showToast(result.message);
                        break;
                }
            }

            private void onCaptchaResult(ActivityResult result) {
                // Only result code 100 continues the flow. Any other code ends it without a
                // message.
                if (result.getResultCode() == 100) {
                    String str = result.getData().getStringExtra("DATA");
                    detectionInfo = GsonProvider.getGson().fromJson(str, BehaviorDetectionInfo.class);
                    // useMob chooses the SMS route. On the SMSSDK path the hud stays up until
                    // smsEventHandler reports back; sendVerifyCode shows and dismisses its own
                    // hud.
                    if (MainApplication.useMob) {
                        progressHud.show();
                        SMSSDK.getVerificationCode(areaCode, mobile);
                    } else {
                        sendVerifyCode();
                    }
                }
            }
        });
        // Submitting never sends at once: submitChange runs only from the dialog's confirm button.
        // The dialog is attached to whatever activity CustomActivityManager reports as on top.
        submitBtn.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Map<String, String> hashMap = new LinkedHashMap<>();
                // The dialog text fills change_qq_hint_2 with the entered value minus spaces,
                // which is the same value submitChange sends.
                hashMap.put(HintDialogV2.KEY_CONTENT, String.format(getString(R.string.change_qq_hint_2), qqEdit.getText().toString().replace(" ", "")));
                HintDialogV2.Builder builder = new HintDialogV2.Builder();
                builder.setContent(hashMap);
                builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                builder.setCancelText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cancel));
                builder.setConfirmText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.ok));
                new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        submitChange();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        smsEventHandler = new SmsCodeHandler(this, new SmsCodeHandler.SmsCodeListener() {
            @Override
            public void onSuccess() {
                // The countdown key mobile + "101" must stay identical to the keys used in
                // loadUserInfo and sendVerifyCode, or restoreCountDown will not find the running
                // countdown.
                getCode.startCountDown(mobile + "101");
                progressHud.dismiss();
            }

            @Override
            public void onFailure() {
                // If SMSSDK fails, the request falls back to the app's own endpoint. That call
                // shows the hud again and dismisses it when its response arrives.
                sendVerifyCode();
            }
        });
    }

    private void submitChange() {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        // Spaces are stripped from both the value and the code, and "type" is fixed at "1".
        map.put("value", qqEdit.getText().toString().replace(" ", ""));
        map.put("code", verificationEdit.getText().toString().replace(" ", ""));
        map.put("type", String.valueOf(1));
        map.put("area_code", areaCode);
        ApiManager.getInstance().updateAccount(map, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {
                progressHud.dismiss();
                // On code 200 the server's data string becomes the toast, and RefreshDataEvent
                // lets subscribers reload before this screen closes.
                if (info.code == 200) {
                    EventBus.getDefault().post(new RefreshDataEvent());
                    ToastHelper.showToast(info.data);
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

    private void loadUserInfo() {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        // Asks only for what this screen uses. The full mobile goes into SMS requests and the
        // countdown key, filter_mobile is only displayed, and area_code is needed by both.
        map.put("fields", "mobile,filter_mobile,area_code");
        ApiManager.getInstance().getUserInfo(map, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> info) {
                progressHud.dismiss();
                if (info.code == 200) {
                    mobile = info.data.mobile;
                    areaCode = info.data.area_code;
                    // The hint is "+", the area code, a space and filter_mobile; area code 86, for
                    // example, gives "+86 " followed by filter_mobile.
                    verificationCodeHint.setText(String.format(getResources().getString(R.string.verification_code_hint), "+" + info.data.area_code + " " + info.data.filter_mobile));
                    getCode.restoreCountDown(mobile + "101");
                } else {
                    ToastHelper.showToast(info.msg);
                    // If the user info cannot be loaded, whether by error code or network failure,
                    // the screen closes, because the later steps need mobile and areaCode.
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
                finish();
            }
        });
    }

    /**
     * Sends mobile, area code and the captcha data (imageId, token) with type "101". A success
     * starts the same countdown as the SMSSDK path.
     */
    private void sendVerifyCode() {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        map.put("type", "101");
        map.put("area_code", areaCode);
        map.put("imageId", detectionInfo.imageId);
        map.put("token", detectionInfo.token);
        ApiManager.getInstance().sendVerifyCode(map, new ApiCallback<BasicInfo<VerifyCodeInfo>>() {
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

    @Override
    public void onResume() {
        super.onResume();
        // The handler is registered on every resume and paired with unregistration in onStop.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

}
