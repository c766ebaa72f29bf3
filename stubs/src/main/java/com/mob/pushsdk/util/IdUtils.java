// Stand-in for MobTech MobPush (not served by Maven Central): the id that geofence trigger counts are kept under
// (the registration id; "" while the device has none).
package com.mob.pushsdk.util;

import android.text.TextUtils;

import com.mob.pushsdk.pushcache.PushCache;

public class IdUtils {

    public static String getCurrentId() {
        String id = PushCache.getRegistrationId();
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public static boolean isCurrentId(String id) {
        return getCurrentId().equals(id == null ? "" : id);
    }
}
