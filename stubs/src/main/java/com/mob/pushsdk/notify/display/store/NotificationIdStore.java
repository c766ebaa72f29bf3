// Stand-in for MobTech MobPush (not served by Maven Central): the ids (and tags) of the notifications the SDK posted,
// kept in SharedPreferences so they can be cancelled later.
package com.mob.pushsdk.notify.display.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class NotificationIdStore {
    private static NotificationIdStore instance;
    private final SharedPreferences prefs;

    private NotificationIdStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("mobpush_notify_ids", Context.MODE_PRIVATE);
    }

    public static synchronized NotificationIdStore getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationIdStore(context);
        }
        return instance;
    }

    public void addId(int id, String tag) {
        prefs.edit().putString(String.valueOf(id), tag == null ? "" : tag).apply();
    }

    /** the tag the notification was posted with ("" for none), or null if it is not known */
    public String getTag(int id) {
        return prefs.getString(String.valueOf(id), null);
    }

    public Map<Integer, String> getIds() {
        Map<Integer, String> ids = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            ids.put(Integer.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return ids;
    }

    public void removeIds(int[] ids) {
        SharedPreferences.Editor editor = prefs.edit();
        for (int id : ids) {
            editor.remove(String.valueOf(id));
        }
        editor.apply();
    }
}
