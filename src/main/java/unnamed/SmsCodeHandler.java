package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * Receives the result of {@code SMSSDK.getVerificationCode} for a screen and hands it to the screen on
 * the main thread: sent, or failed (the screen then asks the app's own server to send the code).
 * Register it with {@code SMSSDK.registerEventHandler} while the screen is shown.
 */
public class SmsCodeHandler extends EventHandler {
    /** The country calling code (without "+") of the phone numbers entered; chosen on the area screen. */
    public static String COUNTRY_CODE = "86";

    private final Context context;
    private final SmsCodeListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface SmsCodeListener {
        /** The verification code was sent. */
        void onSuccess();

        /** The code could not be sent through the SMS service. */
        void onFailure();
    }

    public SmsCodeHandler(Context context, SmsCodeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        if (event != SMSSDK.EVENT_GET_VERIFICATION_CODE) {
            return;
        }
        if (data instanceof Throwable) {
            LogUtils.log("SMS verification code not sent: " + ((Throwable) data).getMessage());
        }
        final boolean sent = result == SMSSDK.RESULT_COMPLETE;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || isScreenGone()) {
                    return;
                }
                if (sent) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        });
    }

    private boolean isScreenGone() {
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
