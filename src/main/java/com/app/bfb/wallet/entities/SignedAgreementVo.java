/*
 * Wraps one SignedAgreementVoItem with three text fields and a dataList array that, unlike the
 * strings, starts null.
 */
package com.app.bfb.wallet.entities;

public class SignedAgreementVo {
    public SignedAgreementVoItem signedAgreementVo = new SignedAgreementVoItem();

    public static class SignedAgreementVoItem {
        public String title = "";
        public String btnTitle = "";
        public String tipTemplate = "";
        public String[] dataList;
    }
}
