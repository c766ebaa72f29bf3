/*
 * Fragment that fetches a team summary and draws it as one card per team in a vertical container,
 * below a total and an update-time line. onViewCreated wires the views and calls lazyLoad, which
 * shows a progress indicator and starts loadSummary. Pull-to-refresh calls loadSummary directly.
 * Each response replaces every child after the first two fixed ones with either the cards or one
 * shared empty view. summaryInfo holds the last successful result and feeds the recommended-tutor
 * dialog.
 */
package com.app.bfb.team.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.activity.SubTeamListActivity;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.app.bfb.team.widget.dialog.TeamManagementWeChatDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.DensityUtils;
import unnamed.ToastHelper;

public class ProfitTeamFragment extends LazyFragment {


    /**
     * Null until the first response with code 200 arrives; while it is null, tapping the tutor
     * button does nothing.
     */
    private TeamSummaryInfo summaryInfo;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout container;
    private TextView totalView;
    private TextView timeView;
    private View emptyView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_profit_team, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before lazyLoad below, so the dataLoaded check in its guard lets the first load
        // through.
        dataLoaded = true;
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSummary();
            }
        });
        container = view.findViewById(R.id.ll_container);
        // Inflated once, taking layout params from the container without being attached. showEmpty
        // and showSummary add and remove this same instance.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_no_data_team_summary,
                container, false);
        totalView = view.findViewById(R.id.tv_total);
        timeView = view.findViewById(R.id.tv_time);
        view.findViewById(R.id.tv_recommended_tutor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (summaryInfo != null) {
                    TeamManagementWeChatDialog dialog = new TeamManagementWeChatDialog(activity, summaryInfo);
                    dialog.show();
                }
            }
        });
        // Visibility follows the global teamReferenceSwitch, which is read only when the view is
        // created: the value 1 shows the button and any other value hides it.
        tutorView = view.findViewById(R.id.tv_recommended_tutor);
        if (MainApplication.teamReferenceSwitch == 1){
            tutorView.setVisibility(View.VISIBLE);
        }else{
            tutorView.setVisibility(View.GONE);
        }
        lazyLoad();
    }
    TextView tutorView;
    @Override
    public void lazyLoad() {
        // Returns without loading unless the fragment is visible, the view is ready and
        // needRefresh is still false. This class sets needRefresh after a 200 response, and while
        // it stays true only pull-to-refresh reloads the data.
        if (!visible||!dataLoaded||needRefresh)
            return;
        progressHud.show();
        loadSummary();
    }

    private void loadSummary() {
        ApiManager.getInstance().getTeamSummary(new ApiCallback<BasicResult<TeamSummaryInfo>>() {
            @Override
            public void onSuccess(BasicResult<TeamSummaryInfo> result) {
                progressHud.dismiss();
                // The refresh animation is finished with no delay on both the success and failure
                // paths, so a pull never stays spinning.
                refreshLayout.finishRefresh(0);
                // Only code 200 stores the result and redraws the cards. Any other code shows the
                // server message and leaves the current cards in place.
                if (result.meta.code == 200) {
                    needRefresh = true;
                    summaryInfo = result.results;
                    showSummary();
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
                // Checked regardless of the code, so a response that carries no results ends on
                // the empty view.
                if (result.results == null){
                    showEmpty();
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                ToastHelper.showToast(msg);
                // A failed call removes the cards and shows the empty view. A non-200 reply, by
                // contrast, keeps the old content.
                showEmpty();
            }
        });
    }

    private void showEmpty() {
        // Example: with 5 children, removeViews(2, 3) drops indices 2 to 4 and keeps indices 0 and
        // 1.
        int childCount = container.getChildCount();
        if (childCount > 2) { // keep the first two fixed children
            container.removeViews(2, childCount - 2);
        }
        // Reuses the params object from inflation and sets an 8dp top margin on it. showSummary's
        // empty branch adds the view with the same object, so that margin carries over there.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        params.topMargin = DensityUtils.dp2px(8f);
        container.addView(emptyView, params);
    }

    private void showSummary() {
        // The total and the time are set before the empty check, so they update even when the
        // summary has no teams.
        totalView.setText(summaryInfo.user_sum);
        timeView.setText(String.format("数据最后更新时间：%s", summaryInfo.last_team_update_time));
        int childCount = container.getChildCount();
        if (childCount > 2) { // keep the first two fixed children
            container.removeViews(2, childCount - 2);
        }
        if (summaryInfo.sub_info.isEmpty()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
            container.addView(emptyView, params);
            return;
        }
        // Row 0 gets the plain user-count label and no top margin. Every later row gets the team
        // label and 8dp of space above it.
        for (int i = 0; i < summaryInfo.sub_info.size(); i++) {
            TeamSummaryInfo.SubInfo info = summaryInfo.sub_info.get(i);
            View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_item_team_statistics_sub_info,
                    container, false);
            ImageView iv = itemView.findViewById(R.id.iv_icon);
            // role_type selects the icon: 3 uses ic_profit_team_service, 1, 2 and 4 use
            // ic_profit_team_vip, and 0 uses ic_profit_team_user. Any other value keeps the image
            // defined in the layout.
            switch (info.role_type) {
                case 3:
                    iv.setImageResource(R.mipmap.ic_profit_team_service);
                    break;
                case 1:
                case 2:
                    iv.setImageResource(R.mipmap.ic_profit_team_vip);
                    break;
                case 4:
                    iv.setImageResource(R.mipmap.ic_profit_team_vip);
                    break;
                case 0:
                    iv.setImageResource(R.mipmap.ic_profit_team_user);
                    break;
                default:
                    break;
            }
            TextView tv = itemView.findViewById(R.id.tv_name);
            TextView tvTotal = itemView.findViewById(R.id.tv_total);
            TextView tv1 = itemView.findViewById(R.id.tv1);
            TextView tv2 = itemView.findViewById(R.id.tv2);
            TextView tv3 = itemView.findViewById(R.id.tv3);
            TextView tv4 = itemView.findViewById(R.id.tv4);
            TextView tvTextTotal = itemView.findViewById(R.id.tv_text_total);
            tvTextTotal.setText(i == 0 ? "用户数" : "团队用户数");
            tv.setText(info.team_name);
            tvTotal.setText(info.total_member);
            tv1.setText(info.this_month_new_member);
            tv2.setText(info.last_month_new_member);
            tv3.setText(info.this_month_shopping_count);
            tv4.setText(info.last_month_shopping_count);
            // The row's data is stored on the view tag, and the click listener reads it back from
            // the clicked view.
            itemView.setTag(info);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TeamSummaryInfo.SubInfo info1 = (TeamSummaryInfo.SubInfo) v.getTag();
                    // Opens the sub-team list with the team name and with role_type turned into a
                    // string; for example, role 3 becomes "3".
                    SubTeamListActivity.start(activity, info1.team_name, String.valueOf(info1.role_type));
                }
            });
            // Inflating with the container as parent gives LinearLayout params, so this cast holds
            // and the 8dp margin applies when the row is added.
            if (i != 0) {
                ((LinearLayout.LayoutParams) itemView.getLayoutParams()).topMargin = DensityUtils.dp2px(8f);
            }
            container.addView(itemView);
        }
    }
}
