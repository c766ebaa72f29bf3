/*
 * Holds whether the remark may be changed, whether this is the first change, and texts to show,
 * all false or empty by default.
 */
package com.app.bfb.user_setting.entities;

public class ChangeAlipayRemarkInfo {
    public boolean ifAllowModify = false;
    public boolean ifFirstModify = false;
    public String notAllowModifyDes = "";
    public String desc1 = "";
    public String desc2 = "";


    public ChangeAlipayRemarkInfo() {
    }

}
