/*
 * Shows a flat list of settlement detail items in a RecyclerView, with every row using the order
 * item layout. onCreateViewHolder and onBindViewHolder only forward to createItem and bindItem.
 * The click listener is read only in createItem, so a listener set later reaches only rows created
 * after that.
 */
package com.app.bfb.wallet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.order.adapter.OrderListItemViewHolder;
import com.app.bfb.wallet.entities.SettleDetailsItemInfo;

import java.util.List;

import unnamed.ItemClickListener;
import unnamed.OrderItemBinder2;

public class SearchSettlementDetailAdapter extends RecyclerView.Adapter {
    protected ItemClickListener<SettleDetailsItemInfo> listener;
    /**
     * Kept by reference, so a caller that changes this list has to notify the adapter itself.
     */
    private final List<SettleDetailsItemInfo> items;

    public SearchSettlementDetailAdapter(List<SettleDetailsItemInfo> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItem is the only source of holders here, and it always
        // builds a ViewHolder.
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @NonNull
    public ViewHolder createItem(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_order, parent, false));
        holder.setOnItemClickListener(listener);
        return holder;
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(ItemClickListener<SettleDetailsItemInfo> listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends OrderListItemViewHolder<SettleDetailsItemInfo> {
        public ViewHolder(View itemView) {
            super(itemView);
            // Assigns the binder field inherited from OrderListItemViewHolder, so binding in this
            // row goes through OrderItemBinder2.
            binder = new OrderItemBinder2();
        }
    }
}
