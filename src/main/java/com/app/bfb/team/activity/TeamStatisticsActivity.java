/*
 * Shows the team statistics screen. It sets up the status bar, wires the back, search and
 * commission-report buttons, places a SumTeamFragment in the container, and fetches team dividend
 * info. The fetched info decides whether the report icon is visible and supplies the URL that the
 * icon opens, so the icon has a target only after a successful load.
 */
package com.app.bfb.team.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.entities.TeamDividendInfo;
import com.app.bfb.team.fragment.SumTeamFragment;
import com.app.bfb.web_view.WebViewActivity;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 团队统计页面
 */
public class TeamStatisticsActivity extends BaseActivity {

    private SumTeamFragment sumTeamFragment;
    /**
     * Set only by a load whose result code is 200; it stays null before that and after a failed or
     * rejected load.
     */
    private TeamDividendInfo dividendInfo;

    ViewPager viewPager;
    ImageView centCommissionIcon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_statistics);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // Resources.getColor with a Theme argument exists only from API 23, so older devices
            // use the single-argument form, and there the status bar view is filled black instead
            // of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        initViews();
    }

    private void initViews() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeekTeamMemberActivity2.start(TeamStatisticsActivity.this, "1");
            }
        });

        centCommissionIcon = findViewById(R.id.iv_cent_commission);
        centCommissionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.open(TeamStatisticsActivity.this, dividendInfo.url);
            }
        });

        // The container is checked first because, after recreation, the fragment manager restores
        // the previous fragment, and adding another would stack a second one. In that case
        // sumTeamFragment stays null.
        if (getSupportFragmentManager().findFragmentById(R.id.lv_fragment_container) == null) {
            sumTeamFragment = new SumTeamFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.lv_fragment_container, sumTeamFragment).commit();
        }
        loadDividendInfo();
    }

    private void loadDividendInfo(){
        // The progress indicator is dismissed on both the success and failure paths below.
        progressHud.show();
        ApiManager.getInstance().getTeamDividendInfo(new ApiCallback<BasicResult<TeamDividendInfo>>() {
            @Override
            public void onSuccess(BasicResult<TeamDividendInfo> result) {
                progressHud.dismiss();
                // A delivered response can still carry an error code. Any code other than 200
                // shows the server's message and leaves dividendInfo and the icon unchanged.
                if (result.meta.code == 200) {
                    dividendInfo = result.results;
                    // When showReport is true the icon is shown; when false it uses GONE, so it
                    // takes no layout space.
                    centCommissionIcon.setVisibility(dividendInfo.showReport ? View.VISIBLE : View.GONE);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String fault) {
                progressHud.dismiss();
                ToastHelper.showToast(fault);
            }
        });
    }
}
