/*
 * Stores one snapshot of income figures as an ObjectBox entity, with every amount kept as a string
 * that defaults to "0".
 */
package com.app.bfb.wallet.entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import unnamed.LoginChecker;

@Entity
public class LastMonthIncome {
    /**
     * Zero marks an object not yet stored; a put writes the assigned id back into this field.
     */
    @Id
    public long boxID;
    /**
     * Filled from LoginChecker when the object is built, so each new instance belongs to the user
     * logged in at that time. The index speeds up lookups by uid.
     */
    @Index
    public String uid = LoginChecker.getUserId();
    public String last_month = "";
    public String sum_withdraw_money = "0";
    public String today_estimate = "0";
    public String yesterday_estimate = "0";
    public String month_estimate = "0";
    public String last_month_estimate = "0";
    public String month_income_estimate = "0";
    public String month_income_estimate_title = "";
    public String month_income_estimate_date = "2018-12";
    public String last_month_income_estimate = "0";
    public String last_month_income_estimate_title = "";
    public String last_month_income_estimate_date = "2018-12";

}
