// Stand-in for Alibaba Baichuan trade (not served by Maven Central): opening a Taobao trade page.
// There is no Baichuan trade service in this build, so the page cannot be opened through it; with the
// callers' fail mode (AlibcNativeFailModeNONE: no web fallback) the SDK then answers onFailure, and so does
// this stand-in, on the main thread. It never reports a trade success.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;

import java.util.Map;

public class AlibcTrade {

    private static final int CODE_UNAVAILABLE = -1;

    private AlibcTrade() {
    }

    /**
     * @param taokeParams the rebate (taoke) parameters; every caller passes null
     * @param trackParams the tracking parameters; every caller passes null
     */
    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, Object taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (callback == null) {
            return;
        }
        String msg = "手机淘宝拉起失败：本构建不含阿里百川交易服务 (no Baichuan trade service in this build), url=" + url;
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(CODE_UNAVAILABLE, msg));
    }
}
