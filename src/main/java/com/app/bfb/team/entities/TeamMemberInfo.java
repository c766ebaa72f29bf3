/*
 * Serializable member record with profile, contact, registration and count fields, plus nested
 * income, order, user-count and leader blocks. Through @SerializedName alternates, Gson fills
 * several fields from either a snake_case or a camelCase key, so one class reads both payload
 * shapes, and it writes them back under the primary name. The constructor creates every nested
 * block, so those blocks are non-null unless a payload sets them to null. String fields default to
 * empty and nested counts to "0".
 */
package com.app.bfb.team.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TeamMemberInfo implements Serializable {

    public String uid = "";
    @SerializedName(alternate = {"avatar"}, value = "img")
    public String img="";
    @SerializedName(alternate = {"nickName"}, value = "nick_name")
    public String nick_name ="";
    @SerializedName(alternate = {"roleImg"}, value = "role_img")
    public String role_img ="";
    /**
     * role_type selects the row icon in ProfitTeamFragment (0 through 4). It is also passed on
     * when the detail and sub-team screens are opened.
     */
    @SerializedName(alternate = {"roleLevel"}, value = "role_type")
    public int role_type =0;
    /**
     * Passed together with uid and role_type when the member detail screen is opened.
     */
    public int type =0;
    public String mobile ="";
    @SerializedName(alternate = {"registerTime"}, value = "register_time")
    public String register_time ="";
    @SerializedName(alternate = {"lastLoginTime"}, value = "last_login_time")
    public String last_login_time="";
    public String total_member="";
    public String this_month_shopping_count ="";
    public String last_month_shopping_count ="";
    public String this_month_new_member ="";
    public String last_month_new_member ="";
    public String direct_member ="";
    public String indirect_member ="";
    @SerializedName(alternate = {"wechat"}, value = "we_chat")
    public String we_chat ="";
    /**
     * The primary JSON key is the upper-case QQ; the lowercase qq is also accepted on read.
     */
    @SerializedName(alternate = {"qq"}, value = "QQ")
    public String QQ ="";
    @SerializedName(alternate = {"inviteCode"}, value = "invite_code")
    public String invite_code ="";
    public String validDesc = "";
    /**
     * Remains false when the payload leaves this key out.
     */
    public boolean ifValid;
    public String signMobile ="";
    public int relationType =0;
    public ExpectIncome expectIncome;
    public ExpectIncome selfExpectIncome;
    public Order order ;
    public Users users;
    public Leader leader;

    public TeamMemberInfo(){
         expectIncome = new ExpectIncome();
         selfExpectIncome = new ExpectIncome();
         order = new Order();
         users = new Users();
         leader = new Leader();
    }

    public static class Leader implements Serializable {
        public String recommendImg="";
        public String recommendMobile="";
        public String signRecommendMobile="";
        public String recommendNickname="";
        public String superiorImg="";
        public String superiorMobile="";
        public String signSuperiorMobile="";
        public String superiorNickname="";
    }

    /**
     * Counts are strings preset to "0", so a display shows zero when the payload omits them rather
     * than showing an empty text.
     */
    public static class Users implements Serializable {
        public String totalCnt = "0";
        public String serviceCnt = "0";
        public String vipCnt = "0";
        public String ordinaryCnt = "0";
    }

    public static class Order implements Serializable {
        public String currentMonthOrderCnt = "0";
        public String lastMonthOrderCnt = "0";
        public String todayOrderCnt = "0";
        public String yesterdayOrderCnt = "0";
    }

    public static class ExpectIncome implements Serializable {
        public String currentMonthAmount = "0";
        public String lastMonthAmount = "0";
        public String todayAmount = "0";
        public String yesterdayAmount = "0";
    }
}
