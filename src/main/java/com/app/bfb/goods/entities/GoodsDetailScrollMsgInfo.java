/*
 * Wraps a list of scroll messages, each holding a platform number and an info pair of tip text and
 * url.
 */
package com.app.bfb.goods.entities;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailScrollMsgInfo {
    public List<GoodsDetailScrollItemMsgInfo> data=new ArrayList<>();

    public static class GoodsDetailScrollSubItemMsgInfo{
        public String tips="";
        public String url="";
    }

    public static class GoodsDetailScrollItemMsgInfo{
        public int platform=0;
        /**
         * Starts as null and stays null when the key is absent, so check it before reading tips or
         * url.
         */
        public GoodsDetailScrollSubItemMsgInfo info=null;
    }
}
