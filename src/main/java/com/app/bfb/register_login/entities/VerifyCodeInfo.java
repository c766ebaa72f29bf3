/*
 * Holds one integer expiry value, zero until assigned.
 */
package com.app.bfb.register_login.entities;

public class VerifyCodeInfo {


  public int expire = 0;
}
