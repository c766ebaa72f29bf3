// Stand-in for MobTech MobPush (not served by Maven Central): badge and posting actions of the notification facade.
package com.mob.pushsdk.notify.api;

import android.app.Notification;

import com.mob.pushsdk.MobPushCallback;

public interface NotificationActions {
    void setEnabled(boolean enabled);

    void setCount(int count);

    void clearAll();

    void postWithCallback(Notification.Builder builder, MobPushCallback<Notification> callback);
}
