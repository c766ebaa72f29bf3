/*
 * Command code and links returned for a goods item, with share texts and how to jump after
 * copying.
 */
package com.app.bfb.goods.entities;

/**
 * 淘口令
 *
 */
public class TaoCommandInfo {

    public static final int JUMP_LINK = 1;
    public static final int JUMP_TKL = 2;

    /**
     * Compare against JUMP_LINK or JUMP_TKL; the default 0 matches neither.
     */
    public int tkljump;//复制完后跳转方式 1链接 2淘口令
    public String url="";
    public String quan="";//淘口令基数
    public String kl="";
    public String shortkl="";
    public String fanli_je="";//佣金
    public String new_url="";
    public String shareUrl="";
    public String shareText="";
    public String command_word_text="";
    public String invite_text="";
}
