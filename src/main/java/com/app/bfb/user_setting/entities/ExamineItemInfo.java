package com.app.bfb.user_setting.entities;

public class ExamineItemInfo {


    public ExamineItemInfo() {
    }


    public String monthDesc = "";//第一个月
    /**
     * The numbers and flags below are kept as strings defaulting to "0". That is neither the pass
     * value 1 nor the fail value 2.
     */
    public String month = "0";//4                                       月
    public String checkTime = "0";// 2019-01-01   结束计算时间。领取奖励时间
    public String checkStatusDesc = "0";// 高于100元  月收入描述   问题 月补贴
    public int checkStatus = 0;//1   考核结果月收入/折扣奖达标情况   1通过 2未通过
    public String selfCommission = "0";//800         自购收益
    public String selfCommissionCondition = "0";//1     自购金额达标情况   1达标，2未达标，整型
    public String teamCommission = "0";//总收益
    public String teamCommissionCondition = "0";//1     管理收益达到标情况   1达到标，2未达标


}
