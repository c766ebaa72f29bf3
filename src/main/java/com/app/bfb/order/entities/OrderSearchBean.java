package com.app.bfb.order.entities;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @des 订单搜索的数据实体类
 */
public class OrderSearchBean {
    public int result = 0;// 0-成功 其它失败
    /**
     * Starts as an empty list, so an unfilled result can still be iterated.
     */
    public List<OrderItemBean> list = new ArrayList<>();// 数据内容
    public String msg = "";// 提示消息
    public String msgTip = "";// 提示消息
}
