/*
 * Holds three string fields about a chat user, each starting empty rather than null.
 */
package com.app.bfb.register_login.entities;

public class RegisterIm {

  public String chat_user = "";
  public String is_exist = "";
  public String is_chat_ok = "";
}
