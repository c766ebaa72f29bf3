/*
 * Shows whether Taobao authorisation is still needed and starts it on request. loadAuthState()
 * asks the server and stores the auth parameter in authParam, where null means authorised, and
 * updates the status label. Tapping the Taobao row opens the Alibc login only while authParam is
 * non-null. A successful login opens TbAuthActivity for a result. onActivityResult reports success
 * with a toast and an AuthSuccessEvent, reloads the state, and logs out of the Alibc session in
 * both the success and failure cases.
 */
package com.app.bfb.user_setting.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.user_setting.entities.TaoAuthInfo;
import com.app.bfb.web_view.TbAuthActivity;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AuthFailureReporter;
import unnamed.AuthSuccessEvent;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 授权管理：查看淘宝授权状态；未授权时（服务端给出授权参数）可去淘宝授权
 */
public class AccreditManagement extends BaseActivity {

    /**
     * Request code matched in onActivityResult to recognise the TbAuthActivity result.
     */
    private static final int REQUEST_TB_AUTH = 1;

    private TextView tvTaobaoState;
    /**
     * Null until a successful load returns a parameter. While it is null, for example before
     * loading finishes or after a failed load, tapping the row does nothing.
     */
    private String authParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit_management);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // Adds the title bar; this must come after setContentView.
        setupTitleBar(true, "授权管理", false, false);
        tvTaobaoState = findViewById(R.id.tv_taobao_state);
        findViewById(R.id.ll_taobao).setOnClickListener(v -> authorizeTaobao());
        loadAuthState();
    }

    /**
     * Shows the progress HUD, and every callback path dismisses it again. On a server error or
     * failure the previous authParam and label are left as they were.
     */
    private void loadAuthState() {
        progressHud.show();
        ApiManager.getInstance().getTaoAuthInfo(new ApiCallback<BasicInfo<TaoAuthInfo>>() {
            @Override
            public void onSuccess(BasicInfo<TaoAuthInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    // 服务端给出授权参数（special/relation）即表示还需要授权
                    if (!TextUtils.isEmpty(result.data.special)) {
                        // special wins when both are present; relation is used only when special
                        // is empty.
                        authParam = result.data.special;
                    } else if (!TextUtils.isEmpty(result.data.relation)) {
                        authParam = result.data.relation;
                    } else {
                        // Neither value means nothing is left to authorise, so the label reads 已授权
                        // and taps are ignored.
                        authParam = null;
                    }
                    tvTaobaoState.setText(authParam == null ? "已授权" : "去授权");
                    // The label's selected state is true only when already authorised, which lets
                    // the layout style the two states differently.
                    tvTaobaoState.setSelected(authParam == null);
                } else {
                    // Any code other than 200 only shows the server's message.
                    ToastHelper.showToast(result.msg);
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
     * Requires a Taobao login before the authorisation page, which is opened with the stored
     * authParam.
     */
    private void authorizeTaobao() {
        if (authParam == null) {
            return;
        }
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String nickName) {
                TbAuthActivity.start(AccreditManagement.this, authParam, REQUEST_TB_AUTH);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Shows a generic failure toast and passes the Alibc code and message to
                // AuthFailureReporter.
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                AuthFailureReporter.reportAuthFailure(code, msg);
            }
        });
    }

    /**
     * Only REQUEST_TB_AUTH is handled here; other request codes fall through to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TB_AUTH) {
            // On success the state is reloaded, so the label should switch to 已授权 once the server
            // no longer returns a parameter.
            if (resultCode == RESULT_OK) {
                ToastHelper.showToast(getString(R.string.auth_success));
                EventBus.getDefault().post(new AuthSuccessEvent());
                loadAuthState();
            } else {
                // A failed or cancelled result shows the "DATA" extra, or a null message when no
                // Intent came back.
                ToastHelper.showToast(data == null ? null : data.getStringExtra("DATA"));
            }
            // Logs out after every authorisation attempt, whether it succeeded or not; the
            // callbacks are left empty on purpose.
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String nickName) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }
}
