// Stand-in for MobTech MobPush (not served by Maven Central): sends acks and event reports to the MobPush server.
// This app has no MobPush server, so every request answers through its callback as an unreachable
// server does (onFailure); error reports are kept in the local report log (ReportManager).
package com.mob.pushsdk.ack;

import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.core.log.Logger2;
import com.mob.pushsdk.core.request.ResponseCallback;
import com.mob.pushsdk.report.ReportManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AckRequester {
    private static final int ERROR_NO_SERVER = -1;
    private static final AckRequester INSTANCE = new AckRequester();

    public static AckRequester getInstance() {
        return INSTANCE;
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
        if (callback != null) {
            callback.onFailure(ERROR_NO_SERVER, new IOException("MobPush server is not available"));
        }
    }
}
