/*
 * Shows the user's browsing history as a two-column grid of goods, fetched page by page from the
 * goods list API with plate set to tracks. onCreate sets up the status bar, title, refresh layout
 * and grid, then starts a full reload. Pull-to-refresh reloads from page one and load-more asks
 * for the next page. Both go through loadGoods, which appends results to goodsList and notifies
 * the adapter. pageNo carries over between requests and is rolled back when a request fails. A
 * floating button returns the grid to the top after scrolling.
 */
package com.app.bfb.goods.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.adapter.HomeRVAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AppJumpHelper;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.DensityUtils;
import unnamed.ItemClickListener;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class BrowseHistory extends BaseActivity {
    private static final int PAGE_SIZE = 10;
    /**
     * The last page requested: zero before the first load, reset to zero by a full reload, and
     * restored to its earlier value when a request fails.
     */
    private int pageNo;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.top_btn)
    ImageView topBtn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_data)
    ConstraintLayout noData;

    private HomeRVAdapter adapter;
    /**
     * Changed in place by loadGoods, with each change followed by a notify call on the adapter
     * built from it.
     */
    private List<GoodsInfo> goodsList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_history);
        ButterKnife.bind(this);

        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The getColor overload that takes a theme exists only from API 23, so older devices
            // use the one-argument form and get a black bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        StatusBarUtils.setLightStatusBar(this, true);

        setupTitleBar(true, getString(R.string.browse), false, false);

        initRefreshLayout();

        initRecyclerView();

        // This progress indicator is dismissed by either callback of the loadGoods call below.
        progressHud.show();
        // Load type 2 is a full reload starting at page one; 1 asks for the next page.
        loadGoods(2);
    }

    @OnClick({R.id.top_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn:
                scrollToTop();
                break;
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadGoods(1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadGoods(2);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                // Odd positions form the right column. With 4.5dp on the inner side and 9dp on the
                // outer side of each cell, both screen edges get 9dp and the gap between columns
                // is 4.5+4.5=9dp.
                if (position % 2 != 0) {
                    outRect.left = DensityUtils.dp2px(4.5f);
                    outRect.right = DensityUtils.dp2px(9.0f);
                } else {
                    outRect.left = DensityUtils.dp2px(9.0f);
                    outRect.right = DensityUtils.dp2px(4.5f);
                }
                outRect.top = DensityUtils.dp2px(9.0f);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast works because GridLayoutManager extends LinearLayoutManager. With two
                // columns, position 4 being first visible means two full rows have scrolled away.
                int firstVisibleItemPosition = ((LinearLayoutManager) (recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition >= 4) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        adapter = new HomeRVAdapter(goodsList);
        adapter.setOnItemClickListener(new ItemClickListener<GoodsInfo>() {
            @Override
            public void onItemClick(int position, GoodsInfo data) {
                AppJumpHelper.openGoodsDetail(BrowseHistory.this, data);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void scrollToTop() {
        recyclerView.stopScroll();
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        topBtn.setVisibility(View.INVISIBLE);
    }

    private void loadGoods(int loadType) {
        // Saved so a failed request can undo the increment below. For example, if pageNo is 3,
        // load-more asks for page 4; on failure it goes back to 3, so the next attempt asks for
        // page 4 again.
        final int lastPage = pageNo;
        Map<String, String> params = new TreeMap<>();
        if (loadType == 2) {
            pageNo = 0;//分页值重置
        }

        params.put("plate", "tracks");
        // Pre-increment: a reload sends page_no 1, and each load-more sends one past the last page
        // requested.
        params.put("page_no",String.valueOf(++pageNo));
        params.put("page_size", String.valueOf(PAGE_SIZE));
        ApiManager.getInstance().getGoodsList(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    // Each outcome also updates the app-wide initialized flag, from if_see on
                    // success and to false otherwise.
                    MainApplication.sInstance.setInitialized(result.results.if_see == 1);
                    // A reload clears the old rows only after the new page arrives, so a failed
                    // refresh keeps the current list.
                    if (loadType == 2) {
                        scrollToTop();
                        goodsList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    goodsList.addAll(result.results.shop_info);
                    // The inserted range starts at the old size: with 10 rows and 10 new items it
                    // notifies positions 10 to 19.
                    adapter.notifyItemRangeInserted(goodsList.size() - result.results.shop_info.size(), result.results.shop_info.size());
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                    updateEmptyView();
                } else {
                    pageNo = lastPage;
                    MainApplication.sInstance.setInitialized(false);
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                pageNo = lastPage;
                MainApplication.sInstance.setInitialized(false);
                ToastHelper.showToast(msg);
            }
        });

    }

    /**
     * Called only after a successful page, so a failed request leaves the current visibility as it
     * is.
     */
    private void updateEmptyView() {
        if (goodsList.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }
}
