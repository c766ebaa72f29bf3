// Stand-in for MobTech MobPush (not served by Maven Central): opens what a tapped push message points at.
package com.mob.pushsdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushInAppMessage;
import com.mob.pushsdk.core.log.Logger2;

import java.util.Map;

public class ClickActionHandler {

    /** the app's launch intent carrying the message extras (e.g. "schemeData"); null if the app has no launcher */
    public static Intent buildLaunchIntent(Context context, Map<String, String> extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return null;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putExtras(intent, extras);
        return intent;
    }

    /** a notification shown as an in-app banner was tapped: open the app as the notification would */
    public static void handleNotifyClick(MobPushInAppMessage message) {
        Context context = MobSDK.getContext();
        Intent intent = buildLaunchIntent(context, message.getExtrasMap());
        if (intent == null) {
            Logger2.getInstance().debug("no launch activity for %s", context.getPackageName());
            return;
        }
        context.startActivity(intent);
    }

    /** opens a link (deeplink) of a message, in app pkg when given */
    public static void openLink(Intent intent, MobPushInAppMessage message, Map<String, String> extras, String pkg, int source) {
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        putExtras(intent, extras);
        try {
            MobSDK.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.getInstance().debug("no app opens %s (message %s, source %d)", intent.getData(), message.getMessageId(), source);
        }
    }

    private static void putExtras(Intent intent, Map<String, String> extras) {
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
    }
}
