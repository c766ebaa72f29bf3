/*
 * Holds logo, name and show strings, all null until assigned.
 */
package com.app.bfb.register_login.entities;

public class OfficialAccount {
  public String logo;
  public String name;
  public String show;
}
