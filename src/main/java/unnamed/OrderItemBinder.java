/*
 * Fills the text views of one order row from an OrderItemBean and sends a tap on the goods to the
 * product page. Each show method sets both visibility and content, hiding the view when its field
 * is empty. Where strikethrough applies, it is set or cleared explicitly. applyStatusStyle uses
 * colours sent by the server, reports bad values to Bugly and falls back to greys. openGoodsDetail
 * chooses by platform code between opening the goods page and showing one of several toasts.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.exception.ServerDataErrorException;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.order.entities.OrderItemBean;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 订单列表绑定数据工具
 */
public class OrderItemBinder {

    /**
     * 根据订单的状态，设置不同的状态样式
     * @param tv
     * @param orderItemInfo
     */
    public final void applyStatusStyle(TextView tv, OrderItemBean orderItemInfo) {
        tv.setText(orderItemInfo.statusText);
        int textColor;
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(SizeUtils.dp2px(4));
        try {
            // Both colours are parsed inside one try. If the text colour parses but the background
            // fails, the catch still overwrites textColor, so a row uses either both server
            // colours or both defaults.
            textColor = Color.parseColor(orderItemInfo.statusTextColor);
            shape.setColor(Color.parseColor(orderItemInfo.statusTextBgColor));
        } catch (Exception e) {
            // The failure is wrapped as a server data error and reported without crashing.
            CrashReport.postCatchedException(new ServerDataErrorException(e));
            textColor = ResourcesCompat.getColor(tv.getResources(), R.color._666666, null);
            shape.setColor(ResourcesCompat.getColor(tv.getResources(), R.color._EDEDED, null));
        }
        tv.setTextColor(textColor);
        tv.setBackground(shape);
    }

    public void hideView(TextView tv, OrderItemBean orderItemInfo) {
        // The order argument is ignored, and the view is always hidden.
        tv.setVisibility(View.GONE);
    }

    /**
     * 设置订单原因
     * @param tv
     * @param orderItemInfo
     */
    public void showReason(TextView tv, OrderItemBean orderItemInfo) {
        if (TextUtils.isEmpty(orderItemInfo.reason)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.format("原因：%s", orderItemInfo.reason));
        }
    }

    public void showPayAmount(TextView tv, OrderItemBean orderItemInfo) {
        // Team orders never show a pay amount, even when one is present.
        if (TextUtils.isEmpty(orderItemInfo.payAmount) || orderItemInfo.isTeam()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.format("付款¥%s", BigDecimalUtils.formatMoney(orderItemInfo.payAmount)));
            if (orderItemInfo.isInvalid()) {
                // Invalid orders are struck through. Otherwise the flag is cleared, because paint
                // flags stay on the TextView from one bind to the next.
                tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tv.setPaintFlags(tv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
        }
    }

    public void showCommission(TextView tv, OrderItemBean orderItemInfo) {
        if (TextUtils.isEmpty(orderItemInfo.commission)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            // The currency prefix is drawn at 12, with true marking the size as dp, while the
            // amount keeps the view's own text size.
            SpanUtils.with(tv)
                    .append("预估¥").setFontSize(12, true)
                    .append(BigDecimalUtils.formatMoney(orderItemInfo.commission))
                    .create();
            if (orderItemInfo.isInvalid()) {
                tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv.setTextColor(ResourcesCompat.getColor(tv.getResources(), R.color._999999, null));
            } else {
                tv.setPaintFlags(tv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                tv.setTextColor(ResourcesCompat.getColor(tv.getResources(), R.color._FF4D4F, null));
            }
        }
    }
    public void openGoodsDetail(OrderItemBean orderItemInfo, BaseActivity mActivity) {
        // Platforms 1, 2, 3, 5, 9, 11 and 14 open the goods page unless ifPrivacy is set. Codes 4
        // and 6 share one fixed message, and 12 and 13 each have their own. Any other code tells
        // the user the app version is too low.
        switch (orderItemInfo.platform) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 9:
            case 11:
            case 14:
                if (orderItemInfo.ifPrivacy) {
                    ToastHelper.showToast("用户已开启订单隐私，暂不支持商品查看");
                } else {
                    GoodsInfo goodsInfo = new GoodsInfo();
                    goodsInfo.commodityID = orderItemInfo.goodsId;
                    goodsInfo.itemSource = orderItemInfo.platform;
                    goodsInfo.goods_sign = orderItemInfo.goodsSign;
                    goodsInfo.zs_duo_id = orderItemInfo.duoId;
                    AppJumpHelper.openGoodsDetail(mActivity, goodsInfo);
                }
                break;
            case 4:
            case 6:
                ToastHelper.showToast("饿了么和美团订单，暂不支持商品查看");
                break;
            case 12:
                ToastHelper.showToast("本地生活订单，暂不支持商品查看");
                break;
            case 13:
                ToastHelper.showToast("闲鱼订单，暂不支持商品查看");
                break;
            default:
                ToastHelper.showToast(mActivity.getString(R.string.version_too_low));
                break;
        }
    }

}
