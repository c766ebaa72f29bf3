/*
 * Carries qq and wechat as strings, each "1" until set.
 */
package com.app.bfb.user_setting.entities;

public class BindingInfo {
    public BindingInfo() {
    }


    public String qq = "1";
    public String wechat = "1";
}
