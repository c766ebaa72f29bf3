/*
 * Shows the detail screen for one product handed over as the serializable "DATA" extra: a
 * RecyclerView whose single header holds the image banner, prices, coupon, commission badges and
 * an image gallery, with recommended goods rows below it. onCreate binds the views, then initData
 * fills the header from the extra, schedules a login prompt for logged-out users and loads a tip
 * banner whose entry is picked by the product's item source. Buy and share taps need a login; they
 * set actionType and ask GoodsLinkRepository for a link, and the reply is routed by actionType to
 * an external-app jump or the share screen. Pull-to-refresh and a login event both refetch the
 * product, replace goods and rebind every header view.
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
import com.app.bfb.goods.entities.GoodsDetailScrollMsgInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.XianYuLinkInfo;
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

import unnamed.AppJumpHelper;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.BigDecimalUtils;
import unnamed.ClipboardUtils;
import unnamed.CopyTitlePopup;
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
 * The activity is its own banner adapter and delegate, and its own click listener for views found
 * in the header as well as the ButterKnife-bound ones.
 */
public class XianYuGoodsDetailActivity extends BaseActivity implements View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    public GoodsInfo goods;
    /**
     * handleLinkResult reads this value when a link reply arrives to decide between opening and
     * sharing; the buy and share taps set it just before each request.
     */
    private int actionType; // 0-无操作 1-购买 2-分享

    /**
     * Wraps the recommended-goods adapter so the header view sits at position 0; data changes must
     * be notified through this wrapper, not the inner adapter.
     */
    private HeaderAndFooterWrapper<Object> headerWrapper;
    /**
     * Starts empty so openTipsUrl does nothing until loadScrollTips finds a matching entry with
     * non-empty tips.
     */
    private String tipsUrl = "";
    @BindView(R.id.fl_pdd_tips_hint)
    FrameLayout flPddTipsHint;
    @BindView(R.id.tv_pdd_tips_hint)
    TextView tvPddTipsHint;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.tv_buy)
    TextView mTvBuy;

    /**
     * Final list shared by reference with SeekAdapter, so it must be cleared and refilled in
     * place; reassigning it would detach the adapter from the data.
     */
    private final List<GoodsInfo> shopGoods = new ArrayList<>();
    /**
     * IsAddFlag is unboxed, so a null Boolean throws; pass true when context is not an Activity,
     * since starting an activity from such a context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, GoodsInfo commodityInfo, Boolean IsAddFlag, boolean deleteOperatePath) {
        Intent intent = new Intent(context, XianYuGoodsDetailActivity.class);
        intent.putExtra("DATA", commodityInfo);
        intent.putExtra("deleteOperatePath",deleteOperatePath);
        if(IsAddFlag)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without the product there is nothing to render, so the screen toasts and closes;
        // super.onCreate is still called on this path because the platform requires it before
        // onCreate returns.
        if (getIntent().getSerializableExtra("DATA") == null) {
            ToastHelper.showToast("获取商品信息失败，请重试");
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        // Applied before super.onCreate and setContentView so the window is transparent from the
        // first frame.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xian_yu_goods_detail);
        ButterKnife.bind(this);
        // Registration is needed for onLoginStateChange; it is balanced in onDestroy, and the
        // early-exit path above never registers.
        EventBus.getDefault().register(this);
        // initViews must come first: initData writes into header fields that only initViews
        // assigns.
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.iv_back, R.id.top_btn, R.id.v_home, R.id.v_share, R.id.tv_buy, R.id.fl_pdd_tips_hint, R.id.scl_sys_message_close})
    public void onClick(View v) {
        // load_layout and discount_coupon are not in the @OnClick list; they reach this switch
        // through setOnClickListener(this) in initViews because they live in the inflated header.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.top_btn:
                // 滚动到顶部
                mRecyclerView.stopScroll();
                LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                manager.scrollToPositionWithOffset(0,0);
                // Hidden at once; after that the scroll listener in initViews decides the button's
                // visibility again.
                mTopBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.v_home:
                // Subscribers receive an IntValueHolder carrying 0 before MainActivity is opened.
                EventBus.getDefault().post(new IntValueHolder(0));
                navigateTo(MainActivity.class);
                break;
            case R.id.load_layout:
                // Toggles the gallery: GONE becomes VISIBLE with the up arrow, anything else
                // becomes GONE with the down arrow, matching the state renderGallery leaves.
                if (imageLayout.getVisibility() == View.GONE) {
                    imageLayout.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.mipmap.ic_command_more_top);
                } else {
                    imageLayout.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.mipmap.ic_command_more_down);
                }
                break;
            case R.id.tv_buy:
                // Buy, the coupon card and share all follow the same pattern: logged-in users get
                // a link request tagged 1 (buy) or 2 (share), others are sent to
                // AppJumpHelper.preloadVerify.
                if (LoginChecker.isLoggedIn()) {
                    actionType = 1;
                    requestBuyOrShareLink();
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
            case R.id.discount_coupon:
                if (LoginChecker.isLoggedIn()) {
                    actionType = 1;
                    requestBuyOrShareLink();
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
            case R.id.v_share:
                if (LoginChecker.isLoggedIn()) {
                    actionType = 2;
                    requestBuyOrShareLink();
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
            case R.id.fl_pdd_tips_hint:
                if (LoginChecker.isLoggedIn()) {
                    openTipsUrl();
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
            // Closing the tip banner only hides it for this screen; it also requires a login
            // first.
            case R.id.scl_sys_message_close:
                if (LoginChecker.isLoggedIn()) {
                    flPddTipsHint.setVisibility(View.GONE);
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
            // Any other clicked id does nothing for logged-in users and only starts the login
            // check otherwise.
            default:
                if (!LoginChecker.isLoggedIn()) {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // The error() branch starts a second request for the same URL with the same placeholders,
        // so a failed image is tried once more before the placeholder stays.
        Glide.with(itemView)
                .load(model)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.img_holder_square)
                        .error(R.mipmap.img_holder_square))
                .error(Glide.with(itemView)
                        .load(model)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.img_holder_square)
                                .error(R.mipmap.img_holder_square)))
                .into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // 预览大图
        ImagePreview.getInstance()
                .setContext(this)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(position)
                .setImageList(goods.commodityGallery)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setFolderName("/shopmate".replace("/", ""))
                .setZoomTransitionDuration(500)
                .setEnableClickClose(true)
                .setEnableDragClose(true)
                .setShowCloseButton(false)
                .setShowDownButton(true)
                .setShowIndicator(true)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    @Override
                    public void onPermissionsRequest(boolean success) {
                        // Only a denied storage permission gets a toast explaining why the album
                        // permission is requested; a grant is silent.
                        if (!success) {
                            ToastHelper.showToast("相册权限使用说明:用于保存图片到相册");
                        }
                    }

                    @Override
                    public void onClick(View view, int position) {
                    }
                })
                // 开启预览
                .start();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // The top button's click handler casts the layout manager to LinearLayoutManager, so this
        // must stay a LinearLayoutManager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private final ScrollVisibilityHelper heightCache = new ScrollVisibilityHelper();
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step, letting the helper show or hide the top button from
                // the current scroll position.
                heightCache.updateVisibility(recyclerView,mTopBtn);
            }
        });
        // Inflated against the RecyclerView without attaching so it gets suitable layout params;
        // the header views below are looked up in headView because ButterKnife only bound the
        // activity layout.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_commodity_head, mRecyclerView, false);
        banner = headView.findViewById(R.id.banner);
        truthPrice = headView.findViewById(R.id.truth_price);
        originalPrice = headView.findViewById(R.id.original_price);
        discountText = headView.findViewById(R.id.tv_discount);
        statisticsText = headView.findViewById(R.id.statistics);
        couponLayout = headView.findViewById(R.id.discount_coupon);
        shareGainLayout = headView.findViewById(R.id.ll_share_gain);
        shareGainText = headView.findViewById(R.id.tv_share_gain);
        shareGainCompareText = headView.findViewById(R.id.tv_share_gain_compare);
        title = headView.findViewById(R.id.title);
        shopText = headView.findViewById(R.id.shop);
        favorablePrice = headView.findViewById(R.id.price_favorable);
        couponTime = headView.findViewById(R.id.coupon_time);
        loadLayout = headView.findViewById(R.id.load_layout);
        arrowImage = headView.findViewById(R.id.iv_arrow);
        imageLayout = headView.findViewById(R.id.imageLinear);
        guessLikeLayout = headView.findViewById(R.id.ll_guess_like);
        banner.setAdapter(this);
        banner.setDelegate(this);
        // 长按标题
        title.setOnLongClickListener(this::showCopyMenu);
        couponLayout.setOnClickListener(this);
        loadLayout.setOnClickListener(this);

        SeekAdapter seekAdapter = new SeekAdapter(this, shopGoods);
        seekAdapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
            @Override
            public void onItemOperate(int position, Object data) {
                onItemOperateGoods(position, (GoodsInfo) data);
            }

            @Override
            public void onItemClick(int position, Object data) {
                openItemGoods(position, (GoodsInfo) data);
            }

            public void openItemGoods(int position, GoodsInfo data) {
                // 点击推荐商品
                AppJumpHelper.openGoodsDetail(XianYuGoodsDetailActivity.this, data);
            }
            public void onItemOperateGoods(int position, GoodsInfo data) {
            }
        });
        headerWrapper = new HeaderAndFooterWrapper<>(seekAdapter);
        headerWrapper.addHeaderView(headView);
        mRecyclerView.setAdapter(headerWrapper);
        // Only pull-to-refresh is used; the recommended list is filled in one batch, not paged.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * Always returns true so the long press is consumed even when goods is null and no popup is
     * shown.
     */
    private boolean showCopyMenu(View anchorView) {
        if (goods != null) {
            new CopyTitlePopup(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads goods.commodityName when the copy is tapped, so a refresh in between
                    // copies the newer name.
                    ClipboardUtils.copyToClipboard(XianYuGoodsDetailActivity.this, goods.commodityName);
                }
            }).showAt(title);
        }
        return true;
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshGoods();
    }

    private void initData() {

        // Already checked non-null in onCreate; the banner, header text and gallery are then
        // filled in that order from this object.
        goods = (GoodsInfo) getIntent().getSerializableExtra("DATA");
        banner.setData(goods.commodityGallery, null);
        bindGoodsInfo();
        renderGallery();

        if(!LoginChecker.isLoggedIn()){//如果没登录显示登录弹框
            // Posted after 800 ms instead of at once, so the login prompt event goes out once this
            // screen has started showing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LoginRequiredEvent());
                }
            },800);
        }

        loadScrollTips();
    }

    // 加载提示信息
    private void loadScrollTips() {
        Map<String, String> param = new TreeMap<>();
        param.put("name", "goods_detail_scroll_tips");
        ApiManager.getInstance().getConfiguration(param, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                // Any exception, including malformed JSON from Gson, is caught and printed so a
                // bad config never reaches the UI thread's caller.
                try {
                    if (result.meta.code == 200) {
                        if (!TextUtils.isEmpty(result.results.goods_detail_scroll_tips)) {
                            GoodsDetailScrollMsgInfo scrollMsgInfo = new Gson().fromJson(result.results.goods_detail_scroll_tips, GoodsDetailScrollMsgInfo.class);
                            if (scrollMsgInfo != null && scrollMsgInfo.data != null && scrollMsgInfo.data.size() > 0) {
                                // 根据平台判断
                                for (int i = 0; i < scrollMsgInfo.data.size(); i++) {
                                    GoodsDetailScrollMsgInfo.GoodsDetailScrollItemMsgInfo itemMsgInfo = scrollMsgInfo.data.get(i);
                                    // platform is compared with == against itemSource; only the
                                    // first match with non-empty tips is used, because of the
                                    // break below.
                                    if (itemMsgInfo != null && itemMsgInfo.platform == goods.itemSource) {
                                        // 找到了对应的平台信息
                                        if (itemMsgInfo.info != null && !TextUtils.isEmpty(itemMsgInfo.info.tips)) {
                                            // 显示提示信息
                                            tipsUrl = itemMsgInfo.info.url;
                                            flPddTipsHint.setVisibility(View.VISIBLE);
                                            tvPddTipsHint.setText(itemMsgInfo.info.tips);
                                            // Posted to the text view's queue so focus is
                                            // requested after the new text has been laid out.
                                            tvPddTipsHint.post(this::focusTips);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // An empty config value or a non-200 code hides the banner; a parsed
                            // list with no matching platform leaves its visibility as it was.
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

    // 打开提示信息链接
    private void openTipsUrl() {
        if (!TextUtils.isEmpty(tipsUrl)) {
            // The stored URL goes through UriParser.appendAppVersionIfQuery before it is opened in
            // the in-app web view.
            String url = UriParser.appendAppVersionIfQuery(tipsUrl);
            WebViewActivity.open(this, url);
        }
    }

    /**
     * Fills every header text from goods; any exception is caught and printed, which leaves the
     * views after the failing step unchanged for that pass.
     */
    private void bindGoodsInfo() {
        try {
            // 折扣价
            String price = BigDecimalUtils.isZero(goods.assembleGroupPrice) ?
                    BigDecimalUtils.formatMoney(String.valueOf(goods.getUseCouponPrice())) :
                    BigDecimalUtils.formatMoney(String.valueOf(goods.assembleGroupPrice));
            SpannableString ss = ShopSpanFactory.createSizedText(16, String.format(getString(R.string.Rmb), price));
            truthPrice.setText(ss);
            // 原价
            String originPrice = BigDecimalUtils.formatMoney(String.valueOf(goods.originalPrice));
            // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
            // strike-through.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            originalPrice.setText(String.format(getString(R.string.Rmb), originPrice));
            // The struck-through original price only makes sense next to a discount, so it is
            // hidden when couponPrice is zero.
            if (BigDecimalUtils.isZero(goods.couponPrice)) {
                originalPrice.setVisibility(View.GONE);
            } else {
                originalPrice.setVisibility(View.VISIBLE);
            }
            // 商品名称
            title.setText(ShopSpanFactory.createIconText(goods.commodityName, goods.itemSource, goods.isTMall(),2));

            // 购买价格
            String used = BigDecimalUtils.formatMoney(String.valueOf(goods.couponPrice));
            SpannableString rmb = ShopSpanFactory.createSizedText(15, String.format(getString(R.string.Rmb), used));
            favorablePrice.setText(rmb);
            // 销量
            if (!TextUtils.isEmpty(goods.saleVolume) && BigDecimalUtils.compareDecimal(goods.saleVolume,"0")>0) {
                statisticsText.setVisibility(View.VISIBLE);
                String sale = String.valueOf(BigDecimalUtils.formatWan(goods.saleVolume, 2));
                sale = BigDecimalUtils.stripTrailingZeros(sale);// 防止小数点后无用的0
                statisticsText.setText(String.format(getString(R.string.statistics), sale));
            } else {
                statisticsText.setVisibility(View.GONE);
            }
            // 店铺
            if (!TextUtils.isEmpty(goods.shopName)) {
                shopText.setText(goods.shopName);
                shopText.setVisibility(View.VISIBLE);
            } else {
                shopText.setVisibility(View.GONE);
            }
            // 优惠卷
            if (BigDecimalUtils.isZero(goods.couponPrice)) {
                couponLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.VISIBLE);
                // Without both coupon dates the date line is made INVISIBLE (keeping its space)
                // and the coupon amount is re-centred vertically in the card with a 0.47 bias.
                if (TextUtils.isEmpty(goods.couponStartTime) || TextUtils.isEmpty(goods.couponEndTime)) {
                    couponTime.setVisibility(View.INVISIBLE);
                    ConstraintSet constraintSet = new ConstraintSet();
                    // The set is cloned from the live layout so only the price_favorable
                    // constraints change when it is applied.
                    constraintSet.clone(couponLayout);
                    constraintSet.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                    constraintSet.setVerticalBias(R.id.price_favorable, (float) 0.47);
                    constraintSet.applyTo(couponLayout);
                } else {
                    couponTime.setVisibility(View.VISIBLE);
                    couponTime.setText(String.format("使用期限：%s-%s", goods.couponStartTime, goods.couponEndTime));
                }
            }
            // With no coupon and no commission the button reads plain buy; otherwise it shows a
            // savings amount over the buy label.
            if (BigDecimalUtils.isZero(goods.couponPrice) && BigDecimalUtils.isZero(goods.getCommission())) {
                mTvBuy.setText(getString(R.string.app_Buy));
            } else {
                String gottenPrice = "";
                // Logged-in users with a commission see coupon plus commission: couponPrice 5 and
                // commission 1.5 give "6.5" before formatMoney; logged-out users see only the
                // coupon.
                if (LoginChecker.isLoggedIn() && !BigDecimalUtils.isZero(goods.getCommission())) {
                    gottenPrice = String.valueOf(goods.couponPrice + goods.getCommission());
                } else {
                    gottenPrice = String.valueOf(goods.couponPrice);
                }
                SpanUtils.with(mTvBuy)
                        .append("省").setFontSize(16, true)
                        .append("¥").setFontSize(12, true)
                        .append(BigDecimalUtils.formatMoney(gottenPrice)).setFontSize(16, true)
                        .append("\n")
                        .append(getString(R.string.app_Buy))
                        .create();
            }

            // 赚
            if (LoginChecker.isLoggedIn() && (!BigDecimalUtils.isZero(goods.getCommission()) || goods.isCompare)) {
                shareGainLayout.setVisibility(View.VISIBLE);
                if (!BigDecimalUtils.isZero(goods.getCommission())) {
                    shareGainText.setVisibility(View.VISIBLE);
                    String formatCommissionText = BigDecimalUtils.formatMoney(String.valueOf(goods.getCommission()));
                    shareGainText.setText(String.format(getString(R.string.share_gain2), formatCommissionText));
                } else {
                    shareGainText.setVisibility(View.GONE);
                }
                if (goods.isCompare) {
                    shareGainCompareText.setVisibility(View.VISIBLE);
                } else {
                    shareGainCompareText.setVisibility(View.GONE);
                }

                // With both badges showing they share one pill: radii pairs run top-left,
                // top-right, bottom-right, bottom-left, so the first badge rounds only its left
                // corners and the second only its right.
                if (shareGainText.getVisibility() == View.VISIBLE && shareGainCompareText.getVisibility() == View.VISIBLE) {
                    final int HALF_RADIUS = SizeUtils.dp2px(2);

                    GradientDrawable compGradientDrawable = new GradientDrawable();
                    compGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    // Passing the same colour twice makes this gradient a solid fill.
                    compGradientDrawable.setColors(new int[]{
                            getResources().getColor(R.color._FFEDED),
                            getResources().getColor(R.color._FFEDED)});
                    compGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    compGradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    compGradientDrawable.setCornerRadii(new float[]{HALF_RADIUS, HALF_RADIUS, 0, 0, 0, 0, HALF_RADIUS, HALF_RADIUS});
                    shareGainText.setBackground(compGradientDrawable);

                    GradientDrawable compGradient2Drawable = new GradientDrawable();
                    compGradient2Drawable.setShape(GradientDrawable.RECTANGLE);
                    compGradient2Drawable.setColors(new int[]{
                            getResources().getColor(R.color._7F03FD),
                            getResources().getColor(R.color._6434FF)});
                    compGradient2Drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    compGradient2Drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    compGradient2Drawable.setCornerRadii(new float[]{0, 0, HALF_RADIUS, HALF_RADIUS, HALF_RADIUS, HALF_RADIUS, 0, 0});
                    shareGainCompareText.setBackground(compGradient2Drawable);

                } else {
                    // With a single badge showing, each drawable rounds all four corners with the
                    // same 2dp radius.
                    final int HALF_RADIUS = SizeUtils.dp2px(2);

                    GradientDrawable compGradientDrawable = new GradientDrawable();
                    compGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    compGradientDrawable.setColors(new int[]{
                            getResources().getColor(R.color._FFEDED),
                            getResources().getColor(R.color._FFEDED)});
                    compGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    compGradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    compGradientDrawable.setCornerRadius(HALF_RADIUS);
                    shareGainText.setBackground(compGradientDrawable);

                    GradientDrawable compGradient2Drawable = new GradientDrawable();
                    compGradient2Drawable.setShape(GradientDrawable.RECTANGLE);
                    compGradient2Drawable.setColors(new int[]{
                            getResources().getColor(R.color._7F03FD),
                            getResources().getColor(R.color._6434FF)});
                    compGradient2Drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    compGradient2Drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    compGradient2Drawable.setCornerRadius(HALF_RADIUS);
                    shareGainCompareText.setBackground(compGradient2Drawable);
                }
            } else {
                shareGainLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the expanded gallery from scratch on every call, so repeated binds after a refresh
     * do not stack old images.
     */
    private void renderGallery() {
        if (imageLayout.getChildCount() > 0) {
            imageLayout.removeAllViews();
        }
        for (int i = 0; i < goods.commodityGallery.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageView.setAdjustViewBounds(true);
            String uri = goods.commodityGallery.get(i);
            Glide.with(imageView)
                    .load(uri)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square)
                            .error(R.mipmap.img_holder_square))
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // A failed image's view is removed entirely; returning true tells
                            // Glide the failure is handled, so the error placeholder is not shown.
                            imageLayout.removeView(imageView);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            return checkResource((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        private boolean checkResource(Drawable resource, Object model, Target<Drawable> target,
                                                      DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded drawable on the view as
                            // usual.
                            return false;
                        }
                    })
                    .into(imageView);
            imageLayout.addView(imageView);
        }
        // The gallery always ends expanded with the up arrow, the same state the load_layout
        // toggle treats as open.
        imageLayout.setVisibility(View.VISIBLE);
        arrowImage.setImageResource(R.mipmap.ic_command_more_top);
    }

    // === 分享与购买 =============================================================================

    private void requestBuyOrShareLink() {
        // The progress dialog stays until handleLinkResult dismisses it, which happens on both
        // success and failure.
        progressHud.show();
        loader.fetchXianYuLink(actionType, goods, this::handleLinkResult);
    }

    // 处理分享购买物料后续逻辑
    private void handleLinkResult(GoodsLinkRepository.RequestResult result) {
        progressHud.dismiss();
        // Success is routed by actionType: 1 opens the link, 2 shares it; any other value only
        // dismisses the dialog.
        switch (result.status) {
            case SUCCESS:
                switch (actionType) {
                    case 1:
                        openLink((XianYuLinkInfo) result.data);
                        break;
                    case 2:
                        shareLink((XianYuLinkInfo) result.data);
                        break;
                }
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    // 打开链接
    private void openLink(XianYuLinkInfo commodityInfo) {
        // The link from the reply's url is handed to AppJumpHelper.openXianyu with this activity
        // as the context.
        AppJumpHelper.openXianyu(this, commodityInfo.url);
    }

    // 分享链接
    private void shareLink(XianYuLinkInfo commodityInfo) {
        // The share payload starts from the current goods and is then given the fetched link
        // before the share screen opens.
        ShareInfo shareInfo = ShareInfo.create(goods);
        shareInfo.setShareInfo(commodityInfo);
        ShareGoodsActivity.start(this, shareInfo);
    }

    // === 商品刷新 ===============================================================================

    private final GoodsLinkRepository loader = new GoodsLinkRepository();

    /**
     * Called from pull-to-refresh and from a login event; each call shows the progress dialog that
     * handleGoodsResult dismisses.
     */
    public void refreshGoods() {
        progressHud.show();
        loader.fetchGoodsDetail(goods, this::handleGoodsResult);
    }

    private void handleGoodsResult(GoodsLinkRepository.RequestResult result) {
        progressHud.dismiss();
        // Ends the pull-to-refresh animation for both outcomes, and is also called when the
        // refresh came from a login event.
        mRefreshLayout.finishRefresh();
        switch (result.status) {
            case SUCCESS:
                // The refreshed object replaces goods, then the banner, header text and gallery
                // are rebound in the same order as initData.
                goods = (GoodsInfo) result.data;
                banner.setData(goods.commodityGallery, null);
                bindGoodsInfo();
                renderGallery();
                // Keeps the intent's DATA in step with the refreshed goods for later getIntent
                // reads.
                getIntent().putExtra("DATA", goods);
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    /**
     * Requests recommended goods by product id and item source; on code 200 with a non-empty
     * shop_info list it shows the section and replaces shopGoods in place.
     */
    private void loadShopGoods() {
        Map<String, String> param = new TreeMap<>();
        param.put("goods_id", goods.commodityID);
        param.put("item_source", String.valueOf(goods.itemSource));
        ApiManager.getInstance().getGuessLikeGoods(param, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                if (result.meta.code == 200) {
                    if (!result.results.shop_info.isEmpty()) {
                        guessLikeLayout.setVisibility(View.VISIBLE);
                        shopGoods.clear();
                        shopGoods.addAll(result.results.shop_info);
                        // Notified through the wrapper so the header offset is respected.
                        headerWrapper.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    // == 登录状态变更 =============================================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        // Logging in refetches the product so commission-based views are bound again; logging out
        // just hides the earnings block without a refetch.
        if (event.loggedIn) {
            // 需要刷新
            refreshGoods();
        } else {
            shareGainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Header views taken from layout_commodity_head in initViews; they stay null until then, so
     * nothing may touch them before onCreate binds them.
     */
    BGABanner banner;
    TextView truthPrice;
    TextView originalPrice;
    TextView discountText;
    TextView statisticsText;
    ConstraintLayout couponLayout;
    LinearLayout shareGainLayout;
    TextView shareGainText,shareGainCompareText;
    TextView title;
    TextView shopText;
    TextView favorablePrice;
    TextView couponTime;
    LinearLayout loadLayout;
    ImageView arrowImage;
    LinearLayout imageLayout;
    View guessLikeLayout;
}
