// Stand-in for MobTech MobPush (not served by Maven Central): sends acks and event reports to the MobPush server.
// This app has no MobPush server, so every request answers through its callback as an unreachable
// server does (onFailure) and is kept in the list of requests that found no server (getUnsent); error
// reports are kept in the local report log (ReportManager). Arrival and "shown" acks of a message are
// handed to MessageAckManager (and, for a message that came through a manufacturer channel, AckRetryManager).
package com.mob.pushsdk.ack;

import android.text.TextUtils;

import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.core.log.Logger2;
import com.mob.pushsdk.core.request.ResponseCallback;
import com.mob.pushsdk.pushcache.PushCache;
import com.mob.pushsdk.report.ReportManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AckRequester {
    private static final int ERROR_NO_SERVER = -1;
    private static final AckRequester INSTANCE = new AckRequester();
    private final List<Map<String, Object>> unsent = new CopyOnWriteArrayList<>();

    public static AckRequester getInstance() {
        return INSTANCE;
    }

    /** a message arrived: its arrival is acknowledged (and kept until the server has it) */
    public void ackArrived(MobPushNotifyMessage message) {
        MessageAckManager.getInstance().ackMessage(message, true);
        if (!TextUtils.isEmpty(PushCache.getChannel())) {
            AckRetryManager.getInstance().addWork(message.getMessageId(), message.getServiceTempExtras(), true);
        }
    }

    /** a notification was posted */
    public void ackShown(MobPushNotifyMessage message) {
        MessageAckManager.getInstance().ackShown(message);
    }

    /** the last requests that found no server, oldest first (each: "what" and the parameters as sent) */
    public List<Map<String, Object>> getUnsent() {
        return unsent;
    }

    /** arrival acks; url null means the default ack address */
    public void sendAck(String url, Map<String, Object> params, ResponseCallback callback) {
        post("ack", url, params, callback);
    }

    /** arrival acks of messages that came through a manufacturer channel */
    public void sendChannelAck(String url, String channel, Map<String, Object> params, ResponseCallback callback) {
        post("channel ack " + channel, url, params, callback);
    }

    /** "notification shown" acks */
    public void sendShownAck(String url, Map<String, Object> params, ResponseCallback callback) {
        post("shown ack", url, params, callback);
    }

    /** notification events (e.g. a repeated notification) */
    public void request(String url, Map<String, Object> params, ResponseCallback callback) {
        post("event", url, params, callback);
    }

    /** in-app and geofence events */
    public void send(Map<String, Object> params, ResponseCallback callback) {
        post("event", null, params, callback);
    }

    /** reports a problem with a message (info "msg" says what) into the local report log */
    public void report(MobPushNotifyMessage message, Map<String, ?> info, int type) {
        Map<String, Object> extras = new HashMap<>();
        if (message != null) {
            extras.put("workId", message.getMessageId());
        }
        Object msg = info == null ? null : info.get("msg");
        ReportManager.getInstance().reportWithExtras(type, 0, msg == null ? null : String.valueOf(msg), extras);
    }

    private void post(String what, String url, Map<String, Object> params, ResponseCallback callback) {
        Logger2.getInstance().debug("MobPush %s not sent (no push server) to %s: %s", what, url, params);
        Map<String, Object> request = new HashMap<>(params);
        request.put("what", what);
        unsent.add(request);
        if (unsent.size() > 200) {
            unsent.remove(0);
        }
        if (callback != null) {
            callback.onFailure(ERROR_NO_SERVER, new IOException("MobPush server is not available"));
        }
    }
}
