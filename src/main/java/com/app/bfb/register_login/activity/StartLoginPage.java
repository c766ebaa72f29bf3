/*
 * Runs the login start screen, which offers password login, WeChat or QQ authorization through
 * UMeng, and a one-tap phone path; the backend calls go through ApiManager. Every click reaches
 * onViewClicked. Third-party and password logins first require the agreement checkbox to be
 * ticked, and then their flow starts. A third-party login stores its response in loginResult. When
 * that account has no usable phone, startVerifyLogin and goBindPhone send the user to a
 * phone-binding screen. The agreement and privacy URLs come from a configuration request: it runs
 * on create, runs again while configInfo is null, and carries an action code that tells its
 * callback what to do next. A successful login saves credentials with LoginManager and
 * AccountHelper, and most exits call FlyVerify.finishOAuthPage to close the verification page.
 */
package com.app.bfb.register_login.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.VerifyCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;
import cn.fly.verify.ui.component.CommonProgressDialog;

import com.app.bfb.R;
import com.app.bfb.activity.NoNetTutorialActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.ClearEditText;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.register_login.entities.SMSCodeInfo;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.user_setting.activity.BindPhoneActivity;
import com.app.bfb.user_setting.activity.BindingWeChat;
import com.app.bfb.user_setting.activity.FindPwdPhoneActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountHelper;
import unnamed.SmsCodeHandler;
import unnamed.AppJumpHelper;
import unnamed.AppUtils2;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.ClickThrottle;
import unnamed.CustomActivityManager;
import unnamed.CustomerServiceHelper;
import unnamed.DensityUtils;
import unnamed.LogUtils;
import unnamed.LoginManager;
import unnamed.LoginStateEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.ToggleState;

/**
 * The progressHud indicator used throughout is inherited. It is shown before each network request
 * here and dismissed in both callbacks of that request.
 */
public class StartLoginPage extends BaseActivity {

    /**
     * wxTV and qqTv start platform authorization. initViews makes each one visible only when its
     * app is installed.
     */
    @BindView(R.id.wxTv)
    TextView wxTV;
    @BindView(R.id.mobileTv)
    TextView mobileTv;
    @BindView(R.id.qqTv)
    TextView qqTv;
    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_pwd)
    ClearEditText etPwd;
    /**
     * Despite its name, this is the password-login button. inputWatcher enables it only when both
     * the account and password fields are non-empty.
     */
    @BindView(R.id.tv_login)
    TextView pwdTv;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    /**
     * Offline card. initViews sets its state from NetworkUtils, and onNetWorkStateChange updates
     * it from ToggleState events.
     */
    @BindView(R.id.cv_no_net)
    View cvNoNet;
    /**
     * Shows the server message from a failed password login. Any edit to either field hides it
     * again.
     */
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;

    @BindView(R.id.hint2)
    TextView hint2;
    /**
     * QQ, WeChat and password login all require this box to be checked. When it is unchecked,
     * CheckAgreePrivacyDialog is shown first.
     */
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.cb_pwd)
    CheckBox cbPwd;

    /**
     * initViews hides it in both branches. Its click still routes to the same one-tap phone path
     * as mobileTv.
     */
    @BindView(R.id.mobileFrameLayout)
    FrameLayout mobileFrameLayout;


    /**
     * These three codes tell fetchConfigAndProceed what to do once the configuration loads. They
     * must stay final with constant initializers to remain valid case labels there. bindAction
     * falls to the default branch, so it only caches the URLs.
     */
    private final int agreementAction = 1;
    private final int oneTapLoginAction = 2;
    private final int bindAction = 3;
    /**
     * Holds MODE_PHONE_LOGIN, set by the mobile buttons, or MODE_BIND_PHONE, set when platform
     * auth starts. startVerifyLogin, showOtherLoginDialog and the config callback all branch on
     * it.
     */
    private int authMode;

    /**
     * Written just before a config fetch, so the agreementAction branch knows which URL to open
     * once configInfo arrives.
     */
    private int agreementType; // 0-用户协议, 1-隐私协议

    /**
     * Null until a configuration request succeeds. Every agreement link and the one-tap path check
     * it and fetch again while it is null.
     */
    private ConfigurationInfo configInfo;
    /**
     * Either "wechat" or "qq", set in authListener.onComplete. It decides which UMeng key becomes
     * webid in the bind requests.
     */
    private String platform;
    /**
     * Raw user map from UMeng. The keys read here are unionid, uid, name and iconurl.
     */
    private Map<String, String> platformUserInfo;
    /**
     * Response of the last third-party login. goBindPhone reads its code and user mobile to pick
     * the binding screen, so this must be set before goBindPhone runs.
     */
    private BasicInfo<NewLoginInfo> loginResult;

    /**
     * Set when the user cancels a one-tap dialog.
     */
    private boolean otherLoginRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_login);
        // Views must be bound before initViews reads any of the @BindView fields.
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy. The two @Subscribe handlers at the end receive
        // events only between the two calls.
        EventBus.getDefault().register(this);
        StatusBarUtils.setLightStatusBar(this, true);
        StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        // Any exception from view setup or from starting the config request is printed and
        // swallowed, and the screen stays open.
        try {
            initViews();
            // Prefetches the agreement URLs. bindAction hits the default branch in the callback,
            // so success only caches configInfo and failure does nothing.
            fetchConfigAndProceed(bindAction);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set true when a password login is sent and not reset in this class, so every later onResume
     * schedules the delayed dismissal.
     */
    private boolean waitingForLogin;

    @Override
    public void onResume() {
        super.onResume();
        // Once a password login has started, each resume (for example, returning from another
        // screen) starts a background thread. The thread waits 5000 ms and then dismisses
        // progressHud.
        if (waitingForLogin) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    progressHud.dismiss();
                }
            }).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI so an authorization returning from WeChat or QQ
        // can reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // These codes include the values this class passes to its launch helpers: 0 for
        // LoginActivity, 2 for RegisterActivityV2, and 5 and 6 for BindPhoneActivity. On RESULT_OK
        // from any of them, the verification page and this screen both close.
        if (requestCode == 0 || requestCode == 5 || requestCode == 6 || requestCode == 3 ||
                requestCode == 8 || requestCode == 2) {
            if (resultCode == RESULT_OK) {
                FlyVerify.finishOAuthPage();
                finish();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources tied to this activity.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        // Clearing it stops the next instance's initViews from prefilling the account field.
        AccountHelper.cachedValue = ""; // 复位account的缓存值
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets UMShareAPI keep its pending authorization state if the activity is recreated.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        // Every finish also closes the FlyVerify authorization page, so paths that call finish
        // need no separate close.
        super.finish();
        FlyVerify.finishOAuthPage();
    }

    @OnClick({R.id.iv_close, R.id.wxTv, R.id.mobileTv, R.id.tv_forget_pwd, R.id.tv_login, R.id.cv_no_net, R.id.iv_custom_ser, R.id.qqTv, R.id.mobileFrameLayout, R.id.ll_reg_con})
    public void onViewClicked(View view) {
        // The QQ, WeChat and password cases share one gate: when the box is unchecked, they show
        // the agreement dialog and return.
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_reg_con:
                // The 2 passed here is one of the request codes onActivityResult watches.
                RegisterActivityV2.launch(this, 2);
                break;
            case R.id.cv_no_net:
                startActivity(new Intent(this, NoNetTutorialActivity.class));
                break;
            case R.id.iv_custom_ser:
                CustomerServiceHelper.openCustomService(this, progressHud);
                break;
            case R.id.qqTv:
                // A rapid repeat tap, as judged by ClickThrottle, returns without doing anything.
                if (ClickThrottle.isFastClick()) return;
                // Login starts only from onPositiveClick, which first ticks the box.
                if (!cbAgreement.isChecked()) {
                    CheckAgreePrivacyDialog dialog = new CheckAgreePrivacyDialog(this,
                            new CheckAgreePrivacyDialog.AgreementListener() {
                                @Override
                                public void onLinkClick(int type) {
                                    // Type 0 opens the user agreement and any other value opens
                                    // the privacy policy. Without config, the type is stored and
                                    // the page opens after the fetch.
                                    if (configInfo != null) {
                                        if (type == 0) {
                                            WebViewActivity.open(StartLoginPage.this, configInfo.url_user_agreement);
                                        } else {
                                            WebViewActivity.open(StartLoginPage.this, configInfo.url_privacy_policy);
                                        }
                                    } else {
                                        agreementType = type;
                                        fetchConfigAndProceed(agreementAction);
                                    }
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    // Ticking the box first lets the re-entry into onViewClicked
                                    // pass the agreement gate and reach startUmengAuth.
                                    cbAgreement.setChecked(true);
                                    onViewClicked(qqTv);
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                    return;
                }
                // Starts UMeng authorization for QQ. The outcome arrives in authListener.
                startUmengAuth(view);
                break;
            case R.id.wxTv:
                if (ClickThrottle.isFastClick()) return;
                // Same agreement gate as the QQ case, re-entering with wxTV on confirm.
                if (!cbAgreement.isChecked()) {
                    CheckAgreePrivacyDialog dialog = new CheckAgreePrivacyDialog(this,
                            new CheckAgreePrivacyDialog.AgreementListener() {
                                @Override
                                public void onLinkClick(int type) {
                                    if (configInfo != null) {
                                        if (type == 0) {
                                            WebViewActivity.open(StartLoginPage.this, configInfo.url_user_agreement);
                                        } else {
                                            WebViewActivity.open(StartLoginPage.this, configInfo.url_privacy_policy);
                                        }
                                    } else {
                                        agreementType = type;
                                        fetchConfigAndProceed(agreementAction);
                                    }
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    cbAgreement.setChecked(true);
                                    onViewClicked(wxTV);
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                    return;
                }
                // Starts UMeng authorization for WeChat, handled by the same authListener.
                startUmengAuth(view);
                break;
            case R.id.mobileFrameLayout:
            case R.id.mobileTv:
                // startVerifyLogin branches on this field rather than its arguments, so the field
                // must be set first.
                authMode = AppJumpHelper.MODE_PHONE_LOGIN;
                // No agreement check on this path. With config loaded it opens LoginActivity;
                // otherwise it fetches config first.
                startVerifyLogin(AppJumpHelper.MODE_PHONE_LOGIN, loginVerifyCallback);
                break;
            case R.id.tv_forget_pwd:
                startActivity(new Intent(this, FindPwdPhoneActivity.class));
                break;
            case R.id.tv_login:
                // Password login uses the same gate, re-entering with pwdTv after confirmation.
                if (!cbAgreement.isChecked()) {
                    CheckAgreePrivacyDialog dialog = new CheckAgreePrivacyDialog(this,
                            new CheckAgreePrivacyDialog.AgreementListener() {
                                @Override
                                public void onLinkClick(int type) {
                                    if (configInfo != null) {
                                        if (type == 0) {
                                            WebViewActivity.open(StartLoginPage.this, configInfo.url_user_agreement);
                                        } else {
                                            WebViewActivity.open(StartLoginPage.this, configInfo.url_privacy_policy);
                                        }
                                    } else {
                                        agreementType = type;
                                        fetchConfigAndProceed(agreementAction);
                                    }
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    cbAgreement.setChecked(true);
                                    onViewClicked(pwdTv);
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                    return;
                }
                // Arms the delayed progressHud dismissal in onResume.
                waitingForLogin = true;
                loginWithPassword();
                break;
        }
    }

    private void initViews() {
        // Builds a rounded 5 dp blue background for the mobile button.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(5.0f));
        gradientDrawable.setColor(Color.parseColor("#1CA7F0"));
        mobileFrameLayout.setBackground(gradientDrawable);
        // The WeChat button shows only when WeChat is installed, and the QQ button only when QQ is
        // installed. The mobile button is hidden in both branches.
        boolean isWxInstalled = AppUtils2.isAppInstalled(this, "com.tencent.mm");
        if (isWxInstalled) {
            wxTV.setVisibility(View.VISIBLE);
            mobileFrameLayout.setVisibility(View.GONE);
            if (AppUtils2.isAppInstalled(this, "com.tencent.mobileqq")) {
                qqTv.setVisibility(View.VISIBLE);
            } else {
                qqTv.setVisibility(View.GONE);
            }
        } else {
            wxTV.setVisibility(View.GONE);
            mobileFrameLayout.setVisibility(View.GONE);
            if (AppUtils2.isAppInstalled(this, "com.tencent.mobileqq")) {
                qqTv.setVisibility(View.VISIBLE);
            } else {
                qqTv.setVisibility(View.GONE);
            }
        }



        // Enlarges the checkbox's touch target by these dp amounts, converted to pixels.
        StatusBarUtils.expandTouchArea(cbAgreement, SizeUtils.dp2px(44.0f), SizeUtils.dp2px(44.0f), SizeUtils.dp2px(44.0f), SizeUtils.dp2px(96.0f));
        // Sets the initial offline state; onNetWorkStateChange keeps it current afterwards.
        cvNoNet.setVisibility(NetworkUtils.isConnected() ? View.GONE : View.VISIBLE);
        // The hint text must contain both bracketed titles, because the spans are placed with
        // indexOf.
        String hint2Text = hint2.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(hint2Text);
        // Tapping the user-agreement title opens its URL, or records type 0 and fetches config
        // first.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo != null) {
                    WebViewActivity.open(StartLoginPage.this, configInfo.url_user_agreement);
                } else {
                    agreementType = 0;
                    fetchConfigAndProceed(agreementAction);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the title in the paint's link colour without an underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, hint2Text.indexOf("《星云乐用户协议》"), hint2Text.indexOf("《星云乐用户协议》") + 9, 33);
        // Tapping the privacy title works the same way, using type 1 and the privacy URL.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (configInfo != null) {
                    WebViewActivity.open(StartLoginPage.this, configInfo.url_privacy_policy);
                } else {
                    agreementType = 1;
                    fetchConfigAndProceed(agreementAction);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, hint2Text.indexOf("《隐私政策》"), hint2Text.indexOf("《隐私政策》") + 6, 33);
        // Colours both titles with a fixed ARGB blue over the same ranges as the click spans.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")),
                hint2Text.indexOf("《星云乐用户协议》"), hint2Text.indexOf("《星云乐用户协议》") + 9, 33);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")),
                hint2Text.indexOf("《隐私政策》"), hint2Text.indexOf("《隐私政策》") + 6, 33);
        hint2.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        hint2.setMovementMethod(LinkMovementMethod.getInstance());

        // setOnTextChangeListener
        etAccount.addTextChangedListener(inputWatcher);
        // Both fields share one watcher, so the button state always reflects both lengths.
        etPwd.addTextChangedListener(inputWatcher);
        // Checked shows the password as plain text and unchecked masks it. setSelection moves the
        // cursor back to the end after each switch.
        cbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPwd.setSelection(etPwd.length());
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPwd.setSelection(etPwd.length());
                }
            }
        });
        // Prefills the account from the cache that onDestroy clears.
        if (!TextUtils.isEmpty(AccountHelper.cachedValue)) {
            etAccount.setText(AccountHelper.cachedValue);
        }
    }

    /**
     * Receives the UMeng result of startUmengAuth. Only onComplete continues the flow; the other
     * branches dismiss the loader and log.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Dismisses the loader that startUmengAuth showed once platform auth begins.
            progressHud.dismiss();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Any platform other than WEIXIN is recorded as qq, since only those two are
            // requested.
            if (platform == SHARE_MEDIA.WEIXIN) {
                StartLoginPage.this.platform = "wechat";
            } else {
                StartLoginPage.this.platform = "qq";
            }
            platformUserInfo = data;
            // platform and platformUserInfo are set first because loginByThirdParty and the later
            // bind calls read them.
            loginByThirdParty();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            progressHud.dismiss();
            LogUtils.log("------失败-------" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            progressHud.dismiss();
            LogUtils.log("------取消了-------");
        }
    };

    private void startUmengAuth(View view) {
        progressHud.show();
        // Switches to bind mode, so a phone-less account later routes to binding rather than to
        // phone login.
        authMode = AppJumpHelper.MODE_BIND_PHONE;
        UMShareConfig config = new UMShareConfig();
        // Asks UMeng to authorize when fetching user info.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.setShareConfig(config);
        // wxTv selects WEIXIN; any other view, here qqTv, selects QQ.
        umShareAPI.getPlatformInfo(this, view.getId() == R.id.wxTv ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ, authListener);
    }

    /**
     * Picks the next screen once configuration is available. With configInfo present, phone-login
     * mode opens LoginActivity and bind mode calls goBindPhone. Otherwise it fetches config with
     * oneTapLoginAction, whose success calls this method again and takes the first branch.
     * Example: bind mode with configInfo null makes one request, then reaches goBindPhone.
     */
    private void startVerifyLogin(int authFlag, VerifyCallback callback) {
        if (configInfo != null) {
            if (authMode == AppJumpHelper.MODE_PHONE_LOGIN) {
                LoginActivity.launch(this, 0);
            } else {
                goBindPhone();
            }
        } else {
            fetchConfigAndProceed(oneTapLoginAction);
        }
    }

    /**
     * Callback for one-tap phone login. Completion passes the operator tokens on to loginByOneTap.
     */
    VerifyCallback loginVerifyCallback = new VerifyCallback() {
        @Override
        public void onComplete(Object o) {
            // The result object arrives untyped and is cast to VerifyResult.
            VerifyResult result = (VerifyResult) o;
            handleResult(result);
        }

        public void handleResult(VerifyResult result) {
            LogUtils.log("------------------" + result.getOperator());
            loginByOneTap(result);
        }

        @Override
        public void onFailure(VerifyException e) {
            // On verification failure, both loaders close, the auth page closes, and the user
            // falls back to the regular LoginActivity.
            progressHud.dismiss();
            CommonProgressDialog.dismissProgressDialog();
            ToastHelper.showToast("免密登录校验失败");
            FlyVerify.finishOAuthPage();
            LoginActivity.launch(StartLoginPage.this, 0);
        }

        // Other-login and user-cancel events are ignored.
        @Override
        public void onOtherLogin() {
        }

        @Override
        public void onUserCanceled() {
        }
    };

    /**
     * Same shape as loginVerifyCallback, but completes through bindByOneTap and falls back to
     * goBindPhone.
     */
    VerifyCallback bindVerifyCallback = new VerifyCallback() {
        @Override
        public void onComplete(Object o) {
            VerifyResult result = (VerifyResult) o;
            handleResult(result);
        }

        public void handleResult(VerifyResult result) {
            LogUtils.log("------------------" + result.getOperator());
            bindByOneTap(result);
        }

        @Override
        public void onFailure(VerifyException e) {
            // On verification failure, both loaders and the auth page close, and the user falls
            // back to manual phone binding.
            progressHud.dismiss();
            CommonProgressDialog.dismissProgressDialog();
            ToastHelper.showToast("免密绑定校验失败");
            FlyVerify.finishOAuthPage();
            goBindPhone();
        }

        @Override
        public void onOtherLogin() {
        }

        @Override
        public void onUserCanceled() {
        }
    };

    /**
     * Builds a two-button dialog whose title, content and confirm text depend on authMode. Confirm
     * takes the same fallback as startVerifyLogin; cancel records otherLoginRequested. The dialog
     * is attached to the top activity from CustomActivityManager.
     */
    private void showOtherLoginDialog() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put(HintDialogV2.KEY_TITLE, authMode == AppJumpHelper.MODE_PHONE_LOGIN ? "免密登录校验失败" : "免密绑定校验失败");
        map.put(HintDialogV2.KEY_CONTENT, authMode == AppJumpHelper.MODE_PHONE_LOGIN ? "请使用其他号码登录" : "请使用其他号码绑定");
        HintDialogV2.Builder builder = new HintDialogV2.Builder();
        builder.setContent(map);
        builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
        builder.setCancelText("取消");
        builder.setConfirmText(authMode == AppJumpHelper.MODE_PHONE_LOGIN ? "其他号码登录" : "其他号码绑定");
        new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                FlyVerify.finishOAuthPage();
                if (authMode == AppJumpHelper.MODE_PHONE_LOGIN) {
                    LoginActivity.launch(StartLoginPage.this, 0);
                } else {
                    goBindPhone();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                otherLoginRequested = true;
                dialog.dismiss();
                FlyVerify.finishOAuthPage();
            }
        }).show();
    }

    /**
     * Opens phone binding based on loginResult. Code 200 with an empty mobile starts
     * BindPhoneActivity for login with 5 and "104". Code -1 starts it for the platform with 6 and
     * "105". Any other code, or 200 with a real mobile, does nothing.
     */
    private void goBindPhone() {
        if (loginResult.code == 200) {
            // A mobile of "0" counts as no phone, the same as an empty one.
            if (TextUtils.isEmpty(loginResult.data.original.user.mobile) ||
                    TextUtils.equals(loginResult.data.original.user.mobile, "0")) {
                BindPhoneActivity.startForLogin(StartLoginPage.this, 5, "104", platform,
                        loginResult.data, (HashMap) platformUserInfo);
            }
        } else if (loginResult.code == -1) {
            BindPhoneActivity.startForPlatform(StartLoginPage.this, 6, "105",
                    platform, (HashMap) platformUserInfo, "1");
        }
    }

    /**
     * Sends a type "201" request with the one-tap tokens. 200 saves the session and checks WeChat
     * binding, 50002 shows a dialog, 50014 falls back to LoginActivity, and other codes toast the
     * message. Every branch closes the auth page; for 50002, either dialog button closes it.
     */
    private void loginByOneTap(VerifyResult result) {
        Map<String, String> map = new TreeMap<>();
        map.put("type", "201");
        map.put("opToken", result.getOpToken());
        map.put("token", result.getToken());
        map.put("operator", result.getOperator());
        // Every verifyLogin request in this class sends SmsCodeHandler.COUNTRY_CODE as area_code.
        map.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        ApiManager.getInstance().verifyLogin(map, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> resultDecodeInfo) {
                CommonProgressDialog.dismissProgressDialog();
                if (resultDecodeInfo.code == 200) {
                    LoginManager.saveLoginInfo(resultDecodeInfo.data.user.ddusername,
                            resultDecodeInfo.data.user.id,
                            resultDecodeInfo.data.token, StartLoginPage.this);
                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.login_success));
                    FlyVerify.finishOAuthPage();
                    // Hands off to BindingWeChat instead of finishing this screen directly.
                    BindingWeChat.checkWeChatBinding(StartLoginPage.this);
                } else if (resultDecodeInfo.code == 50002) {
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put(HintDialogV2.KEY_TITLE, resultDecodeInfo.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(map);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.setCancelText(StartLoginPage.this.getString(R.string.cancel));
                    builder.setConfirmText("立即注册");
                    new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            FlyVerify.finishOAuthPage();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            otherLoginRequested = true;
                            dialog.dismiss();
                            FlyVerify.finishOAuthPage();
                        }
                    }).show();
                } else if (resultDecodeInfo.code == 50014) {
                    // 50014 shows the message and falls back to LoginActivity.
                    ToastHelper.showToast(resultDecodeInfo.msg);
                    FlyVerify.finishOAuthPage();
                    LoginActivity.launch(StartLoginPage.this, 0);
                } else {
                    ToastHelper.showToast(resultDecodeInfo.msg);
                    FlyVerify.finishOAuthPage();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                CommonProgressDialog.dismissProgressDialog();
                FlyVerify.finishOAuthPage();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * Sends a type "202" bind request with the one-tap tokens plus the platform identity. It needs
     * platform and platformUserInfo from an earlier authListener.onComplete.
     */
    private void bindByOneTap(VerifyResult result) {
        Map<String, String> map = new TreeMap<>();
        map.put("type", "202");
        map.put("opToken", result.getOpToken());
        map.put("token", result.getToken());
        map.put("operator", result.getOperator());
        // webid is the unionid for WeChat and the uid for QQ, while unionid is also sent
        // separately either way.
        map.put("webid", StartLoginPage.this.platform.equals("wechat") ? platformUserInfo.get("unionid") : platformUserInfo.get("uid"));
        map.put("webname", platformUserInfo.get("name"));
        map.put("webavatar", platformUserInfo.get("iconurl"));
        map.put("web", StartLoginPage.this.platform.equals("wechat") ? "wechat" : "qq");
        map.put("unionid", platformUserInfo.get("unionid"));
        map.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        ApiManager.getInstance().verifyLogin(map, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> resultDecodeInfo) {
                CommonProgressDialog.dismissProgressDialog();
                // 200 saves the session and finishes. 50014 falls back to manual binding. 50016
                // and 50017 show a dialog built from the returned mobile and codetoken. 50018 only
                // closes the auth page, and other codes toast.
                if (resultDecodeInfo.code == 200) {
                    LoginManager.saveLoginInfo(resultDecodeInfo.data.user.ddusername,
                            resultDecodeInfo.data.user.id,
                            resultDecodeInfo.data.token, StartLoginPage.this);
                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.login_success));
                    FlyVerify.finishOAuthPage();
                    StartLoginPage.this.finish();
                } else if (resultDecodeInfo.code == 50014) {
                    ToastHelper.showToast(resultDecodeInfo.msg);
                    FlyVerify.finishOAuthPage();
                    goBindPhone();
                } else if (resultDecodeInfo.code == 50016) {
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put(HintDialogV2.KEY_TITLE, resultDecodeInfo.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(map);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.setCancelText("更换手机号");
                    builder.setConfirmText("立即登录");
                    new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            // Continues with a type "203" login for the returned mobile and code
                            // token.
                            loginWithSmsCode(resultDecodeInfo.data.mobile, resultDecodeInfo.data.codetoken);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            // Choosing another number closes the auth page and falls back to
                            // manual binding.
                            dialog.dismiss();
                            FlyVerify.finishOAuthPage();
                            goBindPhone();
                        }
                    }).show();
                } else if (resultDecodeInfo.code == 50017) {
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put(HintDialogV2.KEY_TITLE, resultDecodeInfo.msg);
                    HintDialogV2.Builder builder = new HintDialogV2.Builder();
                    builder.setContent(map);
                    builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                    builder.setCancelText("更换手机号");
                    builder.setConfirmText("继续登录");
                    new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            // Continues with a type "204" bind for the returned mobile and code
                            // token.
                            bindThirdPartyMobile(
                                    resultDecodeInfo.data.mobile,
                                    resultDecodeInfo.data.codetoken);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            FlyVerify.finishOAuthPage();
                            goBindPhone();
                        }
                    }).show();
                } else if (resultDecodeInfo.code == 50018) {
                    FlyVerify.finishOAuthPage();
                } else {
                    ToastHelper.showToast(resultDecodeInfo.msg);
                    FlyVerify.finishOAuthPage();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                CommonProgressDialog.dismissProgressDialog();
                FlyVerify.finishOAuthPage();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * Exchanges the platform unionid for an app session. Success with a usable phone saves the
     * session and account, then finishes. Code 200 without a phone, or code -1, goes to the bind
     * path; any other code toasts the message.
     */
    private void loginByThirdParty() {
        // Without a unionid the flow stops with a retry toast, for QQ as well as WeChat.
        if (platformUserInfo.get("unionid") == null) {
            progressHud.dismiss();
            ToastHelper.showToast("登录失败，请重试");
            return;
        }
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("web", StartLoginPage.this.platform.equals("wechat") ? "wechat" : "qq");
        // webid here is always the unionid, whichever platform was used.
        map.put("webid", platformUserInfo.get("unionid"));
        ApiManager.getInstance().thirdPartyLogin(map, new ApiCallback<BasicInfo<NewLoginInfo>>() {
            @Override
            public void onSuccess(BasicInfo<NewLoginInfo> result) {
                progressHud.dismiss();
                // Stored before branching because goBindPhone reads it on the bind path.
                loginResult = result;
                try {
                    if (result.code == 200) {
                        if (TextUtils.isEmpty(result.data.original.user.mobile) ||
                                TextUtils.equals(result.data.original.user.mobile, "0")) {
                            // authMode is already MODE_BIND_PHONE from startUmengAuth, so this
                            // reaches goBindPhone, after a config fetch if needed.
                            startVerifyLogin(AppJumpHelper.MODE_BIND_PHONE, bindVerifyCallback);
                        } else {
                            LoginManager.saveLoginInfo(result.data.original.user.ddusername,
                                    result.data.original.user.id,
                                    result.data.original.access_token, StartLoginPage.this);
                            // The display name falls back to ddusername when webname is empty.
                            String name = result.data.original.user.webname;
                            if (TextUtils.isEmpty(name)) {
                                name = result.data.original.user.ddusername;
                            }
                            AccountHelper.addAccount(result.data.original.access_token, name,
                                    result.data.original.user.mobile, result.data.original.user.id,
                                    result.data.original.user.ddusername);
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.login_success));
                            StartLoginPage.this.finish();
                        }
                    } else if (result.code == -1) {
                        startVerifyLogin(AppJumpHelper.MODE_BIND_PHONE, bindVerifyCallback);
                    } else {
                        ToastHelper.showToast(result.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * Type "203" login for a mobile returned by a 50016 bind response. Success saves the session,
     * records the account and checks WeChat binding. Any other result closes the auth page and
     * toasts.
     */
    private void loginWithSmsCode(String mobile, String codeToken) {
        // Uses FlyVerify's CommonProgressDialog over the top activity; both callbacks dismiss it.
        CommonProgressDialog.showProgressDialog(CustomActivityManager.getInstance().getTopActivity());
        Map<String, String> map = new TreeMap<>();
        map.put("type", "203");
        map.put("code_token", codeToken);
        map.put("mobile", mobile);
        map.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        ApiManager.getInstance().verifyLogin(map, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> resultDecodeInfo) {
                CommonProgressDialog.dismissProgressDialog();
                if (resultDecodeInfo.code == 200) {
                    LoginManager.saveLoginInfo(resultDecodeInfo.data.user.ddusername,
                            resultDecodeInfo.data.user.id,
                            resultDecodeInfo.data.token, StartLoginPage.this);
                    String name = resultDecodeInfo.data.user.webname;
                    if (TextUtils.isEmpty(name)) {
                        name = resultDecodeInfo.data.user.ddusername;
                    }
                    AccountHelper.addAccount(resultDecodeInfo.data.token, name,
                            resultDecodeInfo.data.user.mobile,
                            resultDecodeInfo.data.user.id,
                            resultDecodeInfo.data.user.ddusername);
                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.login_success));
                    FlyVerify.finishOAuthPage();
                    BindingWeChat.checkWeChatBinding(StartLoginPage.this);
                } else {
                    FlyVerify.finishOAuthPage();
                    ToastHelper.showToast(resultDecodeInfo.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                CommonProgressDialog.dismissProgressDialog();
                FlyVerify.finishOAuthPage();
                ToastHelper.showToast(errorMsg);
            }
        });

    }

    /**
     * Type "204" bind after a 50017 response. It sends the same identity fields as bindByOneTap
     * plus the returned mobile and code token, and success saves the session and account, then
     * finishes this screen.
     */
    private void bindThirdPartyMobile(String mobile, String codeToken) {
        CommonProgressDialog.showProgressDialog(CustomActivityManager.getInstance().getTopActivity());
        Map<String, String> map = new TreeMap<>();
        map.put("type", "204");
        map.put("code_token", codeToken);
        map.put("mobile", mobile);
        map.put("webid", StartLoginPage.this.platform.equals("wechat") ? platformUserInfo.get("unionid") : platformUserInfo.get("uid"));
        map.put("webname", platformUserInfo.get("name"));
        map.put("webavatar", platformUserInfo.get("iconurl"));
        map.put("web", StartLoginPage.this.platform.equals("wechat") ? "wechat" : "qq");
        map.put("unionid", platformUserInfo.get("unionid"));
        map.put("area_code", SmsCodeHandler.COUNTRY_CODE);
        ApiManager.getInstance().verifyLogin(map, new ApiCallback<BasicInfo<SMSCodeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<SMSCodeInfo> resultDecodeInfo) {
                CommonProgressDialog.dismissProgressDialog();
                if (resultDecodeInfo.code == 200) {
                    LoginManager.saveLoginInfo(resultDecodeInfo.data.user.ddusername,
                            resultDecodeInfo.data.user.id,
                            resultDecodeInfo.data.token, StartLoginPage.this);
                    String name = resultDecodeInfo.data.user.webname;
                    if (TextUtils.isEmpty(name)) {
                        name = resultDecodeInfo.data.user.ddusername;
                    }
                    AccountHelper.addAccount(resultDecodeInfo.data.token, name,
                            resultDecodeInfo.data.user.mobile,
                            resultDecodeInfo.data.user.id,
                            resultDecodeInfo.data.user.ddusername);
                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.login_success));
                    FlyVerify.finishOAuthPage();
                    StartLoginPage.this.finish();
                } else {
                    FlyVerify.finishOAuthPage();
                    ToastHelper.showToast(resultDecodeInfo.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                CommonProgressDialog.dismissProgressDialog();
                FlyVerify.finishOAuthPage();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * Loads both URLs in one request that names its keys in a comma-separated list. Network
     * failure toasts for agreementAction, falls back for oneTapLoginAction as startVerifyLogin
     * would, and does nothing for bindAction.
     */
    private void fetchConfigAndProceed(int action) {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("name", "url_user_agreement,url_privacy_policy");
        ApiManager.getInstance().getConfiguration(map, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                progressHud.dismiss();
                // A non-200 meta code only toasts and leaves configInfo null, so the next tap
                // fetches again.
                if (result.meta.code == 200) {
                    configInfo = result.results;
                    switch (action) {
                        case agreementAction:
                            if (agreementType == 0) {
                                WebViewActivity.open(StartLoginPage.this, configInfo.url_user_agreement);
                            } else {
                                WebViewActivity.open(StartLoginPage.this, configInfo.url_privacy_policy);
                            }
                            break;
                        case oneTapLoginAction:
                            // Re-entering startVerifyLogin now that configInfo is set takes its
                            // loaded branch, so the call chain stops after one step.
                            if (authMode == AppJumpHelper.MODE_PHONE_LOGIN) {
                                startVerifyLogin(authMode, loginVerifyCallback);
                            } else {
                                startVerifyLogin(authMode, bindVerifyCallback);
                            }
                            break;
                        default:
                            break;

                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                switch (action) {
                    case agreementAction:
                        ToastHelper.showToast(errorMsg);
                        break;
                    case oneTapLoginAction:
                        if (authMode == AppJumpHelper.MODE_PHONE_LOGIN) {
                            LoginActivity.launch(StartLoginPage.this, 0);
                        } else {
                            // Without config, binding still goes through goBindPhone, which reads
                            // loginResult.
                            goBindPhone();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Logs in with the trimmed account and password. Code 200 without a usable phone sends the
     * user to BindPhoneActivity with platform "pwd" and no platform map. With a phone, it saves
     * the session and account, sets RESULT_OK and finishes.
     */
    private void loginWithPassword() {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("name", etAccount.getText().toString().trim());
        map.put("password", etPwd.getText().toString().trim());
        ApiManager.getInstance().passwordLogin(map, new ApiCallback<BasicInfo<NewLoginInfo>>() {
            @Override
            public void onSuccess(BasicInfo<NewLoginInfo> info) {
                progressHud.dismiss();
                try {
                    if (info.code == 200) {
                        if (TextUtils.isEmpty(info.data.original.user.mobile) ||
                                TextUtils.equals(info.data.original.user.mobile, "0")) {
                            // Request code 5 is watched by onActivityResult, which closes this
                            // screen when binding returns RESULT_OK.
                            BindPhoneActivity.startForLogin(StartLoginPage.this,
                                    5, "104", "pwd", info.data, null);
                        } else {
                            LoginManager.saveLoginInfo(info.data.original.user.ddusername,
                                    info.data.original.user.id,
                                    info.data.original.access_token, StartLoginPage.this);
                            String name = info.data.original.user.webname;
                            if (TextUtils.isEmpty(name)) {
                                name = info.data.original.user.ddusername;
                            }
                            AccountHelper.addAccount(info.data.original.access_token, name,
                                    info.data.original.user.mobile, info.data.original.user.id,
                                    info.data.original.user.ddusername);
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.login_success));
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        // Other codes show the message inline instead of as a toast; the next edit
                        // hides it.
                        tvErrorMsg.setText(info.msg);
                        tvErrorMsg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * Shared by both fields; only afterTextChanged acts.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: account "a" with an empty password keeps the button disabled, and typing
            // one password character enables it.
            pwdTv.setEnabled(etAccount.length() > 0 && etPwd.length() > 0);
            // Any edit clears a stale server error.
            tvErrorMsg.setVisibility(View.GONE);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        // Any logged-in event closes the verification page, whichever flow produced it.
        if (event.loggedIn) {
            FlyVerify.finishOAuthPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChange(ToggleState event) {
        // A true value hides the offline card and false shows it.
        cvNoNet.setVisibility(event.value ? View.GONE : View.VISIBLE);
    }
}
