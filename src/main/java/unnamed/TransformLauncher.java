/*
 * Turns an OperationBaseBean into a navigation step on the host BaseActivity. dispatchOperation
 * switches on bean.choose and either opens a screen, web page or other app directly, or, for
 * link-conversion types, calls SettingsLoader.fetchTransform and finishes in onTransformLoaded.
 * Types that need an account go through a login check. When the login page or the Taobao
 * authorization page returns, the registered result callbacks re-run dispatchOperation with the
 * saved pendingBean. Outcomes go to the optional OnFinishListener, and the instance must be built
 * before the activity reaches STARTED, because both constructors register activity-result
 * launchers.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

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
import com.app.bfb.goods.activity.BrowseHistory;
import com.app.bfb.goods.activity.CouponActivity;
import com.app.bfb.goods.activity.FlashSaleActivity;
import com.app.bfb.goods.activity.HotSaleListActivity;
import com.app.bfb.goods.activity.NineActivity;
import com.app.bfb.goods.activity.PromotionShopActivity;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.entities.HotSearchInfo;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.message.activity.MessageList;
import com.app.bfb.order.activity.SearchOrderActivity;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.team.activity.ProfitTeamActivity;
import com.app.bfb.team.activity.TeamStatisticsActivity;
import com.app.bfb.user_setting.activity.AccreditManagement;
import com.app.bfb.user_setting.activity.BindingActivity;
import com.app.bfb.user_setting.activity.NewGuideActivityV2;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.web_view.CommandTransformActivity;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Delegate for transform-related operations
 * Coordinates operation dispatch and manages follow-up activity launches
 */
public class TransformLauncher {

    /**
     * Host screen used as the Context for every launch. Its shared progressHud is the spinner used
     * when isDefaultProgress is true, and its concrete type decides what cases 14 and 15 do.
     */
    private final BaseActivity activity;
    /**
     * Last bean passed to dispatchOperation. The login and authorization result callbacks dispatch
     * it again, so it must still describe the interrupted operation when those screens return.
     * Case 14 also reads it, cast to HotSearchInfo.
     */
    private OperationBaseBean pendingBean;
    /**
     * Source of transform results, used both by fetchTransform and by the public requestTransform.
     */
    private final SettingsLoader repository = new SettingsLoader();
    /**
     * Optional, and every notification is null-checked. One dispatch may call it more than once:
     * case 5 coupon reports true at once, and a later login result can then report false. Some
     * paths never call it: types 10 and 90001, and type 15 on a MessageList screen.
     */
    private OnFinishListener finishListener;
    /**
     * Private spinner, created per request only when isDefaultProgress is false; onTransformLoaded
     * dismisses this same instance.
     */
    private KProgressHUD progressHud;
    /**
     * True selects the activity's shared progressHud and the static
     * AppJumpHelper.openOperationGoods. False selects a private HUD and the miniAppLauncher
     * instance. Only the two-argument constructor can set it to false.
     */
    private boolean isDefaultProgress = true;

    /**
     * Created only by the two-argument constructor. The one-argument constructor leaves this null
     * but also leaves isDefaultProgress true, so case 4 never reads it there.
     */
    private AppJumpHelper miniAppLauncher;

    /**
     * Opens StartLoginPage. Its result callback dispatches pendingBean again if the login check
     * then passes.
     */
    ActivityResultLauncher<Intent> loginLauncher;
    /**
     * Opens TbAuthActivity after a platform-1 NEED_AUTH result. Its callback dispatches
     * pendingBean again when the result code is not 0.
     */
    ActivityResultLauncher<Intent> authLauncher;

    /**
     * Wires the launchers to onLoginActivityResult and onAuthActivityResult and keeps the
     * shared-HUD mode. AndroidX throws IllegalStateException if registerForActivityResult runs
     * after the activity reaches STARTED, so create this object as a field initializer or in
     * onCreate.
     */
    public TransformLauncher(@NonNull BaseActivity activity) {
        this.activity = activity;
        loginLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onLoginActivityResult(result));
        authLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onAuthActivityResult(result));
    }

    /**
     * Same registration rule as the other constructor. This one also creates miniAppLauncher and
     * lets the caller pick the progress mode. Its callbacks, onQuickLoginResult and
     * onTbAuthResult, match the one-argument variants.
     */
    public TransformLauncher(@NonNull BaseActivity activity, boolean isDefaultProgress) {
        this.activity = activity;
        this.isDefaultProgress = isDefaultProgress;
        miniAppLauncher = new AppJumpHelper();
        loginLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onQuickLoginResult(result));
        authLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onTbAuthResult(result));
    }

    /**
     * The result code is ignored. Success is judged only by re-checking the login state after
     * StartLoginPage returns, so a back press and a failed login both end in onFinish(false).
     */
    private void onLoginActivityResult(ActivityResult result) {
        // Dispatching pendingBean again runs the whole switch once more, so a login-gated type
        // such as 2 now reaches fetchTransform.
        if (LoginChecker.isLoggedIn()) {
            // 登录成功后继续执行之前的操作
            dispatchOperation(pendingBean);
        } else {
            // 登录失败或取消
            if (finishListener != null) {
                finishListener.onFinish(false);
            }
        }
    }

    /**
     * Handles the return from TbAuthActivity. A result code of 0 (Activity.RESULT_CANCELED) counts
     * as failure and shows the DATA extra, if present. Any other code, such as RESULT_OK (-1),
     * counts as authorized.
     */
    private void onAuthActivityResult(ActivityResult result) {
        if (result.getResultCode() == 0) {
            String m = result.getData() != null ? result.getData().getStringExtra("DATA") : null;
            ToastHelper.showToast(m);
            if (finishListener != null) {
                finishListener.onFinish(false);
            }
        } else {
            // On success a global AuthSuccessEvent goes to EventBus subscribers. pendingBean is
            // then dispatched again, which repeats the transform request that had returned
            // NEED_AUTH.
            ToastHelper.showToast(activity.getString(R.string.auth_success));
            EventBus.getDefault().post(new AuthSuccessEvent());
            dispatchOperation(pendingBean); // 授权成功
        }
        // The Alibc session opened by showLogin is logged out on both paths. The callback bodies
        // are empty, so the logout outcome is never checked.
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {}

            @Override
            public void onFailure(int i, String s) {}
        });
    }

    /**
     * Login result handler of the two-argument constructor, with the same logic as
     * onLoginActivityResult.
     */
    private void onQuickLoginResult(ActivityResult result) {
        if (LoginChecker.isLoggedIn()) {
            // 登录成功后继续执行之前的操作
            dispatchOperation(pendingBean);
        } else {
            // 登录失败或取消
            if (finishListener != null) {
                finishListener.onFinish(false);
            }
        }
    }

    /**
     * Authorization result handler of the two-argument constructor, with the same logic as
     * onAuthActivityResult, including the Alibc logout on every outcome.
     */
    private void onTbAuthResult(ActivityResult result) {
        if (result.getResultCode() == 0) {
            String m = result.getData() != null ? result.getData().getStringExtra("DATA") : null;
            ToastHelper.showToast(m);
            if (finishListener != null) {
                finishListener.onFinish(false);
            }
        } else {
            ToastHelper.showToast(activity.getString(R.string.auth_success));
            EventBus.getDefault().post(new AuthSuccessEvent());
            dispatchOperation(pendingBean); // 授权成功
        }
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {}

            @Override
            public void onFailure(int i, String s) {}
        });
    }

    /**
     * Replaces any previous listener; passing null stops notifications.
     */
    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Dispatch operation based on type
     */
    public void dispatchOperation(OperationBaseBean bean) {
        // Saved before the switch, so a later login or authorization result can replay exactly
        // this bean.
        this.pendingBean = bean;

        // A login-gated branch may end before anything opens; its outcome then arrives through a
        // login result callback that dispatches this bean again.
        switch (bean.choose) {
            case 1:
                WebViewActivity.open(activity, resolveUrl(bean.url));
                if (finishListener != null) {
                    finishListener.onFinish(true);
                }
                break;

            // Link-conversion types. Each needs a logged-in user and a server round trip, and
            // onTransformLoaded picks how to open the converted result by the same choose value.
            // Type 27 takes the same path in its own case below.
            case 2:
            case 6:
            case 7:
            case 8:
            case 11:
            case 17:
            case 18:
            case 30:
            case 31:
            case 32:
            case 41:
                if (LoginChecker.isLoggedIn()) {
                    fetchTransform(bean);
                } else {
                    // When not logged in, StartLoginPage opens only if verifyOnly reports not
                    // verified. If it reports verified, nothing more happens for this dispatch and
                    // the listener is not called.
                    AccountHelper.verifyOnly(activity, new AccountHelper.VerifyCallback2() {
                        @Override
                        public void onResult(boolean isVerified) {
                            if (!isVerified) {
                                loginLauncher.launch(new Intent(activity, StartLoginPage.class));
                            }
                        }
                    });
                }
                break;

            // Types 3 and 90002 both open the promotion shop page for bean.cid and its title, with
            // no login check, and report success.
            case 3:
            case 90002:
                PromotionShopActivity.start(activity, bean.cid, bean.cid_title, false);
                if (finishListener != null) {
                    finishListener.onFinish(true);
                }
                break;

            // Goods opening is handed to AppJumpHelper together with the listener, so that helper,
            // not this switch, reports completion. The progress mode picks the static or the
            // instance method.
            case 4:
                if (isDefaultProgress) {
                    AppJumpHelper.openOperationGoods(activity, bean, finishListener);
                } else {
                    miniAppLauncher.openOperationGoodsWithProgress(activity, bean, finishListener);
                }
                break;

            // Scheme links: UriParser.parseSchemeUri splits bean.url into a page name (first) and
            // its parameters (second). quickLogin leads to phone binding; other names map to
            // in-app screens.
            case 5:
                Pair<String, Bundle> uri = UriParser.parseSchemeUri(bean.url);
                Bundle b = uri.second;
                if (TextUtils.equals(uri.first, "quickLogin")) {
                    String mobile = b.getString("mobile");
                    String filterMobile = b.getString("filter_mobile");
                    String areaCode = b.getString("area_code");
                    // All three values must be non-empty to open BindingActivity directly. If any
                    // one is missing, bindPhoneNumber fetches all three from the server, and that
                    // request reports to the listener.
                    if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(filterMobile) && !TextUtils.isEmpty(areaCode)) {
                        BindingActivity.start(activity, filterMobile, mobile, areaCode);
                        if (finishListener != null) {
                            finishListener.onFinish(true);
                        }
                    } else {
                        bindPhoneNumber();
                    }
                } else {
                    // success stays true for every recognised name, even when that branch opens
                    // nothing; only the default branch sets it false.
                    boolean success = true;
                    switch (uri.first) {
                        case "authorizationManagement":
                            activity.startActivity(new Intent(activity, AccreditManagement.class));
                            break;
                        case "customerService":
                            CustomerServiceHelper.openCustomService(activity, activity.progressHud);
                            break;
                        case "browseHistory":
                            activity.startActivity(new Intent(activity, BrowseHistory.class));
                            break;
                        case "coupon":
                            // With no laiyuan parameter nothing opens, yet success remains true.
                            String laiyuan = b.getString("laiyuan");
                            if (laiyuan != null) {
                                if (LoginChecker.isLoggedIn()) {
                                    // Integer.parseInt throws NumberFormatException for
                                    // non-numeric text. Values 1, 2 and 3 are passed on to
                                    // CouponActivity.start; any other number opens nothing. When
                                    // not logged in, the login flow starts, but the listener below
                                    // still reports true at once.
                                    switch (Integer.parseInt(laiyuan)) {
                                        case 1:
                                            CouponActivity.start(activity, 1, false);
                                            break;
                                        case 2:
                                            CouponActivity.start(activity, 2, false);
                                            break;
                                        case 3:
                                            CouponActivity.start(activity, 3, false);
                                            break;
                                    }
                                } else {
                                    AccountHelper.verifyOnly(activity, new AccountHelper.VerifyCallback2() {
                                        @Override
                                        public void onResult(boolean isVerified) {
                                            if (!isVerified) {
                                                loginLauncher.launch(new Intent(activity, StartLoginPage.class));
                                            }
                                        }
                                    });
                                }
                            }
                            break;
                        case "hotSaleList":
                            activity.startActivity(new Intent(activity, HotSaleListActivity.class));
                            break;
                        case "flashSale":
                            activity.startActivity(new Intent(activity, FlashSaleActivity.class));
                            break;
                        // The scheme name 99 is login-gated like coupon, and the listener is told
                        // true before the login screen returns.
                        case "99":
                            if (LoginChecker.isLoggedIn()) {
                                activity.startActivity(new Intent(activity, NineActivity.class));
                            } else {
                                AccountHelper.verifyOnly(activity, new AccountHelper.VerifyCallback2() {
                                    @Override
                                    public void onResult(boolean isVerified) {
                                        if (!isVerified) {
                                            loginLauncher.launch(new Intent(activity, StartLoginPage.class));
                                        }
                                    }
                                });
                            }
                            break;
                        case "findMyOrder":
                            SearchOrderActivity.start(activity, 1);
                            break;
                        case "newUserGuide":
                            activity.startActivity(new Intent(activity, NewGuideActivityV2.class));
                            break;
                        // For the unknown name, the whole original bean.url goes to the web view
                        // without resolveUrl.
                        case "unknown":
                            WebViewActivity.open(activity, bean.url);
                            break;
                        // commandTransform carries its target in the url parameter, which goes
                        // through resolveUrl before CommandTransformActivity opens it.
                        case "commandTransform":
                            String url1 = b.getString("url");
                            CommandTransformActivity.start(activity, resolveUrl(url1));
                            break;
                        case "profitTeam":
                            activity.startActivity(new Intent(activity, ProfitTeamActivity.class));
                            break;
                        case "teamStatistics":
                            activity.startActivity(new Intent(activity, TeamStatisticsActivity.class));
                            break;
                        // Names not handled here show version_too_low and report false.
                        default:
                            success = false;
                            ToastHelper.showToast(activity.getString(R.string.version_too_low));
                    }
                    // Reached for every scheme name except quickLogin, which reports on its own
                    // path.
                    if (finishListener != null) {
                        finishListener.onFinish(success);
                    }
                }
                break;

            // Type 9 copies bean.kl to the clipboard before launching the Taobao app by package
            // name, so the text is in place when Taobao starts. If the package is not found it
            // reports false.
            case 9:
                boolean success = true;
                if (AppUtils2.isAppInstalled(activity, "com.taobao.taobao")) {
                    ToastHelper.showToast("正在打开淘宝");
                    ClipboardUtils.copyToClipboard(MainApplication.sInstance, bean.kl);
                    ClipboardUtils.launchApp(activity, "com.taobao.taobao");
                } else {
                    ToastHelper.showToast("请安装淘宝，如已经安装请进入设置-应用管理-示例应用，打开读取已安装应用列表。");
                    success = false;
                }
                if (finishListener != null) {
                    finishListener.onFinish(success);
                }
                break;

            // Type 10 does nothing and never notifies the listener.
            case 10:
                // No action
                break;

            // Pinduoduo: when the app is installed, UriParser.toPinduoduoUri converts the URL for
            // an ACTION_VIEW intent. Otherwise the URL opens in the web view after resolveUrl.
            // Both paths report true.
            case 12:
                if (AppUtils2.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, UriParser.toPinduoduoUri(bean.url));
                    activity.startActivity(intent);
                } else {
                    WebViewActivity.open(activity, resolveUrl(bean.url));
                }
                if (finishListener != null) {
                    finishListener.onFinish(true);
                }
                break;

            // Type 13 hands bean.url to the Alibc trade SDK in native Taobao mode when Taobao is
            // installed. Otherwise bean.url goes to the web view without resolveUrl.
            case 13:
                if (AppUtils2.isAppInstalled(activity, "com.taobao.taobao")) {
                    AlibcShowParams alibcShowParams = new AlibcShowParams();
                    alibcShowParams.setOpenType(OpenType.Native);
                    alibcShowParams.setClientType("taobao");
                    alibcShowParams.setBackUrl("alisdk://");
                    alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                    // The trade callback only logs failures and does not touch the listener, which
                    // is told true as soon as this call returns.
                    AlibcTrade.openByUrl(activity, "", bean.url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {}

                        @Override
                        public void onFailure(int i, String s) {
                            LogUtils.log("----------alibaba---------" + s);
                        }
                    });
                } else {
                    WebViewActivity.open(activity, bean.url);
                }
                if (finishListener != null) {
                    finishListener.onFinish(true);
                }
                break;

            // Type 14 needs a SeekActivity host and a HotSearchInfo bean; it runs the search with
            // hot_word in place, and reports true on any host.
            case 14: // Hot search keywords
                if (activity instanceof SeekActivity) {
                    ((SeekActivity) activity).search(((HotSearchInfo) pendingBean).hot_word, true);
                }
                if (finishListener != null) {
                    finishListener.onFinish(true);
                }
                break;

            case 15: // Message list
                // On a MessageList screen type 15 does nothing and tells the listener nothing.
                // Elsewhere it needs a login before opening the list given by msg_list_type_id,
                // msg_list_title and deletable.
                if (!(activity instanceof MessageList)) {
                    if (LoginChecker.isLoggedIn()) {
                        MessageList.start(activity, bean.msg_list_type_id, bean.msg_list_title, bean.deletable);
                        if (finishListener != null) {
                            finishListener.onFinish(true);
                        }
                    } else {
                        AccountHelper.verifyOnly(activity, new AccountHelper.VerifyCallback2() {
                            @Override
                            public void onResult(boolean isVerified) {
                                if (!isVerified) {
                                    loginLauncher.launch(new Intent(activity, StartLoginPage.class));
                                }
                            }
                        });
                    }
                }
                break;

            // Type 16 reports through the update flow in checkVersionUpdate rather than here.
            case 16: // Version update
                checkVersionUpdate();
                break;

            // Type 27 takes the same login-then-fetchTransform path as the group above; its result
            // opens a WeChat mini program.
            case 27:
                if (LoginChecker.isLoggedIn()) {
                    fetchTransform(bean);
                } else {
                    AccountHelper.verifyOnly(activity, new AccountHelper.VerifyCallback2() {
                        @Override
                        public void onResult(boolean isVerified) {
                            if (!isVerified) {
                                loginLauncher.launch(new Intent(activity, StartLoginPage.class));
                            }
                        }
                    });
                }
                break;

            // Type 28 opens a WeChat mini program directly from bean.scene_id and bean.url, with
            // the application context and no transform request.
            case 28:
                if (LoginChecker.isLoggedIn()) {
                    AppJumpHelper.openWxMiniProgram(MainApplication.sInstance, bean.scene_id, bean.url);
                    if (finishListener != null) {
                        finishListener.onFinish(true);
                    }
                } else {
                    AccountHelper.verifyOnly(activity, new AccountHelper.VerifyCallback2() {
                        @Override
                        public void onResult(boolean isVerified) {
                            if (!isVerified) {
                                loginLauncher.launch(new Intent(activity, StartLoginPage.class));
                            }
                        }
                    });
                }
                break;

            // Type 90001 opens the search page with an empty keyword and does not notify the
            // listener.
            case 90001: // Search page
                SeekActivity.start(activity, 1, "");
                break;

            // Any choose value not listed above ends here, for example 19 through 26 or 29.
            default:
                ToastHelper.showToast(activity.getString(R.string.version_too_low));
                if (finishListener != null) {
                    finishListener.onFinish(false);
                }
        }
    }

    /**
     * Shows a spinner and asks the repository to convert the bean. The callback carries the
     * original bean, so onTransformLoaded can branch on its choose value.
     */
    private void fetchTransform(OperationBaseBean bean) {
        // This HUD choice must match the one in onTransformLoaded, which branches on the same flag
        // to dismiss it.
        if (isDefaultProgress) {
            activity.progressHud.show();
        } else {
            // setCancellable(false) keeps the user from dismissing the spinner while the request
            // runs. Each request creates a fresh HUD that replaces the field.
            progressHud = KProgressHUD.create(activity).setCancellable(false);
            progressHud.show();
        }
        repository.fetchTransform(bean, result -> onTransformLoaded(bean, result));
    }

    /**
     * Dismisses the spinner fetchTransform showed, then acts on status: SUCCESS opens the
     * converted target, FAILURE shows the server message, and NEED_AUTH starts the authorization
     * route for the platform. Every branch that reads result.data casts it to TransformInfo.
     */
    private void onTransformLoaded(OperationBaseBean bean, SettingsLoader.Result result) {
        if (isDefaultProgress) {
            activity.progressHud.dismiss();
        } else {
            if (progressHud != null) {
                progressHud.dismiss();
            }
        }

        switch (result.status) {
            case SUCCESS:
                // The branch is picked by the original bean.choose, not by anything in the
                // response.
                switch (bean.choose) {
                    // Types 2 and 41 both open the converted url in the web view after resolveUrl;
                    // their branches are identical.
                    case 2:
                        WebViewActivity.open(activity, resolveUrl(((TransformInfo) result.data).url));
                        break;
                    case 41:
                        WebViewActivity.open(activity, resolveUrl(((TransformInfo) result.data).url));
                        break;
                    // Types 6 and 18 use the same native Alibc Taobao opening as dispatch type 13.
                    // Without Taobao they fall back to the web view with the converted url
                    // unchanged.
                    case 6:
                    case 18:
                        if (AppUtils2.isAppInstalled(MainApplication.sInstance, "com.taobao.taobao")) {
                            AlibcShowParams alibcShowParams = new AlibcShowParams();
                            alibcShowParams.setOpenType(OpenType.Native);
                            alibcShowParams.setClientType("taobao");
                            alibcShowParams.setBackUrl("alisdk://");
                            alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                            AlibcTrade.openByUrl(activity, "", ((TransformInfo) result.data).url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {}

                                @Override
                                public void onFailure(int i, String s) {
                                    LogUtils.log("----------alibaba---------" + s);
                                }
                            });
                        } else {
                            WebViewActivity.open(activity, ((TransformInfo) result.data).url);
                        }
                        break;
                    case 8:
                        // Type 8 opens the converted url through the Kepler web view service, with
                        // customer info from LoginChecker. On KeplerBufferOverflowException or
                        // JSONException the stack trace is printed and the web view opens the url
                        // instead.
                        try {
                            KeplerAttachParameter parameter = new KeplerAttachParameter();
                            parameter.setCustomerInfo(LoginChecker.getCustomerInfo());
                            KeplerApiManager.getWebViewService().openJDUrlPage(((TransformInfo) result.data).url, parameter, activity, null, 15);
                        } catch (KeplerBufferOverflowException | JSONException e) {
                            e.printStackTrace();
                            WebViewActivity.open(activity, ((TransformInfo) result.data).url);
                        }
                        break;
                    // Types 7, 11 and 17 branch on bean.openType: 2 opens the WeChat mini program
                    // from wxMiniAppInfo, and 1 opens Pinduoduo or the web view. Any other
                    // openType opens nothing, yet the listener below still reports true.
                    case 7:
                    case 11:
                    case 17:
                        if (bean.openType == 2) {
                            AppJumpHelper.openWxMiniProgram(MainApplication.sInstance, ((TransformInfo) result.data).wxMiniAppInfo.appSourceId, ((TransformInfo) result.data).wxMiniAppInfo.pagePath);
                        } else if (bean.openType == 1) {
                            if (AppUtils2.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, UriParser.toPinduoduoUri(((TransformInfo) result.data).url));
                                activity.startActivity(intent);
                            } else {
                                WebViewActivity.open(activity, ((TransformInfo) result.data).url);
                            }
                        }
                        break;
                    // Type 27 always opens the mini program given by wxMiniAppInfo.
                    case 27:
                        AppJumpHelper.openWxMiniProgram(MainApplication.sInstance, ((TransformInfo) result.data).wxMiniAppInfo.appSourceId, ((TransformInfo) result.data).wxMiniAppInfo.pagePath);
                        break;
                    // Type 30 passes openVipshop both the converted url and the mini program
                    // source id and page path.
                    case 30:
                        AppJumpHelper.openVipshop(activity, ((TransformInfo) result.data).url, ((TransformInfo) result.data).wxMiniAppInfo.appSourceId, ((TransformInfo) result.data).wxMiniAppInfo.pagePath);
                        break;
                    // Types 31 and 32 pass the converted url to openDouyin.
                    case 31:
                    case 32:
                        AppJumpHelper.openDouyin(activity, ((TransformInfo) result.data).url);
                        break;
                }
                // SUCCESS reports true for every choose value, including values with no branch in
                // the inner switch.
                if (finishListener != null) {
                    finishListener.onFinish(true);
                }
                break;

            // The server message is shown unchanged and the listener gets false.
            case FAILURE:
                ToastHelper.showToast(result.message);
                if (finishListener != null) {
                    finishListener.onFinish(false);
                }
                break;

            // platform picks the authorization route. 1 goes through Alibc login and then
            // TbAuthActivity, whose result dispatches pendingBean again. 3 and 5 send the user to
            // the partner's authorization and report false, since the operation is not resumed
            // here. Any other platform just reports false.
            case NEED_AUTH:
                if (((TransformInfo) result.data).platform == 1) {
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i, String s, String s1) {
                            // TbAuthActivity opens with mobileAuthUrl only after the Alibc login
                            // succeeds; its result goes to the auth callback registered in the
                            // constructor.
                            authLauncher.launch(new Intent(activity, TbAuthActivity.class)
                                    .putExtra("url", ((TransformInfo) result.data).mobileAuthUrl));
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // An Alibc login failure shows auth_fail, passes the code and message
                            // to AuthFailureReporter, and reports false.
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                            AuthFailureReporter.reportAuthFailure(i, s);
                            if (finishListener != null) {
                                finishListener.onFinish(false);
                            }
                        }
                    });
                } else if (((TransformInfo) result.data).platform == 3) {
                    // If Pinduoduo is installed, schemeAuthUrl goes to it through ACTION_VIEW;
                    // otherwise mobileAuthUrl opens in the web view. Any exception, such as no
                    // activity for the scheme or a null URL in Uri.parse, ends in a data_error
                    // toast.
                    try {
                        if (AppUtils2.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((TransformInfo) result.data).schemeAuthUrl));
                            activity.startActivity(intent);
                        } else {
                            WebViewActivity.open(activity, ((TransformInfo) result.data).mobileAuthUrl);
                        }
                        if (finishListener != null) {
                            finishListener.onFinish(false);
                        }
                    } catch (Exception e) {
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
                        if (finishListener != null) {
                            finishListener.onFinish(false);
                        }
                    }
                } else if (((TransformInfo) result.data).platform == 5) {
                    // Vipshop authorization uses mobileAuthUrl plus wxMiniAppInfo. A null
                    // wxMiniAppInfo, or any other exception, ends in the data_error toast.
                    try {
                        AppJumpHelper.openVipshop(activity, ((TransformInfo) result.data).mobileAuthUrl, ((TransformInfo) result.data).wxMiniAppInfo.appSourceId, ((TransformInfo) result.data).wxMiniAppInfo.pagePath);
                        if (finishListener != null) {
                            finishListener.onFinish(false);
                        }
                    } catch (Exception e) {
                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
                        if (finishListener != null) {
                            finishListener.onFinish(false);
                        }
                    }
                } else {
                    // Platforms other than 1, 3 and 5 only report false.
                    if (finishListener != null) {
                        finishListener.onFinish(false);
                    }
                }
                break;
        }
    }

    /**
     * Used when a quickLogin link lacks mobile, filter_mobile or area_code. It requests those
     * three fields from the user info API and opens BindingActivity with the server's values. It
     * always uses the shared activity HUD, whatever isDefaultProgress says.
     */
    private void bindPhoneNumber() {
        activity.progressHud.show();
        // The fields value names the three user attributes needed; a TreeMap keeps the parameter
        // keys in sorted order.
        Map<String, String> map = new TreeMap<>();
        map.put("fields", "mobile,filter_mobile,area_code");
        ApiManager.getInstance().getUserInfo(map, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> response) {
                activity.progressHud.dismiss();
                boolean success;
                // Only code 200 counts as success; any other code shows response.msg and reports
                // false.
                if (response.code == 200) {
                    BindingActivity.start(activity, response.data.filter_mobile, response.data.mobile, response.data.area_code);
                    success = true;
                } else {
                    ToastHelper.showToast(response.msg);
                    success = false;
                }
                if (finishListener != null) {
                    finishListener.onFinish(success);
                }
            }

            @Override
            public void onFailure(String s) {
                // On request failure the spinner is dismissed before the error text is shown.
                activity.progressHud.dismiss();
                ToastHelper.showToast(s);
                if (finishListener != null) {
                    finishListener.onFinish(false);
                }
            }
        });
    }

    /**
     * Sends the installed version name to the version API. Code 200 queues an UpdateDialog under
     * SLOT_UPDATE in the application's main task queue instead of showing it at once. Code -30001,
     * every other code and a failed request all call finish on that slot instead.
     */
    private void checkVersionUpdate() {
        activity.progressHud.show();
        String version = AppUtils2.getVersionName(activity);
        Map<String, String> map = new TreeMap<>();
        map.put("version", version);
        ApiManager.getInstance().checkVersion(map, new ApiCallback<BasicInfo<VersionsInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VersionsInfo> response) {
                activity.progressHud.dismiss();
                if (response.code == 200) {
                    VersionsInfo versionsInfo = response.data;
                    // The dialog appears only when the queue runs this task. If the queue cancels
                    // it, onCancel does nothing and the listener is never notified.
                    MainApplication.sInstance.getHelper().mainQueue.enqueue(ClipboardWatcher.TaskQueue.SLOT_UPDATE, new ClipboardWatcher.ClipTask() {
                        @Override
                        public void run() {
                            // The listener outcome follows the dialog: true only after
                            // onDownloaded, false when the dialog is dismissed or the download
                            // fails.
                            new UpdateDialog(activity, versionsInfo).setListener(new UpdateDialog.Listener() {
                                @Override
                                public void onDismissed() {
                                    if (finishListener != null) {
                                        finishListener.onFinish(false);
                                    }
                                }

                                @Override
                                public void onDownloaded() {
                                    if (finishListener != null) {
                                        finishListener.onFinish(true);
                                    }
                                }

                                @Override
                                public void onDownloadFailed() {
                                    if (finishListener != null) {
                                        finishListener.onFinish(false);
                                    }
                                }
                            }).show();
                        }

                        @Override
                        public void onCancel() {}
                    });
                } else if (response.code == -30001) {
                    // For code -30001 the stored version check time is reset to 0, the slot is
                    // finished, new_versions is shown, and the result counts as success.
                    LoginChecker.setVersionCheckTime(0L);
                    MainApplication.sInstance.getHelper().mainQueue.finish(ClipboardWatcher.TaskQueue.SLOT_UPDATE);
                    ToastHelper.showToast(activity.getString(R.string.new_versions));
                    if (finishListener != null) {
                        finishListener.onFinish(true);
                    }
                } else {
                    // Any other code finishes the slot and reports false with the server message.
                    MainApplication.sInstance.getHelper().mainQueue.finish(ClipboardWatcher.TaskQueue.SLOT_UPDATE);
                    ToastHelper.showToast(response.msg);
                    if (finishListener != null) {
                        finishListener.onFinish(false);
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                // A failed request also finishes SLOT_UPDATE, before the spinner is dismissed and
                // the error shown.
                MainApplication.sInstance.getHelper().mainQueue.finish(ClipboardWatcher.TaskQueue.SLOT_UPDATE);
                activity.progressHud.dismiss();
                ToastHelper.showToast(s);
                if (finishListener != null) {
                    finishListener.onFinish(false);
                }
            }
        });
    }

    /**
     * Request transform info
     */
    public void requestTransform(String url, SettingsLoader.Callback2<TransformInfo> callback) {
        // Builds a throwaway bean with choose 2 and the given url and sends it straight to the
        // repository. There is no login check, no spinner, no change to pendingBean and no
        // OnFinishListener call; only the caller's callback receives the result.
        OperationBaseBean bean = new OperationBaseBean();
        bean.choose = 2;
        bean.url = url;
        repository.fetchTransform(bean, callback);
    }

    /**
     * Passes a URL through UriParser.appendAppVersionIfQuery. Only some paths use it: type 1, type
     * 12's web fallback, commandTransform and the type 2 and 41 results. Other paths open their
     * URL unchanged.
     */
    private String resolveUrl(String url) {
        return UriParser.appendAppVersionIfQuery(url);
    }

    /**
     * Callback interface for operation completion
     */
    public interface OnFinishListener {
        /**
         * true when a screen, app or update download was started. false on failure, cancellation,
         * unsupported types and authorization detours.
         */
        void onFinish(boolean success);
    }
}
