/*
 * Link, share and auth urls plus mini-program data.
 */
package com.app.bfb.goods.entities;

/**
 * 唯品会链接
 */
public class WeiPinHuiLinkInfo  {
    public String url="";
    public String shareText="";
    public String shareUrl="";
    public String inviteText = "";
    public String mobileAuthUrl = "";
    public WxMiniAppInfo wxMiniAppInfo = new WxMiniAppInfo();

    /**
     * Unlike the other WxMiniAppInfo classes, this one has no appId.
     */
    public static class WxMiniAppInfo {
        public String appSourceId = "";  //自定义参数
        public String pagePath = "";
    }
}
