// Stand-in for MobTech FlyVerify one-tap login (not served by Maven Central): cn.fly.verify.FlyVerify.
// One-tap login needs the mobile operator's gateway reached through the SIM's mobile data and the FlyVerify
// service; neither is in this build, so preVerify and verify answer the caller's callback, on the main
// thread, with onFailure(VerifyException) as the SDK does with no SIM / mobile data, and the app falls back
// to its own login screens. No auth page is ever shown and no token is ever produced.
package cn.fly.verify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.UiSettings;

public class FlyVerify {

    private static final int CODE_NO_OPERATOR = -1;
    private static final String MSG_NO_OPERATOR =
            "一键登录不可用：未检测到可用的 SIM 卡/移动数据运营商网关 (no FlyVerify operator service in this build)";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static UiSettings uiSettings;
    private static Class<?> adapterClass;
    private static boolean autoFinishOAuthPage = true;

    private FlyVerify() {
    }

    /**
     * These three setters only store their value, and nothing in this stub reads it; FlyVerify
     * applies them to the auth page it shows.
     */
    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    /** The app's class that dresses up the auth page; it is only used while an auth page is shown. */
    public static void setAdapterClass(Class<?> adapter) {
        adapterClass = adapter;
    }

    public static void autoFinishOAuthPage(boolean autoFinish) {
        autoFinishOAuthPage = autoFinish;
    }

    public static void preVerify(OperationCallback<Void> callback) {
        mainHandler.post(() -> callback.onFailure(noOperator()));
    }

    public static void verify(VerifyCallback callback) {
        CustomUIRegister.clear();
        mainHandler.post(() -> callback.onFailure(noOperator()));
    }

    public static void verify(PageCallback pageCallback, GetTokenCallback tokenCallback) {
        CustomUIRegister.clear();
        mainHandler.post(() -> {
            pageCallback.pageCallback(CODE_NO_OPERATOR, MSG_NO_OPERATOR);
            tokenCallback.onFailure(noOperator());
        });
    }

    /** Closes the auth page; none is ever open in this build, so there is nothing to close. */
    public static void finishOAuthPage() {
    }

    /** The activity of the auth page while it is shown; never shown in this build, so null. */
    public static Activity getAuthPageActivity() {
        return null;
    }

    private static VerifyException noOperator() {
        return new VerifyException(CODE_NO_OPERATOR, MSG_NO_OPERATOR);
    }
}
