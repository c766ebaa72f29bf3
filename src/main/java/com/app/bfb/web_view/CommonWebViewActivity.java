/*
 * Opens an ordinary web page in the inherited WebViewActivity screen, handing it the address
 * through the url extra.
 */
package com.app.bfb.web_view;

import android.content.Context;
import android.content.Intent;

/**
 * 普通网页（如拼多多短链）
 */
public class CommonWebViewActivity extends WebViewActivity {

    public static void open(Context context, String url) {
        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("url", url));
    }
}
