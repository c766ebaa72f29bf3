package com.app.bfb.share.entities;

/**
 * One WeChat mini program a goods can be shared to (POST /app/v3/goods/get_miniapps): its name,
 * original id and the page path to open.
 */
public class ShareMicroprogramInfo {

    public String name = "";
    public String originId = "";
    public String page = "";
}
