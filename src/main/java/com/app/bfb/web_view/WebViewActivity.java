/*
 * A base H5 screen: a title bar with back and close icons over one WebViewFragment in fl_content,
 * which uses the url and id extras set by open or by subclasses. Back, from the icon or the key,
 * steps back in the page history and closes the screen only when none is left. Close always
 * finishes.
 */
package com.app.bfb.web_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import unnamed.StatusBarUtils;

/**
 * 通用H5容器：标题栏 + WebViewFragment（页面地址取自 extra "url"，商品id取自 extra "id"）
 */
public class WebViewActivity extends BaseActivity {

    public ImageView imgClose;
    public TextView titleText;
    private WebViewFragment webViewFragment;

    public static void open(Context context, String url) {
        // Delegates with no goods id, so the id extra is null.
        open(context, url, null);
    }

    public static void open(Context context, String url, String goodsId) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("id", goodsId);
        // Starting an activity from a non-activity Context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        imgClose = findViewById(R.id.iv_close);
        titleText = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> goBack());
        imgClose.setOnClickListener(v -> finish());

        // A fresh start adds the fragment; after recreation the FragmentManager has already
        // restored it, so it is fetched by tag instead of adding a duplicate.
        if (savedInstanceState == null) {
            webViewFragment = new WebViewFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, webViewFragment, WebViewFragment.class.getName())
                    .commit();
        } else {
            webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; held-key repeats go to the default handling,
        // so one press steps back once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // The null checks cover a WebView that is not created yet; in that case back just closes
        // the screen.
        if (webViewFragment != null && webViewFragment.webView != null && webViewFragment.webView.canGoBack()) {
            webViewFragment.webView.goBack();
        } else {
            finish();
        }
    }
}
