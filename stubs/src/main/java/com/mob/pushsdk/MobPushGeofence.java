// Stand-in for MobTech MobPush (not served by Maven Central): a geofence event handed to the app's geofence callback.
package com.mob.pushsdk;

import java.util.HashMap;

public class MobPushGeofence {
    private String geofenceId;
    private String geofenceName;
    private int geofenceState;
    private String registrationId;
    private HashMap<String, Object> extrasMap;

    public String getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(String geofenceId) {
        this.geofenceId = geofenceId;
    }

    public void setGeofenceName(String geofenceName) {
        this.geofenceName = geofenceName;
    }

    public int getGeofenceState() {
        return geofenceState;
    }

    public void setGeofenceState(int geofenceState) {
        this.geofenceState = geofenceState;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setExtrasMap(HashMap<String, Object> extrasMap) {
        this.extrasMap = extrasMap;
    }
}
