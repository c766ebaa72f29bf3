/*
 * Runs when AccountHelper reports a verification result. It shows the HUD of the activity reached
 * through BindMobileCallback and posts that activity's mobile to checkUserValid. On code 200 it
 * opens ValidSecurityAccountActivity with the returned alipayName and the same mobile. Other codes
 * and transport failures toast the message.
 */
package com.app.bfb.register_login.activity;

import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.register_login.entities.UserValidBean;

import java.util.Map;
import java.util.TreeMap;

import unnamed.AccountHelper;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.ToastHelper;

class ValidSecurityAccountCallback implements AccountHelper.VerifyCallback2 {
    final BindMobileCallback callback;

    ValidSecurityAccountCallback(BindMobileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success) {
        callback.activity.progressHud.show();

        Map<String, String> params = new TreeMap<>();
        params.put("phone", callback.activity.mobile);
        ApiManager.getInstance().checkUserValid(params, new ApiCallback<BasicInfo<UserValidBean>>() {
            @Override
            public void onSuccess(BasicInfo<UserValidBean> info) {
                // The HUD shown before the request is dismissed first in both reply paths, before
                // the result is handled.
                callback.activity.progressHud.dismiss();
                if (info.code == 200) {
                    ValidSecurityAccountActivity.start(callback.activity, info.data.alipayName, callback.activity.mobile, 0);
                } else {
                    ToastHelper.showToast(info.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                callback.activity.progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }
}
