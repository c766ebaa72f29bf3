/*
 * Carries a platform code, a target url, mini-app launch details in WxMiniAppInfo and two
 * authorization urls; the strings all default to empty.
 */
package com.app.bfb.start_up.entities;

public class TransformInfo {

    public int platform;
    public String url = "";
    public WxMiniAppInfo wxMiniAppInfo = new WxMiniAppInfo();

    public String mobileAuthUrl = "";
    public String schemeAuthUrl = "";

    public static class WxMiniAppInfo {
        public String appId = "";
        public String appSourceId = "";
        public String pagePath = "";
    }

}
