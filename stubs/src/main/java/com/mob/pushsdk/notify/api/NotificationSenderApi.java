// Stand-in for MobTech MobPush (not served by Maven Central): posts one built notification.
package com.mob.pushsdk.notify.api;

import android.app.Notification;
import android.os.Bundle;

public interface NotificationSenderApi {
    /** extras carry the MobPushNotifyMessage under "msg" */
    void show(String tag, int id, Notification.Builder builder, Bundle extras);
}
