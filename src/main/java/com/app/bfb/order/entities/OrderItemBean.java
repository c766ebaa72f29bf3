package com.app.bfb.order.entities;

/**
 * Order row shown in lists. Status codes drive both the text and the invalid state.
 */
public class OrderItemBean {
    public int platform = 1;// 平台ID 1-淘宝 2-拼多多 3-京东
    public String platformImg = "";// 所属平台图标
    public String shopName = "";// 所属店铺名称
    public int status = 0;// 订单状态  0-代付款/处理中 1-支付成功 2-支付失败 3-订单无效
    public String statusText = "";// 订单状态文本
    public String statusTextColor = "#666666";// 状态字体颜色
    public String statusTextBgColor = "#EDEDED";// 状态字体背景颜色
    public String goodsImageUrl = "";// 商品图片
    public String goodsTitle = "";// 商品标题
    public String goodsId = "";// 商品ID
    public String orderId = "";// 订单ID
    public String orderTime = "";// 下单时间
    public String settleTime = "";// 结算时间
    public String updateTime = "";// 更新时间
    public String commission = "";// 佣金
    public String payAmount = "";// 付款金额
    public String month = "";// 月份
    public String goodsSign = "";// 商品签名,用于查询同款
    public String duoId = "";// 商品详情id
    public String reason = "";// 订单失效的原因 status为3时有效
    public int buyType = 0;// 属于什么购买方式,用于区分普通购买和拼单购买
    public boolean ifComparison = false;// 是否对比
    public String avatar = "";// 我的头像
    public String nickName = "";// 我的昵称
    public String mobile = "";// 我的手机号
    public boolean ifPrivacy = false;// 是否机密订单
    public boolean ifPlus = false;// 是否支持PLUS
    public String commissionUnderLabels = "";// 付款前我下级的分成
    public String selfAfterLabels = "";// 付款后我的收益

    /**
     * Only status 3 counts as invalid. The reason field is meaningful just in this case.
     */
    public boolean isInvalid() {
        return status == 3;
    }

    /**
     * Any buyType of 3 or above is a team purchase. The default 0 is not.
     */
    public boolean isTeam() {
        return buyType >= 3;
    }
}
