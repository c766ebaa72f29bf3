/*
 * Mirrors a response with an api name, a version, a ret list, and data holding description pages
 * and item properties.
 */
package com.app.bfb.goods.entities;

import java.util.List;

public class TBCommodityDetailImageInfo {

    /**
     * No field has a default, so a missing key leaves null; check data, wdescContent and pages
     * before use.
     */
    public String api;
    public String v;
    public DataBean data;
    public List<String> ret;

    public static class DataBean {

        public WdescContentBean wdescContent;
        public String sellerId;
        public List<ItemPropertiesBean> itemProperties;

        public static class WdescContentBean {
            public List<String> pages;
        }

        public static class ItemPropertiesBean {

            public String name;
            public String value;
        }
    }
}
