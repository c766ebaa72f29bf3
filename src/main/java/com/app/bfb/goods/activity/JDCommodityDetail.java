/*
 * Shows a JD product detail screen as a RecyclerView whose single header holds the banner, prices,
 * coupon block, share-gain badges and an expandable strip of description images, followed by
 * recommended goods. onCreate checks the "DATA" extra, binds views and registers with EventBus,
 * then runs initViews before loadData, because loadData writes into header views that initViews
 * looks up. loadData starts separate network calls for detail images, recommendations and scroll
 * tips, and each callback updates its own views. Pull-to-refresh and login events re-fetch the
 * product through GoodsLinkRepository and rebind it. Buy and share taps are gated by login and
 * share the actionType field with the result handlers, while the loadFlags bitmask ties image
 * loading to the expand arrow and the progress dialog.
 */
package com.app.bfb.goods.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.GoodsDetailScrollMsgInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.JDCommodityDetailImgInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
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
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.BigDecimalUtils;
import unnamed.ClipboardUtils;
import unnamed.CopyTitlePopup;
import unnamed.CustomActivityManager;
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
 * 京东商品详情
 */
public class JDCommodityDetail extends BaseActivity implements View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    /**
     * Bits of loadFlags, combined with | and tested with &. REFRESHING (1) means a detail-image
     * request is in flight, SHOW_DIALOG (2) means the user is waiting on the progress dialog, and
     * EXPAND_IMAGES (4) means the images should be opened once they load.
     */
    public static final int FLAG_REFRESHING = 1;
    public static final int FLAG_SHOW_DIALOG = 1 << 1;
    public static final int FLAG_EXPAND_IMAGES = 1 << 2;

    /**
     * Current product, read from the "DATA" extra in loadData and replaced by handleDetailResult
     * after a successful refresh. Every request and every bind reads it, so it must be set before
     * any of them run.
     */
    public GoodsInfo goodsInfo;
    /**
     * 1 for buy or coupon, 2 for share. onClick sets it before requestAction, and
     * handleActionResult and handleBuyResult read it when the reply arrives to decide between
     * opening JD and opening the share screen.
     */
    private int actionType;
    private HeaderAndFooterWrapper headerAdapter;
    /**
     * Starts empty so openTipsUrl does nothing until loadScrollTips finds a tip for this platform
     * and stores its url here.
     */
    private String tipsUrl = "";

    @BindView(R.id.fl_pdd_tips_hint)
    FrameLayout flPddTipsHint;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.top_btn)
    ImageView mTopBtn;

    /**
     * Header views, filled by findViewById on the inflated header in initViews, not by
     * ButterKnife, because the header is not part of the activity layout. They are null until
     * initViews runs.
     */
    BGABanner banner;
    TextView title;
    TextView priceFavorable;
    ConstraintLayout discountCoupon;
    LinearLayout shareGainLayout;
    TextView tvShareGain;
    TextView tvShareGainCompare;
    TextView truthPrice;
    TextView couponTime;
    TextView originalPrice;
    TextView statistics;
    TextView shop;
    LinearLayout loadLayout;
    ImageView arrowIcon;
    LinearLayout imageLinear;
    View guessLikeLayout;

    @BindView(R.id.tv_buy)
    TextView tvBuy;

    @BindView(R.id.tv_pdd_tips_hint)
    TextView tvPddTipsHint;

    /**
     * Backing list handed to SeekAdapter in initViews. loadRecommend refills this same object in
     * place, then notifies the wrapper adapter.
     */
    private List<GoodsInfo> recommendGoods = new ArrayList<>();

    /**
     * Worked example: tapping the arrow with no images loaded sets 2|4 = 6, and loadDetailImages
     * then adds 1 to make 7. A successful load dismisses the dialog, expands the images and resets
     * the value to 0.
     */
    private int loadFlags; //1：正在加载详情图片，2：显示loading，4：展开图片详情
    /**
     * Fetches the coupon link, the item link and the refreshed product detail, each answering
     * through a callback to one of the handle…Result methods.
     */
    private final GoodsLinkRepository presenter = new GoodsLinkRepository();

    /**
     * 跳转
     */
    public static void start(Context context, GoodsInfo goodsInfo, boolean isClearTop, boolean isDeleteOperatePath) {
        // The product travels as a Serializable extra under "DATA", which onCreate and loadData
        // read back. isClearTop only adds FLAG_ACTIVITY_NEW_TASK; the deleteOperatePath extra is
        // not read in this class.
        Intent intent = new Intent(context, JDCommodityDetail.class);
        intent.putExtra("DATA", goodsInfo);
        intent.putExtra("deleteOperatePath", isDeleteOperatePath);
        if (isClearTop) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Without product data the activity toasts and finishes at once. The rest of setup is skipped,
     * so EventBus registration and view binding never happen on that path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //数据为空就关闭自己
        if (getIntent().getSerializableExtra("DATA") == null) {
            ToastHelper.showToast("获取商品信息失败，请重试");
            finish();
            // super.onCreate must still run even though the activity is finishing, because Android
            // requires it from every onCreate.
            super.onCreate(savedInstanceState);
            return;
        }

        // Applied before super.onCreate and setContentView so the window is transparent before the
        // layout is attached.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        ButterKnife.bind(this);
        // Needed for onLoginStateChange. It is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // Order matters: initViews creates the header views and adapters that loadData fills and
        // notifies.
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no login event reaches the views of a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.v_share, R.id.v_home, R.id.top_btn, R.id.tv_buy, R.id.scl_sys_message_close, R.id.fl_pdd_tips_hint})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: //返回
                finish();
                return;
            case R.id.v_home: // 首页
                // Posts the value 0 on EventBus before navigating to MainActivity, so any
                // subscriber there can react to it.
                EventBus.getDefault().post(new IntValueHolder(0));
                navigateTo(MainActivity.class);
                return;
            case R.id.load_layout: //展开/关闭图片
                // The arrow toggles the image strip. It only expands at once when images are
                // already present; otherwise it asks for a load and lets the load callback do the
                // expanding.
                if (imageLinear.getVisibility() == View.GONE) {
                    if (imageLinear.getChildCount() > 0) {
                        imageLinear.setVisibility(View.VISIBLE);
                        arrowIcon.setImageResource(R.mipmap.ic_command_more_top);
                    } else { //加载商品详情图片
                        // SHOW_DIALOG and EXPAND_IMAGES are set first so that an in-flight load or
                        // the new one shows and dismisses the dialog and opens the strip.
                        loadFlags |= FLAG_SHOW_DIALOG;
                        loadFlags |= FLAG_EXPAND_IMAGES;
                        // If a load is already running (bit 1), only the dialog is shown and no
                        // second request is sent. The running request reads the newly set bits
                        // when it completes.
                        if ((loadFlags & FLAG_REFRESHING) != 0) {
                            progressHud.show();
                        } else {
                            loadDetailImages();
                        }
                    }
                } else {
                    imageLinear.setVisibility(View.GONE);
                    arrowIcon.setImageResource(R.mipmap.ic_command_more_down);
                }
                return;
            case R.id.top_btn: //返回顶部
                // stopScroll halts any fling first, so the jump to position 0 is not overridden by
                // remaining scroll momentum. The button is hidden until the scroll listener shows
                // it again.
                mRecyclerView.stopScroll();
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                mTopBtn.setVisibility(View.INVISIBLE);
                return;
            case R.id.fl_pdd_tips_hint:
            case R.id.scl_sys_message_close:
            case R.id.discount_coupon: //优惠券
            case R.id.v_share: //分享
            case R.id.tv_buy:  //购买
                // Every action in this group, including opening or closing the tip bar, requires
                // login. A logged-out user is sent to AppJumpHelper.preloadVerify instead.
                if (LoginChecker.isLoggedIn()) {
                    switch (view.getId()) {
                        case R.id.fl_pdd_tips_hint:
                            openTipsUrl();
                            break;
                        case R.id.scl_sys_message_close:
                            flPddTipsHint.setVisibility(View.GONE);
                            break;
                        case R.id.discount_coupon:
                        case R.id.tv_buy:
                            EventTracker.trackEventWithParam("Goods-Details-Ticket", "Goods-Type", "JD");
                            // actionType is stored before the request because the asynchronous
                            // result handlers read it to decide what to do with the returned link.
                            actionType = 1;
                            requestAction();
                            break;
                        case R.id.v_share:
                            EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "JD");
                            actionType = 2;
                            requestAction();
                            break;
                    }
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                return;
        }
    }

    /**
     * The .error() branch is a second request for the same model, so a failed banner image is
     * loaded once more before the placeholder stays.
     */
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        Glide.with(itemView).load(model)
                .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                .error(
                        Glide.with(itemView).load(model)
                                .apply(
                                        new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square)
                                )
                )
                .into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
        // Opens a full-screen viewer over the whole commodityGallery, starting at the tapped
        // banner position, with download enabled. Only a refused storage permission produces a
        // toast.
        ImagePreview.getInstance().setContext(this).setIndex(position).setImageList(goodsInfo.commodityGallery)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setFolderName("/aikebao".replace("/", ""))
                .setZoomTransitionDuration(500).setEnableClickClose(true).setEnableDragClose(true)
                .setShowCloseButton(false).setShowDownButton(true).setShowIndicator(true)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    @Override
                    public void onClick(View view, int position) {
                    }

                    @Override
                    public void onPermissionsRequest(boolean isRequestSuccess) {
                        if (!isRequestSuccess) {
                            ToastHelper.showToast("相册权限使用说明:" + "用于保存图片到相册");
                        }
                    }
                })
                .start();
    }


    /**
     * Builds the list: a linear layout, a scroll listener for the back-to-top button, one inflated
     * header and the recommendation adapter wrapped so the header sits above the goods.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final ScrollVisibilityHelper helper = new ScrollVisibilityHelper();
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // ScrollVisibilityHelper decides from the list's scroll state whether mTopBtn is
                // shown. It runs on every scroll event.
                helper.updateVisibility(recyclerView, mTopBtn);
            }
        });

        // Inflated with the RecyclerView as parent but not attached, so it gets RecyclerView
        // layout params while HeaderAndFooterWrapper adds it as a header.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_commodity_head, mRecyclerView, false);
        banner = headView.findViewById(R.id.banner);
        truthPrice = headView.findViewById(R.id.truth_price);
        originalPrice = headView.findViewById(R.id.original_price);
        statistics = headView.findViewById(R.id.statistics);
        discountCoupon = headView.findViewById(R.id.discount_coupon);
        shareGainLayout = headView.findViewById(R.id.ll_share_gain);
        tvShareGain = headView.findViewById(R.id.tv_share_gain);
        tvShareGainCompare = headView.findViewById(R.id.tv_share_gain_compare);
        title = headView.findViewById(R.id.title);
        shop = headView.findViewById(R.id.shop);
        priceFavorable = headView.findViewById(R.id.price_favorable);
        couponTime = headView.findViewById(R.id.coupon_time);
        loadLayout = headView.findViewById(R.id.load_layout);
        arrowIcon = headView.findViewById(R.id.iv_arrow);
        imageLinear = headView.findViewById(R.id.imageLinear);
        guessLikeLayout = headView.findViewById(R.id.ll_guess_like);

        banner.setAdapter(this);
        banner.setDelegate(this);
        // Long-pressing the title offers a popup that copies the product name to the clipboard. It
        // returns true to consume the press even when goodsInfo is still null.
        title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (goodsInfo != null) {
                    new CopyTitlePopup(JDCommodityDetail.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardUtils.copyToClipboard(JDCommodityDetail.this, goodsInfo.commodityName);
                        }
                    }).showAt(title);
                }
                return true;
            }
        });
        // Both header views route into onClick, which switches on their ids like the
        // ButterKnife-bound views.
        discountCoupon.setOnClickListener(this);
        loadLayout.setOnClickListener(this);

        SeekAdapter goodsAdapter = new SeekAdapter(this, recommendGoods);
        // Clicking a recommended item opens its detail through AppJumpHelper and logs an event.
        // onItemOperate is passed to an empty method, so operate actions do nothing here.
        goodsAdapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
            @Override
            public void onItemOperate(int position, Object obj) {
                GoodsInfo goodsInfo = (GoodsInfo) obj;
                onItemOperateGoods(position, goodsInfo);
            }
            @Override
            public void onItemClick(int position, Object obj) {
                GoodsInfo goodsInfo = (GoodsInfo) obj;
                openRecommendGoods(position, goodsInfo);
            }

            public void onItemOperateGoods(int position, GoodsInfo goodsInfo) {
            }
            public void openRecommendGoods(int position, GoodsInfo goodsInfo) {
                AppJumpHelper.openGoodsDetail(JDCommodityDetail.this, goodsInfo);
                EventTracker.trackEventWithParam("Goods_Details_Recommend", "Goods-Type", "JD");
            }
        });

        // The wrapper holds the header, so loadRecommend must notify headerAdapter rather than
        // goodsAdapter for its positions to update.
        headerAdapter = new HeaderAndFooterWrapper(goodsAdapter);
        headerAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(headerAdapter);

        mRefreshLayout.setEnableLoadMore(false);
        // A refresh reloads three things at once: the detail (which calls finishRefresh when it
        // returns), the description images with expansion requested, and the recommendations. No
        // dialog bit is set, so image failures stay silent.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestGoodsDetail();
                loadFlags |= FLAG_EXPAND_IMAGES;
                loadDetailImages();
                loadRecommend();
            }
        });
    }

    private void loadData() {
        // Read again from the intent; onCreate has already checked it is non-null, so the
        // dereferences below do not receive null here.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("DATA");

        // The banner gets the gallery URLs from the intent data straight away; a refresh replaces
        // them in handleDetailResult.
        banner.setData(goodsInfo.commodityGallery, null);

        bindGoodsInfo();
        EventTracker.trackEventWithParam("Goods-Details", "Goods-Type", "JD"); //埋点
        // The first image load requests expansion without the dialog bit, so the images open on
        // their own when they arrive and failures are not toasted.
        loadFlags |= FLAG_EXPAND_IMAGES;
        loadDetailImages();
        loadRecommend();

        // A logged-out visitor gets a LoginRequiredEvent 800 ms after the screen opens, sent from
        // a Handler on the main looper.
        if (!LoginChecker.isLoggedIn()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LoginRequiredEvent());
                }
            }, 800);
        }
        // Runs last; the tip bar stays as laid out until the config reply arrives.
        this.loadScrollTips();
    }

    /**
     * 获取商品详情滚动提示信息
     */
    private void loadScrollTips() {
        // Asks the configuration API for the "goods_detail_scroll_tips" entry. Its value is a JSON
        // string that Gson parses into per-platform tips.
        Map<String, String> map = new TreeMap<>();
        map.put("name", "goods_detail_scroll_tips");
        ApiManager.getInstance().getConfiguration(map, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> entity) {
                try {
                    // When the entry is empty or the code is not 200, the bar is hidden. When the
                    // JSON parses but no entry matches, the bar keeps its current visibility.
                    if (entity.meta.code == 200) {
                        if (!TextUtils.isEmpty(entity.results.goods_detail_scroll_tips)) {
                            GoodsDetailScrollMsgInfo messageInfo = new Gson().fromJson(entity.results.goods_detail_scroll_tips, GoodsDetailScrollMsgInfo.class);
                            if (messageInfo != null && messageInfo.data != null && messageInfo.data.size() > 0) {
                                for (int i = 0, msize = messageInfo.data.size(); i < msize; i++) {
                                    GoodsDetailScrollMsgInfo.GoodsDetailScrollItemMsgInfo info = messageInfo.data.get(i);
                                    // An entry matches only if its platform equals
                                    // goodsInfo.itemSource and it has non-empty tips text. The
                                    // first match wins and the loop stops.
                                    if (info != null && info.platform == goodsInfo.itemSource &&
                                            info.info != null && !TextUtils.isEmpty(info.info.tips)) {
                                        // Saved for openTipsUrl, which opens it in WebViewActivity
                                        // after a tap on the bar.
                                        tipsUrl = info.info.url;
                                        flPddTipsHint.setVisibility(View.VISIBLE);
                                        tvPddTipsHint.setText(info.info.tips);
                                        // requestFocus is posted to the view's queue so it runs
                                        // after the visibility and text changes above are
                                        // processed.
                                        tvPddTipsHint.post(()->{
                                            this.focusTipsHint();
                                        });
                                        break;
                                    }
                                }
                            }
                        } else {
                            flPddTipsHint.setVisibility(View.GONE);
                        }
                    } else flPddTipsHint.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            private void focusTipsHint() {
                tvPddTipsHint.requestFocus();
            }
            @Override
            public void onFailure(String error) {}
        });
    }

    /**
     * Nothing happens while tipsUrl is empty. UriParser.appendAppVersionIfQuery receives the
     * stored url before WebViewActivity opens it.
     */
    private void openTipsUrl() {
        if (!TextUtils.isEmpty(tipsUrl))
            WebViewActivity.open(this, UriParser.appendAppVersionIfQuery(tipsUrl));
    }


    /**
     * Fills every header text and visibility from goodsInfo; it runs again after each successful
     * refresh. A failure part way is caught and printed, which leaves the views bound before the
     * throw updated and the rest unchanged.
     */
    private void bindGoodsInfo() {
        try {
            //最新价格
            String money;
            // The headline price is assembleGroupPrice whenever it is non-zero; otherwise it is
            // getUseCouponPrice.
            if (BigDecimalUtils.isZero(goodsInfo.assembleGroupPrice)) { //没有拼团领取优惠价格
                money = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getUseCouponPrice()));
            } else { //有拼团优惠价格
                money = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.assembleGroupPrice));
            }
            SpannableString text = ShopSpanFactory.createSizedText(16, String.format(this.getString(R.string.Rmb), money));
            truthPrice.setText(text);

            //原价格
            money = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.originalPrice));
            // getPaint().setFlags replaces the paint's flag set, so anti-aliasing is passed again
            // together with strike-through.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  //删除线+抗锯齿
            originalPrice.setText(String.format(this.getString(R.string.Rmb), money));
            // The struck-through original price only appears when there is a coupon, since with a
            // zero couponPrice it would equal the headline price.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) //没有优惠价
                originalPrice.setVisibility(View.GONE);
            else
                originalPrice.setVisibility(View.VISIBLE);

            //设置标题
            title.setText(ShopSpanFactory.createIconText(goodsInfo.commodityName, goodsInfo.itemSource, goodsInfo.isTMall(), 2));

            //优惠券价格
            money = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.couponPrice));
            text = ShopSpanFactory.createSizedText(15, String.format(this.getString(R.string.Rmb), money));
            priceFavorable.setText(text);

            // Sales are shown only when saleVolume is non-empty and greater than "0", which skips
            // both missing and zero counts.
            boolean result = !TextUtils.isEmpty(goodsInfo.saleVolume) && BigDecimalUtils.compareDecimal(goodsInfo.saleVolume, "0") > 0;
            if (result) { // 显示销售量
                statistics.setVisibility(View.VISIBLE);
                String count = BigDecimalUtils.stripTrailingZeros(String.valueOf(BigDecimalUtils.formatWan(goodsInfo.saleVolume, 2)));
                statistics.setText(String.format(this.getString(R.string.statistics), count));
            } else {
                statistics.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(goodsInfo.shopName)) {   // 商店名称
                shop.setText(goodsInfo.shopName);
                shop.setVisibility(View.VISIBLE);
            } else {
                shop.setVisibility(View.GONE);
            }

            // 券生效日期
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                discountCoupon.setVisibility(View.GONE);
            } else {
                discountCoupon.setVisibility(View.VISIBLE);
                // With both coupon dates present, the validity line is filled in; otherwise it
                // becomes INVISIBLE and the constraint change below recentres the coupon amount.
                if (!TextUtils.isEmpty(goodsInfo.couponStartTime) && !TextUtils.isEmpty(goodsInfo.couponEndTime)) {
                    couponTime.setVisibility(View.VISIBLE);
                    String format = String.format("使用期限：%s-%s", goodsInfo.couponStartTime, goodsInfo.couponEndTime);
                    couponTime.setText(format);
                } else {
                    couponTime.setVisibility(View.INVISIBLE);

                    // Cloned from discountCoupon's current constraints, then price_favorable is
                    // centred vertically in the parent with bias 0.47, a little above the middle,
                    // and the set is applied back.
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(discountCoupon);
                    constraintSet.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                    constraintSet.setVerticalBias(R.id.price_favorable, 0.47f);
                    constraintSet.applyTo(discountCoupon);
                }
            }

            //赚
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice) && BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                // Plain buy label when both coupon and commission are zero. Otherwise the button
                // shows the saving on one line and the buy label on the next.
                tvBuy.setText(getString(R.string.app_Buy));
            } else {
                String plusCommission;
                // Commission counts toward the saving only for logged-in users with a non-zero
                // commission. Example: coupon 5 and commission 1.2 give 6.2, while logged out the
                // button shows 5.
                if (LoginChecker.isLoggedIn() && !BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                    plusCommission = String.valueOf(goodsInfo.couponPrice + goodsInfo.getCommission());
                } else {
                    plusCommission = String.valueOf(goodsInfo.couponPrice);
                }
                SpanUtils.with(tvBuy)
                        .append("省").setFontSize(16, true)
                        .append("¥").setFontSize(12, true)
                        .append(BigDecimalUtils.formatMoney(plusCommission)).setFontSize(16, true)
                        .append("\n")
                        .append(getString(R.string.app_Buy)).create();
            }

            //赚 / 比价
            if (!LoginChecker.isLoggedIn() || (BigDecimalUtils.isZero(goodsInfo.getCommission()) && !goodsInfo.isCompare)) {
                // Hidden when logged out, or when there is neither a commission nor a price
                // comparison.
                shareGainLayout.setVisibility(View.GONE);
            } else {
                shareGainLayout.setVisibility(View.VISIBLE);
                if (!BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                    tvShareGain.setVisibility(View.VISIBLE);
                    money = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getCommission()));
                    tvShareGain.setText(String.format(getString(R.string.share_gain2), money));
                } else {
                    tvShareGain.setVisibility(View.GONE);
                }
                if (goodsInfo.isCompare) {
                    tvShareGainCompare.setVisibility(View.VISIBLE);
                } else {
                    tvShareGainCompare.setVisibility(View.GONE);
                }
                // When both badges show, their corners are split so they join into one pill. Radii
                // go in pairs for top-left, top-right, bottom-right and bottom-left.
                if (tvShareGain.getVisibility() == View.VISIBLE &&
                        tvShareGainCompare.getVisibility() == View.VISIBLE) {

                    // Both gradient colours are the same, which gives a solid fill drawn with the
                    // 2 dp radius.
                    int cornerRadius = SizeUtils.dp2px(2);
                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setColors(new int[]{
                            getResources().getColor(R.color._FFEDED),
                            getResources().getColor(R.color._FFEDED)
                    });
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    // Left badge is rounded only on its top-left and bottom-left corners.
                    gd.setCornerRadii(new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius});
                    tvShareGain.setBackground(gd);

                    gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setColors(new int[]{
                            getResources().getColor(R.color._7F03FD),
                            getResources().getColor(R.color._6434FF)
                    });
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    // Right badge is rounded only on its top-right and bottom-right corners,
                    // completing the joined shape.
                    gd.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                    tvShareGainCompare.setBackground(gd);
                } else {
                    // A single visible badge gets all four corners rounded by the same 2 dp.
                    int cornerRadius = SizeUtils.dp2px(2);

                    // 赚取
                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setColors(new int[]{
                            getResources().getColor(R.color._FFEDED),
                            getResources().getColor(R.color._FFEDED)
                    });
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gd.setCornerRadius(cornerRadius);
                    tvShareGain.setBackground(gd);

                    // 比价
                    gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setColors(new int[]{
                            getResources().getColor(R.color._7F03FD),
                            getResources().getColor(R.color._6434FF)
                    });
                    gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gd.setCornerRadius(cornerRadius);
                    tvShareGainCompare.setBackground(gd);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First source of description images. It falls back to loadGoodsImages on a failed request, on
     * an empty or unsuccessful reply, or when the CSS text yields no URLs.
     */
    private void loadDetailImages() {
        // Marks a load in flight so a tap on the arrow meanwhile only shows the dialog instead of
        // starting a second request.
        loadFlags |= FLAG_REFRESHING;
        if ((loadFlags & FLAG_SHOW_DIALOG) != 0) progressHud.show();

        //异步加载
        Map<String, String> map = new TreeMap<>();
        map.put("id", goodsInfo.commodityID);
        ApiManager.getInstance().getJDDetailImages(map, new ApiCallback<JDCommodityDetailImgInfo>() {
            @Override
            public void onSuccess(JDCommodityDetailImgInfo bean) {
                // Success here means code 1 with a non-empty data list.
                if (bean.code == 1 && (bean.data != null && !bean.data.isEmpty())) {
                    List<String> images;
                    // A one-element reply containing "background-image:url" is taken as CSS text
                    // and the image paths are pulled out of it; any other reply is used as a list
                    // of paths.
                    if (bean.data.size() == 1 && bean.data.get(0).contains("background-image:url")) {
                        images = parseBackgroundImages(bean.data.get(0));
                        if (images.isEmpty()) { //如果背景链接获取为空，则获取商品图片数据
                            loadGoodsImages();
                            return;
                        }
                    } else {
                        images = bean.data;
                    }

                    // Cleared first so a refresh replaces the old images instead of appending to
                    // them.
                    imageLinear.removeAllViews();
                    for (int i = 0; i < images.size(); i++) {
                        ImageView imageView = new ImageView(JDCommodityDetail.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(params);
                        imageView.setAdjustViewBounds(true); //调整View的大小来适应图像的边界

                        //控制图片的显示
                        String path = images.get(i);
                        if (!(path.toLowerCase().startsWith("http:") || path.toLowerCase().startsWith("https:")))
                            path = "http:" + path;

                        //获取webp格式图片
                        if (!path.endsWith(".webp")) path = path.concat(".webp");

                        Glide.with(imageView).load(path)
                                .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // On a failed load the view is removed from the strip.
                                        // Returning true tells Glide the failure was handled, so
                                        // the error placeholder is not set on the target.
                                        imageLinear.removeView(imageView);
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Returning false lets Glide put the loaded image into the
                                        // view as usual.
                                        return false;
                                    }
                                })
                                .into(imageView);

                        imageLinear.addView(imageView);
                    }

                    //关闭弹窗
                    if ((loadFlags & FLAG_SHOW_DIALOG) != 0) progressHud.dismiss();

                    //展开图片
                    if ((loadFlags & FLAG_EXPAND_IMAGES) != 0) {
                        // Expands only if bit 4 is set. Resetting to 0 afterwards clears the
                        // in-flight bit, so later arrow taps start fresh loads.
                        imageLinear.setVisibility(View.VISIBLE);
                        arrowIcon.setImageResource(R.mipmap.ic_command_more_top);
                    }
                    loadFlags = 0;
                } else {
                    // A failure or empty reply hands over to the second source. loadFlags is left
                    // as it is, so that method still sees the dialog and expand bits.
                    loadGoodsImages();
                }
            }

            @Override
            public void onFailure(String msg) {
                loadGoodsImages();
            }
        });
    }

    /**
     * Collects every match in order. The class accepts only slashes, dots, ASCII letters and
     * digits, so a URL containing any other character, such as '-' or '?', is not matched and gets
     * dropped.
     */
    private List<String> parseBackgroundImages(String background) {
        List<String> images = new ArrayList<>();
        Matcher matcher = Pattern.compile("background-image:url\\(([/.A-Za-z0-9]+)\\)")
                .matcher(background);
        while (matcher.find()) {
            images.add(matcher.group(1));
        }
        return images;
    }

    /**
     * Fallback source keyed by item id and item source. Its callbacks always end by resetting
     * loadFlags to 0, which closes out the load that loadDetailImages began.
     */
    private void loadGoodsImages() {
        Map<String, String> map = new TreeMap<>();
        map.put("item_id", goodsInfo.commodityID);
        map.put("item_source", String.valueOf(goodsInfo.itemSource));
        ApiManager.getInstance().getGoodsDetailImages(map, new ApiCallback<BasicResult<List<String>>>() {
            @Override
            public void onSuccess(BasicResult<List<String>> entity) {
                //关闭弹窗
                if ((loadFlags & FLAG_SHOW_DIALOG) != 0) progressHud.dismiss();

                //展开图片
                if (entity.meta.code == 200) {
                    // Same view building as loadDetailImages, except the URLs are used exactly as
                    // returned, with no scheme or .webp rewriting.
                    imageLinear.removeAllViews();
                    for (int i = 0; i < entity.results.size(); i++) {
                        ImageView imageView = new ImageView(JDCommodityDetail.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(params);
                        //控制图片的显示
                        imageView.setAdjustViewBounds(true); //调整View的大小来适应图像的边界

                        Glide.with(imageView).load(entity.results.get(i))
                                .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        imageLinear.removeView(imageView);
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(imageView);
                        imageLinear.addView(imageView);
                    }
                    if ((loadFlags & FLAG_EXPAND_IMAGES) != 0) {
                        imageLinear.setVisibility(View.VISIBLE);
                        arrowIcon.setImageResource(R.mipmap.ic_command_more_top);
                    }
                } else {
                    // The server message is toasted only when the user is waiting on the dialog,
                    // so background loads fail silently.
                    if ((loadFlags & FLAG_SHOW_DIALOG) != 0) {
                        ToastHelper.showToast(entity.meta.msg);
                    }
                }
                loadFlags = 0;
            }

            @Override
            public void onFailure(String msg) {
                // As above, the failure is shown only for a user-initiated load, and the dialog is
                // dismissed in the same case.
                if ((loadFlags & FLAG_SHOW_DIALOG) != 0) {
                    progressHud.dismiss();
                    ToastHelper.showToast(msg);
                }
                loadFlags = 0;
            }
        });
    }


    /**
     * Asks for the coupon link for the current actionType; the progress dialog stays up until
     * handleActionResult dismisses it.
     */
    private void requestAction() {
        progressHud.show();
        presenter.fetchJdCouponUrl(this.actionType, this.goodsInfo, result -> this.handleActionResult(result));
    }
    private void handleActionResult(GoodsLinkRepository.RequestResult result){
        progressHud.dismiss();
        // SUCCESS carries a JDTransferUrlInfo and routes it by actionType: 1 opens JD, 2 opens
        // sharing. FAILURE shows the repository's message.
        switch (result.status) {
        case SUCCESS:
            switch(this.actionType) {
            case 1:  this.openJdUrl((JDTransferUrlInfo)result.data);break;
            case 2:  this.shareGoods((JDTransferUrlInfo)result.data); break;
            }
            break;
        case FAILURE:
            ToastHelper.showToast(result.message);
            break;
        // When the coupon is gone, buying (1) asks the user first and only fetches the plain item
        // link on confirm. Sharing (2) skips the dialog and goes straight to requestBuy.
        case NONE_COUPON:
            if (this.actionType == 1) {
                Map<String, String> map = new LinkedHashMap<>();
                map.put(HintDialogV2.KEY_TITLE, "优惠券已抢光");
                map.put(HintDialogV2.KEY_CONTENT, "是否继续购买？");

                HintDialogV2.Builder builder = new HintDialogV2.Builder();
                builder.setContent(map);
                builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                // The dialog and its text use the top activity from CustomActivityManager rather
                // than this one.
                builder.setCancelText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cancel));
                builder.setConfirmText("继续购买");
                new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        requestBuy();
                    }
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            }
            requestBuy();
            break;
        default:
            break;
        }
    }

    /**
     * Fetches the item link without a coupon. The progress dialog is shown again for this second
     * request.
     */
    private void requestBuy() {
        progressHud.show();
        presenter.fetchJdItemUrl(actionType, goodsInfo, result->this.handleBuyResult(result));
    }
    private void handleBuyResult(GoodsLinkRepository.RequestResult result){
        progressHud.dismiss();
        // Only SUCCESS and FAILURE are handled; any other status just dismisses the dialog.
        switch (result.status) {
        case SUCCESS:
            switch(this.actionType) {
            case 1:this.openJdUrl(((JDTransferUrlInfo)result.data)); break;
            case 2:this.shareGoods((JDTransferUrlInfo)result.data); break;
            }
            break;
        case FAILURE:
            ToastHelper.showToast(result.message);
        }
    }


    private void openJdUrl(JDTransferUrlInfo info){
        try {
            // The customer info from LoginChecker is attached so the JD SDK page carries it. The
            // remaining arguments are passed to openJDUrlPage as they stand.
            KeplerAttachParameter parameter = new KeplerAttachParameter();
            parameter.setCustomerInfo(LoginChecker.getCustomerInfo());
            KeplerApiManager.getWebViewService().openJDUrlPage(info.url, parameter, this, null, 15);
        } catch (KeplerBufferOverflowException | JSONException e) {
            // If the SDK throws either checked exception, the same URL opens in the in-app
            // WebViewActivity together with the commodity id.
            e.printStackTrace();
            WebViewActivity.open(this, info.url, goodsInfo.commodityID);
        }
    }
    private void shareGoods(JDTransferUrlInfo info) {
        // The share payload is built from the product and then given the converted link before
        // ShareGoodsActivity starts.
        ShareInfo shareInfo = ShareInfo.create(goodsInfo);
        shareInfo.setShareInfo(info);
        ShareGoodsActivity.start(this, shareInfo);
    }


    /**
     * Called by pull-to-refresh and on login. The dialog is shown in both cases and dismissed in
     * handleDetailResult.
     */
    private void requestGoodsDetail(){
        progressHud.show();
        presenter.fetchGoodsDetail(this.goodsInfo, result->this.handleDetailResult(result));
    }
    private void handleDetailResult(GoodsLinkRepository.RequestResult result){
        progressHud.dismiss();
        // finishRefresh runs whatever the result, so the pull indicator always stops; it also runs
        // when no pull started the request.
        mRefreshLayout.finishRefresh();

        switch (result.status) {
        case SUCCESS:
            // The new product replaces goodsInfo, and the banner and header are rebound from it.
            // Login-dependent parts such as commission and share badges update this way.
            this.goodsInfo = (GoodsInfo)result.data;
            this.banner.setData(goodsInfo.commodityGallery, null);
            this.bindGoodsInfo();
            // Written back into the activity's intent so later reads of the "DATA" extra get the
            // refreshed product.
            getIntent().putExtra("DATA", goodsInfo);
            break;
        case FAILURE:
            ToastHelper.showToast(result.message);
            break;
        }
    }


    /**
     * Shows the guess-like section only on code 200 with a non-empty shop_info list; failures and
     * empty lists leave it as it was.
     */
    private void loadRecommend() {
        Map<String, String> map = new TreeMap<>();
        map.put("goods_id", goodsInfo.commodityID);
        map.put("item_source", String.valueOf(goodsInfo.itemSource));
        ApiManager.getInstance().getGuessLikeGoods(map, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> entity) {
                if (entity.meta.code == 200 && !entity.results.shop_info.isEmpty()) {
                    guessLikeLayout.setVisibility(View.VISIBLE);
                    // Cleared and refilled in place because SeekAdapter holds this list. Notifying
                    // the header wrapper refreshes the header and the goods positions together.
                    recommendGoods.clear();
                    recommendGoods.addAll(entity.results.shop_info);
                    headerAdapter.notifyDataSetChanged();
                }
            }
            @Override public void onFailure(String msg) {}
        });
    }

    // 登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        // Delivered on the main thread. Logging in refetches the detail so the commission-based
        // buy label and share badges are rebuilt. Logging out hides only the share badges; the buy
        // label keeps its last text.
        if (event.loggedIn) {
            requestGoodsDetail();
        } else {
            shareGainLayout.setVisibility(View.GONE);
        }
    }
}
