/*
 * Fills one order row from an OrderItemBean and handles its two taps: the whole row reports its
 * position and item to the click listener, and the copy button puts the order number on the
 * clipboard. bind stores the position and item before anything else, because both click handlers
 * read those fields. Status, return time, pay amount, commission and reason are handed to binder.
 * Images, texts, settle time and the owner block are set directly here.
 */
package com.app.bfb.order.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.app.bfb.base.widget.BaseViewHolder;
import com.app.bfb.order.entities.OrderItemBean;
import com.bumptech.glide.Glide;

import unnamed.ClipboardUtils;
import unnamed.ItemClickListener;
import unnamed.OrderItemBinder;
import unnamed.ToastHelper;

/**
 * 订单列表的一行（布局 layout_item_order）：平台、店铺、状态、商品图和标题、订单号（可复制）、
 * 下单/结算时间、付款金额、预估佣金、失效原因，以及订单归属人信息（extraView）。
 * 各字段的显示规则由 {@link #binder} 决定，子类可换成别的 OrderItemBinder。
 */
public class OrderListItemViewHolder<T extends OrderItemBean> extends BaseViewHolder<T> {

    /**
     * Subclasses can replace this to change how status, return time, amounts, commission and
     * reason are shown.
     */
    protected OrderItemBinder binder = new OrderItemBinder();
    /**
     * position and item hold the last binding. Until bind runs, item is null, which the click
     * handlers check before acting.
     */
    protected int position;
    protected T item;
    private ItemClickListener<T> itemClickListener;

    protected ImageView platformView;
    protected TextView shopNameView;
    protected TextView statusView;
    protected ImageView goodsImageView;
    protected TextView titleView;
    protected TextView orderIdView;
    protected TextView orderTimeView;
    protected TextView settleTimeView;
    protected TextView returnTimeView;
    protected TextView payAmountView;
    protected TextView commissionView;
    protected TextView reasonView;
    protected View extraView;
    protected ImageView avatarView;
    protected TextView nicknameView;
    protected TextView mobileView;

    public OrderListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        // Listeners are attached once, in the constructor, and read item and position only at
        // click time, so a recycled holder reports its latest binding.
        itemView.setOnClickListener(v -> {
            // A tap before the first bind, or with no listener set, does nothing.
            if (itemClickListener != null && item != null) {
                itemClickListener.onItemClick(position, item);
            }
        });
        // The copied text is the order number alone, without the label prefix that orderIdView
        // shows.
        itemView.findViewById(R.id.tv_copy).setOnClickListener(v -> {
            if (item != null) {
                ClipboardUtils.copyToClipboard(v.getContext(), item.orderId);
                ToastHelper.showToast("订单号已复制");
            }
        });
    }

    @Override
    public void initViews(View itemView) {
        // Every row view is found by id in the inflated layout_item_order.
        platformView = itemView.findViewById(R.id.iv_platform);
        shopNameView = itemView.findViewById(R.id.tv_shop_name);
        statusView = itemView.findViewById(R.id.tv_status);
        goodsImageView = itemView.findViewById(R.id.iv_goods);
        titleView = itemView.findViewById(R.id.tv_title);
        orderIdView = itemView.findViewById(R.id.tv_order_id);
        orderTimeView = itemView.findViewById(R.id.tv_order_time);
        settleTimeView = itemView.findViewById(R.id.tv_settle_time);
        returnTimeView = itemView.findViewById(R.id.tv_return_time);
        payAmountView = itemView.findViewById(R.id.tv_pay_amount);
        commissionView = itemView.findViewById(R.id.tv_commission);
        reasonView = itemView.findViewById(R.id.tv_reason);
        extraView = itemView.findViewById(R.id.ll_extra);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        mobileView = itemView.findViewById(R.id.tv_mobile);
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void bind(int position, T data) {
        this.position = position;
        this.item = data;

        Glide.with(platformView).load(data.platformImg).into(platformView);
        shopNameView.setText(data.shopName);
        binder.applyStatusStyle(statusView, data);
        // The square placeholder shows while the image loads and stays if loading fails.
        Glide.with(goodsImageView).load(data.goodsImageUrl)
                .placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square)
                .into(goodsImageView);
        titleView.setText(data.goodsTitle);
        orderIdView.setText(String.format("订单号：%s", data.orderId));
        orderTimeView.setText(String.format("下单时间：%s", data.orderTime));
        // Settle time is shown only when it is non-empty. The else branch sets it visible again
        // because a recycled row may have hidden it for an earlier item.
        if (TextUtils.isEmpty(data.settleTime)) {
            settleTimeView.setVisibility(View.GONE);
        } else {
            settleTimeView.setVisibility(View.VISIBLE);
            settleTimeView.setText(String.format("结算时间：%s", data.settleTime));
        }
        binder.hideView(returnTimeView, data);
        binder.showPayAmount(payAmountView, data);
        binder.showCommission(commissionView, data);
        binder.showReason(reasonView, data);

        // The owner block is hidden only when both nickname and mobile are empty. If either one is
        // present, the avatar is loaded as a circle crop and both texts are set, even when one of
        // them is empty.
        if (TextUtils.isEmpty(data.nickName) && TextUtils.isEmpty(data.mobile)) {
            extraView.setVisibility(View.GONE);
        } else {
            extraView.setVisibility(View.VISIBLE);
            Glide.with(avatarView).load(data.avatar).circleCrop().into(avatarView);
            nicknameView.setText(data.nickName);
            mobileView.setText(data.mobile);
        }
    }
}
