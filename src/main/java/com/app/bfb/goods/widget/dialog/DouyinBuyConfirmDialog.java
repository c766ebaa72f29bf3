/*
 * Lets the user pick between the Douyin direct commission and the normal commission before buying
 * or sharing. Both amounts are read from the given GoodsInfo, and both action buttons carry the
 * same label. Each button reports its choice to the listener with a code.
 */
package com.app.bfb.goods.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.app.bfb.goods.entities.GoodsInfo;

import unnamed.BaseDialog;
import unnamed.BigDecimalUtils;
import unnamed.ItemClickListener;

/**
 * 抖音商品购买/分享前选择佣金方式：抖音直推佣金（回调 1）或普通佣金（回调 2），由调用方关闭弹框。
 */
public class DouyinBuyConfirmDialog extends BaseDialog {

    private final GoodsInfo goods;
    private final int end;
    private final ItemClickListener<GoodsInfo> listener;

    /**
     * @param end      0：购买；1：分享（决定按钮文字）
     * @param listener onItemClick(1, goods) 选直推佣金，onItemClick(2, goods) 选普通佣金
     */
    public DouyinBuyConfirmDialog(@NonNull Context context, GoodsInfo goods, int end, ItemClickListener<GoodsInfo> listener) {
        super(context);
        this.goods = goods;
        this.end = end;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so any layout params on the root are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_douyin_buy_confirm, null);
        setContentView(view);

        TextView directCommission = view.findViewById(R.id.tv_direct_commission);
        TextView directTip = view.findViewById(R.id.tv_direct_tip);
        TextView directAction = view.findViewById(R.id.tv_direct_action);
        TextView normalCommission = view.findViewById(R.id.tv_normal_commission);
        TextView normalAction = view.findViewById(R.id.tv_normal_action);

        directCommission.setText(String.format("抖音直推佣金 ¥%s", BigDecimalUtils.formatMoney(String.valueOf(goods.directCommission))));
        // TextUtils.isEmpty treats null and "" alike, so a missing tip hides its row entirely.
        if (TextUtils.isEmpty(goods.directCommissionTip)) {
            directTip.setVisibility(View.GONE);
        } else {
            directTip.setVisibility(View.VISIBLE);
            directTip.setText(goods.directCommissionTip);
        }
        // The normal amount comes from getCommission(), whereas the direct amount comes from a
        // field.
        normalCommission.setText(String.format("普通佣金 ¥%s", BigDecimalUtils.formatMoney(String.valueOf(goods.getCommission()))));

        // Any end value other than 1 falls back to the buy label.
        String action = end == 1 ? "去分享" : "去购买";
        directAction.setText(action);
        normalAction.setText(action);
        // Neither choice dismisses the dialog; only the close icon does, and it invokes no
        // callback.
        directAction.setOnClickListener(v -> listener.onItemClick(1, goods));
        normalAction.setOnClickListener(v -> listener.onItemClick(2, goods));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
