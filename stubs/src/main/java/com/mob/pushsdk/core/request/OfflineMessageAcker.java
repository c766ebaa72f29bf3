// Stand-in for MobTech MobPush (not served by Maven Central): acks messages that were kept for the device while it was offline
// (sent through AckRequester, which answers onFailure: there is no push server).
package com.mob.pushsdk.core.request;

import com.mob.pushsdk.ack.AckRequester;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class OfflineMessageAcker {

    public static void sendOfflineAcks(String[] messageIds, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("workIds", Arrays.asList(messageIds));
        params.put("msgSubtype", 1);
        AckRequester.getInstance().send(params, callback);
    }
}
