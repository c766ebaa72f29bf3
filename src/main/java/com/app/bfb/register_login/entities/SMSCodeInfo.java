/*
 * Holds a user object and token strings; codetoken and codeToken are separate fields that differ
 * only in case.
 */
package com.app.bfb.register_login.entities;

import com.app.bfb.user_setting.entities.UsersInfoReal;

public class SMSCodeInfo {
    public UsersInfoReal user = new UsersInfoReal();
    public String codetoken="";
    public String token="";
    public String mobile="";
    public String codeToken="";
}
