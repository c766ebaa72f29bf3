/*
 * Shows a paged goods list with pull-to-refresh and load-more, and opens goods detail when an item
 * is tapped. onCreate styles the status bar, wires the list, the scroll-to-top button and the
 * refresh listeners, then requests page 1. loadGoods builds the request from putListParams plus
 * the page fields and calls ApiManager.getGoodsList. On success it replaces or appends items; on
 * error it rolls pageNo back. Subclasses change only getPageTitle and putListParams. After every
 * response the refresh content is swapped between the list and an empty view.
 */
package com.app.bfb.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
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
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 运营活动/分类专场：按分类id（cid）分页展示商品，点击进入商品详情
 */
public class PromotionShopActivity extends BaseActivity {

    /**
     * Items per request, sent as page_size.
     */
    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView topButton;
    private View emptyView;
    private SeekAdapter adapter;
    /**
     * Passed to the adapter. Every change made here is followed by notifyDataSetChanged.
     */
    private final List<GoodsInfo> goodsList = new ArrayList<>();
    /**
     * The page number of the last request that was not rolled back. It stays 0 before any load.
     */
    private int pageNo = 0;

    /**
     * cid and title are read back from these extras by putListParams and getPageTitle.
     */
    public static void start(Activity activity, String cid, String title, boolean deleteOperatePath) {
        Intent intent = new Intent(activity, PromotionShopActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("title", title);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_shop);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The getColor overload that takes a Theme exists from API 23. Older devices take the
            // one-argument call and get black instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupTitleBar(true, getPageTitle(), false, false);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        topButton = findViewById(R.id.top_btn);
        // Inflated against the refresh layout's parent only for its layout params and not
        // attached. updateEmptyState swaps it in when the list is empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_commodity, (ViewGroup) refreshLayout.getParent(), false);

        adapter = new SeekAdapter(this, goodsList);
        adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener<GoodsInfo>() {
            @Override
            public void onItemClick(int position, GoodsInfo goodsInfo) {
                AppJumpHelper.openGoodsDetail(PromotionShopActivity.this, goodsInfo);
            }

            @Override
            public void onItemOperate(int position, GoodsInfo goodsInfo) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new NormalGoodsListItemDecoration());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The button shows once the first visible index reaches 5. For example, index 4
                // keeps it hidden and index 5 shows it.
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                topButton.setVisibility(first >= 5 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        topButton.setOnClickListener(v -> {
            // Stopping first keeps a running fling from carrying the list away from the top after
            // the jump.
            recyclerView.stopScroll();
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            topButton.setVisibility(View.INVISIBLE);
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadGoods(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadGoods(false);
            }
        });
        // The spinner is shown for the first load only. Both callbacks dismiss it, so later
        // refreshes call dismiss with nothing showing.
        progressHud.show();
        loadGoods(true);
    }

    /**
     * getStringExtra returns null when the extra is absent.
     */
    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    /**
     * Supplies every request parameter except page_no and page_size. Overrides here change which
     * goods are listed.
     */
    protected void putListParams(Map<String, String> params) {
        params.put("plate", "promotion");
        params.put("cid", getIntent().getStringExtra("cid"));
    }

    private void loadGoods(boolean reload) {
        // Saved so a failed or rejected request can restore the page counter.
        final int lastPage = pageNo;
        if (reload) {
            pageNo = 0;
        }
        // A TreeMap keeps the keys in sorted order for ApiManager.
        Map<String, String> params = new TreeMap<>();
        putListParams(params);
        // pageNo is incremented before sending. A reload goes 0 to 1; a load-more after page 2
        // asks for 3, and if that fails pageNo returns to 2.
        params.put("page_no", String.valueOf(++pageNo));
        params.put("page_size", String.valueOf(PAGE_SIZE));
        ApiManager.getInstance().getGoodsList(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                progressHud.dismiss();
                // Both finish calls run because the callback does not know whether a refresh or a
                // load-more started the request.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.meta.code == 200) {
                    // Every successful page overwrites this application-wide flag from if_see.
                    MainApplication.sInstance.setInitialized(result.results.if_see == 1);
                    if (reload) {
                        // The list is cleared only after a successful reload, so a failed refresh
                        // leaves the old items on screen.
                        goodsList.clear();
                    }
                    goodsList.addAll(result.results.shop_info);
                    adapter.notifyDataSetChanged();
                    // When has_next is false, load-more is disabled until a later page reports
                    // more data.
                    refreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    pageNo = lastPage;
                    ToastHelper.showToast(result.meta.msg);
                }
                updateEmptyState();
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                pageNo = lastPage;
                ToastHelper.showToast(msg);
                updateEmptyState();
            }
        });
    }

    private void updateEmptyState() {
        // Runs after both success and failure, so an empty result or a failed first load shows
        // emptyView.
        refreshLayout.setRefreshContent(goodsList.isEmpty() ? emptyView : recyclerView);
    }
}
