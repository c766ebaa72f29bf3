/*
 * Holds a message, a user object, a token and a code token, all starting non-null.
 */
package com.app.bfb.register_login.entities;

import com.app.bfb.user_setting.entities.UsersInfoReal;

public class SMSCodeInfoV2 {
    public String message="";
    public UsersInfoReal user = new UsersInfoReal();
    public String token="";
    public String codeToken="";
}
