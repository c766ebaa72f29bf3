/*
 * Handles the server's conflict replies after a WeChat bind attempt. launch passes the reply code
 * and the WeChat profile map as extras. onCreate reads them back, and showResultTitle then picks
 * the texts and decides whether the bind button shows. From here the user can log in with that
 * WeChat account, authorize a different WeChat account and retry the bind, skip, or close. Login,
 * a successful bind and skip set RESULT_OK so the caller also finishes, while close returns
 * without a result.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.register_login.entities.NewLoginInfoV2;
import com.blankj.utilcode.util.AppUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.BindingChangedEvent;
import unnamed.WechatBindEvent;
import unnamed.LoginManager;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class BindingWeChatResult extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.tv_binding)
    TextView tv_binding;

    /**
     * Holds the latest conflict code. It comes from the intent and is replaced when a retried bind
     * returns another conflict.
     */
    private int resultCode;

    /**
     * The map goes in as a Serializable extra, and the result comes back to the caller's
     * onActivityResult under requestCode.
     */
    public static void launch(Activity activity, int resultCode, HashMap<String, String> map, int requestCode) {
        Intent intent = new Intent(activity, BindingWeChatResult.class);
        intent.putExtra("code", resultCode);
        intent.putExtra("map", map);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Profile of the WeChat account authorized last. A new authorization replaces it only when the
     * new unionid differs.
     */
    private Map<String, String> wechatInfo;

    private boolean awaitingAuth = false;

    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A matching unionid means WeChat returned the account that was already tried. In that
            // case the user is told to switch accounts inside WeChat rather than sending the same
            // bind again.
            if (data.get("unionid").equals(wechatInfo.get("unionid"))) {
                progressHud.dismiss();
                ToastHelper.showToast("请在微信APP更换微信账号，再点击此按钮");
            } else {
                wechatInfo = data;
                bindWeChat(data);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            progressHud.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            progressHud.dismiss();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_wechat_result);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusViewById = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusViewById != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                statusViewById.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusViewById.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        progressHud.setCancellable(true);

        // Reads back the HashMap stored by launch. The code defaults to 0 when absent, and
        // showResultTitle then leaves the views unchanged.
        wechatInfo = (Map<String, String>) getIntent().getSerializableExtra("map");
        resultCode = getIntent().getIntExtra("code", 0);

        showResultTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the WeChat authorization: hide the progress HUD after a delay.
        if (awaitingAuth) {
            // Uses the same delayed HUD dismissal as BindingWeChat.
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

    private void showResultTitle() {
        // For 50025, tv_binding stays visible so the user can log in with this WeChat account. For
        // 50024 it is hidden, leaving only change, skip and close. Any other code leaves the views
        // as they are.
        if (resultCode == 50025) {
            title.setText("当前微信已被注册");
            title2.setText("是否绑定该账号");
            tv_binding.setVisibility(View.VISIBLE);
        } else if (resultCode == 50024) {
            title.setText("温馨提示");
            title2.setText("当前微信绑定其他账号，请更换微信号");
            tv_binding.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.tv_binding, R.id.iv_close, R.id.skipTv, R.id.ll_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.skipTv:
                // RESULT_OK makes BindingWeChat finish as well, unlike iv_close.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_binding:
                // Uses the stored profile directly, with no new authorization.
                loginWithWeChat(wechatInfo);
                break;
            case R.id.ll_change:
                // Clears the stored authorization first, so WeChat is asked again and can return a
                // different account.
                if (AppUtils.isAppInstalled("com.tencent.mm")) {
                    progressHud.show();
                    awaitingAuth = true;
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI umAPI = UMShareAPI.get(this);
                    umAPI.deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                    umAPI.setShareConfig(config);
                    umAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    ToastHelper.showToast("请先安装微信");
                }
                break;
        }
    }

    /**
     * Sends the same request as BindingWeChat.bindWeChatAccount, minus the web field. On 200 it
     * posts the events, shows the message and returns RESULT_OK. A new conflict code updates
     * resultCode and redraws the titles without leaving the screen.
     */
    private void bindWeChat(Map<String, String> map) {
        Map<String, String> param = new TreeMap<>();
        param.put("openid", map.get("unionid"));
        param.put("unionid", map.get("unionid"));
        param.put("webname", map.get("name"));
        param.put("avatar", map.get("iconurl"));
        ApiManager.getInstance().bindWeChatAccount(param, new ApiCallback<BasicResult<String>>() {

            @Override
            public void onSuccess(BasicResult<String> resp) {
                progressHud.dismiss();
                if (resp.meta.code == 200) {
                    EventBus.getDefault().post(new BindingChangedEvent());
                    EventBus.getDefault().post(new WechatBindEvent(false));
                    ToastHelper.showToast(resp.meta.msg);
                    BindingWeChatResult.this.setResult(RESULT_OK);
                    BindingWeChatResult.this.finish();
                } else if (resp.meta.code == 50024 || resp.meta.code == 50025) {
                    resultCode = resp.meta.code;
                    showResultTitle();
                } else {
                    ToastHelper.showToast(resp.meta.msg);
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
     * Sends the stored profile to the WeChat login endpoint with web set to wechat. On 200 it
     * saves the returned user name, id and access token through LoginManager before finishing with
     * RESULT_OK. Any other code only shows the message and keeps the screen open.
     */
    private void loginWithWeChat(Map<String, String> map) {
        progressHud.show();
        Map<String, String> param = new TreeMap<>();
        param.put("web", "wechat");
        param.put("openid", map.get("unionid"));
        param.put("unionid", map.get("unionid"));
        param.put("webname", map.get("name"));
        param.put("avatar", map.get("iconurl"));
        ApiManager.getInstance().loginWithWeChat(param, new ApiCallback<BasicResult<NewLoginInfoV2>>() {
            @Override
            public void onSuccess(BasicResult<NewLoginInfoV2> resp) {
                progressHud.dismiss();
                if (resp.meta.code == 200) {
                    EventBus.getDefault().post(new BindingChangedEvent());
                    EventBus.getDefault().post(new WechatBindEvent(false));
                    LoginManager.saveLoginInfo(resp.results.original.user.ddusername,
                            resp.results.original.user.id,
                            resp.results.original.access_token, BindingWeChatResult.this);
                    ToastHelper.showToast(resp.meta.msg);
                    BindingWeChatResult.this.setResult(RESULT_OK);
                    BindingWeChatResult.this.finish();
                } else {
                    ToastHelper.showToast(resp.meta.msg);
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
