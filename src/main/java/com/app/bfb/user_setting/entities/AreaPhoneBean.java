/*
 * Holds one area entry's names and code as a serializable record, with a comparator that sorts
 * entries by name_py, ignoring case.
 */
package com.app.bfb.user_setting.entities;

import java.io.Serializable;
import java.util.Comparator;

public class AreaPhoneBean implements Serializable {
    public String en_name;
    public String code;
    public String name;
    public String locale;
    public String name_py;
    public String fisrtSpell;

    public static class ComparatorPY implements Comparator<AreaPhoneBean> {
        @Override
        public int compare(AreaPhoneBean o1, AreaPhoneBean o2) {
            // A null name_py on o1 throws. Because case is ignored, "beijing" sorts before
            // "Shanghai".
            return o1.name_py.compareToIgnoreCase(o2.name_py);
        }
    }
}
