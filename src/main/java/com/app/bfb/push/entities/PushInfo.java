/*
 * Serializable push data adding a red-dot flag and push type to its base bean.
 */
package com.app.bfb.push.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

import java.io.Serializable;

public class PushInfo extends OperationBaseBean implements Serializable{

    // 0-未展现红点 1-展现红点
    public int show_dot;

    public int push_type = 0;

}
