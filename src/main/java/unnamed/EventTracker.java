/*
 * Sends named custom events to Umeng analytics through MobclickAgent, with the application
 * instance as context and optional string parameters.
 */
package unnamed;

import com.app.bfb.base.MainApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Custom analytics events (Umeng analytics). */
public class EventTracker {

    public static void trackEvent(String eventId) {
        MobclickAgent.onEvent(MainApplication.sInstance, eventId);
    }

    public static void trackEventWithParam(String eventId, String key, String value) {
        // A single key/value pair is wrapped in a new map and sent through the map overload, so
        // both paths report the same way.
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        trackEventWithParams(eventId, params);
    }

    public static void trackEventWithParams(String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(MainApplication.sInstance, eventId, params);
    }
}
