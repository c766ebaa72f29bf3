/*
 * Wraps one text item, under a field named android, whose single desc string defaults to empty.
 */
package com.app.bfb.wallet.entities;

public class WithdrawalTextExplanation {
    public WithdrawalTextExplanationItem android = new WithdrawalTextExplanationItem();

    public static class WithdrawalTextExplanationItem {
        public String desc = "";
    }
}
