/*
 * Shows the outcome of an order lookup for the text passed in the launch intent and lets the user
 * claim a found order. onCreate reads the text and runs searchOrder, whose callback onSearchResult
 * maps the server's result code to one of four screen states and, for unclaimed orders, fills the
 * shared orderItems list behind the adapter. updateStateViews then shows the list or one of three
 * message panels. The claim button sends the first listed order's platform to the server and
 * closes the screen on success; pull-to-refresh repeats the same search.
 */
package com.app.bfb.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.order.adapter.OrderListAdapter;
import com.app.bfb.order.adapter.OrderListItemViewHolder;
import com.app.bfb.order.entities.OrderItemBean;
import com.app.bfb.order.entities.OrderSearchBean;
import com.app.bfb.order.widget.SearchResultDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomerServiceHelper;
import unnamed.OrderDataManager;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 订单查询结果
 */
public class FindOrderResultActivity extends BaseActivity {

    /**
     * Screen states; each one selects which single panel updateStateViews makes visible.
     */
    public static final int STATE_LIST = 1;
    public static final int STATE_CLAIMED_BY_SELF = 2;
    public static final int STATE_CLAIMED_BY_OTHER = 3;
    public static final int STATE_NOT_FOUND = 4;

    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rl_recycler)
    RelativeLayout rlRecycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_claim_order)
    TextView tvClaimOrder;
    @BindView(R.id.layout_order_claimed_by_self)
    View layoutOrderClaimedBySelf;
    @BindView(R.id.layout_order_claimed_by_other)
    View layoutOrderClaimedByOther;
    @BindView(R.id.layout_order_not_found)
    View layoutOrderNotFound;

    /**
     * Starts as the list state; onSearchResult sets it before updateStateViews reads it.
     */
    private int state = STATE_LIST;

    private String searchText;

    /**
     * Backing list owned by this screen and shared with the adapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private final List<OrderItemBean> orderItems = new ArrayList<>();
    private OrderListAdapter adapter;

    private final OrderDataManager orderSearcher = new OrderDataManager();

    /**
     * The search text travels under the DATA extra, which onCreate reads back.
     */
    public static void start(Context context, String text) {
        Intent intent = new Intent(context, FindOrderResultActivity.class);
        intent.putExtra("DATA", text);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is made transparent first, then given light styling and, once the layout
        // exists, a white background on API 23 and above, or black below, where the two-argument
        // getColor is unavailable.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_find_order_result);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        View view = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                //noinspection deprecation
                view.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        Intent intent = getIntent();
        // May be null if the activity was started without the DATA extra; it is passed on to the
        // search as is.
        searchText = intent.getStringExtra("DATA");

        setupViews();
        searchOrder(searchText);
    }

    private void setupViews() {
        tvSearch.setText(searchText);

        // Only pull-to-refresh is used; it reruns the same search, and onSearchResult ends the
        // refresh animation.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                searchOrder(searchText);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new OrderListAdapter(orderItems) {
            @NonNull
            @Override
            public OrderListItemViewHolder<OrderItemBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new OrderListItemViewHolder<OrderItemBean>(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_item_order, parent, false)) {
                    @Override
                    public void bind(int position, OrderItemBean data) {
                        super.bind(position, data);
                        // Rows reuse the shared order item holder but always hide its extra view
                        // on this screen.
                        extraView.setVisibility(View.GONE);
                    }
                };
            }
        };
        recyclerView.setAdapter(adapter);

        SearchResultDecoration decoration = new SearchResultDecoration(this, new SearchResultDecoration.SearchGroupCallback() {
            @Override
            public boolean isGroupStart(int position) {
                // A single group header sits above the first row, with a fixed title for unclaimed
                // orders, since only unclaimed results ever fill the list.
                return position == 0;
            }

            @Override
            public String getGroupTitle(int position) {
                return "未认领订单";
            }
        });
        recyclerView.addItemDecoration(decoration);
    }

    @OnClick({R.id.iv_back, R.id.tv_search, R.id.tv_claim_order, R.id.tv_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            // Tapping the search text also closes the screen, returning to whatever screen started
            // it.
            case R.id.tv_search:
                finish();
                break;
            case R.id.tv_claim_order:
                claimOrder();
                break;
            case R.id.tv_contact:
                CustomerServiceHelper.openCustomService(this, progressHud);
                break;
        }
    }

    public void searchOrder(String text) {
        progressHud.show();
        // The callback runs onSearchResult, which dismisses the progress HUD shown here.
        orderSearcher.fetchOrderSearch(text, result -> onSearchResult(result));
    }

    private void onSearchResult(OrderDataManager.RequestResult result) {
        progressHud.dismiss();
        // Ends a pull-to-refresh if this search came from one.
        refreshLayout.finishRefresh();

        switch (result.status) {
            case SUCCESS:
                OrderSearchBean data = (OrderSearchBean) result.data;
                // Only code 2 with a non-empty list touches orderItems; every other code keeps the
                // previous rows and only changes the state.
                switch (data.result) {
                    case 0:
                        // 已被当前用户认领
                        state = STATE_CLAIMED_BY_SELF;
                        break;
                    case 2:
                        // 未认领
                        if (data.list.isEmpty()) {
                            state = STATE_NOT_FOUND;
                        } else {
                            state = STATE_LIST;
                            tvClaimOrder.setVisibility(View.VISIBLE);
                            orderItems.clear();
                            orderItems.addAll(data.list);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 3:
                        // 不是本人的订单
                        state = STATE_CLAIMED_BY_OTHER;
                        break;
                    default:
                        // 没有找到订单
                        state = STATE_NOT_FOUND;
                        break;
                }
                break;
            case FAILURE:
                // A failed request falls back to the list view and hides the claim button with
                // INVISIBLE, which keeps its layout space.
                state = STATE_LIST;
                tvClaimOrder.setVisibility(View.INVISIBLE);
                ToastHelper.showToast(result.message);
                break;
        }

        // The cast data is read only by the three panel states; STATE_LIST, which a failure always
        // selects, does not touch it.
        updateStateViews((OrderSearchBean) result.data);
    }

    private void claimOrder() {
        progressHud.show();

        // Claims with the platform of the first listed order, so orderItems must hold at least one
        // item; an unclaimed search result with rows is what fills it.
        orderSearcher.fetchOrderInfo(searchText, String.valueOf(orderItems.get(0).platform), result -> onClaimResult(result));
    }

    private void onClaimResult(OrderDataManager.RequestResult result) {
        progressHud.dismiss();

        switch (result.status) {
            case SUCCESS:
                ToastHelper.showToastWithIcon("认领成功", R.mipmap.ic_tick_white);
                // A successful claim closes this screen; a failure only shows the server message
                // and leaves the screen as it was.
                finish();
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    /**
     * Each state shows exactly one of the list container and the three panels and hides the rest;
     * the panels share the tv1 and tv2 ids for the message and tip text.
     */
    private void updateStateViews(OrderSearchBean data) {
        switch (state) {
            case STATE_LIST:
                rlRecycler.setVisibility(View.VISIBLE);

                layoutOrderClaimedBySelf.setVisibility(View.GONE);
                layoutOrderClaimedByOther.setVisibility(View.GONE);
                layoutOrderNotFound.setVisibility(View.GONE);
                break;
            case STATE_CLAIMED_BY_SELF:
                rlRecycler.setVisibility(View.GONE);

                layoutOrderClaimedBySelf.setVisibility(View.VISIBLE);
                ((TextView)layoutOrderClaimedBySelf.findViewById(R.id.tv1)).setText(data.msg);
                ((TextView)layoutOrderClaimedBySelf.findViewById(R.id.tv2)).setText(data.msgTip);

                layoutOrderClaimedByOther.setVisibility(View.GONE);
                layoutOrderNotFound.setVisibility(View.GONE);
                break;
            case STATE_CLAIMED_BY_OTHER:
                rlRecycler.setVisibility(View.GONE);

                layoutOrderClaimedBySelf.setVisibility(View.GONE);

                layoutOrderClaimedByOther.setVisibility(View.VISIBLE);
                ((TextView)layoutOrderClaimedByOther.findViewById(R.id.tv1)).setText(data.msg);
                ((TextView)layoutOrderClaimedByOther.findViewById(R.id.tv2)).setText(data.msgTip);

                layoutOrderNotFound.setVisibility(View.GONE);
                break;
            case STATE_NOT_FOUND:
                rlRecycler.setVisibility(View.GONE);

                layoutOrderClaimedBySelf.setVisibility(View.GONE);
                layoutOrderClaimedByOther.setVisibility(View.GONE);

                layoutOrderNotFound.setVisibility(View.VISIBLE);
                ((TextView)layoutOrderNotFound.findViewById(R.id.tv1)).setText(data.msg);
                ((TextView)layoutOrderNotFound.findViewById(R.id.tv2)).setText(data.msgTip);
                break;
        }
    }
}
