/*
 * Shows a dialog for a search result built from copied text and turns the user's taps into network
 * requests, screen launches and listener callbacks. render picks one of two panels from
 * seekResult. On meta code 200 it fills a product panel from the first entry of goods_info;
 * otherwise it shows the raw content with one search button per source. Product buttons route by
 * that entry's itemSource to a fetch method, which calls ApiManager, hides the shared progress HUD
 * in its callback, and then either opens the returned link or builds a ShareInfo for
 * ShareGoodsActivity. seekResult and command are the shared state that updateSeekResult replaces,
 * and onCreate must bind the views before render runs.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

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
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.goods.activity.DouYinCommodityDetail;
import com.app.bfb.goods.activity.JDCommodityDetail;
import com.app.bfb.goods.activity.KuaiShouGoodsDetailActivity;
import com.app.bfb.goods.activity.PTCommodityDetail;
import com.app.bfb.goods.activity.WeiPinHuiGoodsDetailActivity;
import com.app.bfb.goods.activity.XianYuGoodsDetailActivity;
import com.app.bfb.goods.entities.CommonLinkInfo;
import com.app.bfb.goods.entities.DouYinLinkInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.JDTransferUrlInfo;
import com.app.bfb.goods.entities.KuaiShouLinkInfo;
import com.app.bfb.goods.entities.PTUrlInfo;
import com.app.bfb.goods.entities.PreciseSeekInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.goods.entities.WeiPinHuiLinkInfo;
import com.app.bfb.share.activity.ShareGoodsActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.user_setting.entities.CommandTransformInfo;
import com.app.bfb.web_view.CommandTransformActivity;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.app.bfb.web_view.X5NoRewardActivity;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Implements View.OnClickListener itself, so one onClick switch handles every button wired in
 * bindViews; the only view with its own listener is the dy detail layout.
 */
public class PreciseSeekDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Action codes passed as type to the fetch methods. Each fetch sends ACTION_OPEN as "1" and
     * ACTION_SHARE as "2" in its tag, type or buyType parameter, and its callback switches on the
     * same value to open or share.
     */
    public static final int ACTION_OPEN = 0;
    public static final int ACTION_SHARE = 1;

    /**
     * Host activity used for every launch and install check; openGoodsDetail also takes an
     * activity parameter, but every caller passes this field.
     */
    public final Activity activity;
    /**
     * Optional; every call site checks it for null, so a dialog without a listener still works but
     * reports nothing to its host.
     */
    private SeekListener seekListener;
    /**
     * Current response. Handlers read it when tapped, not when bound, so after updateSeekResult
     * they act on the new result; the product actions all read goods_info.get(0).
     */
    private BasicResult<PreciseSeekInfo> seekResult;
    /**
     * Shared progress indicator: shown before a request and dismissed first thing in both the
     * success and failure callback of every request.
     */
    private KProgressHUD progressHud;

    /**
     * Original copied text; only convertCommand sends it to the server.
     */
    private String command;

    /**
     * Fallback panel shown when the meta code is not 200: the raw content plus one search button
     * per source.
     */
    View root;
    TextView seekContent;
    TextView seekTb;
    TextView seekPdd;
    TextView seekJd;
    TextView seekDouyin;
    TextView seekWeipinhui;
    TextView seekKuaishou;
    TextView seekXianyu;
    TextView seekAlibaba;

    /**
     * Product panel shown on meta code 200, filled by render from the first goods entry.
     */
    View rootPrecise;
    ImageView image;
    TextView title;
    TextView coupon;
    TextView shareGain;
    TextView compare;
    TextView truthPrice;
    TextView originalPrice;
    TextView discount;
    TextView buy;
    TextView detail;
    TextView transform;

    /**
     * Extra rows that render changes only when the first item has itemSource 9; it picks between
     * them by commissionType.
     */
    LinearLayout dyContainer;
    TextView dyShare;
    LinearLayout dyDetailLayout;
    TextView dyDetailShare;


    /**
     * Reuses the HUD of a BaseActivity host, so the dialog and host drive one indicator; any other
     * host gets a fresh HUD that the user cannot cancel. No views are bound here, so render and
     * updateSeekResult need onCreate to have run first.
     */
    public PreciseSeekDialog(@NonNull Activity activity, @NonNull BasicResult<PreciseSeekInfo> seekResult, @NonNull String command) {
        super(activity);
        this.activity = activity;
        this.seekResult = seekResult;
        this.command = command;
        if (activity instanceof BaseActivity) {
            this.progressHud = ((BaseActivity) activity).progressHud;
        } else {
            this.progressHud = KProgressHUD.create(activity).setCancellable(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent and set as content; bindViews must run before render because
        // render writes to the fields it fills.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_search_clipboard, null);
        setContentView(contentView);
        // Back press and outside taps cannot close the dialog, so it closes only through the
        // dismiss calls in the cancel handler, in render and in the request callbacks.
        setCancelable(false);
        bindViews(contentView);
        render();
    }

    /**
     * Swaps in a new response and command and redraws in place. The dialog must already be
     * created, since render touches views bound in onCreate.
     */
    public void updateSeekResult(@NonNull BasicResult<PreciseSeekInfo> seekResult, @NonNull String command) {
        this.seekResult = seekResult;
        this.command = command;
        render();
    }

    /**
     * Replaces any earlier listener; passing null silences all callbacks.
     */
    public void setOnSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    /**
     * Looks up every view of both panels and sets this dialog as the click listener. An exception
     * from any lookup ends binding at that point and is only printed, so fields after it stay
     * null.
     */
    private void bindViews(View contentView) {
        try {
            rootPrecise = contentView.findViewById(R.id.cl_root_precise);
            image = contentView.findViewById(R.id.iv_img);
            image.setOnClickListener(this);
            title = contentView.findViewById(R.id.tv_title);
            coupon = contentView.findViewById(R.id.tv_coupon);
            shareGain = contentView.findViewById(R.id.tv_share_gain);
            compare = contentView.findViewById(R.id.tv_compare);
            truthPrice = contentView.findViewById(R.id.tv_truth_price);
            originalPrice = contentView.findViewById(R.id.tv_original_price);
            discount = contentView.findViewById(R.id.tv_discount);
            // The share button needs only its listener, so it is not kept in a field.
            contentView.findViewById(R.id.tv_share).setOnClickListener(this);
            buy = contentView.findViewById(R.id.tv_buy);
            buy.setOnClickListener(this);
            detail = contentView.findViewById(R.id.tv_detail);
            detail.setOnClickListener(this);
            transform = contentView.findViewById(R.id.tv_transform);
            transform.setOnClickListener(this);
            contentView.findViewById(R.id.tv_cancel_precise).setOnClickListener(this);

            root = contentView.findViewById(R.id.cl_root);
            seekContent = contentView.findViewById(R.id.tv_seek_content);
            seekTb = contentView.findViewById(R.id.tv_seek_tb);
            seekTb.setOnClickListener(this);
            seekPdd = contentView.findViewById(R.id.tv_seek_pdd);
            seekPdd.setOnClickListener(this);
            seekJd = contentView.findViewById(R.id.tv_seek_jd);
            seekJd.setOnClickListener(this);
            seekDouyin = contentView.findViewById(R.id.tv_seek_douyin);
            seekDouyin.setOnClickListener(this);
            seekWeipinhui = contentView.findViewById(R.id.tv_seek_weipinhui);
            seekWeipinhui.setOnClickListener(this);
            seekKuaishou = contentView.findViewById(R.id.tv_seek_kuaishou);
            seekKuaishou.setOnClickListener(this);
            contentView.findViewById(R.id.tv_search).setOnClickListener(this);
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);

            dyContainer = contentView.findViewById(R.id.dy_ll_container);
            dyShare = contentView.findViewById(R.id.tv_dy_share);

            dyDetailLayout = contentView.findViewById(R.id.tv_dy_detail_ll);
            dyDetailShare = contentView.findViewById(R.id.tv_dy_detail_share);
            // findViewById returns null for an id the layout lacks, so the listener is attached
            // only when the view exists. It opens the detail page for the first goods entry read
            // at tap time.
            if (dyDetailLayout != null) {
                dyDetailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGoodsDetail(activity, seekResult.results.goods_info.get(0));
                    }
                });
            }
            seekXianyu = contentView.findViewById(R.id.tv_seek_xianyu);
            seekXianyu.setOnClickListener(this);
            seekAlibaba = contentView.findViewById(R.id.tv_seek_alibaba);
            seekAlibaba.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh map per tap collects the analytics parameters for whichever event the branch
        // sends.
        HashMap<String, String> params = new HashMap<>();
        switch (v.getId()) {
            // The image and the detail button both open the full detail page; only the tracked
            // button name differs, see getDetailButtonName.
            case R.id.iv_img:
            case R.id.tv_detail:
                // The clipboard is cleared as soon as the button is tapped, before the request
                // runs and whatever its outcome.
                ClipboardUtils.clearClipboard(getContext());
                openGoodsDetail(activity, seekResult.results.goods_info.get(0));
                params.put("Goods-Type", getGoodsType());
                params.put("Search-Button", getDetailButtonName(v.getId()));
                EventTracker.trackEventWithParams("Password-Search", params);
                break;
            case R.id.tv_buy:
                ClipboardUtils.clearClipboard(getContext());
                // Buy, share and transform need a logged-in user. Without one, the top activity
                // goes to preloadVerify and no event is tracked, while the clipboard has already
                // been cleared above.
                if (LoginChecker.isLoggedIn()) {
                    startBuyFlow();
                    params.put("Goods-Type", getGoodsType());
                    params.put("Search-Button", "Buy");
                    EventTracker.trackEventWithParams("Password-Search", params);
                } else {
                    AppJumpHelper.preloadVerify(CustomActivityManager.getInstance().getTopActivity());
                }
                break;
            case R.id.tv_share:
                ClipboardUtils.clearClipboard(getContext());
                if (LoginChecker.isLoggedIn()) {
                    startShareFlow();
                    params.put("Goods-Type", getGoodsType());
                    params.put("Search-Button", "Share");
                    EventTracker.trackEventWithParams("Password-Search", params);
                } else {
                    AppJumpHelper.preloadVerify(CustomActivityManager.getInstance().getTopActivity());
                }
                break;
            case R.id.tv_transform:
                ClipboardUtils.clearClipboard(getContext());
                if (LoginChecker.isLoggedIn()) {
                    convertCommand();
                    params.put("Goods-Type", getGoodsType());
                    params.put("Search-Button", "PasswordTool");
                    EventTracker.trackEventWithParams("Password-Search", params);
                } else {
                    AppJumpHelper.preloadVerify(CustomActivityManager.getInstance().getTopActivity());
                }
                break;
            // Both cancel buttons dismiss first, clear the clipboard only when the server's
            // clear_shear_switch is on, and then call onCancel; only the product panel's close
            // button sends a tracking event.
            case R.id.tv_cancel:
            case R.id.tv_cancel_precise:
                dismiss();
                if (seekResult.results.clear_shear_switch) {
                    ClipboardUtils.clearClipboard(getContext());
                }
                if (v.getId() == R.id.tv_cancel_precise) {
                    params.put("Goods-Type", getGoodsType());
                    params.put("Search-Button", "Close");
                    EventTracker.trackEventWithParams("Password-Search", params);
                }
                if (seekListener != null) {
                    seekListener.onCancel();
                }
                break;
            // Each source button sends a Search-All and a Smart-Search event, then hands its fixed
            // source code to openSearch; the codes match the itemSource values used elsewhere in
            // this class.
            case R.id.tv_seek_tb:
                EventTracker.trackEventWithParam("Search-All", "Goods-Type", "TaoBao");
                params.put("Goods-Type", "TaoBao");
                params.put("Search-Button", "TaoBao");
                EventTracker.trackEventWithParams("Smart-Search", params);
                openSearch(1);
                break;
            case R.id.tv_seek_jd:
                EventTracker.trackEventWithParam("Search-All", "Goods-Type", "JD");
                params.put("Goods-Type", "JD");
                params.put("Search-Button", "JD");
                EventTracker.trackEventWithParams("Smart-Search", params);
                openSearch(2);
                break;
            case R.id.tv_seek_pdd:
                EventTracker.trackEventWithParam("Search-All", "Goods-Type", "PinDuoDuo");
                params.put("Goods-Type", "PinDuoDuo");
                params.put("Search-Button", "PinDuoDuo");
                EventTracker.trackEventWithParams("Smart-Search", params);
                openSearch(3);
                break;
            case R.id.tv_seek_douyin:
                EventTracker.trackEventWithParam("Search-All", "Goods-Type", "DouYin");
                params.put("Goods-Type", "DouYin");
                params.put("Search-Button", "DouYin");
                EventTracker.trackEventWithParams("Smart-Search", params);
                openSearch(9);
                break;
            case R.id.tv_seek_weipinhui:
                EventTracker.trackEventWithParam("Search-All", "Goods-Type", "VIPS");
                params.put("Goods-Type", "VIPS");
                params.put("Search-Button", "VIPS");
                EventTracker.trackEventWithParams("Smart-Search", params);
                openSearch(5);
                break;
            case R.id.tv_seek_kuaishou:
                EventTracker.trackEventWithParam("Search-All", "Goods-Type", "KuaiShou");
                params.put("Goods-Type", "KuaiShou");
                params.put("Search-Button", "KuaiShou");
                EventTracker.trackEventWithParams("Smart-Search", params);
                openSearch(11);
                break;
            // getSearchSource only returns 1, 2 or 3, based on which button is selected; the
            // matching branch sets Goods-Type before the Smart-Search event. For example, with
            // seekJd selected the source is 2, so Goods-Type gets that branch's value and
            // openSearch(2) runs.
            case R.id.tv_search:
                int source = getSearchSource();
                if (source == 1) {
                    params.put("Goods-Type", "TaoBao");
                    EventTracker.trackEventWithParam("Search-All", "Goods-Type", "TaoBao");
                } else if (source == 2) {
                    params.put("Goods-Type", "JD");
                    EventTracker.trackEventWithParam("Search-All", "Goods-Type", "JD");
                } else if (source == 3) {
                    params.put("Goods-Type", "PinDuoDuo");
                    EventTracker.trackEventWithParam("Search-All", "Goods-Type", "PinDuoDuo");
                } else if (source == 9) {
                    params.put("Goods-Type", "DouYin");
                    EventTracker.trackEventWithParam("Search-All", "Goods-Type", "DouYin");
                } else if (source == 5) {
                    params.put("Goods-Type", "VIPS");
                    EventTracker.trackEventWithParam("Search-All", "Goods-Type", "VIPS");
                } else if (source == 11) {
                    params.put("Goods-Type", "KuaiShou");
                    EventTracker.trackEventWithParam("Search-All", "Goods-Type", "KuaiShou");
                }
                params.put("Search-Button", "Search");
                EventTracker.trackEventWithParams("Smart-Search", params);
                openSearch(source);
                break;
            // These two buttons go straight to openSearch with codes 13 and 14 and send no events.
            case R.id.tv_seek_xianyu:
                openSearch(13);
                break;
            case R.id.tv_seek_alibaba:
                openSearch(14);
                break;
        }
    }


    /**
     * True only for meta code 200. render uses it to choose the panel; the product actions are
     * reachable only from the panel it shows in that case.
     */
    public boolean isSuccess() {
        return seekResult.meta.code == 200;
    }

    /**
     * Redraws everything from seekResult and can be called again after updateSeekResult. On
     * success it fills the product panel from the first goods entry; on any other code it shows
     * the fallback panel with results.content.
     */
    public void render() {
        if (isSuccess()) {
            rootPrecise.setVisibility(View.VISIBLE);
            root.setVisibility(View.GONE);

            // An empty list dismisses the dialog and reports onFinished. The early return also
            // skips the non_promotion_tops toast at the end of the method.
            if (seekResult.results.goods_info.isEmpty()) {
                dismiss();
                if (seekListener != null) {
                    seekListener.onFinished();
                }
                return;
            }

            GoodsInfo goods = seekResult.results.goods_info.get(0);
            // Glide center-crops the image and rounds only the top corners by 12 dp, and uses the
            // square placeholder while loading and on error.
            Glide.with(image)
                    .load(goods.commodityImg)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_holder_square)
                            .error(R.mipmap.img_holder_square)
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCornersTransformation(DensityUtils.dp2px(12.0F), 0, RoundedCornersTransformation.CornerType.TOP)
                            ))
                    .into(image);
            title.setText(ShopSpanFactory.createIconText(goods.commodityName, goods.itemSource, goods.isTMall(), 2));
            // The coupon tag is hidden when couponPrice is zero; otherwise it shows the amount
            // from formatPrice followed by the 元券 suffix.
            if (BigDecimalUtils.isZero(goods.couponPrice)) {
                coupon.setVisibility(View.GONE);
            } else {
                coupon.setVisibility(View.VISIBLE);
                coupon.setText(String.format("%s元券", BigDecimalUtils.formatPrice(String.valueOf(goods.couponPrice))));
            }
            // The share gain tag needs both a non-zero commission and a logged-in user; it uses
            // the share_gain format string with the amount from formatMoney.
            if (!BigDecimalUtils.isZero(goods.getCommission()) && LoginChecker.isLoggedIn()) {
                shareGain.setVisibility(View.VISIBLE);
                shareGain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain), BigDecimalUtils.formatMoney(String.valueOf(goods.getCommission()))));
            } else {
                shareGain.setVisibility(View.GONE);
            }
            // A non-zero assembleGroupPrice takes priority over the coupon price. For example,
            // group price 0 and use-coupon price 19.9 shows 19.9 as formatted by formatMoney,
            // while a group price of 15 would show 15 whatever the coupon price is.
            String priceValue = BigDecimalUtils.isZero(goods.assembleGroupPrice)
                    ? BigDecimalUtils.formatMoney(String.valueOf(goods.getUseCouponPrice()))
                    : BigDecimalUtils.formatMoney(String.valueOf(goods.assembleGroupPrice));
            // Built as two spans: the currency sign at 12 sp, then the amount at 18 sp.
            SpanUtils.with(truthPrice)
                    .append("¥")
                    .setFontSize(12, true)
                    .append(priceValue)
                    .setFontSize(18, true)
                    .create();
            // setFlags replaces all paint flags, so both strike-through and anti-aliasing are set
            // together here.
            originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), BigDecimalUtils.formatMoney(String.valueOf(goods.originalPrice))));
            // The original price shows only when there is a coupon or hasDiscount is true; with
            // neither, it is hidden.
            if (BigDecimalUtils.isZero(goods.couponPrice) && !goods.hasDiscount()) {
                originalPrice.setVisibility(View.GONE);
            } else {
                originalPrice.setVisibility(View.VISIBLE);
            }
            // The discount label shows only for a non-empty discount string, with the 折 suffix.
            if (TextUtils.isEmpty(goods.discount)) {
                discount.setVisibility(View.GONE);
            } else {
                discount.setVisibility(View.VISIBLE);
                discount.setText(String.format("%s折", goods.discount));
            }
            // The server's thanprice_switch and the item's isCompare must both hold to show the
            // compare tag and swap the Buy button for the detail button; if either is false, Buy
            // stays.
            if (seekResult.results.thanprice_switch && goods.isCompare) {
                compare.setVisibility(View.VISIBLE);
                buy.setVisibility(View.GONE);
                detail.setVisibility(View.VISIBLE);
            } else {
                compare.setVisibility(View.GONE);
                buy.setVisibility(View.VISIBLE);
                detail.setVisibility(View.GONE);
            }
            // Runs after compare's visibility is set. When both tags show, shareGain gets
            // left-rounded and compare right-rounded backgrounds; otherwise each gets fully
            // rounded corners.
            if (shareGain.getVisibility() == View.VISIBLE && compare.getVisibility() == View.VISIBLE) {
                shareGain.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_solid_ffeded_corners_left_2, null));
                compare.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_gradient_lr_7f03fd_6434ff_corners_right_2, null));
            } else {
                shareGain.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_solid_ffeded_corners_2, null));
                compare.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_gradient_lr_7f03fd_6434ff_corners_2, null));
            }
            // transfer_switch alone controls the transform button.
            if (seekResult.results.transfer_switch) {
                transform.setVisibility(View.VISIBLE);
            } else {
                transform.setVisibility(View.GONE);
            }

            // Only itemSource 9 touches the dy rows; for other sources they keep whatever
            // visibility they already had. commissionType 0 hides both rows, 1 shows the share row
            // and hides the shareGain tag set above, and any other value shows the detail row.
            if (goods.itemSource == 9) {
                if (goods.commissionType == 0) {
                    dyContainer.setVisibility(View.GONE);
                    dyDetailLayout.setVisibility(View.GONE);
                } else {
                    if (goods.commissionType == 1) {
                        dyDetailLayout.setVisibility(View.GONE);
                        dyShare.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain), BigDecimalUtils.formatMoney(String.valueOf(goods.getCommission()))));
                        dyContainer.setVisibility(View.VISIBLE);
                        shareGain.setVisibility(View.GONE);
                    } else {
                        dyDetailLayout.setVisibility(View.VISIBLE);
                        dyContainer.setVisibility(View.GONE);
                    }
                    // Set for every non-zero commissionType, even when the detail row stays
                    // hidden.
                    dyDetailShare.setText(goods.directCommissionTip);
                }
            }
        } else {
            rootPrecise.setVisibility(View.GONE);
            root.setVisibility(View.VISIBLE);
            seekContent.setText(seekResult.results.content);
        }
        // Runs for both panels whenever non_promotion_tops is non-empty, but not after the
        // empty-list return above.
        if (!TextUtils.isEmpty(seekResult.results.non_promotion_tops)) {
            ToastHelper.showToast(seekResult.results.non_promotion_tops);
        }
    }

    /**
     * Fetches full detail for the given item, then launches the detail screen that matches the
     * returned itemSource. Parameters go in a TreeMap, so they are ordered by key.
     */
    private void openGoodsDetail(Activity activity, GoodsInfo goodsInfo) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));
        params.put("is_network_commodity", String.valueOf(goodsInfo.is_network_commodity));
        // The search pair is added only when is_pdd_customer_search is exactly 1; goods_sign and
        // zs_duo_id are added only when non-empty.
        if(goodsInfo.is_pdd_customer_search == 1)
        {
            params.put("is_pdd_customer_search", String.valueOf(goodsInfo.is_pdd_customer_search));
            params.put("search_id", goodsInfo.search_id);
        }
        if(!TextUtils.isEmpty(goodsInfo.goods_sign))
        {
            params.put("goods_sign", goodsInfo.goods_sign);
        }
        if(!TextUtils.isEmpty(goodsInfo.zs_duo_id))
        {
            params.put("zs_duo_id", goodsInfo.zs_duo_id);
        }
        // sceneId and adCode are put even when null.
        params.put("sceneId", goodsInfo.sceneId);
        params.put("adCode", goodsInfo.adCode);

        ApiManager.getInstance().getGoodsDetail(params, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    // Routes on the itemSource of the returned detail, not of the item passed in.
                    // Sources 13 and 14 share one screen and pass true as the last flag; unknown
                    // sources get the version_too_low toast but the dialog still dismisses and
                    // finishes.
                    switch (result.results.itemSource) {
                        case 1:
                            CommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 3:
                            PTCommodityDetail.launch(activity, result.results, false, false);
                            break;
                        case 2:
                            JDCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 9:
                            DouYinCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 5:
                            WeiPinHuiGoodsDetailActivity.start(activity, result.results, false, false);
                            break;
                        case 11:
                            KuaiShouGoodsDetailActivity.start(activity, result.results, false, false);
                            break;
                        case 13:
                            XianYuGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        case 14:
                            XianYuGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        default:
                            ToastHelper.showToast(getContext().getString(R.string.version_too_low));
                            break;
                    }
                    dismiss();
                    if (seekListener != null) {
                        seekListener.onFinished();
                    }
                } else if (result.meta.code == 30001) {
                    X5NoRewardActivity.start(activity, goodsInfo.itemSource, result.results.goods_url, goodsInfo.commodityID, false);
                    dismiss();
                    if (seekListener != null) {
                        seekListener.onFinished();
                    }
                } else if (result.meta.code == -10004) {
                    if(result.results.itemSource == 1){
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String s, String s1) {
                                TbAuthActivity.start(activity, result.results.mobile_url, 1);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                // A failed login shows auth_fail and passes the SDK's code and
                                // message to AuthFailureReporter.
                                AuthFailureReporter.reportAuthFailure(i, s);
                            }
                        });
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * Shows the HUD, then routes on the first item's itemSource to its fetch method with
     * ACTION_OPEN; the fetch callbacks hide the HUD. Sources with no case, 13 among them, hide it
     * at once and show the version_too_low toast.
     */
    private void startBuyFlow() {
        progressHud.show();
        switch (seekResult.results.goods_info.get(0).itemSource) {
            case 1:
                fetchTaoCommand(ACTION_OPEN);
                break;
            case 3:
                fetchPtLink(ACTION_OPEN);
                break;
            case 2:
                fetchJdTransfer(ACTION_OPEN);
                break;
            case 9:
                fetchDouyinLink(ACTION_OPEN);
                break;
            case 5:
                fetchWeipinhuiLink(ACTION_OPEN);
                break;
            case 11:
                fetchKuaishouLink(ACTION_OPEN);
                break;
            case 14:
                fetchCommonLink(ACTION_OPEN);
                break;
            default:
                progressHud.dismiss();
                ToastHelper.showToast(getContext().getString(R.string.version_too_low));
                break;
        }
    }

    /**
     * Same routing as startBuyFlow but with ACTION_SHARE, so adding a source means adding it to
     * both switches.
     */
    private void startShareFlow() {
        progressHud.show();
        switch (seekResult.results.goods_info.get(0).itemSource) {
            case 1:
                fetchTaoCommand(ACTION_SHARE);
                break;
            case 3:
                fetchPtLink(ACTION_SHARE);
                break;
            case 2:
                fetchJdTransfer(ACTION_SHARE);
                break;
            case 9:
                fetchDouyinLink(ACTION_SHARE);
                break;
            case 5:
                fetchWeipinhuiLink(ACTION_SHARE);
                break;
            case 11:
                fetchKuaishouLink(ACTION_SHARE);
                break;
            case 14:
                fetchCommonLink(ACTION_SHARE);
                break;
            default:
                progressHud.dismiss();
                ToastHelper.showToast(getContext().getString(R.string.version_too_low));
                break;
        }
    }

    /**
     * 获取淘宝口令信息
     *
     * @param type 0：打开；1：分享
     */
    private void fetchTaoCommand(int type) {
        // Sends the first item's id, its coupon_id only when non-empty, tag "1" to open or "2" to
        // share, and its sceneId as bizSceneId.
        Map<String, String> params = new TreeMap<>();
        params.put("shopid", seekResult.results.goods_info.get(0).commodityID);
        if (!TextUtils.isEmpty(seekResult.results.goods_info.get(0).coupon_id)) {
            params.put("coupon_id", seekResult.results.goods_info.get(0).coupon_id);
        }
        params.put("tag", type == 0 ? "1" : "2");
        params.put("bizSceneId", seekResult.results.goods_info.get(0).sceneId);
        ApiManager.getInstance().getTaoCommand(params, new ApiCallback<BasicResult<TaoCommandInfo>>() {
            @Override
            public void onSuccess(BasicResult<TaoCommandInfo> result) {
                progressHud.dismiss();
                // On 200 the open or share path runs first, then the dialog dismisses and reports
                // onFinished.
                if (result.meta.code == 200) {
                    if (type == ACTION_SHARE) {
                        shareTaoCommand(result.results);
                    } else {
                        handleTaoCommand(result.results);
                    }
                    dismiss();
                    if (seekListener != null) {
                        seekListener.onFinished();
                    }
                } else if (result.meta.code == -10004) {
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i, String s, String s1) {
                            // The auth screen gets meta.msg as its url extra and is started
                            // through CustomActivityManager, keyed by the host intent's
                            // activityResultApi extra. Inside the lambda, result is the activity
                            // result and shadows the API response.
                            CustomActivityManager.getInstance().startActivityForResult(activity.getIntent().getStringExtra("activityResultApi"),
                                    new Intent(activity, TbAuthActivity.class).putExtra("url", result.meta.msg),
                                    result -> {
                                        // Any result other than RESULT_CANCELED counts as success
                                        // and posts AuthSuccessEvent; a cancel shows the DATA
                                        // extra, or null when no data came back.
                                        if (result.getResultCode() != Activity.RESULT_CANCELED) {
                                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_success));
                                            EventBus.getDefault().post(new AuthSuccessEvent());
                                        } else {
                                            ToastHelper.showToast(result.getData() != null ? result.getData().getStringExtra("DATA") : null);
                                        }
                                        // The Alibc session is logged out once the auth screen
                                        // returns, whatever its result; both logout callbacks are
                                        // empty.
                                        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                                            @Override
                                            public void onSuccess(int i, String s, String s1) {
                                            }

                                            @Override
                                            public void onFailure(int i, String s) {
                                            }
                                        });
                                    });
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // A failed login shows auth_fail and passes the SDK's code and message
                            // to AuthFailureReporter.
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                            AuthFailureReporter.reportAuthFailure(i, s);
                        }
                    });

                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * 获取京东转链信息
     *
     * @param type 0：打开；1：分享
     */
    private void fetchJdTransfer(int type) {
        // The tag uses the ACTION_SHARE test, the same "2" or "1" mapping as fetchTaoCommand.
        Map<String, String> params = new TreeMap<>();
        params.put("tag", type == ACTION_SHARE ? "2" : "1");
        params.put("item_id", seekResult.results.goods_info.get(0).commodityID);
        // With a non-zero couponPrice the item's couponUrl is sent as coupon_url; otherwise
        // item_url is the product page address formatted with commodityID, and no coupon is
        // involved.
        if (!BigDecimalUtils.isZero(seekResult.results.goods_info.get(0).couponPrice)) {
            params.put("coupon_url", seekResult.results.goods_info.get(0).couponUrl);
        } else {
            params.put("item_url", String.format("https://item.m.jd.com/product/%s.html", seekResult.results.goods_info.get(0).commodityID));
        }

        ApiManager.getInstance().getJdTransferUrl(params, new ApiCallback<BasicResult<JDTransferUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<JDTransferUrlInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    if (type == ACTION_OPEN) {
                        handleJdTransfer(result.results);
                    } else {
                        shareJdLink(result.results);
                    }
                    dismiss();
                    if (seekListener != null) {
                        seekListener.onFinished();
                    }
                } else if (result.meta.code == 80001) {
                    if (type == 0) {
                        // LinkedHashMap keeps the title before the content; this map shadows the
                        // request parameters of the enclosing method.
                        Map<String, String> params = new LinkedHashMap<>();
                        params.put(HintDialogV2.KEY_TITLE, "优惠券已抢光");
                        params.put(HintDialogV2.KEY_CONTENT, "是否继续购买？");

                        HintDialogV2.Builder builder = new HintDialogV2.Builder();
                        builder.setContent(params);
                        builder.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                        builder.setCancelText(CustomActivityManager.getInstance().getTopActivity().getString(R.string.cancel));
                        builder.setConfirmText("继续购买");

                        HintDialogV2 jdOptimalDialog = new HintDialogV2(CustomActivityManager.getInstance().getTopActivity(), builder, new HintDialogV2.OnButtonClickListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                fetchJdTransferNoCoupon(type);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        jdOptimalDialog.show();
                    } else {
                        fetchJdTransferNoCoupon(type);
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * 获取京东推广链接
     *
     * @param type 0：打开；1：分享
     */
    private void fetchJdTransferNoCoupon(int type) {
        // Shows the HUD again because the first request's callback has already hidden it. It
        // always sends item_url and never coupon_url, and has no 80001 branch, so it cannot start
        // another retry.
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("tag", type == ACTION_SHARE ? "2" : "1");
        params.put("item_id", seekResult.results.goods_info.get(0).commodityID);
        params.put("item_url", String.format("https://item.m.jd.com/product/%s.html", seekResult.results.goods_info.get(0).commodityID));
        ApiManager.getInstance().getJdTransferUrl(params, new ApiCallback<BasicResult<JDTransferUrlInfo>>() {
            @Override
            public void onSuccess(final BasicResult<JDTransferUrlInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    if (type == ACTION_OPEN) {
                        handleJdTransfer(result.results);
                    } else {
                        shareJdLink(result.results);
                    }
                    dismiss();
                    if (seekListener != null) {
                        seekListener.onFinished();
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * 获取拼多多推广链接
     *
     * @param type 0：打开；1：分享
     */
    private void fetchPtLink(int type) {
        // fanli_je carries getCommission as text, type is "1" or "2", and check is always "1";
        // search_id, goods_sign and zs_duo_id are added only when non-empty.
        Map<String, String> params = new TreeMap<>();
        params.put("shopid", seekResult.results.goods_info.get(0).commodityID);
        params.put("fanli_je", String.valueOf(seekResult.results.goods_info.get(0).getCommission()));
        params.put("type", type == ACTION_SHARE ? "2" : "1");
        params.put("check", "1");
        if (!TextUtils.isEmpty(seekResult.results.goods_info.get(0).search_id)) {
            params.put("search_id", seekResult.results.goods_info.get(0).search_id);
        }
        if (!TextUtils.isEmpty(seekResult.results.goods_info.get(0).goods_sign)) {
            params.put("goods_sign", seekResult.results.goods_info.get(0).goods_sign);
        }
        if (!TextUtils.isEmpty(seekResult.results.goods_info.get(0).zs_duo_id)) {
            params.put("zs_duo_id", seekResult.results.goods_info.get(0).zs_duo_id);
        }
        ApiManager.getInstance().getPddUrl(params, new ApiCallback<BasicResult<PTUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<PTUrlInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    switch (type) {
                        case ACTION_OPEN:
                            openPtUrl(result.results);
                            break;
                        case ACTION_SHARE:
                            sharePtLink(result.results);
                            break;
                    }
                    dismiss();
                    if (seekListener != null) {
                        seekListener.onFinished();
                    }
                } else if (result.meta.code == -10004) {
                    if (AppUtils2.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.results.schema_url)));
                    } else {
                        WebViewActivity.open(activity, result.results.mobile_url);
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * 获取抖音推广链接
     *
     * @param type 0：打开；1：分享
     */
    private void fetchDouyinLink(int type) {
        // Responses here are BasicInfo, read through code, data and msg rather than meta and
        // results.
        Map<String, String> params = new TreeMap<>();
        params.put("buyType", type == ACTION_SHARE ? "2" : "1");
        params.put("goodsId", seekResult.results.goods_info.get(0).commodityID);
        // commissionType is "1" only when the item's value is exactly 1; 0, 2 or any other value
        // sends "0".
        if (seekResult.results.goods_info.get(0).commissionType == 1) {
            params.put("commissionType", "1");
        } else {
            params.put("commissionType", "0");
        }
        ApiManager.getInstance().getDouYinLink(params, new ApiCallback<BasicInfo<DouYinLinkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<DouYinLinkInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    switch (type) {
                        case ACTION_OPEN:
                            openDouyinLink(result.data);
                            break;
                        case ACTION_SHARE:
                            shareDouyinLink(result.data);
                            break;
                    }
                    dismiss();
                    if (seekListener != null) {
                        seekListener.onFinished();
                    }
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * 获取唯品会推广链接
     *
     * @param type 0：打开；1：分享
     */
    private void fetchWeipinhuiLink(int type) {
        // Besides id and buyType, sends the name, originalPrice as goodsPrice, getUseCouponPrice
        // as goodsRealPrice, and adCode.
        Map<String, String> params = new TreeMap<>();
        params.put("buyType", type == ACTION_SHARE ? "2" : "1");
        params.put("goodsId", seekResult.results.goods_info.get(0).commodityID);
        params.put("goodsName", seekResult.results.goods_info.get(0).commodityName);
        params.put("goodsPrice", String.valueOf(seekResult.results.goods_info.get(0).originalPrice));
        params.put("goodsRealPrice", String.valueOf(seekResult.results.goods_info.get(0).getUseCouponPrice()));
        params.put("adCode", seekResult.results.goods_info.get(0).adCode);
        ApiManager.getInstance().getWeiPinHuiLink(params, new ApiCallback<BasicInfo<WeiPinHuiLinkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<WeiPinHuiLinkInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    switch (type) {
                        case ACTION_OPEN:
                            openWeipinhuiLink(result.data);
                            break;
                        case ACTION_SHARE:
                            shareWeipinhuiLink(result.data);
                            break;
                    }
                    dismiss();
                    if (seekListener != null) {
                        seekListener.onFinished();
                    }
                } else if (result.code == -10004) {
                    AppJumpHelper.openVipshop(activity, result.data.mobileAuthUrl, result.data.wxMiniAppInfo.appSourceId, result.data.wxMiniAppInfo.pagePath);
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * 获取快手推广链接
     *
     * @param type 0：打开；1：分享
     */
    private void fetchKuaishouLink(int type) {
        // Only buyType and goodsId are sent; any code other than 200 just shows msg.
        Map<String, String> params = new TreeMap<>();
        params.put("buyType", type == ACTION_SHARE ? "2" : "1");
        params.put("goodsId", seekResult.results.goods_info.get(0).commodityID);
        ApiManager.getInstance().getKuaiShouLink(params, new ApiCallback<BasicInfo<KuaiShouLinkInfo>>() {
            @Override
            public void onSuccess(BasicInfo<KuaiShouLinkInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    switch (type) {
                        case ACTION_OPEN:
                            openKuaishouLink(result.data);
                            break;
                        case ACTION_SHARE:
                            shareKuaishouLink(result.data);
                            break;
                    }
                    dismiss();
                    if (seekListener != null) {
                        seekListener.onFinished();
                    }
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * 获取推广链接
     *
     * @param type 0：打开；1：分享
     */
    private void fetchCommonLink(int type) {
        // Reached only for itemSource 14, from startBuyFlow and startShareFlow; it sends the same
        // two fields as fetchKuaishouLink.
        Map<String, String> params = new TreeMap<>();
        params.put("buyType", type == ACTION_SHARE ? "2" : "1");
        params.put("goodsId", seekResult.results.goods_info.get(0).commodityID);
        ApiManager.getInstance().getCommonLink(params, new ApiCallback<BasicInfo<CommonLinkInfo>>() {
            @Override
            public void onSuccess(final BasicInfo<CommonLinkInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    switch (type) {
                        case ACTION_OPEN:
                            openCommonLink(result.data);
                            break;
                        case ACTION_SHARE:
                            shareCommonLink(result.data);
                            break;
                    }
                    dismiss();
                    if (seekListener != null) {
                        seekListener.onFinished();
                    }
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * 按淘口令信息打开淘宝客户端或网页
     */
    private void handleTaoCommand(TaoCommandInfo taoCommand) {
        // tkljump 1 opens url directly: through AlibcTrade in native mode with client type taobao
        // when the checked package is installed, otherwise in WebViewActivity with the item id.
        if (taoCommand.tkljump == 1) {
            if (AppUtils2.isAppInstalled(activity, "com.taobao.taobao")) {
                ToastHelper.showToast("正在打开淘宝");
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                alibcShowParams.setOpenType(OpenType.Native);
                alibcShowParams.setClientType("taobao");
                alibcShowParams.setBackUrl("alisdk://");
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                // The trade callback ignores success and only logs failures, so a failed native
                // open gives the user no toast from here.
                AlibcTrade.openByUrl(activity, "", taoCommand.url, null,
                        new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                LogUtils.log("----------alibaba---------" + s);
                            }
                        });
            } else {
                WebViewActivity.open(activity, taoCommand.url, seekResult.results.goods_info.get(0).commodityID);
            }
        } else {
            // Otherwise a non-empty kl is copied to the clipboard, then the package is launched
            // when installed, or url opens in WebViewActivity when it is not.
            if (!TextUtils.isEmpty(taoCommand.kl)) {
                ClipboardUtils.copyToClipboard(activity, taoCommand.kl);
                ToastHelper.showToast("复制淘口令成功");
                if (AppUtils2.isAppInstalled(activity, "com.taobao.taobao")) {  //判断手机是否安装了淘宝客户端
                    ToastHelper.showToast("正在打开淘宝");
                    ClipboardUtils.launchApp(activity, "com.taobao.taobao");
                } else {
                    WebViewActivity.open(activity, taoCommand.url, seekResult.results.goods_info.get(0).commodityID);
                }
            } else {
                // An empty kl falls back to opening url through AlibcTrade with no install check;
                // if url is empty too, only an error toast remains.
                ToastHelper.showToast("复制淘口令时出错，使用链接方式打开");
                if (!TextUtils.isEmpty(taoCommand.url)) {
                    AlibcShowParams alibcShowParams = new AlibcShowParams();
                    alibcShowParams.setOpenType(OpenType.Native);
                    alibcShowParams.setClientType("taobao");
                    alibcShowParams.setBackUrl("alisdk://");
                    alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                    AlibcTrade.openByUrl(activity, "", taoCommand.url, null,
                            new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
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

    }

    /**
     * Opens the link through KeplerApiManager's web view service with the user's customer info;
     * the final 15 is passed unchanged. Either checked exception falls back to WebViewActivity
     * with the same url.
     */
    private void handleJdTransfer(JDTransferUrlInfo transferUrlInfo) {
        try {
            KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
            keplerAttachParameter.setCustomerInfo(LoginChecker.getCustomerInfo());
            KeplerApiManager.getWebViewService().openJDUrlPage(transferUrlInfo.url,
                    keplerAttachParameter, activity, null, 15);
        } catch (KeplerBufferOverflowException | JSONException e) {
            e.printStackTrace();
            WebViewActivity.open(activity, transferUrlInfo.url, seekResult.results.goods_info.get(0).commodityID);
        }
    }

    /**
     * An installed app gets mobile_url converted by UriParser.toPinduoduoUri. Otherwise, or when
     * starting it throws SecurityException, short_url opens in WebViewActivity.
     */
    private void openPtUrl(PTUrlInfo ptUrlInfo) {
        try {
            if (AppUtils2.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, UriParser.toPinduoduoUri(ptUrlInfo.mobile_url)));
            } else {
                WebViewActivity.open(activity, ptUrlInfo.short_url, seekResult.results.goods_info.get(0).commodityID);
            }
        } catch (SecurityException e) {
            WebViewActivity.open(activity, ptUrlInfo.short_url, seekResult.results.goods_info.get(0).commodityID);
        }
    }

    /**
     * This and the next three open helpers hand the returned url, plus mini-program fields for
     * openVipshop, to AppJumpHelper, which picks the app or fallback.
     */
    private void openDouyinLink(DouYinLinkInfo douyinLinkInfo) {
        AppJumpHelper.openDouyin(activity, douyinLinkInfo.url);
    }

    private void openWeipinhuiLink(WeiPinHuiLinkInfo weiPinHuiLinkInfo) {
        AppJumpHelper.openVipshop(activity, weiPinHuiLinkInfo.url, weiPinHuiLinkInfo.wxMiniAppInfo.appSourceId, weiPinHuiLinkInfo.wxMiniAppInfo.pagePath);
    }

    private void openKuaishouLink(KuaiShouLinkInfo kuaiShouLinkInfo) {
        AppJumpHelper.openKuaishou(activity, kuaiShouLinkInfo.url);
    }

    private void openCommonLink(CommonLinkInfo commonLinkInfo) {
        AppJumpHelper.open1688(activity, commonLinkInfo.url);
    }

    /**
     * This and the following share helpers track Goods-Details-Share with their type, build a
     * ShareInfo from the first item, attach the returned link data and start ShareGoodsActivity.
     */
    private void shareTaoCommand(TaoCommandInfo taoCommand) {
        EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "TaoBao");
        ShareInfo shareInfo = ShareInfo.create(seekResult.results.goods_info.get(0));
        shareInfo.setShareInfo(taoCommand);
        ShareGoodsActivity.start(activity, shareInfo);
    }

    private void shareJdLink(JDTransferUrlInfo jdTransferUrlInfo) {
        EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "JD");
        ShareInfo shareInfo = ShareInfo.create(seekResult.results.goods_info.get(0));
        shareInfo.setShareInfo(jdTransferUrlInfo);
        ShareGoodsActivity.start(activity, shareInfo);
    }

    private void sharePtLink(PTUrlInfo ptUrlInfo) {
        EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "PinDuoDuo");
        ShareInfo shareInfo = ShareInfo.create(seekResult.results.goods_info.get(0));
        shareInfo.setShareInfo(ptUrlInfo);
        ShareGoodsActivity.start(activity, shareInfo);
    }

    private void shareDouyinLink(DouYinLinkInfo douYinLinkInfo) {
        EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "DouYin");
        ShareInfo shareInfo = ShareInfo.create(seekResult.results.goods_info.get(0));
        shareInfo.setShareInfo(douYinLinkInfo);
        ShareGoodsActivity.start(activity, shareInfo);
    }

    private void shareWeipinhuiLink(WeiPinHuiLinkInfo weiPinHuiLinkInfo) {
        EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "VIPS");
        ShareInfo shareInfo = ShareInfo.create(seekResult.results.goods_info.get(0));
        shareInfo.setShareInfo(weiPinHuiLinkInfo);
        ShareGoodsActivity.start(activity, shareInfo);
    }

    private void shareKuaishouLink(KuaiShouLinkInfo kuaiShouLinkInfo) {
        EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "KuaiShou");
        ShareInfo shareInfo = ShareInfo.create(seekResult.results.goods_info.get(0));
        shareInfo.setShareInfo(kuaiShouLinkInfo);
        ShareGoodsActivity.start(activity, shareInfo);
    }

    /**
     * Unlike the other share helpers, this one sends no Goods-Details-Share event.
     */
    private void shareCommonLink(CommonLinkInfo commonLinkInfo) {
        ShareInfo shareInfo = ShareInfo.create(seekResult.results.goods_info.get(0));
        shareInfo.setShareInfo(commonLinkInfo);
        ShareGoodsActivity.start(activity, shareInfo);
    }

    /**
     * 文案转链
     */
    private void convertCommand() {
        // Sends the raw command text for conversion. Status 0 copies the converted content and
        // keeps the dialog open without calling onFinished. Status 1 opens
        // CommandTransformActivity with UriParser.parseContent and calls onFinished without
        // dismissing. Any other status does nothing.
        progressHud.show();
        Map<String, String> params = new HashMap<>();
        params.put("command", command);
        ApiManager.getInstance().transformCommand(params, new ApiCallback<BasicInfo<CommandTransformInfo>>() {
            @Override
            public void onSuccess(BasicInfo<CommandTransformInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    if (result.data.status == 0) {
                        ClipboardUtils.copyToClipboard(getContext(), result.data.content);
                        ToastHelper.showToast("转链信息已复制到剪贴板");
                    } else if (result.data.status == 1) {
                        CommandTransformActivity.start(activity, UriParser.parseContent(result.data.content));
                        if (seekListener != null) {
                            seekListener.onFinished();
                        }
                    }
                } else if (result.code == -10004) {
                    // For -10004 the platform field picks the auth path: 1 runs the AlibcLogin
                    // flow and auth screen with mobileAuthUrl, 3 opens schemeAuthUrl in the
                    // installed app or mobileAuthUrl on the web; any other platform does nothing.
                    if (result.data.platform == 1) {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String s, String s1) {
                                // Same auth screen handling as in fetchTaoCommand, but the url
                                // comes from data.mobileAuthUrl; the lambda's result again shadows
                                // the response.
                                CustomActivityManager.getInstance().startActivityForResult(activity.getIntent().getStringExtra("activityResultApi"),
                                        new Intent(activity, TbAuthActivity.class).putExtra("url", result.data.mobileAuthUrl),
                                        result -> {
                                            if (result.getResultCode() != Activity.RESULT_CANCELED) {
                                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_success));
                                                EventBus.getDefault().post(new AuthSuccessEvent());
                                            } else {
                                                ToastHelper.showToast(result.getData() != null ? result.getData().getStringExtra("DATA") : null);
                                            }
                                            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                                                @Override
                                                public void onSuccess(int i, String s, String s1) {
                                                }

                                                @Override
                                                public void onFailure(int i, String s) {
                                                }
                                            });
                                        });
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                // A failed login here only shows auth_fail and reports nothing.
                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                            }
                        });
                    } else if (result.data.platform == 3) {
                        // Any exception while starting either screen is caught and shown as the
                        // data_error toast.
                        try {
                            if (AppUtils2.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.data.schemeAuthUrl)));
                            } else {
                                WebViewActivity.open(activity, result.data.mobileAuthUrl);
                            }
                        } catch (Exception e) {
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
                        }
                    }
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * Returns 2 when seekJd is selected, else 3 when seekPdd is selected, else 1; seekJd wins if
     * both are selected.
     */
    private int getSearchSource() {
        return seekJd.isSelected() ? 2 : seekPdd.isSelected() ? 3 : 1;
    }

    /**
     * Maps the first item's itemSource to its analytics label; sources without a case, such as 13
     * and 14, fall back to the itemSource 1 label.
     */
    private String getGoodsType() {
        String type = "TaoBao";
        switch (seekResult.results.goods_info.get(0).itemSource) {
            case 1:
                type = "TaoBao";
                break;
            case 3:
                type = "PinDuoDuo";
                break;
            case 2:
                type = "JD";
                break;
            case 9:
                type = "DouYin";
                break;
            case 5:
                type = "VIPS";
                break;
            case 11:
                type = "KuaiShou";
                break;
        }
        return type;
    }

    /**
     * Picks the Search-Button label for an image or detail tap. Only sources 1 and 3 tell the
     * detail button apart from the image; the others use their Picture label for both. For
     * example, itemSource 2 with tv_detail gives Details - Picture-JD, and an unlisted source
     * gives the default.
     */
    private String getDetailButtonName(int resId) {
        String name = "Details - Picture-TaoBao";
        switch (seekResult.results.goods_info.get(0).itemSource) {
            case 1:
                if (resId == R.id.tv_detail) {
                    name = "Details - Bijia-TaoBao";
                }
                break;
            case 3:
                if (resId == R.id.tv_detail) {
                    name = "Details - Bijia-PinDuoDuo";
                } else {
                    name = "Details - Picture-PinDuoDuo";
                }
                break;
            case 2:
                name = "Details - Picture-JD";
                break;
            case 9:
                name = "Details - Picture-DouYin";
                break;
            case 5:
                name = "Details - Picture-VIPS";
                break;
            case 11:
                name = "Details - Picture-KuaiShou";
                break;
        }
        return name;
    }

    /**
     * Clears the clipboard and passes the source code and the response's content to onSeek. It
     * does not dismiss, so closing after a search is up to the listener.
     */
    private void openSearch(int source) {
        ClipboardUtils.clearClipboard(getContext());
        if (seekListener != null) {
            seekListener.onSeek(source, seekResult.results.content);
        }
    }

    /**
     * onFinished comes from render on an empty list, from the request callbacks after a handled
     * result, and from convertCommand status 1; onSeek comes only from openSearch; onCancel only
     * from the two cancel buttons.
     */
    public interface SeekListener {

        /**
         * 弹窗消失
         */
        void onFinished();

        /**
         * 开始搜索
         */
        void onSeek(int source, String keyword);

        /**
         * 用户点击取消
         */
        void onCancel();
    }

}
