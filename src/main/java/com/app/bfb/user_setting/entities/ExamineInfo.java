/*
 * Holds one examination card: a title, an overall status code with its description, a tip link,
 * and a results list. Unlike the string fields, the list stays null until set.
 */
package com.app.bfb.user_setting.entities;

import java.util.List;

public class ExamineInfo {


    public ExamineInfo() {
    }

    public String cardTitle = "";//卡片标题
    public int checkStatus = 0;//毕业考核总结果   1：考核通过，2：考核未通过
    public String checkStatusDesc = "";//     毕业考核结果名称 例如：考核通过
    public String levelCheckTipH5 = "";//     测评答案提示（链接）
    public List<ExamineItemInfo> results;

}
