/*
 * Holds a total row and a list of detail rows, all shaped as IncomeDetailBean, with amounts and
 * counts kept as strings.
 */
package com.app.bfb.wallet.entities;

import java.util.ArrayList;
import java.util.List;

public class MyIncomeInfo {
    public IncomeDetailBean total = new IncomeDetailBean();
    public List<IncomeDetailBean> details = new ArrayList<>();

    public static class IncomeDetailBean {
        public String icon = "";
        public int platform;
        public String title = "";
        public String totalAmount = "0";
        public String invalidAmount = "0";
        public String totalCnt = "0";
        public String invalidCnt = "0";

        public boolean canJumpToOrder() {
            // Every platform value except 98 allows the jump. platform defaults to 0, so a row
            // without one allows it.
            return platform != 98;
        }
    }
}
