/*
 * Holds what the share screens need about one goods in a Serializable object, so it can be passed
 * through an intent. create copies the goods fields once. Then one setShareInfo overload per link
 * reply type copies that reply's link and texts into the common fields, with each overload mapping
 * its own field names.
 */
package com.app.bfb.share.entities;

import com.app.bfb.goods.entities.CommonLinkInfo;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.KuaiShouLinkInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.goods.entities.WeiPinHuiLinkInfo;
import com.app.bfb.goods.entities.XianYuLinkInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the share screens show and share for one goods: the goods (create), the promotion link and
 * texts the server converted for the user (setShareInfo), and the sharer's avatar, nickname and tail
 * (filled in by SharePoster).
 * The share texts are also read by name: the goods' share_template lists field names of this class
 * ("goods_text#command_word_text#invite_text#shareText"), looked up in its Gson form.
 */
public class ShareInfo implements Serializable {

    public String commodityID = "";
    public String commodityName = "";
    public List<String> commodityGallery = new ArrayList<>();
    /** 1 Taobao, 2 JD, 3 PDD ... as GoodsInfo.itemSource. */
    public int itemSource;
    public double originalPrice;
    public double couponPrice;
    public double assembleGroupPrice;
    /**
     * Private with only getters, so create is the only place that sets this field and tMall.
     */
    private double useCouponPrice;
    private boolean tMall;
    /** The commission the sharer earns on this goods. */
    public double oldCommission;
    public String coupon_id = "";
    public String goods_sign = "";
    public String sceneId = "";
    public String share_template = "";
    public boolean isDyDirectCommission;

    public String goods_text = "";
    public String shareUrl = "";
    public String shareText = "";
    public String command_word_text = "";
    public String invite_text = "";
    public String share_micro_program_path = "";
    public String share_micro_program_id = "";

    public String avatar = "";
    public String nickname = "";
    public String shareTail = "";

    /**
     * Copies scalars and references from goods; the gallery is a new list, so later changes to the
     * list in goods.commodityGallery do not reach it.
     */
    public static ShareInfo create(GoodsInfo goods) {
        ShareInfo info = new ShareInfo();
        info.commodityID = goods.commodityID;
        info.commodityName = goods.commodityName;
        if (goods.commodityGallery != null) {
            info.commodityGallery.addAll(goods.commodityGallery);
        }
        // Falls back to the single main image when the gallery is null or empty. A goods with no
        // gallery and commodityImg "a.jpg" ends with gallery ["a.jpg"]. If commodityImg is also
        // null or empty, the gallery stays empty, so readers must check isEmpty before taking
        // index 0.
        if (info.commodityGallery.isEmpty() && goods.commodityImg != null && !goods.commodityImg.isEmpty()) {
            info.commodityGallery.add(goods.commodityImg);
        }
        info.itemSource = goods.itemSource;
        info.originalPrice = goods.originalPrice;
        info.couponPrice = goods.couponPrice;
        info.assembleGroupPrice = goods.assembleGroupPrice;
        info.useCouponPrice = goods.getUseCouponPrice();
        info.tMall = goods.isTMall();
        info.oldCommission = goods.getCommission();
        info.coupon_id = goods.coupon_id;
        info.goods_sign = goods.goods_sign;
        info.sceneId = goods.sceneId;
        info.share_template = goods.share_template;
        info.goods_text = goods.goods_text;
        return info;
    }

    /** Price after the coupon. */
    public double getUseCouponPrice() {
        return useCouponPrice;
    }

    public boolean isTMall() {
        return tMall;
    }

    /**
     * Each overload overwrites only the fields its reply provides, and the other fields keep their
     * earlier values. For example, a TaoCommandInfo leaves the mini program path and id untouched,
     * and a PTUrlInfo leaves command_word_text as it was.
     */
    public void setShareInfo(TaoCommandInfo link) {
        shareUrl = link.shareUrl;
        shareText = link.shareText;
        command_word_text = link.command_word_text;
        invite_text = link.invite_text;
    }

    public void setShareInfo(PTUrlInfo link) {
        shareUrl = link.shareUrl;
        shareText = link.shareText;
        invite_text = link.invite_text;
        share_micro_program_path = link.share_micro_program_path;
        share_micro_program_id = link.share_micro_program_id;
    }

    /**
     * JDTransferUrlInfo names its fields share_url and share_text; they land in the same shareUrl
     * and shareText that the other replies fill.
     */
    public void setShareInfo(JDTransferUrlInfo link) {
        shareUrl = link.share_url;
        shareText = link.share_text;
        invite_text = link.invite_text;
        share_micro_program_path = link.share_micro_program_path;
        share_micro_program_id = link.share_micro_program_id;
    }

    public void setShareInfo(DouYinLinkInfo link) {
        shareUrl = link.url;
        shareText = link.shareText;
        command_word_text = link.commandWordText;
        invite_text = link.inviteText;
    }

    public void setShareInfo(KuaiShouLinkInfo link) {
        shareUrl = link.url;
        shareText = link.shareText;
        command_word_text = link.commandWordText;
        invite_text = link.inviteText;
    }

    public void setShareInfo(CommonLinkInfo link) {
        shareUrl = link.shareUrl;
        shareText = link.shareText;
        command_word_text = link.commandWordText;
        invite_text = link.inviteText;
    }

    public void setShareInfo(XianYuLinkInfo link) {
        shareUrl = link.shareUrl;
        shareText = link.shareText;
        command_word_text = link.commandWordText;
        invite_text = link.inviteText;
    }

    /**
     * Sets only the link, share text and invite text; the command word and mini program fields
     * keep their earlier values.
     */
    public void setShareInfo(WeiPinHuiLinkInfo link) {
        shareUrl = link.shareUrl;
        shareText = link.shareText;
        invite_text = link.inviteText;
    }
}
