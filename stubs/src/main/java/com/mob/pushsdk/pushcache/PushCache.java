// Stand-in for MobTech MobPush (not served by Maven Central): the SDK's local state, kept in
// SharedPreferences (JSON for lists and maps) and, for posted messages, in memory.
package com.mob.pushsdk.pushcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushInAppMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.core.log.Logger2;
import com.mob.tools.utils.Hashon;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PushCache {
    private static final String PREFS = "mobpush_cache";
    private static final Hashon HASHON = new Hashon();
    /** notification messages by notification tag, for repeats and clicks while the process lives */
    private static final Map<String, MobPushNotifyMessage> MESSAGES = new ConcurrentHashMap<>();
    private static volatile boolean showCuStatus;

    private static SharedPreferences prefs() {
        return MobSDK.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // registration id, device token and vendor channel are given by the push server and the
    // manufacturer push plugins; this app has neither, so they stay unset (null)

    public static String getRegistrationId() {
        return prefs().getString("registration_id", null);
    }

    public static String getDeviceToken() {
        return prefs().getString("device_token", null);
    }

    public static String getChannel() {
        return prefs().getString("channel", null);
    }

    public static String getChannelUser() {
        return prefs().getString("channel_user", null);
    }

    /** the SDK's geofence switch: on (the app does not turn it off) */
    public static boolean isGeofenceEnabled() {
        return prefs().getBoolean("geofence_enabled", true);
    }

    // ---- the device's alias and tags, held for the push service ----

    public static void setAlias(String alias) {
        prefs().edit().putString("alias", alias).apply();
    }

    public static String getAlias() {
        return prefs().getString("alias", null);
    }

    public static void setTags(String[] tags) {
        prefs().edit().putStringSet("tags", new HashSet<>(java.util.Arrays.asList(tags))).apply();
    }

    public static Set<String> getTags() {
        return prefs().getStringSet("tags", new HashSet<String>());
    }

    public static boolean isGroupEnabled() {
        return prefs().getBoolean("notify_group", false);
    }

    public static boolean isNotificationGroupEnabled() {
        return isGroupEnabled();
    }

    // ---- progress notifications ----

    public static void saveProgress(String taskId, int progress) {
        prefs().edit().putInt("progress_" + taskId, progress).apply();
    }

    public static int getProgress(String taskId) {
        return prefs().getInt("progress_" + taskId, 0);
    }

    // ---- posted notification messages ----

    public static void saveMessage(String tag, MobPushNotifyMessage message) {
        if (tag != null && message != null) {
            MESSAGES.put(tag, message);
        }
    }

    public static MobPushNotifyMessage getMessage(String tag) {
        return tag == null ? null : MESSAGES.get(tag);
    }

    public static void setShowCuStatus(boolean customNotification) {
        showCuStatus = customNotification;
    }

    /** whether the app set its own notification builder */
    public static boolean getShowCuStatus() {
        return showCuStatus;
    }

    // ---- repeated notifications: state "<first post time>_<posts so far>" ----

    public static synchronized String getRepeatState(String tag) {
        return prefs().getString("repeat_" + tag, null);
    }

    public static synchronized void increaseRepeatCount(String tag) {
        String state = getRepeatState(tag);
        String next;
        if (TextUtils.isEmpty(state)) {
            next = System.currentTimeMillis() + "_1";
        } else {
            String[] parts = state.split("_");
            next = parts[0] + "_" + (Integer.parseInt(parts[1]) + 1);
        }
        prefs().edit().putString("repeat_" + tag, next).apply();
    }

    public static synchronized void clearRepeatState(String tag) {
        prefs().edit().remove("repeat_" + tag).apply();
    }

    // ---- in-app messages waiting for their page (JSON of MobPushInAppMessage) ----

    public static synchronized void addInAppMessage(MobPushInAppMessage message) {
        String json = HASHON.fromObject(message);
        if (message.isShowInApp()) {
            List<String> list = readList("ia_notify");
            list.add(json);
            writeList("ia_notify", list);
        } else {
            String page = message.getTargetPage() == null ? "" : message.getTargetPage();
            HashMap<String, Object> pages = readMap("ia_pages");
            List<String> list = pageList(pages, page);
            list.add(json);
            pages.put(page, list);
            writeMap("ia_pages", pages);
        }
    }

    /** removes messages from the in-app notification list (inAppNotify) or from a page's list */
    public static synchronized void removeInAppMessages(boolean inAppNotify, String page, List<String> messages) {
        if (inAppNotify) {
            List<String> list = readList("ia_notify");
            list.removeAll(messages);
            writeList("ia_notify", list);
        } else {
            HashMap<String, Object> pages = readMap("ia_pages");
            List<String> list = pageList(pages, page);
            list.removeAll(messages);
            if (list.isEmpty()) {
                pages.remove(page);
            } else {
                pages.put(page, list);
            }
            writeMap("ia_pages", pages);
        }
    }

    public static synchronized List<String> getPageMessages(String page) {
        return pageList(readMap("ia_pages"), page);
    }

    public static synchronized List<String> getAllPageMessages() {
        List<String> all = new ArrayList<>();
        HashMap<String, Object> pages = readMap("ia_pages");
        for (String page : pages.keySet()) {
            all.addAll(pageList(pages, page));
        }
        return all;
    }

    public static synchronized List<String> getInAppNotifyMessages() {
        return readList("ia_notify");
    }

    // ---- report logs waiting for upload ----

    public static synchronized void addLog(String log) {
        List<String> logs = readList("logs");
        logs.add(log);
        writeList("logs", logs);
    }

    public static synchronized List<String> getLogs() {
        return readList("logs");
    }

    public static synchronized void removeLogs(List<String> uploaded) {
        List<String> logs = readList("logs");
        logs.removeAll(uploaded);
        writeList("logs", logs);
    }

    // ---- message acks not yet accepted by the server ----

    public static synchronized HashSet<String> getAckIds() {
        return new HashSet<>(readMap("ack_times").keySet());
    }

    public static synchronized void setAckIds(HashSet<String> ids) {
        HashMap<String, Object> times = new HashMap<>();
        if (ids != null) {
            for (String id : ids) {
                times.put(id, System.currentTimeMillis());
            }
        }
        writeMap("ack_times", times);
    }

    public static synchronized void saveAckTimes(Map<String, Long> times) {
        writeMap("ack_times", new HashMap<String, Object>(times));
    }

    @SuppressWarnings("unchecked")
    public static synchronized Map<String, Map<String, Object>> getAckExtras() {
        Map<String, Map<String, Object>> extras = new HashMap<>();
        for (Map.Entry<String, Object> entry : readMap("ack_extras").entrySet()) {
            if (entry.getValue() instanceof Map) {
                extras.put(entry.getKey(), (Map<String, Object>) entry.getValue());
            }
        }
        return extras;
    }

    public static synchronized void saveAckExtras(Map<String, Map<String, Object>> extras) {
        writeMap("ack_extras", new HashMap<String, Object>(extras));
    }

    // ---- storage helpers ----

    @SuppressWarnings("unchecked")
    private static List<String> pageList(HashMap<String, Object> pages, String page) {
        List<String> list = new ArrayList<>();
        Object value = pages.get(page);
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    private static HashMap<String, Object> readMap(String key) {
        String json = prefs().getString(key, null);
        HashMap<String, Object> map = TextUtils.isEmpty(json) ? null : HASHON.fromJson(json);
        return map == null ? new HashMap<String, Object>() : map;
    }

    private static void writeMap(String key, HashMap<String, Object> map) {
        prefs().edit().putString(key, HASHON.fromHashMap(map)).apply();
    }

    private static List<String> readList(String key) {
        List<String> list = new ArrayList<>();
        String json = prefs().getString(key, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                Logger2.getInstance().warn(e);
            }
        }
        return list;
    }

    private static void writeList(String key, List<String> list) {
        prefs().edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
