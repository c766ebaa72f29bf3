/*
 * Shows the user's referrer: invite code, name and avatar, all read from Intent extras that start
 * puts in. initView fills the views, using placeholders for empty values, and moves the code line
 * up when the name is hidden. Tapping the hint text opens the referrer rule page through
 * UserInfoApi.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import unnamed.StatusBarUtils;
import unnamed.UserInfoApi;

public class ReferrerActivity extends BaseActivity {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.inviteCodeAvatar)
    ImageView inviteCodeAvatar;
    @BindView(R.id.inviteCodeUser)
    TextView inviteCodeUser;
    @BindView(R.id.inviteCodeCode)
    TextView inviteCodeCode;

    /**
     * The code, name and avatar URL travel under the extra keys recommender, name and url, which
     * initView reads back.
     */
    public static void start(Activity context, String referreCode, String tag, String userAvatar) {
        Intent intent = new Intent(context, ReferrerActivity.class);
        intent.putExtra("recommender", referreCode);
        intent.putExtra("name", tag);
        intent.putExtra("url", userAvatar);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Same status bar order as other screens: transparent before super.onCreate, then the
        // light bar and bar color after the layout is set.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.referrer);
        ButterKnife.bind(this);
        initView();
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // getColor(int, Theme) needs API 23 (M). From M up the bar uses R.color._ffffff, and
            // older devices use R.color._000000.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
    }

    private void initView() {
        setupTitleBar(true, "修改推荐人", false, false);
        Intent intent = getIntent();
        String recommender = intent.getStringExtra("recommender");
        String referreTags = intent.getStringExtra("name");
        String referreUser = intent.getStringExtra("url");
        // A missing or empty code shows the label with a question mark instead of the code.
        if(TextUtils.isEmpty(recommender)){
            inviteCodeCode.setText("邀请码 ？");
        }else{
            inviteCodeCode.setText("邀请码 "+recommender);
        }
        // An empty name hides the name line completely, so the placeholder text set just before it
        // is never seen.
        if(TextUtils.isEmpty(referreTags)){
            inviteCodeUser.setText("用户名 ？");
            inviteCodeUser.setVisibility(View.GONE);
        }else{
            inviteCodeUser.setText(referreTags);
            inviteCodeUser.setVisibility(View.VISIBLE);
        }
        // A null or failed avatar URL falls back to the default member image. The image is
        // center-cropped, then rounded with 16dp corners.
        Glide.with(inviteCodeAvatar)
                .load(referreUser)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_member_def).error(R.mipmap.ic_member_def).transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(16))))
                .into(inviteCodeAvatar);

        // When the name line is gone, the code line's top margin is set to 7dp to fill the gap;
        // layout params that are null are left alone.
        if (inviteCodeUser.getVisibility() == View.GONE) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) inviteCodeCode.getLayoutParams();
            if (marginLayoutParams != null) {
                marginLayoutParams.topMargin = SizeUtils.dp2px(7);
                inviteCodeCode.setLayoutParams(marginLayoutParams);
            }
        }
    }

    @OnClick(R.id.tv_hint)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hint:
                openReferrerRule();
                break;
        }
    }
    private void openReferrerRule() {
        UserInfoApi.openReferrerRule(this);
    }
}
