/*
 * Community post carrying text, images with sizes and a list of goods, each goods entry extending
 * GoodsInfo with one status flag. The image and goods lists start empty, not null.
 */
package com.app.bfb.marketing.entities;

import com.app.bfb.goods.entities.GoodsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityItemDataInfo2 implements Serializable {
    public int item_id = 0;
    public String content = "";
    public String activity_img = "";
    /**
     * Held as a string, not a count or a list.
     */
    public String commits = "";
    public int share_count = 0;
    public String publish_time = "";
    public String avatar = "";
    public String publish_name = "";

    public List<Image> image = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();


    public static class Image implements Serializable {
        public String img = "";
        /**
         * Defaults of 1 keep a width/height ratio defined when the size is missing, e.g. 1/1 gives
         * 1.
         */
        public int width = 1;
        public int height = 1;
    }

    public static class Goods extends GoodsInfo {
        public boolean goods_status = false;
    }
}
