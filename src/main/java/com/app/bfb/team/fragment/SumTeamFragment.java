/*
 * Shows a team summary screen. The first lazy load fetches team totals through ApiManager, stores
 * them in summaryInfo and writes them into two stat blocks built from the same layout: direct fans
 * and recommended fans. Pull-to-refresh fetches them again. onViewCreated must run first, because
 * it binds every TextView, sets dataLoaded and only then calls lazyLoad, so showSummary always
 * finds its views bound. The question icon and the tutor button open dialogs whose data is fetched
 * on the first successful tap and then reused from tipsInfo and teamSummaryInfo. Tapping either
 * stat block opens SubTeamListActivity2 with that block's title and a type code.
 */
package com.app.bfb.team.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.activity.SubTeamListActivity2;
import com.app.bfb.team.entities.SumTeamSummaryInfo;
import com.app.bfb.team.entities.SumTeamTipsInfo;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.app.bfb.team.widget.dialog.TeamManagementWeChatDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.StatusBarUtils;
import unnamed.SumTeamHintDialog;
import unnamed.ToastHelper;

/**
 * 汇总团队
 */
public class SumTeamFragment extends LazyFragment {

    // ui
    SmartRefreshLayout refreshLayout;
    TextView totalMemberTv;
    TextView updateTimeTv;

    // 直属粉丝
    TextView directTotalTv;
    TextView directTodayTv;
    TextView directYesterdayTv;
    TextView directMonthTv;
    TextView directLastMonthTv;

    // 非直属粉丝
    TextView indirectTotalTv;
    TextView indirectTodayTv;
    TextView indirectYesterdayTv;
    TextView indirectMonthTv;
    TextView indirectLastMonthTv;

    TextView recommendedTutorTv;


    // properties
    private SumTeamSummaryInfo summaryInfo;
    /**
     * Tips cached from the first successful fetch. While this is null, each tap on the question
     * icon calls the API again; once it is set, taps show the dialog without a request.
     */
    private SumTeamTipsInfo tipsInfo;
    /**
     * Tutor contact data, set only by a successful loadRecommendedTutor. Once it is non-null, the
     * tutor button opens the dialog directly.
     */
    private TeamSummaryInfo teamSummaryInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sum_team, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Marks the views as bound before lazyLoad runs at the end of this method; lazyLoad
        // returns early while this is false.
        dataLoaded = true;

        // 下拉刷新
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh calls loadSummary directly and skips the needRefresh guard in lazyLoad,
        // so it reloads even after the first load has succeeded.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSummary();
            }
        });

        // 初始化ui
        totalMemberTv = view.findViewById(R.id.tv_total);
        updateTimeTv = view.findViewById(R.id.tv_time);

        // 提示按钮
        view.findViewById(R.id.iv_question).setOnClickListener(v -> loadTips());
        // Grows the question icon's tap area by 10dp on each of its four sides.
        StatusBarUtils.expandTouchArea(view.findViewById(R.id.iv_question), SizeUtils.dp2px(10), SizeUtils.dp2px(10),
                SizeUtils.dp2px(10), SizeUtils.dp2px(10));

        view.findViewById(R.id.tv_recommended_tutor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses tutor data from an earlier successful request, so only the first tap, or
                // a tap after a failed request, reaches the network.
                if (teamSummaryInfo != null) {
                    new TeamManagementWeChatDialog(activity, teamSummaryInfo).show();
                    return;
                }
                loadRecommendedTutor();
            }
        });

        // 直属粉丝
        View directView = view.findViewById(R.id.layout_direct);
        directView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both stat blocks open the same list screen and differ only in the title and the
                // type code passed: "1" here and "2" for the recommended block.
                SubTeamListActivity2.launch(activity, "直邀粉丝", "1");
            }
        });
        // Each stat block is the same included layout, so its iv_question, tv_name and tv1 to tv4
        // are looked up inside directView rather than the whole fragment. The block's own question
        // icon is hidden.
        View directTipsBtn = directView.findViewById(R.id.iv_question);
        directTipsBtn.setVisibility(View.GONE);
        StatusBarUtils.expandTouchArea(directTipsBtn, SizeUtils.dp2px(10), SizeUtils.dp2px(10),
                SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        ((TextView) directView.findViewById(R.id.tv_name)).setText("直邀粉丝");
        directTotalTv = directView.findViewById(R.id.tv_total);

        ((TextView) directView.findViewById(R.id.tv_text1)).setText("今日新增用户");
        directTodayTv = directView.findViewById(R.id.tv1);

        ((TextView) directView.findViewById(R.id.tv_text2)).setText("昨日新增用户");
        directYesterdayTv = directView.findViewById(R.id.tv2);

        ((TextView) directView.findViewById(R.id.tv_text3)).setText("本月新增用户");
        directMonthTv = directView.findViewById(R.id.tv3);

        ((TextView) directView.findViewById(R.id.tv_text4)).setText("上月新增用户");
        directLastMonthTv = directView.findViewById(R.id.tv4);

        // 非直属粉丝
        View indirectView = view.findViewById(R.id.layout_indirect);
        indirectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubTeamListActivity2.launch(activity, "推荐粉丝", "2");
            }
        });
        // Mirrors the direct block setup, with one difference: it also replaces the block icon
        // with ic_indirect_user.
        View indirectTipsBtn = indirectView.findViewById(R.id.iv_question);
        indirectTipsBtn.setVisibility(View.GONE);
        StatusBarUtils.expandTouchArea(indirectTipsBtn, SizeUtils.dp2px(10), SizeUtils.dp2px(10),
                SizeUtils.dp2px(10), SizeUtils.dp2px(10));
        ((TextView) indirectView.findViewById(R.id.tv_name)).setText("推荐粉丝");
        ((ImageView) indirectView.findViewById(R.id.iv_icon)).setImageResource(R.mipmap.ic_indirect_user);
        indirectTotalTv = indirectView.findViewById(R.id.tv_total);

        ((TextView) indirectView.findViewById(R.id.tv_text1)).setText("今日新增用户");
        indirectTodayTv = indirectView.findViewById(R.id.tv1);

        ((TextView) indirectView.findViewById(R.id.tv_text2)).setText("昨日新增用户");
        indirectYesterdayTv = indirectView.findViewById(R.id.tv2);

        ((TextView) indirectView.findViewById(R.id.tv_text3)).setText("本月新增用户");
        indirectMonthTv = indirectView.findViewById(R.id.tv3);

        ((TextView) indirectView.findViewById(R.id.tv_text4)).setText("上月新增用户");
        indirectLastMonthTv = indirectView.findViewById(R.id.tv4);

        recommendedTutorTv = (TextView)view.findViewById(R.id.tv_recommended_tutor);
        // The tutor button is shown only when teamReferenceSwitch is exactly 1; any other value
        // hides it. The value is read only here, so a later change shows up only when the view is
        // created again.
        if(MainApplication.teamReferenceSwitch ==  1){
            recommendedTutorTv.setVisibility(View.VISIBLE);
        }else{
            recommendedTutorTv.setVisibility(View.GONE);
        }


        // 懒加载
        lazyLoad();
    }

    /**
     * Loads only until the first success. A successful loadSummary sets needRefresh to true, and
     * after that this method returns at once. A failed load leaves needRefresh false, so the next
     * call retries. Only this path shows progressHud.
     */
    @Override
    public void lazyLoad() {

        // 如果ui未加载好或者需要刷新，不加载数据
        if (!dataLoaded || needRefresh) {
            return;
        }

        progressHud.show();
        loadSummary();
    }

    // 加载汇总数据
    private void loadSummary() {
        // Both callbacks dismiss the progress overlay and end the pull-to-refresh animation with
        // no delay, whichever path started the request. A code other than 200 leaves the previous
        // numbers on screen and only shows the server message.
        ApiManager.getInstance().fetchTeamSummary(new ApiCallback<BasicResult<SumTeamSummaryInfo>>() {
            @Override
            public void onSuccess(BasicResult<SumTeamSummaryInfo> data) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);

                if (data.meta.code == 200) {
                    // Setting needRefresh stops later lazyLoad calls from fetching; after this,
                    // only pull-to-refresh reloads.
                    needRefresh = true;
                    summaryInfo = data.results;
                    showSummary();
                    return;
                }

                ToastHelper.showToast(data.meta.msg);
            }

            @Override
            public void onFailure(String err) {
                progressHud.dismiss();
                refreshLayout.finishRefresh(0);
                ToastHelper.showToast(err);
            }
        });
    }

    // 展示数据
    private void showSummary() {

        // 团队总数
        totalMemberTv.setText(summaryInfo.totalMember);
        // The %s placeholder turns a null updateTime into the text "null" instead of throwing.
        updateTimeTv.setText(String.format("数据最后更新时间：%s", summaryInfo.updateTime));

        // 直属粉丝
        directTotalTv.setText(summaryInfo.directTeam.totalMember);
        // A 200 response must carry non-null directTeam and indirectTeam, because both are read
        // here without checks.
        directTodayTv.setText(summaryInfo.directTeam.todayIncrement);
        directYesterdayTv.setText(summaryInfo.directTeam.yesterdayIncrement);
        directMonthTv.setText(summaryInfo.directTeam.thisMonthIncrement);
        directLastMonthTv.setText(summaryInfo.directTeam.lastMonthIncrement);

        // 非直属粉丝
        indirectTotalTv.setText(summaryInfo.indirectTeam.totalMember);
        indirectTodayTv.setText(summaryInfo.indirectTeam.todayIncrement);
        indirectYesterdayTv.setText(summaryInfo.indirectTeam.yesterdayIncrement);
        indirectMonthTv.setText(summaryInfo.indirectTeam.thisMonthIncrement);
        indirectLastMonthTv.setText(summaryInfo.indirectTeam.lastMonthIncrement);

    }

    // 加载提示信息
    private void loadTips() {
        // 如果有缓存的数据，不进行加载
        if (tipsInfo != null) {
            // Cached tips are shown with no request and no progress overlay.
            showTips(this.tipsInfo);
        } else {
            progressHud.show();
            // On a failure or a non-200 code, tipsInfo stays null, so the next tap on the icon
            // tries again.
            ApiManager.getInstance().fetchSumTeamTips(new ApiCallback<BasicResult<SumTeamTipsInfo>>() {
                @Override
                public void onSuccess(BasicResult<SumTeamTipsInfo> data) {

                    progressHud.dismiss();

                    if (data.meta.code == 200) {
                        tipsInfo = data.results;
                        showTips(tipsInfo);
                    } else {
                        ToastHelper.showToast(data.meta.msg);
                    }
                }

                @Override
                public void onFailure(String err) {
                    progressHud.dismiss();
                    ToastHelper.showToast(err);
                }
            });
        }
    }

    // 展示提示
    private void showTips(SumTeamTipsInfo tipsInfo) {
        // A new dialog is built on every call, even when the tips come from the cache.
        new SumTeamHintDialog(activity, tipsInfo).show();
    }

    // 加载推荐导师
    private void loadRecommendedTutor() {
        progressHud.show();
        // On success the result is cached in teamSummaryInfo, so the tutor button's click handler
        // skips this request next time. Failures leave it null.
        ApiManager.getInstance().fetchTeamSummaryInfo(new ApiCallback<BasicResult<TeamSummaryInfo>>() {
            @Override
            public void onSuccess(BasicResult<TeamSummaryInfo> data) {
                progressHud.dismiss();
                if (data.meta.code == 200) {
                    teamSummaryInfo = data.results;
                    new TeamManagementWeChatDialog(activity, teamSummaryInfo).show();
                    return;
                }
                ToastHelper.showToast(data.meta.msg);
            }

            @Override
            public void onFailure(String err) {
                progressHud.dismiss();
                ToastHelper.showToast(err);
            }
        });
    }
}
