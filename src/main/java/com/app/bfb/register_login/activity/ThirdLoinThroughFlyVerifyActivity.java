/*
 * Runs a QQ sign-in with no visible screen of its own and turns it into an app login. onCreate
 * starts the QQ authorization at once; its result lands in authInfo, and loginWithQq then sends
 * the QQ unionid to the third-party login API. Depending on the reply it either saves the session
 * and closes, or opens the bind-phone flow through handleLoginResult. onActivityResult forwards
 * every result to the share SDK so its authorization callback can arrive, and closes this page and
 * the FlyVerify authorization page on certain successful results.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.fly.verify.FlyVerify;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.register_login.entities.NewLoginInfo;
import com.app.bfb.user_setting.activity.BindPhoneActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AccountHelper;
import unnamed.LogUtils;
import unnamed.LoginManager;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class ThirdLoinThroughFlyVerifyActivity extends BaseActivity {


    public static void start(Activity from) {
        Intent intent = new Intent(from, ThirdLoinThroughFlyVerifyActivity.class);
        from.startActivity(intent);
        // Zero animations, so the switch to this helper page is not visible.
        from.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transparent status bar is set before super.onCreate, ahead of any view creation.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_loin_through_fly_verify);
        // Authorization begins right away; the layout only hosts the progress indicator.
        authQq();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK must see every activity result, or the QQ authorization listener is never
        // called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Codes 5 and 6 are the ones handleLoginResult uses for the bind-phone pages; on RESULT_OK
        // for any listed code, this page and the FlyVerify authorization page are both closed.
        if (requestCode == 0 || requestCode == 5 || requestCode == 6 || requestCode == 3 || requestCode == 8) {
            if (resultCode == RESULT_OK) {
                finish();
                FlyVerify.finishOAuthPage();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onSaveInstanceState(Bundle toSaveInstanceState) {
        super.onSaveInstanceState(toSaveInstanceState);
        UMShareAPI.get(this).onSaveInstanceState(toSaveInstanceState);
    }

    /**
     * User data returned by QQ authorization; it is null until onComplete runs and must hold
     * "unionid" before loginWithQq can proceed.
     */
    private Map<String, String> authInfo;

    /**
     * qq登录
     */
    private void authQq() {
        progressHud.show();
        UMShareConfig config = new UMShareConfig();
        // Asks the SDK to authorize first when fetching user info, so the callback map comes from
        // a fresh authorization.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.setShareConfig(config);
        umShareAPI.getPlatformInfo(ThirdLoinThroughFlyVerifyActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // The indicator is hidden once the QQ side takes over the screen; loginWithQq
                // shows it again.
                progressHud.dismiss();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                authInfo = map;
                loginWithQq();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // On error or cancel, this invisible page closes, so control returns to the screen
                // that started it.
                progressHud.dismiss();
                finish();
                LogUtils.log("------失败-------" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                progressHud.dismiss();
                finish();
                LogUtils.log("------取消了-------");
            }
        });
    }

    /**
     * qq快捷注册与登录
     */
    private void loginWithQq() {
        // The unionid is the only QQ identifier sent to the server, so without it the login cannot
        // be attempted.
        if (authInfo.get("unionid") == null) {
            progressHud.dismiss();
            ToastHelper.showToast("登录失败，请重试");
            return;
        }
        progressHud.show();
        // A TreeMap keeps the request keys in sorted order.
        Map<String, String> params = new TreeMap<>();
        params.put("web", "qq");
        params.put("webid", authInfo.get("unionid"));
        ApiManager.getInstance().thirdPartyLogin(params, new ApiCallback<BasicInfo<NewLoginInfo>>() {
            @Override
            public void onSuccess(BasicInfo<NewLoginInfo> me) {
                progressHud.dismiss();
                if (me.code == 200) {
                    // An empty mobile, or the value "0", means the account has no bound phone, so
                    // the page is closed and the bind-phone page is opened instead of logging in.
                    if (TextUtils.isEmpty(me.data.original.user.mobile) || TextUtils.equals(me.data.original.user.mobile, "0")) {
                        finish();
                        handleLoginResult(me);
                    } else {
                        // A phone is already bound: the session is saved and the login is
                        // complete.
                        LoginManager.saveLoginInfo(me.data.original.user.ddusername, me.data.original.user.id,
                                me.data.original.access_token, ThirdLoinThroughFlyVerifyActivity.this);
                        String name = me.data.original.user.webname;
                        // Falls back to the account username when the QQ nickname is empty, e.g.
                        // webname "" gives name = ddusername.
                        if (TextUtils.isEmpty(name)) {
                            name = me.data.original.user.ddusername;
                        }
                        String uid = me.data.original.user.id;
                        String account = me.data.original.user.ddusername;
                        // 保存账号记录
                        AccountHelper.addAccount(me.data.original.access_token, name, me.data.original.user.mobile, uid, account);
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.login_success));
                        FlyVerify.finishOAuthPage();
                        finish();
                    }
                } else if (me.code == -1) {
                    finish();
                    handleLoginResult(me);
                } else {
                    // Any other code only shows the server message and leaves the page open.
                    ToastHelper.showToast(me.msg);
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
     * Chooses the bind-phone variant from the login result; authInfo is passed on so the next page
     * can complete the QQ login.
     */
    private void handleLoginResult(BasicInfo<NewLoginInfo> result) {
        if (result.code == 200) {
            if (TextUtils.isEmpty(result.data.original.user.mobile) || TextUtils.equals(result.data.original.user.mobile, "0")) {
                // Code 200 with no bound phone: request code 5, passing the login data the server
                // returned.
                BindPhoneActivity.startForLogin(this, 5, "104", "qq", result.data, (HashMap<String, String>) authInfo);
            }
        } else if (result.code == -1) {
            // 第三方跳转绑定号码页
            BindPhoneActivity.startForPlatform(this, 6, "105", "qq", (HashMap<String, String>) authInfo, "1");
        }
    }


}
