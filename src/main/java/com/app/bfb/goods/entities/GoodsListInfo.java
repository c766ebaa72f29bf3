/*
 * One page of goods results: the items, banner images, paging values, link strings and
 * mini-program fields.
 */
package com.app.bfb.goods.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsListInfo implements Serializable {
    /**
     * Filled from either shop_info or goods_info.
     */
    @SerializedName(value = "shop_info",alternate = "goods_info")
    public List<GoodsInfo> shop_info=new ArrayList<>();
    public int if_see=2;//是否可以到微信搜索1可以2不能
    public List<BannerBean> goodinfo=new ArrayList<>();
    public String list_id="";//列表id主要用于滚动广告位的使用
    public String schema_url="";
    public String mobile_url="";
    public long nextPage=1;
    public String mobileAuthUrl = "";
    public WxMiniAppInfo wxMiniAppInfo = new WxMiniAppInfo();
    public int page_no = 1;//页码参数
    public int is_network_commodity=0;
    public String non_promotion_tops = "";//推广位为空的错误信息

    public static class BannerBean implements Serializable{
        public String img="";
        /**
         * Width and height default to 1, so a ratio taken from a banner missing them is 1 rather
         * than a division by zero.
         */
        public int image_width=1;//显示图片的宽
        public int image_height=1;//显示图片的高
    }

    public static class WxMiniAppInfo implements Serializable{
        public String appId = "";
        public String appSourceId = "";
        public String pagePath = "";
    }
}
