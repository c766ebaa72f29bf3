/*
 * Shows settlement detail items in a RecyclerView, with one row layout per item type.
 * getItemViewType returns each item's type field, and createItem picks the holder from it.
 * TYPE_ORDER gets an order-style row with a tappable reason line, and TYPE_SHARE gets a simpler
 * row with title, status, settle time and commission. Any other value gets an empty view that
 * binds nothing. Row taps use the listener handed to order rows when they are created, while
 * reason-line taps call operate on the adapter's listener at the moment of the tap.
 */
package com.app.bfb.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.widget.BaseViewHolder;
import com.app.bfb.order.adapter.OrderListItemViewHolder;
import com.app.bfb.order.entities.OrderItemBean;
import com.app.bfb.wallet.entities.SettleDetailsItemInfo;
import com.blankj.utilcode.util.SpanUtils;

import java.util.List;

import unnamed.ItemClickListener;
import unnamed.OrderItemBinder;
import unnamed.OrderItemBinder2;

public class SettlementDetailListAdapter extends RecyclerView.Adapter {
    /**
     * One object serves both row clicks, through ItemClickListener, and reason-line taps, through
     * operate.
     */
    protected ItemOperateListener<SettleDetailsItemInfo> listener;
    private final List<SettleDetailsItemInfo> items;

    public SettlementDetailListAdapter(List<SettleDetailsItemInfo> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every branch of createItem returns a BaseViewHolder of SettleDetailsItemInfo, so the
        // cast matches any holder that comes back.
        bindItem((BaseViewHolder<SettleDetailsItemInfo>) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public void setOnItemOperateListener(ItemOperateListener<SettleDetailsItemInfo> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // This value reaches createItem as viewType. An item whose type is neither TYPE_ORDER nor
        // TYPE_SHARE still gets a row, just an empty one.
        return items.get(position).type;
    }

    @NonNull
    public BaseViewHolder<SettleDetailsItemInfo> createItem(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == SettleDetailsItemInfo.TYPE_ORDER) {
            OrderTypeViewHolder holder = new OrderTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_order, parent, false));
            // Only order rows receive the listener, and only its value at this moment.
            // RestTypeViewHolder rows get no click handling here.
            holder.setOnItemClickListener(listener);
            return holder;
        } else if (viewType == SettleDetailsItemInfo.TYPE_SHARE) {
            return new RestTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_settlement_detail_list_type_else, parent, false));
        }
        // Unknown types get an empty placeholder view
        return new BaseViewHolder<SettleDetailsItemInfo>(new View(context)) {
            @Override
            public void initViews(View itemView) {

            }

            @Override
            public void bind(int position, SettleDetailsItemInfo item) {

            }
        };
    }

    public void bindItem(@NonNull BaseViewHolder<SettleDetailsItemInfo> holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView shows nothing.
        return items == null ? 0 : items.size();
    }

    /**
     * Row for TYPE_SHARE items. It looks up the four views by id in initViews and fills them in
     * bind.
     */
    public static class RestTypeViewHolder extends BaseViewHolder<SettleDetailsItemInfo> {
        TextView titleView;
        TextView statusView;
        TextView settleTimeView;
        TextView commissionView;
        /**
         * Status styling and commission text come from this binder, so they render the same way as
         * in rows that bind through OrderItemBinder2.
         */
        protected OrderItemBinder renderer = new OrderItemBinder2();

        public RestTypeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            titleView = itemView.findViewById(R.id.tv_title);
            statusView = itemView.findViewById(R.id.tv_status);
            settleTimeView = itemView.findViewById(R.id.tv_settle_time);
            commissionView = itemView.findViewById(R.id.tv_commission);
        }

        @Override
        public void bind(int position, SettleDetailsItemInfo item) {
            titleView.setText(item.goodsTitle);

            renderer.applyStatusStyle(statusView, item);
            // TextUtils.isEmpty also covers null. Either case hides the view with INVISIBLE rather
            // than GONE, so the view keeps its space and the row layout does not shift.
            if (TextUtils.isEmpty(item.settleTime)) {
                settleTimeView.setVisibility(View.INVISIBLE);
            } else {
                settleTimeView.setVisibility(View.VISIBLE);
                // Puts a fixed label before the time, and shows the value as it arrives without
                // parsing it.
                settleTimeView.setText(String.format("结算时间：%s", item.settleTime));
            }
            renderer.showCommission(commissionView, item);
        }
    }

    /**
     * Adds operate for taps on the reason line of an order row; it receives the row position and
     * its item.
     */
    public interface ItemOperateListener<T> extends ItemClickListener<T> {
        void operate(int index, T data);
    }

    /**
     * This holder is non-static so handleClick can read the adapter's listener at tap time. That
     * way it picks up a listener set after this row was created.
     */
    public class OrderTypeViewHolder extends OrderListItemViewHolder<SettleDetailsItemInfo> {
        public OrderTypeViewHolder(View itemView) {
            super(itemView);
            // The overriding binder changes only how the reason line looks; everything else
            // rendered by OrderItemBinder2 is left as is.
            binder = new OrderItemBinder2() {
                @Override
                public void showReason(TextView reasonView, OrderItemBean item) {
                    if (TextUtils.isEmpty(item.reason)) {
                        // With no reason, the line is removed with GONE, so it takes no space and
                        // cannot be tapped.
                        reasonView.setVisibility(View.GONE);
                    } else {
                        reasonView.setVisibility(View.VISIBLE);

                        // Any status other than 2 gets a tappable look: the reason followed by a
                        // trailing link text in R.color._0083FF. SpanUtils colours only the last
                        // appended segment. Status 2 shows plain text, which matches handleClick
                        // ignoring taps for that status.
                        if (item.status != 2) {
                            SpanUtils.with(reasonView).append(String.format("原因：%s", item.reason))
                                    .append(" 查看详细>>")
                                    .setForegroundColor(ResourcesCompat.getColor(reasonView.getResources(), R.color._0083FF, null))
                                    .create();
                        } else {
                            reasonView.setText(String.format("原因：%s", item.reason));
                        }
                    }
                }
            };
            // The handler is bound once per holder. It uses the position and item fields inherited
            // from the holder, so it acts on whatever row is bound at tap time.
            reasonView.setOnClickListener(this::handleClick);
        }

        private void handleClick(View v) {
            // Taps do nothing without a listener, or when status is 2, which is the same case in
            // which showReason draws no link.
            if (SettlementDetailListAdapter.this.listener != null && item.status != 2) {
                SettlementDetailListAdapter.this.listener.operate(position, item);
            }
        }
    }
}
