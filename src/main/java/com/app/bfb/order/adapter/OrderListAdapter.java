/*
 * Shows a list of OrderItemBean rows in a RecyclerView. It inflates layout_item_order for each
 * holder and hands the current click listener to the holder every time it binds one.
 */
package com.app.bfb.order.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.order.entities.OrderItemBean;

import java.util.List;

import unnamed.ItemClickListener;

/**
 * 订单列表：每项用 {@link OrderListItemViewHolder} 显示，点击回调 {@link ItemClickListener}。
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListItemViewHolder<OrderItemBean>> {

    /**
     * The caller's list is kept by reference. Later changes to it show only after the usual
     * RecyclerView notify calls.
     */
    private final List<OrderItemBean> items;
    private ItemClickListener<OrderItemBean> itemClickListener;

    public OrderListAdapter(List<OrderItemBean> items) {
        this.items = items;
    }

    /**
     * Takes effect for rows bound after this call, because the listener is passed to holders in
     * onBindViewHolder.
     */
    public void setOnItemClickListener(ItemClickListener<OrderItemBean> listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public OrderListItemViewHolder<OrderItemBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderListItemViewHolder<>(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderListItemViewHolder<OrderItemBean> holder, int position) {
        // The listener is set again on every bind, so a recycled holder never keeps an older
        // listener.
        holder.setOnItemClickListener(itemClickListener);
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return items == null ? 0 : items.size();
    }
}
