/*
 * Holds two strings, special and relation, both empty by default.
 */
package com.app.bfb.user_setting.entities;

public class TaoAuthInfo {

    public String special = "";
    public String relation = "";


}
