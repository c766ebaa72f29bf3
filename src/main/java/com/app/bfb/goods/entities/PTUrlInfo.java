/*
 * Links for a goods item in mobile, schema and short forms, with share texts and mini-program
 * fields.
 */
package com.app.bfb.goods.entities;

public class PTUrlInfo {
    public String mobile_url="";
    public String schema_url="";
    public String short_url="";
    public String shareUrl="";
    public String shareText="";
    public String invite_text="";
    public String share_micro_program_path="";
    public String share_micro_program_id="";
    public WxMiniAppInfo wxMiniAppInfo = new WxMiniAppInfo();

    /**
     * Separate from GoodsListInfo.WxMiniAppInfo; it has the same fields but is not Serializable.
     */
    public static class WxMiniAppInfo{
        public String appId = "";
        public String appSourceId = "";
        public String pagePath = "";
    }
}
