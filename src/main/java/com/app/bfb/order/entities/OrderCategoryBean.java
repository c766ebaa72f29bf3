package com.app.bfb.order.entities;

/** 订单平台 */
public class OrderCategoryBean {
    /**
     * Defaults are empty strings rather than null.
     */
    public String id = "";// 平台ID
    public String name = "";// 平台名称
}
