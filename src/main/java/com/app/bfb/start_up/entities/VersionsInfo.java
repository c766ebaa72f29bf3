/*
 * Holds app update details: a download string, version, remark lines, title, file name, an isup
 * flag string and two button labels.
 */
package com.app.bfb.start_up.entities;

import java.util.ArrayList;
import java.util.List;

public class VersionsInfo {
    public String download = "";
    public String version = "";
    public List<String> remark = new ArrayList<>();
    public String title = "";
    public String fileName = "";
    public String isup = "";

    public String button1 = "";
    public String button2 = "";
}
