// Stand-in for MobTech SMSSDK (not served by Maven Central): cn.smssdk.SMSSDK.
// There is no Mob SMS service in this build, so a verification-code request is answered, on the main
// thread, to every registered EventHandler with afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR,
// Throwable) as the SDK does when it cannot reach its service; the app then sends the code through its own
// server. No code is ever reported as sent.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            if (handler != null && !handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public static void getVerificationCode(String country, String phone) {
        Throwable error = new IllegalStateException("短信验证码发送失败：无法连接 Mob 短信服务 (no Mob SMS service in this build), +"
                + country + " " + phone);
        mainHandler.post(() -> {
            List<EventHandler> current;
            synchronized (handlers) {
                current = new ArrayList<>(handlers);
            }
            for (EventHandler handler : current) {
                handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error);
            }
        });
    }
}
