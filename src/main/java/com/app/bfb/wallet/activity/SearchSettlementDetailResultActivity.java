/*
 * Searches settlement details by order number and switches one screen between a history panel and
 * a result list. An order id passed in the DATA extra is searched at once; without one, the saved
 * history from SettleDataManager is shown. Every search records the id in that history, hides the
 * panel and replaces the result list with the loaded sub-orders. Clearing the input at any time
 * brings the history back. History tags, the search button and the keyboard's search action all
 * lead into the same search method.
 */
package com.app.bfb.wallet.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;
import com.app.bfb.wallet.adapter.SearchSettlementDetailAdapter;
import com.app.bfb.wallet.entities.SettleDetailsItemInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.ClearHistoryDialog;
import unnamed.DialogClickListener;
import unnamed.OrderItemBinder;
import unnamed.SearchLabelAdapter;
import unnamed.SettleDataManager;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 结算明细按订单号搜索：展示该订单下的结算明细（子订单）；输入框为空时显示搜索历史
 */
public class SearchSettlementDetailResultActivity extends BaseActivity {

    private EditText etSeek;
    private View historyLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private SearchLabelAdapter historyAdapter;
    private SearchSettlementDetailAdapter adapter;
    /**
     * Copy of the saved history, read by position when a tag is tapped, so it must keep the same
     * order as the labels given to historyAdapter.
     */
    private final List<String> historyItems = new ArrayList<>();
    /**
     * Shared with the adapter, which is built on this list; search clears and refills it.
     */
    private final List<SettleDetailsItemInfo> items = new ArrayList<>();
    private final SettleDataManager settleLoader = new SettleDataManager();

    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, SearchSettlementDetailResultActivity.class);
        intent.putExtra("DATA", orderId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_settlement_detail_result);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        etSeek = findViewById(R.id.et_seek);
        historyLayout = findViewById(R.id.ll_history);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.empty_view);
        FlowTagLayout historyTags = findViewById(R.id.flow_history);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etSeek.getText().toString().trim()));
        findViewById(R.id.iv_clear).setOnClickListener(v -> confirmClearHistory());

        adapter = new SearchSettlementDetailAdapter(items);
        // Tapping a result opens the goods detail for that item through OrderItemBinder.
        adapter.setOnItemClickListener((position, item) -> new OrderItemBinder().openGoodsDetail(item, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        historyAdapter = new SearchLabelAdapter(this);
        historyTags.setAdapter(historyAdapter);
        // The tapped id is written into the field before searching; because the text is not empty,
        // afterTextChanged does not switch back to history.
        historyTags.setOnTagClickListener((parent, view, position) -> {
            String orderId = historyItems.get(position);
            etSeek.setText(orderId);
            etSeek.setSelection(etSeek.length());
            search(orderId);
        });
        etSeek.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action is consumed; other actions return false and keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(etSeek.getText().toString().trim());
                return true;
            }
            return false;
        });
        etSeek.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on any edit that leaves the field empty, such as deleting the last
                // character. The results stay hidden until the next search.
                if (s.length() == 0) {
                    showHistory();
                }
            }
        });

        String orderId = getIntent().getStringExtra("DATA");
        if (TextUtils.isEmpty(orderId)) {
            showHistory();
        } else {
            // Setting a non-empty id does not trigger showHistory, so the search result that
            // follows stays on screen.
            etSeek.setText(orderId);
            etSeek.setSelection(etSeek.length());
            search(orderId);
        }
    }

    private void showHistory() {
        historyItems.clear();
        // The list and the labels are both rebuilt from settleLoader each time, so an id saved by
        // the last search appears here.
        historyItems.addAll(settleLoader.getHistory());
        historyAdapter.clearLabels();
        historyAdapter.addLabels(historyItems);
        // An empty history hides the whole panel, and both result views are hidden as well.
        historyLayout.setVisibility(historyItems.isEmpty() ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void search(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            ToastHelper.showToast("请输入订单号");
            return;
        }
        // The id is saved before the request, so it lands in history even if the load fails.
        settleLoader.saveHistory(orderId);
        historyLayout.setVisibility(View.GONE);
        progressHud.show();
        settleLoader.loadSubOrders(orderId, result -> {
            progressHud.dismiss();
            // Cleared before the status is checked, so a failed search leaves an empty list and
            // shows the empty view rather than old results.
            items.clear();
            if (result.status == SettleDataManager.SettleResult.ResultStatus.SUCCESS) {
                items.addAll((Collection) result.data);
            } else {
                ToastHelper.showToast(result.message);
            }
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private void confirmClearHistory() {
        new ClearHistoryDialog(this, new DialogClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                // The listener dismisses the dialog itself, then clears the saved history and
                // calls showHistory, which hides the now empty panel.
                dialog.dismiss();
                settleLoader.clearHistory();
                showHistory();
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }
}
