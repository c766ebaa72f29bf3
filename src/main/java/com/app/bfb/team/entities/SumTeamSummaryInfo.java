/*
 * Serializable summary of a team, split into a direct part and an indirect part, each with a total
 * and its period increments as strings. The constructor creates both parts, so they start
 * non-null.
 */
package com.app.bfb.team.entities;

import java.io.Serializable;

public class SumTeamSummaryInfo implements Serializable {
    public SubInfo directTeam ;
    public SubInfo indirectTeam ;
    public String totalMember ="";
    public String updateTime ="";

    public SumTeamSummaryInfo(){
        directTeam = new SubInfo();
        indirectTeam = new SubInfo();
    }



    public static class SubInfo implements Serializable {

        public String totalMember = "";
        public String todayIncrement = "";
        public String yesterdayIncrement = "";
        public String thisMonthIncrement = "";
        public String lastMonthIncrement = "";
    }
}
