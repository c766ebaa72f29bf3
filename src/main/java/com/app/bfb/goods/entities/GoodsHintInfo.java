/*
 * Hint for a goods item: text, amount, target url and a show flag.
 */
package com.app.bfb.goods.entities;

/**
 * 用于拼多多商品
 */
public class GoodsHintInfo {
    public String hint_text="";
    public String hint_money="";
    public String skip_url="";
    public boolean show_hint_text=false;
}
