/*
 * Holds an invite code, avatar, nickname and seek_text, each an empty string until set.
 */
package com.app.bfb.user_setting.entities;

public class TjrInfo {
    public TjrInfo() {
    }


    /**
     * invite_code : 0
     * avatar : 0
     * nickname : 0
     */

    public String invite_code = "";
    public String avatar = "";
    public String nickname = "";
    public String seek_text = "";
}
