/*
 * Holds the order rows Gson parses from an order-list response, with one DetailsBean per order in
 * details. The SerializedName alternates let one class read payloads that name a field
 * differently: iid, goods_id and product_code all fill goods_id.
 */
package com.app.bfb.order.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndentDataBean {

    public List<DetailsBean> details;

    /**
     * Serializable, so a row can be put into a Bundle or Intent extra.
     */
    public static class DetailsBean implements Serializable{
        /**
         * Gson writes the value name (iid) and, when reading, accepts the value or any alternate.
         */
        @SerializedName(value = "iid",alternate = {"goods_id","product_code"})
        public String goods_id="";
        public String month="";
        @SerializedName(value = "orderId",alternate = {"order_id","order_sn"})
        public String order_id="";
        @SerializedName(value = "createTime",alternate = {"create_time"})
        public String create_time="";
        @SerializedName(value = "itemNum",alternate = {"item_num"})
        public String item_num="";
        @SerializedName(value = "goods_title",alternate = {"title"})
        public String title="";
        @SerializedName(value = "payTime",alternate = {"pay_time", "settle_time"})
        public String pay_time="";
        /** "实付金额" */
        @SerializedName(value = "pay_amount",alternate = {"price"})
        public float price=0;
        @SerializedName(value = "shop_title",alternate = {"shop", "shop_name"})
        public String shop="";
        /** "0"=>"订联会结算中","1"=>"订联会已结算","2"=>"联盟会结算中","4"=>"联盟会已拒绝","5"=>"联盟会已结算" */
        public String status="0";
        @SerializedName(value = "goods_thumbnail",alternate = {"goods_thumbnail_url"})
        public String goods_thumbnail_url="";
        /** "订单类型1 淘宝 2天猫 3京东 4拼多多" */
        public String buy_type="";
        @SerializedName(value = "item_source",alternate = {"order_type"})
        public int order_type=0;
        /** "佣金" */
        @SerializedName(value = "fanli_je",alternate = {"commission"})
        public String commission="";
        /**
         * Fields without SerializedName match only a JSON key with exactly the field's name; when
         * that key is missing, the initializer default stays.
         */
        public String money="";

        @SerializedName(value = "mallName",alternate = {"mall_name"})
        public String mall_name="";
        public String notes="";
        public String mall_id="";

        public boolean is_tmall=false;
        public int goods_num=0;
    }
}
