/*
 * Shows a product detail screen built from the goods object passed in the launching intent. The
 * object fills a header view (banner, prices, coupon block, share-earn tags, title, shop, detail
 * images) placed above a recommendation list in a RecyclerView. onCreate binds views with
 * ButterKnife, registers with EventBus, then runs initViews before initData, because initData
 * writes into header views that initViews looks up. Buy and share taps pass a login check, set
 * operateType and ask GoodsLinkRepository for a link; the callback reads operateType to open the
 * link or start sharing. Pull-to-refresh and login events refetch the detail, replace goodsInfo,
 * rebind the header and store the new object back in the intent.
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
import com.app.bfb.goods.entities.CommonLinkInfo;
import com.app.bfb.goods.entities.GoodsDetailScrollMsgInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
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

import java.io.Serializable;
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

/**
 * 阿里商品详情
 */

public class AlibabaGoodsDetailActivity extends BaseActivity implements View.OnClickListener,
        BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    BGABanner banner;

    TextView title;

    TextView priceFavorable;

    ConstraintLayout discountCoupon;
    LinearLayout shareGainLayout;
    /**
     * Tips bar, shown by loadScrollTips when a tip matches this goods' platform; tapping it opens
     * tipsUrl and its close button hides it.
     */
    @BindView(R.id.fl_pdd_tips_hint)
    FrameLayout flPddTipsHint;
    TextView shareGain;
    TextView shareGainCompare;
    TextView truthPrice;

    TextView couponTime;

    TextView originalPrice;

    TextView discount;

    TextView statistics;
    /**
     * Holds the header at position 0 followed by the recommended goods from goodsList.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Visibility follows ScrollVisibilityHelper during scrolling and is set to invisible after a
     * jump to the top.
     */
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    /**
     * Label is either the plain buy text or a two-line saving label, chosen in bindGoodsInfo.
     */
    @BindView(R.id.tv_buy)
    TextView mTvBuy;

    TextView shop;

    LinearLayout loadLayout;

    ImageView arrow;

    LinearLayout imageLinear;

    View guessLikeLayout;

    @BindView(R.id.tv_pdd_tips_hint)
    TextView tvPddTipsHint;

    /**
     * Wraps SeekAdapter so the header takes the first row; data changes must be notified through
     * this wrapper, not the inner adapter.
     */
    private HeaderAndFooterWrapper<Object> headerAdapter;

    /**
     * Puts the goods under the "DATA" extra read by onCreate and initData; FLAG_ACTIVITY_NEW_TASK
     * is needed when the caller's context is not an Activity.
     */
    public static void start(Context context, GoodsInfo goodsInfo, Boolean isNewTask, boolean deleteOperatePath) {
        Intent starter = new Intent(context, AlibabaGoodsDetailActivity.class);
        starter.putExtra("DATA", goodsInfo);
        starter.putExtra("deleteOperatePath", deleteOperatePath);
        if (isNewTask) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    /**
     * Current goods; replaced on each successful refresh and read by banner preview, title copy,
     * tip matching, link requests and sharing.
     */
    public GoodsInfo goodsInfo;
    /**
     * 1 means buy and 2 means share; set just before requestBuyOrShare and read again when the
     * link result comes back.
     */
    private int operateType;
    /**
     * Stays empty until a matching scroll tip is found; openTipsUrl does nothing while it is
     * empty.
     */
    private String tipsUrl = "";


    /**
     * Backing list given to SeekAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    private final List<GoodsInfo> goodsList = new ArrayList<>();

    /**
     * Performs the link and detail requests and delivers a RequestResult with status, data and
     * message to the given callback.
     */
    private final GoodsLinkRepository presenter = new GoodsLinkRepository();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Checked before any layout work: with no goods a toast is shown and finish() is called,
        // and initData later returns early on the same missing extra.
        Serializable serializable = getIntent().getSerializableExtra("DATA");
        if (serializable == null) {
            ToastHelper.showToast("获取商品信息失败，请重试");
            finish();
        }
        // The transparent status bar is set before super.onCreate and the content view.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        ButterKnife.bind(this);
        // Registration lets onLoginStateChange receive events; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // initViews must come first, since initData binds data into the header views it assigns.
        initViews();
        initData();
    }

    //注销EventBus
    @Override
    public void onDestroy() {
        // Without unregistering, EventBus would keep delivering login events to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.iv_back, R.id.top_btn, R.id.v_home, R.id.v_share, R.id.tv_buy,
            R.id.fl_pdd_tips_hint, R.id.scl_sys_message_close})
    public void onClick(View v) {
        // First switch handles taps that need no login and returns; any other id falls through to
        // the login check below.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                return;
            case R.id.top_btn:
                mRecyclerView.stopScroll();
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                mTopBtn.setVisibility(View.INVISIBLE);
                return;
            // Toggles the detail image list; the arrow icon is kept in step with the expanded or
            // collapsed state.
            case R.id.load_layout:
                if (imageLinear.getVisibility() == View.GONE) {
                    imageLinear.setVisibility(View.VISIBLE);
                    arrow.setImageResource(R.mipmap.ic_command_more_top);
                } else {
                    imageLinear.setVisibility(View.GONE);
                    arrow.setImageResource(R.mipmap.ic_command_more_down);
                }
                return;
            case R.id.v_home:
                // Posts IntValueHolder(0) on EventBus before navigating to MainActivity.
                EventBus.getDefault().post(new IntValueHolder(0));
                navigateTo(MainActivity.class);
                return;
        }
        // Every remaining id, including the tips bar and its close button, needs a login; without
        // one, AppJumpHelper.preloadVerify is called instead.
        if (LoginChecker.isLoggedIn()) {
            switch (v.getId()) {
                // The coupon block and the buy button share the buy path, both with operateType 1.
                case R.id.discount_coupon:
                case R.id.tv_buy:
                    operateType = 1;
                    EventTracker.trackEventWithParam("Goods-Details-Ticket", "Goods-Type", "KuaiShou");
                    requestBuyOrShare();
                    break;
                case R.id.v_share:
                    operateType = 2;
                    EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "KuaiShou");
                    requestBuyOrShare();
                    break;
                case R.id.fl_pdd_tips_hint:
                    openTipsUrl();
                    break;
                case R.id.scl_sys_message_close:
                    flPddTipsHint.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            AppJumpHelper.preloadVerify(this);
        }
    }

    /**
     * 填充banner条目图片
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Loads the banner URL with a square placeholder; if it fails, the error request tries the
        // same URL once more before the placeholder is left showing.
        Glide.with(itemView).load(model)
                .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                .error(Glide.with(itemView).load(model)
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square)
                                .error(R.mipmap.img_holder_square)))
                .into(itemView);
    }

    /**
     * 点击banner，预览大图
     */
    @Override
    public void onBannerItemClick(BGABanner bgaBanner, ImageView imageView, String s, int i) {
        // Opens a full-screen preview of the whole gallery starting at the tapped index, always
        // loading originals; the folder name becomes "shopdemo" after the slash is removed.
        ImagePreview.getInstance()
                .setContext(AlibabaGoodsDetailActivity.this)
                .setIndex(i)
                .setImageList(goodsInfo.commodityGallery)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setFolderName("/shopdemo".replace("/", ""))
                .setZoomTransitionDuration(500)
                .setEnableClickClose(true)
                .setEnableDragClose(true)
                .setShowCloseButton(false)
                .setShowDownButton(true)
                .setShowIndicator(true)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    @Override
                    public void onPermissionsRequest(boolean granted) {
                        // Only a denied storage permission gets feedback, a toast explaining the
                        // album permission.
                        if (!granted) {
                            ToastHelper.showToast("相册权限使用说明:" + "用于保存图片到相册");
                        }
                    }

                    @Override
                    public void onClick(View v, int position) {

                    }
                }).start();
    }

    /**
     * 初始化视图
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener owns its own ScrollVisibilityHelper, which decides on each scroll whether
        // the top button shows.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final ScrollVisibilityHelper scrollVisibilityHelper = new ScrollVisibilityHelper();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollVisibilityHelper.updateVisibility(recyclerView, mTopBtn);
            }
        });
        // Inflated with the RecyclerView as parent for layout params but not attached; it is added
        // as the wrapper's header below.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_commodity_head, mRecyclerView, false);
        banner = view.findViewById(R.id.banner);
        truthPrice = view.findViewById(R.id.truth_price);
        originalPrice = view.findViewById(R.id.original_price);
        discount = view.findViewById(R.id.tv_discount);
        statistics = view.findViewById(R.id.statistics);
        discountCoupon = view.findViewById(R.id.discount_coupon);
        shareGainLayout = view.findViewById(R.id.ll_share_gain);
        shareGain = view.findViewById(R.id.tv_share_gain);
        shareGainCompare = view.findViewById(R.id.tv_share_gain_compare);
        title = view.findViewById(R.id.title);
        shop = view.findViewById(R.id.shop);
        priceFavorable = view.findViewById(R.id.price_favorable);
        couponTime = view.findViewById(R.id.coupon_time);
        loadLayout = view.findViewById(R.id.load_layout);
        arrow = view.findViewById(R.id.iv_arrow);
        imageLinear = view.findViewById(R.id.imageLinear);
        guessLikeLayout = view.findViewById(R.id.ll_guess_like);
        banner.setAdapter(this);
        banner.setDelegate(this);
        // A long press on the title opens the copy popup; showCopyPopup returns true so the press
        // is consumed.
        title.setOnLongClickListener(v -> showCopyPopup(v));
        // These two header views route to this activity's onClick, where their ids are handled.
        discountCoupon.setOnClickListener(this);
        loadLayout.setOnClickListener(this);

        SeekAdapter adapter = new SeekAdapter(this, goodsList);
        // Item operate does nothing; an item click opens the recommended goods' detail and records
        // a tracking event.
        adapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
            @Override
            public void onItemOperate(int position, Object data) {
                onOperate(position, (GoodsInfo) data);
            }

            @Override
            public void onItemClick(int position, Object data) {
                onRecommendClick(position, (GoodsInfo) data);
            }

            public void onRecommendClick(int position, GoodsInfo data) {
                AppJumpHelper.openGoodsDetail(AlibabaGoodsDetailActivity.this, data);
                EventTracker.trackEventWithParam("Goods_Details_Recommend", "Goods-Type", "KuaiShou");
            }

            public void onOperate(int position, GoodsInfo data) {
            }
        });
        headerAdapter = new HeaderAndFooterWrapper<>(adapter);
        headerAdapter.addHeaderView(view);
        mRecyclerView.setAdapter(headerAdapter);

        // Load-more is off; only pull-to-refresh is used, and it calls loadGoodsDetail.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    /**
     * 商品标题的长按复制弹窗
     */
    private boolean showCopyPopup(View v) {
        // With no goods nothing is shown, but the long press is still consumed.
        if (goodsInfo != null) {
            new CopyTitlePopup(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardUtils.copyToClipboard(AlibabaGoodsDetailActivity.this, goodsInfo.commodityName);
                }
            }).showAt(title);
        }
        return true;
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadGoodsDetail();
    }

    private void initData() {
        // Reads the same extra again; after a refresh it holds the newest goods, because
        // handleRefreshResult writes it back.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("DATA");
        if (goodsInfo == null) {
            // 没有商品数据时页面已关闭
            return;
        }
        // The banner gets the gallery URLs, and null is passed as the second argument.
        banner.setData(goodsInfo.commodityGallery, null);
        bindGoodsInfo();

        EventTracker.trackEventWithParam("Goods-Details", "Goods-Type", "KuaiShou");

        //加载商详图片
        bindGallery();
        // When logged out, a LoginRequiredEvent is posted on EventBus after an 800 ms delay, via a
        // Handler on the main looper.
        if (!LoginChecker.isLoggedIn()) {
            //未登录时延迟发送需要登录的事件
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
     * 加载滚动消息
     */
    private void loadScrollTips() {
        // TreeMap keeps the request parameters ordered by key.
        Map<String, String> p = new TreeMap<>();
        p.put("name", "goods_detail_scroll_tips");
        ApiManager.getInstance().getConfiguration(p, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                try {
                    // Only code 200 is handled; another code hides the tips bar, and so does an
                    // empty config value.
                    if (result.meta.code == 200) {
                        if (!TextUtils.isEmpty(result.results.goods_detail_scroll_tips)) {
                            // The config value is a JSON string parsed into
                            // GoodsDetailScrollMsgInfo; the first item whose platform equals
                            // goodsInfo.itemSource and has non-empty tips wins and ends the scan.
                            GoodsDetailScrollMsgInfo data = new Gson().fromJson(result.results.goods_detail_scroll_tips,
                                    GoodsDetailScrollMsgInfo.class);
                            if (data != null && data.data != null && data.data.size() > 0) {
                                for (int i = 0; i < data.data.size(); i++) {
                                    GoodsDetailScrollMsgInfo.GoodsDetailScrollItemMsgInfo scrollMsgItemInfo = data.data.get(i);
                                    if (scrollMsgItemInfo != null && scrollMsgItemInfo.platform == goodsInfo.itemSource && scrollMsgItemInfo.info != null && !TextUtils.isEmpty(scrollMsgItemInfo.info.tips)) {
                                        tipsUrl = scrollMsgItemInfo.info.url;
                                        flPddTipsHint.setVisibility(View.VISIBLE);
                                        tvPddTipsHint.setText(scrollMsgItemInfo.info.tips);
                                        // Focus is requested in a posted task, so it runs after
                                        // the view has processed its new text and visibility.
                                        tvPddTipsHint.post(() -> focusTipsHint());
                                        return;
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
                    e.printStackTrace();
                }
            }

            private void focusTipsHint() {
                tvPddTipsHint.requestFocus();
            }

            // A failed request is ignored and the bar stays as laid out.
            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * 打开提示消息的链接
     */
    private void openTipsUrl() {
        // Empty while no tip matched, in which case tapping the bar opens nothing.
        if (!TextUtils.isEmpty(tipsUrl)) {
            WebViewActivity.open(this, UriParser.appendAppVersionIfQuery(tipsUrl));
        }
    }

    /**
     * 绑定商详数据
     */
    private void bindGoodsInfo() {
        try {
            // Shown price is assembleGroupPrice when it is non-zero, otherwise
            // getUseCouponPrice(); either value is formatted and put into the Rmb format string.
            String bigDecimal = BigDecimalUtils.isZero(goodsInfo.assembleGroupPrice) ?
                    BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getUseCouponPrice())) : BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.assembleGroupPrice));
            String s = String.format(getString(R.string.Rmb), bigDecimal);
            SpannableString truthPriceSpan = ShopSpanFactory.createSizedText(16, s);
            truthPrice.setText(truthPriceSpan);

            String bigDecimal2 = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.originalPrice));
            // Setting the flags replaces the paint's existing flags with strike-through and
            // anti-alias only.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPrice.setText(String.format(getString(R.string.Rmb), bigDecimal2));

            // Original price is shown only when there is a coupon, that is, when couponPrice is
            // non-zero.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                originalPrice.setVisibility(View.GONE);
            } else {
                originalPrice.setVisibility(View.VISIBLE);
            }

            // Title text is built by ShopSpanFactory from the name, itemSource and isTMall(), with
            // 2 as the last argument.
            title.setText(ShopSpanFactory.createIconText(
                    goodsInfo.commodityName, goodsInfo.itemSource, goodsInfo.isTMall(),
                    2));

            String couponPrice = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.couponPrice));
            SpannableString favorablePrice = ShopSpanFactory.createSizedText(15, String.format(getString(R.string.Rmb), couponPrice));
            priceFavorable.setText(favorablePrice);

            // Sales show only when non-empty and above 0; the value goes through formatWan with 2
            // places, and trailing zeros are stripped.
            if (!TextUtils.isEmpty(goodsInfo.saleVolume) && BigDecimalUtils.compareDecimal(goodsInfo.saleVolume, "0") > 0) {
                //查看销量是否不为空，并且大于0
                statistics.setVisibility(View.VISIBLE);
                String s2 = BigDecimalUtils.stripTrailingZeros(String.valueOf(BigDecimalUtils.formatWan(goodsInfo.saleVolume, 2)));
                statistics.setText(String.format(getString(R.string.statistics), s2));
            } else {
                statistics.setVisibility(View.GONE);
            }

            //店铺不为空，才显示
            if (!TextUtils.isEmpty(goodsInfo.shopName)) {
                shop.setText(goodsInfo.shopName);
                shop.setVisibility(View.VISIBLE);
            } else {
                shop.setVisibility(View.GONE);
            }

            //查看优惠卷是否为空
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                discountCoupon.setVisibility(View.GONE);
            } else {
                discountCoupon.setVisibility(View.VISIBLE);

                //判断是显示还是隐藏优惠卷日期
                if (TextUtils.isEmpty(goodsInfo.couponStartTime) || TextUtils.isEmpty(goodsInfo.couponEndTime)) {
                    couponTime.setVisibility(View.INVISIBLE);

                    //更改约束属性
                    ConstraintSet constraintSet = new ConstraintSet();
                    // clone copies the block's current constraints so only the price's vertical
                    // placement changes when applied.
                    constraintSet.clone(discountCoupon);
                    constraintSet.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                    constraintSet.setVerticalBias(R.id.price_favorable, 0.47f);
                    constraintSet.applyTo(discountCoupon);
                } else {
                    couponTime.setVisibility(View.VISIBLE);
                    couponTime.setText(String.format("使用期限：%s-%s", goodsInfo.couponStartTime, goodsInfo.couponEndTime));
                }
            }

            //是否显示省多少钱
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice) && BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                mTvBuy.setText(getString(R.string.app_Buy));
            } else {
                String buy;
                if (!LoginChecker.isLoggedIn() || BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                    //未登录或无佣金时只显示优惠券金额
                    buy = String.valueOf(goodsInfo.couponPrice);
                } else {
                    //已登录显示省钱
                    buy = String.valueOf(goodsInfo.couponPrice + goodsInfo.getCommission());
                }

                // Builds a two-line label: "省" at 16dp, "¥" at 12dp, the formatted amount at 16dp,
                // then the buy text on the next line at default size.
                SpanUtils.with(mTvBuy)
                        .append("省").setFontSize(16, true)
                        .append("¥").setFontSize(12, true)
                        .append(BigDecimalUtils.formatMoney(buy)).setFontSize(16, true)
                        .append("\n")
                        .append(getString(R.string.app_Buy))
                        .create();
            }

            //是否显示分享赚钱
            if (LoginChecker.isLoggedIn() && (!BigDecimalUtils.isZero(goodsInfo.getCommission()) || goodsInfo.isCompare)) {
                shareGainLayout.setVisibility(View.VISIBLE);
                if (!BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                    //显示分享赚钱
                    shareGain.setVisibility(View.VISIBLE);
                    String commission = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getCommission()));
                    shareGain.setText(String.format(getString(R.string.share_gain2), commission));
                } else {
                    //隐藏分享赚钱
                    shareGain.setVisibility(View.GONE);
                }

                if (goodsInfo.isCompare) {
                    //显示比价标签
                    shareGainCompare.setVisibility(View.VISIBLE);
                } else {
                    //隐藏比价标签
                    shareGainCompare.setVisibility(View.GONE);
                }

                // With both tags visible they form one pill: the left tag rounds only its left
                // corners and the right tag only its right corners; otherwise each tag rounds all
                // four.
                if (shareGain.getVisibility() == View.VISIBLE && shareGainCompare.getVisibility() == View.VISIBLE) {
                    //动态绑定drawable
                    int radius = SizeUtils.dp2px(2);
                    GradientDrawable drawable1 = new GradientDrawable();
                    drawable1.setShape(GradientDrawable.RECTANGLE);
                    drawable1.setColors(new int[]{getResources().getColor(R.color._FFEDED),
                            getResources().getColor(R.color._FFEDED)});
                    drawable1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    drawable1.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    // Radii pairs go top-left, top-right, bottom-right, bottom-left, so
                    // {r,r,0,0,0,0,r,r} rounds only the left side.
                    drawable1.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
                    shareGain.setBackground(drawable1);

                    GradientDrawable drawable2 = new GradientDrawable();
                    drawable2.setShape(GradientDrawable.RECTANGLE);
                    // Compare tag uses a left-to-right gradient from _7F03FD to _6434FF; the share
                    // tag passes the same colour twice, giving a flat fill.
                    drawable2.setColors(new int[]{getResources().getColor(R.color._7F03FD),
                            getResources().getColor(R.color._6434FF)});
                    drawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    drawable2.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable2.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
                    shareGainCompare.setBackground(drawable2);
                } else {
                    //动态绑定drawable
                    int radius = SizeUtils.dp2px(2);
                    GradientDrawable drawable1 = new GradientDrawable();
                    drawable1.setShape(GradientDrawable.RECTANGLE);
                    drawable1.setColors(new int[]{getResources().getColor(R.color._FFEDED),
                            getResources().getColor(R.color._FFEDED)});
                    drawable1.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    drawable1.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable1.setCornerRadius(radius);
                    shareGain.setBackground(drawable1);

                    GradientDrawable drawable2 = new GradientDrawable();
                    drawable2.setShape(GradientDrawable.RECTANGLE);
                    drawable2.setColors(new int[]{getResources().getColor(R.color._7F03FD),
                            getResources().getColor(R.color._6434FF)});
                    drawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    drawable2.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    drawable2.setCornerRadius(radius);
                    shareGainCompare.setBackground(drawable2);
                }
            } else {
                shareGainLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //绑定商详图片
    private void bindGallery() {
        // Earlier images are removed so a refresh does not append a second copy of the gallery.
        if (imageLinear.getChildCount() > 0) {
            imageLinear.removeAllViews();
        }
        // One full-width ImageView per gallery URL; adjustViewBounds lets its height follow the
        // image's aspect ratio.
        for (int i = 0; i < goodsInfo.commodityGallery.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            String url = goodsInfo.commodityGallery.get(i);
            Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(R.mipmap.img_holder_square)
                    .error(R.mipmap.img_holder_square))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed image is removed from the list, and returning true stops
                            // Glide from putting the error placeholder into it.
                            imageLinear.removeView(imageView);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded drawable as usual.
                            return false;
                        }
                    }).into(imageView);
            imageLinear.addView(imageView);
        }

        // The list ends up expanded with the matching arrow, the same state the load_layout toggle
        // in onClick expects.
        imageLinear.setVisibility(View.VISIBLE);
        arrow.setImageResource(R.mipmap.ic_command_more_top);
    }

    private void requestBuyOrShare() {
        // The progress dialog shown here is dismissed in handleOperateResult on every result.
        progressHud.show();
        presenter.fetchCommonLink(operateType, goodsInfo, result -> handleOperateResult(result));
    }


    private void handleOperateResult(GoodsLinkRepository.RequestResult result) {
        progressHud.dismiss();
        // SUCCESS dispatches on operateType to open or share the link; FAILURE shows the message;
        // other statuses only dismiss the progress dialog.
        switch (result.status) {
            case SUCCESS:
                switch (operateType) {
                    case 1: // 购买
                        openLink((CommonLinkInfo) result.data);
                        break;
                    case 2: // 分享
                        shareLink((CommonLinkInfo) result.data);
                        break;
                }
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
            default:
                break;
        }
    }

    private void openLink(CommonLinkInfo data) {
        // The url from the fetched link info is opened through AppJumpHelper.open1688.
        AppJumpHelper.open1688(this, data.url);
    }

    private void shareLink(CommonLinkInfo data) {
        // Share info is built from the current goods and then given the fetched link data before
        // the share screen starts.
        ShareInfo shareInfo = ShareInfo.create(goodsInfo);
        shareInfo.setShareInfo(data);
        ShareGoodsActivity.start(this, shareInfo);
    }


    public void loadGoodsDetail() {
        // Called both by pull-to-refresh and by a login event.
        progressHud.show();
        presenter.fetchGoodsDetail(goodsInfo, result -> handleRefreshResult(result));
    }

    private void handleRefreshResult(GoodsLinkRepository.RequestResult result) {
        progressHud.dismiss();
        // finishRefresh runs on every result, including refreshes started by a login event rather
        // than a pull.
        mRefreshLayout.finishRefresh();

        switch (result.status) {
            case SUCCESS:
                GoodsInfo newGoodsInfo = (GoodsInfo) result.data;
                // The new goods replaces the old one before banner, header and gallery are
                // rebound, so all three show the same data.
                goodsInfo = newGoodsInfo;
                banner.setData(goodsInfo.commodityGallery, null);
                bindGoodsInfo();
                bindGallery();
                // Writing it back means later reads of the "DATA" extra get the refreshed goods.
                getIntent().putExtra("DATA", newGoodsInfo);
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
            default:
                break;
        }
    }

    /**
     * 加载推荐
     */
    private void loadRecommend() {
        // Requests similar goods by goods id and item source.
        Map<String, String> p = new TreeMap<>();
        p.put("goods_id", goodsInfo.commodityID);
        p.put("item_source", String.valueOf(goodsInfo.itemSource));
        ApiManager.getInstance().getGuessLikeGoods(p, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                if (result.meta.code == 200) {
                    // On code 200 with a non-empty shop_info, goodsList is replaced in place and
                    // the section is shown; an empty result leaves the previous list and
                    // visibility untouched.
                    if (!result.results.shop_info.isEmpty()) {
                        guessLikeLayout.setVisibility(View.VISIBLE);
                        goodsList.clear();
                        goodsList.addAll(result.results.shop_info);

                        // 通知刷新
                        headerAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    // 登录状态发生改变会走到这里
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        // Logging in refetches the detail so commission-based labels are rebound; logging out only
        // hides the share-earn row.
        if (event.loggedIn) { // 登录了，加载商品详情数据
            loadGoodsDetail();
        } else {
            shareGainLayout.setVisibility(View.GONE); // 未登录，隐藏分享赚数据
        }
    }

}
