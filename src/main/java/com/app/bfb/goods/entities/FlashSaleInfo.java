/*
 * Carries a flash-sale listing: a time line of slots, the items on sale and a timestamp, with
 * shop_status defaulting to 2. TimeLineBean equality lets a slot be matched by its time and day.
 */
package com.app.bfb.goods.entities;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FlashSaleInfo {

    public int shop_status = 2;
    public List<TimeLineBean> timeLine = new ArrayList<>();
    public List<ItemBean> item = new ArrayList<>();
    public String timestamp = "";

    public static class TimeLineBean {
        public String time = "";
        public int status = 2;
        public String today = "";

        /**
         * Two slots are equal when time and today match, and status is ignored. TextUtils.equals
         * counts two nulls as equal, so a slot whose status changed still matches its older copy.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof TimeLineBean))
                return false;
            return TextUtils.equals(time, ((TimeLineBean) obj).time) && TextUtils.equals(today, ((TimeLineBean) obj).today);
        }
    }

    public static class ItemBean {

        public String category_name = "";
        public String click_url = "";
        public String end_time = "";
        public String num_iid = "";//商品id
        public String pic_url = "";//主图链接
        public String reserve_price = "0";//商品原始价格（一口价无券后的价格）
        public long sold_num = 0;//已售数量
        public String start_time = "";
        public String title = "";
        public long total_amount = 0;//总数量
        public double zk_final_price = 0;//一口价格或商品券后价格（如果是预售，为预售价格）
        public double quan_price=0;//券价格
        public double fanli_je = 0;//佣金
        public double quanhou_price = 0;//券后价
    }
}
