// Stand-in for MobTech MobPush (not served by Maven Central): a notification push message.
package com.mob.pushsdk;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class MobPushNotifyMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String messageId;
    /** the push service's id of the notification (a tapped geofence notification is found by it) */
    private String mobNotifyId;
    private String title;
    private String content;
    /** picture of a big-picture notification (URL or file path) */
    private String image;
    private HashMap<String, String> extrasMap;
    private long timestamp;
    private long expirationTime;
    /** 5: progress notification */
    private int style;
    private int customStyleType;
    private boolean isTp;
    private int offlineFlag;
    private int progress;
    private String progressTaskId;
    private boolean showInApp;
    private String geofenceId;
    private HashMap<String, Object> serviceTempExtras;
    private HashMap<String, Object> locationInfo;
    /** posted again this many times, every repeatInterval seconds */
    private int repeatTimes;
    private int repeatInterval;

    public String getMessageId() {
        return messageId;
    }

    public String getMobNotifyId() {
        return mobNotifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    /** the picture has to be fetched before the notification is posted */
    public boolean isNeedUploadPic() {
        return !TextUtils.isEmpty(image);
    }

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public int getStyle() {
        return style;
    }

    public int getCustomStyleType() {
        return customStyleType;
    }

    public boolean getIsTp() {
        return isTp;
    }

    public int getOfflineFlag() {
        return offlineFlag;
    }

    public int getProgress() {
        return progress;
    }

    public String getProgressTaskId() {
        return progressTaskId;
    }

    public boolean isShowInApp() {
        return showInApp;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    public String getGeofenceId() {
        return geofenceId;
    }

    public HashMap<String, Object> getServiceTempExtras() {
        return serviceTempExtras;
    }

    public HashMap<String, Object> getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(HashMap<String, Object> locationInfo) {
        this.locationInfo = locationInfo;
    }
}
