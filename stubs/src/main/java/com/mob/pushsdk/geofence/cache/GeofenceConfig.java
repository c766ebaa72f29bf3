// Stand-in for MobTech MobPush (not served by Maven Central): the geofence configuration kept by
// GeofenceCache (JSON: fences under "cf", each fence's id under "d", the rest under the field names;
// the annotations keep that form when GeofenceCache writes a config back with Hashon/Gson).
package com.mob.pushsdk.geofence.cache;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofenceConfig {
    public boolean enabled;
    public boolean callbackEnabled;
    /** metres: closer than this to a fence border, the near interval is used */
    public double distanceTolerance;
    public long intervalMillis;
    public long nearIntervalMillis;
    @SerializedName("cf")
    public List<GeofenceRegion> fences = new ArrayList<>();
    /** the same list as fences (GeofenceCache.removeFence reads it under this name); not written */
    public transient List<GeofenceRegion> regions = fences;

    @SuppressWarnings("unchecked")
    public GeofenceConfig(HashMap<String, Object> map) {
        enabled = bool(map.get("enabled"));
        callbackEnabled = bool(map.get("callbackEnabled"));
        distanceTolerance = number(map.get("distanceTolerance")).doubleValue();
        intervalMillis = number(map.get("intervalMillis")).longValue();
        nearIntervalMillis = number(map.get("nearIntervalMillis")).longValue();
        Object list = map.get("cf");
        if (list instanceof List) {
            for (Object item : (List<Object>) list) {
                if (item instanceof Map) {
                    fences.add(new GeofenceRegion((Map<String, Object>) item));
                }
            }
        }
    }

    public static class GeofenceRegion {
        @SerializedName("d")
        public String fenceId;
        public String name;
        public double latitude;
        public double longitude;
        /** metres */
        public Double radius;
        /** 1 inside, 2 entering, 3 leaving, 4 outside */
        public int triggerType;
        public long expireTime;
        public int limitCount;
        public boolean limitEnabled;
        public boolean notifyEnabled;

        GeofenceRegion(Map<String, Object> map) {
            fenceId = map.get("d") == null ? null : String.valueOf(map.get("d"));
            name = map.get("name") == null ? null : String.valueOf(map.get("name"));
            latitude = number(map.get("latitude")).doubleValue();
            longitude = number(map.get("longitude")).doubleValue();
            radius = number(map.get("radius")).doubleValue();
            triggerType = number(map.get("triggerType")).intValue();
            expireTime = number(map.get("expireTime")).longValue();
            limitCount = number(map.get("limitCount")).intValue();
            limitEnabled = bool(map.get("limitEnabled"));
            notifyEnabled = bool(map.get("notifyEnabled"));
        }

        /** a fence is identified by its id */
        @Override
        public boolean equals(Object o) {
            return o instanceof GeofenceRegion && fenceId != null && fenceId.equals(((GeofenceRegion) o).fenceId);
        }

        @Override
        public int hashCode() {
            return fenceId == null ? 0 : fenceId.hashCode();
        }
    }

    private static Number number(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            return value == null ? 0 : Double.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return number(value).intValue() == 1 || "true".equals(value);
    }
}
