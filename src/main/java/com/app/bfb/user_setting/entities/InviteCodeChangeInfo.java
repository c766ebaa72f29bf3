/*
 * Holds two inviters side by side, the proposed one and the current one, each with code, nickname
 * and avatar. It also records whether a change is allowed and whether the flow began from
 * settings. Every field is public and also has a read-only getter, so callers may use either form.
 * It is Serializable, so all these values can be written out together as one object.
 */
package com.app.bfb.user_setting.entities;

import java.io.Serializable;

public class InviteCodeChangeInfo implements Serializable {
    public String inviteCode = "";
    public String inviteNickName = "";
    public String inviteAvatar = "";
    public String currentInviteCode = "";
    public String currentNickName = "";
    public String currentAvatar = "";
    public boolean ifAllowChange = false;
    public boolean isFromSetting = false;

    public InviteCodeChangeInfo() {
    }


    public String getInviteCode() {
        return inviteCode;
    }

    public boolean isFromSetting() {
        return isFromSetting;
    }

    public String getInviteNickName() {
        return inviteNickName;
    }

    public String getInviteAvatar() {
        return inviteAvatar;
    }

    public String getCurrentInviteCode() {
        return currentInviteCode;
    }

    public String getCurrentNickName() {
        return currentNickName;
    }

    public String getCurrentAvatar() {
        return currentAvatar;
    }

    /**
     * The getter name keeps the field's "if" prefix. The value reads false unless it was set.
     */
    public boolean isIfAllowChange() {
        return ifAllowChange;
    }
}
