/*
 * Handles MobPush callbacks and turns them into EventBus events or screen launches. Custom
 * messages with a fixed text post a BoolValueHolder, and other custom messages are parsed as
 * CustomMessage JSON to detect a successful "tb_auth" event. Notifications carry a "schemeData"
 * JSON extra that parsePushInfo turns into PushInfo. On arrival it may post a BooleanHolder, and
 * on tap it opens MiddlePage. Tag and alias callbacks are only logged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.bfb.activity.MiddlePage;
import com.app.bfb.exception.ServerDataErrorException;
import com.app.bfb.push.entities.CustomMessage;
import com.app.bfb.push.entities.PushInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.google.gson.reflect.TypeToken;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PushReceiver implements MobPushReceiver {

    @Override
    public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {
        Logger.i("----------onCustomMessageReceive----------" + message);
        //接收自定义消息的回调方法
        String content = message.getContent();
        if (content != null) {
            // An exact match on the plain text posts the event and skips JSON parsing.
            if (content.equals("有新爆款推送")) {
                EventBus.getDefault().post(new BoolValueHolder(true));
            } else {
                try {
                    Type type = new TypeToken<CustomMessage>() {}.getType();
                    CustomMessage customMessage = GsonProvider.getGson().fromJson(content, type);
                    // Posts only when the event name is "tb_auth" and isSuccess holds. Other
                    // events are ignored.
                    if (TextUtils.equals(customMessage.event, "tb_auth") && customMessage.isSuccess()) {
                        EventBus.getDefault().post(new TbAuthCompletedEvent());
                    }
                } catch (Exception e) {
                    // Bad JSON is logged and reported to the crash service, wrapped in
                    // ServerDataErrorException.
                    Logger.e(e, "推送透传消息json解析出错");
                    CrashReport.postCatchedException(new ServerDataErrorException(e));
                }
            }
        }
    }

    @Override
    public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
        Logger.i("----------onNotifyMessageReceive----------" + message);
        //接收通知消息的回调方法
        PushInfo pushInfo = null;
        try {
            // A missing extras map or bad JSON throws here and is swallowed, so pushInfo stays
            // null and nothing is posted.
            HashMap<String, String> extrasMap = message.getExtrasMap();
            String schemeData = extrasMap.get("schemeData");
            pushInfo = parsePushInfo(schemeData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pushInfo != null) {
            // Only a show_dot value of exactly 1 posts the event.
            if (pushInfo.show_dot == 1) {
                EventBus.getDefault().post(new BooleanHolder(true));
            }
        }
    }

    @Override
    public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
        Logger.i("----------onNotifyMessageOpenedReceive----------" + message);
        // A null extras map passes null on to openPushTarget, where parsing or later use ends in
        // the fallback.
        openPushTarget(context, message.getExtrasMap() == null ? null : message.getExtrasMap().get("schemeData"));
    }

    @Override
    public void onTagsCallback(Context context, String[] strings, int newOpCode, int errorCode) {
        Logger.i("operation = " + newOpCode + ", errorCode = " + errorCode + ", data = " + Arrays.toString(strings));
    }

    @Override
    public void onAliasCallback(Context context, String alias, int newOpCode, int errorCode) {
        Logger.i("operation = " + newOpCode + ", errorCode = " + errorCode + ", data = " + alias);
    }

    /**
     * Any exception from parsing, starting MiddlePage or tracking opens MainActivity instead, so a
     * tap always leads to some screen.
     */
    private void openPushTarget(Context context, String value) {
        try {
            PushInfo pushInfo = parsePushInfo(value);
            MiddlePage.start(context, pushInfo);
            EventTracker.trackEventWithParam("Notification-Push", "Tab-Push", String.valueOf(pushInfo.push_type));
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(context, MainActivity.class);
            // The receiver's context need not be an Activity, and Android needs NEW_TASK to start
            // an activity from such a context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Parses the JSON with the shared Gson and passes exceptions to the caller. Each caller
     * catches them.
     */
    private static PushInfo parsePushInfo(String schemeData) {
        Type type = new TypeToken<PushInfo>() {}.getType();
        return GsonProvider.getGson().<PushInfo>fromJson(schemeData, type);
    }
}
