/*
 * Holds one message category summary row as plain public fields.
 */
package com.app.bfb.message.entities;

/**
 * 消息汇总实体
 */
public class MsgSummaryInfo {

    public String msg_type_name = "";
    public String msg_list_type_id = "";
    public String last_msg_content = "";
    public boolean msg_have_noread = false;
    /**
     * Unlike the other flags, this one defaults to true.
     */
    public boolean msg_have_openPush = true;
    public String icon_url = "";
    public String last_msg_time = "";
    public boolean deletable = false;
    public boolean disturbSwitch = false;
}
