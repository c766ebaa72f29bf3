/*
 * Verifies the user's current phone number by SMS code before opening ChangeNewPassword. The
 * caller passes a masked number for display, the full number and the area code. Get-code sends
 * through SMSSDK when MainApplication.useMob is set, with results delivered to SmsCodeHandler.
 * Otherwise it calls ApiManager.sendSmsCode. Either success starts the countdown keyed by mobile +
 * "109". Commit verifies the typed code as type 109 and hands the returned codetoken on. A result
 * code of 1001 from the next screen is passed back to this screen's caller, and this screen
 * closes.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.EditTextUtils;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class CheckChangeNewPassword extends BaseActivity {


    @BindView(R.id.numberEdit)
    EditText numberEdit;
    @BindView(R.id.verificationEdit)
    EditText verificationEdit;
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.commitBtn)
    Button commitBtn;
    @BindView(R.id.hintLayout)
    ConstraintLayout hintLayout;
    @BindView(R.id.hint)
    TextView hint;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    /**
     * Read from the "area_code" extra; sent with every send and verify request and to SMSSDK.
     */
    private String areaCode;
    private SmsCodeHandler smsEventHelper;
    /**
     * Full number from the "mobile" extra, used for SMSSDK and as the countdown key prefix.
     */
    private String mobile;


    public static void start(Activity activity, String fillter_mobile, String mobile, String area_code) {
        Intent starter = new Intent(activity, CheckChangeNewPassword.class);
        starter.putExtra("filter_mobile", fillter_mobile);
        starter.putExtra("mobile", mobile);
        starter.putExtra("area_code", area_code);

        // The next screen is also started with 1001. onActivityResult tests the result code, not
        // this request code.
        activity.startActivityForResult(starter, 1001);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this);
        setContentView(R.layout.change_mobile);
        ButterKnife.bind(this);
        initView();
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
    }


    private void initView() {
        Intent intent = getIntent();
        areaCode = intent.getStringExtra("area_code");
        String fillter_mobile = intent.getStringExtra("filter_mobile");
        mobile = intent.getStringExtra("mobile");

        hintLayout.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);
        // With area code 86 and masked number 138****0000, the placeholder in change_mobile
        // becomes "+86 138****0000".
        hint.setText(String.format(getString(R.string.change_mobile), "+" + areaCode + " " + fillter_mobile));
        EditTextUtils.formatPhoneInput(numberEdit);
        // restoreCountDown gets the same key that both startCountDown calls use, so all three
        // refer to one countdown per number and SMS type 109.
        getCode
                .setNormalText("\u83b7\u53d6\u9a8c\u8bc1\u7801")
                .setCountDownText("", "s")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .restoreCountDown(mobile + "109");

        verificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Commit is enabled only while the code field holds at least one character;
                // clearing it disables the button again.
                if (s.length() < 1) {
                    commitBtn.setEnabled(false);
                } else {
                    commitBtn.setEnabled(true);
                }
            }
        });

        // The handler is registered with SMSSDK in onResume and unregistered in onStop. Success
        // ends the progress display and starts the countdown. Failure falls back to sending the
        // code through the app server.
        smsEventHelper = new SmsCodeHandler(this, new SmsCodeHandler.SmsCodeListener() {
            @Override
            public void onSuccess() {
                progressHud.dismiss();
                getCode.startCountDown(mobile + "109");
            }

            @Override
            public void onFailure() {
                sendVerificationCode();
            }
        });

    }

    @OnClick({R.id.back_btn, R.id.commitBtn, R.id.getCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.getCode:
                // The progress display stays up until a callback dismisses it.
                // sendVerificationCode shows it again, which keeps it visible.
                progressHud.show();
                if (MainApplication.useMob) {
                    SMSSDK.getVerificationCode(areaCode, mobile);
                } else {
                    sendVerificationCode();
                }

                break;
            case R.id.commitBtn:
                submitVerificationCode();
                break;
        }
    }

    private void sendVerificationCode() {
        progressHud.show();
        // TreeMap keeps the parameters ordered by key name: area_code, then type.
        Map<String, String> params = new TreeMap<>();
        params.put("type", "109");
        params.put("area_code", areaCode);


        ApiManager.getInstance().sendSmsCode(params, new ApiCallback<BasicInfo<String>>() {

            @Override
            public void onSuccess(BasicInfo<String> response) {
                progressHud.dismiss();
                // Only code 200 starts the countdown. Any other code shows the server's msg, and
                // the get-code view stays clickable for another try.
                if (response.code == 200) {
                    getCode.startCountDown(mobile + "109");
                    ToastHelper.showToast(getString(R.string.code_succeed));
                } else {
                    ToastHelper.showToast(response.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    private void submitVerificationCode() {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        // Spaces are stripped before sending, so "12 34" is submitted as "1234".
        String replace = verificationEdit.getText().toString().replace(" ", "");
        params.put("code", replace);
        params.put("type", "109");
        params.put("area_code", areaCode);
        ApiManager.getInstance().verifySmsCode(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> response) {
                progressHud.dismiss();
                if (response.code == 200) {
                    // A 200 response without ext carries no codetoken, so it is reported as a data
                    // error instead of opening the next screen.
                    if (response.ext != null) {
                        ChangeNewPassword.start(CheckChangeNewPassword.this, response.ext.codetoken, mobile, areaCode);
                    } else {
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
                    }
                } else {
                    ToastHelper.showToast(response.msg);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 is passed up. Any other result, such as backing out of the next
        // screen, leaves this screen open.
        if (1001 == resultCode) {
            setResult(1001);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismissing on resume clears a progress display still showing when the user returns from
        // another screen.
        progressHud.dismiss();
        SMSSDK.registerEventHandler(smsEventHelper);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop pairs with registration in onResume. SMS events still arrive
        // while the screen is paused but not yet stopped.
        SMSSDK.unregisterEventHandler(smsEventHelper);
    }

}
