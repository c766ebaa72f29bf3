/*
 * Handles a BasicResult reply for InputSmsCodeActivity, using that activity's progress HUD, inline
 * error label and launch intent. On meta code 200 it reads the NewLoginInfo stored in the intent
 * under "DATA", saves the session through LoginManager and AccountHelper, shows a success toast
 * and finishes the activity with RESULT_OK. Any other code keeps the screen open and shows the
 * server message in the label. A transport failure only hides the HUD and toasts the message.
 */
package com.app.bfb.register_login.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.register_login.entities.NewLoginInfo;

import unnamed.AccountHelper;
import unnamed.ApiCallback;
import unnamed.LoginManager;
import unnamed.ToastHelper;

class BindMobileCallback implements ApiCallback<BasicResult<String>> {
    /**
     * Package-visible so ValidSecurityAccountCallback can reach the same activity through this
     * callback.
     */
    final InputSmsCodeActivity activity;

    BindMobileCallback(InputSmsCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BasicResult<String> info) {
        // The HUD is dismissed before the code is checked, so it comes down on both the success
        // and the error path.
        activity.progressHud.dismiss();
        if (info.meta.code == 200) {
            activity.tvErrorMsg.setVisibility(View.GONE);
            NewLoginInfo loginInfo = activity.getIntent().getParcelableExtra("DATA");
            LoginManager.saveLoginInfo(
                    loginInfo.original.user.ddusername,
                    loginInfo.original.user.id,
                    loginInfo.original.access_token, activity);
            // The display name falls back to ddusername when webname is null or empty, because
            // TextUtils.isEmpty covers both cases.
            String webname = loginInfo.original.user.webname;
            if (TextUtils.isEmpty(webname)) {
                webname = loginInfo.original.user.ddusername;
            }
            AccountHelper.addAccount(loginInfo.original.access_token, webname,
                    loginInfo.original.user.mobile, loginInfo.original.user.id,
                    loginInfo.original.user.ddusername);

            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.login_success));
            // RESULT_OK tells the screen that started this one to close as well; LoginActivity
            // finishes itself on RESULT_OK for request codes 1 to 3.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // A non-200 reply leaves the activity open so the user can try again, with the message
            // shown inline rather than as a toast.
            activity.tvErrorMsg.setText(info.meta.msg);
            activity.tvErrorMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String msg) {
        activity.progressHud.dismiss();
        ToastHelper.showToast(msg);
    }
}
