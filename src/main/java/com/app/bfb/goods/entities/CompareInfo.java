/*
 * Holder for a price-compare prompt: a flag, a title, content and two button labels.
 */
package com.app.bfb.goods.entities;

public class CompareInfo {
    public int is_bijia_order=0;
    public String title="";
    public String content="";
    public String button1="";
    public String button2="";
}
