// Stand-in for MobTech MobPush (not served by Maven Central): the push service's side of the app. The MobPush
// service process hands each message it receives to the app as a broadcast (ACTION_MESSAGE, extra "msg": the
// message's JSON), guarded by the app's PROCESS_PUSH_MSG permission; here a test (or any code in the
// app's process) plays the service. The message goes to the SDK code as it would:
// - "ap" (an in-app message, in the server's form that InAppMessages.parseMessage reads): shown over the page;
// - "cf" (the geofence configuration the server sends): kept by GeofenceCache, checks start;
// - "style" (a notification, in MobPushNotifyMessage's fields): acknowledged, then posted (or, with a
//   geofenceId, kept until the device enters that fence);
// - else a pass-through message (MobPushCustomMessage's fields), handed to the app's receivers.
// A tapped notification comes back as ACTION_OPENED: the app's receivers hear of it, a geofence message
// is done with, and the app is opened with the message's extras (e.g. "schemeData").
package com.mob.pushsdk.core.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushInAppMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.ack.AckRequester;
import com.mob.pushsdk.core.log.Logger2;
import com.mob.pushsdk.core.request.TaskExecutor;
import com.mob.pushsdk.geofence.GeofenceManager;
import com.mob.pushsdk.geofence.cache.GeofenceCache;
import com.mob.pushsdk.inapp.InAppMessageManager;
import com.mob.pushsdk.inapp.InAppMessages;
import com.mob.pushsdk.notify.NotificationFacade;
import com.mob.pushsdk.report.ReportManager;
import com.mob.pushsdk.util.ClickActionHandler;
import com.mob.tools.utils.Hashon;

import java.io.Serializable;
import java.util.HashMap;

public class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.mob.pushsdk.action.MESSAGE";
    public static final String ACTION_OPENED = "com.mob.pushsdk.action.OPENED";
    static final int WHAT_OPENED = 1003;
    private static final int TYPE_FAILURE = 11;
    private static volatile Context listening;
    private final Hashon hashon = new Hashon();

    /** starts listening in this application; false if it already listens */
    public static synchronized boolean listen(Context context) {
        if (context == listening) {
            return false;
        }
        listening = context;
        IntentFilter filter = new IntentFilter(ACTION_MESSAGE);
        filter.addAction(ACTION_OPENED);
        String permission = context.getPackageName() + ".permission.PROCESS_PUSH_MSG";
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(new MessageReceiver(), filter, permission, null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(new MessageReceiver(), filter, permission, null);
        }
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_OPENED.equals(intent.getAction())) {
            opened(context, intent.getSerializableExtra("msg"));
            return;
        }
        final String json = intent.getStringExtra("msg");
        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void doWork() {
                deliver(json);
            }
        });
    }

    private void deliver(String json) {
        HashMap<String, Object> map = hashon.fromJson(json);
        if (map.isEmpty()) {
            ReportManager.getInstance().report(TYPE_FAILURE, "malformed message: " + json);
            return;
        }
        if (map.containsKey("ap")) {
            MobPushInAppMessage message = InAppMessages.parseMessage(map);
            if (message == null) {
                ReportManager.getInstance().report(TYPE_FAILURE, "malformed in-app message: " + json);
            } else if (InAppMessages.isExpired(message)) {
                InAppMessages.reportExpiredMessage(message);
            } else {
                InAppMessageManager.getInstance().showInAppMessage(message);
            }
        } else if (map.containsKey("cf")) {
            GeofenceCache.saveConfig(json);
            GeofenceManager.getInstance().refresh(false);
        } else if (map.containsKey("style")) {
            MobPushNotifyMessage message = hashon.fromJson(json, MobPushNotifyMessage.class);
            AckRequester.getInstance().ackArrived(message);
            if (!keepForGeofence(message.getGeofenceId(), message.getMessageId(), json)) {
                NotificationFacade.getInstance().dispatchMessage(message);
            }
        } else {
            MobPushCustomMessage message = hashon.fromJson(json, MobPushCustomMessage.class);
            if (!keepForGeofence(message.getGeofenceId(), message.getMessageId(), json)) {
                Bundle data = new Bundle();
                data.putSerializable("msg", message);
                Message msg = new Message();
                msg.setData(data);
                MessageSender.getInstance().send(msg);
            }
        }
    }

    /** a message of a geofence waits in GeofenceCache until the device is in that fence */
    private static boolean keepForGeofence(String fenceId, String messageId, String json) {
        if (TextUtils.isEmpty(fenceId)) {
            return false;
        }
        GeofenceCache.addMessage(fenceId, json);
        GeofenceCache.addWhitelist(fenceId, messageId);
        GeofenceManager.getInstance().refresh(false);
        return true;
    }

    private static void opened(Context context, Serializable payload) {
        if (!(payload instanceof MobPushNotifyMessage)) {
            Logger2.getInstance().debug("opened notification without its message");
            return;
        }
        MobPushNotifyMessage message = (MobPushNotifyMessage) payload;
        Bundle data = new Bundle();
        data.putSerializable("msg", message);
        Message msg = new Message();
        msg.what = WHAT_OPENED;
        msg.setData(data);
        MessageSender.getInstance().send(msg);
        GeofenceManager.getInstance().onNotifyClicked(message.getMobNotifyId());
        Intent launch = ClickActionHandler.buildLaunchIntent(context, message.getExtrasMap());
        if (launch != null) {
            context.startActivity(launch);
        }
    }
}
