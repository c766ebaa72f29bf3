/*
 * Shows one tab of recommended goods as a two-column paged grid. The tab index from the arguments
 * is mapped to a source type. loadData builds a Pager whose RemoteMediator fetches pages over the
 * network and hands them to GoodsLinkRepository, while the listed items come from the paging
 * source made by createPagingSource; each PagingData emission is submitted to the adapter. Two
 * load-state listeners share lastLoadType and loadStates with onLoadMore, which uses them to retry
 * a failed refresh or append on pull-up. The view holders format prices, coupons, sales and
 * commission from each GoodsInfo.
 */
package com.app.bfb.goods.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.LoadType;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava2.PagingRx;
import androidx.paging.rxjava2.RxRemoteMediator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.exception.ResultFailureException;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.HttpException;

import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.BigDecimalUtils;
import unnamed.DensityUtils;
import unnamed.EventTracker;
import unnamed.GoodsLinkRepository;
import unnamed.ItemClickListener;
import unnamed.LoginChecker;
import unnamed.ShopSpanFactory;
import unnamed.ToastHelper;

public class HomeRecommendFragmentV2 extends LazyFragment {

    /**
     * Tab index from the arguments; mapTabToType turns it into the source type used for fetching,
     * saving and click handling.
     */
    private int position;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Used as the pager's page size and initial load size, and as the page size sent to
     * fetchGoodsList.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Set only on the first inflate; lazyLoad checks it so loading never starts before
     * recyclerView and adapter exist.
     */
    private boolean viewCreated;
    //加载数据
    private boolean dataLoaded4;

    // 1 = refresh, 2 = append
    private int lastLoadType;
    /**
     * Latest combined states from either listener, read by onLoadMore. It stays null until the
     * first state arrives, and until then pull-up does nothing.
     */
    private CombinedLoadStates loadStates;
    public HomeRecommendAdapter adapter;

    /**
     * Cached so a re-created view reuses the same hierarchy, adapter and paging subscription.
     */
    private View rootView;

    /**
     * Subscription to the PagingData stream; replaced on each loadData and disposed in onDestroy.
     */
    private Disposable pagingDisposable;

    /**
     * Stores the tab index in the arguments so it survives fragment re-creation. onCreate reads it
     * back, leaving position at 0 when there are no arguments.
     */
    public static HomeRecommendFragmentV2 newInstance(int position) {
        HomeRecommendFragmentV2 fragment = new HomeRecommendFragmentV2();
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
        // An existing view is detached from its former parent, because a view can have only one
        // parent and the container will add it again. Setup and loading are then skipped.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_home_recommend, container, false);

            refreshLayout = rootView.findViewById(R.id.refreshLayout);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            viewCreated = true;
            setupRecyclerView();
            // Loads at once only if the fragment is already visible and nothing has been loaded
            // yet.
            lazyLoad();
        }

        return rootView;
    }

    /**
     * Clears dataLoaded4 so the next lazyLoad fetches again, restores the list as refresh content,
     * re-enables load-more and empties the adapter. It must run after onCreateView, since it uses
     * refreshLayout and adapter.
     */
    public void resetData(){
        dataLoaded4 = false;
        refreshLayout.setRefreshContent(recyclerView);
        refreshLayout.setNoMoreData(false);
        adapter.submitData(getLifecycle(), PagingData.empty());
    }
    @Override
    public void onDestroy() {
        // Stops the paging stream so no further PagingData reaches the adapter once the fragment
        // is destroyed.
        if (pagingDisposable != null) {
            pagingDisposable.dispose();
        }
        super.onDestroy();
    }

    private void setupRecyclerView() {
        // Pull-up is also how the user retries a failed load, through onLoadMore.
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // With every item spanning one column, even positions sit in the left column and
                // odd ones in the right. The left column gets 9dp outside and 4.5dp inside, and
                // the right column the mirror, so both outer edges are 9dp and the column gap is
                // 4.5 + 4.5 = 9dp. Position 3, for example, is odd and gets left 4.5dp and right
                // 9dp.
                final int itemPosition = parent.getChildLayoutPosition(view);
                if (itemPosition % 2 != 0) {
                    outRect.left = DensityUtils.dp2px(4.5f);
                    outRect.right = DensityUtils.dp2px(9f);
                } else {
                    outRect.left = DensityUtils.dp2px(9f);
                    outRect.right = DensityUtils.dp2px(4.5f);
                }
                outRect.top = DensityUtils.dp2px(9f);
            }
        });

        adapter = new HomeRecommendAdapter(new DiffUtil.ItemCallback<GoodsInfo>() {
            @Override
            public boolean areItemsTheSame(@NonNull GoodsInfo oldItem, @NonNull GoodsInfo newItem) {
                return isSameCommodity(oldItem, newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull GoodsInfo oldItem, @NonNull GoodsInfo newItem) {
                return isSameContent(oldItem, newItem);
            }

            public boolean isSameCommodity(@NonNull GoodsInfo oldItem, @NonNull GoodsInfo newItem) {
                // Items are the same goods when commodityID matches; TextUtils.equals also treats
                // two null ids as equal.
                return TextUtils.equals(oldItem.commodityID, newItem.commodityID);
            }

            public boolean isSameContent(@NonNull GoodsInfo oldItem, @NonNull GoodsInfo newItem) {
                // Any difference found by GoodsInfo.equals rebinds the cell.
                return oldItem.equals(newItem);
            }
        });
        //监听刷新
        adapter.addLoadStateListener(new Function1<CombinedLoadStates, Unit>() {
            // Set on Loading, so the NotLoading and Error branches act only on the end of a
            // refresh this listener saw start, not on idle states reported before or between
            // loads.
            private boolean loading = false;

            @Override
            public Unit invoke(CombinedLoadStates states) {
                Logger.i(states.toString());
                HomeRecommendFragmentV2.this.loadStates = states;
                LoadState.NotLoading endOfPaginationReached;
                LoadState refresh = states.getRefresh();
                if (refresh instanceof LoadState.Loading) {
                    loading = true;
                    // Records that the last load to start was a refresh, so a pull-up after a
                    // failure calls adapter.refresh.
                    lastLoadType = 1;
                } else if (refresh instanceof LoadState.NotLoading) {
                    if (loading) {
                        progressHud.dismiss();
                        // A finished refresh closes the footer and sets no-more-data from
                        // endOfPaginationReached, which the mediator derives from has_next.
                        refreshLayout.finishLoadMore(0);
                        //更新加载更多状态
                        endOfPaginationReached = (LoadState.NotLoading) refresh;
                        refreshLayout.setNoMoreData(endOfPaginationReached.getEndOfPaginationReached());
                        loading = false;
                    }
                } else if (refresh instanceof LoadState.Error) {
                    if (loading) {
                        progressHud.dismiss();
                        // Only a ResultFailureException, built from a non-200 reply, shows its
                        // message; other errors just close the footer as failed.
                        refreshLayout.finishLoadMore(false);
                        Throwable throwable = ((LoadState.Error) refresh).getError();
                        if (throwable instanceof ResultFailureException) {
                            ToastHelper.showToast(throwable.getMessage());
                        }
                        loading = false;
                    }
                }
                return null;
            }
        });
        //监听加载
        adapter.addLoadStateListener(new Function1<CombinedLoadStates, Unit>() {
            // Same pattern as the refresh listener but for append states. Both listeners write
            // loadStates and lastLoadType, so whichever load started last decides what onLoadMore
            // retries.
            private boolean loading = false;

            @Override
            public Unit invoke(CombinedLoadStates states) {
                Logger.i(states.toString());
                loadStates = states;
                LoadState.NotLoading endOfPaginationReached;
                LoadState append = states.getAppend();
                if (append instanceof LoadState.Loading) {
                    loading = true;
                    lastLoadType = 2;
                } else if (append instanceof LoadState.NotLoading) {
                    if (loading) {
                        progressHud.dismiss();
                        refreshLayout.finishLoadMore(0);
                        //更新加载更多状态
                        endOfPaginationReached = (LoadState.NotLoading) append;
                        refreshLayout.setNoMoreData(endOfPaginationReached.getEndOfPaginationReached());
                        loading = false;
                    }
                } else if (append instanceof LoadState.Error) {
                    if (loading) {
                        progressHud.dismiss();
                        refreshLayout.finishLoadMore(false);
                        Throwable throwable = ((LoadState.Error) append).getError();
                        if (throwable instanceof ResultFailureException) {
                            ToastHelper.showToast(throwable.getMessage());
                        }
                        loading = false;
                    }
                }
                return null;
            }
        });

        adapter.setOnItemClickListener(new ItemClickListener<GoodsInfo>() {
            @Override
            public void onItemClick(int adapterPosition, GoodsInfo item) {
                // Goods from source types 50 and 51 get itemSource 1 before the detail page opens;
                // the item object the adapter holds is changed.
                if (mapTabToType(position) == 50||mapTabToType(position) == 51) {
                    item.itemSource = 1;
                }
                AppJumpHelper.openGoodsDetail((BaseActivity)HomeRecommendFragmentV2.this.activity, item);

                HashMap<String,String> data = new HashMap<String, String>();
                data.put("Tab",tabName(position));
                // Index is one-based: the first cell, adapter position 0, is tracked as "1".
                data.put("Index",String.valueOf(adapterPosition+1));
                EventTracker.trackEventWithParams("GoodsList-Home", data);
            }
            private String tabName(int position){
                // Tab position 1 is tracked as JD and every other tab, including 0, as TaoBao.
                return position != 1 ? "TaoBao":"JD";
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Acts on the last load that started. If it ended normally, the footer is closed and
     * no-more-data is synced again. If it failed, a refresh is rerun with adapter.refresh and an
     * append with adapter.retry. While a load is still running, nothing happens here and the
     * listeners close the footer when it ends.
     */
    private void onLoadMore(RefreshLayout layout) {
        if (loadStates != null) {
            if (lastLoadType == 1) {
                LoadState refresh = loadStates.getRefresh();
                if (refresh instanceof LoadState.NotLoading) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(((LoadState.NotLoading) refresh).getEndOfPaginationReached());
                } else if (refresh instanceof LoadState.Error) {
                    adapter.refresh();
                }
            } else if (lastLoadType == 2) {
                LoadState append = loadStates.getAppend();
                if (append instanceof LoadState.NotLoading) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(((LoadState.NotLoading) append).getEndOfPaginationReached());
                } else if (append instanceof LoadState.Error) {
                    adapter.retry();
                }
            }
        }
    }

    @Override
    public void lazyLoad() {
        // Visibility and view creation can happen in either order; whichever comes last lets the
        // load through, and dataLoaded4 blocks repeats until resetData.
        if (visible && viewCreated && !dataLoaded4) {
            loadData();
        }
    }

    @SuppressWarnings("unchecked")
    private void loadData() {
        // The config gives a page size of 10, a prefetch distance of 1 item, no placeholders and
        // an initial load of 10. With no initial key, the mediator fetches the data and the
        // factory supplies a fresh PagingSource whenever one is needed.
        Observable<PagingData<GoodsInfo>> observable = PagingRx.getObservable(new Pager(
                new PagingConfig(PAGE_SIZE, 1, false, PAGE_SIZE),
                null,
                new HomeRecommendRemoteMediator(),
                this::createPagingSource
        ));

        // Disposing the previous stream first keeps a single Pager feeding the adapter when
        // loadData runs again, for example from refreshFinished.
        if (pagingDisposable != null) {
            pagingDisposable.dispose();
        }
        // Pager work runs on the io scheduler, and submitData runs on the main thread, where the
        // adapter is touched.
        pagingDisposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPagingData, HomeRecommendFragmentV2::handleError);
    }

    private PagingSource createPagingSource() {
        //tab位置转商品来源
        return ApiManager.getInstance().getPagingGoodsBySource(mapTabToType(position));
    }

    private void onPagingData(PagingData<GoodsInfo> pagingData) throws Exception {
        // Set on the first emission so lazyLoad will not start a second Pager; submitData is tied
        // to the fragment lifecycle.
        dataLoaded4 = true;
        adapter.submitData(getLifecycle(), pagingData);
    }

    private static void handleError(Throwable throwable) throws Exception {
        // A failed paging stream clears the app-wide initialized flag, which hides the share-gain
        // amount for itemSource 1 goods at their next bind.
        MainApplication.sInstance.setInitialized(false);
        Logger.e(throwable, "");
    }
    /**
     * Closes both indicators immediately and posts the scroll so it runs after pending layout.
     * With reload true, scrollToTop then rebuilds the Pager through loadData.
     */
    public void refreshFinished(boolean reload) {
        refreshLayout.finishRefresh(0);
        refreshLayout.finishLoadMore(0);
        //放到主线程
        recyclerView.post(()->scrollToTop(reload));
    }

    private void scrollToTop(boolean loadData){
        recyclerView.stopScroll();
        // The cast holds because GridLayoutManager extends LinearLayoutManager; offset 0 puts the
        // first item flush with the top.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
        if(loadData)
            loadData();
    }

    /**
     * tab转商品来源
     */
    private int mapTabToType(int position) {
        // Tabs 1 to 8 map to fixed source types, and any other position, including 0, falls back
        // to 1. For example, position 7 gives 51 and position 8 gives 50.
        int type = 1;
        switch (position) {
            case 1:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
            case 3:
                type = 5;
                break;
            case 4:
                type = 9;
                break;
            case 5:
                type = 11;
                break;
            case 6:
                type = 13;
                break;
            case 7:
                type = 51;
                break;
            case 8:
                type = 50;
                break;
        }
        return type;
    }

    /**
     * Turns GoodsInfo items from PagingData into grid cells and forwards cell taps to the listener
     * given to setOnItemClickListener.
     */
    public static class HomeRecommendAdapter extends PagingDataAdapter<GoodsInfo, HomeRecommendAdapter.HomeRecommendViewHolder> {

        private ItemClickListener<GoodsInfo> onItemClickListener;

        public HomeRecommendAdapter(@NonNull DiffUtil.ItemCallback diffCallback) {
            super(diffCallback);
        }

        @NonNull
        @Override
        public HomeRecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HomeRecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HomeRecommendViewHolder holder, int position) {
            GoodsInfo goodsInfo = getItem(position);
            // A null item leaves the cell unbound.
            if (goodsInfo != null) {
                holder.bind(position, goodsInfo);
            }
        }

        public void setOnItemClickListener(ItemClickListener<GoodsInfo> onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        class HomeRecommendViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_coupon_price)
            TextView tvCouponPrice;
            @BindView(R.id.tv_share_gain)
            TextView tvShareGain;
            @BindView(R.id.tv_price)
            TextView tvPrice;
            @BindView(R.id.tv_original_price)
            TextView tvOriginalPrice;
            @BindView(R.id.tv_discount)
            TextView tvDiscount;
            @BindView(R.id.statistics_tv)
            TextView statisticsTv;
            @BindView(R.id.ll_share_gain)
            LinearLayout llShareGain;

            /**
             * The position and item saved at bind time are what onViewClicked reports; they are
             * not updated if items move without a rebind.
             */
            private int adapterPosition;
            private GoodsInfo goodsInfo;

            public HomeRecommendViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(int adapterPosition, GoodsInfo goodsInfo) {
                this.adapterPosition = adapterPosition;
                this.goodsInfo = goodsInfo;

                // The image gets 8dp rounded top corners, and the square placeholder shows while
                // loading and on failure.
                Glide.with(ivImg.getContext())
                        .load(goodsInfo.commodityImg)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.img_holder_square)
                                .error(R.mipmap.img_holder_square)
                                .transform(new RoundedCornersTransformation(DensityUtils.dp2px(8), 0, RoundedCornersTransformation.CornerType.TOP))
                        )
                        .into(ivImg);

                tvName.setText(ShopSpanFactory.createIconText(goodsInfo.commodityName, goodsInfo.itemSource, goodsInfo.isTMall(), 1));

                if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                    tvCouponPrice.setVisibility(View.GONE);
                } else {
                    tvCouponPrice.setVisibility(View.VISIBLE);
                    tvCouponPrice.setText(String.format("%s元券", BigDecimalUtils.formatPrice(String.valueOf(goodsInfo.couponPrice))));
                }

                // setFlags replaces the paint flags rather than adding to them, so anti-aliasing
                // is listed next to strike-through.
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvOriginalPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.originalPrice))));

                // The original price is hidden only when there is neither a coupon nor a discount.
                if (BigDecimalUtils.isZero(goodsInfo.couponPrice) && !goodsInfo.hasDiscount()) {
                    tvOriginalPrice.setVisibility(View.GONE);
                } else {
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                }

                String strPrice;
                // A nonzero group price is shown instead of the coupon price.
                if (BigDecimalUtils.isZero(goodsInfo.assembleGroupPrice)) {
                    strPrice = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getUseCouponPrice()));
                } else {
                    strPrice = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.assembleGroupPrice));
                }

                // The price is split after the dot. For "12.50", the integer part with its dot,
                // "12.", is drawn at 18sp and "50" at 12sp, after a 12sp ¥. With no dot, or a dot
                // at index 0, the whole string is drawn at 18sp.
                if (strPrice.indexOf('.') > 0) {
                    String strInteger = strPrice.substring(0, strPrice.indexOf('.') + 1);
                    String stringDecimal = strPrice.substring(strPrice.indexOf('.') + 1);
                    SpanUtils.with(tvPrice)
                            .append("¥")
                            .setFontSize(12, true)
                            .append(strInteger)
                            .setFontSize(18, true)
                            .append(stringDecimal)
                            .setFontSize(12, true)
                            .create();
                } else {
                    SpanUtils.with(tvPrice)
                            .append("¥")
                            .setFontSize(12, true)
                            .append(strPrice)
                            .setFontSize(18, true)
                            .create();

                }

                //折扣
                if (TextUtils.isEmpty(goodsInfo.discount)) {
                    tvDiscount.setVisibility(View.GONE);
                } else {
                    tvDiscount.setVisibility(View.VISIBLE);
                    tvDiscount.setText(String.format("%s折", goodsInfo.discount));
                }
                //销量
                if (TextUtils.isEmpty(goodsInfo.saleVolume) || BigDecimalUtils.compareDecimal(goodsInfo.saleVolume, "0") <= 0) {
                    // INVISIBLE rather than GONE keeps the space, so cells keep the same layout
                    // whether or not sales show; empty, zero or negative volume is hidden.
                    statisticsTv.setVisibility(View.INVISIBLE);
                } else {
                    statisticsTv.setVisibility(View.VISIBLE);
                    // The volume goes through formatWan with 2 as its second argument, and
                    // trailing zeros are stripped before it fills the statistics string.
                    statisticsTv.setText(String.format(MainApplication.sInstance.getResources().getString(R.string.statistics), BigDecimalUtils.stripTrailingZeros(String.valueOf(BigDecimalUtils.formatWan(goodsInfo.saleVolume, 2)))));
                }
                //分享赚
                if (goodsInfo.itemSource == 1) {
                    //已初始化
                    if (MainApplication.sInstance.isInitialized()) {
                        // For itemSource 1, the share gain shows only after a successful list
                        // reply has set initialized from if_see == 1. Otherwise only the amount
                        // text is hidden.
                        bindShareGain(goodsInfo);
                    } else {
                        tvShareGain.setVisibility(View.GONE);
                    }
                } else {
                    bindShareGain(goodsInfo);
                }
            }

            private void bindShareGain(GoodsInfo goodsInfo) {
                // Both the row and the amount are hidden when the commission is zero or the user
                // is not logged in.
                if (BigDecimalUtils.isZero(goodsInfo.getCommission()) || !LoginChecker.isLoggedIn()) {
                    tvShareGain.setVisibility(View.GONE);
                    llShareGain.setVisibility(View.GONE);
                } else {
                    llShareGain.setVisibility(View.VISIBLE);
                    tvShareGain.setVisibility(View.VISIBLE);
                    tvShareGain.setText(String.format("¥%s", BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getCommission()))));
                }
            }

            @OnClick(R.id.cl_root)
            public void onViewClicked() {
                // Taps arriving before a listener is set are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapterPosition, goodsInfo);
                }
            }
        }
    }

    /**
     * 使用Rx分页
     */
    @SuppressLint("UnsafeOptInUsageError")
    public class HomeRecommendRemoteMediator extends RxRemoteMediator<Integer, GoodsInfo> {

        /**
         * Repository used both to fetch pages and to store them.
         */
        GoodsLinkRepository goodsApi = new GoodsLinkRepository();
        /**
         * Cursor sent with every fetch, starting at 1. mapResult updates it only for source types
         * 5, 50 and 51, so other tabs always send 1.
         */
        AtomicLong nextPage = new AtomicLong(1L);

        @NonNull
        @Override
        public Single<MediatorResult> loadSingle(@NonNull LoadType loadType, @NonNull PagingState<Integer, GoodsInfo> pagingState) {
            int nextPageNumber;
            switch (loadType) {
                case REFRESH:
                    // A refresh always restarts at page 1.
                    nextPageNumber = 1;
                    break;
                case PREPEND:
                    // Success with the end reached tells Paging never to load before the first
                    // page.
                    return Single.just(new MediatorResult.Success(true));
                case APPEND:
                    GoodsInfo lastItem = pagingState.lastItemOrNull();
                    if (lastItem == null) {
                        // With no item loaded there is no page to continue from, so success is
                        // reported without marking the end.
                        return Single.just(new MediatorResult.Success(false));
                    }
                    // The next page comes from the page number mapResult stamped on each item: if
                    // the last item came from page 3, page 4 is fetched.
                    nextPageNumber = lastItem.page + 1;
                    break;
                default:
                    nextPageNumber = 1;
                    break;
            }
            final int page = nextPageNumber;
            // The reply is mapped on the io scheduler. singleOrError fails the stream unless it
            // emits exactly one reply, and handleLoadError turns network failures into an Error
            // result.
            return goodsApi
                    .fetchGoodsList(nextPageNumber, PAGE_SIZE, mapTabToType(HomeRecommendFragmentV2.this.position), nextPage.get())
                    .subscribeOn(Schedulers.io())
                    .map(result -> mapResult(page, loadType, result))
                    .singleOrError()
                    .onErrorResumeNext(HomeRecommendRemoteMediator::handleLoadError);
        }

        private MediatorResult mapResult(int page, LoadType loadType, BasicResult<GoodsListInfo> result) throws Exception {
            if (result.meta.code == 200) {
                // Only code 200 counts as success. The initialized flag is set from if_see on
                // every successful reply.
                MainApplication.sInstance.setInitialized(result.results.if_see == 1);
                for (GoodsInfo rb : result.results.shop_info) {
                    // Stamping the page lets a later APPEND compute the next page from the last
                    // loaded item.
                    rb.page = page;
                }
                if (mapTabToType(position) == 5 || mapTabToType(position) == 50||mapTabToType(position) == 51) {
                    nextPage.set(result.results.nextPage);
                }
                //刷新清除分页
                if (loadType == LoadType.REFRESH) {
                    // A refresh goes through saveGoodsList and later pages through
                    // saveGoodsListBySource; the two take their arguments in opposite order.
                    goodsApi.saveGoodsList(mapTabToType(HomeRecommendFragmentV2.this.position), result.results.shop_info);
                } else {
                    goodsApi.saveGoodsListBySource(result.results.shop_info, mapTabToType(HomeRecommendFragmentV2.this.position));
                }
                // has_next false ends pagination, which the listeners pass on to setNoMoreData.
                return new MediatorResult.Success(!result.meta.has_next);
            }
            // Any other code becomes an Error carrying the server message, which the load-state
            // listeners show as a toast.
            return new MediatorResult.Error(new ResultFailureException(result.meta.msg));
        }

        private static SingleSource handleLoadError(Throwable throwable) throws Exception {
            // IO and HTTP failures become an Error result, which Paging reports as LoadState.Error
            // and onLoadMore can retry. Any other throwable is passed on as a Single error.
            if (throwable instanceof IOException || throwable instanceof HttpException) {
                return Single.just(new MediatorResult.Error(throwable));
            }
            return Single.error(throwable);
        }
    }
}
