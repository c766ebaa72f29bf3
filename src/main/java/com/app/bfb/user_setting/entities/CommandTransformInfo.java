/*
 * Holds a content string, two URLs, and status and platform codes. The strings default to empty
 * and the ints to zero.
 */
package com.app.bfb.user_setting.entities;

public class CommandTransformInfo {

    public CommandTransformInfo() {
    }

    public String content = "";
    public String mobileAuthUrl = "";
    public String schemeAuthUrl = "";
    public int status;
    public int platform;
}
