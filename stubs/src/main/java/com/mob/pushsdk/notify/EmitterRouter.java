// Stand-in for MobTech MobPush (not served by Maven Central): builds push notifications and posts,
// updates and cancels them through Android's NotificationManager (NotificationPresenter, or RepeatNotifier
// for a message that asks to be repeated); not while the user has switched the app's notifications off.
package com.mob.pushsdk.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.INotificationEmitter;
import com.mob.pushsdk.MobPushCustomNotification;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.core.log.PushLogger;
import com.mob.pushsdk.ack.AckRequester;
import com.mob.pushsdk.core.message.MessageReceiver;
import com.mob.pushsdk.core.message.MessageSender;
import com.mob.pushsdk.impl.NotificationGroups;
import com.mob.pushsdk.notify.api.PushNotifyState;
import com.mob.pushsdk.notify.display.NotificationPresenter;
import com.mob.pushsdk.notify.display.store.NotificationIdStore;
import com.mob.pushsdk.notify.repeat.RepeatNotifier;
import com.mob.pushsdk.pushcache.PushCache;
import com.mob.pushsdk.router.PushRouter;
import com.mob.pushsdk.util.MessagePicLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class EmitterRouter implements INotificationEmitter {
    private static final String DEFAULT_CHANNEL = "mobpush";
    private static final int STYLE_PROGRESS = 5;
    private static final EmitterRouter INSTANCE = new EmitterRouter();

    private volatile MobPushCustomNotification customNotification;
    private volatile String channelId = DEFAULT_CHANNEL;
    /** notification id of each posted message id, for updates */
    private final Map<String, Integer> idsByMessage = new ConcurrentHashMap<>();

    static EmitterRouter getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return MobSDK.getContext();
    }

    private static NotificationManager manager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void notify(MobPushNotifyMessage message) {
        boolean progress = message.getStyle() == STYLE_PROGRESS && !TextUtils.isEmpty(message.getProgressTaskId());
        showNotification(message, progress ? message.getProgressTaskId().hashCode() : PushNotifyState.incrementSequence());
    }

    @Override
    public void updateNotification(MobPushNotifyMessage message) {
        Integer id = message.getMessageId() == null ? null : idsByMessage.get(message.getMessageId());
        if (id == null) {
            notify(message);
        } else {
            showNotification(message, id);
        }
    }

    @Override
    public void cancelById(String tag, int notificationId) {
        manager().cancel(tag, notificationId);
        forget(notificationId);
    }

    void showNotification(MobPushNotifyMessage message, int requestCode) {
        Notification.Builder builder = buildNotification(message, requestCode);
        String tag = message.getMessageId();
        Bundle extras = new Bundle();
        extras.putSerializable("msg", message);
        if (NotificationIdStore.getInstance(context()).getTag(requestCode) == null) {
            PushNotifyState.addActiveCount(1);
        }
        NotificationIdStore.getInstance(context()).addId(requestCode, tag);
        if (tag != null) {
            idsByMessage.put(tag, requestCode);
        }
        PushCache.saveMessage(tag, message);
        if (!manager().areNotificationsEnabled()) {
            // the user switched the app's notifications off: Android would drop it
            Map<String, String> info = new HashMap<>();
            info.put("msg", "notifications are switched off");
            AckRequester.getInstance().report(message, info, 11);
        } else if (message.getRepeatTimes() > 0) {
            new RepeatNotifier(context(), message.getRepeatTimes(), message.getRepeatInterval()).show(tag, requestCode, builder, extras);
            AckRequester.getInstance().ackShown(message);
        } else {
            new NotificationPresenter(context()).show(tag, requestCode, builder, extras);
            AckRequester.getInstance().ackShown(message);
        }

        // tell the app's receivers a notification arrived
        Message msg = new Message();
        msg.setData(extras);
        MessageSender.getInstance().send(msg);
    }

    Notification.Builder buildNotification(MobPushNotifyMessage message, int requestCode) {
        Context context = context();
        MobPushCustomNotification custom = customNotification;
        if (custom != null) {
            Notification.Builder builder = custom.buildNotification(context, message);
            if (builder != null) {
                return builder;
            }
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannel(context);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        CharSequence appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(TextUtils.isEmpty(message.getTitle()) ? appName : message.getTitle())
                .setContentText(message.getContent())
                .setWhen(message.getTimestamp() > 0 ? message.getTimestamp() : System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true);
        // a tap goes to the push service first (MessageReceiver), which tells the app and opens it
        Intent open = new Intent(MessageReceiver.ACTION_OPENED).setPackage(context.getPackageName()).putExtra("msg", message);
        builder.setContentIntent(PendingIntent.getBroadcast(context, requestCode, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        Bitmap picture = MessagePicLoader.takePic(message.getMessageId());
        if (message.getStyle() == STYLE_PROGRESS) {
            builder.setProgress(100, message.getProgress(), false).setOnlyAlertOnce(true);
        } else if (picture != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        } else if (!TextUtils.isEmpty(message.getContent())) {
            builder.setStyle(new Notification.BigTextStyle().bigText(message.getContent()));
        }
        return builder;
    }

    private void ensureChannel(Context context) {
        NotificationManager manager = manager();
        if (manager.getNotificationChannel(channelId) == null) {
            CharSequence appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            manager.createNotificationChannel(new NotificationChannel(channelId, appName,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    void showCustomNotification(MobPushCustomNotification customNotification) {
        this.customNotification = customNotification;
        PushCache.setShowCuStatus(customNotification != null);
    }

    /** makes a channel with the given sound (raw res), light colour (color res) and vibration
     *  pattern (integer-array res, milliseconds) and posts the next notifications into it */
    void setChannelStyle(int channelStyleId, int soundRes, int lightColorRes, int vibrateRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PushLogger.getInstance().log("notification channels need Android 8");
            return;
        }
        Context context = context();
        String id = DEFAULT_CHANNEL + "_" + channelStyleId;
        CharSequence appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        NotificationChannel channel = new NotificationChannel(id, appName, NotificationManager.IMPORTANCE_DEFAULT);
        if (soundRes > 0) {
            channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundRes),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        }
        if (lightColorRes > 0) {
            channel.enableLights(true);
            channel.setLightColor(context.getColor(lightColorRes));
        }
        if (vibrateRes > 0) {
            int[] values = context.getResources().getIntArray(vibrateRes);
            long[] pattern = new long[values.length];
            for (int i = 0; i < values.length; i++) {
                pattern[i] = values[i];
            }
            channel.enableVibration(true);
            channel.setVibrationPattern(pattern);
        }
        manager().createNotificationChannel(channel);
        channelId = id;
    }

    void clearChannel(int channelStyleId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String id = DEFAULT_CHANNEL + "_" + channelStyleId;
        manager().deleteNotificationChannel(id);
        if (id.equals(channelId)) {
            channelId = DEFAULT_CHANNEL;
        }
    }

    void cancelByTag(String tag) {
        List<Integer> ids = NotificationGroups.tagNotificationIds.remove(tag);
        if (ids != null) {
            for (int id : ids) {
                cancelById(tag, id);
            }
        }
        // stops a repeating notification of this tag
        PushRouter.getInstance().route(tag);
    }

    void dismissNotification(int id) {
        String tag = NotificationIdStore.getInstance(context()).getTag(id);
        cancelById(TextUtils.isEmpty(tag) ? null : tag, id);
    }

    /** cancels the shown notifications of the group (group key: the group id as text) */
    void dismissGroup(int groupId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String group = String.valueOf(groupId);
        for (StatusBarNotification shown : manager().getActiveNotifications()) {
            if (group.equals(shown.getNotification().getGroup())) {
                cancelById(shown.getTag(), shown.getId());
            }
        }
    }

    /** the badge number is put on the notifications only while enabled */
    void setEnabled(boolean enabled) {
        PushNotifyState.getInstance().setEnabled(enabled);
    }

    void clearAll() {
        NotificationIdStore store = NotificationIdStore.getInstance(context());
        Map<Integer, String> posted = store.getIds();
        int[] ids = new int[posted.size()];
        int i = 0;
        for (Map.Entry<Integer, String> entry : posted.entrySet()) {
            manager().cancel(TextUtils.isEmpty(entry.getValue()) ? null : entry.getValue(), entry.getKey());
            ids[i++] = entry.getKey();
        }
        store.removeIds(ids);
        idsByMessage.clear();
        NotificationGroups.tagNotificationIds.clear();
        PushNotifyState.setActiveCount(0);
    }

    private void forget(int id) {
        NotificationIdStore store = NotificationIdStore.getInstance(context());
        if (store.getTag(id) != null) {
            store.removeIds(new int[]{id});
            if (PushNotifyState.getActiveCount() > 0) {
                PushNotifyState.decrementActiveCount();
            }
        }
    }
}
