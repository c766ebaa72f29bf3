/*
 * Holds an image id and a token, both starting as empty strings.
 */
package com.app.bfb.register_login.entities;

public class BehaviorDetectionInfo {
    public String imageId = "";
    public String token="";
}
