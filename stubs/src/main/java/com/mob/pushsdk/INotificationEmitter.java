// Stand-in for MobTech MobPush (not served by Maven Central): posts, updates and cancels push notifications.
package com.mob.pushsdk;

public interface INotificationEmitter {
    void notify(MobPushNotifyMessage message);

    void updateNotification(MobPushNotifyMessage message);

    void cancelById(String tag, int notificationId);
}
