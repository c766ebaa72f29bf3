/*
 * Holds a show-report flag and a URL, which start as false and empty.
 */
package com.app.bfb.team.entities;

public class TeamDividendInfo {
    public boolean showReport = false;
    public String url = "";
}
