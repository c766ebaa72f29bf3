/*
 * Holds a list of records entries, each keeping id, addtime, trade_sn, status, why, money and
 * arrivalMoney, with status a string defaulting to "0".
 */
package com.app.bfb.wallet.entities;

import java.util.ArrayList;
import java.util.List;

public class ExtractRecordInfo {
    public List<records> records = new ArrayList<>();

    public static class records {
        public int id = 0;
        public String addtime = "";
        public String trade_sn = "";
        public String status = "0";
        public String why = "";
        public double money = 0;
        public double arrivalMoney = 0;
    }
}
