// Stand-in for MobTech MobPush (not served by Maven Central): badge count and the last step before a notification is posted.
package com.mob.pushsdk.notify;

import android.app.Notification;

import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.notify.api.PushNotifyState;

final class ActionRouter {
    private static final ActionRouter INSTANCE = new ActionRouter();

    static ActionRouter getInstance() {
        return INSTANCE;
    }

    void setCount(int count) {
        PushNotifyState.setActiveCount(count);
    }

    /** builds the notification (with the badge number when the badge is enabled) and hands it over */
    void postWithCallback(Notification.Builder builder, MobPushCallback<Notification> callback) {
        if (PushNotifyState.getInstance().isEnabled()) {
            builder.setNumber(PushNotifyState.getActiveCount());
        }
        callback.onCallback(builder.build());
    }
}
