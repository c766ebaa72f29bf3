/*
 * Stores and clears login state: saveLoginInfo wipes old preferences before handing new
 * credentials to LoginChecker, and both login and logout set the crash reporter's user id and post
 * a LoginStateEvent on EventBus. logout also refreshes push and signs out of the trade SDK.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.base.MainApplication;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

public class LoginManager {

    public static void saveLoginInfo(String userName, String uid, String accessToken, Context context) {
        // Clearing first also drops the stored third-party authorization entries, so values from a
        // previous account are removed before the new ones are saved.
        clearLoginInfo(context);
        LoginChecker.saveCredentials(accessToken, uid, userName);
        if (!TextUtils.isEmpty(uid)) {
            CrashReport.setUserId(uid);
        } else {
            // Without a uid the device id is used, so crash reports still carry an identifier.
            CrashReport.setUserId(SystemUtils.getDeviceId());
        }
        EventBus.getDefault().post(new LoginStateEvent(true));
    }

    public static void clearLoginInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("info", Context.MODE_PRIVATE).edit();
        editor.remove(MainApplication.userName);
        editor.remove(MainApplication.uid);
        editor.remove(MainApplication.accessToken);
        editor.remove("open_tb");
        editor.remove("tb_nick");
        editor.remove("tb_auth_time");
        editor.remove("tb_buy_auth");
        editor.remove("tb_share_auth");
        editor.remove("tb_share_auth_toast");
        // apply writes to disk asynchronously; the in-memory preferences change at once.
        editor.apply();
    }

    public static void logout(Context context) {
        LoginManager.clearLoginInfo(context);
        //重置当前登录状态
        EventBus.getDefault().post(new LoginStateEvent(false));
        CrashReport.setUserId(SystemUtils.getDeviceId());
        // 重新刷新一下推送
        PushHelper.refreshPush(context);

        // Both callbacks are empty, so the outcome of this sign-out is ignored.
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }
}
