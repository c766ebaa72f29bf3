/*
 * Posts notifications built by the SDK to the system NotificationManager. show builds a
 * Notification and passes the builder through the facade's postWithCallback. Inside the callback
 * it takes the resulting Notification, or rebuilds one if none is given, and picks an id. For
 * style-5 messages on API 36 and above it also checks and records progress, then notifies under
 * the given tag. Any failure in that callback, including a rejected progress value, is reported to
 * AckRequester with code 11 instead of being shown.
 */
package com.mob.pushsdk.notify.display;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.ack.AckRequester;
import com.mob.pushsdk.core.log.PushLogger;
import com.mob.pushsdk.impl.NotificationGroups;
import com.mob.pushsdk.notify.NotificationFacade;
import com.mob.pushsdk.notify.api.NotificationSenderApi;
import com.mob.pushsdk.pushcache.PushCache;
import com.mob.pushsdk.util.CollectionUtils;
import com.mob.pushsdk.util.EmptyChecker;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationPresenter implements NotificationSenderApi {
    /**
     * Obtained once from the constructor's context; it is protected so that subclasses post
     * through the same manager.
     */
    protected NotificationManager notificationManager;

    public NotificationPresenter(Context context) {
        notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void show(final String tag, final int id, Notification.Builder builder, final Bundle extras) {
        if (EmptyChecker.isNotEmpty(builder)) {
            applyGroup(builder, "");
            // The array holder lets the anonymous callback replace the Notification; it starts
            // with a build made before the callback runs.
            final Notification[] holder = {builder.build()};
            NotificationFacade.getInstance().postWithCallback(builder, new MobPushCallback<Notification>() {
                @Override
                public void onCallback(Notification ins) {
                    applyAndNotify(ins);
                }

                public void applyAndNotify(Notification ins) {
                    // If the callback passes null, the builder is built again rather than the
                    // earlier build being reused.
                    if (EmptyChecker.isEmpty(ins)) {
                        holder[0] = builder.build();
                    } else {
                        holder[0] = ins;
                    }
                    try {
                        MobPushNotifyMessage msg = ResHelper.forceCast(extras.getSerializable("msg"), null);
                        // The message is read back from the extras under the key msg. Style 5 is
                        // passed as the progress flag, so such notifications keep their given id.
                        int nid = resolveSlot(tag, id, msg.getStyle() == 5);
                        PushLogger.getInstance().log("noty tg:" + tag + "" + nid);
                        // The order matters: the check runs before notify, so a lower progress
                        // aborts the post, and the new progress is saved only after a successful
                        // notify.
                        checkProgress(msg);
                        notificationManager.notify(tag, nid, holder[0]);
                        recordProgress(msg);
                    } catch (Throwable t) {
                        PushLogger.getInstance().debug(t);
                        try {
                            MobPushNotifyMessage msg = ResHelper.forceCast(extras.getSerializable("msg"), null);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("msg", "Normal Notify:" + t);
                            AckRequester.getInstance().report(msg, map, 11);

                        } catch (Throwable t1) {
                            PushLogger.getInstance().debug(t1);
                        }
                    }
                }
            });
        }
    }

    private void recordProgress(MobPushNotifyMessage msg) {
        if (Build.VERSION.SDK_INT >= 36) {
            if (5 == msg.getStyle()) {
                PushCache.saveProgress(msg.getProgressTaskId(), msg.getProgress());
            }
        }
    }

    private void checkProgress(MobPushNotifyMessage msg) {
        if (Build.VERSION.SDK_INT >= 36) {
            if (5 == msg.getStyle()) {
                if (msg.getProgress() < PushCache.getProgress(msg.getProgressTaskId())) {
                    // Thrown as an Error so that it reaches the caller's Throwable catch and gets
                    // reported; equal progress passes. Example: with 40 saved, a new value of 30
                    // throws, while 40 or 55 is posted.
                    throw new Error("current progress is less than the displayed progress");
                }
            }
        }
    }

    /**
     * Sets the group only when grouping is enabled in PushCache, the key is non-empty and the
     * platform is API 20 or higher; otherwise the builder is left unchanged.
     */
    protected void applyGroup(Notification.Builder builder, String groupKey) {
        if (!PushCache.isGroupEnabled()) {
            return;
        }

        if (EmptyChecker.isEmpty(builder) || TextUtils.isEmpty(groupKey)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 20) {
            builder.setGroup(groupKey);
        }
    }

    // progress notifications keep their id; others under a known tag take the next slot
    private int resolveSlot(String groupKey, int nid, boolean isProgressNotify) {
        // Example: the first call for tag A with id 7 stores [7] and returns 7. The next call for
        // A returns 1 and stores [7, 1], then the one after returns 2 and stores [7, 1, 2], so
        // later ids come from the list size, not from the given id.
        if (isProgressNotify) {
            return nid;
        }

        List<Integer> nids = new ArrayList<Integer>();
        if (!CollectionUtils.isEmpty(NotificationGroups.tagNotificationIds) &&
                (NotificationGroups.tagNotificationIds.containsKey(groupKey))) {
            List<Integer> orderIds = NotificationGroups.tagNotificationIds.get(groupKey);
            if (CollectionUtils.isEmpty(orderIds)) {
                orderIds = new ArrayList<Integer>();
            }
            nid = orderIds.size();
            orderIds.add(orderIds.size());
            NotificationGroups.tagNotificationIds.put(groupKey, orderIds);
        } else {
            nids.add(nid);
            NotificationGroups.tagNotificationIds.put(groupKey, nids);
        }
        return nid;
    }

}
