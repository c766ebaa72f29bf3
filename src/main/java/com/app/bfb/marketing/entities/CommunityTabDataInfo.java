/*
 * Tab with a name, an id and a list of nav entries, each having a name, an icon and an id.
 */
package com.app.bfb.marketing.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityTabDataInfo implements  Serializable  {
    public   String tabname = "";
    public int tabid = 0;
    public List<Nav> nav = new ArrayList<>();

    public static class  Nav  implements Serializable{
        public String  typename = "";
        public String  icon = "";
        public int  typeid = 0;

    }
}
