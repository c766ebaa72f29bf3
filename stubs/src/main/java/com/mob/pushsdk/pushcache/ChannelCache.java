// Stand-in for MobTech MobPush (not served by Maven Central): acks of messages that came through a
// manufacturer push channel and are not yet accepted by the server, kept in SharedPreferences.
package com.mob.pushsdk.pushcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.tools.utils.Hashon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ChannelCache {
    private static final ChannelCache INSTANCE = new ChannelCache();
    private final Hashon hashon = new Hashon();

    public static ChannelCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MobSDK.getContext().getSharedPreferences("mobpush_channel_cache", Context.MODE_PRIVATE);
    }

    public synchronized Set<String> getAckIds(String channel) {
        return new HashSet<>(prefs().getStringSet("ack_ids_" + channel, new HashSet<String>()));
    }

    public synchronized void setAckIds(String channel, Set<String> ids) {
        if (ids == null) {
            prefs().edit().remove("ack_ids_" + channel).apply();
        } else {
            prefs().edit().putStringSet("ack_ids_" + channel, new HashSet<>(ids)).apply();
        }
    }

    /** keeps the ids of the pending acks (the times are taken anew when they are restored) */
    public synchronized void saveAckTimes(String channel, Map<String, Long> times) {
        setAckIds(channel, times.keySet());
    }

    @SuppressWarnings("unchecked")
    public synchronized Map<String, Map<String, Object>> getAckExtras() {
        Map<String, Map<String, Object>> extras = new HashMap<>();
        String json = prefs().getString("ack_extras", null);
        HashMap<String, Object> map = TextUtils.isEmpty(json) ? null : hashon.fromJson(json);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() instanceof Map) {
                    extras.put(entry.getKey(), (Map<String, Object>) entry.getValue());
                }
            }
        }
        return extras;
    }

    public synchronized void saveAckExtras(Map<String, Map<String, Object>> extras) {
        prefs().edit().putString("ack_extras", hashon.fromHashMap(new HashMap<String, Object>(extras))).apply();
    }
}
