/*
 * Converted link for a goods item, with share url, texts and mini-program path and id.
 */
package com.app.bfb.goods.entities;

public class JDTransferUrlInfo {
    public String url = "";
    public String share_url = "";
    public String share_text = "";
    public String invite_text = "";
    public String share_micro_program_path = "";//分享小程序路径
    public String share_micro_program_id = "";//分享小程序id

}
