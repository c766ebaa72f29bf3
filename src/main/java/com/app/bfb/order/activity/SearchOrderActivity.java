/*
 * Lets the user look up an order by its number and keeps past searches as tappable tags. Three
 * inputs lead to search: the search button, the keyboard's search action and a history tag. search
 * rejects blank input, stores a new number through orderLoader and opens FindOrderResultActivity.
 * The history is reloaded from orderLoader in onResume and after clearing, and each reload
 * rebuilds historyItems and the adapter's labels together from the same source.
 */
package com.app.bfb.order.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClearHistoryDialog;
import unnamed.DialogClickListener;
import unnamed.OrderDataManager;
import unnamed.SearchLabelAdapter;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 找回订单：输入订单号查询（FindOrderResultActivity），保留查询历史
 */
public class SearchOrderActivity extends BaseActivity {

    private EditText etSeek;
    private View historyLayout;
    private SearchLabelAdapter historyAdapter;
    /**
     * Local copy of the stored history. Tag clicks index into it by position, so it must hold the
     * same entries, in the same order, as the labels given to historyAdapter.
     */
    private final List<String> historyItems = new ArrayList<>();
    private final OrderDataManager orderLoader = new OrderDataManager();

    /**
     * Puts the given type into the "type" extra and starts this screen from the caller.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, SearchOrderActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);
        StatusBarUtils.setLightStatusBar(this, true);
        // The status bar background is painted only when StatusBarUtils finds a view for it in the
        // decor view; otherwise this step is skipped.
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // On API 23 and above the getColor overload that takes a theme is used; older versions
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        etSeek = findViewById(R.id.et_seek);
        historyLayout = findViewById(R.id.ll_history);
        FlowTagLayout historyTags = findViewById(R.id.flow_history);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        // The button and the keyboard action both trim the text first, so input made only of
        // spaces reaches search as empty and is rejected.
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etSeek.getText().toString().trim()));
        findViewById(R.id.iv_clear).setOnClickListener(v -> confirmClearHistory());
        etSeek.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the search action; any other action returns false, so the
            // editor's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etSeek.getText().toString().trim());
                return true;
            }
            return false;
        });

        historyAdapter = new SearchLabelAdapter(this);
        historyTags.setAdapter(historyAdapter);
        // A tapped tag fills the box with the stored number, moves the cursor to its end and
        // searches that number directly, without reading the box again.
        historyTags.setOnTagClickListener((parent, view, position) -> {
            String orderId = historyItems.get(position);
            etSeek.setText(orderId);
            etSeek.setSelection(etSeek.length());
            search(orderId);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up a number added by search before the result screen
        // opened, so coming back shows its new tag.
        refreshHistory();
    }

    /**
     * The history block is hidden whenever the reloaded list is empty, for example right after a
     * clear.
     */
    private void refreshHistory() {
        historyItems.clear();
        historyItems.addAll(orderLoader.getSearchHistory());
        historyAdapter.clearLabels();
        historyAdapter.addLabels(historyItems);
        historyLayout.setVisibility(historyItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void search(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            ToastHelper.showToast("请输入订单号");
            return;
        }
        // A number already in the loaded list is not stored again, so a repeat search adds no
        // duplicate. The check uses historyItems rather than a fresh read from orderLoader.
        if (!historyItems.contains(orderId)) {
            orderLoader.addSearchHistory(orderId);
        }
        // The result screen opens whether or not the number was new.
        FindOrderResultActivity.start(this, orderId);
    }

    /**
     * History is cleared only on the positive button. The dialog is dismissed first, then storage
     * is cleared and the list refreshed, which hides the history block.
     */
    private void confirmClearHistory() {
        new ClearHistoryDialog(this, new DialogClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                dialog.dismiss();
                orderLoader.clearSearchHistory();
                refreshHistory();
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }
}
