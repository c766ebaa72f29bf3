/*
 * Shows one pageable list of orders in a SmartRefreshLayout and starts loading only once the view
 * exists and the page is visible. Pull-to-refresh calls loadPage(1) and load-more calls
 * loadPage(2); both pass the hosting OrderListActivity's platform, status and time filters plus
 * the keyword to OrderDataManager. Its callback, onPageLoaded, replaces or appends to orderItems,
 * the list the adapter shares, then swaps the refresh content between the list and an empty view.
 * The host activity must be an OrderListActivity, because loadPage casts getActivity() to it.
 */
package com.app.bfb.order.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.order.activity.OrderListActivity;
import com.app.bfb.order.adapter.OrderListAdapter;
import com.app.bfb.order.entities.OrderItemBean;
import com.app.bfb.message.widget.view.SimpleFooter2;
import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.OrderDataManager;
import unnamed.OrderItemBinder;
import unnamed.ScrollVisibilityHelper;
import unnamed.ToastHelper;

public class OrderListFragment extends LazyFragment {
    @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.top_btn) ImageView mIvToTop;

    private View rootView;
    View emptyView;

    private OrderListAdapter adapter;
    /**
     * Passed by reference to the adapter, so every clear or addAll here must be followed by
     * notifyDataSetChanged.
     */
    private final List<OrderItemBean> orderItems = new ArrayList<>();
    private final OrderDataManager orderLoader = new OrderDataManager();
    private String keyword;

    /**
     * Only stored, so a new keyword applies on the next refresh or load-more, not at once.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation; it is detached from its old parent first,
        // because Android rejects adding a view that already has a parent.
        if (rootView != null) {
            ViewGroup parentView = (ViewGroup) rootView.getParent();
            if (parentView != null) {
                parentView.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.refresh_recycler_layout, container, false);
            initViews(rootView);
            // Set before lazyLoad so its guard can pass on the first creation.
            dataLoaded = true;
            // 初始为不可见的情况下,走懒加载
            lazyLoad();
        }
        return rootView;
    }

    @Override
    public void lazyLoad() {
        // needRefresh becomes true after the first successful load, so later visibility changes do
        // not reload; resetAndRefresh sets it false again.
        if (dataLoaded && visible && !needRefresh) {// dataLoaded代表视图是否被初始化了,visible代表页面是否可见
            mRefreshLayout.autoRefresh();
        }
    }

    private void initViews(View rootView) {
        // The views are found directly here as well, so these fields are filled even without the
        // ButterKnife binding.
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mIvToTop = rootView.findViewById(R.id.top_btn);
        // 暂无数据的视图
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_no_order, (ViewGroup) rootView, false);
        mRefreshLayout.setRefreshFooter(new SimpleFooter2(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(2);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        this.adapter = new OrderListAdapter(orderItems);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets 10dp below and 12dp on each side, and only adapter position 0
                // also gets 10dp above, so the list does not touch the top edge.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.top = SizeUtils.dp2px(10);
                }
                outRect.bottom = SizeUtils.dp2px(10);
                outRect.left = SizeUtils.dp2px(12);
                outRect.right = SizeUtils.dp2px(12);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final ScrollVisibilityHelper visibilityHelper = new ScrollVisibilityHelper();// 控制回到顶部按钮的显示和隐藏
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                visibilityHelper.updateVisibility(recyclerView, mIvToTop);
            }
        });
        adapter.setOnItemClickListener((position, orderItemBean) -> onItemClick(position, orderItemBean));
        mIvToTop.setOnClickListener(view -> onToTopClick(view));
    }

    private void onItemClick(int position, OrderItemBean orderItem) {
        new OrderItemBinder().openGoodsDetail(orderItem, (BaseActivity) activity);
    }

    private void onToTopClick(View view) {
        scrollToTop();
    }

    /**
     * Clears the rows at once so old results are not shown. If the page is not visible, the
     * cleared needRefresh lets the next lazyLoad do the refresh.
     */
    public void resetAndRefresh() {
        scrollToTop();
        orderItems.clear();
        adapter.notifyDataSetChanged();
        needRefresh = false;
        if (visible) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void scrollToTop() {
        // Stops any fling first, or the list would keep moving after the jump to position 0.
        mRecyclerView.stopScroll();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    private void loadPage(int type) {// type(1-刷新 2-加载更多)
        orderLoader.fetchOrders(type, ((OrderListActivity) getActivity()).getPlatformFilter(), ((OrderListActivity) getActivity()).getStatusFilter(), keyword, ((OrderListActivity) getActivity()).getTimeFilter(), requestResult -> onPageLoaded(type, requestResult));
    }

    private void onPageLoaded(int type, OrderDataManager.RequestResult requestResult) {
        // Runs for every result, so the progress indicator and both refresh animations end even on
        // failure.
        progressHud.dismiss();
        mRefreshLayout.finishRefresh(0);
        mRefreshLayout.finishLoadMore(0);
        switch (requestResult.status) {
            case SUCCESS:
                needRefresh = true;
                // A refresh (type 1) replaces the list and a load-more appends. If hasNext is
                // false, setNoMoreData disables further load-more.
                if (type == 1) {
                    mRecyclerView.scrollToPosition(0);
                    orderItems.clear();
                }
                orderItems.addAll((Collection) requestResult.data);
                adapter.notifyDataSetChanged();
                mRefreshLayout.setNoMoreData(!requestResult.hasNext);
                break;
            // On failure the current rows stay and only the message is shown.
            case FAILURE:
                ToastHelper.showToast(requestResult.message);
                break;
            default:
                break;
        }
        // Also runs after a failure, so a failed first load shows the empty view.
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (orderItems.isEmpty()) {
            mRefreshLayout.setRefreshContent(emptyView);
        } else {
            mRefreshLayout.setRefreshContent(mRecyclerView);
        }
    }
}
