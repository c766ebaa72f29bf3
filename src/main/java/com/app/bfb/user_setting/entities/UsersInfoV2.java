/*
 * Holds a response: numeric code, message text, and one UsersInfoReal record.
 */
package com.app.bfb.user_setting.entities;

public class UsersInfoV2 {
    public int code;
    public String msg;

    public UsersInfoReal data;

}
