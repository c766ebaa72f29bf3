/*
 * Shows one tab of an income summary: a header with order counts and a total amount, then one row
 * per platform with its own amount and a bar showing its share of the total. The tab index passed
 * to newInstance becomes a platform code for the income request and a status code for opening the
 * order list. The host MyIncomeActivity supplies the other selector, which is sent one-based.
 * loadData sends the request, and its callback onLoadResult fills the views and sets needRefresh
 * so that lazyLoad won't fetch again; refresh resets the views and clears that flag so a later
 * pass reloads.
 */
package com.app.bfb.wallet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.order.activity.OrderListActivity;
import com.app.bfb.wallet.activity.MyIncomeActivity;
import com.app.bfb.wallet.entities.MyIncomeInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BigDecimalUtils;
import unnamed.IncomeApi;
import unnamed.IncomeHintDialog;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class MyIncomeFragment extends LazyFragment {

    private static final String ARG_POSITION = "position";

    /**
     * Tab index read from the arguments; it stays 0 when no arguments were set.
     */
    private int position;
    SmartRefreshLayout refreshLayout;
    LinearLayout listLayout;
    TextView orderNumberText;
    TextView commissionText;

    private MyIncomeInfo info;
    /**
     * Holds the rows of the last successful load; it is cleared and refilled on each one.
     */
    private final List<MyIncomeInfo.IncomeDetailBean> details = new ArrayList<>();
    private final IncomeApi incomeRequest = new IncomeApi();

    public static MyIncomeFragment newInstance(int position) {
        MyIncomeFragment fragment = new MyIncomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_income, container, false);
        // dataLoaded is set before lazyLoad because its check needs it, so a tab that is already
        // visible loads at once.
        dataLoaded = true;
        initViews(view);
        lazyLoad();
        return view;
    }

    @Override
    public void lazyLoad() {
        // needRefresh becomes true after a successful load, so later calls skip the request until
        // refresh clears it.
        if (dataLoaded && visible && !needRefresh)
            loadData();
    }

    private void initViews(View view) {
        // 1 初始化
        refreshLayout = view.findViewById(R.id.refreshLayout);
        listLayout = view.findViewById(R.id.ll_list);
        View commissionLayout = view.findViewById(R.id.fl_commission);
        orderNumberText = view.findViewById(R.id.tv_order_number);
        commissionText = view.findViewById(R.id.tv_commission);
        View queryView = view.findViewById(R.id.iv_query);

        // 2 配置
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
        commissionLayout.setOnClickListener(this::onCommissionClick);
        queryView.setOnClickListener(this::onQueryClick);
        // Grows the touch area of the small query icon by 10dp on each side.
        StatusBarUtils.expandTouchArea(queryView, SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));

        // 3 更新数据
        showEmptyState();
    }

    private void onPullRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    private void onCommissionClick(View v) {
        // Opens the order list for this tab's status code with an empty platform filter, passing
        // the host's current position unchanged.
        OrderListActivity.start(activity, getStatusCode(position), "", ((MyIncomeActivity) getActivity()).getCurrentPosition());
    }

    private void onQueryClick(View v) {
        new IncomeHintDialog(activity).show();
    }

    public void loadData() {
        // The HUD shown here is dismissed in onLoadResult; the host's position is sent one-based,
        // so position 0 goes out as "1".
        progressHud.show();
        incomeRequest.fetchIncome(getPlatformCode(position), String.valueOf(((MyIncomeActivity) getActivity()).getCurrentPosition() + 1), this::onLoadResult);
    }

    private void onLoadResult(IncomeApi.Result result) {
        progressHud.dismiss();
        // Ends the pull-refresh animation on both outcomes, whether or not a pull started the
        // request.
        refreshLayout.finishRefresh();
        switch (result.status) {
            case SUCCESS:
                // Once data is shown, lazyLoad stops refetching on later visibility until refresh
                // clears the flag.
                needRefresh = true;
                info = (MyIncomeInfo) result.data;
                showInfo(info);
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    private void showInfo(MyIncomeInfo info) {
        String msg = String.format("有效%s笔，失效%s笔",
                info.total.totalCnt,
                info.total.invalidCnt);
        orderNumberText.setText(msg);
        SpanUtils.with(commissionText)
                .append("¥").setFontSize(24, true)
                .append(BigDecimalUtils.formatMoney(info.total.totalAmount))
                .create();

        // Rows are rebuilt from scratch on each load, so the old item views are removed before new
        // ones are inflated.
        details.clear();
        details.addAll(info.details);
        listLayout.removeAllViews();

        for (int i = 0; i < details.size(); i++) {
            MyIncomeInfo.IncomeDetailBean bean = details.get(i);
            View incomeView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_income, listLayout, false);
            incomeView.setTag(bean);
            // Only rows that allow it get a click listener; the bean stored as the tag lets
            // onItemClick read its platform.
            if (bean.canJumpToOrder()) {
                incomeView.setOnClickListener(this::onItemClick);
            }
            ImageView iconView = incomeView.findViewById(R.id.iv_icon);
            TextView orderNumberView = incomeView.findViewById(R.id.tv_order_number);
            TextView commissionView = incomeView.findViewById(R.id.tv_commission);
            ProgressBar progressBar = incomeView.findViewById(R.id.progressBar);

            Glide.with(iconView)
                .load(bean.icon)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_income_platform_default).error(R.mipmap.ic_income_platform_default))
                .into(iconView);
            orderNumberView.setText(String.format("%s %s笔", bean.title, bean.totalCnt));
            SpanUtils.with(commissionView)
                    .append("¥")
                    .setFontSize(12, true)
                    .append(BigDecimalUtils.formatMoney(bean.totalAmount))
                    .create();

            // The bar uses a 0–10000 scale for finer steps. A row of 25.00 out of a total of
            // 100.00 gives 25.00*10000/100.00 = 2500, a quarter-filled bar; the int cast truncates
            // any fraction.
            progressBar.setMax(10000);
            // A zero total skips the division, so every bar stays empty.
            if (BigDecimalUtils.isZeroString(this.info.total.totalAmount)) {
                progressBar.setProgress(0);
            } else {
                try {
                    progressBar.setProgress((int) (Double.parseDouble(bean.totalAmount) * 10000 / Double.parseDouble(this.info.total.totalAmount)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    progressBar.setProgress(0);
                }
            }

            listLayout.addView(incomeView);
        }
    }

    // 0\1\2\3 -> 1\3\2\4
    private String getPlatformCode(int position) {
        // Positions outside 0–3 fall back to platform "1".
        String platform = "1";
        switch (position) {
            case 0:
                platform = "1";
                break;
            case 1:
                platform = "3";
                break;
            case 2:
                platform = "2";
                break;
            case 3:
                platform = "4";
                break;
        }
        return platform;
    }

    private int getStatusCode(int position) {
        // Returns the position itself for 0–3 and 0 for any other value.
        int statusCode = 0;
        switch (position) {
            case 0:
                statusCode = 0;
                break;
            case 1:
                statusCode = 1;
                break;
            case 2:
                statusCode = 2;
                break;
            case 3:
                statusCode = 3;
                break;
        }
        return statusCode;
    }

    private void onItemClick(View v) {
        // Filters the order list by the tapped row's platform, read back from the view tag.
        OrderListActivity.start(context, getStatusCode(position), String.valueOf(((MyIncomeInfo.IncomeDetailBean) v.getTag()).platform), ((MyIncomeActivity) getActivity()).getCurrentPosition());
    }

    public void refresh() {
        showEmptyState();
        // Clearing needRefresh lets the next lazyLoad fetch again while this tab is hidden; a
        // visible tab reloads now through the pull-refresh listener.
        needRefresh = false;
        if (visible) {
            refreshLayout.autoRefresh();
        }
    }

    private void showEmptyState() {
        // Resets the header to zero counts and a zero amount and removes all rows; this runs at
        // view setup and on refresh.
        orderNumberText.setText("有效0单，失效0单");
        SpanUtils.with(commissionText)
                .append("¥").setFontSize(24, true)
                .append("0")
                .create();
        listLayout.removeAllViews();
    }
}
