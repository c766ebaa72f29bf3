/*
 * Runs an authorization flow. It reads "url" from the payload, shows the AlibcLogin screen, and
 * after a successful login opens TbAuthActivity with that url through CustomActivityManager. When
 * that activity returns, result code 0 shows its "DATA" extra as a toast; any other code shows the
 * success toast and posts an AuthSuccessEvent and an empty StringEvent. In both cases the
 * AlibcLogin session is then logged out. A failed login shows the failure toast and reports the
 * code and message.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.exception.ServerDataErrorException;
import com.app.bfb.web_view.TbAuthActivity;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

public class TbAuthCommand implements PageCommand {

    @Override
    public void execute(BaseActivity activity, JsonObject json) {
        try {
            // A missing "url" key makes get return null and getAsString throw, and the catch below
            // turns that into the data-error toast.
            final String url = json.get("url").getAsString();
            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {
                    // this::handleAuthResult refers to the anonymous callback's own private
                    // method, so the result handler lives inside the login callback.
                    CustomActivityManager.getInstance().startActivityForResult(activity.getIntent().getStringExtra("activityResultApi"), new Intent(activity, TbAuthActivity.class).putExtra("url", url), this::handleAuthResult);
                }

                private void handleAuthResult(ActivityResult result) {
                    // With result code 0 and no data intent, the toast is given null.
                    if (result.getResultCode() == 0) {
                        ToastHelper.showToast(result.getData() != null ? result.getData().getStringExtra("DATA") : null);
                    } else {
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_success));
                        EventBus.getDefault().post(new AuthSuccessEvent());
                        EventBus.getDefault().post(new StringEvent(""));
                    }
                    // Both logout callbacks are empty, so the logout outcome is ignored.
                    AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i, String s, String s1) {

                        }

                        @Override
                        public void onFailure(int i, String s) {

                        }
                    });
                }

                @Override
                public void onFailure(int i, String s) {
                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                    AuthFailureReporter.reportAuthFailure(i, s);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while reading the payload or starting the login reach here;
            // exceptions raised later inside the callbacks are outside this try.
            Logger.e(e, "");
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
            CrashReport.postCatchedException(new ServerDataErrorException(e));
        }
    }
}
