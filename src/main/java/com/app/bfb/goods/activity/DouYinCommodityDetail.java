/*
 * Shows a product detail screen built from a GoodsInfo passed in the intent: a banner, price and
 * coupon header above a list, with buy and share taps turned into link requests. onCreate binds
 * views, builds the list header in initRecyclerView, and only then runs loadData, which fills the
 * header from the goods field and fetches a configurable scrolling tip. The goods field is the
 * shared state. bindGoodsInfo, showGallery and the banner all read it, and pull-to-refresh or a
 * login event replaces it through refreshGoods. The buyType field is set by a tap and read later
 * when the link result arrives, to choose between opening the link and opening the share screen.
 */
package com.app.bfb.goods.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.GoodsDetailScrollMsgInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.widget.dialog.DouyinBuyConfirmDialog;
import com.app.bfb.share.activity.ShareGoodsActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.BigDecimalUtils;
import unnamed.ClipboardUtils;
import unnamed.CopyTitlePopup;
import unnamed.EventTracker;
import unnamed.GoodsLinkRepository;
import unnamed.IntValueHolder;
import unnamed.ItemClickListener;
import unnamed.LoginChecker;
import unnamed.LoginRequiredEvent;
import unnamed.LoginStateEvent;
import unnamed.ScrollVisibilityHelper;
import unnamed.ShopSpanFactory;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.UriParser;

/**
 * @Desc 抖音商品详情
 **/

public class DouYinCommodityDetail extends BaseActivity implements View.OnClickListener , BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_pdd_tips_hint)
    FrameLayout flPddTipsHint;
    @BindView(R.id.tv_pdd_tips_hint)
    TextView tvPddTipsHint;
    @BindView(R.id.fl_compare_hint)
    View mFlCompareHint;
    @BindView(R.id.tv_compare_hint)
    TextView mTvCompareHint;

    @BindView(R.id.fl_dy_tips_container)
    View mFlDyTipsContainer;

    /**
     * The header views from here down are looked up in initRecyclerView rather than bound by
     * ButterKnife, because they live in the inflated list header and not in the activity layout.
     * They stay null until that method has run.
     */
    BGABanner banner;
    TextView title;
    TextView favorablePrice;
    ConstraintLayout couponLayout;
    LinearLayout shareGainLayout;
    TextView shareGain,shareGainCompare;
    TextView truthPrice;
    TextView couponTime;
    TextView originalPrice;
    TextView statistics;
    TextView shop;
    LinearLayout loadLayout;
    ImageView arrow;
    LinearLayout imageLinear;
    View guessLikeLayout;
    LinearLayout dyContainer;
    TextView dyShare;
    TextView dyShareGainTips;

    /**
     * Holds the URL of the first scroll tip that matches this product's platform. It stays empty
     * when nothing matches, and openTipsUrl then does nothing.
     */
    private String tipsUrl = "";


    /**
     * The product being shown. It starts as the intent's DATA extra and is replaced by each
     * successful refresh, and every binding method reads it.
     */
    public GoodsInfo goods;

    private DouyinBuyConfirmDialog buyConfirmDialog;
    /**
     * Read asynchronously in onLinkResult, so a tap must set it before onBuyClick starts a
     * request.
     */
    private int buyType;//1：我要购买；2：我要分享

    @BindView(R.id.tv_buy)
    TextView tvBuy;

    /**
     * Wraps the SeekAdapter so the inflated header sits at position 0 and the recommendList items
     * follow it.
     */
    private HeaderAndFooterWrapper headerAdapter;

    private List<GoodsInfo> recommendList = new ArrayList<>();

    /**
     * One repository serves both the link request and the detail refresh. Its results come back
     * through the lambdas passed in requestLink and refreshGoods.
     */
    private final GoodsLinkRepository linkLoader = new GoodsLinkRepository();

    /**
     * @Description 开启当前界面
     */

    public static void start(Context context, GoodsInfo info, Boolean isCleanTop, boolean deleteOperatePath) {
        // The product goes in as a Serializable extra under "DATA", which onCreate requires.
        // isCleanTop only adds FLAG_ACTIVITY_NEW_TASK, which lets a non-activity context start
        // this screen.
        Intent intent = new Intent(context, DouYinCommodityDetail.class);
        intent.putExtra("DATA", info);
        intent.putExtra("deleteOperatePath", deleteOperatePath);
        if (isCleanTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without product data the screen cannot bind anything, so it finishes at once.
        // super.onCreate is still called first because Android requires it even for an activity
        // that finishes immediately.
        if (getIntent().getSerializableExtra("DATA") == null) {
            ToastHelper.showToast("获取商品信息失败，请重试");
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // The status bar is made transparent before super.onCreate and setContentView, so it
        // applies to the window before the layout is attached.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_dy_detail);
        ButterKnife.bind(this);
        // Registration lets onLoginStateChange receive login events. onDestroy must undo it, or
        // the bus would keep a reference to this finished activity.
        EventBus.getDefault().register(this);
        // initRecyclerView must come before loadData, because it creates the header views that
        // loadData and bindGoodsInfo write into.
        initRecyclerView();
        loadData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.tv_buy, R.id.iv_back, R.id.v_share, R.id.top_btn, R.id.scl_sys_message_close, R.id.v_home, R.id.fl_pdd_tips_hint})
    @Override
    public void onClick(View v) {
        // The discount_coupon and load_layout cases are reached through setOnClickListener(this)
        // in initRecyclerView, not through the @OnClick list. The header views they belong to are
        // not in the activity layout.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.discount_coupon:
            case R.id.tv_buy:
                if (LoginChecker.isLoggedIn()) {
                    // buyType must be set before onBuyClick, since the asynchronous link result
                    // decides from it whether to open the link (1) or the share screen (2).
                    buyType = 1;
                    EventTracker.trackEventWithParam("Goods-Details-Ticket", "Goods-Type", "DouYin");
                    onBuyClick();
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
            case R.id.v_share:
                if (LoginChecker.isLoggedIn()) {
                    buyType = 2;
                    EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "DouYin");
                    onBuyClick();
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
            case R.id.load_layout:
                // Toggles the detail image list. The arrow icon is kept in step with it: up while
                // expanded, down while collapsed.
                if (imageLinear.getVisibility() == View.GONE) {
                    imageLinear.setVisibility(View.VISIBLE);
                    arrow.setImageResource(R.mipmap.ic_command_more_top);
                } else {
                    imageLinear.setVisibility(View.GONE);
                    arrow.setImageResource(R.mipmap.ic_command_more_down);
                }
                break;
            case R.id.top_btn:
                // Stopping the scroll first keeps an ongoing fling from carrying the list away
                // from position 0. The scroll listener shows the button again once the list moves.
                mRecyclerView.stopScroll();
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                mTopBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.v_home:
                // Posts an IntValueHolder holding 0 to EventBus subscribers before navigating to
                // MainActivity.
                EventBus.getDefault().post(new IntValueHolder(0));
                navigateTo(MainActivity.class);
                break;
            case R.id.fl_pdd_tips_hint:
                if (LoginChecker.isLoggedIn()) {
                    openTipsUrl();
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
            case R.id.scl_sys_message_close:
                if (LoginChecker.isLoggedIn()) {
                    // Hiding the tip bar needs a logged-in user. A logged-out tap opens
                    // verification instead and leaves the bar shown.
                    flPddTipsHint.setVisibility(View.GONE);
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
            default:
                // Any other id only prompts a logged-out user to verify and does nothing for a
                // logged-in one.
                if (!LoginChecker.isLoggedIn()) {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView view, String model, int position) {
        // If the first load fails, the error request repeats the same URL once with the same
        // placeholders. Only after that second failure does the error image stay.
        Glide.with(view)
                .load(model)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                .error(Glide.with(view)
                        .load(model)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square)))
                .into(view);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView view, String model, int position) {
        // Opens a full-screen viewer over the whole gallery, starting at the tapped banner index.
        // Tapping or dragging closes it, and the download button is shown.
        ImagePreview.getInstance()
                .setContext(this)
                .setIndex(position)
                .setImageList(goods.commodityGallery)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setFolderName("/goodsimages".replace("/", ""))
                .setZoomTransitionDuration(500)
                .setEnableClickClose(true)
                .setEnableDragClose(true)
                .setShowCloseButton(false)
                .setShowDownButton(true)
                .setShowIndicator(true)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {

                    @Override
                    public void onClick(View v, int position) {

                    }

                    @Override
                    public void onPermissionsRequest(boolean alreadyHasPermissions) {
                        // The viewer reports whether gallery permission was already granted. When
                        // it was not, a toast explains what the permission is used for.
                        if (!alreadyHasPermissions) {
                            ToastHelper.showToast("相册权限使用说明:用于保存图片到相册");
                        }
                    }
                })
                .start();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Each scroll passes the list to the helper, which decides whether the back-to-top
            // button is visible. The top_btn click in onClick hides the button again.
            final ScrollVisibilityHelper helper = new ScrollVisibilityHelper();
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                helper.updateVisibility(recyclerView, mTopBtn);
            }
        });

        // Inflated with the RecyclerView as parent but attachToRoot false. That gives it proper
        // layout params while HeaderAndFooterWrapper, not the inflater, adds it to the list.
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.layout_commodity_head, mRecyclerView, false);
        banner = headerView.findViewById(R.id.banner);
        truthPrice = headerView.findViewById(R.id.truth_price);
        originalPrice = headerView.findViewById(R.id.original_price);
        statistics = headerView.findViewById(R.id.statistics);
        couponLayout = headerView.findViewById(R.id.discount_coupon);
        shareGainLayout = headerView.findViewById(R.id.ll_share_gain);
        shareGain = headerView.findViewById(R.id.tv_share_gain);
        shareGainCompare = headerView.findViewById(R.id.tv_share_gain_compare);
        title = headerView.findViewById(R.id.title);
        shop = headerView.findViewById(R.id.shop);
        favorablePrice = headerView.findViewById(R.id.price_favorable);
        couponTime = headerView.findViewById(R.id.coupon_time);

        loadLayout = headerView.findViewById(R.id.load_layout);
        arrow = headerView.findViewById(R.id.iv_arrow);
        imageLinear = headerView.findViewById(R.id.imageLinear);
        guessLikeLayout = headerView.findViewById(R.id.ll_guess_like);
        dyContainer = headerView.findViewById(R.id.dy_ll_container);
        dyShare = headerView.findViewById(R.id.tv_dy_share);
        dyShareGainTips = headerView.findViewById(R.id.tv_dy_share_gain_tips);

        banner.setAdapter(this);
        banner.setDelegate(this);

        // A long press on the title offers to copy the product name. The goods null check covers a
        // press before loadData has set the field, and returning true stops a normal click from
        // also firing.
        title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (goods != null) {
                    CopyTitlePopup copyTitlePopup = new CopyTitlePopup(DouYinCommodityDetail.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardUtils.copyToClipboard(DouYinCommodityDetail.this,goods.commodityName);

                        }
                    });
                    copyTitlePopup.showAt(title);
                }
                return true;
            }
        });

        // Both header views route to this activity's onClick, where their ids have their own
        // cases.
        couponLayout.setOnClickListener(this);
        loadLayout.setOnClickListener(this);
        SeekAdapter adapter = new SeekAdapter(this, recommendList);
        // A tap on a recommended item opens its detail screen through openRecommendGoods.
        // onItemOperate has no effect here.
        adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener<GoodsInfo>() {
            @Override
            public void onItemClick(int operateType, GoodsInfo goodsInfo) {
                openRecommendGoods(operateType,goodsInfo);
            }

            @Override
            public void onItemOperate(int operateType, GoodsInfo goodsInfo) {

            }
        });

        headerAdapter = new HeaderAndFooterWrapper(adapter);
        headerAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(headerAdapter);

        // The list is a single page, so only pull-to-refresh is enabled. It reloads the product
        // through refreshGoods.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
    }


    private void openRecommendGoods(int operateType, GoodsInfo goodsInfo) {
        // AppJumpHelper chooses the detail screen for the tapped product, so recommendations from
        // other sources can open other detail pages. operateType is not used.
        AppJumpHelper.openGoodsDetail(DouYinCommodityDetail.this, goodsInfo);
        EventTracker.trackEventWithParam("Goods_Details_Recommend", "Goods-Type", "DouYin");
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshGoods();
    }

    private void loadData() {
        // The extra was already checked for null in onCreate, so goods is non-null from here on.
        // Its gallery feeds both the banner and the expandable image list.
        goods = (GoodsInfo) getIntent().getSerializableExtra("DATA");
        banner.setData(goods.commodityGallery,null);
        bindGoodsInfo();
        EventTracker.trackEventWithParam("Goods-Details", "Goods-Type", "DouYin");
        showGallery();
        // A logged-out user gets a LoginRequiredEvent 800 ms after the screen opens. The Handler
        // is created on the main thread in onCreate, so the event is posted from that thread.
        if (!LoginChecker.isLoggedIn()) {
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    EventBus.getDefault().post(new LoginRequiredEvent());
                }
            }, 800);
        }
        fetchScrollTips();
    }

    /**
     * 获取商详滚动通知公告
     */
    private void fetchScrollTips() {
        // Requests the configuration entry named goods_detail_scroll_tips. Its value is a JSON
        // string holding a list of tips, one per platform.
        Map<String, String> params = new TreeMap<>();
        params.put("name", "goods_detail_scroll_tips");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> _published) {
                try {
                    if (_published.meta.code == 200) {
                        ConfigurationInfo configurationInfo = _published.results;
                        if (!TextUtils.isEmpty(configurationInfo.goods_detail_scroll_tips)) {
                            Gson gson = new Gson();
                            GoodsDetailScrollMsgInfo goodsDetailScrollMsgInfo = gson.fromJson(configurationInfo.goods_detail_scroll_tips, GoodsDetailScrollMsgInfo.class);
                            // Only the first item whose platform equals goods.itemSource and whose
                            // tips text is non-empty is used; break stops the search. If no item
                            // matches, the bar's visibility is left as it was.
                            if (goodsDetailScrollMsgInfo != null && goodsDetailScrollMsgInfo.data != null && goodsDetailScrollMsgInfo.data.size() > 0) {
                                for (int i = 0; i < goodsDetailScrollMsgInfo.data.size(); i++) {
                                    GoodsDetailScrollMsgInfo.GoodsDetailScrollItemMsgInfo goodsDetailScrollItemMsgInfo = goodsDetailScrollMsgInfo.data.get(i);
                                    if (goodsDetailScrollItemMsgInfo != null && goodsDetailScrollItemMsgInfo.platform == (goods.itemSource) && goodsDetailScrollItemMsgInfo.info != null && !TextUtils.isEmpty(goodsDetailScrollItemMsgInfo.info.tips)) {
                                        tipsUrl = goodsDetailScrollItemMsgInfo.info.url;
                                        flPddTipsHint.setVisibility(View.VISIBLE);
                                        tvPddTipsHint.setText(goodsDetailScrollItemMsgInfo.info.tips);
                                        // Focus is requested in a post so it runs after the text
                                        // is laid out. focusTips belongs to this anonymous
                                        // callback, which still reaches the activity's views.
                                        tvPddTipsHint.post(this::focusTips);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // 如果返回空值 则不显示
                            flPddTipsHint.setVisibility(View.GONE);
                        }
                    } else {
                        flPddTipsHint.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void focusTips() {
                tvPddTipsHint.requestFocus();
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    private void openTipsUrl() {
        if (!TextUtils.isEmpty(tipsUrl)) {
            // The tip URL may have the app version appended through UriParser before it opens in
            // the in-app web view.
            WebViewActivity.open(this, UriParser.appendAppVersionIfQuery(tipsUrl));
        }
    }

    private void bindGoodsInfo() {
        try {
            // The headline price is the group price when that is non-zero, otherwise the price
            // after coupon. For example, a group price of 0 and a coupon price of 19.9 show 19.9.
            String amount = BigDecimalUtils.isZero(goods.assembleGroupPrice) ? BigDecimalUtils.formatMoney(String.valueOf(goods.getUseCouponPrice())) : BigDecimalUtils.formatMoney(String.valueOf(goods.assembleGroupPrice));
            SpannableString sp = ShopSpanFactory.createSizedText(16, String.format(getString(R.string.Rmb), amount));
            truthPrice.setText(sp);

            amount = BigDecimalUtils.formatMoney(String.valueOf(goods.originalPrice));
            // The strike-through flag is OR-ed with anti-aliasing so the struck text still renders
            // smoothly. The original price is shown only when there is a coupon to compare
            // against.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 中划线
            originalPrice.setText(String.format(getString(R.string.Rmb), amount));
            if (BigDecimalUtils.isZero(goods.couponPrice)) {
                originalPrice.setVisibility(View.GONE);
            } else {
                originalPrice.setVisibility(View.VISIBLE);
            }

            title.setText(ShopSpanFactory.createIconText(goods.commodityName,
                    goods.itemSource, goods.isTMall(),2));

            amount = BigDecimalUtils.formatMoney(String.valueOf(goods.couponPrice));
            sp = ShopSpanFactory.createSizedText(15, String.format(getString(R.string.Rmb), amount));
            favorablePrice.setText(sp);

            // Sales are hidden when empty or not above zero. Otherwise formatWan with two decimals
            // is applied, trailing zeros are stripped, and the result goes into the statistics
            // string.
            if (TextUtils.isEmpty(goods.saleVolume) || BigDecimalUtils.compareDecimal(goods.saleVolume, "0") <= 0) {
                statistics.setVisibility(View.GONE);
            } else {
                statistics.setVisibility(View.VISIBLE);
                String statis = BigDecimalUtils.stripTrailingZeros(String.valueOf(BigDecimalUtils.formatWan(goods.saleVolume, 2)));
                statistics.setText(String.format(getString(R.string.statistics), statis));
            }

            if (!TextUtils.isEmpty(goods.shopName)){
                shop.setText(goods.shopName);
                shop.setVisibility(View.VISIBLE);
            }else{
                shop.setVisibility(View.GONE);
            }

            if (BigDecimalUtils.isZero(goods.couponPrice)) {
                couponLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.VISIBLE);
                // With no coupon dates, the date line is made INVISIBLE so it still takes space,
                // and the coupon amount is re-centred vertically in the coupon box with a bias of
                // 0.47.
                if (TextUtils.isEmpty(goods.couponStartTime) || TextUtils.isEmpty(goods.couponEndTime)) {
                    couponTime.setVisibility(View.INVISIBLE);
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(couponLayout);
                    constraintSet.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                    constraintSet.setVerticalBias(R.id.price_favorable, 0.47f);
                    constraintSet.applyTo(couponLayout);
                } else {
                    couponTime.setVisibility(View.VISIBLE);
                    couponTime.setText(String.format("使用期限：%s-%s", goods.couponStartTime, goods.couponEndTime));
                }
            }

            // The buy button shows plain buy text only when both the coupon and the commission are
            // zero. Otherwise it shows the saving above the buy text.
            if (BigDecimalUtils.isZero(goods.couponPrice) && BigDecimalUtils.isZero(goods.getCommission())) {
                tvBuy.setText(getString(R.string.app_Buy));
            } else {
                String sum;
                // Commission counts toward the saving only for a logged-in user. For example,
                // coupon 5 and commission 1.2 give 6.2, while a logged-out user sees 5.
                if (LoginChecker.isLoggedIn() && !BigDecimalUtils.isZero(goods.getCommission())) {
                    sum = String.valueOf(goods.couponPrice + goods.getCommission());
                } else {
                    sum = String.valueOf(goods.couponPrice);
                }

                SpanUtils.with(tvBuy)
                        .append("省").setFontSize(16, true)
                        .append("¥").setFontSize(12, true)
                        .append(BigDecimalUtils.formatMoney(sum)).setFontSize(16, true)
                        .append("\n")
                        .append(getString(R.string.app_Buy)).create();
            }

            // The share-gain badges appear only for a logged-in user who has a commission or a
            // comparison flag. Each badge is shown or hidden on its own.
            if (LoginChecker.isLoggedIn() && (!BigDecimalUtils.isZero(goods.getCommission())||goods.isCompare)) {
                shareGainLayout.setVisibility(View.VISIBLE);
                if (!BigDecimalUtils.isZero(goods.getCommission())){
                    shareGain.setVisibility(View.VISIBLE);
                    String commission = BigDecimalUtils.formatMoney(String.valueOf(goods.getCommission()));
                    shareGain.setText(String.format(getString(R.string.share_gain2), commission));
                }else{
                    shareGain.setVisibility(View.GONE);
                }

                if (goods.isCompare){
                    shareGainCompare.setVisibility(View.VISIBLE);
                }else{
                    shareGainCompare.setVisibility(View.GONE);
                }

                //兼容领券省和比价转换
                if (shareGain.getVisibility()==View.VISIBLE&&shareGainCompare.getVisibility()==View.VISIBLE){
                    GradientDrawable gdt = new GradientDrawable();
                    gdt.setShape(GradientDrawable.RECTANGLE);
                    gdt.setColors(new int[]{getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)});
                    gdt.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gdt.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    int margin = SizeUtils.dp2px(2);
                    float radius = (float)margin;
                    // Corner radii run top-left, top-right, bottom-right and bottom-left, each as
                    // an x and y pair. This array rounds only the left corners and the second
                    // array only the right, so the two badges join into one pill.
                    float[] radiusList = new float[] {radius, radius,0,0,0,0, radius, radius};
                    gdt.setCornerRadii(radiusList);
                    shareGain.setBackground(gdt);

                    GradientDrawable gdt2 = new GradientDrawable();
                    gdt2.setShape(GradientDrawable.RECTANGLE);
                    gdt2.setColors(new int[]{getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)});
                    gdt2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gdt2.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    float radius2 = (float)margin;
                    float[] radiusList2 = new float[] {0,0,radius2, radius2, radius2,radius2,0, 0};
                    gdt2.setCornerRadii(radiusList2);
                    shareGainCompare.setBackground(gdt2);
                }else{
                    // When only one badge is visible, both get all four corners rounded by 2 dp
                    // converted to pixels, so the single badge stands alone.
                    int margin = SizeUtils.dp2px(2);
                    float rudius = (float)margin;

                    GradientDrawable gdt = new GradientDrawable();
                    gdt.setShape(GradientDrawable.RECTANGLE);
                    gdt.setColors(new int[]{getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)});
                    gdt.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gdt.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gdt.setCornerRadius(rudius);
                    shareGain.setBackground(gdt);

                    GradientDrawable gdt2 = new GradientDrawable();
                    gdt2.setShape(GradientDrawable.RECTANGLE);
                    gdt2.setColors(new int[]{getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)});
                    gdt2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gdt2.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gdt2.setCornerRadius(rudius);
                    shareGainCompare.setBackground(gdt2);
                }
            } else {
                shareGainLayout.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(goods.compareText)) {
                mFlCompareHint.setVisibility(View.GONE);
            } else {
                mFlCompareHint.setVisibility(View.VISIBLE);
                mTvCompareHint.setText(goods.compareText);
                // Focus is requested so the compare hint text can take focus when it is shown.
                mTvCompareHint.requestFocus();
            }

            // Commission type 1 moves the commission into the dyShare text and hides the shareGain
            // badge. Type 2 shows the badge plus the server's directCommissionTip. Any other type
            // leaves the tips container as it was.
            if (goods.commissionType == 1) {
                mFlDyTipsContainer.setVisibility(View.VISIBLE);
                if (LoginChecker.isLoggedIn() && (!BigDecimalUtils.isZero(goods.getCommission())||goods.isCompare)) {
                    dyContainer.setVisibility(View.VISIBLE);
                    dyShare.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain),BigDecimalUtils.formatMoney(String.valueOf(goods.getCommission()))));
                    shareGain.setVisibility(View.GONE);
                }else {
                    dyContainer.setVisibility(View.GONE);
                }
            } else if (goods.commissionType == 2) {
                mFlDyTipsContainer.setVisibility(View.VISIBLE);
                dyShare.setVisibility(View.GONE);
                shareGain.setVisibility(View.VISIBLE);
                dyShareGainTips.setVisibility(View.VISIBLE);
                dyShareGainTips.setText(goods.directCommissionTip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showGallery() {
        // Clearing first keeps a refresh from doubling the images.
        if (imageLinear.getChildCount() > 0) {
            imageLinear.removeAllViews();
        }

        for (int i = 0; i < goods.commodityGallery.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(true);
            String model = goods.commodityGallery.get(i);
            Glide.with(imageView)
                    .load(model)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // A failed image removes its own view, so broken pictures leave no
                            // gap. Returning true stops Glide from setting the error placeholder
                            // on it.
                            imageLinear.removeView(imageView);
                            return true;
                        }
                    })
                    .into(imageView);
            // Views are added straight away in gallery order. Glide fills them later without
            // changing their position.
            imageLinear.addView(imageView);
        }

        // The list ends up expanded with the up arrow, matching the state the load_layout toggle
        // expects.
        imageLinear.setVisibility(View.VISIBLE);
        arrow.setImageResource(R.mipmap.ic_command_more_top);
    }

    private void onBuyClick() {
        // Types 0 and 1 request a link of the same type straight away. Any other type asks the
        // user through a confirm dialog first, which is given 0 for a buy and 1 for a share.
        if (goods.commissionType == 0) {
            requestLink(0,false);
        } else if (goods.commissionType == 1){
            requestLink(1,false);
        } else {
            int end = 0;
            if (buyType == 2) {
                end = 1;
            }
            buyConfirmDialog = new DouyinBuyConfirmDialog(this, goods, end, new ItemClickListener() {
                @Override
                public void onItemClick(int type, Object obj) {
                    // Dialog choice 1 asks for a type-1 link flagged as direct commission, and
                    // choice 2 asks for a type-0 link. The dialog is dismissed after either
                    // choice.
                    if (type == 1) {
                        requestLink(1,true);
                    }
                    if (type == 2) {
                        requestLink(0,false);
                    }
                    buyConfirmDialog.dismiss();
                }
            });
            buyConfirmDialog.show();
        }
    }

    private void requestLink(int commissionType, boolean isDyDirectCommission) {
        // The progress dialog stays up until onLinkResult dismisses it, whatever the result.
        progressHud.show();
        linkLoader.fetchDouYinLink(buyType, goods, commissionType,
                result -> onLinkResult(isDyDirectCommission, result)
        );
    }

    private void onLinkResult(boolean isDyDirectCommission, GoodsLinkRepository.RequestResult result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                // buyType is read when the result arrives, not when the request started. A buyType
                // other than 1 or 2 ignores the link.
                switch (buyType) {
                    case 1:
                        openLink((DouYinLinkInfo) result.data);
                        break;
                    case 2:
                        openShareGoods((DouYinLinkInfo) result.data, isDyDirectCommission);
                        break;
                    default:
                        break;
                }
                break;
            case FAILURE:
                // Failures show the repository's message. Any other status only closes the
                // progress dialog.
                ToastHelper.showToast(result.message);
                break;
            default:
                break;
        }
    }

    private void openLink(DouYinLinkInfo info) {
        AppJumpHelper.openDouyin(this, info.url);
    }

    private void openShareGoods(DouYinLinkInfo info, boolean isDyDirectCommission) {
        // The share payload starts from the product, then takes the direct-commission flag and the
        // fetched link data before the share screen opens.
        ShareInfo shareInfo = ShareInfo.create(goods);
        shareInfo.isDyDirectCommission = isDyDirectCommission;
        shareInfo.setShareInfo(info);
        ShareGoodsActivity.start(this, shareInfo);
    }

    /**
     * 刷新商品详情
     */
    public void refreshGoods() {
        // Called both by pull-to-refresh and by a login event. Either way onRefreshResult closes
        // the progress dialog and ends the refresh animation.
        progressHud.show();
        linkLoader.fetchGoodsDetail(goods,
                result -> onRefreshResult(result)
        );
    }

    private void onRefreshResult(GoodsLinkRepository.RequestResult result) {
        progressHud.dismiss();
        mRefreshLayout.finishRefresh();
        switch (result.status) {
            case SUCCESS:
                // The new product replaces the field before the banner, header and gallery are
                // rebuilt from it. Writing it back as the DATA extra means a later read of the
                // intent gets the refreshed data.
                goods = (GoodsInfo) result.data;
                banner.setData(goods.commodityGallery,null);
                bindGoodsInfo();
                showGallery();
                getIntent().putExtra("DATA", goods);
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent actionEvent) {
        // Logging in reloads the product so commission figures can be fetched and shown. Logging
        // out only hides the share-gain badges.
        if (actionEvent.loggedIn) {
            refreshGoods();
        } else {
            shareGainLayout.setVisibility(View.GONE);
        }
    }

    private void loadRecommendations() {
        Map<String, String> map = new TreeMap<>();
        map.put("goods_id", goods.commodityID);
        map.put("item_source", String.valueOf(goods.itemSource));
        ApiManager.getInstance().getGuessLikeGoods(map, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> response) {
                if (response.meta.code == 200 && !response.results.shop_info.isEmpty()) {
                    guessLikeLayout.setVisibility(View.VISIBLE);
                    recommendList.clear();
                    recommendList.addAll(response.results.shop_info);
                    headerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }


}
