// Stand-in for MobTech MobPush (not served by Maven Central): callbacks waiting for the cancel of a notification tag.
package com.mob.pushsdk.router;

import com.mob.pushsdk.MobPushCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushRouter {
    private static final PushRouter INSTANCE = new PushRouter();
    private final Map<String, MobPushCallback<String>> callbacks = new ConcurrentHashMap<>();

    public static PushRouter getInstance() {
        return INSTANCE;
    }

    public void register(String tag, MobPushCallback<String> callback) {
        if (tag != null && callback != null) {
            callbacks.put(tag, callback);
        }
    }

    public void unregister(String tag) {
        if (tag != null) {
            callbacks.remove(tag);
        }
    }

    /** tells the callback registered for the tag that its notifications were cancelled */
    public void route(String tag) {
        MobPushCallback<String> callback = tag == null ? null : callbacks.get(tag);
        if (callback != null) {
            callback.onCallback(tag);
        }
    }
}
