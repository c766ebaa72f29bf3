/*
 * Shows a policy page in a plain WebView owned by this activity, copying the page's own title into
 * tv_title. Links load inside the view only for http and https. The back key walks the page
 * history before leaving, while the back icon calls onBackPressed directly. The WebView is
 * destroyed together with the activity.
 */
package com.app.bfb.web_view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import unnamed.StatusBarUtils;

/**
 * 隐私政策/用户协议页：在用户同意隐私政策之前打开，所以只用系统 WebView，
 * 不经过会初始化第三方SDK和JS桥的 WebViewFragment
 */
public class PrivacyWebViewActivity extends BaseActivity {

    private WebView webView;

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, PrivacyWebViewActivity.class).putExtra("url", url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web_view);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        TextView titleView = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.webView);
        // Turns on localStorage and sessionStorage, which a WebView leaves off by default.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true cancels the load, so a link with any other scheme, such as tel:, is
            // silently ignored; returning false lets the WebView load http and https itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 协议页只浏览 http(s) 页面
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles contained in the current URL are skipped, e.g. when a page without a
                // title reports part of its address, so the heading is not replaced by it.
                if (title != null && view.getUrl() != null && !view.getUrl().contains(title)) {
                    titleView.setText(title);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes one page back while history exists; otherwise the default handling
        // leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroying the WebView releases its native resources together with the activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
