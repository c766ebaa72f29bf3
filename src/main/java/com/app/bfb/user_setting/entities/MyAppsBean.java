/*
 * Carries one app entry's title, second title and two icon strings on top of OperationBaseBean.
 * The adapter displays imgNew and never reads img.
 */
package com.app.bfb.user_setting.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

public class MyAppsBean extends OperationBaseBean {
    public MyAppsBean() {
    }

    public String img = "";//图标地址  此处无用.
    public String secondTitle = "";//显示的第二标题
    public String imgNew = "";//新图标地址
    public String title = "";
}
