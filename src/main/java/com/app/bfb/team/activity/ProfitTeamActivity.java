/*
 * Shows a screen that hosts ProfitTeamFragment under a white, light-styled status bar, with a back
 * button that closes the screen.
 */
package com.app.bfb.team.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.team.fragment.ProfitTeamFragment;

import unnamed.StatusBarUtils;

/**
 * 收益团队页面（承载 ProfitTeamFragment）
 */
public class ProfitTeamActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_team);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // getColor(int, Theme) only exists from API 23. Below that, the one-argument form is
            // used and the bar is painted black instead of white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.lv_fragment_container, new ProfitTeamFragment()).commit();
        }
    }
}
