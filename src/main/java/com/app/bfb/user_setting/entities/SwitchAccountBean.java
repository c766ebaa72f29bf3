/*
 * Holds one account's id, names, avatar, phone and token strings, all null until set, plus an
 * isDelete flag that starts false.
 */
package com.app.bfb.user_setting.entities;

public class SwitchAccountBean {
    public String userId;
    public String userName;
    public String nickName;
    public String avatar;
    public String phone;
    public String access_token;
    public String expires_in;
    public String current;
    public boolean isDelete = false;

    public SwitchAccountBean() {
    }

}
