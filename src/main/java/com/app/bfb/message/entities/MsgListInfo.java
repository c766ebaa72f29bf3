/*
 * Holds one entry of a message list as plain public fields, with a nested holder for team details
 * and a home-type info object.
 */
package com.app.bfb.message.entities;

import com.app.bfb.start_up.entities.HomeTypeSettingInfo;

/**
 * 消息列表实体
 */
public class MsgListInfo {

    public String msg_id = "";
    public String msg_type = "0";
    public String msg_title = "";
    public String msg_content = "";
    public String msg_list_type_id = "";
    public String msg_list_title = "";
    public String time = "";
    public boolean have_expired = false;
    public String img = "";
    /**
     * Nested objects start non-null, so a default instance can be read without null checks.
     */
    public TeamInfo team_info = new TeamInfo();
    public HomeTypeSettingInfo.InfoBean info = new HomeTypeSettingInfo.InfoBean();

    public static class TeamInfo {

        public String nick_name = "";
        public String filter_mobile = "";
        public double commission = 0D;
        public String role_img = "";
        public String avatar = "";

    }
}
