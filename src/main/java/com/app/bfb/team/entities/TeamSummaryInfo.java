/*
 * Serializable team summary holding the referrer's and the superior referrer's contact fields, a
 * user total, an update time, tips and a list of per-team rows. Each row inherits every
 * TeamMemberInfo field and adds a team name. That lets ProfitTeamFragment read counts and
 * role_type directly from a row.
 */
package com.app.bfb.team.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamSummaryInfo implements Serializable {

    @SerializedName(alternate = {"recommendImg"}, value = "recommend_img")
    public String recommend_img ="";
    public String recommend_nickname ="";

    @SerializedName(alternate = {"recommendMobile"}, value = "recommend_mobile")
    public String recommend_mobile ="";
    public String user_sum ="";

    @SerializedName(alternate = {"superiorRecommendMobile"}, value = "superior_recommend_mobile")
    public String superior_recommend_mobile ="";

    @SerializedName(alternate = {"superiorRecommendImg"}, value = "superior_recommend_img")
    public String superior_recommend_img ="";

    /**
     * The primary key is we_chat, and superiorWechat is also accepted on read.
     */
    @SerializedName(alternate = {"superiorWechat"}, value = "we_chat")
    public String we_chat ="";

    public String signSuperiorRecommendMobile ="";
    public String signRecommendMobile ="";

    public String last_team_update_time ="";
    public String tips ="";

    public List<SubInfo> sub_info ;

    public TeamSummaryInfo(){
        // Starts as an empty list, which ProfitTeamFragment tests with isEmpty().
        sub_info = new ArrayList<>();
    }

    public static class SubInfo extends TeamMemberInfo  implements Serializable {
        public String team_name ="";
    }
}
