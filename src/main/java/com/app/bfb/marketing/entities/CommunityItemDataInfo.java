/*
 * Community post holding text, a link, publish details, image URLs and image sizes, serializable
 * as a whole. Nothing here keeps imgs and imgs_size the same length, so a reader must not assume a
 * size exists for each URL.
 */
package com.app.bfb.marketing.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityItemDataInfo implements Serializable {
    public int id = 0;
    public int type = 0;
    public String content = "";//文案
    public String link = "";
    public int share_count = 0;
    public int sort = 0;
    public int is_publish = 0;
    public String publish_time = "";
    public String created_at = "";
    public  int img_type = 0;//图片布局类型
    public String avatar = "";//头像
    public String publish_name = "";//昵称

    public List<String> imgs = new ArrayList<>();
    public List<ImgSize> imgs_size = new ArrayList<>();

    public static class ImgSize implements Serializable {
        public String url = "";
        /**
         * Width and height default to 1 rather than 0, so a ratio taken from an unset size is 1
         * instead of a division by zero.
         */
        public int width = 1;
        public int height = 1;
    }
}
