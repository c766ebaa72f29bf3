// Stand-in for JD Kepler (not served by Maven Central): extra parameters attached to a JD page open
// (the app's customer/rebate info). It holds what it is given.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {

    private String customerInfo;

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }
}
