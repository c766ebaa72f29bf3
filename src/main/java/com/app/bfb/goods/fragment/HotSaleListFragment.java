/*
 * Shows one page of a hot-sales tab: a paged goods list whose item_source comes from the position
 * argument. onCreateView inflates and wires the views once, then reuses rootView whenever the view
 * is recreated. Loading is gated by the LazyFragment flags dataLoaded, visible and needRefresh.
 * lazyLoad fetches only when the views exist, the page is visible and no successful load has
 * happened since the last reset. loadPage builds the request, replaces or appends items, rolls the
 * page counter back on failure and swaps in an empty view when nothing is listed.
 */
package com.app.bfb.goods.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.recyclerview.NormalGoodsListItemDecoration;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.ToastHelper;

/**
 * 热销榜的一个平台页（0 淘宝，1 拼多多，2 京东）：按销量排行分页展示商品
 */
public class HotSaleListFragment extends LazyFragment {

    /**
     * Items per request, sent as page_size.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The tab index from the arguments. It stays 0 if no arguments were set, which selects the
     * default source.
     */
    private int position;
    /**
     * The page number of the last request that was not rolled back.
     */
    private int pageNo;
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private final List<GoodsInfo> goodsList = new ArrayList<>();
    /**
     * Null until onCreateView runs. reset checks for that.
     */
    public SeekAdapter adapter;

    /**
     * Putting position in the arguments Bundle lets it survive when the system recreates the
     * fragment.
     */
    public static HotSaleListFragment newInstance(int position) {
        HotSaleListFragment fragment = new HotSaleListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused. A View cannot be added to a second parent, so it
        // is removed from its old container first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.refresh_recycler_layout, container, false);
            initViews(rootView);
            // Marks the views as ready. lazyLoad still loads only if the page is also visible and
            // needRefresh is false.
            dataLoaded = true;
            lazyLoad();
        }
        return rootView;
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        View topButton = view.findViewById(R.id.top_btn);
        // Inflated with the root only for layout params and not attached. It is swapped in when
        // the list is empty.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_no_commodity, (ViewGroup) view, false);
        adapter = new SeekAdapter(context, goodsList);
        adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener<GoodsInfo>() {
            @Override
            public void onItemClick(int index, GoodsInfo goodsInfo) {
                // Casts the host to BaseActivity, so this fragment must live in a BaseActivity.
                AppJumpHelper.openGoodsDetail((BaseActivity) activity, goodsInfo);
            }

            @Override
            public void onItemOperate(int index, GoodsInfo goodsInfo) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new NormalGoodsListItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // Same rule as elsewhere: the button shows once the first visible index reaches 5.
                topButton.setVisibility(first >= 5 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        topButton.setOnClickListener(v -> {
            recyclerView.stopScroll();
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            topButton.setVisibility(View.INVISIBLE);
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadPage(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadPage(false);
            }
        });
    }

    @Override
    public void lazyLoad() {
        // Once a page loads successfully, needRefresh is true and later visibility changes skip
        // loading. For example: the first visit loads, returning to the tab skips, and after reset
        // the next visit fetches page 1 again.
        if (dataLoaded && visible && !needRefresh) {
            loadData();
        }
    }

    /**
     * Bypasses the lazy flags and always shows the spinner, then reloads from page 1.
     */
    public void loadData() {
        progressHud.show();
        loadPage(true);
    }

    /**
     * Clears the list without fetching. It re-enables lazy loading and load-more for the next time
     * the page becomes visible.
     */
    public void reset() {
        goodsList.clear();
        needRefresh = false;
        // Guards calls that come before onCreateView, when adapter and refreshLayout are still
        // null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            refreshLayout.setNoMoreData(false);
        }
    }

    // 0\1\2 -> 淘宝1\拼多多3\京东2
    private int getItemSource() {
        // Any other position, such as 5, falls to the default and requests item_source 1.
        switch (position) {
            case 1:
                return 3;
            case 2:
                return 2;
            default:
                return 1;
        }
    }

    private void loadPage(boolean reload) {
        // Saved so a failed request can restore the counter.
        final int lastPage = pageNo;
        if (reload) {
            pageNo = 0;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("plate", "hot");
        params.put("item_source", String.valueOf(getItemSource()));
        // Incremented before sending: a reload requests page 1. After page 3, load-more requests
        // 4, and on failure pageNo is back at 3.
        params.put("page_no", String.valueOf(++pageNo));
        params.put("page_size", String.valueOf(PAGE_SIZE));
        ApiManager.getInstance().getGoodsList(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    // Set only on success, so after a failure the next lazyLoad on visibility
                    // tries again.
                    needRefresh = true;
                    MainApplication.sInstance.setInitialized(result.results.if_see == 1);
                    // Cleared only after a successful reload, so a failed refresh keeps the
                    // current items.
                    if (reload) {
                        goodsList.clear();
                    }
                    goodsList.addAll(result.results.shop_info);
                    adapter.notifyDataSetChanged();
                    // When has_next is false, load-more stops until reset or a later page says
                    // otherwise.
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    pageNo = lastPage;
                    ToastHelper.showToast(result.meta.msg);
                }
                // An empty list, whether from a result or from a failed first load, shows
                // emptyView in place of the list.
                refreshLayout.setRefreshContent(goodsList.isEmpty() ? emptyView : recyclerView);
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                pageNo = lastPage;
                ToastHelper.showToast(msg);
                refreshLayout.setRefreshContent(goodsList.isEmpty() ? emptyView : recyclerView);
            }
        });
    }
}
