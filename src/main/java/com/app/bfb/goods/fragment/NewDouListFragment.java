/*
 * Shows one category's video-shopping items in a two-column grid, fetched page by page from the
 * API. The category list and the index into it arrive as arguments. The first load waits until the
 * views are bound and the fragment is visible. Pull-to-refresh and load-more set `loadMode` and
 * `pageNo` before each request. The one shared callback then either replaces or appends to
 * `videoList`, and a failed load-more rolls the page back. Tapping an item hands the whole loaded
 * list to the play activity's cache. Scrolling toggles a back-to-top button, and an empty list
 * swaps in a placeholder view.
 */
package com.app.bfb.goods.fragment;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.activity.DouVideoPlayActivity;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.BigDecimalUtils;
import unnamed.DensityUtils;
import unnamed.EventTracker;
import unnamed.ItemClickListener;
import unnamed.LoginChecker;
import unnamed.ShopSpanFactory;
import unnamed.ToastHelper;

public class NewDouListFragment extends LazyFragment  {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Backing list that the adapter reads directly. A successful refresh empties it and every
     * successful response appends to it. It is copied into the video cache on each item tap.
     */
    private List<DouVideoInfo> videoList = new ArrayList<>();
    /**
     * `loadPage` indexes this with `categoryPosition`, so both must come from the arguments set by
     * `newInstance`.
     */
    private List<MallClassifyInfo> classifyList;
    private int categoryPosition;
    private DouListAdapter adapter;
    /**
     * Last page requested. Load-more increments it before sending, and a failed load-more
     * decrements it again.
     */
    private int pageNo;
    // 1: load more, 2: refresh
    private int loadMode;
    /**
     * Inflated once and shown by `updateRefreshContent` whenever `videoList` is empty.
     */
    private View emptyView;
    /**
     * Set on the first successful response. `lazyLoad` does nothing once it is true, so becoming
     * visible again does not reload.
     */
    public boolean dataLoaded;
    /**
     * `lazyLoad` touches bound views, so it waits until this flag is set.
     */
    private boolean viewCreated;

    /**
     * `position` is the index of this fragment's category within `data`.
     */
    public static NewDouListFragment newInstance(int position, ArrayList<MallClassifyInfo> data) {
        NewDouListFragment fragment = new NewDouListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("DATA", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            categoryPosition = args.getInt("position");
            classifyList = (ArrayList<MallClassifyInfo>) args.getSerializable("DATA");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_dou_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Inflated with the root as parent but not attached, so it gets layout params without
        // being shown yet.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_no_commodity, (ViewGroup) view, false);
        initViews();
        // Set just before calling `lazyLoad` so this call can start the first load if the fragment
        // is already visible.
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // Example: the view is created while hidden, so nothing loads. A later call once `visible`
        // is true starts page 1.
        if (viewCreated && visible && !dataLoaded) {
            progressHud.show();
            // Refresh mode makes the success handler clear any old items before adding page 1.
            loadMode = 2;
            pageNo = 1;
            loadPage(pageNo);
        }
    }

    @OnClick(R.id.top_btn)
    public void onClick(View view) {
        scrollToTop();
    }

    private void initViews() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments before sending. For example, with `pageNo` at 3 this requests page 4,
                // and a failure sets it back to 3.
                loadMode = 1;
                loadPage(++pageNo);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMode = 2;
                // Resets to page 1 in refresh mode, so the reply replaces the list.
                loadPage(pageNo = 1);
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Odd positions fall in the right column and get 4.5dp on the left and 9dp on the
                // right; even positions are mirrored. Outer edges and the gap between columns are
                // both 9dp.
                if (parent.getChildLayoutPosition(view) % 2 != 0) {
                    outRect.left = DensityUtils.dp2px(4.5f);
                    outRect.right = DensityUtils.dp2px(9.0f);
                } else {
                    outRect.left = DensityUtils.dp2px(9.0f);
                    outRect.right = DensityUtils.dp2px(4.5f);
                }
                outRect.top = DensityUtils.dp2px(9.0f);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // `GridLayoutManager` extends `LinearLayoutManager`, so this cast holds for the
                // manager set above.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                View firstItem = layoutManager.findViewByPosition(firstVisibleItem);
                if (firstItem != null) {
                    // Estimates the scrolled distance as first-visible index times item height,
                    // plus the part of that item scrolled off (its top is negative). Example:
                    // index 4, height 300 and top -50 give 1250, which shows the button in a
                    // 1000px-tall list.
                    if ((firstVisibleItem * firstItem.getHeight() - firstItem.getTop()) >= mRecyclerView.getHeight()) {
                        mTopBtn.setVisibility(View.VISIBLE);
                    } else {
                        mTopBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mTopBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        adapter = new DouListAdapter();
        adapter.setOnItemClickListener(new ItemClickListener<DouVideoInfo>() {
            @Override
            public void onItemClick(int position, DouVideoInfo douVideoInfo) {
                EventTracker.trackEventWithParam("VideoShopping_Play","Tab-VideoShopping", String.valueOf(categoryPosition));
                // The cache is emptied and then refilled with every loaded item in list order. The
                // tapped position and the current page go to the play activity.
                DouVideoPlayActivity.DouVideoCache.getInstance().clearVideos();
                DouVideoPlayActivity.DouVideoCache.getInstance().addVideos(videoList);
                DouVideoPlayActivity.start(activity, (ArrayList<MallClassifyInfo>) classifyList, categoryPosition, position, pageNo);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    public void scrollToTop() {
        // Stops any fling first so it does not carry on after the jump to position 0.
        mRecyclerView.stopScroll();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        mTopBtn.setVisibility(View.INVISIBLE);
    }

    private void loadPage(int page) {
        Map<String, String> params = new TreeMap<>();
        params.put("cat_id", classifyList.get(categoryPosition).catid);
        params.put("page_no", String.valueOf(page));
        ApiManager.getInstance().getDouVideoList(params, new ApiCallback<BasicResult<List<DouVideoInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<DouVideoInfo>> headMeetingBasicResult) {
                // Both indicators are finished on every reply, because either a refresh or a
                // load-more may be pending.
                progressHud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                // Only code 200 counts as success; any other code shows the server message
                // instead.
                if (headMeetingBasicResult.meta.code == 200) {
                    dataLoaded = true;
                    // The list is cleared only in refresh mode; load-more keeps earlier pages.
                    if (loadMode == 2) {
                        videoList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    videoList.addAll(headMeetingBasicResult.results);
                    adapter.notifyDataSetChanged();
                    // When the server reports no next page, further load-more is disabled.
                    mRefreshLayout.setNoMoreData(!headMeetingBasicResult.meta.has_next);
                } else {
                    ToastHelper.showToast(headMeetingBasicResult.meta.msg);
                    // A rejected load-more undoes the increment, so the next attempt asks for the
                    // same page.
                    if (loadMode == 1) {
                        pageNo--;
                    }
                }
                // Runs after both outcomes, so the placeholder tracks whatever the list now holds.
                updateRefreshContent();
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                ToastHelper.showToast(msg);
                if (loadMode == 1) {
                    pageNo--;
                }
                updateRefreshContent();
            }
        });
    }

    private void updateRefreshContent() {
        if (videoList.isEmpty()) {
            mRefreshLayout.setRefreshContent(emptyView);
        } else {
            mRefreshLayout.setRefreshContent(mRecyclerView);
        }
    }

    /**
     * Holds no data of its own. Count and items come from the fragment's `videoList`.
     */
    public class DouListAdapter extends RecyclerView.Adapter {


        private ItemClickListener<DouVideoInfo> itemClickListener;

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return videoList == null ? 0 : videoList.size();
        }

        @NonNull
        public ViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_commodity_grid, parent, false));
        }

        public void bindItemHolder(@NonNull ViewHolder holder, int position) {
            // `position` must be within `videoList`. Notifying after each list change keeps the
            // two in step.
            holder.bind(position, videoList.get(position));
        }

        public void setOnItemClickListener(ItemClickListener<DouVideoInfo> l) {
            itemClickListener = l;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_img)
            ImageView ivImg;
            @BindView(R.id.ll_watch_no)
            View llWatchNo;
            @BindView(R.id.tv_watch_no)
            TextView tvWatchNo;
            @BindView(R.id.iv_video_play)
            ImageView ivVideoPlay;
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
            @BindView(R.id.statistics_tv)
            TextView statisticsTv;

            /**
             * Stored by `bind` so that a tap can report the current position and item.
             */
            private int position;
            private DouVideoInfo item;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Made visible once per holder. `bind` never hides these views again.
                llWatchNo.setVisibility(View.VISIBLE);
                ivVideoPlay.setVisibility(View.VISIBLE);
            }

            public void bind(int position, DouVideoInfo item) {
                this.position = position;
                this.item = item;
                // The image is drawn with only its top corners rounded, by 4dp.
                Glide.with(ivImg.getContext())
                        .load(item.commodityImg)
                        .apply(new RequestOptions()
                                .transform(new RoundedCornersTransformation(DensityUtils.dp2px(4f), 0, RoundedCornersTransformation.CornerType.TOP)))
                        .into(ivImg);
                tvWatchNo.setText(String.format("%s观看", item.video_watch_label));
                tvName.setText(ShopSpanFactory.createIconText(item.commodityName, item.itemSource, item.isTMall(), 1));

                // A zero coupon hides both the coupon label and the struck-through original price.
                if (BigDecimalUtils.isZero(item.couponPrice)){
                    tvCouponPrice.setVisibility(View.GONE);
                    tvOriginalPrice.setVisibility(View.GONE);
                }else {
                    tvCouponPrice.setVisibility(View.VISIBLE);
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    tvCouponPrice.setText(String.format("%s元券", BigDecimalUtils.formatPrice(String.valueOf(item.couponPrice))));
                    // `setFlags` replaces the paint's flags with exactly strikethrough and
                    // anti-aliasing.
                    tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tvOriginalPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb),BigDecimalUtils.formatPrice(String.valueOf(item.originalPrice))));
                }
                String price ;
                // A non-zero group price takes precedence. Otherwise the price after the coupon is
                // shown.
                if (BigDecimalUtils.isZero(item.assembleGroupPrice)){
                    price = BigDecimalUtils.formatPrice(String.valueOf(item.getUseCouponPrice()));
                }else {
                    price = BigDecimalUtils.formatPrice(String.valueOf(item.assembleGroupPrice));
                }
                // Splits at the decimal point so the integer part is larger. For example, "12.90"
                // becomes "12." at 18dp and "90" at 12dp. A price with no dot, or a dot at index
                // 0, is shown whole at 18dp.
                if (price.indexOf('.') > 0) {
                    String leftPrice = price.substring(0, price.indexOf('.') + 1);
                    String rightPrice = price.substring(price.indexOf('.') + 1);
                    SpanUtils.with(tvPrice)
                            .append("¥").setFontSize(12, true)
                            .append(leftPrice).setFontSize(18, true)
                            .append(rightPrice).setFontSize(12, true)
                            .create();
                } else {
                    SpanUtils.with(tvPrice)
                            .append("¥").setFontSize(12, true)
                            .append(price).setFontSize(18, true)
                            .create();
                }
                // Sales appear only when the value is non-empty and above zero, converted by
                // `formatWan` with 2 places and trailing zeros stripped. `INVISIBLE` keeps the
                // row's space when hidden.
                if (!TextUtils.isEmpty(item.saleVolume) && BigDecimalUtils.compareDecimal(item.saleVolume, "0") > 0) {
                    statisticsTv.setVisibility(View.VISIBLE);
                    statisticsTv.setText(String.format(MainApplication.sInstance.getResources().getString(R.string.statistics), BigDecimalUtils.stripTrailingZeros(String.valueOf(BigDecimalUtils.formatWan(item.saleVolume, 2)))));
                } else {
                    statisticsTv.setVisibility(View.INVISIBLE);
                }
                // Items with source 1 show the share gain only after the application reports
                // `isInitialized`. Every other source goes straight to `updateShareGain`.
                if (item.itemSource == 1) {
                    if (MainApplication.sInstance.isInitialized()) {
                        updateShareGain(item);
                    } else {
                        tvShareGain.setVisibility(View.GONE);
                    }
                } else {
                    updateShareGain(item);
                }
            }

            private void updateShareGain(DouVideoInfo item) {
                // Shown only with a non-zero commission and a logged-in user; otherwise the view
                // is removed from layout.
                if (!BigDecimalUtils.isZero(item.getCommission()) && LoginChecker.isLoggedIn()) {
                    tvShareGain.setVisibility(View.VISIBLE);
                    tvShareGain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain),BigDecimalUtils.formatPrice(String.valueOf(item.getCommission()))));
                } else {
                    tvShareGain.setVisibility(View.GONE);
                }
            }

            @OnClick(R.id.cl_root)
            public void onViewClicked() {
                // Nothing happens until a listener has been set through `setOnItemClickListener`.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        }
    }
}
