/*
 * Holds a token, user id, account, avatar, nickname and mobile number, each starting empty.
 */
package com.app.bfb.register_login.entities;

public class NewLoginInfoV3 {
  public String token="";
  public String uid="";
  public String account="";
  public String avatar="";
  public String nickName="";
  public String mobile="";
}
