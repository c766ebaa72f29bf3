/*
 * Opens the command-to-link H5 page in the inherited WebViewActivity screen, passing its address
 * as the url extra.
 */
package com.app.bfb.web_view;

import android.content.Context;
import android.content.Intent;

/**
 * 口令转链页（H5）
 */
public class CommandTransformActivity extends WebViewActivity {

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, CommandTransformActivity.class).putExtra("url", url));
    }
}
