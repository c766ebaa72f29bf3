/*
 * Adds a hot search word to the fields of OperationBaseBean.
 */
package com.app.bfb.goods.entities;

import com.app.bfb.marketing.entities.OperationBaseBean;

public class HotSearchInfo extends OperationBaseBean {
    public String hot_word="";
}
