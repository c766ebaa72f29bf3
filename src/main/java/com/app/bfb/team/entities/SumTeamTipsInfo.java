/*
 * Holds three tip strings for the total, indirect and direct counts, each empty by default.
 */
package com.app.bfb.team.entities;

public class SumTeamTipsInfo  {

    public String totalCntTip = "";
    public String indirectTip = "";
    public String directTip = "";
}
