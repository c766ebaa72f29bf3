/*
 * Shows the detail screen for one goods item passed in the intent under the "DATA" key, as a
 * RecyclerView whose first row is an inflated header (banner gallery, prices, coupon, share gain,
 * detail pictures) followed by recommended goods. onCreate binds the views, registers with
 * EventBus, builds the list in initViews and then loadGoodsDetail fills the header from the extra
 * and asks the configuration API for a scrolling tip. Buy and share taps, allowed only when logged
 * in, set actionType and ask GoodsLinkRepository for a link; handleLinkResult reads actionType
 * back to open the link or start sharing. Pull-to-refresh and a login event both call
 * refreshGoods, which replaces goodsInfo, rebinds the header and writes the new goods back into
 * the intent.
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
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.app.bfb.goods.adapter.SeekAdapter;
import com.app.bfb.goods.entities.GoodsDetailScrollMsgInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.GoodsListInfo;
import com.app.bfb.goods.entities.WeiPinHuiLinkInfo;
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

/**
 * The activity is its own BGABanner adapter and delegate, so banner images load in fillBannerItem
 * and banner taps arrive in onBannerItemClick.
 */
public class WeiPinHuiGoodsDetailActivity extends BaseActivity implements View.OnClickListener, BGABanner.Adapter<ImageView, String>, BGABanner.Delegate<ImageView, String> {
    BGABanner banner; //轮播图
    TextView titleView; //名称
    TextView favorablePriceView;   //优惠券
    ConstraintLayout favorableLayout;
    LinearLayout shareGainLayout;  //分享赚布局
    /**
     * The tip bar is shown only when the configuration reply holds a tip whose platform matches
     * this item's itemSource.
     */
    @BindView(R.id.fl_pdd_tips_hint)
    FrameLayout flPddTipsHint;
    TextView shareGainView;  //分享赚
    TextView shareGainCompareView;  //多人比价
    TextView truePriceView; //现价
    TextView favorableTimeView; //优惠劵有效期
    TextView originalPriceView; //原价
    TextView discountView; //折扣
    TextView statisticsView; //统计
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.top_btn)
    ImageView mTopBtn; //置顶按钮
    @BindView(R.id.tv_buy)
    TextView mTvBuy;
    TextView shopView; //店铺
    LinearLayout loadLayout; //加载布局
    ImageView arrowView; //箭头
    LinearLayout imageLayout;  //图片布局
    View guessLikeView;
    @BindView(R.id.tv_pdd_tips_hint)
    TextView tvPddTipsHint;
    /**
     * Set from the intent in loadGoodsDetail and replaced on each successful refresh; every bind
     * method and both link requests read it, so it must be set before any of them run.
     */
    public GoodsInfo goodsInfo; //商品信息
    private HeaderAndFooterWrapper<Object> wrapperAdapter;

    private final GoodsLinkRepository viewModel = new GoodsLinkRepository(); //请求链接与商品详情
    /**
     * Set just before requestLink and read again in handleLinkResult when the reply arrives; a
     * successful reply with any value other than 1 or 2 does nothing.
     */
    private int actionType; //状态：1 购买，2 分享
    /**
     * Stays empty until loadScrollTips finds a matching tip, and openTipsLink does nothing while
     * it is empty.
     */
    private String tipsUrl = "";

    //打开详情页
    public static void start(Context context, GoodsInfo goodsInfo, Boolean isNewTask, boolean deleteOperatePath) {
        // The goods travel as a Serializable under "DATA", the key onCreate checks and
        // loadGoodsDetail reads; FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
        Intent intent = new Intent(context, WeiPinHuiGoodsDetailActivity.class);
        intent.putExtra("DATA", goodsInfo);
        intent.putExtra("deleteOperatePath", deleteOperatePath); //是否需要删除路径
        if (isNewTask) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //检查数据是否为空
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no goods there is nothing to bind, so it toasts and finishes; super.onCreate is
        // still called because Android requires it before onCreate returns.
        if (getIntent().<GoodsInfo>getSerializableExtra("DATA") == null) {
            ToastHelper.showToast("获取商品信息失败，请重试");
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);   //设置布局

        // Binding must follow setContentView so the @BindView ids can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        // Registered before loading so onLoginStateChange receives login changes for the whole
        // life of the screen; onDestroy unregisters to match.
        EventBus.getDefault().register(this); //订阅事件

        // initViews must run before loadGoodsDetail, which writes into the header views that
        // initViews looks up.
        initViews(); //初始页面

        loadGoodsDetail();//加载商品详情
    }

    @Override
    public void onDestroy() { //销毁
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //页面点击事件
    @Override
    @OnClick({R.id.iv_back, R.id.top_btn, R.id.v_home, R.id.v_share, R.id.tv_buy, R.id.fl_pdd_tips_hint, R.id.scl_sys_message_close})
    public void onClick(View v) {
        // Ids listed in @OnClick arrive through ButterKnife; load_layout and discount_coupon
        // arrive because initViews sets this activity as their listener.
        switch (v.getId()) {
            case R.id.iv_back:  //返回
                finish(); //销毁
                break;
            case R.id.top_btn:  //置顶
                // Stopping the fling first keeps it from moving the list again after the jump;
                // position 0 is the header row added by the wrapper.
                mRecyclerView.stopScroll(); //停止滑动
                int firstPosition = 0;
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(firstPosition, 0);
                mTopBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.load_layout: //加载
                // Toggles the detail picture block and flips the arrow to match;
                // bindDetailPictures always leaves the block open with the up arrow.
                if (imageLayout.getVisibility() == View.GONE) {
                    imageLayout.setVisibility(View.VISIBLE);
                    arrowView.setImageResource(R.mipmap.ic_command_more_top);
                } else {
                    imageLayout.setVisibility(View.GONE);
                    arrowView.setImageResource(R.mipmap.ic_command_more_down);
                }
                break;
            case R.id.v_home: //主页
                EventBus.getDefault().post(new IntValueHolder(0));
                navigateTo(MainActivity.class); //跳转页面
                break;
            default:
                // Every id not handled above, closing the tip bar included, needs a logged-in
                // user; otherwise AppJumpHelper.preloadVerify runs and the tap has no other
                // effect.
                if (LoginChecker.isLoggedIn()) {  //是否登陆
                    switch (v.getId()) {
                        case R.id.discount_coupon:
                        case R.id.tv_buy:  //购买
                            actionType = 1; //标记购买状态
                            EventTracker.trackEventWithParam("Goods-Details-Ticket", "Goods-Type", "VIPS");
                            requestLink(); //请求购买
                            break;
                        case R.id.fl_pdd_tips_hint:
                            openTipsLink();
                            break;
                        case R.id.scl_sys_message_close:
                            flPddTipsHint.setVisibility(View.GONE);
                            break;
                        case R.id.v_share: //分享
                            actionType = 2; //标记分享状态
                            EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "VIPS");
                            requestLink(); //请求链接
                            break;
                    }
                } else {
                    AppJumpHelper.preloadVerify(this);
                }
                break;
        }
    }

    //加载图片banner
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // If the first load fails, Glide runs the error request, which loads the same URL once
        // more with the same placeholder before falling back to the error image.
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

    //预览banner图片
    @Override
    public void onBannerItemClick(BGABanner banner, ImageView view, String model, int position) {
        //网络图片
        ImagePreview
                .getInstance()
                .setContext(this) //设置上下文
                .setIndex(position) //设置当前位置
                .setImageList(goodsInfo.commodityGallery) //设置数组

                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin) //设置高清图优先策略
                .setFolderName("/demoapp".replace("/", "")) //设置图片保存的文件夹名称
                .setZoomTransitionDuration(500) //设置动画时长

                .setEnableClickClose(true) //设置是否启用点击图片关闭
                .setEnableDragClose(true) //设置是否启用上滑或者下滑关闭

                .setShowCloseButton(false) //设置是否显示关闭按钮
                .setShowDownButton(true) //设置是否显示下载按钮
                .setShowIndicator(true) //设置是否显示数字指示器

                .setErrorPlaceHolder(R.drawable.load_failed) //设置图片加载失败的占位图

                .setBigImageDownloadListener(new OnBigImageDownloadListener() {  //下载监听器
                    // The preview lists goodsInfo.commodityGallery, the same list the banner is
                    // filled from, so the tapped position opens the same image; the folder name
                    // resolves to "demoapp".
                    @Override
                    public void onPermissionsRequest(boolean request) {
                        // A false request means the gallery permission was not granted, so the
                        // toast explains what it is used for; clicks inside the preview itself are
                        // ignored.
                        if (!request) {
                            ToastHelper.showToast("相册权限使用说明:用于保存图片到相册");
                        }
                    }

                    @Override
                    public void onClick(View v, int position) {
                    }
                })
                .start();
    }

    //初始页面 初始化
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // ScrollVisibilityHelper decides on every scroll whether mTopBtn shows, and the top button
        // handler hides it again after jumping.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final ScrollVisibilityHelper visibilityHelper = new ScrollVisibilityHelper();

            //滑动
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                visibilityHelper.updateVisibility(recyclerView, mTopBtn);
            }
        });
        // Inflated with the RecyclerView as parent but not attached, so it gets list layout
        // params; the wrapper adds it as the header row.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_commodity_head, mRecyclerView, false);
        //绑定控件
        banner = headerView.findViewById(R.id.banner); //轮播图
        truePriceView = headerView.findViewById(R.id.truth_price); //现价
        originalPriceView = headerView.findViewById(R.id.original_price);  //原价
        discountView = headerView.findViewById(R.id.tv_discount);
        statisticsView = headerView.findViewById(R.id.statistics);
        favorableLayout = headerView.findViewById(R.id.discount_coupon);  //优惠劵
        shareGainLayout = headerView.findViewById(R.id.ll_share_gain);
        shareGainView = headerView.findViewById(R.id.tv_share_gain);
        shareGainCompareView = headerView.findViewById(R.id.tv_share_gain_compare);
        titleView = headerView.findViewById(R.id.title); //名称
        shopView = headerView.findViewById(R.id.shop); //店铺
        favorablePriceView = headerView.findViewById(R.id.price_favorable); //优惠券金额
        favorableTimeView = headerView.findViewById(R.id.coupon_time); //优惠券时间
        loadLayout = headerView.findViewById(R.id.load_layout); //加载布局
        arrowView = headerView.findViewById(R.id.iv_arrow);
        imageLayout = headerView.findViewById(R.id.imageLinear); //图片布局
        guessLikeView = headerView.findViewById(R.id.ll_guess_like);

        //监听事件
        banner.setAdapter(this); //图片适配器
        banner.setDelegate(this); //设置点击委托
        // Long press on the title offers to copy the name; taps on the coupon area and the picture
        // toggle go to onClick.
        titleView.setOnLongClickListener(this::onTitleLongClick);
        favorableLayout.setOnClickListener(this);
        loadLayout.setOnClickListener(this);

        // recommendList is a field initialised at declaration, so it exists here; the adapter
        // keeps this same list and loadRecommendList refills it in place.
        SeekAdapter commodityAdapter = new SeekAdapter(this, recommendList);
        commodityAdapter.setOnItemOperateListener(new SeekAdapter.OnItemOperateListener() {
            @Override
            public void onItemOperate(int position, Object data) {
                onItemOperate(position, (GoodsInfo) data);
            }

            @Override
            public void onItemClick(int position, Object data) {
                openRecommendGoods(position, (GoodsInfo) data);
            }

            public void openRecommendGoods(int position, GoodsInfo data) {
                AppJumpHelper.openGoodsDetail(WeiPinHuiGoodsDetailActivity.this, data);
                EventTracker.trackEventWithParam("Goods_Details_Recommend", "Goods-Type", "VIPS");
            }

            public void onItemOperate(int position, GoodsInfo data) {
            }
        });
        // Wrapping puts the header at position 0 and shifts every recommendation by one, which is
        // why notifications go to wrapperAdapter.
        wrapperAdapter = new HeaderAndFooterWrapper<>(commodityAdapter);
        wrapperAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(wrapperAdapter);
        // Only pull-to-refresh is used; it reloads the goods through refreshGoods.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    //名称长按  复制标题
    private boolean onTitleLongClick(View v) {
        // The name is read when the copy is tapped, so after a refresh the latest name is copied;
        // with no goods nothing is shown.
        if (goodsInfo != null) {
            new CopyTitlePopup(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardUtils.copyToClipboard(WeiPinHuiGoodsDetailActivity.this, goodsInfo.commodityName);
                }
            }).showAt(titleView);
        }
        // Returning true consumes the long press so no ordinary click follows it.
        return true;
    }

    //刷新事件
    private void onRefresh(RefreshLayout refreshLayout) {
        refreshGoods();
    }

    private void loadGoodsDetail() {
        // Read again rather than passed in; handleRefreshResult writes refreshed goods back under
        // the same key.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("DATA");

        // A null second list means the banner shows images without captions.
        banner.setData(goodsInfo.commodityGallery, null); //轮播图
        bindGoodsInfo(); //绑定商品逻辑处理

        EventTracker.trackEventWithParam("Goods-Details", "Goods-Type", "VIPS");
        bindDetailPictures();//详情图片

        // When logged out, a LoginRequiredEvent is posted 800 ms later on the current thread's
        // looper, leaving time for the screen to appear first.
        if (!LoginChecker.isLoggedIn()) { //没有登录
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new LoginRequiredEvent());
                }
            }, 800);
        }

        loadScrollTips();
    }

    //加载滚动提示
    private void loadScrollTips() {
        // TreeMap keeps the request parameters sorted by key.
        Map<String, String> params = new TreeMap<>(); //map 有序
        params.put("name", "goods_detail_scroll_tips");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> data) {
                try {
                    // A non-200 code or an empty tips string hides the tip bar; a parsed reply
                    // with no matching item leaves it as it was.
                    if (data.meta.code == 200) {
                        if (!TextUtils.isEmpty(data.results.goods_detail_scroll_tips)) { //有参数
                            Gson gson = new Gson();
                            GoodsDetailScrollMsgInfo goodsDetailScrollMsgInfo = gson.fromJson(data.results.goods_detail_scroll_tips, GoodsDetailScrollMsgInfo.class);
                            // Items are checked in order and the first with the same platform as
                            // itemSource and non-empty tips wins; its url becomes tipsUrl, which
                            // may be empty.
                            if (goodsDetailScrollMsgInfo != null && goodsDetailScrollMsgInfo.data != null && goodsDetailScrollMsgInfo.data.size() > 0) {
                                for (int i = 0; i < goodsDetailScrollMsgInfo.data.size(); i++) {
                                    GoodsDetailScrollMsgInfo.GoodsDetailScrollItemMsgInfo itemMsgInfo = goodsDetailScrollMsgInfo.data.get(i);
                                    if (itemMsgInfo != null && itemMsgInfo.platform == goodsInfo.itemSource && itemMsgInfo.info != null && !TextUtils.isEmpty(itemMsgInfo.info.tips)) {
                                        tipsUrl = itemMsgInfo.info.url;
                                        flPddTipsHint.setVisibility(View.VISIBLE);
                                        tvPddTipsHint.setText(itemMsgInfo.info.tips);
                                        // Focus is requested after posting to the view, so it
                                        // happens once the new text has been set and laid out.
                                        tvPddTipsHint.post(() -> {
                                            requestTipsFocus();
                                        });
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
                    // Any error while parsing the JSON or reading goodsInfo is only printed,
                    // leaving the tip bar unchanged.
                    e.printStackTrace();
                }
            }

            private void requestTipsFocus() {
                tvPddTipsHint.requestFocus();
            }

            // A failed request is ignored and the tip bar keeps its current state.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void openTipsLink() {
        // Taps before a tip is loaded, or on a tip with no url, do nothing.
        if (!TextUtils.isEmpty(tipsUrl)) {
            WebViewActivity.open(WeiPinHuiGoodsDetailActivity.this, UriParser.appendAppVersionIfQuery(tipsUrl));
        }
    }

    /**
     * 绑定 解析数据
     */
    private void bindGoodsInfo() {
        // Everything is in one try, so an exception partway leaves earlier views updated and later
        // ones showing old data.
        try {
            // 拼单价为0时取用券价，否则取拼单价
            String price = BigDecimalUtils.isZero(goodsInfo.assembleGroupPrice) ? BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getUseCouponPrice())) : BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.assembleGroupPrice));

            // For example assembleGroupPrice 0 and a use-coupon price of 39.9 format 39.9; an
            // assembleGroupPrice of 35 formats 35 whatever the coupon.
            SpannableString priceText = ShopSpanFactory.createSizedText(16, String.format(getString(R.string.Rmb), price));
            truePriceView.setText(priceText); //现价


            String originPrice = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.originalPrice));
            // setFlags replaces every paint flag, so anti-aliasing is set again together with the
            // strike-through.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPriceView.setText(String.format(getString(R.string.Rmb), originPrice)); ///原价

            // The struck original price is useful only when something lowers it, so it hides just
            // when there is neither a coupon nor a discount.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice) && !goodsInfo.hasDiscount()) { //无优惠券且无折扣
                //原价
                originalPriceView.setVisibility(View.GONE);
            } else {
                originalPriceView.setVisibility(View.VISIBLE);
            }

            if (!goodsInfo.hasDiscount()) {  //折扣数据
                discountView.setVisibility(View.GONE);
            } else {
                discountView.setVisibility(View.VISIBLE);
                // The discount value is shown as stored, followed by the 折 suffix.
                discountView.setText(String.format("%s折", goodsInfo.discount)); //折扣符号
            }

            // The title is built with a source icon chosen from itemSource and isTMall.
            titleView.setText(ShopSpanFactory.createIconText(goodsInfo.commodityName, goodsInfo.itemSource, goodsInfo.isTMall(), 2)); //商品名称

            String couponPrice = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.couponPrice));
            final SpannableString span = ShopSpanFactory.createSizedText(15, String.format(getString(R.string.Rmb), couponPrice));
            favorablePriceView.setText(span); //优惠券

            // Sales show only when saleVolume is non-empty and greater than 0; the value goes
            // through formatWan with 2 places and trailing zeros are stripped.
            if (!TextUtils.isEmpty(goodsInfo.saleVolume) && BigDecimalUtils.compareDecimal(goodsInfo.saleVolume, "0") > 0) {   //销量统计
                statisticsView.setVisibility(View.VISIBLE);

                String saleCount = BigDecimalUtils.stripTrailingZeros(String.valueOf(BigDecimalUtils.formatWan(goodsInfo.saleVolume, 2)));
                statisticsView.setText(String.format(getString(R.string.statistics), saleCount));
            } else {
                statisticsView.setVisibility(View.GONE);
            }

            //店铺信息
            if (!TextUtils.isEmpty(goodsInfo.shopName)) {
                shopView.setText(goodsInfo.shopName);
                shopView.setVisibility(View.VISIBLE);
            } else {
                shopView.setVisibility(View.GONE);
            }

            //无优惠券
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice)) {
                // A zero coupon hides the whole coupon block, including its date line.
                favorableLayout.setVisibility(View.GONE);
            } else {
                favorableLayout.setVisibility(View.VISIBLE);  //优惠券
                //优惠券日期
                if (!TextUtils.isEmpty(goodsInfo.couponStartTime) && !TextUtils.isEmpty(goodsInfo.couponEndTime)) {
                    // Dates show only when both start and end are present.
                    favorableTimeView.setVisibility(View.VISIBLE);
                    favorableTimeView.setText(String.format("使用期限：%s-%s", goodsInfo.couponStartTime, goodsInfo.couponEndTime));
                } else {
                    // INVISIBLE keeps the date line's space, and the amount is re-centred
                    // vertically with bias 0.47 so it does not sit off centre above an empty line.
                    favorableTimeView.setVisibility(View.INVISIBLE);
                    //优惠券金额维持原居中偏移
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(favorableLayout);
                    constraintSet.centerVertically(R.id.price_favorable, ConstraintSet.PARENT_ID);
                    constraintSet.setVerticalBias(R.id.price_favorable, 0.47f);
                    constraintSet.applyTo(favorableLayout);
                }
            }


            // With neither coupon nor commission the button shows only the buy text.
            if (BigDecimalUtils.isZero(goodsInfo.couponPrice) && BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                mTvBuy.setText(getString(R.string.app_Buy));
            } else {
                // 省：登录且有佣金时为券额加佣金，否则为券额
                String realyBuyPrice = LoginChecker.isLoggedIn() && !BigDecimalUtils.isZero(goodsInfo.getCommission()) ? String.valueOf(goodsInfo.couponPrice + goodsInfo.getCommission()) : String.valueOf(goodsInfo.couponPrice);

                // Two lines: a savings amount in mixed font sizes, then the buy text after the
                // newline; logged out with coupon 0 and commission 3 still takes this branch, and
                // the amount comes from the coupon alone.
                SpanUtils.with(mTvBuy)
                        .append("省").setFontSize(16, true)
                        .append("¥").setFontSize(12, true)
                        .append(BigDecimalUtils.formatMoney(realyBuyPrice)).setFontSize(16, true)
                        .append("\n")
                        .append(getString(R.string.app_Buy))
                        .create();
            }

            //分享赚钱和多人比价
            if (LoginChecker.isLoggedIn() && (!BigDecimalUtils.isZero(goodsInfo.getCommission()) || goodsInfo.isCompare)) {//显示
                // Shown only when logged in and there is a commission or price comparison; each
                // part is then shown or hidden on its own.
                shareGainLayout.setVisibility(View.VISIBLE);
                //分享赚
                if (!BigDecimalUtils.isZero(goodsInfo.getCommission())) {
                    shareGainView.setVisibility(View.VISIBLE);
                    String value = BigDecimalUtils.formatMoney(String.valueOf(goodsInfo.getCommission()));
                    shareGainView.setText(String.format(getString(R.string.share_gain2), value));
                } else {
                    shareGainView.setVisibility(View.GONE);
                }
                //多人比价
                if (goodsInfo.isCompare) {
                    shareGainCompareView.setVisibility(View.VISIBLE);
                } else {
                    shareGainCompareView.setVisibility(View.GONE);
                }

                //分享赚钱和多人比价的样式调整
                if (shareGainView.getVisibility() == View.VISIBLE && shareGainCompareView.getVisibility() == View.VISIBLE) {
                    // GradientDrawable radii run top-left, top-right, bottom-right, bottom-left as
                    // x,y pairs, so the left part rounds its outer left corners and the right part
                    // its right ones, joining as one rounded strip.
                    int radius = SizeUtils.dp2px(2);
                    GradientDrawable leftGradient = new GradientDrawable();
                    leftGradient.setShape(GradientDrawable.RECTANGLE);
                    leftGradient.setColors(new int[]{getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)});
                    leftGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    leftGradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    leftGradient.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
                    shareGainView.setBackground(leftGradient);
                    GradientDrawable rightGradient = new GradientDrawable();
                    rightGradient.setShape(GradientDrawable.RECTANGLE);
                    rightGradient.setColors(new int[]{getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)});
                    rightGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    rightGradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    rightGradient.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
                    shareGainCompareView.setBackground(rightGradient);
                } else {
                    // When only one part shows, each gets all four corners rounded by 2 dp so it
                    // stands alone.
                    int radius = SizeUtils.dp2px(2);
                    GradientDrawable leftGradient = new GradientDrawable();
                    leftGradient.setShape(GradientDrawable.RECTANGLE);
                    leftGradient.setColors(new int[]{getResources().getColor(R.color._FFEDED), getResources().getColor(R.color._FFEDED)});
                    leftGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    leftGradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    leftGradient.setCornerRadius(radius);
                    shareGainView.setBackground(leftGradient);
                    GradientDrawable rightGradient = new GradientDrawable();
                    rightGradient.setShape(GradientDrawable.RECTANGLE);
                    rightGradient.setColors(new int[]{getResources().getColor(R.color._7F03FD), getResources().getColor(R.color._6434FF)});
                    rightGradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    rightGradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    rightGradient.setCornerRadius(radius);
                    shareGainCompareView.setBackground(rightGradient);
                }
            } else {
                // Also hidden on logout through onLoginStateChange.
                shareGainLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 详情图片
     */
    private void bindDetailPictures() {
        // Cleared first so a refresh does not stack a second copy of the pictures.
        if (imageLayout.getChildCount() > 0) {
            imageLayout.removeAllViews();
        }
        for (int i = 0; i < goodsInfo.goodsDetailPictures.size(); i++) {
            final ImageView iv = new ImageView(this);
            // Full width with wrap_content height and adjusted bounds, so each picture keeps its
            // aspect ratio.
            iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            iv.setAdjustViewBounds(true);
            final String url = goodsInfo.goodsDetailPictures.get(i);
            Glide.with(iv)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square)
                            .error(R.mipmap.img_holder_square))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed picture is removed instead of showing the placeholder, and
                            // returning true stops Glide from setting the error image.
                            imageLayout.removeView(iv);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded picture into the view as
                            // usual.
                            return false;
                        }
                    })
                    .into(iv);
            imageLayout.addView(iv);
        }
        // Leaves the block open with the up arrow, matching the state the load_layout toggle
        // expects.
        imageLayout.setVisibility(View.VISIBLE); //显示
        arrowView.setImageResource(R.mipmap.ic_command_more_top);
    }

    /**
     * 请求购买或分享链接
     */
    private void requestLink() {
        // The progress HUD shown here is dismissed in handleLinkResult whatever the status.
        progressHud.show();
        viewModel.fetchWeiPinHuiLink(this.actionType, this.goodsInfo, this::handleLinkResult);
    }

    private void handleLinkResult(GoodsLinkRepository.RequestResult result) {
        progressHud.dismiss();
        // FAILURE shows the message from the repository; NEED_AUTH opens the authorisation url
        // from the reply instead of the goods link.
        switch (result.status) {
            case SUCCESS:
                switch (actionType) {
                    case 1:
                        openLink((WeiPinHuiLinkInfo) result.data);
                        break;
                    case 2:
                        shareLink((WeiPinHuiLinkInfo) result.data);
                        break;
                }
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
            case NEED_AUTH:
                // Uses mobileAuthUrl with the same mini app source and page as a normal purchase.
                AppJumpHelper.openVipshop(this, ((WeiPinHuiLinkInfo) result.data).mobileAuthUrl, ((WeiPinHuiLinkInfo) result.data).wxMiniAppInfo.appSourceId, ((WeiPinHuiLinkInfo) result.data).wxMiniAppInfo.pagePath);
                break;
        }
    }

    /**
     * 打开微信小程序 购买
     */
    private void openLink(WeiPinHuiLinkInfo result) {
        // Opens the returned url together with the mini app source id and page path from
        // wxMiniAppInfo.
        AppJumpHelper.openVipshop(this, result.url, result.wxMiniAppInfo.appSourceId, result.wxMiniAppInfo.pagePath);
    }

    /**
     * 分享商品
     */
    private void shareLink(WeiPinHuiLinkInfo result) {
        // The share data is built from the current goods and then filled with the link reply
        // before the share screen starts.
        ShareInfo shareInfo = ShareInfo.create(goodsInfo);
        shareInfo.setShareInfo(result);
        ShareGoodsActivity.start(this, shareInfo);
    }

    public void refreshGoods() {
        // Called by pull-to-refresh and by a login event; both come back through
        // handleRefreshResult.
        progressHud.show();
        viewModel.fetchGoodsDetail(goodsInfo, this::handleRefreshResult);
    }

    private void handleRefreshResult(GoodsLinkRepository.RequestResult result) {
        progressHud.dismiss();
        // Finished on every reply, also when the refresh came from a login event and not a pull.
        mRefreshLayout.finishRefresh();
        switch (result.status) {
            case SUCCESS:
                // The repository returns fresh goods, so banner, header and pictures are all
                // rebuilt from them.
                goodsInfo = (GoodsInfo) result.data;
                banner.setData(goodsInfo.commodityGallery, null); //轮播图
                bindGoodsInfo(); //绑定商品逻辑处理
                bindDetailPictures();//详情图片
                // Keeps the DATA extra in step with the refreshed goods, the same key that
                // onCreate and loadGoodsDetail read.
                getIntent().putExtra("DATA", goodsInfo);
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    /**
     * Shared with the SeekAdapter built in initViews; it must be changed in place so the adapter
     * sees the new items.
     */
    private final List<GoodsInfo> recommendList = new ArrayList<>();

    private void loadRecommendList() {
        Map<String, String> params = new TreeMap<>();
        // The request names this item by commodityID and its itemSource.
        params.put("goods_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));
        ApiManager.getInstance().getGuessLikeGoods(params, new ApiCallback<BasicResult<GoodsListInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsListInfo> result) {
                // The list is replaced only on a 200 reply with at least one item; otherwise the
                // guess-like section keeps its current state.
                if (result.meta.code == 200 && !result.results.shop_info.isEmpty()) {
                    guessLikeView.setVisibility(View.VISIBLE);
                    recommendList.clear();
                    recommendList.addAll(result.results.shop_info);
                    // The wrapper is notified, not the inner adapter, because it owns the shifted
                    // positions.
                    wrapperAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        if (event.loggedIn) {
            // After login the goods are fetched again so commission-based amounts and the share
            // gain area are rebuilt.
            refreshGoods();
        } else {
            // On logout only the share gain area is hidden; other amounts keep the values of the
            // last bind.
            shareGainLayout.setVisibility(View.GONE);
        }
    }
}
