/*
 * Describes one home-screen setting block. It carries a type, layout data such as image size,
 * category id and margins, and a list of InfoBean items. InfoBean holds image, message and goods
 * fields. Prices are kept as strings that default to "0", and sizes default to 1.
 */
package com.app.bfb.start_up.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeTypeSettingInfo {

    public int type = 0;

    public List<InfoBean> info = new ArrayList<>();

    public static class InfoBean extends OperationBaseBean implements Serializable {
        public String img = "";
        /**
         * Width and height default to 1, not 0, so an unset size still gives a 1:1 ratio rather
         * than a zero divisor.
         */
        public int img_width = 1;
        public int img_height = 1;

        public String message_title = "";
        public String message_type = "";
        public String message_img = "";
        public int message_img_width = 1;
        public int message_img_height = 1;

        public String goods_title = "";
        public String original_price = "0";
        public String coupon_quota = "0";
        public int sale = 0;
        public String shop_name = "";
        public String rebate_amount = "0";
        public String coupon_price = "0";
        public int is_tmall = 0;

        public int is_more = 0;

        public double pingou_price = 0.0;
        public String coupon_start_time = "";
        public String coupon_end_time = "";

        public String bgColor = "";
        public String topColorType = "";

        public InfoBean() {

        }

        /**
         * Copies the category id and title into fields inherited from OperationBaseBean. It sets
         * choose to 3 on both the new item and the passed beanInfo, so the argument is changed as
         * a side effect.
         */
        public InfoBean(HomeTypeSettingInfo beanInfo) {
            beanInfo.choose = 3;
            choose = 3;
            cid = beanInfo.cid;
            cid_title = beanInfo.cidTitle;
        }

    }

    public int choose = 0;

    public String img = "";
    public int imgWidth = 1;
    public int imgHeight = 1;

    public String cid = "";
    public String cidTitle = "";

    public int marginLeft = 0;
    public int marginRight = 0;
    public int marginTop = 0;
    public int marginBottom = 0;

}
