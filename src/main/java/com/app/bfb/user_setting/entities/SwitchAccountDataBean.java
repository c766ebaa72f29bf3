/*
 * Wraps a list of SwitchAccountBean entries that starts empty rather than null.
 */
package com.app.bfb.user_setting.entities;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountDataBean {
    public List<SwitchAccountBean> data = new ArrayList<>();

    public SwitchAccountDataBean() {
    }

}
