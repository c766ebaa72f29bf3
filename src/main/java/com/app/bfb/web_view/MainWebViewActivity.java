/*
 * A fragment that embeds one WebViewFragment child in fl_content and offers a back button that
 * steps the embedded page back through its history. The button is public and starts hidden.
 */
package com.app.bfb.web_view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;

/**
 * 首页H5标签页（MainActivity 作为 Fragment 加入）：内嵌 WebViewFragment，页面地址由 MainActivity 放在其 intent 的 "url" 里；
 * 网页能后退时 WebViewFragment 显示 imgBack
 */
public class MainWebViewActivity extends BaseFragment {

    public ImageView imgBack;
    private WebViewFragment webViewFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_web_view, container, false);
        imgBack = view.findViewById(R.id.iv_back);
        imgBack.setVisibility(View.GONE);
        imgBack.setOnClickListener(this::onBackClick);
        // After recreation the child FragmentManager restores the earlier WebViewFragment, so it
        // is looked up by tag first; adding unconditionally would stack a second copy in
        // fl_content.
        webViewFragment = (WebViewFragment) getChildFragmentManager().findFragmentByTag(WebViewFragment.class.getName());
        if (webViewFragment == null) {
            webViewFragment = new WebViewFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_content, webViewFragment, WebViewFragment.class.getName())
                    .commit();
        }
        return view;
    }

    private void onBackClick(View v) {
        // webView is null until the child has built its view; with no history the click does
        // nothing.
        if (webViewFragment.webView != null && webViewFragment.webView.canGoBack()) {
            webViewFragment.webView.goBack();
        }
    }
}
