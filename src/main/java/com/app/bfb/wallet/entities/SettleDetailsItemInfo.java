/*
 * Adds a type to OrderItemBean that selects the row layout; it defaults to TYPE_ORDER.
 */
package com.app.bfb.wallet.entities;

import com.app.bfb.order.entities.OrderItemBean;

public class SettleDetailsItemInfo extends OrderItemBean {

    public static final int TYPE_ORDER = 1;

    public static final int TYPE_SHARE = 3;

    public int type = TYPE_ORDER;
}
