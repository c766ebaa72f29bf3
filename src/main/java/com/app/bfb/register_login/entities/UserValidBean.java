/*
 * Holds account names, a result flag with its text, an access token and a note.
 */
package com.app.bfb.register_login.entities;


public class UserValidBean {
    public String alipayName = "";
    public String alipay = "";
    public String nickName = "";
    public boolean result = false;
    public String accessToken = "";
    public String resultText = "";
    /**
     * Starts at -1, unlike the other fields, which start empty or false.
     */
    public int remainTime = -1;
    public String note  ="";

}
