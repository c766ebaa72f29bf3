/*
 * Course module holding a type code, a name, an id and its list of course items.
 */
package com.app.bfb.marketing.entities;

import java.util.ArrayList;
import java.util.List;

public class BusinessCollegeModuleBean {
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_COURSE = 3;

    /**
     * Compared against the TYPE_ constants; the default 0 matches none of them.
     */
    public int module_type = 0;
    public String course_module_name = "";
    public String course_module_id = "";
    public List<BusinessCollegeItemBean> list = new ArrayList<>();


}
