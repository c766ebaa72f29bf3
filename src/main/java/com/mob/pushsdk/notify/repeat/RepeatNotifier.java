/*
 * Shows a push notification and posts it again on a timer until the repeat count kept in PushCache
 * for its tag reaches maxRepeatTimes. show stores the tag, id and builder in fields, posts the
 * first copy on a TaskExecutor task and queues a main-looper message whose what is repeatWhat. The
 * handler passes that message to repeatNotify, which re-posts, counts, reports the event and
 * queues the next message. A PushRouter callback registered under the tag clears the fields and
 * any queued message. Each call to show overwrites the fields, so an instance tracks one
 * notification at a time.
 */
package com.mob.pushsdk.notify.repeat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.base.log.PushLog;
import com.mob.pushsdk.base.task.ResponseCallback;
import com.mob.pushsdk.base.task.TaskExecutor;
import com.mob.pushsdk.notify.NotificationFacade;
import com.mob.pushsdk.notify.api.NotificationSenderApi;
import com.mob.pushsdk.pushcache.PushCache;
import com.mob.pushsdk.ack.AckRequester;
import com.mob.pushsdk.router.PushRouter;
import com.mob.pushsdk.utils.CollectionUtils;
import com.mob.pushsdk.utils.EmptyChecker;
import com.mob.tools.utils.ResHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepeatNotifier implements NotificationSenderApi {

    /**
     * Used both to cancel and to re-post, so each repeat replaces the earlier notification under
     * the same tag and id.
     */
    private final NotificationManager notificationManager;
    private final int maxRepeatTimes;
    private final int repeatIntervalSeconds;
    private String tag;
    private int notificationId;
    private Notification.Builder builder;

    /**
     * The cast keeps only the low 32 bits of the clock value; the number serves as the what code
     * that marks this instance's queued messages, so handler checks and removals touch only them.
     */
    public int repeatWhat = (int) System.currentTimeMillis();

    public RepeatNotifier(Context context, int maxRepeatTimes, int repeatIntervalSeconds) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.maxRepeatTimes = maxRepeatTimes;
        this.repeatIntervalSeconds = repeatIntervalSeconds;
    }

    /**
     * Runs on the main looper, but repeatNotify moves the work back onto TaskExecutor. Once the
     * cancel callback sets builder to null, a message that still arrives stops here and the chain
     * ends.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (repeatWhat == msg.what) {
                PushLog.getInstance().debug("onTime");
                if (EmptyChecker.isNull(builder)) return false;
                repeatNotify();
            }
            return false;
        }
    });

    /**
     * The order matters: cancel, re-post with a fresh timestamp, increase the count, report, then
     * read the updated state to decide on the next round. Cancelling first makes the notification
     * appear anew rather than updating silently in place.
     */
    private void repeatNotify() {
        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void run() {
                PushLog.getInstance().debug("onTimeDeal");
                notificationManager.cancel(tag, notificationId);
                if (EmptyChecker.isNotNull(builder)) {
                    builder.setWhen(System.currentTimeMillis());
                    postNotification(tag, notificationId, builder, PushCache.getMessage(tag));
                    PushCache.increaseRepeatCount(tag);
                    reportNotifyEvent(PushCache.getMessage(tag));

                    // the second "_"-separated part of the state is the repeat count
                    String state = PushCache.getRepeatState(tag);
                    // With no stored state nothing is rescheduled, so the repeats stop.
                    if (!TextUtils.isEmpty(state)) {
                        // Example with maxRepeatTimes 3: a count of 2 after the increase queues
                        // another round, while a count of 3 clears the state and ends the chain.
                        if (Integer.parseInt(state.split("_")[1]) >= maxRepeatTimes) {
                            PushLog.getInstance().debug("");
                            PushCache.clearRepeatState(tag);
                        } else if (Integer.parseInt(state.split("_")[1]) < maxRepeatTimes) {
                            // Multiplying by 1000L does the arithmetic in long, so a large
                            // interval in seconds cannot overflow int before it is turned into
                            // milliseconds.
                            handler.sendEmptyMessageDelayed(repeatWhat, repeatIntervalSeconds * 1000L);
                        } else {
                            PushLog.getInstance().debug("less repeatTimes");
                        }
                    }
                } else {
                    PushLog.getInstance().debug("bd null");
                }
            }
        });
    }

    @Override
    public void show(final String tag, final int id, final Notification.Builder builder, final Bundle bundle) {

        // The fields are set before the background task starts, so the handler and repeatNotify
        // can find the notification once the first delayed message arrives.
        this.tag = tag;
        this.notificationId = id;
        this.builder = builder;

        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void run() {

                String state = PushCache.getRepeatState(tag);
                MobPushNotifyMessage message = ResHelper.forceCast(bundle.getSerializable("msg"), null);
                int count = 0;
                // Stored state means earlier showings already counted toward the limit, so
                // counting resumes from the stored value instead of from zero.
                if (!TextUtils.isEmpty(state)) {
                    int upCount = Integer.parseInt(state.split("_")[1]);
                    // If the limit is already reached, the state is cleared and this call posts
                    // nothing and queues no repeat.
                    if (upCount >= maxRepeatTimes) {
                        PushCache.clearRepeatState(tag);
                        return;
                    }
                    count = upCount;
                    postNotification(tag, id, builder,  message);
                    PushCache.increaseRepeatCount(tag);
                    count++;
                } else {
                    postNotification(tag, id, builder, message);
                    PushCache.increaseRepeatCount(tag);
                    count++;
                }
                // Example with maxRepeatTimes 3: a stored count of 1 becomes 2 after posting, so a
                // repeat is queued; with no stored state count is 1, and a repeat is queued
                // whenever maxRepeatTimes is at least 1.
                if (count > maxRepeatTimes) {
                    PushLog.getInstance().debug("less repeatTimes");
                } else {
                    handler.sendEmptyMessageDelayed(repeatWhat, repeatIntervalSeconds * 1000L);
                }
            }
        });

        // The callback is registered under this tag; when it fires it resets the shared fields and
        // unregisters itself, so it runs its cleanup once.
        PushRouter.getInstance().register(tag, new MobPushCallback<String>() {
            @Override
            public void onCallback(String tag) {
                onCancelled(tag);
            }
            public void onCancelled(String tag) {
                // Clearing builder is what stops a repeat: both the handler and repeatNotify check
                // it before posting.
                RepeatNotifier.this.tag = "";
                RepeatNotifier.this.notificationId = 0;
                RepeatNotifier.this.builder = null;
                TaskExecutor.cancel(new TaskExecutor.Task() {
                    @Override
                    public void run() {
                        // The repeat state is cleared only when a repeat message is still queued.
                        if (handler.hasMessages(repeatWhat)) {
                            PushLog.getInstance().debug("removeMessages" + tag);
                            handler.removeMessages(repeatWhat);
                            PushCache.clearRepeatState(tag);
                        }
                    }
                });
                PushRouter.getInstance().unregister(tag);
            }
        });
    }

    /**
     * Does nothing unless grouping is enabled in PushCache, the builder is non-null and the group
     * is non-empty; setGroup needs API level 20 (KITKAT_WATCH).
     */
    protected void setNotificationGroup(final Notification.Builder builder, final String group) {
        if (!PushCache.isNotificationGroupEnabled()) {
            return;
        }
        if (EmptyChecker.isNull(builder) || TextUtils.isEmpty(group)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setGroup(group);
        }
    }

    private void postNotification(final String tag, final int id, final Notification.Builder builder, final MobPushNotifyMessage message) {
        if (EmptyChecker.isNotNull(builder)) {
            setNotificationGroup(builder, "");
            // A one-element array lets the anonymous callback replace the built notification,
            // since a local variable used inside it must stay effectively final.
            final Notification[] notifications = {builder.build()};
            NotificationFacade.getInstance().postWithCallback(builder, new MobPushCallback<Notification>() {
                @Override
                public void onCallback(Notification notify) {
                    onNotified(notify);
                }

                public void onNotified(Notification notification) {
                    // When the facade hands back no notification, a fresh one is built from the
                    // builder so the post still goes ahead.
                    if (EmptyChecker.isNull(notification)) {
                        notifications[0] = builder.build();
                    } else {
                        notifications[0] = notification;
                    }
                    try {
                        // notify with the same tag and id replaces any notification already shown
                        // under that pair.
                        notificationManager.notify(tag, id, notifications[0]);
                    } catch (Throwable t) {
                        PushLog.getInstance().error(t);
                        // Failure to post is reported with code 11 and the error text; the inner
                        // try keeps a failing report from propagating out of the callback.
                        try {
                            Map<String, Object> result = new HashMap<String, Object>();
                            result.put("msg", "RePost Notify:" + t);
                            AckRequester.getInstance().report(message, result, 11);
                        } catch (Throwable e) {
                            PushLog.getInstance().warn(e);
                        }
                    }
                }
            });
        }
    }



    /**
     * Reports each repeated display. A null message sends nothing, and the request runs on its own
     * TaskExecutor task.
     */
    private void  reportNotifyEvent(final MobPushNotifyMessage message) {
        if (EmptyChecker.isNull(message)) return;
        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void run() {
                String workId = message.getMessageId();

                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("showType", "normal");
                map.put("repeat", 1);
                map.put("retryNum", 1);
                // retryNum starts at 1 and is set to 2 only on the single resend below.
                map.put("triggerType", 2);

                Map<String, Object> workExtra = new HashMap<String, Object>();
                workExtra.put("workId", workId);
                workExtra.put("eventTime", System.currentTimeMillis());
                workExtra.put("traceExtras", message.getServiceTempExtras());

                List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
                data.add(workExtra);
                map.put("workExtras", data);

                //如有地理位置信息，一并上报
                if (!TextUtils.isEmpty(message.getGeofenceId()) && !CollectionUtils.isEmpty(message.getLocationInfo())) {
                    List<Object> dataLocationInfo = new ArrayList<Object>();
                    dataLocationInfo.add(message.getLocationInfo());
                    map.put("locationInfos", dataLocationInfo);
                }

                ResponseCallback callback = new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, Throwable t) {
                        super.onFailure(code, t);

                        // The resend reuses the same map with retryNum 2 and no callback, so a
                        // second failure triggers no further attempts.
                        map.put("retryNum", 2);
                        AckRequester.getInstance().request(null, map, null);
                    }
                };
                AckRequester.getInstance().request(null, map, callback);
            }
        });
    }
}
