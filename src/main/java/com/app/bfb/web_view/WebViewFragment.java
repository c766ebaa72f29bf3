/*
 * Hosts a WebView inside a fragment and routes every navigation the page attempts. Payment and app
 * schemes are handed to other apps through intents, whitelisted shop links are first sent to the
 * server to be resolved into a goods record, links on the app's dispatcher address are parsed into
 * in-app actions, and plain http, https and file URLs load normally. initWebView builds the view,
 * its clients, settings and JS bridge, then loads the URL from the host activity's intent. The
 * flags isPageFinished, isRedirected and canRedirectToGoods are shared by the navigation callbacks
 * and the long-URL lookup, so a resolved link can be reloaded without being intercepted again.
 * File-chooser replies and the auth flow started from a dispatcher link are completed in
 * onActivityResult, and results from elsewhere reach the page through an EventBus subscriber that
 * calls back into JavaScript.
 */
package com.app.bfb.web_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.share.activity.ShareRegisterActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.TransformInfo;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppJumpHelper;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppUtils2;
import unnamed.AuthFailureReporter;
import unnamed.AuthSuccessEvent;
import unnamed.ClipboardWatcher2;
import unnamed.LoadingDialog;
import unnamed.Permissions;
import unnamed.StringEvent;
import unnamed.TextChecker;
import unnamed.ToastHelper;
import unnamed.UriParser;
import unnamed.SystemUtils;
import unnamed.WebJsInterface;

/**
 * Uses the inherited activity, context and progressHud. The host activity's intent must carry the
 * start URL under the url extra, and may carry the current goods id under id.
 */
public class WebViewFragment extends BaseFragment {

    /**
     * Bound in onCreateView. It shows page load progress and hides itself once progress reaches
     * 100.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * This view id is only a container: the WebView is created in code and added here, and
     * full-screen custom views are swapped into it as well.
     */
    @BindView(R.id.webView)
    FrameLayout frameLayout;

    /**
     * Created in initWebView rather than inflated, so it stays null until onCreateView runs; it is
     * destroyed in onDestroyView.
     */
    public WebView webView;
    /**
     * Not assigned in this class. postJSBridgeCallback uses it once and then clears it, so only
     * the first StringEvent after it is set reaches the page.
     */
    public String pendingCallbackId;
    WebJsInterface jsBridge;
    Unbinder unbinder;

    /**
     * Shared by both file chooser paths. onActivityResult uses 1 for the auth screen, so this
     * value must stay different from 1.
     */
    public static final int REQUEST_FILE_CHOOSER = 0;
    /**
     * Pending callback from the array-based chooser API; it is held until onActivityResult answers
     * it with a Uri or null, then cleared.
     */
    private ValueCallback<Uri[]> fileUploadCallbackArray;
    /**
     * Single-Uri callback from the older openFileChooser path, answered and cleared the same way.
     */
    private ValueCallback<Uri> fileUploadCallback;
    /**
     * Last URL seen by the navigation callbacks, first set from the intent.
     */
    private String currentUrl;
    /**
     * Goods id from the launching intent. When the long-URL lookup resolves to this same id, the
     * link loads in place instead of opening another detail screen.
     */
    private String goodsId;
    /**
     * While false, whitelisted links load directly instead of being resolved again; it returns to
     * true once a page finishes without a redirect.
     */
    private boolean canRedirectToGoods = true;
    /**
     * Redirect detection example: page A starts (false), an override to B arrives before A
     * finishes (isRedirected true), A's finish only clears isRedirected, and B's finish sets this
     * to true.
     */
    boolean isPageFinished = true;
    boolean isRedirected = false;
    /**
     * Kept in fields so the permission result, which arrives later, can still answer the page's
     * location prompt.
     */
    private GeolocationPermissionsCallback geolocationCallback;
    private String geolocationOrigin;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_fragment, container, false);
        // Must bind before initWebView, which adds the WebView to frameLayout and configures
        // progressBar.
        unbinder = ButterKnife.bind(this, view);
        initWebView();
        // Pairs with the unregister in onDestroyView; from here on, postJSBridgeCallback receives
        // StringEvent posts.
        EventBus.getDefault().register(this);
        // The clipboard listener is attached only in the main process.
        if (SystemUtils.isMainProcess(activity)) {
            ClipboardWatcher2.getInstance().addListener(new ClipboardWatcher2.ClipboardListener() {
                @Override
                public void onChanged() {
                    activity.hasWindowFocus();
                }

                @Override
                public void onCleared() {

                }
            });
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any progress dialog left showing, for example by resolveLongUrl if its lookup was
        // still running.
        progressHud.dismiss();
    }

    @SuppressLint("AddJavascriptInterface")
    @SuppressWarnings("deprecation")
    private void initWebView() {
        // Forces the system WebView engine before the view is created.
        QbSdk.forceSysWebView();
        webView = new WebView(context);
        // -1 is MATCH_PARENT for both width and height.
        frameLayout.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        setupProgressBar();
        webView.setWebViewClient(new WebViewClient() {
            // Returning true means the app handled the URL and the WebView must not load it; false
            // lets the WebView load it. The prefix checks run in order, so the first match
            // decides, and any exception falls back to a normal load.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("shouldOverrideUrlLoading");
                try {
                    Logger.i("---------url--------" + url);
                    // a new load before the previous page finished counts as a redirect
                    if (!isPageFinished) {
                        isRedirected = true;
                    }
                    // Every override marks a load in progress, whichever branch below handles it.
                    isPageFinished = false;
                    currentUrl = url;

                    // Payment deep link, passed to whatever app handles it through ACTION_VIEW.
                    if (url.startsWith("weixin://wap/pay?")) { //微信支付
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    // Reloaded with the Referer stored on the JS bridge; returning true cancels
                    // the original load without that header. If no referer is stored, the WebView
                    // loads the URL normally.
                    if (url.startsWith("https://wx.tenpay.com")) {
                        if (!TextUtils.isEmpty(jsBridge.weChatReferer)) {
                            Map<String, String> extraHeader = new HashMap<>();
                            extraHeader.put("Referer", jsBridge.weChatReferer);
                            view.loadUrl(url, extraHeader);
                            return true;
                        }
                        return false;
                    }
                    if (url.startsWith("intent://")) {
                        return true;
                    }
                    // Launched only if an installed activity resolves the intent. Otherwise a
                    // toast asks the user to install the app, and returning false leaves the
                    // WebView to try the URL itself.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
                        if (resolveInfos.size() > 0) { // 本机已安装支付宝app
                            activity.startActivityIfNeeded(intent, -1);
                            return true;
                        } else {
                            ToastHelper.showToast("请安装支付宝");
                        }

                        return false;
                    }
                    if (url.startsWith("pinduoduo://")) {
                        return true;
                    }

                    // Whitelisted shop links go to the server. handleTaobaoUrl returns true here,
                    // so this load is cancelled until resolveLongUrl decides; setting
                    // canRedirectToGoods to false lets its later reload through.
                    if (canRedirectToGoods && TextChecker.isWhitelistedUrl(url)) {
                        return handleTaobaoUrl(url);
                    }
                    // Dispatcher links are app commands. UriParser splits each one into an action
                    // name (pair.first) and its parameters (pair.second), and every branch returns
                    // true, so the WebView never loads these links.
                    if (url.startsWith(MainApplication.dispatcherAddr)) {
                        Uri dispatcherUri = Uri.parse(MainApplication.dispatcherAddr);
                        String host = dispatcherUri.getHost();
                        Pair<String, Bundle> pair = UriParser.parseSchemeUriForHost(url, host);
                        if (TextUtils.equals(pair.first, "goods_detail")) {
                            Bundle bundle = pair.second;
                            String commodityId = bundle.getString("id");
                            String lySource = bundle.getString("laiyuan");
                            String goodsSign = bundle.getString("goods_sign");
                            String zsDuoId = bundle.getString("zs_duo_id");
                            GoodsInfo info = new GoodsInfo();
                            info.commodityID = commodityId;
                            // parseInt throws if laiyuan is missing or not numeric. The outer
                            // catch then returns false, and the WebView loads the dispatcher link
                            // itself.
                            info.itemSource = Integer.parseInt(lySource);
                            info.goods_sign = goodsSign;
                            info.zs_duo_id = zsDuoId;
                            AppJumpHelper.openGoodsDetail((BaseActivity) activity, info);
                        } else if (TextUtils.equals(pair.first, "taobaoAuth")) {
                            String authUrl = pair.second.getString("url");
                            // authUrl is captured for the callback. After a successful login the
                            // auth screen starts with request code 1, and its result is handled in
                            // onActivityResult.
                            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                @Override
                                public void onSuccess(int loginResult, String openId, String nickName) {
                                    TbAuthActivity.start(WebViewFragment.this, authUrl, 1);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                    AuthFailureReporter.reportAuthFailure(code, msg);
                                    // A failed login closes the hosting activity.
                                    activity.finish();
                                }
                            });
                        } else if (TextUtils.equals(pair.first, "pinduoduoAuth")) {
                            Bundle bundle = pair.second;
                            String schemaUrl = bundle.getString("schema_url");
                            String mobileUrl = bundle.getString("mobile_url");
                            try {
                                // Opens the app's own scheme URL when that package is installed,
                                // otherwise the mobile web URL in a new WebViewActivity. A missing
                                // or malformed URL lands in the catch and shows the data error
                                // toast.
                                if (AppUtils2.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                                    Uri uri = Uri.parse(schemaUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    activity.startActivity(intent);
                                } else {
                                    WebViewActivity.open(activity, mobileUrl);
                                }
                            } catch (Exception e) {
                                ToastHelper.showToast(getString(R.string.data_error));
                            }
                        } else if (TextUtils.equals(pair.first, "vipAuth")) {
                            Bundle bundle = pair.second;
                            // The value is parsed as JSON into TransformInfo. A null result does
                            // nothing, while a parse error or missing mini-program info is caught
                            // and shows the data error toast.
                            String data = bundle.getString("mobile_url");
                            try {
                                Gson gson = new Gson();
                                TransformInfo transformInfo = gson.fromJson(data, TransformInfo.class);
                                if (transformInfo != null) {
                                    AppJumpHelper.openVipshop(activity, transformInfo.mobileAuthUrl, transformInfo.wxMiniAppInfo.appSourceId, transformInfo.wxMiniAppInfo.pagePath);
                                    activity.finish();
                                }
                            } catch (Exception e) {
                                ToastHelper.showToast(getString(R.string.data_error));
                            }
                        } else if (TextUtils.equals(pair.first, "shareRegister")) {
                            Bundle bundle = pair.second;
                            String code = bundle.getString("code");
                            ShareRegisterActivity.start(activity, code);
                        } else {
                            // Any action this code does not recognise ends in the version-too-low
                            // toast.
                            ToastHelper.showToast(getString(R.string.version_too_low));
                        }

                        return true;
                    }
                    // Other recognised app schemes launch only if some activity resolves them;
                    // either way the WebView does not load them.
                    if (UriParser.isThirdPartyScheme(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(intent, 0);
                        if (!infos.isEmpty()) {
                            startActivity(intent);
                        }
                        return true;
                    }
                    // Only web and file URLs are left for the WebView to load.
                    if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                        return false;
                    }
                    // The close command finishes the activity. Like every other unrecognised
                    // scheme, it is then swallowed by returning true.
                    if (url.startsWith("aikbao://closeWithdrawalSigningWeb")) {
                        activity.finish();
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load; the page never proceeds past a certificate
                // error.
                handler.cancel();
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Pass-through: no request is intercepted.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new page start resets the finished flag used for redirect detection.
                isPageFinished = false;
                Logger.i("onPageStarted");

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.i("onPageFinished");
                // If a redirect happened while this page loaded, this finish belongs to the
                // intermediate page. The redirect flag is cleared, but the page is not marked
                // finished until the next finish.
                if (!isRedirected) {
                    isPageFinished = true;
                } else {
                    isRedirected = false;
                }
                try {
                    currentUrl = url;
                    if (isPageFinished) {
                        // Goods interception is re-enabled only after a complete load, so the page
                        // reloaded by resolveLongUrl and its redirects are not intercepted again.
                        canRedirectToGoods = true;
                    }
                    if (url != null) {
                        if (activity instanceof WebViewActivity) {
                            ((WebViewActivity) activity).imgClose.setVisibility(View.VISIBLE);
                        }
                        // Reaching this page triggers the server auth check, which sets the
                        // activity result and finishes the activity.
                        if (url.startsWith("https://other.shop.example/taoaccredit")) {
                            requestAuthResult();
                        }
                    }
                    // On the main screen, the back button shows only while the WebView has history
                    // to go back to.
                    if (activity instanceof MainActivity) {
                        MainActivity activity = (MainActivity) WebViewFragment.this.activity;
                        if (webView.canGoBack()) {
                            activity.mainWebView.imgBack.setVisibility(View.VISIBLE);
                        } else {
                            activity.mainWebView.imgBack.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            View customView;
            View placeholderView;
            IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 means loading is done. INVISIBLE keeps the bar's space in the layout, so the
                // page does not shift.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Titles contained in the current URL are skipped, so a bare URL or host is not
                // shown as the heading.
                if (title != null && !webView.getUrl().contains(title)) {
                    if (activity instanceof WebViewActivity)
                        ((WebViewActivity) activity).titleText.setText(title);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // The full-screen view replaces the WebView in the same container until
                // onHideCustomView swaps them back.
                webView.setVisibility(View.GONE);
                customView = view;
                frameLayout.addView(customView);
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                webView.setVisibility(View.VISIBLE);
                frameLayout.removeView(customView);
                customView = null;
                super.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // The callback is held until onActivityResult answers it. Returning true tells the
                // WebView that the app will answer it.
                fileUploadCallbackArray = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), REQUEST_FILE_CHOOSER);
                return true;

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Older path for file inputs. It uses the same request code, so onActivityResult
                // answers whichever callback is set.
                fileUploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                Logger.i("onGeolocationPermissionsShowPrompt == " + origin);
                geolocationOrigin = origin;
                geolocationCallback = callback;
                // Without the system location permission, a loading dialog stays up during the
                // runtime request. On denial only a toast is shown.
                if (!PermissionUtils.isGranted(Permissions.LOCATION.permission)) {
                    LoadingDialog loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();
                    PermissionUtils.permission(Permissions.LOCATION.permission)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    // allow location for this origin and remember the decision
                                    if (geolocationCallback != null) {
                                        geolocationCallback.invoke(geolocationOrigin, true, true);
                                    }
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onDenied() {
                                    ToastHelper.showToast("打开定位推荐周边美食、附近酒店预订等服务信息");
                                    loadingDialog.dismiss();
                                }
                            })
                            .request();
                } else {
                    // Permission is already held, so the origin is allowed and remembered at once.
                    callback.invoke(origin, true, true);
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // A wide viewport together with overview mode fits the page's viewport width to the
        // screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // -1 is LOAD_DEFAULT: the cache is used according to the HTTP headers.
        webSettings.setCacheMode(-1);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // No cap on the app cache size.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // 设置应用缓存的路径
        webSettings.setAppCachePath(activity.getDir("appcache", 0).getPath());

        // 设置数据库缓存路径
        webSettings.setDatabasePath(activity.getDir("databases", 0).getPath());

        // Mode 0 is MODE_PRIVATE, as in the two getDir calls above, so the cache, database and
        // geolocation stores stay in private app directories.
        File geoDatabasePath = activity.getDir("geolocation", 0);
        webSettings.setGeolocationDatabasePath(geoDatabasePath.getPath());

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Compatibility mode lets an https page load some http subresources.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        // 关闭webPage中对字体大小的调整
        webSettings.setTextZoom(100);
        String ua = webSettings.getUserAgentString();
        // The suffix lets pages recognise this app from the user agent.
        webSettings.setUserAgent(ua + "; app/aikebao_Android");
        jsBridge = new WebJsInterface(this, activity);
        // Page scripts reach the bridge as the global AndroidWebView. The bridge also holds the
        // referer used by the payment branch of shouldOverrideUrlLoading.
        webView.addJavascriptInterface(jsBridge, "AndroidWebView");

        Intent intent = activity.getIntent();
        currentUrl = intent.getStringExtra("url");
        goodsId = intent.getStringExtra("id");

        // The start URL goes through the same whitelist check as navigations. If resolveLongUrl
        // takes it, nothing loads until the server answers.
        if (!handleTaobaoUrl(currentUrl)) {
            webView.loadUrl(currentUrl);
        }

        // createInstance must run before getInstance, which throws otherwise; sync then flushes
        // cookies to storage.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().sync();
        // Starts the Alibc trade initialisation if the app has not done it yet; the result is
        // ignored here.
        if (!MainApplication.alibcInited) {
            MainApplication.sInstance.initAlibcTrade(new MainApplication.InitCallback() {
                @Override
                public void onResult(Boolean aBoolean) {
                }
            });
        }
    }

    private void setupProgressBar() {
        // Matches the 0 to 100 range of the values from onProgressChanged.
        progressBar.setMax(100);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.color_progressbar);
        progressBar.setProgressDrawable(progressDrawable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, tears down the WebView, and drops the EventBus registration
        // from onCreateView, so no StringEvent reaches a destroyed view.
        unbinder.unbind();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first forwarded to the share SDK so its own flows can complete.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On OK, the picked Uri (null if there is no data) goes to whichever chooser callback
            // is pending; on cancel, null is sent. Each callback is cleared after one answer, and
            // the null on cancel lets the page open the chooser again.
            case REQUEST_FILE_CHOOSER:
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == REQUEST_FILE_CHOOSER) {
                        if (fileUploadCallback != null) {
                            Uri result = (data == null ? null : data.getData());
                            fileUploadCallback.onReceiveValue(result);
                            fileUploadCallback = null;
                        }
                        if (fileUploadCallbackArray != null) {
                            Uri result = (data == null ? null : data.getData());
                            fileUploadCallbackArray.onReceiveValue(new Uri[]{result});
                            fileUploadCallbackArray = null;
                        }
                    } else if (requestCode == 1) {
                        Uri uri = data.getData();
                        String path = uri.getPath();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (fileUploadCallback != null) {
                        fileUploadCallback.onReceiveValue(null);
                        fileUploadCallback = null;
                    }

                    if (null != fileUploadCallbackArray) {
                        fileUploadCallbackArray.onReceiveValue(null);
                        fileUploadCallbackArray = null;
                    }
                }
                break;
            // Result of the auth screen started from the taobaoAuth action. Cancel shows the text
            // returned under DATA and closes the activity; any other result posts AuthSuccessEvent
            // and reloads the page. The trade login is logged out in both cases.
            case 1:
                if (resultCode == Activity.RESULT_CANCELED) {
                    String errorData = (data != null) ? data.getStringExtra("DATA") : null;
                    ToastHelper.showToast(errorData);
                    activity.finish();
                } else {
                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_success));
                    EventBus.getDefault().post(new AuthSuccessEvent());
                    if (webView != null) {
                        webView.reload();
                    }
                }
                AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int loginResult, String openId, String nickName) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
                break;
        }
    }

    /**
     * Starts a server lookup for whitelisted links while canRedirectToGoods is true. A true return
     * tells the caller that the URL has been taken over and must not load now.
     */
    private boolean handleTaobaoUrl(String url) {
        boolean taobao = canRedirectToGoods && TextChecker.isWhitelistedUrl(url);
        if (taobao) {
            resolveLongUrl(url);
        }
        return taobao;
    }

    /**
     * Asks the server to convert the link into a goods record. Example: goodsId "123" and a
     * returned commodityID of "123" reload the link with interception off, as does a failed
     * conversion; any other id opens that goods' detail screen. A network failure only shows a
     * toast, and nothing loads.
     */
    private void resolveLongUrl(String url) {
        progressHud.show();
        Map<String, String> map = new HashMap<>();
        map.put("longUrl", url);
        ApiManager.getInstance().convertLongUrl(map, new ApiCallback<BasicInfo<GoodsInfo>>() {
            @Override
            public void onSuccess(BasicInfo<GoodsInfo> info) {
                progressHud.dismiss();
                if (info.isSuccess()) {
                    if (TextUtils.equals(goodsId, info.data.commodityID)) {
                        canRedirectToGoods = false;
                        webView.loadUrl(url);
                    } else {
                        AppJumpHelper.openGoodsDetail((BaseActivity) activity, info.data);
                    }
                } else {
                    canRedirectToGoods = false;
                    webView.loadUrl(url);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Asks the server for the auth outcome and returns it to this activity's caller. Code 200
     * gives RESULT_OK with the data; any other code or a network failure gives RESULT_CANCELED
     * with the message. The activity finishes in every case.
     */
    private void requestAuthResult() {
        progressHud.show();
        ApiManager.getInstance().getAuthResult(new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> info) {
                progressHud.dismiss();
                Intent intent = new Intent();
                if (info.code == 200) {
                    intent.putExtra("DATA", info.data);
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    intent.putExtra("DATA", info.msg);
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                }
                activity.finish();
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                Intent intent = new Intent();
                intent.putExtra("DATA", msg);
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
            }
        });
    }

    /**
     * Delivered on the main thread, where WebView calls such as evaluateJavascript must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postJSBridgeCallback(StringEvent event) {
        Logger.i(event.value);
        if (!TextUtils.isEmpty(pendingCallbackId)) {
            // Calls the page's window.jsBridge.postBridgeCallback, passing the id and the event
            // value as single-quoted string literals.
            String js = "javascript:window.jsBridge.postBridgeCallback('" + pendingCallbackId + "','" + event.value + "')";
            Logger.i(js);
            webView.evaluateJavascript(js, value -> logJsResult(value));
            // Cleared after one delivery, so later events are dropped until a new id is set.
            pendingCallbackId = null;
        }
    }

    /**
     * Logs whatever value the evaluated script returned.
     */
    private static void logJsResult(String value) {
        Logger.i("onReceiveValue == " + value);
    }
}
