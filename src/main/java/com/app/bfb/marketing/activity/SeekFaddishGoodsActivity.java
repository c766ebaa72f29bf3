/*
 * Search input page for hot goods: it takes a trimmed keyword and opens the results page. The tab
 * and category ids it was started with are passed along as "id" and "index".
 */
package com.app.bfb.marketing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 爆款/爱粉圈搜索输入页：输入关键词后打开 SeekFaddishGoodsResultActivity（带当前分类id）
 */
public class SeekFaddishGoodsActivity extends BaseActivity {

    private EditText etSeek;

    /** tabId: the outer tab (1 hot goods), typeId: its category; handed on as the results' "id" and "index". */
    public static void start(Activity activity, int tabId, int typeId) {
        Intent intent = new Intent(activity, SeekFaddishGoodsActivity.class);
        intent.putExtra("id", tabId);
        intent.putExtra("index", typeId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_faddish_goods);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // From API 23 the themed getColor overload is used; older versions use the
            // one-argument call with a different color resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        etSeek = findViewById(R.id.et_seek);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        // The keyboard's search key runs the same search as the button. Returning true consumes
        // that action, while other actions pass through.
        etSeek.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    private void search() {
        // The keyword is trimmed first, so input of only spaces counts as empty and shows a toast
        // instead of searching.
        String keyword = etSeek.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastHelper.showToast("请先输入搜索词");
            return;
        }
        // Missing extras are passed as 0.
        SeekFaddishGoodsResultActivity.start(this, keyword, getIntent().getIntExtra("id", 0), getIntent().getIntExtra("index", 0));
    }
}
