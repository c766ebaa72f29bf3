/*
 * Shows one college article in an in-app WebView and lets the reader like and share it. The
 * article arrives as a parcel in the launching intent. onCreate binds the views, then builds and
 * configures the WebView and loads item.url. After that it fetches the like status if the user is
 * logged in and reports a learn event. Like, share and learn actions change the shared item in
 * place, send a course operation report, and post a CollegeItemInfo with the module and item
 * positions on EventBus. Upload and geolocation requests from the page are parked in fields until
 * onActivityResult or a permission callback answers them.
 */
package com.app.bfb.web_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.marketing.entities.BusinessCollegeItemBean;
import com.blankj.utilcode.util.PermissionUtils;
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

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.BigDecimalUtils;
import unnamed.CollegeItemInfo;
import unnamed.LogUtils;
import unnamed.LoginChecker;
import unnamed.LoginStateEvent;
import unnamed.Permissions;
import unnamed.ShareDialog;
import unnamed.StatusBarUtils;

/**
 * 商学院文章详情
 */
public class BusinessCollegeArticleDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.fl_webView)
    FrameLayout frameLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_share)
    TextView tvShare;
    /**
     * Created in initWebView rather than taken from the layout, so it is null until onCreate
     * reaches that step; the back handlers check for null.
     */
    public WebView webView;
    /**
     * One request code serves both file chooser paths, so onActivityResult answers whichever
     * upload callback is pending.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 0;

    /**
     * 数据实体
     */
    private BusinessCollegeItemBean item;
    /**
     * Both positions default to -1 when the extras are absent, and they are only passed along
     * inside CollegeItemInfo events.
     */
    private int modulePosition;
    private int itemPosition;

    /**
     * Only the like status request is stored here, so a like click can cancel it before its reply
     * overwrites the state the user just toggled.
     */
    private Call requestCall;

    private ValueCallback<Uri> uploadMessage;//作为文件选取
    private ValueCallback<Uri[]> uploadMessageAboveL;//作为onShowFileChooser的文件选取

    /**
     * The origin and callback are kept in fields so the permission callback can answer the page's
     * prompt after the user responds.
     */
    private GeolocationPermissionsCallback geolocationCallback;
    private String geolocationOrigin;

    /**
     * The item and both positions go under the same keys that initWebView reads back; the item
     * must be non-null, since onCreate dereferences it.
     */
    public static void start(Context context, BusinessCollegeItemBean item, int modulePosition, int itemPosition) {
        Intent intent = new Intent(context, BusinessCollegeArticleDetailActivity.class);
        intent.putExtra("DATA", item);
        intent.putExtra("module_position", modulePosition);
        intent.putExtra("item_position", itemPosition);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Wrapped in try so that a failure to set hardware acceleration is only printed and
            // the page still loads.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_business_college_article_detail);
        // Views must be bound before initWebView, which adds the WebView to frameLayout and writes
        // the like and share counts.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtils.setLightStatusBar(this, true);
        View view = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (view != null) {
            // Below API 23 the status bar gets a black background instead of white, because dark
            // status bar icons on a light background need API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // Order matters here: initWebView reads the intent extras into item, and both
        // fetchLikeStatus and reportLearn use that item.
        initWebView();
        if (LoginChecker.isLoggedIn()) {
            fetchLikeStatus();
        }
        // Runs on every creation of the activity, so each opening reports one learn and adds one
        // to learn_nums locally.
        reportLearn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the share SDK sees every result, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // On RESULT_OK, whichever callback is set receives the picked Uri, or null when no
            // data came back, and is then cleared so it is answered only once.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case FILE_CHOOSER_REQUEST_CODE: {
                        if (null != uploadMessage) {
                            Uri result = data == null ? null : data.getData();
                            uploadMessage.onReceiveValue(result);
                            uploadMessage = null;
                        }
                        if (null != uploadMessageAboveL) {
                            Uri result = data == null ? null : data.getData();
                            // The array form always gets a one-element array, even when the Uri is
                            // null.
                            uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                            uploadMessageAboveL = null;
                        }
                    }
                    break;
                    case 1:
                        Uri uri = data.getData();
                        uri.getPath();
                        break;
                    default:
                        break;
                }
            } else if (resultCode == 0) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The share SDK is released and the EventBus subscription made in onCreate is removed
        // before super runs, so eventLogin no longer fires after this point.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through WebView history first; only when there is no history does
        // default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                // If the page reached by going back has exactly this title, the activity closes
                // instead of staying on it.
                if (webView != null && webView.getTitle().equals("淘宝网触屏版")) {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.iv_back, R.id.iv_close, R.id.iv_refresh, R.id.fl_like, R.id.fl_share})
    public void onViewClicked(View view) {
        // iv_back mirrors the hardware back key without the title check, while iv_close always
        // leaves.
        switch (view.getId()) {
            case R.id.iv_back:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_refresh:
                if (webView != null) {
                    webView.reload();
                }
                break;
            case R.id.fl_like:
                // The like toggle is optimistic: the UI and item change at once, and the report's
                // result is not awaited. For example, with like_nums at 41 and the button
                // unselected, a tap selects it, sets is_like to 1 and shows 42; a second tap
                // returns to 0 and 41.
                if (LoginChecker.isLoggedIn()) {
                    // Cancelling an in-flight status fetch stops its late answer from reverting
                    // the toggle.
                    if (requestCall != null && !requestCall.isCanceled()) {
                        requestCall.cancel();
                    }
                    tvLike.setSelected(!tvLike.isSelected());
                    item.is_like = tvLike.isSelected() ? 1 : 0;
                    if (tvLike.isSelected()) {
                        item.like_nums++;
                    } else {
                        item.like_nums--;
                    }
                    tvLike.setText(BigDecimalUtils.formatWan(String.valueOf(item.like_nums), 2));
                    Map<String, String> params = new TreeMap<>();
                    params.put("course_id", item.course_id);
                    // The same operation type 3 is sent for both like and unlike.
                    params.put("operation_type", "3");
                    ApiManager.getInstance().reportCourseOperation(params, null);
                    EventBus.getDefault().post(new CollegeItemInfo(item, modulePosition, itemPosition));
                } else {
                    // Logged-out users go through AppJumpHelper.preloadVerify instead; a later
                    // LoginStateEvent with loggedIn set triggers fetchLikeStatus through
                    // eventLogin.
                    AppJumpHelper.preloadVerify(this);
                }
                break;
            case R.id.fl_share:
                // The share count and share report change only when the dialog's callback fires,
                // not when the dialog opens.
                new ShareDialog(this, item, new ShareDialog.ShareCallback() {
                    @Override
                    public void onAction(Dialog dialog) {
                        reportShare();
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        initProgressBar();
        // Called before the WebView is constructed, so the Tencent SDK wrapper classes run on the
        // system WebView.
        QbSdk.forceSysWebView();
        webView = new WebView(this);
        //放到FrameLayout里
        frameLayout.addView(webView, new FrameLayout.LayoutParams(-1, -1));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                LogUtils.log("---------url--------" + s);
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL certificate error cancels that load rather than letting it proceed.
                sslErrorHandler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                LogUtils.log("---------url--------" + request.getUrl());
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The close button appears only after a page has finished loading at least once.
                ivClose.setVisibility(View.VISIBLE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            View placeholderView;
            View customView;
            IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // At 100 the bar becomes INVISIBLE rather than GONE, so it keeps its layout space
                // and the page does not shift.
                if (i == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(i);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title contained in the current URL is not shown, so the header keeps its
                // earlier text rather than a piece of the URL.
                if (title != null && !view.getUrl().contains(title)) {
                    tvTitle.setText(title);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // A custom view, such as fullscreen video, takes the WebView's place inside the
                // same frameLayout; onHideCustomView undoes this.
                webView.setVisibility(View.GONE);
                this.customView = view;
                frameLayout.addView(this.customView);
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                webView.setVisibility(View.VISIBLE);
                frameLayout.removeView(this.customView);
                this.customView = null;
                super.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // The callback is stored for onActivityResult; returning true tells the WebView
                // the request is handled and will be answered.
                uploadMessageAboveL = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILE_CHOOSER_REQUEST_CODE);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // In this older entry point acceptType and capture are ignored, and any file type
                // is offered.
                uploadMessage = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILE_CHOOSER_REQUEST_CODE);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                Logger.i("onGeolocationPermissionsShowPrompt == " + origin);
                geolocationOrigin = origin;
                geolocationCallback = callback;
                // When location permission is missing, the answer waits for the user; on grant,
                // the stored origin is allowed and the choice is retained, and on denial the
                // stored callback is not invoked.
                if (!PermissionUtils.isGranted(Permissions.LOCATION.permission)) {
                    PermissionUtils.permission(Permissions.LOCATION.permission)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    if (geolocationCallback != null) {
                                        geolocationCallback.invoke(geolocationOrigin, true, true);
                                    }
                                }

                                @Override
                                public void onDenied() {

                                }
                            })
                            .request();
                } else {
                    // Permission is already held, so the origin is allowed at once and the
                    // decision is retained.
                    callback.invoke(origin, true, true);
                }
            }
        });

        // 开启缓存机制
        WebSettings webSetting = webView.getSettings();// 用于设置WebView风格和内容
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSetting.setSupportMultipleWindows(false); // 多窗口
        webSetting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setJavaScriptEnabled(true); // 设置支持javascript脚本
        webSetting.setGeolocationEnabled(true);  //启用地理定位
        // Long.MAX_VALUE removes any size limit on the app cache.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (MODE_PRIVATE) creates app-private directories for the cache,
        // database and geolocation data.
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Compatibility mode lets an HTTPS page load some HTTP subresources.
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        // Fixed at 100 so the system font scale does not resize page text.
        webSetting.setTextZoom(100);

        String userAgent = webSetting.getUserAgentString();
        // Adds an app suffix to the default user agent, which pages can read to tell they run
        // inside this app.
        webSetting.setUserAgent(userAgent + "; app/aikebao_Android");

        Intent intent = getIntent();
        // Reads the extras written by start; item must be present because item.url is loaded right
        // away.
        item = intent.getParcelableExtra("DATA");
        modulePosition = intent.getIntExtra("module_position", -1);
        itemPosition = intent.getIntExtra("item_position", -1);
        webView.loadUrl(item.url);

        //同步Cookie
        CookieSyncManager.createInstance(this);
        // The manager must be created before sync is called; sync writes the current cookies to
        // persistent storage.
        CookieSyncManager.getInstance().sync();

        // Counts come from the passed item, and fetchLikeStatus may correct the selected state
        // later.
        tvLike.setText(BigDecimalUtils.formatWan(String.valueOf(item.like_nums), 2));
        tvLike.setSelected(item.is_like == 1);
        tvShare.setText(BigDecimalUtils.formatWan(String.valueOf(item.share_nums), 2));
    }

    private void initProgressBar() {
        // A maximum of 100 matches the 0 to 100 progress values that onProgressChanged receives.
        progressBar.setMax(100);
        Drawable drawable = getResources().getDrawable(R.drawable.color_progressbar);
        progressBar.setProgressDrawable(drawable);
    }

    /**
     * 判断是否喜欢
     */
    private void fetchLikeStatus() {
        Map<String, String> params = new TreeMap<>();
        params.put("course_id", item.course_id);
        // Only a meta.code of 200 updates is_like; other codes and failures leave the current
        // state alone. The call is kept in requestCall so that a like click can cancel it.
        requestCall = ApiManager.getInstance().getCourseLikeStatus(params, new ApiCallback<BasicResult<Integer>>() {
            @Override
            public void onSuccess(BasicResult<Integer> data) {
                if (data.meta.code == 200) {
                    item.is_like = data.results;
                    tvLike.setSelected(item.is_like == 1);
                }
            }

            @Override
            public void onFailure(String msg) {

            }

        });
    }

    /**
     * 上报学习
     */
    private void reportLearn() {
        Map<String, String> params = new TreeMap<>();
        params.put("course_id", item.course_id);
        params.put("operation_type", "1");
        ApiManager.getInstance().reportCourseOperation(params, null);
        // learn_nums is raised locally rather than read again, and the event then carries the
        // updated item.
        item.learn_nums++;
        EventBus.getDefault().post(new CollegeItemInfo(item, modulePosition, itemPosition));
    }

    /**
     * 上报分享
     */
    private void reportShare() {
        Map<String, String> params = new TreeMap<>();
        params.put("course_id", item.course_id);
        params.put("operation_type", "2");
        ApiManager.getInstance().reportCourseOperation(params, null);
        // The shown share count is updated locally in the same step as the report.
        item.share_nums++;
        tvShare.setText(BigDecimalUtils.formatWan(String.valueOf(item.share_nums), 2));
        EventBus.getDefault().post(new CollegeItemInfo(item, modulePosition, itemPosition));
    }

    /**
     * Delivered on the main thread because fetchLikeStatus ends by updating tvLike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogin(LoginStateEvent event) {
        if (event.loggedIn) {
            fetchLikeStatus();
        }
    }
}
