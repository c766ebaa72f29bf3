/*
 * Shows one product's detail page: a header with banner, prices, coupon, share earnings and
 * expandable detail images, above a list of recommended goods. The goods object arrives in the
 * launching intent, is bound by bindGoodsInfo, and is later replaced in place by refreshes that
 * rebind the same views. Three network loads (detail refresh, detail images and recommendations)
 * run on create, on pull-to-refresh and on login, and each updates only its own part of the header
 * or list. Buy and share clicks require login and store operationType before fetching a command,
 * because the shared result handler reads it to choose opening or sharing. A countdown on the
 * compare hint triggers further refreshes, capped by compareRetryCount.
 */
package com.app.bfb.goods.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.CircleTextProgressbar;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.exception.AlibcTradeException;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.GoodsDetailScrollMsgInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.share.activity.ShareGoodsActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.TbAuthActivity;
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
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppUtils2;
import unnamed.AppJumpHelper;
import unnamed.AuthFailureReporter;
import unnamed.AuthSuccessEvent;
import unnamed.BigDecimalUtils;
import unnamed.ClipboardUtils;
import unnamed.CopyTitlePopup;
import unnamed.EventTracker;
import unnamed.GoodsLinkRepository;
import unnamed.IntValueHolder;
import unnamed.LoginChecker;
import unnamed.LoginRequiredEvent;
import unnamed.LoginStateEvent;
import unnamed.LogUtils;
import unnamed.ScrollVisibilityHelper;
import unnamed.ShopSpanFactory;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;
import unnamed.UriParser;

/**
 * 商品详情
 */
public class CommodityDetail extends BaseActivity implements View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {

    public static final String TYPE_BUY = "1";
    public static final String TYPE_SHARE = "2";

    /**
     * Cap on compare-hint countdowns. updateCompareHint shows the hint only while
     * compareRetryCount is below this value, and each finished countdown adds one, so at most two
     * countdowns run between resets.
     */
    private static final int MAX_COMPARE_COUNT = 2;
    /**
     * Request code passed to the auth activity; onActivityResult only handles results that carry
     * it.
     */
    public static final int AUTH_REQUEST_CODE = 1;

    /**
     * Read from the intent in initData and replaced by each successful refresh in
     * handleRefreshResult; every binding and request reads the current value.
     */
    public GoodsInfo goodsInfo;

    /**
     * Header views below are found by id in the inflated header layout in initView, not bound by
     * ButterKnife, because the header is not part of the activity layout.
     */
    BGABanner banner;
    TextView tvTruthPrice, tvOriginalPrice, tvTitle, tvShop, tvCouponPrice, tvCouponTime;
    TextView tvStatistics, tvShareGain, tvShareGainCompare;
    ConstraintLayout layoutDiscountCoupon;
    LinearLayout layoutShareGain;
    LinearLayout layoutLoad;
    ImageView ivArrow;
    LinearLayout layoutImages;
    View layoutGuessLike;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ctp)
    CircleTextProgressbar mCtp;
    @BindView(R.id.fl_compare_hint_tb)
    View mFlCompareHintTb;
    @BindView(R.id.tv_compare_hint_tb)
    TextView mTvCompareHintTb;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.fl_pdd_tips_hint)
    FrameLayout flPddTipsHint;
    @BindView(R.id.tv_pdd_tips_hint)
    TextView tvPddTipsHint;

    /**
     * Cancelled in onDestroy when not null.
     */
    Call requestCall;

    /**
     * Target of the scroll-tips banner, taken from the first matching config entry in
     * loadScrollTips; openTips does nothing while it is empty.
     */
    private String tipsUrl = "";
    /**
     * 1 means buy and 2 means share; set in onClick just before requestTaoCommand so
     * handleCommandResult can branch on it when the asynchronous result arrives.
     */
    private int operationType;
    /**
     * True only while a detail-image load was started or joined by the user tapping the load row;
     * it decides whether the image callbacks dismiss the progress HUD and show toasts, and is
     * reset after each callback.
     */
    private boolean userRequestedImages;
    /**
     * True from the start of loadDetailImages until its callback, so a tap during a load shows the
     * HUD instead of sending a second request.
     */
    private boolean loadingImages;
    /**
     * Number of finished compare countdowns since the last reset; pull-to-refresh and login set it
     * back to 0.
     */
    private int compareRetryCount;
    /**
     * The same list instance is handed to SeekAdapter, so loadGuessLike refills it in place and
     * notifies the wrapper instead of creating a new adapter.
     */
    private List<GoodsInfo> recommendList = new ArrayList<>();
    private HeaderAndFooterWrapper headerWrapper;

    /**
     * Fetches both the buy/share command and the refreshed goods detail; results come back through
     * handleCommandResult and handleRefreshResult.
     */
    private final GoodsLinkRepository taoCommandLoader = new GoodsLinkRepository();

    /**
     * The goods object travels as a Serializable extra under "DATA", which onCreate and initData
     * read back. The new-task flag is needed when the context is not an activity; setFlags
     * replaces any flags already on the intent.
     */
    public static void start(Context context ,GoodsInfo goodsInfo,boolean isNewTask,boolean isDeleteOperatePath){
        Intent intent = new Intent(context, CommodityDetail.class);
        intent.putExtra("DATA", goodsInfo);
        intent.putExtra("deleteOperatePath", isDeleteOperatePath);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without goods data nothing below can bind. super.onCreate is still called before
        // returning because the framework requires it for every activity, even one that is
        // finishing.
        if(getIntent().getSerializableExtra("DATA") == null){
            ToastHelper.showToast("获取商品信息失败，请重试");
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        // Runs before super.onCreate and setContentView, so the window styling is in place before
        // the content is laid out.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        ButterKnife.bind(this);
        // Registration must precede any event delivery to onLoginStateChange; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the auth activity started in handleCommandResult. On cancel the message
        // comes from the returned intent's "DATA" extra, which may be null when no intent is
        // returned.
        if (requestCode == AUTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastHelper.showToast(data != null ? data.getStringExtra("DATA") : null);
            } else {
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_success));
                // Other screens can react to a completed authorization through this event.
                EventBus.getDefault().post(new AuthSuccessEvent());
            }
            // The SDK login opened in handleCommandResult is only used to reach the auth page, so
            // it is logged out whatever the auth result was; both callbacks are intentionally
            // empty.
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {

                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (requestCall != null) {
            requestCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * ButterKnife binds these ids; the load row and coupon area reach this method through
     * setOnClickListener(this) in initView instead, so their cases also run here.
     */
    @OnClick({R.id.iv_back, R.id.top_btn, R.id.tv_goHome, R.id.tv_share, R.id.tv_buy, R.id.fl_pdd_tips_hint, R.id.scl_sys_message_close})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.load_layout:
                // The load row toggles the detail-image section. Images already added are reused,
                // so collapsing and expanding costs no request.
                if (layoutImages.getVisibility() == View.GONE) {
                    //有缓存 只读缓存
                    if (layoutImages.getChildCount() > 0) {
                        layoutImages.setVisibility(View.VISIBLE);
                        ivArrow.setImageResource(R.mipmap.ic_command_more_top);
                    } else {
                        userRequestedImages = true;
                        // A load is already running (from initData or a refresh); setting
                        // userRequestedImages above makes that load's callback dismiss this HUD
                        // and show its toasts.
                        if (loadingImages) {
                            progressHud.show();
                        } else {
                            //展开：请求图片详情
                            progressHud.show();
                            loadDetailImages();
                        }
                    }
                } else {
                    layoutImages.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.mipmap.ic_command_more_down);
                }
                break;
            case R.id.top_btn:
                // Stopping the scroll first keeps an ongoing fling from moving the list again
                // after the jump to the top.
                mRecyclerView.stopScroll();
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                mTopBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_goHome:
                // Posted before navigating so a subscriber can act on the value 0 while the main
                // screen is brought up.
                EventBus.getDefault().post(new IntValueHolder(0));
                navigateTo(MainActivity.class);
                break;
            default:
                //其余操作需要登录
                if(isLogin()){
                    switch (view.getId()) {
                        case R.id.tv_buy://优惠券，购买
                        case R.id.discount_coupon:
                            EventTracker.trackEventWithParam("Goods-Details-Ticket","Goods-Type","TaoBao");
                            // The operation type must be stored before requestTaoCommand, because
                            // the result handler switches on it when the asynchronous response
                            // arrives.
                            operationType = 1;
                            requestTaoCommand();
                            break;
                        case R.id.tv_share://分享
                            EventTracker.trackEventWithParam("Goods-Details-Share","Goods-Type","TaoBao");
                            operationType = 2;
                            requestTaoCommand();
                            break;
                        case R.id.fl_pdd_tips_hint:
                            openTips();
                            break;
                        case R.id.scl_sys_message_close:
                            flPddTipsHint.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }else{
                    AppJumpHelper.preloadVerify(CommodityDetail.this);
                }
                break;
        }
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView imageView, String url, int position) {
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                .error(Glide.with(imageView).load(url.replace("_.webp", "")).apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square)))
                .into(imageView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String data, int position) {
        //放大  查看原图，保存图片到相册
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
                    public void onPermissionsRequest(boolean result) {
                        if (!result) {
                            ToastHelper.showToast("相册权限使用说明:用于保存图片到相册");
                        }
                    }

                    @Override
                    public void onClick(View view, int position) {

                    }
                })
                .start();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        //设置列表布局管理器(布局方式为垂直排列)
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //RecyclerView的滚动事件
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // One helper per listener, kept across scroll events so it can track the list position
            // while updating the back-to-top button.
            final ScrollVisibilityHelper scrollVisibilityHelper = new ScrollVisibilityHelper();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollVisibilityHelper.updateVisibility(recyclerView, mTopBtn);
            }
        });

        //头布局中的view
        View commodityHeadView = LayoutInflater.from(this).inflate(R.layout.layout_commodity_head, mRecyclerView, false);
        banner = commodityHeadView.findViewById(R.id.banner);
        tvTruthPrice = commodityHeadView.findViewById(R.id.truth_price);
        tvOriginalPrice = commodityHeadView.findViewById(R.id.original_price);
        tvStatistics = commodityHeadView.findViewById(R.id.statistics);
        layoutDiscountCoupon = commodityHeadView.findViewById(R.id.discount_coupon);
        layoutShareGain = commodityHeadView.findViewById(R.id.ll_share_gain);
        tvShareGain = commodityHeadView.findViewById(R.id.tv_share_gain);
        tvShareGainCompare = commodityHeadView.findViewById(R.id.tv_share_gain_compare);
        tvTitle = commodityHeadView.findViewById(R.id.title);
        tvShop = commodityHeadView.findViewById(R.id.shop);
        tvCouponPrice = commodityHeadView.findViewById(R.id.price_favorable);
        tvCouponTime = commodityHeadView.findViewById(R.id.coupon_time);
        layoutLoad = commodityHeadView.findViewById(R.id.load_layout);
        ivArrow = commodityHeadView.findViewById(R.id.iv_arrow);
        layoutImages = commodityHeadView.findViewById(R.id.imageLinear);
        layoutGuessLike = commodityHeadView.findViewById(R.id.ll_guess_like);

        banner.setAdapter(this);
        banner.setDelegate(this);
        // Long-pressing the title offers a popup that copies the goods name; nothing happens
        // before goodsInfo is set.
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (goodsInfo != null) {
                    CopyTitlePopup copyTitlePopup = new CopyTitlePopup(CommodityDetail.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardUtils.copyToClipboard(CommodityDetail.this, goodsInfo.commodityName);
                        }
                    });
                    copyTitlePopup.showAt(tvTitle);
                }
                return true;
            }
        });
        //设置类型
        mCtp.setProgressType(CircleTextProgressbar.ProgressType.COUNT);
        //设置外圆宽度
        mCtp.setOutLineWidth(SizeUtils.dp2px(1));
        //设置外圆颜色
        mCtp.setOutLineColor(ResourcesCompat.getColor(getResources(), R.color._ffffff, null));
        //设置曲线的宽度
        mCtp.setProgressLineWidth(SizeUtils.dp2px(2));
        //设置曲线的颜色
        mCtp.setProgressColor(ResourcesCompat.getColor(getResources(), R.color._770AFF, null));
        //读秒结束之后触发的事件
        mCtp.setCountdownProgressListener(new CircleTextProgressbar.OnCountdownFinishListener() {
            @Override
            public void onFinish() {
                // Hides the hint, then onCountdownFinish increments the retry counter and
                // refreshes, which may show the hint again via bindGoodsInfo.
                mFlCompareHintTb.setVisibility(View.GONE);
                onCountdownFinish();
            }
        });
        layoutDiscountCoupon.setOnClickListener(this);
        layoutLoad.setOnClickListener(this);
        // Recommended goods are shown by SeekAdapter over recommendList, wrapped so the goods
        // header becomes position 0 of the list.
        SeekAdapter seekAdapter = new SeekAdapter(this, recommendList);
        seekAdapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener<GoodsInfo>() {
            @Override
            public void onItemOperate(int position, GoodsInfo data) {
            }

            @Override
            public void onItemClick(int position, GoodsInfo data) {
                handleItemClick(position,data);
            }

            private void handleItemClick(int position, GoodsInfo data) {
                AppJumpHelper.openGoodsDetail(CommodityDetail.this, data);
                EventTracker.trackEventWithParam("Goods_Details_Recommend","Goods-Type","TaoBao");
            }
        });
        headerWrapper = new HeaderAndFooterWrapper(seekAdapter);
        // 添加头部
        headerWrapper.addHeaderView(commodityHeadView);
        //设置adapter
        mRecyclerView.setAdapter(headerWrapper);

        //下拉刷新
        mRefreshLayout.setEnableLoadMore(false);
        //下拉刷新监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A manual refresh restarts the compare-hint cycle. The HUD shown here is
                // dismissed by handleRefreshResult, which also ends the refresh animation.
                compareRetryCount = 0;
                progressHud.show();
                loadCompareData();
                loadDetailImages();
                loadGuessLike();
            }
        });
    }

    private void initData() {
        // onCreate has already returned early when this extra is missing, so the cast value is not
        // null here.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("DATA");
        // The banner and the header text are bound from the intent data right away, before the
        // refresh request returns.
        banner.setData(goodsInfo.commodityGallery, null);
        bindGoodsInfo();
        //访问详情
        EventTracker.trackEventWithParam("Goods-Details","Goods-Type","TaoBao");

        // Loaded without user request, so on success the image section opens by itself, while
        // failures and empty results stay silent.
        loadDetailImages();
        loadGuessLike();
        if (!LoginChecker.isLoggedIn()) {
            // Asks for login 800 ms after opening for a logged-out user, posted as an event rather
            // than started here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 打开登录界面的事件
                    EventBus.getDefault().post(new LoginRequiredEvent());
                }
            },800);
        }
        //未初始化时进行初始化
        if (!MainApplication.alibcInited) {
            // Initializes the trade SDK on demand so the buy flow can use it; the result callback
            // is ignored.
            MainApplication.sInstance.initAlibcTrade(new MainApplication.InitCallback() {
                @Override
                public void onResult(Boolean result) {
                }
            });
        }
        //加载滚动banner提示信息
        loadScrollTips();
    }

    /**加载广播提示信息**/
    private void loadScrollTips(){
        // Requests the config value named goods_detail_scroll_tips. A non-200 reply or an empty
        // value hides the tips banner.
        Map<String, String> params = new TreeMap<>();
        params.put("name", "goods_detail_scroll_tips");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                try{
                    if(result.meta.code == 200){
                        if(TextUtils.isEmpty(result.results.goods_detail_scroll_tips)){
                            flPddTipsHint.setVisibility(View.GONE);
                        }else{
                            Gson gson = new Gson();
                            // The config value is itself a JSON string, parsed into a list of
                            // per-platform entries; parse errors land in the catch below and leave
                            // the banner as it was.
                            GoodsDetailScrollMsgInfo goodsDetailScrollMsgInfo = gson.fromJson(result.results.goods_detail_scroll_tips, GoodsDetailScrollMsgInfo.class);
                            if(goodsDetailScrollMsgInfo != null && goodsDetailScrollMsgInfo.data != null && goodsDetailScrollMsgInfo.data.size() > 0){
                                GoodsDetailScrollMsgInfo.GoodsDetailScrollItemMsgInfo data;
                                for(int i = 0; i < goodsDetailScrollMsgInfo.data.size();i++){
                                    data = goodsDetailScrollMsgInfo.data.get(i);
                                    // Only the first entry whose platform matches this goods'
                                    // itemSource and has non-empty tips is used; its url becomes
                                    // tipsUrl for openTips.
                                    if(data != null && data.platform == goodsInfo.itemSource && data.info != null && !TextUtils.isEmpty(data.info.tips)){
                                        tipsUrl = data.info.url;
                                        flPddTipsHint.setVisibility(View.VISIBLE);
                                        tvPddTipsHint.setText(data.info.tips);
                                        // Focus is requested on the tips text after the banner is
                                        // shown.
                                        fcous_tips_pd();
                                        break;
                                    }
                                }
                            }
                        }
                    }else{
                        flPddTipsHint.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }

            private void fcous_tips_pd(){
                // Posted so focus is requested after the view has processed the new text and
                // visibility.
                tvPddTipsHint.post(() -> {
                    // 获取焦点
                    tvPddTipsHint.requestFocus();
                });
            }
        });
    }

    /**打開提示**/
    private void openTips(){
        // Empty when no config entry matched, in which case a tap opens nothing.
        if(!TextUtils.isEmpty(tipsUrl)){
            String targetUrl = "";
            targetUrl = tipsUrl;
            // The URL goes through UriParser.appendAppVersionIfQuery before the web page is
            // opened.
            targetUrl = UriParser.appendAppVersionIfQuery(targetUrl);
            WebViewActivity.open(this, targetUrl);
        }
    }

    private void bindGoodsInfo() {
        // All header binding is in one try, so an exception on one field leaves the remaining
        // views as they were. Every branch sets visibility explicitly because this method runs
        // again after refresh and after logout.
        try {
            //现价
            String good = BigDecimalUtils.isZero(goodsInfo.assembleGroupPrice) ?
                    BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getUseCouponPrice())) :
                    BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.assembleGroupPrice));
            SpannableString productPrice = ShopSpanFactory.createSizedText(16, String.format(getString(R.string.Rmb), good));
            tvTruthPrice.setText(productPrice);
            //原价
            String originalPrice = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.originalPrice));
            //添加中心化中划线  TextView自有属性
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginalPrice.setText(String.format(getString(R.string.Rmb), originalPrice));
            // The struck-through original price is shown only when there is a coupon to explain
            // the difference.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                //没有优惠券时隐藏原价
                tvOriginalPrice.setVisibility(View.GONE);
            } else {
                tvOriginalPrice.setVisibility(View.VISIBLE);
            }
            //商品名字
            tvTitle.setText(ShopSpanFactory.createIconText(goodsInfo.commodityName, goodsInfo.itemSource, goodsInfo.isTMall(), 2));
            //优惠卷价格
            String couponPrices = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.couponPrice));
            SpannableString couponPrice = ShopSpanFactory.createSizedText(15, String.format(getString(R.string.Rmb), couponPrices));
            tvCouponPrice.setText(couponPrice);

            //统计数据
            if (!TextUtils.isEmpty(goodsInfo.saleVolume) && BigDecimalUtils.compareDecimal(goodsInfo.saleVolume, "0") > 0) {
                tvStatistics.setVisibility(View.VISIBLE);
                String wow = BigDecimalUtils.stripTrailingZeros(String.valueOf(BigDecimalUtils.formatWan(goodsInfo.saleVolume, 2)));
                tvStatistics.setText(String.format(getString(R.string.statistics), wow));
            } else {
                tvStatistics.setVisibility(View.GONE);
            }

            //商店名字
            if (!TextUtils.isEmpty(goodsInfo.shopName)) {
                tvShop.setText(goodsInfo.shopName);
                tvShop.setVisibility(View.VISIBLE);
            } else {
                tvShop.setVisibility(View.GONE);
            }

            //优惠券时间
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                //没有优惠券的时候隐藏
                layoutDiscountCoupon.setVisibility(View.GONE);
            } else {
                layoutDiscountCoupon.setVisibility(View.VISIBLE);
                //优惠券有起止时间时显示
                if (!TextUtils.isEmpty(goodsInfo.couponStartTime) && !TextUtils.isEmpty(goodsInfo.couponEndTime)) {
                    tvCouponTime.setVisibility(View.VISIBLE);
                    tvCouponTime.setText(String.format("使用期限：%s-%s", goodsInfo.couponStartTime, goodsInfo.couponEndTime));
                } else {
                    //隐藏 优惠券到期时间
                    tvCouponTime.setVisibility(View.INVISIBLE);
                    //设置约束布局 垂直居中
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(layoutDiscountCoupon);
                    constraintSet.centerVertically(R.id.price_favorable, ConstraintLayout.LayoutParams.PARENT_ID);
                    constraintSet.setVerticalBias(R.id.price_favorable,0.47f);
                    constraintSet.applyTo(layoutDiscountCoupon);
                }
            }

            // With neither coupon nor commission the button shows only the buy label; otherwise it
            // shows a saving amount above the label.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice) && BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                tvBuy.setText(getString(R.string.app_Buy));
            } else {
                // The commission is added only when the app is initialized, the user is logged in
                // and the commission is non-zero; for example coupon 10 and commission 2.5 give
                // 12.5, and a logged-out user sees 10.
                String finalPrice = MainApplication.sInstance.isInitialized() && isLogin() && !BigDecimalUtils.isZero(goodsInfo.getCommission()) ?  String.valueOf(goodsInfo.couponPrice + goodsInfo.getCommission()) : String.valueOf(goodsInfo.couponPrice);
                SpanUtils.with(tvBuy)
                        .append("省").setFontSize(16,true)
                        .append("¥").setFontSize(12,true)
                        .append(BigDecimalUtils.formatMoney(finalPrice)).setFontSize(16,true)
                        .append("\n").append(getString(R.string.app_Buy))
                        .create();
            }

            //分享赚
            if (isLogin() && (!BigDecimalUtils.isZero(goodsInfo.getCommission()) || goodsInfo.isCompare)) {
                layoutShareGain.setVisibility(View.VISIBLE);
                //商品佣金
                if (MainApplication.sInstance.isInitialized() && !BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                    tvShareGain.setVisibility(View.VISIBLE);
                    String shareGain = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getCommission()));
                    tvShareGain.setText(String.format(getString(R.string.share_gain2), shareGain));
                } else {
                    tvShareGain.setVisibility(View.GONE);
                }
                //比价时显示比价佣金
                if (goodsInfo.isCompare) {
                    tvShareGainCompare.setVisibility(View.VISIBLE);
                } else {
                    tvShareGainCompare.setVisibility(View.GONE);
                }
                // When both labels are visible they form one pill: the first keeps only its left
                // corners rounded and the second only its right corners (radii run top-left,
                // top-right, bottom-right, bottom-left, in x/y pairs). Otherwise each label gets
                // all four corners rounded.
                if (tvShareGain.getVisibility() == View.VISIBLE && tvShareGainCompare.getVisibility() == View.VISIBLE) {
                    int rsTotal = SizeUtils.dp2px(2);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColors(new int[]{getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)});
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gradientDrawable.setCornerRadii(new float[]{rsTotal, rsTotal, 0, 0, 0, 0, rsTotal, rsTotal});
                    tvShareGain.setBackground(gradientDrawable);
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable2.setColors(new int[]{getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)});
                    gradientDrawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawable2.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gradientDrawable2.setCornerRadii(new float[]{0, 0, rsTotal, rsTotal, rsTotal,rsTotal, 0, 0});
                    tvShareGainCompare.setBackground(gradientDrawable2);
                } else {
                    int rsTotal = SizeUtils.dp2px(2);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setColors(new int[]{getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)});
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gradientDrawable.setCornerRadius(rsTotal);
                    tvShareGain.setBackground(gradientDrawable);
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable2.setColors(new int[]{getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)});
                    gradientDrawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawable2.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    gradientDrawable2.setCornerRadius(rsTotal);
                    tvShareGainCompare.setBackground(gradientDrawable2);
                }
            } else {
                layoutShareGain.setVisibility(View.GONE);
            }
            // Run at the end of every bind, so each refresh decides again whether the compare
            // countdown runs.
            updateCompareHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCompareHint(){
        // For example, after two finished countdowns compareRetryCount is 2, which is not below 2,
        // so the hint is hidden and the counter reset instead of starting a third.
        if (goodsInfo.isCompare && compareRetryCount < MAX_COMPARE_COUNT) {
            mFlCompareHintTb.setVisibility(View.VISIBLE);
            // "###" in the compare text is replaced by the old commission, trailing zeros
            // stripped, through the Rmb format string; 3.50 is inserted as 3.5.
            String assignCompareText = goodsInfo.compareText.replace("###", String.format(getString(R.string.Rmb), BigDecimalUtils.stripTrailingZeros(String.valueOf(goodsInfo.oldCommission))));
            mTvCompareHintTb.setText(assignCompareText);
            mTvCompareHintTb.requestFocus();
            // The countdown time is in seconds and the progress bar takes milliseconds, so 5
            // becomes 5000.
            mCtp.setTimeMillis(goodsInfo.compareCountdownTime * 1000L);
            mCtp.start();//开始读秒
        }else{
            mCtp.reset();//重置读秒
            mFlCompareHintTb.setVisibility(View.GONE);
        }
    }

    /**
     * 请求图片详情
     */
    private void loadDetailImages() {
        // Cleared in both callbacks, so a tap on the load row during a load joins it instead of
        // sending another request.
        loadingImages = true;
        Map<String, String> params = new TreeMap<>();
        params.put("item_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));
        ApiManager.getInstance().getGoodsDetailImages(params, new ApiCallback<BasicResult<List<String>>>() {
            @Override
            public void onSuccess(BasicResult<List<String>> result) {
                //隐藏加载进度
                loadingImages = false;
                // The HUD is only dismissed when the user asked, because automatic loads never
                // show it.
                if (userRequestedImages) {
                    progressHud.dismiss();
                }
                if (result.meta.code == 200) {
                    if (!result.results.isEmpty()) {
                        // Old images are removed first, so loads after refresh or login replace
                        // the section instead of appending to it.
                        layoutImages.removeAllViews();
                        for (int i = 0; i < result.results.size(); i++) {
                            ImageView imageView = new ImageView(CommodityDetail.this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            imageView.setLayoutParams(layoutParams);
                            imageView.setAdjustViewBounds(true);
                            Glide.with(imageView)
                                    .load(result.results.get(i))
                                    .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square).error(R.mipmap.img_holder_square))
                                    .listener(new RequestListener() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                            // A failed image drops its own view, so broken images
                                            // leave no placeholder gap; returning true stops Glide
                                            // from setting the error drawable on the removed view.
                                            layoutImages.removeView(imageView);
                                            return true;
                                        }

                                        @Override
                                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    }).into(imageView);
                            layoutImages.addView(imageView);
                        }
                        //显示列表,切换图标
                        layoutImages.setVisibility(View.VISIBLE);
                        ivArrow.setImageResource(R.mipmap.ic_command_more_top);
                    } else {
                        if (userRequestedImages) {
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.no_data));
                        }
                    }
                } else {
                    if (userRequestedImages) {
                        ToastHelper.showToast(result.meta.msg);
                    }
                }
                // Reset after every outcome, so a later automatic load stays silent.
                userRequestedImages = false;
            }

            @Override
            public void onFailure(String error) {
                loadingImages = false;
                if (userRequestedImages) {
                    //隐藏进度
                    progressHud.dismiss();
                    ToastHelper.showToast(error);
                }
                userRequestedImages = false;
            }
        });
    }

    private void requestTaoCommand() {
        // The HUD is dismissed by handleCommandResult whatever the outcome.
        progressHud.show();
        taoCommandLoader.fetchTaoCommand(operationType, goodsInfo, this::handleCommandResult);
    }

    private void handleCommandResult(GoodsLinkRepository.RequestResult result) {
        progressHud.dismiss();
        // SUCCESS casts the data to the command object and uses operationType to open or share;
        // FAILURE shows the message; NEED_AUTH starts the authorization flow.
        switch (result.status) {
            case SUCCESS -> {
                switch (operationType) {
                    case 1 -> openTaoCommand((TaoCommandInfo) result.data);
                    case 2 -> shareCommand((TaoCommandInfo) result.data);
                    default -> {
                    }
                }
            }
            case FAILURE -> ToastHelper.showToast(result.message);
            case NEED_AUTH -> {
                // A platform login is shown first; only after it succeeds is the auth page opened
                // with the message from the result, and its outcome returns through
                // onActivityResult with AUTH_REQUEST_CODE.
                AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int resultCode, String msg, String openId) {
                        TbAuthActivity.start(CommodityDetail.this, result.message, AUTH_REQUEST_CODE);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                        AuthFailureReporter.reportAuthFailure(code, msg);
                    }
                });
            }
            default -> {
            }
        }
    }

    private void openTaoCommand(TaoCommandInfo taoCommandInfo) {
        if(!isFinishing()){
            progressHud.show();
        }
        // A tkljump of 1 opens by URL: through the trade SDK when the package checked below is
        // installed, otherwise in the in-app web view.
        boolean isTcc = taoCommandInfo.tkljump == 1;
        if (isTcc) {
            if(AppUtils2.isAppInstalled(CommodityDetail.this, "com.taobao.taobao")){
                ToastHelper.showToast("正在打开淘宝");
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                alibcShowParams.setOpenType(OpenType.Native);
                //设置手淘拉起方式
                alibcShowParams.setClientType("taobao");
                alibcShowParams.setBackUrl("alisdk://");
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                // Only failures are handled, by logging and reporting the code and message as a
                // caught exception to the crash reporter.
                AlibcTrade.openByUrl(CommodityDetail.this, "", taoCommandInfo.url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        LogUtils.log("----------alibaba---------" + s);
                        BuglyLog.e("AlibcTrade--onFailure--code", String.valueOf(i));
                        BuglyLog.e("AlibcTrade--onFailure--msg", s);
                        CrashReport.postCatchedException(new AlibcTradeException("code:" + i + ",msg:" + s));
                    }
                });
            }else{
                WebViewActivity.open(CommodityDetail.this, taoCommandInfo.url,goodsInfo.commodityID);
            }
        } else {
            // Otherwise the command text is copied to the clipboard and the installed app is
            // launched so it can be picked up there; without the app the URL opens in the web
            // view.
            if (!TextUtils.isEmpty(taoCommandInfo.kl)) {
                ClipboardUtils.copyToClipboard(CommodityDetail.this, taoCommandInfo.kl);
                ToastHelper.showToast("复制淘口令成功");
                if(AppUtils2.isAppInstalled(CommodityDetail.this, "com.taobao.taobao")){
                    ToastHelper.showToast("正在打开淘宝");
                    ClipboardUtils.launchApp(this, "com.taobao.taobao");
                }else{
                    WebViewActivity.open(CommodityDetail.this, taoCommandInfo.url,goodsInfo.commodityID);
                }
            } else {
                // With no command text the URL is opened through the trade SDK instead, and if the
                // URL is also empty only an error toast is shown.
                ToastHelper.showToast("复制淘口令时出错，使用链接方式打开");
                if (!TextUtils.isEmpty(taoCommandInfo.url)) {
                    AlibcShowParams alibcShowParams = new AlibcShowParams();
                    alibcShowParams.setOpenType(OpenType.Native);
                    //设置手淘拉起方式
                    alibcShowParams.setClientType("taobao");
                    alibcShowParams.setBackUrl("alisdk://");
                    alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                    AlibcTrade.openByUrl(CommodityDetail.this, "", taoCommandInfo.url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            LogUtils.log("----------alibaba---------" + s);
                        }
                    });
                } else {
                    ToastHelper.showToast("使用链接方式打开出错，请稍后重试");
                }
            }
        }
        // Every branch reaches this line, so the HUD shown at the top is dismissed after the
        // chosen route has been started.
        progressHud.dismiss();
    }

    /**
     * 分享淘口令
     */
    private void shareCommand(TaoCommandInfo taoCommandInfo) {
        // The share data is built from the current goods and then given the command result before
        // the share screen opens.
        ShareInfo shareInfo = ShareInfo.create(goodsInfo);
        shareInfo.setShareInfo(taoCommandInfo);
        ShareGoodsActivity.start(this, shareInfo);
    }

    private void loadCompareData() {
        // Fetches fresh goods detail for the current goods; the result replaces goodsInfo through
        // handleRefreshResult.
        taoCommandLoader.fetchGoodsDetail(goodsInfo, this::handleRefreshResult);
    }

    private void handleRefreshResult(GoodsLinkRepository.RequestResult result) {
        // Ends both the HUD and the pull-to-refresh animation for every status, including those
        // that change nothing.
        progressHud.dismiss();
        mRefreshLayout.finishRefresh();
        switch (result.status) {
            case SUCCESS -> {
                // On success the new goods object replaces the old one, the banner and header are
                // rebound, and the extra is written back so later reads of the intent's "DATA" get
                // the refreshed goods.
                goodsInfo = (GoodsInfo) result.data;
                banner.setData(goodsInfo.commodityGallery, null);
                bindGoodsInfo();
                getIntent().putExtra("DATA", goodsInfo);
            }
            case FAILURE -> ToastHelper.showToast(result.message);
            default -> {
            }
        }
    }

    private void loadGuessLike() {
        Map<String, String> map = new TreeMap<>();
        map.put("goods_id", goodsInfo.commodityID);
        map.put("item_source", String.valueOf(goodsInfo.itemSource));
        ApiManager.getInstance().getGuessLikeGoods(map, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                // The recommendations section and list change only for a 200 reply with a
                // non-empty list; failures and empty lists leave them as they were.
                if (result.meta.code == 200 && !result.results.shop_info.isEmpty()) {
                    layoutGuessLike.setVisibility(View.VISIBLE);
                    // Refilled in place because the adapter holds this same list; the wrapper is
                    // notified so header offsets stay right.
                    recommendList.clear();
                    //添加到集合里面
                    recommendList.addAll(result.results.shop_info);
                    //通知adapter更新
                    headerWrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void onCountdownFinish() {
        // Counts the finished countdown before refreshing, so the bind triggered by the refresh
        // sees the new count in updateCompareHint.
        compareRetryCount++;
        loadCompareData();
    }

    //登录状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        if (event.loggedIn) {
            // Logging in restarts the compare-hint cycle and reloads goods detail, images and
            // recommendations; the HUD is dismissed by handleRefreshResult.
            compareRetryCount = 0;
            //登录
            progressHud.show();
            loadCompareData();
            loadDetailImages();
            loadGuessLike();
        } else {
            //退出后刷新UI显示
            bindGoodsInfo();
            headerWrapper.notifyDataSetChanged();
        }
    }
    private boolean isLogin(){
        return LoginChecker.isLoggedIn();
    }
}
