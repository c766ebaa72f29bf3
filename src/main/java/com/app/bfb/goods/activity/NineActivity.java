/*
 * Reuses the PromotionShopActivity list with a fixed title; its putListParams replaces the
 * parent's, so cid is never sent.
 */
package com.app.bfb.goods.activity;

import java.util.Map;

/**
 * 9.9包邮专区：与活动专场相同的商品列表，请求 9.9 专区（plate=nine）的商品
 */
public class NineActivity extends PromotionShopActivity {

    @Override
    protected String getPageTitle() {
        return "9.9包邮";
    }

    @Override
    protected void putListParams(Map<String, String> params) {
        params.put("plate", "nine");
    }
}
