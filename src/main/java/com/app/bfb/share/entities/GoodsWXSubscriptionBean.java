package com.app.bfb.share.entities;

/**
 * Reply of POST /app/v2/shareSubscription: the WeChat subscription link the share QR code opens.
 */
public class GoodsWXSubscriptionBean {

    public String share_subscription_url = "";
}
