/*
 * Result of a precise search: the matched goods, schema and mobile links, compare text and
 * switches for follow-up behaviour.
 */
package com.app.bfb.goods.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PreciseSeekInfo {

    public List<GoodsInfo> goods_info = new ArrayList<>();
    @SerializedName(value = "schema_url",alternate = "schemaUrl")
    public String  schema_url= "";
    @SerializedName(value = "mobile_url",alternate = {"mobileUrl"})
    public String mobile_url = "";
    public String content = "";
    @SerializedName("thanprice_tips")
    public String compareText = "";
    //异常情况
    public boolean  clear_shear_switch = false;//跳转微信清除剪切板
    /**
     * The only switch that defaults to true, so a payload without it forces the compare display.
     */
    public boolean  thanprice_switch = true;//悬链接情况 强制显示比价
    public boolean transfer_switch = false; //是否转链接
    public String non_promotion_tops = "";//推广位为空的错误提示
}
