// Stand-in for MobTech MobPush (not served by Maven Central): lets the app build the notification for a push message itself.
package com.mob.pushsdk;

import android.app.Notification;
import android.content.Context;

public interface MobPushCustomNotification {
    /** @return the builder to post, or null to use the default notification */
    Notification.Builder buildNotification(Context context, MobPushNotifyMessage message);
}
