/*
 * Shows the detail screen for one goods item as a RecyclerView whose single header view holds a
 * banner gallery, prices, coupon, sales, shop, share-gain badges and a collapsible column of
 * full-width images, with recommendation rows from SeekAdapter below it. The starting item comes
 * from the serializable "DATA" intent extra. Pull-to-refresh and a login event re-fetch it through
 * GoodsLinkRepository, and the result is rebound by bindGoodsInfo and bindGallery. Buy and share
 * clicks need login; they set actionType and call requestLink, and the result is routed to the
 * KuaiShou app or the share screen. A configuration request may show a tip banner matched to the
 * item's platform, and EventBus stays registered from onCreate until onDestroy.
 */
package com.app.bfb.goods.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.GoodsDetailScrollMsgInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.KuaiShouLinkInfo;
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
import unnamed.LoginChecker;
import unnamed.LoginRequiredEvent;
import unnamed.LoginStateEvent;
import unnamed.ScrollVisibilityHelper;
import unnamed.ShopSpanFactory;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.UriParser;

public class KuaiShouGoodsDetailActivity extends BaseActivity implements View.OnClickListener,
        BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    /**
     * URL of the tip entry matched in loadScrollTips. While it is empty, a tap on the tip banner
     * does nothing.
     */
    private String jumpUrl="";

    BGABanner headBanner;
    TextView titleText;
    TextView favorablePriceText;
    ConstraintLayout couponLayout;
    LinearLayout shareGainLayout;
    @BindView(R.id.fl_pdd_tips_hint)
    FrameLayout flPddTipsHint;
    TextView shareGainText;
    TextView shareGainCompareText;
    TextView truePriceText;
    TextView couponTimeText;
    TextView originalPriceText;
    TextView discountText;
    TextView salesText;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.tv_buy)
    TextView mTvBuy;
    TextView shopText;
    LinearLayout loadLayout;
    ImageView arrowImage;
    LinearLayout imageLayout;
    View guessLikeLayout;

    @BindView(R.id.tv_pdd_tips_hint)
    TextView tvPddTipsHint;

    /**
     * Starts as the intent extra and is replaced by each successful detail reload in
     * onGoodsLoaded.
     */
    public GoodsInfo goodsInfo;

    /**
     * Backing list handed to the SeekAdapter in initView. The adapter reads this same list, so
     * changes must be followed by a notify on adapterWrapper.
     */
    private final List<GoodsInfo> recommendList = new ArrayList<>();
    /**
     * Runs the detail and link requests. Their results come back through onGoodsLoaded and
     * onLinkResult.
     */
    private final GoodsLinkRepository presenter = new GoodsLinkRepository();
    /**
     * Wraps the recommendation adapter and puts the header view in front of it, so recommendation
     * positions in the RecyclerView are offset by the header count.
     */
    private HeaderAndFooterWrapper<Object> adapterWrapper;
    // 跳转类型：1购买，2分享赚
    private int actionType;

    /**
     * flags is unboxed in the if, so a null Boolean throws. When it is true,
     * FLAG_ACTIVITY_NEW_TASK is added, which Android requires when context is not an Activity.
     */
    public static void start(Context context, GoodsInfo goodsInfo, Boolean flags, boolean needUpdate) {
        Intent intent = new Intent(context, KuaiShouGoodsDetailActivity.class);
        intent.putExtra("DATA", goodsInfo);
        intent.putExtra("deleteOperatePath", needUpdate);
        if (flags) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // finish() only schedules the close, so the setup below still runs; initData returns early
        // when the extra is absent, which leaves the header unbound.
        if (getIntent().getSerializableExtra("DATA") == null) {
            ToastHelper.showToast("获取商品信息失败，请重试");
            finish();
        }
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        ButterKnife.bind(this);
        // Registration must happen before initData, because a logged-out user triggers a delayed
        // LoginRequiredEvent post from there.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.iv_back, R.id.top_btn, R.id.v_home, R.id.v_share, R.id.tv_buy, R.id.fl_pdd_tips_hint,
            R.id.scl_sys_message_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.load_layout:
                // Toggles the header's image column. The up arrow means expanded and the down
                // arrow means collapsed, which matches the expanded state that bindGallery sets.
                if (imageLayout.getVisibility() == View.GONE) {
                    imageLayout.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.mipmap.ic_command_more_top);
                } else {
                    imageLayout.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.mipmap.ic_command_more_down);
                }
                break;
            case R.id.top_btn:
                // Stopping a running fling first keeps it from carrying the list away from
                // position 0 after the jump. The button is hidden here, and the scroll listener
                // decides its visibility again on the next scroll.
                mRecyclerView.stopScroll();
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                mTopBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.v_home:
                EventBus.getDefault().post(new IntValueHolder(0));
                navigateTo(MainActivity.class);
                break;
            default:
                // 登录后跳转操作
                if (LoginChecker.isLoggedIn()) {
                    switch (view.getId()) {
                        case R.id.discount_coupon:
                        case R.id.tv_buy:
                            // onLinkResult reads this field, not the request, to choose buy or
                            // share. If a second tap comes before the result arrives, the later
                            // actionType decides the handler.
                            actionType = 1;
                            EventTracker.trackEventWithParam("Goods-Details-Ticket", "Goods-Type", "KuaiShou");
                            requestLink();
                            break;
                        case R.id.fl_pdd_tips_hint:
                            openTipsUrl();
                            break;
                        case R.id.scl_sys_message_close:
                            flPddTipsHint.setVisibility(View.GONE);
                            break;
                        case R.id.v_share:
                            actionType = 2;
                            EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "KuaiShou");
                            requestLink();
                            break;
                        default:
                            break;
                    }
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // error(...) is given a second request for the same URL with the same options, so Glide
        // retries the load once after a failure before the square placeholder remains.
        Glide.with(itemView).load(model).apply(new RequestOptions().placeholder(R.mipmap.img_holder_square)
                .error(R.mipmap.img_holder_square)).error(Glide.with(itemView).load(model).apply(new RequestOptions()
                .placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))).into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // Opens a full-screen preview of the whole gallery at the tapped position and always loads
        // the original images. Removing "/" leaves the folder name without a leading slash.
        ImagePreview.getInstance()
                .setContext(this)
                .setIndex(position)
                .setImageList(goodsInfo.commodityGallery)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setFolderName("/aikebao".replace("/", ""))
                .setZoomTransitionDuration(500)
                .setEnableClickClose(true)
                .setEnableDragClose(true)
                .setShowCloseButton(false)
                .setShowDownButton(true)
                .setShowIndicator(true)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    @Override
                    public void onClick(View view, int position) {
                    }

                    @Override
                    public void onPermissionsRequest(boolean done) {
                        // done is false when the storage permission was not granted. In that case
                        // a toast explains what the album permission is used for.
                        if (!done) {
                            ToastHelper.showToast("相册权限使用说明:用于保存图片到相册");
                        }
                    }
                })
                .start();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // On every scroll, the helper decides whether the back-to-top button is visible.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private final ScrollVisibilityHelper scrollHelper = new ScrollVisibilityHelper();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollHelper.updateVisibility(recyclerView, mTopBtn);
            }
        });
        // Inflated against the RecyclerView so it gets proper layout params. attachToRoot is false
        // because the wrapper adds it as a header row.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_commodity_head, mRecyclerView, false);
        headBanner = headView.findViewById(R.id.banner);
        truePriceText = headView.findViewById(R.id.truth_price);
        originalPriceText = headView.findViewById(R.id.original_price);
        discountText = headView.findViewById(R.id.tv_discount);
        salesText = headView.findViewById(R.id.statistics);
        couponLayout = headView.findViewById(R.id.discount_coupon);
        shareGainLayout = headView.findViewById(R.id.ll_share_gain);
        shareGainText = headView.findViewById(R.id.tv_share_gain);
        shareGainCompareText = headView.findViewById(R.id.tv_share_gain_compare);
        titleText = headView.findViewById(R.id.title);
        shopText = headView.findViewById(R.id.shop);
        favorablePriceText = headView.findViewById(R.id.price_favorable);
        couponTimeText = headView.findViewById(R.id.coupon_time);
        loadLayout = headView.findViewById(R.id.load_layout);
        arrowImage = headView.findViewById(R.id.iv_arrow);
        imageLayout = headView.findViewById(R.id.imageLinear);
        guessLikeLayout = headView.findViewById(R.id.ll_guess_like);

        headBanner.setAdapter(this);
        headBanner.setDelegate(this);

        // A long press shows the copy popup, and showCopyMenu always consumes the press.
        titleText.setOnLongClickListener(view -> showCopyMenu(view));

        // These header views were not in the layout when ButterKnife.bind ran, so their clicks are
        // routed to onClick by hand.
        couponLayout.setOnClickListener(this);
        loadLayout.setOnClickListener(this);
        SeekAdapter recommendAdapter = new SeekAdapter(this, recommendList);
        // A tap on a recommendation opens that item's detail through AppJumpHelper and records a
        // tracking event.
        recommendAdapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
            @Override
            public void onItemOperate(int position, Object item) {
                operateItem(position, (GoodsInfo) item);
            }

            @Override
            public void onItemClick(int position, Object item) {
                openDetail(position, (GoodsInfo) item);
            }

            public void openDetail(int recyclerViewPosition, GoodsInfo datas) {
                AppJumpHelper.openGoodsDetail(KuaiShouGoodsDetailActivity.this, datas);
                EventTracker.trackEventWithParam("Goods_Details_Recommend", "Goods-Type", "KuaiShou");
            }

            public void operateItem(int recyclerViewPosition, GoodsInfo datas) {
            }
        });
        // The header becomes the first row, and the recommendations follow it.
        adapterWrapper = new HeaderAndFooterWrapper<>(recommendAdapter);
        adapterWrapper.addHeaderView(headView);
        mRecyclerView.setAdapter(adapterWrapper);
        // Only pull-to-refresh is enabled, and it reloads the item through loadGoods.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
    }

    /**
     * Returns true even when goodsInfo is null, so the long press counts as handled and no click
     * follows it. The name is read when the copy is tapped, so after a refresh the newer name is
     * copied.
     */
    private boolean showCopyMenu(View view) {
        if (goodsInfo != null) {
            new CopyTitlePopup(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardUtils.copyToClipboard(KuaiShouGoodsDetailActivity.this, goodsInfo.commodityName);
                }
            }).showAt(titleText);
        }
        return true;
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadGoods();
    }

    private void initData() {
        // A missing extra leaves every header view unbound and skips tracking, the login prompt
        // and the tips request.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("DATA");
        if (goodsInfo == null) {
            return;
        }
        // The second argument gives the banner no tip texts. The same gallery list also drives
        // bindGallery and the preview.
        headBanner.setData(goodsInfo.commodityGallery, null);
        bindGoodsInfo();
        EventTracker.trackEventWithParam("Goods-Details", "Goods-Type", "KuaiShou");
        bindGallery();
        if (!LoginChecker.isLoggedIn()) {
            // new Handler() binds to the main looper here. The 800 ms delay posts
            // LoginRequiredEvent after the screen is shown, and only for a logged-out user.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LoginRequiredEvent());
                }
            }, 800);
        }
        // Runs whether or not the user is logged in.
        loadScrollTips();
    }

    /**
     * description 加载滚动消息
     */
    private void loadScrollTips() {
        // Asks the configuration API for the entry named goods_detail_scroll_tips. Its value is a
        // JSON string that Gson parses into GoodsDetailScrollMsgInfo.
        Map<String, String> params = new TreeMap<>();
        params.put("name", "goods_detail_scroll_tips");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> res) {
                try {
                    if (res.meta.code == 200) {
                        if (!TextUtils.isEmpty(res.results.goods_detail_scroll_tips)) {
                            GoodsDetailScrollMsgInfo goodsDetailScrollMsgInfo = new Gson().fromJson(res.results.goods_detail_scroll_tips, GoodsDetailScrollMsgInfo.class);
                            if (goodsDetailScrollMsgInfo != null) {
                                if (goodsDetailScrollMsgInfo != null && goodsDetailScrollMsgInfo.data != null && goodsDetailScrollMsgInfo.data.size() > 0) {
                                    for (int i = 0; i < goodsDetailScrollMsgInfo.data.size(); i++) {
                                        GoodsDetailScrollMsgInfo.GoodsDetailScrollItemMsgInfo goodsDetailScrollItemMsgInfo = goodsDetailScrollMsgInfo.data.get(i);
                                        if (goodsDetailScrollItemMsgInfo != null) {
                                            // Shows the first entry whose platform equals the
                                            // item's itemSource and whose tips text is non-empty.
                                            // For example, if entries have platforms A then
                                            // itemSource, the second is shown. If nothing matches,
                                            // the banner keeps its current visibility.
                                            if (goodsDetailScrollItemMsgInfo.platform == goodsInfo.itemSource) {
                                                if (goodsDetailScrollItemMsgInfo.info != null && !TextUtils.isEmpty(goodsDetailScrollItemMsgInfo.info.tips)) {
                                                    jumpUrl = goodsDetailScrollItemMsgInfo.info.url;
                                                    flPddTipsHint.setVisibility(View.VISIBLE);
                                                    tvPddTipsHint.setText(goodsDetailScrollItemMsgInfo.info.tips);
                                                    // Posting defers requestFocus until after the new
                                                    // text has been set and laid out. The return stops
                                                    // the scan at the first match.
                                                    tvPddTipsHint.post(() ->focusTipsHint());
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // An empty configuration value hides the banner, and so does a non-200
                            // code below.
                            flPddTipsHint.setVisibility(View.GONE);
                        }
                    } else {
                        flPddTipsHint.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void focusTipsHint() {
                tvPddTipsHint.requestFocus();
            }

            @Override
            public void onFailure(String res) {

            }
        });
    }

    /**
     * description 打开提示链接
     */
    private void openTipsUrl(){
        if(!TextUtils.isEmpty(jumpUrl)){
            // The stored URL goes through UriParser.appendAppVersionIfQuery before it is opened in
            // the in-app WebView.
            WebViewActivity.open(this, UriParser.appendAppVersionIfQuery(jumpUrl));
        }
    }

    /**
     * Binds every header text from goodsInfo in one try block. An exception stops binding at that
     * point, and the views after it keep their previous state.
     */
    private void bindGoodsInfo() {
        try {
            // A non-zero assembleGroupPrice is shown as the price; otherwise getUseCouponPrice()
            // is. For example, a group price of 0 and a coupon price of 9.9 shows 9.9 through
            // formatMoney.
            String price = BigDecimalUtils.isZero(goodsInfo.assembleGroupPrice) ? BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getUseCouponPrice())) :
                    BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.assembleGroupPrice));
            SpannableString truePriceString = ShopSpanFactory.createSizedText(16, String.format(getString(R.string.Rmb), price));
            truePriceText.setText(truePriceString);

            String originalPrice = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.originalPrice));
            // setFlags replaces all paint flags, so anti-aliasing is set again together with the
            // strike-through.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPriceText.setText(String.format(getString(R.string.Rmb), originalPrice));
            // The struck-through original price appears only when there is a coupon to compare
            // against.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                originalPriceText.setVisibility(View.GONE);
            } else {
                originalPriceText.setVisibility(View.VISIBLE);
            }

            titleText.setText(ShopSpanFactory.createIconText(goodsInfo.commodityName, goodsInfo.itemSource, goodsInfo.isTMall(), 2));

            String discountPrice = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.couponPrice));
            SpannableString favorableString = ShopSpanFactory.createSizedText(15, String.format(getString(R.string.Rmb), discountPrice));
            favorablePriceText.setText(favorableString);
            // Sales are hidden when the volume is empty or not above "0". Otherwise formatWan with
            // 2 decimals is applied and the trailing zeros are stripped.
            if (TextUtils.isEmpty(goodsInfo.saleVolume) || BigDecimalUtils.compareDecimal(goodsInfo.saleVolume,
                    "0") <= 0) {
                salesText.setVisibility(View.GONE);
            } else {
                salesText.setVisibility(View.VISIBLE);
                String formatSales = BigDecimalUtils.stripTrailingZeros(String.valueOf(BigDecimalUtils.formatWan(goodsInfo.saleVolume
                        , 2)));
                salesText.setText(String.format(getString(R.string.statistics), formatSales));
            }

            if (!TextUtils.isEmpty(goodsInfo.shopName)) {
                shopText.setText(goodsInfo.shopName);
                shopText.setVisibility(View.VISIBLE);
            } else {
                shopText.setVisibility(View.GONE);
            }

            // A zero couponPrice hides the whole coupon block.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                couponLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.VISIBLE);

                // When either date is missing, the date line is made INVISIBLE and the coupon
                // amount is re-constrained to sit vertically centred in the coupon layout at bias
                // 0.47.
                if (TextUtils.isEmpty(goodsInfo.couponStartTime) || TextUtils.isEmpty(goodsInfo.couponEndTime)) {
                    couponTimeText.setVisibility(View.INVISIBLE);
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(couponLayout);
                    constraintSet.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                    constraintSet.setVerticalBias(R.id.price_favorable, 0.47F);
                    constraintSet.applyTo(couponLayout);
                } else {
                    couponTimeText.setVisibility(View.VISIBLE);
                    couponTimeText.setText(String.format("使用期限：%s-%s", goodsInfo.couponStartTime,
                            goodsInfo.couponEndTime));
                }
            }

            // The plain buy label is used only when both the coupon and the commission are zero.
            // Otherwise the button shows a "省¥" saving line above the label.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice) && BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                mTvBuy.setText(getString(R.string.app_Buy));
            } else {
                String couponPrice;
                // Commission is added to the saving only for a logged-in user with a non-zero
                // commission. For example, coupon 5 and commission 1.2 give 6.2 before
                // formatMoney; a logged-out user sees 5.
                if (LoginChecker.isLoggedIn() && !BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                    couponPrice = String.valueOf(goodsInfo.couponPrice + goodsInfo.getCommission());
                } else {
                    couponPrice = String.valueOf(goodsInfo.couponPrice);
                }
                SpanUtils.with(mTvBuy)
                        .append("省").setFontSize(16, true)
                        .append("¥").setFontSize(12, true)
                        .append(BigDecimalUtils.formatMoney(couponPrice)).setFontSize(16, true)
                        .append("\n")
                        .append(getString(R.string.app_Buy))
                        .create();
            }

            // The share-gain row needs login and either a non-zero commission or the compare flag.
            // Inside it, each badge is shown or hidden on its own.
            if (LoginChecker.isLoggedIn() && (!BigDecimalUtils.isZero(goodsInfo.getCommission()) || goodsInfo.isCompare)) {
                shareGainLayout.setVisibility(View.VISIBLE);
                if (BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                    shareGainText.setVisibility(View.GONE);
                } else {
                    shareGainText.setVisibility(View.VISIBLE);
                    String commission = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getCommission()));
                    shareGainText.setText(String.format(getString(R.string.share_gain2), commission));
                }
                if (goodsInfo.isCompare) {
                    shareGainCompareText.setVisibility(View.VISIBLE);
                } else {
                    shareGainCompareText.setVisibility(View.GONE);
                }
                // When both badges show, they are drawn as one pill. The radii array runs
                // top-left, top-right, bottom-right, bottom-left in x,y pairs, so the gain badge
                // rounds its left corners and the compare badge rounds its right corners.
                if (shareGainText.getVisibility() == View.VISIBLE && shareGainCompareText.getVisibility() == View.VISIBLE) {
                    int corner = SizeUtils.dp2px(2);

                    GradientDrawable shareGainTextDrawable = new GradientDrawable();
                    shareGainTextDrawable.setShape(GradientDrawable.RECTANGLE);
                    int[] textColorList = new int[2];
                    textColorList[0] = getResources().getColor(R.color._FFEDED);
                    textColorList[1] = getResources().getColor(R.color._FFEDED);
                    shareGainTextDrawable.setColors(textColorList);
                    shareGainTextDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    shareGainTextDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    shareGainTextDrawable.setCornerRadii(new float[]{corner, corner, 0, 0, 0, 0, corner, corner});
                    shareGainText.setBackground(shareGainTextDrawable);


                    GradientDrawable shareGainCompareTextDrawable = new GradientDrawable();
                    shareGainCompareTextDrawable.setShape(GradientDrawable.RECTANGLE);
                    // 渐变颜色
                    int[] compareTextColorList = new int[2];
                    compareTextColorList[0] = getResources().getColor(R.color._7F03FD);
                    compareTextColorList[1] = getResources().getColor(R.color._6434FF);
                    shareGainCompareTextDrawable.setColors(compareTextColorList);
                    shareGainCompareTextDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    shareGainCompareTextDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    shareGainCompareTextDrawable.setCornerRadii(new float[]{0, 0, corner, corner, corner, corner, 0,
                            0});
                    shareGainCompareText.setBackground(shareGainCompareTextDrawable);
                } else {
                    // When only one badge is visible, each background is rounded on all four
                    // corners by the same 2 dp radius.
                    int corner = SizeUtils.dp2px(2);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    int[] colorList = new int[2];
                    colorList[0] = getResources().getColor(R.color._FFEDED);

                    colorList[1] = getResources().getColor(R.color._FFEDED);
                    drawable.setColors(colorList);
                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);

                    drawable.setCornerRadius(corner);
                    shareGainText.setBackground(drawable);

                    GradientDrawable drawable2 = new GradientDrawable();
                    drawable2.setShape(GradientDrawable.RECTANGLE);
                    // 渐变颜色
                    int[] compareTextColorList = new int[2];
                    compareTextColorList[0] = getResources().getColor(R.color._7F03FD);
                    compareTextColorList[1] = getResources().getColor(R.color._6434FF);
                    drawable2.setColors(compareTextColorList);
                    drawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    drawable2.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable2.setCornerRadius(corner);
                    shareGainCompareText.setBackground(drawable2);
                }
            } else {
                shareGainLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindGallery() {
        // Clearing first keeps a reload from appending a second copy of every image.
        if (imageLayout.getChildCount() > 0) {
            imageLayout.removeAllViews();
        }
        for (int i = 0; i < goodsInfo.commodityGallery.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(true);
            String url = goodsInfo.commodityGallery.get(i);
            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.img_holder_square)
                    .error(R.mipmap.img_holder_square);
            // Each image is full-width with adjusted bounds, so its height follows the picture's
            // aspect ratio.
            Glide.with(imageView).load(url).apply(requestOptions).listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean
                        isFirstResource) {
                    // A failed image removes its own view, so no placeholder gap is left in the
                    // column. Returning true tells Glide the failure was handled, so it does not
                    // apply the error drawable.
                    imageLayout.removeView(imageView);
                    return true;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                               boolean isFirstResource) {
                    // Returning false lets Glide put the loaded image into the view as usual.
                    return false;
                }
            }).into(imageView);
            imageLayout.addView(imageView);
        }
        // The column starts expanded with the up arrow, which matches the toggle in onClick.
        imageLayout.setVisibility(View.VISIBLE);
        arrowImage.setImageResource(R.mipmap.ic_command_more_top);
    }

    private void requestLink() {
        // The progress HUD stays up until onLinkResult dismisses it.
        progressHud.show();
        presenter.fetchKuaiShouLink(actionType, goodsInfo, result -> onLinkResult(result));
    }

    private void onLinkResult(GoodsLinkRepository.RequestResult posResult) {
        progressHud.dismiss();
        // Dismissal happens before the status check, so the HUD closes on failure too. On FAILURE
        // the repository message is shown as a toast.
        switch (posResult.status) {
            case FAILURE:
                ToastHelper.showToast(posResult.message);
                break;
            case SUCCESS:
                // The data is cast to KuaiShouLinkInfo for both actions. An actionType other than
                // 1 or 2 ignores the result.
                switch (actionType) {
                    case 1:
                        openLink((KuaiShouLinkInfo) posResult.data);
                        break;

                    case 2:
                        openShare((KuaiShouLinkInfo) posResult.data);
                        break;
                }
                break;
        }
    }

    private void openLink(KuaiShouLinkInfo data) {
        // Hands the returned url to AppJumpHelper.openKuaishou.
        AppJumpHelper.openKuaishou(this, data.url);
    }

    private void openShare(KuaiShouLinkInfo data) {
        // The share content starts from the current goodsInfo and then takes the fetched link data
        // on top of it.
        ShareInfo shareInfo = ShareInfo.create(goodsInfo);
        shareInfo.setShareInfo(data);
        ShareGoodsActivity.start(this, shareInfo);
    }

    /**
     * Called by pull-to-refresh and by onLoginStateChange after a login.
     */
    public void loadGoods() {
        progressHud.show();
        presenter.fetchGoodsDetail(goodsInfo, result -> onGoodsLoaded(result));
    }

    private void onGoodsLoaded(GoodsLinkRepository.RequestResult posResult) {
        // The HUD and the refresh indicator are both stopped before the status check, so a failure
        // still ends the pull-to-refresh animation.
        progressHud.dismiss();
        mRefreshLayout.finishRefresh();
        switch (posResult.status) {
            case FAILURE:
                ToastHelper.showToast(posResult.message);
                break;
            case SUCCESS:
                // The banner, the text fields and the image column are all rebound from the new
                // item, in that order.
                goodsInfo = (GoodsInfo) posResult.data;
                headBanner.setData(goodsInfo.commodityGallery, null);
                bindGoodsInfo();
                bindGallery();
                // Writes the refreshed item back into the intent, so later reads of the DATA extra
                // see it instead of the item the screen was opened with.
                getIntent().putExtra("DATA", goodsInfo);
                break;
        }
    }

    private void loadRecommend() {
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));
        ApiManager.getInstance().getGuessLikeGoods(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> res) {
                if (res.meta.code == 200 && !res.results.shop_info.isEmpty()) {
                    // 猜你喜欢
                    guessLikeLayout.setVisibility(View.VISIBLE);
                    recommendList.clear();
                    recommendList.addAll(res.results.shop_info);
                    adapterWrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String res) {

            }
        });
    }

    /**
     * Delivered on the main thread because both branches touch views, and loadGoods also shows the
     * HUD.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        if (event.loggedIn) {
            // 用户登录后重新加载商品信息
            loadGoods();
        } else {
            // 用户登出后先把佣金这些去掉
            shareGainLayout.setVisibility(View.GONE);
        }
    }
}
