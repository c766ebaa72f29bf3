/*
 * Extends GoodsInfo with a video url, first frame, watch label and guide text, plus flipper
 * entries that each carry a type, label and nick.
 */
package com.app.bfb.goods.entities;

import java.util.ArrayList;
import java.util.List;

public class DouVideoInfo extends GoodsInfo {
    public String video_url="";
    public String  video_first_frame = "";
    public String  video_watch_label = "";
    public String guide_article="";
    public List<FlipperData> flipper_data = new ArrayList<>();

    public static class FlipperData{
        public int type = 0;
        public String label = "";
        public String nick = "";//快手参数
    }
}
