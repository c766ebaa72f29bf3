/*
 * Lists balance entries page by page in a RecyclerView inside a SmartRefreshLayout. The first load
 * and pull-to-refresh ask IncomeListLoader for mode 1 and replace the list, while load-more asks
 * for mode 2 and appends to it. After each response the refresh layout is told whether more pages
 * exist, and its content slot shows either the list or an empty view. Each row formats its three
 * amounts with a ¥ sign and opens IncomeExplainDialog for that entry.
 */
package com.app.bfb.wallet.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.wallet.entities.RemainingSumInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.BigDecimalUtils;
import unnamed.IncomeExplainDialog;
import unnamed.IncomeListLoader;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 余额明细：按月列出结算到余额的收益（自购、团队），点说明图标查看佣金收益与其他收益的构成
 */
public class RemainingSumActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Shared between loadPage, which fills it, and the adapter, which reads it by position.
     */
    private final List<RemainingSumInfo> items = new ArrayList<>();
    private final IncomeListLoader loader = new IncomeListLoader();
    private RemainingSumAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaining_sum);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupTitleBar(true, "余额明细", false, false);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // Inflated against the refresh layout's parent to get layout params, but not attached; it
        // only appears once it is passed to setRefreshContent.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_no_order, (ViewGroup) refreshLayout.getParent(), false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RemainingSumAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadPage(2);
            }
        });
        // The HUD is shown only for the first load, while loadPage dismisses it after every
        // response.
        progressHud.show();
        loadPage(1);
    }

    // loadMode 1 刷新，2 加载下一页
    private void loadPage(int loadMode) {
        // Only the mode is passed, not a page number.
        loader.loadPage(loadMode, result -> {
            progressHud.dismiss();
            // Both finish calls run on every response with zero delay, which ends whichever of
            // refresh or load-more was active.
            refreshLayout.finishRefresh(0);
            refreshLayout.finishLoadMore(0);
            if (result.status == IncomeListLoader.Result.Status.SUCCESS) {
                if (loadMode == 1) {
                    // Only a refresh clears the list, so a failed refresh keeps the old rows, and
                    // load-more appends after them.
                    items.clear();
                }
                // result.data is added through a raw Collection cast.
                items.addAll((Collection) result.data);
                adapter.notifyDataSetChanged();
                // hasNext false turns off further load-more; a later response with hasNext true
                // turns it back on.
                refreshLayout.setNoMoreData(!result.hasNext);
            } else {
                ToastHelper.showToast(result.message);
            }
            // Runs after both success and failure, so an empty list shows the empty view even when
            // the request failed.
            refreshLayout.setRefreshContent(items.isEmpty() ? emptyView : recyclerView);
        });
    }

    class RemainingSumAdapter extends RecyclerView.Adapter<RemainingSumAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remaining_sum, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            RemainingSumInfo info = items.get(position);
            holder.tvTitle.setText(info.title);
            holder.tvStatus.setText(info.status);
            // The ¥ sign is placed in front of whatever text formatMoney returns; all three
            // amounts follow the same pattern.
            holder.tvSumIncome.setText(String.format("¥%s", BigDecimalUtils.formatMoney(info.sumIncome)));
            holder.tvSelfIncome.setText(String.format("¥%s", BigDecimalUtils.formatMoney(info.selfIncome)));
            holder.tvTeamIncome.setText(String.format("¥%s", BigDecimalUtils.formatMoney(info.teamIncome)));
            // The listener is set again on every bind, so a recycled row opens the dialog for its
            // current entry, not for the one it showed before.
            holder.ivExplain.setOnClickListener(v -> new IncomeExplainDialog(RemainingSumActivity.this, info).show());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvStatus;
            TextView tvSumIncome;
            TextView tvSelfIncome;
            TextView tvTeamIncome;
            View ivExplain;

            ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvStatus = itemView.findViewById(R.id.tv_status);
                tvSumIncome = itemView.findViewById(R.id.tv_sum_income);
                tvSelfIncome = itemView.findViewById(R.id.tv_self_income);
                tvTeamIncome = itemView.findViewById(R.id.tv_team_income);
                ivExplain = itemView.findViewById(R.id.iv_explain);
            }
        }
    }
}
