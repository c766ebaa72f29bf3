// Stand-in for MobTech MobPush (not served by Maven Central): geofence status, events and expiry
// reports. The MobPush server is absent: the status query answers false, events go to AckRequester
// (not delivered) and status notes go to the local report log (ReportManager).
package com.mob.pushsdk.geofence;

import android.location.Location;
import android.text.TextUtils;

import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.ack.AckRequester;
import com.mob.pushsdk.report.ReportManager;
import com.mob.tools.utils.Hashon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class GeofenceReporter {
    private static final int TYPE_FAILURE = 11;
    private static final Hashon hashon = new Hashon();

    private GeofenceReporter() {
    }

    /** asks the server whether geofences are on: no server, so the answer is false */
    static void queryStatus(MobPushCallback<Object> callback) {
        callback.onCallback(Boolean.FALSE);
    }

    static void reportStatus(String msg) {
        ReportManager.getInstance().report(TYPE_FAILURE, "Geofence " + msg);
    }

    static void reportEvents(List<Map<String, Object>> events) {
        Map<String, Object> params = new HashMap<>();
        params.put("triggerType", 2);
        params.put("retryNum", 1);
        params.put("channel", "mobpush");
        params.put("locationEvents", events);
        AckRequester.getInstance().send(params, null);
    }

    static void reportExpired(String reason, List<Map<String, Object>> locationInfos, List<Map<String, Object>> workExtras) {
        Map<String, Object> params = new HashMap<>();
        params.put("triggerType", 2);
        params.put("retryNum", 1);
        params.put("type", TYPE_FAILURE);
        params.put("msg", "Show Fail:" + reason);
        params.put("channel", "mobpush");
        params.put("locationInfos", locationInfos);
        params.put("workExtras", workExtras);
        AckRequester.getInstance().send(params, null);
    }

    /** the report entry of a cached message (JSON) that expired; null if it has no id */
    static Map<String, Object> buildExpiredInfo(String messageJson, long eventTime) {
        HashMap<String, Object> message = hashon.fromJson(messageJson);
        if (message == null || TextUtils.isEmpty((String) message.get("messageId"))) {
            return null;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("workId", message.get("messageId"));
        info.put("eventTime", eventTime);
        if (message.get("serviceTempExtras") != null) {
            info.put("traceExtras", message.get("serviceTempExtras"));
        }
        boolean showInApp = Boolean.TRUE.equals(message.get("showInApp"));
        info.put("msgSubtype", !message.containsKey("style") ? 2 : (showInApp ? 3 : 1));
        return info;
    }

    /** metres between two points */
    static double calculateDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }

    /** adds value to the fence's list in map (made when null) and returns the map */
    static Map<String, List<String>> addExpired(String fenceId, String value, Map<String, List<String>> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        List<String> list = map.get(fenceId);
        if (list == null) {
            list = new ArrayList<>();
            map.put(fenceId, list);
        }
        if (!list.contains(value)) {
            list.add(value);
        }
        return map;
    }
}
