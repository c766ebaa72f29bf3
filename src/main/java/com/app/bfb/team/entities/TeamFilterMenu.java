/*
 * Holds two filter menus, each a filter key with a list of description and value options; each
 * option list stays null until it is assigned.
 */
package com.app.bfb.team.entities;

import java.util.List;

public class TeamFilterMenu {


    public TeamTotalFilter total_team;


    public TeamTotalFilter income_team;


    public static class TeamTotalFilter {
        public String filter_key = "";
        public List<TeamFilterItem> filter_opt;

        public static class TeamFilterItem {
            public String desc = "";
            public String val = "";
        }
    }
}
