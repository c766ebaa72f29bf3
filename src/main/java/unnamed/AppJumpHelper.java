/*
 * Sends the user from this app to other screens or apps: a customised one-key phone verification
 * page, product-detail activities chosen by a server lookup, WeChat mini programs and
 * customer-service chats, and external apps opened through ACTION_VIEW intents. Each goods-detail
 * method shows a progress HUD, builds a sorted parameter map and calls ApiManager.getGoodsDetail.
 * It dismisses the HUD in both callbacks, then branches on meta.code and, for 200, on the returned
 * itemSource. The external-app openers check installation, ask the package manager for a handler,
 * then start the intent, fall back to a mini program or show a toast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.fly.tools.utils.ResHelper;
import cn.fly.verify.CustomUIRegister;
import cn.fly.verify.CustomViewClickListener;
import cn.fly.verify.FlyVerify;
import cn.fly.verify.VerifyCallback;
import cn.fly.verify.datatype.UiSettings;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.activity.AlibabaGoodsDetailActivity;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.goods.activity.DouYinCommodityDetail;
import com.app.bfb.goods.activity.JDCommodityDetail;
import com.app.bfb.goods.activity.KuaiShouGoodsDetailActivity;
import com.app.bfb.goods.activity.PTCommodityDetail;
import com.app.bfb.goods.activity.WeiPinHuiGoodsDetailActivity;
import com.app.bfb.goods.activity.XianYuGoodsDetailActivity;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.X5NoRewardActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Almost every member is static. An instance is needed only for openOperationGoodsWithProgress,
 * which keeps its HUD in a field between the request and its callbacks.
 */
public class AppJumpHelper {

    /**
     * startOneKeyVerify compares mode against this value only. Any other mode, including
     * MODE_BIND_PHONE, gets the binding labels and the extra hint text.
     */
    public static int MODE_PHONE_LOGIN = 1;
    public static int MODE_BIND_PHONE = 2;

    /**
     * Set by openOperationGoodsWithProgress. Its callbacks read the field when they run, so they
     * dismiss whichever HUD the latest call on this instance stored.
     */
    private KProgressHUD progressHud;

    /**
     * Starts the one-key login pre-verification; its result is ignored.
     *
     * @param context 上下文
     */
    public static void preloadVerify(Context context) {
        // An empty VerifyCallback2 is passed so that AccountHelper gets a non-null callback even
        // though nothing here reacts to the boolean result.
        AccountHelper.verifyWithFallback(context, new AccountHelper.VerifyCallback2() {
            @Override
            public void onResult(boolean b) {

            }
        });
    }

    /**
     * Builds the custom views for the verification page and registers them with listener through
     * CustomUIRegister. It then applies a UiSettings built from mode and config and starts
     * FlyVerify.verify with callback. config must be non-null, because its agreement URLs are read
     * while the settings are built.
     */
    public static void startOneKeyVerify(Context context, int mode, ConfigurationInfo config, VerifyCallback callback, CustomViewClickListener listener) {
        // Views go to CustomUIRegister in insertion order. In bind mode the hint comes first, then
        // the title, then the secondary button.
        List<View> lp = new ArrayList<>();

        final String lable;
        final String btnLabel;
        final String btnNeedLastLabel;

        // Login mode only sets the three labels. Every other mode also adds a 16sp hint TextView
        // 74dp from the top, below the 40dp title, at the same 36dp left edge.
        if (mode == MODE_PHONE_LOGIN) {
            lable = "手机号登录";
            btnLabel = "本机号码登录";
            btnNeedLastLabel = "其他号码登录";
        } else {
            TextView tv = new TextView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dp2px(74);
            params.leftMargin = DensityUtils.dp2px(36);
            tv.setText("为保障您的账号安全，请绑定手机号");
            tv.setTextColor(ContextCompat.getColor(context, R.color._363636));
            tv.setTextSize(16);
            tv.setLayoutParams(params);
            lp.add(tv);

            lable = "绑定手机号";
            btnLabel = "本机号码绑定";
            btnNeedLastLabel = "其他号码绑定";
        }
        // Title text at 24sp. Margins are converted from dp to pixels with DensityUtils.dp2px,
        // while setTextSize takes the plain number in sp.
        TextView tv1 = new TextView(context);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.topMargin = DensityUtils.dp2px(40);
        params1.leftMargin = DensityUtils.dp2px(36);
        tv1.setText(lable);
        tv1.setTextColor(ContextCompat.getColor(context, R.color._363636));
        tv1.setTextSize(24);
        tv1.setLayoutParams(params1);

        // Secondary button sized 303x45dp to match the login button width and height given to
        // UiSettings below. It is centred horizontally 278dp from the top.
        TextView tv = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = DensityUtils.dp2px(303);
        params.height = DensityUtils.dp2px(45);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = DensityUtils.dp2px(278);

        GradientDrawable drawable = new GradientDrawable();
        //设置圆角半径
        drawable.setCornerRadius(DensityUtils.dp2px(5));
        //设置填充色，StrokeColor为边框色
        drawable.setColor(ContextCompat.getColor(context, R.color._ffffff));
        // The stroke width is 1 pixel, not dp, because it is not passed through dp2px. The outline
        // colour matches the button text colour set below.
        drawable.setStroke(1, ContextCompat.getColor(context, R.color._FF4D4F));


        // A fixed view id gives click handling a stable value to compare against when this button
        // is tapped.
        tv.setId(R.id.item_id_rests_number);
        tv.setText(btnNeedLastLabel);
        tv.setTextColor(ContextCompat.getColor(context, R.color._FF4D4F));
        tv.setTextSize(16);
        tv.setBackground(drawable);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(params);

        lp.add(tv1);
        lp.add(tv);
        // Registration comes before setUiSettings and verify, so the custom views and listener are
        // in place when the page is opened.
        CustomUIRegister.addCustomizedUi(lp, listener);
        // Solid _FF4D4F background with the same 5dp radius as the secondary button. It is passed
        // as the SDK's own login button image.
        GradientDrawable d = new GradientDrawable();
        //设置圆角半径
        d.setCornerRadius(DensityUtils.dp2px(5));
        //设置填充色
        d.setColor(ContextCompat.getColor(context, R.color._FF4D4F));

        // Offsets and sizes here are plain ints handed to the SDK, unlike the custom views above,
        // which are converted with dp2px. The agreement line takes its two custom links from
        // config.url_user_agreement and config.url_privacy_policy.
        FlyVerify.setUiSettings(new UiSettings.Builder()
                .setImmersiveTheme(true)//设置沉浸式全屏主题
                .setImmersiveStatusTextColorBlack(true)//设置沉浸式全屏状态栏字体颜色
                .setNavCloseImgId(R.mipmap.ic_arrow_left_bold_black)//返回按钮的图标
                .setLogoHidden(true)//Logo图标隐藏
                .setSloganOffsetY(170)//设置标语相对于屏幕顶部y偏移

                .setSloganTextColor(R.color._999999)//设置标语字体颜色
                .setSloganTextSize(15)//设置标语字体大小
                .setNumberColorId(R.color._363636)//设置电话号码字体颜色
                .setNumberSizeId(17)
                .setLoginBtnImgId(d)//登录按钮图片
                .setLoginBtnTextId(btnLabel)//登录按钮上的文字
                .setLoginBtnTextColorId(R.color._ffffff)
                .setLoginBtnTextSize(16)
                .setLoginBtnWidth(303)
                .setLoginBtnHeight(45)
                .setSwitchAccHidden(true)//隐藏其他登录方式按钮
                .setAgreementTextStart("登录代表您已同意")
                .setAgreementColorId(R.color._4A90E2)
                .setAgreementCmccText("《中国移动认证服务条款》")
                .setAgreementCuccText("《中国联通认证服务条款》")
                .setAgreementCtccText("《中国电信认证服务条款》")
                .setAgreementBaseTextColorId(R.color._4A4A4A)
                .setAgreementTextAnd1("、")
                .setCusAgreementNameId1("《乐享购用户协议》")
                .setCusAgreementUrl1(config.url_user_agreement)
                .setCusAgreementColor1(R.color._4A90E2)
                .setAgreementTextAnd2("、")
                .setCusAgreementNameId2("《隐私政策》")
                .setCusAgreementUrl2(config.url_privacy_policy)
                .setCusAgreementColor2(R.color._4A90E2)
                .setAgreementTextEnd(" ")
                .setAgreementOffsetBottomY(20)//协议栏相对于屏幕底部y偏移
                .setFadeAnim(true)//开启打开授权页和关闭授权页的渐显渐隐动画
                .build());
        // Configured before verify so the setting applies to this verification run.
        FlyVerify.autoFinishOAuthPage(false);
        FlyVerify.verify(callback);
    }

    /**
     * Uses activity.progressHud, so that HUD must already exist on the activity. The response is
     * routed on meta.code. 200 opens the detail screen for the returned itemSource. 30001 opens
     * X5NoRewardActivity with the returned goods_url. -10004 with source 1 shows the AlibcLogin
     * sheet. Any other code toasts meta.msg. A transport failure toasts its error message.
     */
    public static void openGoodsDetail(BaseActivity activity, GoodsInfo goodsInfo) {
        activity.progressHud.show();
        // TreeMap keeps the keys sorted, so getGoodsDetail receives them in a stable order
        // whatever the insertion order is.
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", goodsInfo.commodityID);
        params.put("item_source", String.valueOf(goodsInfo.itemSource));
        params.put("is_network_commodity", String.valueOf(goodsInfo.is_network_commodity));
        // The search flag and search_id are sent only when the flag equals 1. For any other value,
        // such as 0, both keys are left out.
        if (goodsInfo.is_pdd_customer_search == 1) {
            params.put("is_pdd_customer_search", String.valueOf(goodsInfo.is_pdd_customer_search));
            params.put("search_id", goodsInfo.search_id);
        }
        // goods_sign and zs_duo_id are each skipped when null or empty, since TextUtils.isEmpty
        // covers both cases.
        if (!TextUtils.isEmpty(goodsInfo.goods_sign)) {
            params.put("goods_sign", goodsInfo.goods_sign);
        }
        if (!TextUtils.isEmpty(goodsInfo.zs_duo_id)) {
            params.put("zs_duo_id", goodsInfo.zs_duo_id);
        }
        // sceneId and adCode are put unconditionally, even when null. TreeMap accepts null values,
        // only null keys are rejected.
        params.put("sceneId", goodsInfo.sceneId);
        params.put("adCode", goodsInfo.adCode);
        ApiManager.getInstance().getGoodsDetail(params, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(final BasicResult<GoodsInfo> result) {
                // Dismissed before any branching, so the HUD closes on every response code,
                // including those that only show a toast.
                activity.progressHud.dismiss();
                if (result.meta.code == 200) {
                    // Routes on the itemSource in the response, not the one sent. Sources 1, 2 and
                    // 3 pass false as the last flag, and 5, 9, 11, 13 and 14 pass true. An
                    // unlisted source, for example 7, shows the version_too_low toast.
                    switch (result.results.itemSource) {
                        case 1:
                            CommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 2:
                            JDCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 3:
                            PTCommodityDetail.launch(activity, result.results, false, false);
                            break;
                        case 5:
                            WeiPinHuiGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        case 9:
                            DouYinCommodityDetail.start(activity, result.results, false, true);
                            break;
                        case 11:
                            KuaiShouGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        case 13:
                            XianYuGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        case 14:
                            AlibabaGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        default:
                            ToastHelper.showToast(activity.getString(R.string.version_too_low));
                            break;
                    }
                } else if (result.meta.code == 30001) {
                    // Reuses the request's itemSource and commodityID. Only the URL is taken from
                    // the response.
                    X5NoRewardActivity.start(activity, goodsInfo.itemSource, result.results.goods_url, goodsInfo.commodityID, false);
                } else if (result.meta.code == -10004) {
                    // The login sheet is shown only when the returned source is 1.
                    if (result.results.itemSource == 1) {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String user, String s2) {
                                // On login success, TbAuthActivity opens the mobile_url captured
                                // from the response with mode 1. The callback's own arguments are
                                // not used.
                                TbAuthActivity.start(activity, result.results.mobile_url, 1);
                            }

                            @Override
                            public void onFailure(int i, String msg) {
                                // Shows auth_fail and passes the SDK's error code and message on
                                // to AuthFailureReporter.
                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                AuthFailureReporter.reportAuthFailure(i, msg);
                            }
                        });
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Transport failure: the HUD is dismissed and errorMsg is shown unchanged.
                activity.progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * Same lookup as openGoodsDetail, built from a DouVideoInfo. It sends item_source_type 1 and
     * sceneId, with no is_network_commodity, goods_sign, zs_duo_id or adCode. Routing has no case
     * 14 and no -10004 branch, so source 14 reaches the version_too_low toast and code -10004
     * reaches the meta.msg toast.
     */
    public static void openDouVideoDetail(BaseActivity activity, DouVideoInfo douVideoInfo) {
        activity.progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", douVideoInfo.commodityID);
        params.put("item_source", String.valueOf(douVideoInfo.itemSource));
        params.put("item_source_type", "1");
        params.put("sceneId", douVideoInfo.sceneId);
        ApiManager.getInstance().getGoodsDetail(params, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsInfo> result) {
                activity.progressHud.dismiss();
                if (result.meta.code == 200) {
                    // Same source-to-activity table and flags as openGoodsDetail, without source
                    // 14.
                    switch (result.results.itemSource) {
                        case 1:
                            CommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 2:
                            JDCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 3:
                            PTCommodityDetail.launch(activity, result.results, false, false);
                            break;
                        case 5:
                            WeiPinHuiGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        case 9:
                            DouYinCommodityDetail.start(activity, result.results, false, true);
                            break;
                        case 11:
                            KuaiShouGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        case 13:
                            XianYuGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        default:
                            ToastHelper.showToast(activity.getString(R.string.version_too_low));
                            break;
                    }
                } else if (result.meta.code == 30001) {
                    X5NoRewardActivity.start(activity, douVideoInfo.itemSource, result.results.goods_url, douVideoInfo.commodityID, false);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                activity.progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * Goods lookup for an OperationBaseBean that reports completion to an optional listener.
     * is_network_commodity is fixed at "0", and no scene, ad or search fields are sent. Like
     * openGoodsDetail, it relies on activity.progressHud.
     */
    public static void openOperationGoods(BaseActivity activity, OperationBaseBean bean, TransformLauncher.OnFinishListener listener) {
        activity.progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", bean.goods_id);
        params.put("item_source", String.valueOf(bean.source));
        params.put("is_network_commodity", "0");
        if (!TextUtils.isEmpty(bean.goodsSign)) {
            params.put("goods_sign", bean.goodsSign);
        }
        if (!TextUtils.isEmpty(bean.duoId)) {
            params.put("zs_duo_id", bean.duoId);
        }
        ApiManager.getInstance().getGoodsDetail(params, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(final BasicResult<GoodsInfo> result) {
                // success starts true and becomes false only in the final else. Codes 200, 30001
                // and -10004 all report true, even when the 200 branch ends in the version_too_low
                // toast. A code such as 500 reports false.
                boolean success = true;
                activity.progressHud.dismiss();
                if (result.meta.code == 200) {
                    switch (result.results.itemSource) {
                        case 1:
                            CommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 2:
                            JDCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 3:
                            PTCommodityDetail.launch(activity, result.results, false, false);
                            break;
                        case 5:
                            WeiPinHuiGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        case 9:
                            // Source 9 passes false as the last flag here, whereas openGoodsDetail
                            // passes true for the same source.
                            DouYinCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 11:
                            KuaiShouGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        case 13:
                            XianYuGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        default:
                            ToastHelper.showToast(activity.getString(R.string.version_too_low));
                            break;
                    }
                } else if (result.meta.code == 30001) {
                    X5NoRewardActivity.start(activity, bean.source, result.results.goods_url, bean.goods_id, false);
                } else if (result.meta.code == -10004) {
                    if (result.results.itemSource == 1) {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String user, String s2) {
                                TbAuthActivity.start(activity, result.results.mobile_url, 1);
                            }

                            @Override
                            public void onFailure(int i, String msg) {
                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                AuthFailureReporter.reportAuthFailure(i, msg);
                            }
                        });
                    }
                } else {
                    success = false;
                    ToastHelper.showToast(result.meta.msg);
                }
                // onFinish runs right after the branch and does not wait for the AlibcLogin
                // callbacks. A null listener is skipped.
                if (listener != null) {
                    listener.onFinish(success);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                activity.progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
                // A transport failure always reports false when a listener is given.
                if (listener != null) {
                    listener.onFinish(false);
                }
            }
        });
    }

    /**
     * Instance variant of openOperationGoods that creates its own KProgressHUD instead of using
     * activity.progressHud. Parameters, routing, the success rule and listener calls match
     * openOperationGoods, including false for source 9.
     */
    public void openOperationGoodsWithProgress(BaseActivity activity, OperationBaseBean bean, TransformLauncher.OnFinishListener listener) {
        // setCancellable(false) keeps the user from closing the HUD while the request runs, so
        // only the two callbacks dismiss it.
        progressHud = KProgressHUD.create(activity)
                .setCancellable(false);
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("goods_id", bean.goods_id);
        params.put("item_source", String.valueOf(bean.source));
        params.put("is_network_commodity", "0");
        if (!TextUtils.isEmpty(bean.goodsSign)) {
            params.put("goods_sign", bean.goodsSign);
        }
        if (!TextUtils.isEmpty(bean.duoId)) {
            params.put("zs_duo_id", bean.duoId);
        }
        ApiManager.getInstance().getGoodsDetail(params, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(final BasicResult<GoodsInfo> result) {
                boolean success = true;
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    switch (result.results.itemSource) {
                        case 1:
                            CommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 2:
                            JDCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 3:
                            PTCommodityDetail.launch(activity, result.results, false, false);
                            break;
                        case 5:
                            WeiPinHuiGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        case 9:
                            DouYinCommodityDetail.start(activity, result.results, false, false);
                            break;
                        case 11:
                            KuaiShouGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        case 13:
                            XianYuGoodsDetailActivity.start(activity, result.results, false, true);
                            break;
                        default:
                            ToastHelper.showToast(activity.getString(R.string.version_too_low));
                            break;
                    }
                } else if (result.meta.code == 30001) {
                    X5NoRewardActivity.start(activity, bean.source, result.results.goods_url, bean.goods_id, false);
                } else if (result.meta.code == -10004) {
                    if (result.results.itemSource == 1) {
                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i, String user, String s2) {
                                TbAuthActivity.start(activity, result.results.mobile_url, 1);
                            }

                            @Override
                            public void onFailure(int i, String msg) {
                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                AuthFailureReporter.reportAuthFailure(i, msg);
                            }
                        });
                    }
                } else {
                    success = false;
                    ToastHelper.showToast(result.meta.msg);
                }
                // Same success rule as openOperationGoods: false only for the catch-all error code
                // or a transport failure.
                if (listener != null) {
                    listener.onFinish(success);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
                if (listener != null) {
                    listener.onFinish(false);
                }
            }
        });
    }

    /**
     * Launches the release build of a mini program through the WeChat open SDK, with id as the
     * user name and pagePath as the page. Nothing is sent unless WeChat is installed and the
     * support level passes the check below. Otherwise an install or update toast is shown.
     */
    public static void openWxMiniProgram(Context context, String id, String pagePath) {
        // A new IWXAPI is created from the given context on every call. The method does not
        // register it before sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {
            // The comparison is strictly greater. A client reporting exactly 0x25000001 gets the
            // update toast, and one unit higher proceeds.
            if (api.getWXAppSupportAPI() > 0x25000001) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = id; // 填小程序原始id
                req.path = pagePath; // 拉起小程序页面的路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                api.sendReq(req);
            } else {
                ToastHelper.showToast("请先更新微信版本至最新");
            }
        } else {
            ToastHelper.showToast("请先安装微信");
        }
    }

    /**
     * With the package installed, the ACTION_VIEW intent starts only when at least one activity
     * resolves it. Otherwise the same intent, built by buildViewIntent, is tried inside a try
     * block, and any exception there becomes the install toast. Only that second branch catches
     * exceptions, so a throw in the first branch reaches the caller.
     */
    public static void openDouyin(Context context, final String url) {
        boolean isInstalled = AppUtils2.isAppInstalled(context, "com.ss.android.ugc.aweme");
        if (isInstalled) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context, such as
            // the application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Resolving before starting avoids ActivityNotFoundException. With no handler the
            // toast is shown and nothing is started.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (!resInfoList.isEmpty()) {
                context.startActivity(intent);
            } else {
                ToastHelper.showToast("请先安装抖音");
            }
        } else {
            try {
                Intent intent = buildViewIntent(context, url);
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                if (!resInfoList.isEmpty()) {
                    context.startActivity(intent);
                } else {
                    ToastHelper.showToast("请先安装抖音");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showToast("请先安装抖音");
            }
        }
    }

    /**
     * Builds the same ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK that the other openers build
     * inline.
     */
    private static Intent buildViewIntent(Context context, final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Prefers opening url in the installed app. When the package is missing or no activity
     * resolves the intent, it falls back to openWxMiniProgram with id and pagePath, which does its
     * own install and version checks. No exceptions are caught here.
     */
    public static void openVipshop(Context context, String url, String id, String pagePath) {
        boolean isInstalled = AppUtils2.isAppInstalled(context, "com.achievo.vipshop");
        if (isInstalled) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (!resInfoList.isEmpty()) {
                context.startActivity(intent);
            } else {
                openWxMiniProgram(context, id, pagePath);
            }
        } else {
            openWxMiniProgram(context, id, pagePath);
        }
    }

    /**
     * Same two-branch flow as openDouyin for its own package, with the intent built inline in both
     * branches. Each failure path ends in the same install toast.
     */
    public static void openKuaishou(Context context, String url) {
        boolean isInstalled = AppUtils2.isAppInstalled(context, "com.smile.gifmaker");
        if (isInstalled) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (!resInfoList.isEmpty()) {
                context.startActivity(intent);
            } else {
                ToastHelper.showToast("请先安装快手");
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                if (!resInfoList.isEmpty()) {
                    context.startActivity(intent);
                } else {
                    ToastHelper.showToast("请先安装快手");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showToast("请先安装快手");
            }
        }
    }

    /**
     * Same two-branch resolve-then-start flow as openDouyin, checking its own package name, with
     * one install toast for every failure path.
     */
    public static void openXianyu(Context context, String url) {
        final boolean isInstalled = AppUtils2.isAppInstalled(context, "com.taobao.idlefish");
        if (isInstalled) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (!resInfoList.isEmpty()) {
                context.startActivity(intent);
            } else {
                ToastHelper.showToast("请先安装闲鱼");
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                if (!resInfoList.isEmpty()) {
                    context.startActivity(intent);
                } else {
                    ToastHelper.showToast("请先安装闲鱼");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showToast("请先安装闲鱼");
            }
        }
    }

    /**
     * Same two-branch resolve-then-start flow as openDouyin, checking its own package name, with
     * one install toast for every failure path.
     */
    public static void open1688(Context context, String url) {
        final boolean isInstalled = AppUtils2.isAppInstalled(context, "com.alibaba.wireless");
        if (isInstalled) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (!resInfoList.isEmpty()) {
                context.startActivity(intent);
            } else {
                ToastHelper.showToast("请先安装1688App");
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                if (!resInfoList.isEmpty()) {
                    context.startActivity(intent);
                } else {
                    ToastHelper.showToast("请先安装1688App");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showToast("请先安装1688App");
            }
        }
    }

    /**
     * Opens a customer-service chat for corpId at url through the WeChat SDK, after the same
     * install check as openWxMiniProgram. The version check here is inclusive: a client reporting
     * exactly 0x2800073A proceeds, and one unit lower gets the update toast.
     */
    public static void openWxCustomerService(Context context, String corpId, String url) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {
            if (api.getWXAppSupportAPI() >= 0x2800073A) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = corpId;
                req.url = url;
                api.sendReq(req);
            } else {
                ToastHelper.showToast("请先更新微信版本至最新");
            }
        } else {
            ToastHelper.showToast("请先安装微信");
        }
    }

    /**
     * Returns a one-element list with a text option, id full_id, centred 120dp above the bottom
     * edge. Margins here come from ResHelper.dipToPx rather than DensityUtils.dp2px.
     */
    public static List<View> buildLoginOptions(Context context) {
        TextView login = new TextView(context);
        login.setId(R.id.full_id);
        login.setText("其他方式登录");
        RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginParams.bottomMargin = ResHelper.dipToPx(context, 120);
        login.setLayoutParams(loginParams);

        // The icon is centred 80dp above the bottom, 40dp lower than the text option.
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.img_start_login_qq);
        ImageView iv = new ImageView(context);
        iv.setId(R.id.small_id);
        iv.setImageDrawable(drawable);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iconParams.bottomMargin = ResHelper.dipToPx(context, 80);
        iv.setLayoutParams(iconParams);

        // Only the text option is returned; the image view is built but not added.
        List<View> views = new ArrayList<>();
        views.add(login);
        return views;
    }
}
