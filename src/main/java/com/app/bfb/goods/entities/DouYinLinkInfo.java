/*
 * Holder of link and share texts with the same fields as CommonLinkInfo except shareUrl.
 */
package com.app.bfb.goods.entities;

public class DouYinLinkInfo {
    public String pwd="";
    public String url="";
    public String shortUrl="";
    public String commandWordText ="";
    public String inviteText="";
    public String shareText="";
}
