/*
 * Shows one home tab's recommended goods as a two-column grid. It fetches pages lazily from the
 * goods-list API and appends more on load-more. The tab position from the arguments maps to an
 * item source, which sets the request's source and its paging: sources 5, 50 and 51 page by a
 * server-returned cursor, and the rest page by a local counter. The load-more listener, lazyLoad,
 * refresh and the API callback share page, nextPage, dataLoaded and goodsList. The root view is
 * cached, so initViews and the first lazyLoad run once per instance.
 */
package com.app.bfb.goods.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.adapter.HomeRVAdapter;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.DensityUtils;
import unnamed.EventTracker;
import unnamed.ItemClickListener;
import unnamed.ToastHelper;

public class HomeRecommendFragment extends LazyFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Set after the first successful response so lazyLoad stops reloading; reset clears it to
     * allow a fresh load.
     */
    private boolean dataLoaded;
    Unbinder unbinder;
    private View rootView;
    /**
     * Guards lazyLoad, which can be called before the view and adapter exist.
     */
    private boolean viewCreated;
    /**
     * Tab index from the arguments; stays 0 without arguments, which maps to item source 1.
     */
    private int position;
    /**
     * Local page counter: incremented before each load-more and decremented on any failure. The
     * callback reads this field, not the request's page, to choose between appending and
     * replacing.
     */
    private int page;
    /**
     * Cursor for sources 5, 50 and 51, starting at 1 and replaced by each successful response's
     * nextPage.
     */
    private long nextPage = 1;

    private List<GoodsInfo> goodsList = new ArrayList<>();
    public HomeRVAdapter adapter;

    public HomeRecommendFragment() {
    }

    /**
     * Stores the tab index under the key that onCreate reads back.
     */
    public static HomeRecommendFragment newInstance(int position) {
        HomeRecommendFragment fragment = new HomeRecommendFragment();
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
        // A reused view may still be attached to the previous container, and a view can have only
        // one parent, so it is detached before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_home_recommend, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            viewCreated = true;
            initViews();

            // Covers the case where the fragment became visible before its view existed.
            lazyLoad();
        }
        return rootView;
    }

    /**
     * Needs initViews to have run, since adapter and the bound views are used.
     * setNoMoreData(false) re-enables load-more after a source reported no next page.
     */
    public void reset() {
        goodsList.clear();
        adapter.notifyDataSetChanged();
        dataLoaded = false;
        mRefreshLayout.setRefreshContent(mRecyclerView);
        mRefreshLayout.setNoMoreData(false);
    }

    @Override
    public void onDestroy() {
        // Unbound in onDestroy rather than when the view is destroyed, because the same root view
        // is reused across view recreations.
        unbinder.unbind();
        super.onDestroy();
    }

    private void initViews() {
        //刷新控件初始化配置
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pre-increment so the page field already holds the requested page when the
                // callback checks page > 1.
                loadPage(++page);
            }
        });

        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Odd layout positions are the right column. The left column gets 9dp outside and
                // 4.5dp inside, and the right the reverse, so the middle gap (4.5 + 4.5) equals
                // the 9dp edges.
                if (parent.getChildLayoutPosition(view) % 2 != 0) {
                    outRect.left = DensityUtils.dp2px(4.5f);
                    outRect.right = DensityUtils.dp2px(9);
                } else {
                    outRect.left = DensityUtils.dp2px(9);
                    outRect.right = DensityUtils.dp2px(4.5f);
                }
                outRect.top = DensityUtils.dp2px(9);
            }
        });

        adapter = new HomeRVAdapter(goodsList);
        adapter.setOnItemClickListener(new ItemClickListener<GoodsInfo>() {
            @Override
            public void onItemClick(int position, GoodsInfo dataBean) {
                AppJumpHelper.openGoodsDetail((BaseActivity) activity, dataBean);

                HashMap<String, String> param = new HashMap<>();
                // Uses the fragment's tab index, while Index is the tapped item's 0-based adapter
                // position made 1-based.
                param.put("Tab", getTagTitle(HomeRecommendFragment.this.position));
                param.put("Index", String.valueOf(position + 1));
                //点击首页的商品列表中的商品
                EventTracker.trackEventWithParams("GoodsList-Home", param);
            }

            // default falls through to case 0, so every tab except 1 reports "TaoBao".
            private String getTagTitle(int position) {
                switch (position) {
                    default:
                    case 0:
                        return "TaoBao";
                    case 1:
                        return "JD";
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        // 关闭Item变化动画
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void lazyLoad() {
        // Loads only when the tab is visible, its view exists and no page has loaded yet.
        if (!visible || !viewCreated || dataLoaded) {
            return;
        }

        page = 1;
        loadPage(page);
    }

    private void loadPage(int page) {
        Map<String, String> params = new TreeMap<>();
        params.put("page_size", "10");
        params.put("plate", "recommend");
        params.put("item_source", String.valueOf(getItemSource(position)));
        // Cursor sources send the server's nextPage; the others send the numeric page, which then
        // only drives append-versus-replace.
        switch (getItemSource(position)) {
            case 50:
            case 51:
            case 5:
                params.put("page_no", String.valueOf(nextPage));
                break;
            default:
                params.put("page_no", String.valueOf(page));
                break;
        }

        ApiManager.getInstance().getGoodsList(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                if (result.meta.code == 200) {
                    MainApplication.sInstance.setInitialized(result.results.if_see == 1);
                    dataLoaded = true;
                    // Replaces the list when the field page is 1, as after lazyLoad or refresh.
                    // Appends for later pages.
                    if (HomeRecommendFragment.this.page > 1) {
                        goodsList.addAll(result.results.shop_info);
                    } else {
                        goodsList.clear();
                        // The clear is announced before adding so the range insert below starts at
                        // 0. For example, 10 items on a fresh page give notifyItemRangeInserted(0,
                        // 10); appending 10 to 20 existing gives (20, 10).
                        adapter.notifyDataSetChanged();
                        goodsList.addAll(result.results.shop_info);
                    }
                    // 这些来源按服务端返回的下一页翻页
                    if (getItemSource(HomeRecommendFragment.this.position) == 5
                            || getItemSource(HomeRecommendFragment.this.position) == 50
                            || getItemSource(HomeRecommendFragment.this.position) == 51) {
                        nextPage = result.results.nextPage;
                    }
                    //局部更新
                    adapter.notifyItemRangeInserted(goodsList.size() - result.results.shop_info.size(), result.results.shop_info.size());
                    // A false has_next turns off further load-more for this list.
                    mRefreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    // Undoes the increment so the next load-more asks for the same page again.
                    HomeRecommendFragment.this.page--;
                    MainApplication.sInstance.setInitialized(false);
                    ToastHelper.showToast(result.meta.msg);
                }

                progressHud.dismiss();
                // A delay of 0 ends the load-more footer at once, on both success and error codes.
                mRefreshLayout.finishLoadMore(0);
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                HomeRecommendFragment.this.page--;
                MainApplication.sInstance.setInitialized(false);
                mRefreshLayout.finishLoadMore(0);
            }
        });
    }

    /**
     * 刷新
     */
    public void refresh(final boolean isResetLoad) {
        // Both indicators stop right away. The scroll is posted so it runs after any pending
        // layout pass.
        mRefreshLayout.finishRefresh(0);
        mRefreshLayout.finishLoadMore(0);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                //停止所有的滚动
                mRecyclerView.stopScroll();
                //滑动到指定位置
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                mLayoutManager.scrollToPositionWithOffset(0, 0);

                // Without a reset load, refresh only scrolls to the top.
                if (isResetLoad) {
                    page = 1;
                    loadPage(page);
                }
            }
        });
    }

    // 把首页的各个position转为itemSource
    private int getItemSource(int position) {
        // Positions 0 and any unlisted value fall back to 1. For example, position 3 gives 5, so
        // that tab pages by nextPage.
        int itemSource = 1;
        switch (position) {
            case 1:
                itemSource = 2;
                break;
            case 2:
                itemSource = 3;
                break;
            case 3:
                itemSource = 5;
                break;
            case 4:
                itemSource = 9;
                break;
            case 5:
                itemSource = 11;
                break;
            case 6:
                itemSource = 13;
                break;
            case 7:
                itemSource = 51;
                break;
            case 8:
                itemSource = 50;
                break;
            default:
                break;
        }
        return itemSource;
    }
}
