// Stand-in for MobTech MobPush (not served by Maven Central): a pass-through (custom) push message.
package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;

public class MobPushCustomMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String messageId;
    private String content;
    private long timestamp;
    private String geofenceId;
    private HashMap<String, Object> locationInfo;

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getGeofenceId() {
        return geofenceId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLocationInfo(HashMap<String, Object> locationInfo) {
        this.locationInfo = locationInfo;
    }
}
