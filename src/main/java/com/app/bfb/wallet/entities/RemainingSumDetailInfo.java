/*
 * Holds a list of records, each with addtime, money, leave_money and title as strings that default
 * to empty.
 */
package com.app.bfb.wallet.entities;

import java.util.ArrayList;
import java.util.List;

public class RemainingSumDetailInfo {
    public List<RecordsBean> records = new ArrayList<>();

    public static class RecordsBean {
        public String addtime = "";
        public String money = "";
        public String leave_money = "";
        public String title = "";
    }
}
