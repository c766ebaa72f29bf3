/*
 * Shows a paged, pull-to-refresh list of settlement detail records, filtered by the host
 * activity's date range and settle status plus an optional keyword. The view is inflated once and
 * kept in rootView, then reused when the view is created again. Every load goes through loadPage
 * into onPageLoaded, which replaces the list for page 1 and appends for other pages, then swaps in
 * an empty-state view when no items remain. needRefresh is set on success and cleared by
 * resetAndRefresh, and it decides whether lazyLoad starts a refresh.
 */
package com.app.bfb.wallet.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.message.widget.view.SimpleFooter2;
import com.app.bfb.wallet.activity.SearchSettlementDetailResultActivity;
import com.app.bfb.wallet.activity.SettlementDetailListActivity;
import com.app.bfb.wallet.adapter.SettlementDetailListAdapter;
import com.app.bfb.wallet.entities.SettleDetailsItemInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.OrderItemBinder;
import unnamed.ScrollVisibilityHelper;
import unnamed.SettleDataManager;
import unnamed.ToastHelper;

public class SettlementDetailListFragment extends LazyFragment {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ImageView topButton;

    /**
     * Backing list shared with the adapter; any change here is followed by notifyDataSetChanged.
     */
    private final List<SettleDetailsItemInfo> items = new ArrayList<>();
    private SettlementDetailListAdapter adapter;

    private final SettleDataManager detailRequest = new SettleDataManager();
    /**
     * Sent with every page request; it stays null unless setKeyword is called, and a new value
     * applies from the next load.
     */
    private String keyword;
    private View rootView;
    View emptyView;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeat call the cached view is detached from its old parent before it is returned,
        // since a view can have only one parent; its listeners and loaded items are kept.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.refresh_recycler_layout, container, false);
            initViews(rootView);
            // dataLoaded is set before lazyLoad so that a tab which is already visible refreshes
            // straight away.
            dataLoaded = true;
            lazyLoad();
        }
        return rootView;
    }

    @Override
    public void lazyLoad() {
        // Loads by starting the refresh animation, whose listener requests page 1; this is skipped
        // once a load has succeeded.
        if (dataLoaded && visible && !needRefresh)
            refreshLayout.autoRefresh();
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        topButton = view.findViewById(R.id.top_btn);
        // Inflated against the root to get layout params but not attached; updateEmptyState swaps
        // it in as the refresh content.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_no_order, (ViewGroup) view, false);
        refreshLayout.setRefreshFooter(new SimpleFooter2(getActivity()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadPage(2);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SettlementDetailListAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Only the first item gets a top gap, so items sit 10dp apart with 10dp at the top
                // and bottom of the list and 12dp side margins.
                if (position == 0) {
                    outRect.top = SizeUtils.dp2px(10);
                }
                outRect.bottom = SizeUtils.dp2px(10);
                outRect.left = SizeUtils.dp2px(12);
                outRect.right = SizeUtils.dp2px(12);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private final ScrollVisibilityHelper visibilityHelper = new ScrollVisibilityHelper();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Lets the helper show or hide the back-to-top button on each scroll.
                visibilityHelper.updateVisibility(recyclerView, topButton);
            }
        });
        // operate opens a search for the record's order id, and a plain item tap opens the goods
        // detail.
        adapter.setOnItemOperateListener(new SettlementDetailListAdapter.ItemOperateListener() {
            @Override
            public void operate(int position, Object data) {
                openSearchResult(position, (SettleDetailsItemInfo) data);
            }

            @Override
            public void onItemClick(int position, Object data) {
                openDetail(position, (SettleDetailsItemInfo) data);
            }

            // 打开订单详情
            public void openDetail(int position, SettleDetailsItemInfo data) {
                SettleDetailsItemInfo orderInfo = data;
                new OrderItemBinder().openGoodsDetail(orderInfo, (BaseActivity) activity);
            }

            // 打开搜索
            public void openSearchResult(int position, SettleDetailsItemInfo data) {
                SearchSettlementDetailResultActivity.start(activity, data.orderId);
                // The search screen opens even with an empty id, but only a non-empty id is saved
                // to the search history.
                if (!TextUtils.isEmpty(data.orderId)) {
                    detailRequest.saveHistory(data.orderId);
                }
            }
        });
        topButton.setOnClickListener(this::onTopButtonClick);
    }

    private void onTopButtonClick(View view) {
        scrollToTop();
    }

    public void resetAndRefresh() {
        scrollToTop();
        // Drops the old rows at once so stale results don't stay on screen while the new query
        // loads; needRefresh is cleared so a hidden tab reloads on its next lazyLoad.
        items.clear();
        adapter.notifyDataSetChanged();
        needRefresh = false;
        if (visible) {
            refreshLayout.autoRefresh();
        }
    }

    private void scrollToTop() {
        recyclerView.stopScroll();
        // The cast holds because initViews installed a LinearLayoutManager; offset 0 puts the
        // first item flush at the top.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    private void loadPage(int page) {
        // Date range and settle status come from the host, so this fragment must sit in
        // SettlementDetailListActivity; the page number is captured for the callback to tell a
        // refresh from a load-more.
        detailRequest.loadSettleDetails(
                page,
                ((SettlementDetailListActivity) getActivity()).getStartDate(),
                ((SettlementDetailListActivity) getActivity()).getEndDate(),
                keyword,
                ((SettlementDetailListActivity) getActivity()).getSettleStatus(),
                result -> onPageLoaded(page, result));
    }

    private void onPageLoaded(int page, SettleDataManager.SettleResult result) {
        progressHud.dismiss();
        // Both animations are closed with no delay, whichever one started the request.
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadMore(0);
        switch (result.status) {
            case SUCCESS:
                needRefresh = true;
                // Page 1 replaces the list and jumps to the top; other pages append their rows.
                if (page == 1) {
                    recyclerView.scrollToPosition(0);
                    items.clear();
                }
                items.addAll((Collection) result.data);
                adapter.notifyDataSetChanged();
                // Turns off further load-more once the result reports no more data.
                refreshLayout.setNoMoreData(!result.hasMore);
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
        // Also runs after a failure, so a failed first load shows the empty view.
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (items.isEmpty()) {
            // Replaces the recycler view with the empty view as the refresh layout's content until
            // items arrive.
            refreshLayout.setRefreshContent(emptyView);
        } else {
            refreshLayout.setRefreshContent(recyclerView);
        }
    }
}
