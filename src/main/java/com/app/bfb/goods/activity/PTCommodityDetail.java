/*
 * Shows the detail page for one Pinduoduo item passed in the intent under "DATA", and turns button
 * taps into buy, share or mini-program jumps. onCreate binds views, registers for EventBus events
 * and calls loadData. loadData fills the header (banner, prices, coupon, title, gallery) from
 * goodsInfo and starts the recommendation and scroll-tip requests. Buy and share taps pass a login
 * gate and set buyMode, then requestBuyUrl fetches a link through GoodsLinkRepository, and
 * handleBuyResult picks the target by buyMode. Pull-to-refresh and a login event call refreshData,
 * which replaces goodsInfo and rebinds the header, banner and gallery. The header is one inflated
 * layout placed in front of the recommendation items by a HeaderAndFooterWrapper.
 */
package com.app.bfb.goods.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import com.app.bfb.goods.entities.GoodsDetailScrollMsgInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.share.activity.ShareGoodsActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.CommonWebViewActivity;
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
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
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
import unnamed.AppUtils2;
import unnamed.BigDecimalUtils;
import unnamed.ClipboardUtils;
import unnamed.CopyTitlePopup;
import unnamed.DensityUtils;
import unnamed.EventTracker;
import unnamed.GoodsLinkRepository;
import unnamed.IntValueHolder;
import unnamed.LoginChecker;
import unnamed.LoginRequiredEvent;
import unnamed.LoginStateEvent;
import unnamed.ScrollVisibilityHelper;
import unnamed.ShopSpanFactory;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.UriParser;

/**
 * 拼多多商品详情页面
 */
public class PTCommodityDetail extends BaseActivity implements View.OnClickListener,
        BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    /** Buy via share link */
    public static final int BUY_MODE_SHARE = 0;
    /** Buy via coupon ticket link */
    public static final int BUY_MODE_TICKET = 1;
    /** Buy via WeChat mini-program redirect */
    public static final int BUY_MODE_MINI_PROGRAM = 2;

    @BindView(R.id.tv_pdd_tips_hint)
    TextView tvPddTipsHint;
    @BindView(R.id.fl_pdd_tips_hint)
    FrameLayout flPddTipsHint;//拼多多购买提示
    @BindView(R.id.tv_compare_hint)
    TextView mTvCompareHint;
    @BindView(R.id.fl_compare_hint)
    View mFlCompareHint;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * The header views from here on are looked up by hand in initViews from the inflated head
     * layout, since they live in a list header rather than the content view ButterKnife binds;
     * they stay null until initViews runs.
     */
    BGABanner banner;
    TextView titleView;
    TextView priceFavorableView;
    ConstraintLayout discountCouponLayout;
    LinearLayout shareGainLayout;
    TextView shareGainText;
    TextView shareGainCompareText;
    TextView truthPriceText;
    TextView couponTimeText;
    TextView originalPriceText;
    TextView statisticsText;
    TextView shopText;
    LinearLayout loadLayout;
    /** Arrow icon indicating expand/collapse state for product detail gallery */
    ImageView arrowImage;
    LinearLayout imageLinear;
    View guessLikeLayout;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_buy_microprogram)
    TextView tvMicroProgramBuy;
    /**
     * Current item; set from the intent in loadData and replaced by each successful refresh, so
     * every later bind, link request and recommendation request reads the newest value.
     */
    public GoodsInfo goodsInfo;
    /** One of BUY_MODE_SHARE, BUY_MODE_TICKET, BUY_MODE_MINI_PROGRAM */
    private int buyMode;
    /**
     * Adapter actually set on the list, holding the header and then the recommendation items;
     * loadShopRecommend notifies it after changing recommendGoods.
     */
    private HeaderAndFooterWrapper headerWrapper;
    /**
     * Same list instance the SeekAdapter is built with, so loadShopRecommend changes it in place
     * instead of handing the adapter a new list.
     */
    private List<GoodsInfo> recommendGoods = new ArrayList<>();
    /**
     * Performs the buy-link and detail requests; their results come back through handleBuyResult
     * and handleRefreshResult.
     */
    private final GoodsLinkRepository productRepository = new GoodsLinkRepository();
    //拼多多提示跳转地址
    private String scrollTipsUrl = "";

    /**
     * Starts this page with the item under "DATA" and the deleteOperatePath flag; when isOutAPP is
     * true the NEW_TASK flag is added, which Android needs when the context is not an Activity.
     */
    public static void launch(Context context, GoodsInfo goodsInfo, Boolean isOutAPP, boolean isDeleteOperatePath) {
        Intent intent = new Intent(context, PTCommodityDetail.class);
        intent.putExtra("DATA", goodsInfo);
        intent.putExtra("deleteOperatePath", isDeleteOperatePath);
        if (isOutAPP) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without the item nothing on the page can be bound, so the page closes at once;
        // super.onCreate is still called first because Android throws if onCreate returns without
        // it.
        if (getIntent().getSerializableExtra("DATA") == null) {
            ToastHelper.showToast("获取商品信息失败，请重试");
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy, so onLoginStateChange receives LoginStateEvent
        // only while the page exists.
        EventBus.getDefault().register(this);
        // initViews must run before loadData, because loadData writes into the header views, the
        // banner and the wrapper that initViews creates.
        initViews();
        loadData();
    }



    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles the ButterKnife-bound views and also the two header views given this listener in
     * initViews (load_layout and discount_coupon). The first switch serves actions that need no
     * login and returns; everything after it requires a logged-in user.
     */
    @OnClick({R.id.iv_back, R.id.v_home,R.id.scl_sys_message_close, R.id.v_share, R.id.tv_buy, R.id.tv_buy_microprogram, R.id.top_btn, R.id.fl_pdd_tips_hint})
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        
        switch (viewId) {
            case R.id.iv_back:
                finish();
                return;
            case R.id.v_home:
                EventBus.getDefault().post(new IntValueHolder(0));
                navigateTo(MainActivity.class);
                return;
            // Toggles the detail gallery; the arrow points up while the gallery is shown and down
            // while hidden, the same pairing renderGallery leaves in the shown state.
            case R.id.load_layout:
                if (imageLinear.getVisibility() == View.GONE) {
                    imageLinear.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.mipmap.ic_command_more_top);
                } else {
                    imageLinear.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.mipmap.ic_command_more_down);
                }
                return;
            case R.id.top_btn:
                // Stopping any fling first keeps it from moving the list again after the jump to
                // the header at position 0; the button is then hidden until the scroll listener
                // shows it again.
                mRecyclerView.stopScroll();
                ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(0, 0);
                mTopBtn.setVisibility(View.INVISIBLE);
                return;
            case R.id.scl_sys_message_close:
                flPddTipsHint.setVisibility(View.GONE);
                break;
        }

        // For a logged-out user AppJumpHelper.preloadVerify is started and the tap does nothing
        // else.
        if (!LoginChecker.isLoggedIn()) {
            AppJumpHelper.preloadVerify(this);
            return;
        }

        switch (v.getId()) {
            case R.id.discount_coupon:
            // The coupon block and the mini-program button share this branch. With the app's own
            // mini-program the jump uses the ids stored on goodsInfo and no link is requested;
            // otherwise requestBuyUrl fetches a link and handleBuyResult later reads the buyMode
            // chosen here.
            case R.id.tv_buy_microprogram:
                //判断是否启用微信小程序
                if (MainApplication.miniProgramBuy.enableMicroprogram()) {
                    buyMode = BUY_MODE_MINI_PROGRAM;
                } else {
                    buyMode = BUY_MODE_TICKET;
                }
                //判断是否使用自有小程序
                if (MainApplication.miniProgramBuy.enableMicroprogram() && MainApplication.miniProgramBuy.isSelfMicroprogram()) {
                    AppJumpHelper.openWxMiniProgram(MainApplication.sInstance,goodsInfo.mini_original_id, goodsInfo.mini_original_path);
                } else {
                    requestBuyUrl();
                }
                if (MainApplication.miniProgramBuy.enableMicroprogram()) {
                    String type = "";
                    // Maps the configured type to an analytics label: 1, 2 and 3 get names, any
                    // other value sends an empty string.
                    switch (MainApplication.miniProgramBuy.type) {
                        case 1:
                            type = "QunMaiMai";
                            break;
                        case 2:
                            type = "PinDuoDuo";
                            break;
                        case 3:
                            type = "aikbao";
                            break;
                    }
                    EventTracker.trackEventWithParam("Goods-Details-MiniProgram", "Goods-Type", type);
                } else {
                    EventTracker.trackEventWithParam("Goods-Details-Ticket", "Goods-Type", "PinDuoDuo");
                }
                break;
            case R.id.tv_buy:
                // This button always uses the coupon-ticket link, whatever the mini-program
                // setting says.
                buyMode = BUY_MODE_TICKET;
                EventTracker.trackEventWithParam("Goods-Details-Ticket", "Goods-Type", "PinDuoDuo");
                requestBuyUrl();
                break;
            case R.id.v_share:
                // Share mode makes requestBuyUrl ask for link type 2 and sends the reply to
                // shareGoods.
                buyMode = BUY_MODE_SHARE;
                EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "PinDuoDuo");
                requestBuyUrl();
                break;
            case R.id.fl_pdd_tips_hint:
                // Tapping the tip bar needs a login because it sits after the gate;
                // openScrollTipsUrl does nothing while no tip has stored a URL.
                openScrollTipsUrl();
                break;
        }
    }

    /**
     * Loads one banner image. The error() request loads the same URL with the same placeholders,
     * so a failed load is tried once more before the placeholder stays.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        Glide.with(itemView)
                .load(model)
                .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                .error(Glide.with(itemView).load(model).apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square)))
                .into(itemView);
    }

    /**
     * Opens a full-screen viewer over the whole gallery, starting at the tapped index; position
     * indexes commodityGallery, the same list given to the banner in loadData and
     * handleRefreshResult.
     */
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        ImagePreview
                .getInstance()
                .setContext(this)
                // 从第几张图片开始，索引从0开始;
                .setIndex(position)
                .setImageList(goodsInfo.commodityGallery)
                // 加载策略;
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                // 指定保存的文件夹名称;
                .setFolderName("/aikebao".replace("/", ""))
                // 进入的动画时长;
                .setZoomTransitionDuration(500)
                // 点击图片是否关闭页面;
                .setEnableClickClose(true)
                // 图片被下拉关闭;
                .setEnableDragClose(true)
                // 设置是否显示关闭按钮
                .setShowCloseButton(false)
                // 设置是否显示下载图片按钮
                .setShowDownButton(true)
                // 设置是否显示指示器
                .setShowIndicator(true)
                // 设置加载失败的占位图
                .setErrorPlaceHolder(R.drawable.load_failed)
                // 设置下载图片的按钮事件监听
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    // Only a refusal is reported, with a toast explaining that the album
                    // permission is used to save images.
                    @Override
                    public void onPermissionsRequest(boolean isGranted) {
                        if (!isGranted) {
                            ToastHelper.showToast("相册权限使用说明:用于保存图片到相册");
                        }
                    }

                    @Override
                    public void onClick(View view, final int position) {
                    }
                })
                .start();
    }

    /**
     * Builds the list once: a scroll listener for the back-to-top button, the header inflated and
     * its views looked up, header click handlers, the recommendation adapter wrapped behind the
     * header, the pull-to-refresh hook and the mini-program button styling.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final ScrollVisibilityHelper visibilityHelper = new ScrollVisibilityHelper();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // On every scroll event the helper decides from the list position whether mTopBtn
                // is visible.
                visibilityHelper.updateVisibility(recyclerView, mTopBtn);
            }
        });
        // attachToRoot is false because the wrapper places this view in the list as its header
        // item; the list is passed only so layout params are built for it.
        View headLayout = LayoutInflater.from(this).inflate(R.layout.layout_commodity_head, mRecyclerView, false);
        banner = headLayout.findViewById(R.id.banner);
        truthPriceText = headLayout.findViewById(R.id.truth_price);
        originalPriceText = headLayout.findViewById(R.id.original_price);
        statisticsText = headLayout.findViewById(R.id.statistics);
        discountCouponLayout = headLayout.findViewById(R.id.discount_coupon);
        shareGainLayout = headLayout.findViewById(R.id.ll_share_gain);
        shareGainText = headLayout.findViewById(R.id.tv_share_gain);
        shareGainCompareText = headLayout.findViewById(R.id.tv_share_gain_compare);
        titleView = headLayout.findViewById(R.id.title);
        shopText = headLayout.findViewById(R.id.shop);
        priceFavorableView = headLayout.findViewById(R.id.price_favorable);
        couponTimeText = headLayout.findViewById(R.id.coupon_time);
        loadLayout = headLayout.findViewById(R.id.load_layout);
        arrowImage = headLayout.findViewById(R.id.iv_arrow);
        imageLinear = headLayout.findViewById(R.id.imageLinear);
        guessLikeLayout = headLayout.findViewById(R.id.ll_guess_like);
        // The activity is both the banner's adapter (fillBannerItem) and its click delegate
        // (onBannerItemClick).
        banner.setAdapter(this);
        //点击轮播图查看大图
        banner.setDelegate(this);

        //长按标题弹出复制弹窗
        titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The check guards long presses before goodsInfo is set; the copy uses
                // commodityName, without the source icon that bindGoodsInfo adds to the shown
                // title.
                if (goodsInfo != null) {
                    CopyTitlePopup copyTitlePopup = new CopyTitlePopup(PTCommodityDetail.this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ClipboardUtils.copyToClipboard(PTCommodityDetail.this, goodsInfo.commodityName);
                                }
                            });
                    copyTitlePopup.showAt(titleView);
                }
                // Returning true consumes the long press, so no click is fired after it.
                return true;
            }
        });
        // These two header views are not ButterKnife targets, so they get the activity as listener
        // here and are told apart by id in onClick.
        discountCouponLayout.setOnClickListener(this);
        loadLayout.setOnClickListener(this);

        SeekAdapter adapter = new SeekAdapter(this, recommendGoods);
        adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
            @Override
            public void onItemOperate(int tag, Object object) {
                operateGoods(tag, (GoodsInfo) object);
            }

            private void operateGoods(int tag, GoodsInfo goodsInfo) {
            }

            @Override
            public void onItemClick(int tag, Object object) {
                clickGoods(tag, (GoodsInfo) object);
            }

            // A recommended item opens through AppJumpHelper with the item itself, and the click
            // is tracked under the Pinduoduo type.
            private void clickGoods(int tag, GoodsInfo goods) {
                AppJumpHelper.openGoodsDetail(PTCommodityDetail.this, goods);
                EventTracker.trackEventWithParam("Goods_Details_Recommend", "Goods-Type", "PinDuoDuo");
            }
        });
        // Position 0 of the list is the header, so recommended items start at position 1, and
        // changes to recommendGoods must be notified on the wrapper rather than on the
        // SeekAdapter.
        headerWrapper = new HeaderAndFooterWrapper<>(adapter);
        headerWrapper.addHeaderView(headLayout);
        mRecyclerView.setAdapter(headerWrapper);

        // Only pull-down refresh is used; it reloads the item and the recommendations together,
        // and handleRefreshResult ends the refresh animation.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
                loadShopRecommend();
            }
        });

        // With mini-programs enabled, the ticket button gets an orange gradient and the
        // mini-program button is shown beside it; otherwise the layout's own styling stays.
        if (MainApplication.miniProgramBuy.enableMicroprogram()) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColors(new int[]{getResources().getColor(R.color._FF9445), getResources().getColor(R.color._FFAD44)});
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            tvBuy.setBackground(gradientDrawable);

            tvMicroProgramBuy.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // Cannot be null here, because onCreate finishes early when the extra is missing.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("DATA");
        // The banner and renderGallery both read commodityGallery, so both show the same images.
        banner.setData(goodsInfo.commodityGallery, null);
        bindGoodsInfo();

        EventTracker.trackEventWithParam("Goods-Details", "Goods-Type", "PinDuoDuo");
        renderGallery();

        loadShopRecommend();
        // For logged-out users a LoginRequiredEvent is posted after 800 ms; the no-argument
        // Handler uses the main looper because loadData runs from onCreate.
        if (!LoginChecker.isLoggedIn()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LoginRequiredEvent());
                }
            }, 800);
        }
        loadScrollTips();
    }

    /**
     * 获取拼多多滚动提示内容
     */
    private void loadScrollTips() {
        Map<String, String> proMap = new TreeMap<>();
        proMap.put("name", "goods_detail_scroll_tips");
        // The config value arrives as a JSON string parsed with Gson; entries are checked in
        // order, and the first whose platform equals the item's itemSource and whose tips are
        // non-empty is shown.
        ApiManager.getInstance().getConfiguration(proMap, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                try {
                    if (result.meta.code == 200) {
                        if (!TextUtils.isEmpty(result.results.goods_detail_scroll_tips)) {
                            Gson gson = new Gson();
                            GoodsDetailScrollMsgInfo scrollMsgItem = gson.fromJson(result.results.goods_detail_scroll_tips, GoodsDetailScrollMsgInfo.class);
                            // Null or empty data leaves the tip bar as it is; only an empty config
                            // string or a non-200 code hides it explicitly.
                            if (scrollMsgItem != null && scrollMsgItem.data != null && scrollMsgItem.data.size() > 0) {
                                for (int i = 0; i < scrollMsgItem.data.size(); i++) {
                                    GoodsDetailScrollMsgInfo.GoodsDetailScrollItemMsgInfo scrollItemMsgInfo = scrollMsgItem.data.get(i);
                                    if (scrollItemMsgInfo == null) {
                                        continue;
                                    }

                                    // The matched entry's url is stored for openScrollTipsUrl, so
                                    // an entry with tips but an empty or null url shows text that
                                    // opens nothing when tapped.
                                    if (scrollItemMsgInfo.platform == goodsInfo.itemSource && scrollItemMsgInfo.info != null && !TextUtils.isEmpty(scrollItemMsgInfo.info.tips)) {
                                        scrollTipsUrl = scrollItemMsgInfo.info.url;
                                        flPddTipsHint.setVisibility(View.VISIBLE);
                                        tvPddTipsHint.setText(scrollItemMsgInfo.info.tips);
                                        // Focus is requested in a post so it runs after the new
                                        // text has been applied and laid out.
                                        tvPddTipsHint.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                focusTipsHint();
                                            }
                                        });
                                        // Stops at the first match, so later entries for the same
                                        // platform are ignored.
                                        break;
                                    }
                                }
                            }
                        } else {
                            flPddTipsHint.setVisibility(View.GONE);
                        }
                    } else {
                        flPddTipsHint.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parsing or view errors are only printed, and the tip bar keeps its current
                    // state.
                    e.printStackTrace();
                }
            }

            private void focusTipsHint() {
                tvPddTipsHint.requestFocus();
            }

            // A failed request changes nothing on screen.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    //拼多多跑马灯提示跳转
    private void openScrollTipsUrl() {
        // scrollTipsUrl starts as an empty string, so taps before a tip matched do nothing.
        if (!TextUtils.isEmpty(scrollTipsUrl)) {
            WebViewActivity.open(this, UriParser.appendAppVersionIfQuery(scrollTipsUrl));
        }
    }

    /**
     * Writes every price, label and badge of the header from goodsInfo. It runs at load and after
     * each refresh, so each branch sets visibility both ways. The whole body is one try block, so
     * an exception stops the remaining sections and leaves them as they were.
     */
    private void bindGoodsInfo() {
        try {
            //券后价
            String frontPrice;
            // A non-zero group price wins; otherwise the price after the coupon is shown.
            if (BigDecimalUtils.isZero(goodsInfo.assembleGroupPrice)) {
                frontPrice = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getUseCouponPrice()));
            } else {
                frontPrice = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.assembleGroupPrice));
            }
            SpannableString sp = ShopSpanFactory.createSizedText(16, String.format(getString(R.string.Rmb), frontPrice));
            truthPriceText.setText(sp);

            //原价
            String oldPrice = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.originalPrice));
            // setFlags replaces all paint flags, so anti-aliasing is set together with
            // strike-through to keep the text smooth.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPriceText.setText(String.format(getString(R.string.Rmb), oldPrice));
            // Visibility depends on couponPrice, not on originalPrice: a zero coupon hides the old
            // price.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                originalPriceText.setVisibility(View.GONE);
            } else {
                originalPriceText.setVisibility(View.VISIBLE);
            }

            //标题
            titleView.setText(ShopSpanFactory.createIconText(goodsInfo.commodityName,
                    goodsInfo.itemSource, goodsInfo.isTMall(), 2));

            //优惠价
            String discountPrice = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.couponPrice));
            SpannableString spannableString = ShopSpanFactory.createSizedText(15, String.format(getString(R.string.Rmb), discountPrice));
            priceFavorableView.setText(spannableString);

            //销量
            if (TextUtils.isEmpty(goodsInfo.saleVolume) || (BigDecimalUtils.compareDecimal(goodsInfo.saleVolume, "0") <= 0)) {
                statisticsText.setVisibility(View.GONE);
            } else {
                statisticsText.setVisibility(View.VISIBLE);
                String sales = BigDecimalUtils.stripTrailingZeros(String.valueOf(BigDecimalUtils.formatWan(goodsInfo.saleVolume, 2)));
                statisticsText.setText(String.format(getString(R.string.statistics), sales));
            }

            //店铺
            if (!TextUtils.isEmpty(goodsInfo.shopName)) {
                shopText.setText(goodsInfo.shopName);
                shopText.setVisibility(View.VISIBLE);
            } else {
                shopText.setVisibility(View.GONE);
            }

            //优惠劵
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                discountCouponLayout.setVisibility(View.GONE);
            } else {
                discountCouponLayout.setVisibility(View.VISIBLE);
                // Without both dates the date line becomes INVISIBLE, and the price is re-centred
                // vertically in the whole coupon block, just above the middle (bias 0.47).
                if (TextUtils.isEmpty(goodsInfo.couponStartTime) || TextUtils.isEmpty(goodsInfo.couponEndTime)) {
                    couponTimeText.setVisibility(View.INVISIBLE);
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(discountCouponLayout);
                    constraintSet.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                    constraintSet.setVerticalBias(R.id.price_favorable, 0.47f);
                    constraintSet.applyTo(discountCouponLayout);
                } else {
                    couponTimeText.setVisibility(View.VISIBLE);
                    couponTimeText.setText(String.format("使用期限：%s-%s", goodsInfo.couponStartTime, goodsInfo.couponEndTime));
                }
            }

            //购买按钮文字
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice) && BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                tvBuy.setText(getString(R.string.app_Buy));
                tvMicroProgramBuy.setText(getString(R.string.micro_program_Buy));
            } else {
                String getPrice;
                //判断是否登录并返利金额是否为0
                if (LoginChecker.isLoggedIn() && !BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                    getPrice = String.valueOf(goodsInfo.couponPrice + goodsInfo.getCommission());
                } else {
                    getPrice = String.valueOf(goodsInfo.couponPrice);
                }
                // Both buttons use the same amount and sizes (16dp for 省 and the amount, 12dp for
                // ¥), with the button label on a second line.
                SpanUtils.with(tvBuy)
                        .append("省").setFontSize(16, true)
                        .append("¥").setFontSize(12, true)
                        .append(BigDecimalUtils.formatMoney(getPrice)).setFontSize(16, true)
                        .append("\n").append(getString(R.string.app_Buy))
                        .create();

                SpanUtils.with(tvMicroProgramBuy)
                        .append("省").setFontSize(16, true)
                        .append("¥").setFontSize(12, true)
                        .append(BigDecimalUtils.formatMoney(getPrice)).setFontSize(16, true)
                        .append("\n").append(getString(R.string.micro_program_Buy))
                        .create();
            }

            //赚
            if (LoginChecker.isLoggedIn() && (!BigDecimalUtils.isZero(goodsInfo.getCommission()) || goodsInfo.isCompare)) {
                shareGainLayout.setVisibility(View.VISIBLE);

                //普通赚模版
                if (!BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                    shareGainText.setVisibility(View.VISIBLE);
                    String wholeSaveMoney = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getCommission()));
                    shareGainText.setText(String.format(getString(R.string.share_gain2), wholeSaveMoney));
                } else {
                    shareGainText.setVisibility(View.GONE);
                }


                //比价标签
                if (goodsInfo.isCompare) {
                    shareGainCompareText.setVisibility(View.VISIBLE);
                } else {
                    shareGainCompareText.setVisibility(View.GONE);
                }

                //两个标签都显示时拼接圆角，否则各自四角圆角
                if (shareGainText.getVisibility() == View.VISIBLE && shareGainCompareText.getVisibility() == View.VISIBLE) {
                    int radius = SizeUtils.dp2px(2);
                    GradientDrawable gradientDrawableLeft = new GradientDrawable();
                    gradientDrawableLeft.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawableLeft.setColors(new int[]{getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)});
                    gradientDrawableLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawableLeft.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gradientDrawableLeft.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
                    shareGainText.setBackground(gradientDrawableLeft);

                    GradientDrawable gradientDrawableRight = new GradientDrawable();
                    gradientDrawableRight.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawableRight.setColors(new int[]{getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)});
                    gradientDrawableRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawableRight.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gradientDrawableRight.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
                    shareGainCompareText.setBackground(gradientDrawableRight);
                } else {
                    int radius = SizeUtils.dp2px(2);
                    GradientDrawable gradientDrawableLeft = new GradientDrawable();
                    gradientDrawableLeft.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawableLeft.setColors(new int[]{getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)});
                    gradientDrawableLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawableLeft.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gradientDrawableLeft.setCornerRadius(radius);
                    shareGainText.setBackground(gradientDrawableLeft);

                    GradientDrawable gradientDrawableRight = new GradientDrawable();
                    gradientDrawableRight.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawableRight.setColors(new int[]{getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)});
                    gradientDrawableRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawableRight.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gradientDrawableRight.setCornerRadius(radius);
                    shareGainCompareText.setBackground(gradientDrawableRight);
                }
            } else {
                shareGainLayout.setVisibility(View.GONE);
            }

            //提示购买比价
            if (goodsInfo.isCompare) {
                mFlCompareHint.setVisibility(View.VISIBLE);
                String tipText = goodsInfo.compareText.replace("###", String.format(getString(R.string.Rmb), BigDecimalUtils.stripTrailingZeros(String.valueOf(goodsInfo.oldCommission))));
                mTvCompareHint.setText(tipText);
                mTvCompareHint.requestFocus();
            } else {
                mFlCompareHint.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //加载文本以及商品详情
    private void renderGallery() {
        // Old children are removed first, because this runs again after every refresh and would
        // otherwise append a second copy.
        if (imageLinear.getChildCount() > 0) {
            imageLinear.removeAllViews();
        }

        // The description text is added only when there are images, so an item with a description
        // but no gallery shows an empty, expanded section.
        if (!goodsInfo.commodityGallery.isEmpty()) {
            TextView mTvCommodityDesc = new TextView(this);
            mTvCommodityDesc.setBackgroundColor(getResources().getColor(R.color._ffffff));
            mTvCommodityDesc.setTextColor(getResources().getColor(R.color._3F3F40));
            mTvCommodityDesc.setTextSize(15);
            mTvCommodityDesc.setPadding(DensityUtils.dp2px(15), DensityUtils.dp2px(10), DensityUtils.dp2px(15), DensityUtils.dp2px(10));
            mTvCommodityDesc.setText(goodsInfo.commodityDesc);
            imageLinear.addView(mTvCommodityDesc);
        }

        for (int i = 0; i < goodsInfo.commodityGallery.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Full width with wrap-content height plus adjustViewBounds lets each image take the
            // height its aspect ratio gives.
            LinearLayout.LayoutParams linSpaceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(linSpaceParams);
            imageView.setAdjustViewBounds(true);
            String imageUrl = goodsInfo.commodityGallery.get(i);
            // Returning true from onLoadFailed tells Glide the failure is handled, so the error
            // placeholder is not set and the image's view is removed instead; returning false from
            // onResourceReady lets Glide show the image as usual.
            Glide.with(imageView).load(imageUrl).apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square)).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    imageLinear.removeView(imageView);
                    return true;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
            // Views are added in gallery order right away and failed ones are removed later, so
            // the final order is the gallery order without the failures.
            imageLinear.addView(imageView);
        }
        // The section ends up expanded after every render, including refreshes, whatever state the
        // user left it in.
        imageLinear.setVisibility(View.VISIBLE);
        arrowImage.setImageResource(R.mipmap.ic_command_more_top);
    }

    /**
     * Shows the progress dialog, which handleBuyResult dismisses. The repository gets link type 2
     * for sharing and 1 for both the ticket and the mini-program modes.
     */
    private void requestBuyUrl() {
        progressHud.show();
        int mode = (buyMode == BUY_MODE_SHARE) ? 2 : 1;
        productRepository.fetchPtUrl(mode, goodsInfo, this::handleBuyResult);
    }

    /**
     * buyMode is read when the reply arrives, not when the request was made, and selects
     * shareGoods for sharing and openBuyLink for the other two modes. NEED_AUTH opens schema_url
     * in the Pinduoduo app when its package is installed, else mobile_url in a web view.
     */
    private void handleBuyResult(GoodsLinkRepository.RequestResult<PTUrlInfo> result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                switch (buyMode) {
                    case BUY_MODE_SHARE:
                        shareGoods(result.data);
                        break;
                    case BUY_MODE_TICKET:
                    case BUY_MODE_MINI_PROGRAM:
                        openBuyLink(result.data);
                        break;
                }
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
            case NEED_AUTH:
                if (AppUtils2.isAppInstalled(this, "com.xunmeng.pinduoduo")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(result.data.schema_url));
                    startActivity(intent);
                } else {
                    WebViewActivity.open(this, result.data.mobile_url);
                }
                break;
        }
    }

    //小程序模式跳转微信小程序，否则打开拼多多App或网页
    private void openBuyLink(PTUrlInfo pinDuoDuoUrlInfo) {
        // The mini-program target comes from the reply's wxMiniAppInfo, unlike the
        // own-mini-program path in onClick, which uses ids stored on goodsInfo.
        if (buyMode == BUY_MODE_MINI_PROGRAM) {
            String userName = pinDuoDuoUrlInfo.wxMiniAppInfo.appSourceId;
            String appLink = pinDuoDuoUrlInfo.wxMiniAppInfo.pagePath;
            AppJumpHelper.openWxMiniProgram(MainApplication.sInstance, userName, appLink);
        } else {
            try {
                // With the app installed, mobile_url is converted by UriParser.toPinduoduoUri and
                // opened by a VIEW intent; without the app, or when that start throws
                // SecurityException, short_url opens in CommonWebViewActivity.
                if (AppUtils2.isAppInstalled(this, "com.xunmeng.pinduoduo")) {
                    Intent intent = new Intent("android.intent.action.VIEW", UriParser.toPinduoduoUri(pinDuoDuoUrlInfo.mobile_url));
                    startActivity(intent);
                } else {
                    CommonWebViewActivity.open(PTCommodityDetail.this, pinDuoDuoUrlInfo.short_url);
                }
            } catch (SecurityException secutiryException) {
                CommonWebViewActivity.open(PTCommodityDetail.this, pinDuoDuoUrlInfo.short_url);
            }
        }
    }

    private void shareGoods(PTUrlInfo urlInfo) {
        //分享
        ShareInfo shareInfo = ShareInfo.create(goodsInfo);
        shareInfo.setShareInfo(urlInfo);
        ShareGoodsActivity.start(this, shareInfo);
    }

    /**
     * Entry for pull-to-refresh and login changes; shows the progress dialog and asks the
     * repository for fresh detail of the current item.
     */
    public void refreshData() {
        progressHud.show();
        productRepository.fetchGoodsDetail(goodsInfo, this::handleRefreshResult);
    }

    /**
     * The dialog and the refresh animation end on every outcome. On success the new item replaces
     * goodsInfo, the banner, header and gallery are rebuilt, and the item is written back to the
     * intent under "DATA"; statuses other than SUCCESS and FAILURE change nothing more.
     */
    private void handleRefreshResult(GoodsLinkRepository.RequestResult<GoodsInfo> result) {
        progressHud.dismiss();
        mRefreshLayout.finishRefresh();
        switch (result.status) {
            case SUCCESS:
                goodsInfo = result.data;
                banner.setData(goodsInfo.commodityGallery, null);
                bindGoodsInfo();
                renderGallery();
                getIntent().putExtra("DATA", goodsInfo);
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    //加载推荐商品
    private void loadShopRecommend() {
        Map<String, String> map = new TreeMap<>();
        map.put("goods_id", goodsInfo.commodityID);
        map.put("item_source", String.valueOf(goodsInfo.itemSource));
        // The list is replaced only when the code is 200 and the list is non-empty; an empty list
        // or a failure keeps the previous items and leaves the guess-like section in its current
        // state.
        ApiManager.getInstance().getGuessLikeGoods(map, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                if (result.meta.code == 200) {
                    if (!result.results.shop_info.isEmpty()) {
                        guessLikeLayout.setVisibility(View.VISIBLE);
                        recommendGoods.clear();
                        recommendGoods.addAll(result.results.shop_info);
                        headerWrapper.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Runs on the main thread because it touches views. Logging in refreshes the item so
     * commission-based parts can appear; logging out only hides the earnings row, while the buy
     * buttons keep the text bindGoodsInfo last set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        if (event.loggedIn) {
            refreshData();
        } else {
            shareGainLayout.setVisibility(View.GONE);
        }
    }

}
