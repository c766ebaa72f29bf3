/*
 * Holder of link and share texts; every field starts as an empty string.
 */
package com.app.bfb.goods.entities;

public class CommonLinkInfo {
    public String pwd="";
    public String url="";
    public String shortUrl="";
    public String commandWordText ="";
    public String inviteText="";
    public String shareText="";
    public String shareUrl="";
}
