/*
 * Holds a single int, ifOrderHide, which is 0 until set.
 */
package com.app.bfb.user_setting.entities;

public class OrderPrivacyInfo {
    public int ifOrderHide = 0;

    public OrderPrivacyInfo() {
    }

}
