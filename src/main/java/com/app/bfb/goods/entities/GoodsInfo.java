/*
 * Describes one goods item as Gson parses it and as Room stores it in a table keyed by
 * commodityID. Alternate serialized names let payloads with different key names fill the same
 * field. Three fields are private and read through getters. getUseCouponPrice falls back to price
 * minus coupon. getCommission computes the commission from tkRate and the LoginChecker ratio
 * whenever tkRate is nonzero.
 */
package com.app.bfb.goods.entities;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BigDecimalUtils;
import unnamed.LoginChecker;

@Entity
public class GoodsInfo implements Serializable {
    public int is_network_commodity = 0;//是否为网红出单清单里面的商品
    public int is_precise = 0;//1精准出单商品0普通商品
    public int page = 1;//是第几页的商品

    /**
     * Primary key of the table, and it must be non-null. The empty default keeps it non-null when
     * none of data_id, shopid or auctionId is present.
     */
    @NonNull
    @PrimaryKey
    @SerializedName(value = "data_id", alternate = {"shopid", "auctionId"})
    public String commodityID = "";

    @SerializedName(value = "img", alternate = {"pictUrl"})
    public String commodityImg = "";

    /**
     * Filled from price, discount_price or zkPrice. getUseCouponPrice and getCommission both
     * subtract couponPrice from it.
     */
    @SerializedName(value = "price", alternate={"discount_price","zkPrice"})
    public double originalPrice = 0;

    @SerializedName(value = "title")
    public String commodityName = "";

    @SerializedName(value = "shop_name", alternate = {"nick","shopTitle"})
    public String shopName = "";

    @SerializedName(value = "sale_volume", alternate = {"sell", "sale", "biz30day"})
    public String saleVolume = "";

    @SerializedName(value = "item_source",alternate = {"laiyuan_type", "laiyuan"})
    public int itemSource = 1;//1淘宝 2拼多多 3唯品会 4京东 5蘑菇街 6还款商城 7天猫超市 8贝贝网;9考拉海购；10聚抵商品;11兴泉通；12跨境贸易；14阿里健康

    /**
     * Read only through getUseCouponPrice, which replaces a zero with a derived value.
     */
    @SerializedName(value = "use_coupon_price", alternate = "quanhoujia")
    private double useCouponPrice = 0;//用券后价

    @SerializedName(value = "coupon_url", alternate={"url", "lq_url"})
    public String couponUrl = "";

    @SerializedName(value = "coupon_price", alternate = {"price_jian", "quan_price", "coupon", "couponAmount"})
    public double couponPrice = 0;

    @SerializedName(value = "coupon_start_time", alternate = "couponEffectiveStartTime")
    public String couponStartTime = "";

    @SerializedName(value = "coupon_end_time", alternate = "couponEffectiveEndTime")
    public String couponEndTime = "";

    /**
     * Returned as stored only while tkRate is zero; otherwise getCommission computes the value
     * instead.
     */
    @SerializedName(value = "commission", alternate = "fanli_je")
    private double commission = 0;

    /**
     * Raw flag filled from is_tmall or userType; isTMall() treats only 1 as true.
     */
    @SerializedName(value = "is_tmall", alternate = "userType")
    private int isTMall = 0;

    @SerializedName("goods_desc")
    public String commodityDesc = "";

    @SerializedName("goods_gallery_urls")
    public List<String> commodityGallery = new ArrayList<>();

    /**
     * Any nonzero value switches getCommission from the stored commission to a computed one.
     */
    public double tkRate = 0;

    @SerializedName("pingou_price")
    public double assembleGroupPrice = 0;

    public double commission_rate = 0;
    public String goods_url = "";
    public String coupon_id = "";
    public int is_pdd_customer_search = 0;//是否是拼多多客服找出来的商品
    public String search_id = "";
    public String goods_text = "";

    public String share_template = "";

    public String goods_sign="";//淘宝客户经理用于分享获取渠道ID标识
    public String zs_duo_id="";

    @SerializedName("if_thanprice")
    public boolean isCompare = false;//页头是否需要比价

    @SerializedName("thanprice_tips")
    public String compareText = "";

    @SerializedName("thanprice_time")
    public int compareCountdownTime = 0;

    public double oldCommission = 0;//旧的商品佣金

    public String mini_original_id = "";//微信原始id
    public String mini_original_path = "";//微信原始路径

    public List<String> goodsDetailPictures=new ArrayList<>();
    public String discount="";

    public String sceneId = "";
    public String adCode = "";
    public String mobile_url = "";//兜底网页链接

    /**
     * Column default of 0 in the table schema, used when a row is inserted without this column.
     */
    @ColumnInfo(defaultValue = "0")
    public double directCommission = 0;

    @ColumnInfo(defaultValue = "0")
    public int commissionType = 0;

    public String directCommissionTip = "";

    /**
     * Returns useCouponPrice unless it is zero. In that case it parses the string result of
     * BigDecimalUtils.subtract(originalPrice, couponPrice). For example, price 59.9 with coupon 10
     * and no stored value gives 49.9.
     */
    public double getUseCouponPrice() {
        if (BigDecimalUtils.isZero(useCouponPrice)) {
            return Double.parseDouble(BigDecimalUtils.subtract(originalPrice, couponPrice));
        }
        return useCouponPrice;
    }

    public void setUseCouponPrice(double useCouponPrice) {
        this.useCouponPrice = useCouponPrice;
    }

    /**
     * True only for a stored value of 1; 0 or any other number gives false.
     */
    public boolean isTMall() {
        return isTMall==1;
    }


    public int getIsTMall() {
        return isTMall;
    }

    public void setIsTMall(int isTMall) {
        this.isTMall = isTMall;
    }

    /**
     * With tkRate zero, returns the stored commission. Otherwise it computes (originalPrice -
     * couponPrice) × tkRate × LoginChecker.getCommissionRatio() / 100, ignoring both the stored
     * commission and useCouponPrice. For example, price 100, coupon 20 and tkRate 10 give 80 × 0.1
     * × ratio, which is 8 when the ratio is 1.
     */
    public double getCommission() {
        if (BigDecimalUtils.isZero(tkRate)) {
            return commission;
        } else {
            return Double.parseDouble(BigDecimalUtils.multiply(BigDecimalUtils.subtract(originalPrice,couponPrice), String.valueOf(tkRate * LoginChecker.getCommissionRatio() / 100.0)));
        }
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    /**
     * True when discount is non-empty; TextUtils.isEmpty also treats null as empty.
     */
    public boolean hasDiscount(){
        return !TextUtils.isEmpty(discount);
    }
}
