/*
 * Shows the user's current referrer and the proposed new one, taken from an InviteCodeChangeInfo
 * extra, and makes the user verify their phone before the change goes on. Tapping the code button
 * first fetches a captcha URL and opens it in a WebViewActivity. A result code of 100 then sends
 * the SMS code, either through SMSSDK (answered by smsHandler) or through ApiManager. Submitting
 * the typed code calls verifySmsCode, and a returned codetoken opens InputInviteCodeChangeActivity
 * with request code 103. The screen finishes only when that screen returns RESULT_OK. smsHandler
 * receives SMSSDK events only between onResume and onStop.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.SMSSDK;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.view.CountDownTextView;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.InviteCodeChangeInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CustomActivityManager;
import unnamed.DensityUtils;
import unnamed.SettingsLoader;
import unnamed.ShopIconSpan;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class ChangeReferrerVerifyActivityV2 extends BaseActivity {

    @BindView(R.id.hintTv)
    TextView hintTv;
    @BindView(R.id.verification_edit)
    EditText verificationEdit;
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.titleHint)
    TextView titleHint;
    @BindView(R.id.inviteCodeCurAvatar)
    ImageView inviteCodeCurAvatar;
    @BindView(R.id.inviteCodeCurUser)
    TextView inviteCodeCurUser;
    @BindView(R.id.inviteCodeCurCode)
    TextView inviteCodeCurCode;
    @BindView(R.id.inviteCodeAvatar)
    ImageView inviteCodeAvatar;
    @BindView(R.id.inviteCodeUser)
    TextView inviteCodeUser;
    @BindView(R.id.inviteCodeCode)
    TextView inviteCodeCode;

    /**
     * Fetches the captcha URL. Its result comes back through handleCaptchaResult.
     */
    private final SettingsLoader captchaHelper = new SettingsLoader();
    /**
     * Created in bindData and registered with SMSSDK in onResume. So bindData must run in onCreate
     * before the first onResume.
     */
    private SmsCodeHandler smsHandler;
    /**
     * Sent to SMSSDK, and with "1" appended it is the key for the countdown's saved state.
     */
    private String mobileNumber;
    private String areaCode;
    /**
     * Passed on to InputInviteCodeChangeActivity together with currentInviteCode.
     * currentInviteCode stays null when the recommender has no current code.
     */
    private String inviteCode;
    private String currentInviteCode;

    /**
     * The extra keys written here must match the ones bindData reads. The caller gets this
     * screen's result under requestCode.
     */
    public static void start(Activity context, String mobile, String areaCode, String showMobile, InviteCodeChangeInfo recommender, int requestCode) {
        Intent intent = new Intent(context, ChangeReferrerVerifyActivityV2.class);
        intent.putExtra("recommender", recommender);
        intent.putExtra("mobile", mobile);
        intent.putExtra("area_code", areaCode);
        intent.putExtra("filter_mobile", showMobile);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_referrer_verify_v2);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it writes to the bound view fields, which are
        // null before binding.
        bindData();
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The getColor overload that takes a Theme exists only from API 23, so older devices
            // use the one-argument form and a black background.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
    }

    private void bindData() {
        setupTitleBar(true, "验证手机号码", false, false);
        Intent intent = getIntent();
        mobileNumber = intent.getStringExtra("mobile");
        areaCode = intent.getStringExtra("area_code");
        String showMobile = intent.getStringExtra("filter_mobile");
        InviteCodeChangeInfo recommender = (InviteCodeChangeInfo) intent.getSerializableExtra("recommender");
        if (recommender != null) {
            // With no current code, the label shows a question mark and currentInviteCode keeps
            // its null default.
            if (TextUtils.isEmpty(recommender.currentInviteCode)) {
                inviteCodeCurCode.setText("邀请码 ？");
            } else {
                inviteCodeCurCode.setText("邀请码 " + recommender.currentInviteCode);
                currentInviteCode = recommender.currentInviteCode;
            }
            if (TextUtils.isEmpty(recommender.currentNickName)) {
                inviteCodeCurUser.setText("用户名 ？");
                inviteCodeCurUser.setVisibility(View.GONE);
            } else {
                inviteCodeCurUser.setText(recommender.currentNickName);
                inviteCodeCurUser.setVisibility(View.VISIBLE);
            }
            // When the nickname line is hidden, the code line gets a 13dp top margin so it sits
            // lower in the card.
            if (inviteCodeCurUser.getVisibility() == View.GONE) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) inviteCodeCurCode.getLayoutParams();
                if (marginLayoutParams != null) {
                    marginLayoutParams.topMargin = SizeUtils.dp2px(13);
                    inviteCodeCurCode.setLayoutParams(marginLayoutParams);
                }
            }
            // The avatar is center-cropped and then given 16dp rounded corners. The default member
            // icon shows while it loads and if loading fails.
            Glide.with(this).load(recommender.currentAvatar)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_member_def).error(R.mipmap.ic_member_def)
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(SizeUtils.dp2px(16))
                            )
                    ).into(inviteCodeCurAvatar);
            // When opened from settings, the new referrer is unknown, so only placeholders and the
            // settings avatar are shown. inviteCode is still copied below.
            if (recommender.isFromSetting) {
                inviteCodeCode.setText("邀请码 ？");
                inviteCodeUser.setText("用户名 ？");
                inviteCodeAvatar.setImageResource(R.mipmap.ic_setting_invite_avatar);
                inviteCodeUser.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(recommender.inviteCode)) {
                    inviteCodeCode.setText("邀请码 ？");
                } else {
                    inviteCodeCode.setText("邀请码 " + recommender.inviteCode);
                }
                if (TextUtils.isEmpty(recommender.inviteNickName)) {
                    inviteCodeUser.setText("用户名 ？");
                    inviteCodeUser.setVisibility(View.GONE);
                } else {
                    inviteCodeUser.setText(recommender.inviteNickName);
                    inviteCodeUser.setVisibility(View.VISIBLE);
                }
                Glide.with(this).load(recommender.inviteAvatar)
                        .apply(new RequestOptions().placeholder(R.mipmap.ic_member_def).error(R.mipmap.ic_member_def)
                                .transform(
                                        new CenterCrop(),
                                        new RoundedCorners(SizeUtils.dp2px(16))
                                )
                        ).into(inviteCodeAvatar);
            }

            if (inviteCodeUser.getVisibility() == View.GONE) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) inviteCodeCode.getLayoutParams();
                if (marginLayoutParams != null) {
                    marginLayoutParams.topMargin = SizeUtils.dp2px(13);
                    inviteCodeCode.setLayoutParams(marginLayoutParams);
                }
            }

            inviteCode = recommender.inviteCode;
        }

        // For example, areaCode "86" and showMobile "138****0000" give "+86 138****0000", which is
        // put into the change_mobile format string.
        String text = "+" + areaCode + " " + showMobile;
        String hint = String.format(getString(R.string.change_mobile), text);
        hintTv.setText(hint);
        //添加icon
        ShopIconSpan iconSpan;
        String iconString;
        SpannableString iconSpannable;
        // The span covers index 0 to 1, so the single leading character is drawn as the hint icon
        // in front of the sentence.
        iconSpan = new ShopIconSpan(MainApplication.sInstance, R.mipmap.ic_change_referrer_hint2, 1, DensityUtils.dp2px(2));
        iconString = "1";
        iconSpannable = new SpannableString(iconString + "您即将修改推荐人，为了您的账户安全，请先验证手机号。");
        iconSpannable.setSpan(iconSpan, 0, iconString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleHint.setText(iconSpannable);
        //配置获取验证码按钮
        getCode.setNormalText("获取验证码")
                .setCountDownText("重新发送(", ")")
                .setCloseKeepCountDown(true)
                .setShowFormatTime(false)
                .setCountDownClickable(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .restoreCountDown(mobileNumber + 1);
        //设置字体颜色
        ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(R.color.selector_enable_count_down_text1);
        getCode.setTextColor(colorStateList);
        // Submit becomes enabled as soon as the field holds at least one character. Spaces are
        // stripped only at submit time.
        verificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() < 1) {
                    submit.setEnabled(false);
                } else {
                    submit.setEnabled(true);
                }
            }
        });
        // If SMSSDK fails, the flow starts over with a new captcha rather than showing an error.
        smsHandler = new SmsCodeHandler(this, new SmsCodeHandler.SmsCodeListener() {
            @Override
            public void onSuccess() {
                progressHud.dismiss();
                getCode.startCountDown(mobileNumber + 1);
            }

            @Override
            public void onFailure() {
                requestCaptcha();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any progress HUD still showing when the user returns, for example from the captcha
        // web view.
        progressHud.dismiss();
        // Paired with the unregister in onStop, so SMSSDK callbacks reach this screen only while
        // it is started.
        SMSSDK.registerEventHandler(smsHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsHandler);
    }

    @OnClick({R.id.getCode, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getCode:
                requestCaptcha();
                break;
            case R.id.submit:
                submitVerification();
                break;
        }
    }

    // 请求图形验证码
    private void requestCaptcha() {
        // The HUD shown here is dismissed at the top of handleCaptchaResult, whatever the status.
        progressHud.show();
        captchaHelper.fetchCaptchaUrl(this::handleCaptchaResult);
    }

    // 处理图形验证码请求结果
    private void handleCaptchaResult(SettingsLoader.Result result) {
        progressHud.dismiss();
        // Only SUCCESS and FAILURE are handled. Any other status just dismisses the HUD.
        switch (result.status) {
            case SUCCESS:
                ConfigurationInfo data = (ConfigurationInfo) result.data;
                // 图形验证码获取url正确
                // 打开网页获取验证码
                CustomActivityManager.getInstance().startActivityForResult(getIntent().getStringExtra("activityResultApi"), new Intent(this, WebViewActivity.class).putExtra("url", data.captcha_url),
                        this::handleVerifyResult);
                break;
            case FAILURE:
                // 图形验证码获取url失败
                // 显示错误信息
                ToastHelper.showToast(result.message);
                break;
        }
    }

    private void handleVerifyResult(ActivityResult data) {
        // Only result code 100 counts as a passed captcha. Any other code, including a cancel,
        // leaves the screen unchanged.
        if (data.getResultCode() == 100) {
            data.getData().getStringExtra("DATA");
            // With useMob set, SMSSDK sends the code and smsHandler receives the outcome.
            // Otherwise the app's own API sends it.
            if (MainApplication.useMob) {
                SMSSDK.getVerificationCode(areaCode, mobileNumber);
            } else {
                sendVerificationCode();
            }
        }
    }

    // 申请获取验证码
    private void sendVerificationCode() {
        progressHud.show();
        // The TreeMap keeps the request keys in sorted order, here area_code then type.
        Map<String, String> map = new TreeMap<>();
        map.put("type", "1");
        map.put("area_code", areaCode);
        ApiManager.getInstance().sendSmsCode(map, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> model) {
                progressHud.dismiss();
                // Only code 200 starts the countdown under the shared key. Any other code shows
                // the server's msg.
                if (model.code == 200) {
                    getCode.startCountDown(mobileNumber + 1);
                    ToastHelper.showToast(getString(R.string.code_succeed));
                } else {
                    ToastHelper.showToast(model.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    private void submitVerification() {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        // Spaces are removed before sending, so "12 34" is sent as "1234".
        String code = verificationEdit.getText().toString().replace(" ", "");
        map.put("code", code);
        map.put("type", "1");
        map.put("area_code", areaCode);
        ApiManager.getInstance().verifySmsCode(map, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> model) {
                progressHud.dismiss();
                // Success needs both code 200 and a non-null ext, because the next screen needs
                // ext.codetoken.
                if (model.code == 200) {
                    if (model.ext != null) {
                        // 验证通过
                        InputInviteCodeChangeActivity.startForResult(ChangeReferrerVerifyActivityV2.this, model.ext.codetoken, 103, inviteCode, currentInviteCode);
                    } else {
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
                    }
                } else {
                    ToastHelper.showToast(model.msg);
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
        // Only request 103 with RESULT_OK closes this screen. A cancelled change leaves it open
        // for another try.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
