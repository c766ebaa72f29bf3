// Stand-in for MobTech MobPush (not served by Maven Central): building, showing and cancelling push notifications.
package com.mob.pushsdk.notify.api;

import android.app.Notification;

import com.mob.pushsdk.INotificationEmitter;
import com.mob.pushsdk.MobPushCustomNotification;
import com.mob.pushsdk.MobPushNotifyMessage;

public interface NotifierBackend {
    Notification.Builder buildNotification(MobPushNotifyMessage message, int requestCode);

    void showNotification(MobPushNotifyMessage message, int requestCode);

    void showCustomNotification(MobPushCustomNotification customNotification);

    void presentNotification(MobPushNotifyMessage message);

    void dispatchMessage(MobPushNotifyMessage message);

    INotificationEmitter getEmitter();

    void cancelNotification(String tag, int notifyId);

    void cancelByTag(String tag);

    void dismissNotification(int id);

    void dismissGroup(int groupId);

    void removeIds(int[] ids);

    void clearChannel(int channelId);

    void setChannelStyle(int channelId, int soundRes, int lightColorRes, int vibrateRes);
}
