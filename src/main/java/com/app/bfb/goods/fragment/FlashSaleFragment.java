/*
 * Shows one flash-sale time slot as a paged, pull-to-refresh list of goods. The position argument
 * picks a timeline from the host FlashSaleActivity. That timeline's time and today values go to
 * the flash-sale API along with page and limit. Each successful response either replaces (page 1)
 * or extends the items list that the inner adapter renders, and passes the returned timelines back
 * to the activity. The inherited dataLoaded, visible and needRefresh flags gate loading, so a slot
 * fetches once when shown and again only after refresh().
 */
package com.app.bfb.goods.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.goods.activity.FlashSaleActivity;
import com.app.bfb.goods.entities.FlashSaleInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import unnamed.BigDecimalUtils;
import unnamed.LoginChecker;
import unnamed.ToastHelper;

/**
 * 淘抢购的一个场次：分页展示该场次的商品；每次加载都把服务端最新的场次表交给 FlashSaleActivity
 */
public class FlashSaleFragment extends LazyFragment {

    /**
     * Page size sent as "limit"; a response shorter than this also ends paging.
     */
    private static final int PAGE_LIMIT = 10;

    /**
     * Index into the host activity's timelines, taken from the "position" argument; it defaults to
     * 0 when there are no arguments.
     */
    private int slot;
    /**
     * Last page that loaded successfully; it only changes in the success branch of loadPage.
     */
    private int page = 1;
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private final List<FlashSaleInfo.ItemBean> items = new ArrayList<>();
    public FlashSaleAdapter adapter;

    public static FlashSaleFragment newInstance(int position) {
        FlashSaleFragment fragment = new FlashSaleFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            slot = getArguments().getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is reused when the fragment's view is recreated, so it must first be
        // detached from its old parent; adding a view that still has a parent throws an
        // IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.refresh_recycler_layout, container, false);
            initViews(rootView);
            // dataLoaded is set before lazyLoad so that its gate can pass on the first build, but
            // only if the fragment is already visible.
            dataLoaded = true;
            lazyLoad();
        }
        return rootView;
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.top_btn).setVisibility(View.GONE);
        // Inflated against the root only for layout params and not attached; loadPage swaps it in
        // as the refresh content when the list is empty.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_no_commodity, (ViewGroup) view, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FlashSaleAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The next page is page + 1. Because page advances only on success, a failed
                // load-more retries the same page number.
                loadPage(page + 1);
            }
        });
    }

    @Override
    public void lazyLoad() {
        // After a successful load, needRefresh is true, so later visibility changes do not reload
        // until refresh() clears the flag.
        if (dataLoaded && visible && !needRefresh) {
            loadData();
        }
    }

    public void loadData() {
        progressHud.show();
        loadPage(1);
    }

    /**
     * Clears the list right away. If the fragment is hidden, clearing needRefresh lets lazyLoad
     * fetch it when it next becomes visible.
     */
    public void refresh() {
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        needRefresh = false;
        if (dataLoaded && visible) {
            loadData();
        }
    }

    private void loadPage(int pageToLoad) {
        // Assumes the host is a FlashSaleActivity and that it has a timeline at index slot; the
        // request cannot be built without it.
        FlashSaleInfo.TimeLineBean timeLine = ((FlashSaleActivity) activity).getTimeLine(slot);
        // A TreeMap keeps the request parameters in key order.
        Map<String, String> params = new TreeMap<>();
        params.put("time", timeLine.time);
        params.put("today", timeLine.today);
        params.put("page", String.valueOf(pageToLoad));
        params.put("limit", String.valueOf(PAGE_LIMIT));
        ApiManager.getInstance().getFlashSaleTimeLine(params, new ApiCallback<BasicInfo<FlashSaleInfo>>() {
            @Override
            public void onSuccess(BasicInfo<FlashSaleInfo> info) {
                progressHud.dismiss();
                // Both finish calls run because the response may come from either a refresh or a
                // load-more gesture.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (info.code == 200) {
                    needRefresh = true;
                    page = pageToLoad;
                    // Page 1 replaces the list; any later page appends. For example, a refresh
                    // after three pages leaves only the new first page.
                    if (pageToLoad == 1) {
                        items.clear();
                    }
                    items.addAll(info.data.item);
                    adapter.notifyDataSetChanged();
                    // If the page has fewer than PAGE_LIMIT items, load-more is disabled. For
                    // example, 7 items on page 3 stops paging, while exactly 10 allows one more
                    // request even if it returns nothing.
                    refreshLayout.setNoMoreData(info.data.item.size() < PAGE_LIMIT);
                    ((FlashSaleActivity) activity).updateTimeLines(info.data.timeLine);
                } else {
                    ToastHelper.showToast(info.msg);
                }
                // Runs in both branches: a failed request keeps the existing items on screen and
                // shows the empty view only when there are no items.
                refreshLayout.setRefreshContent(items.isEmpty() ? emptyView : recyclerView);
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                ToastHelper.showToast(msg);
                refreshLayout.setRefreshContent(items.isEmpty() ? emptyView : recyclerView);
            }
        });
    }

    /**
     * Builds a GoodsInfo with only the commodity id and item source set before opening the goods
     * detail.
     */
    private void openGoods(FlashSaleInfo.ItemBean item) {
        GoodsInfo goodsInfo = new GoodsInfo();
        goodsInfo.commodityID = item.num_iid;
        goodsInfo.itemSource = 1;
        AppJumpHelper.openGoodsDetail((BaseActivity) activity, goodsInfo);
    }

    /**
     * Renders the fragment's items list directly, so every change to that list must be followed by
     * a notify call.
     */
    public class FlashSaleAdapter extends RecyclerView.Adapter<FlashSaleAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flash_sale, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivPic;
            TextView tvTitle;
            TextView tvPrice;
            TextView tvOriginalPrice;
            TextView tvCoupon;
            TextView tvCommission;
            TextView tvSold;
            ProgressBar progressBar;
            TextView tvBuy;

            ViewHolder(View itemView) {
                super(itemView);
                ivPic = itemView.findViewById(R.id.iv_pic);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvPrice = itemView.findViewById(R.id.tv_price);
                tvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
                tvCoupon = itemView.findViewById(R.id.tv_coupon);
                tvCommission = itemView.findViewById(R.id.tv_commission);
                tvSold = itemView.findViewById(R.id.tv_sold);
                progressBar = itemView.findViewById(R.id.progressBar);
                tvBuy = itemView.findViewById(R.id.tv_buy);
            }

            void bind(FlashSaleInfo.ItemBean item) {
                Glide.with(ivPic).load(item.pic_url)
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                        .into(ivPic);
                tvTitle.setText(item.title);
                tvPrice.setText(String.format("¥%s", BigDecimalUtils.formatMoney(String.valueOf(item.quanhou_price))));
                // setFlags replaces all paint flags with anti-aliasing plus strike-through.
                tvOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriginalPrice.setText(String.format("¥%s", BigDecimalUtils.formatMoney(item.reserve_price)));
                if (item.quan_price > 0) {
                    tvCoupon.setVisibility(View.VISIBLE);
                    tvCoupon.setText(String.format("%s元券", BigDecimalUtils.formatMoney(String.valueOf(item.quan_price))));
                } else {
                    tvCoupon.setVisibility(View.GONE);
                }
                // Commission is shown only to a logged-in user and only when it is positive.
                if (LoginChecker.isLoggedIn() && item.fanli_je > 0) {
                    tvCommission.setVisibility(View.VISIBLE);
                    tvCommission.setText(String.format("预估收益¥%s", BigDecimalUtils.formatMoney(String.valueOf(item.fanli_je))));
                } else {
                    tvCommission.setVisibility(View.GONE);
                }
                progressBar.setMax(100);
                // Sold percentage is truncated to an int; for example, 37 sold of 120 gives 30. A
                // total of 0 or less shows 0, which avoids dividing by zero.
                progressBar.setProgress(item.total_amount > 0 ? (int) (item.sold_num * 100 / item.total_amount) : 0);
                tvSold.setText(String.format("已抢%s件", item.sold_num));
                // Re-reads the slot's current status from the activity on each bind. Status 2
                // disables the buy label, but tapping the row still opens the goods.
                boolean upcoming = ((FlashSaleActivity) activity).getTimeLine(slot).status == 2;
                tvBuy.setEnabled(!upcoming);
                tvBuy.setText(upcoming ? "即将开抢" : "马上抢");
                itemView.setOnClickListener(v -> openGoods(item));
            }
        }
    }
}
