/*
 * Carries a custom push message's event name, result text and count.
 */
package com.app.bfb.push.entities;

import android.text.TextUtils;

public class CustomMessage {

    public static interface Event{
        String TbAuth = "tb_auth";
    }

    public String event = "";

    public String result = "";

    public int cnt;

    public boolean isSuccess() {
        // Null or any text but "suc" means failure.
        return TextUtils.equals(result, "suc");
    }

}
