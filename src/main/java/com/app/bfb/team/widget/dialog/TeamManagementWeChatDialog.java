/*
 * Shows a dialog built from the TeamSummaryInfo passed to the constructor: the recommender's and
 * the superior recommender's phone numbers and avatars, a WeChat id and optional tips. onCreate
 * inflates the layout, binds the annotated fields through ButterKnife and then fills them, so
 * those fields are usable only after that bind. The copy buttons put a decrypted phone number or
 * the WeChat id on the clipboard. Releasing a tap outside the content panel closes the dialog.
 */
package com.app.bfb.team.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.team.entities.TeamSummaryInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import unnamed.CryptoUtils;
import unnamed.BaseDialog;
import unnamed.ClipboardUtils;
import unnamed.ToastHelper;

public class TeamManagementWeChatDialog extends BaseDialog {
    private Activity activity;
    private TeamSummaryInfo teamInfo;

    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.recommendMobileTv)
    TextView recommendMobileTv;
    @BindView(R.id.recommendImg)
    ImageView recommendImg;
    @BindView(R.id.superiorRecommendMobileTv)
    TextView superiorRecommendMobileTv;
    @BindView(R.id.superiorRecommendImg)
    ImageView superiorRecommendImg;
    @BindView(R.id.weChatTv)
    TextView weChatTv;
    @BindView(R.id.copyMobile)
    TextView copyMobile;
    @BindView(R.id.copyWeCate)
    TextView copyWeCate;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.copySupMobile)
    TextView copySupMobile;

    public TeamManagementWeChatDialog(Activity activity, TeamSummaryInfo teamInfo) {
        super(activity);
        this.activity = activity;
        this.teamInfo = teamInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.team_wechat_dialog, null);

        setContentView(view);
        ButterKnife.bind(this, view);
        setCancelable(true);

        // Both mobile fields must be non-null, because contains is called on them below.
        recommendMobileTv.setText(teamInfo.recommend_mobile);
        superiorRecommendMobileTv.setText(teamInfo.superior_recommend_mobile);

        // 手机号被隐藏且有加密号码时才显示复制按钮
        if (MainApplication.totalTeamLimit == 1) {
            // Example: with totalTeamLimit 1, a recommend_mobile of 12****34 and a non-empty
            // signRecommendMobile make copySupMobile visible; an unmasked number or an empty
            // signed value hides it. copySupMobile pairs with recommend_mobile and copyMobile
            // pairs with superior_recommend_mobile, matching the fields onViewClicked decrypts for
            // each.
            if (teamInfo.recommend_mobile.contains("*") && !TextUtils.isEmpty(teamInfo.signRecommendMobile)) {
                copySupMobile.setVisibility(View.VISIBLE);
            } else {
                copySupMobile.setVisibility(View.GONE);
            }

            if (teamInfo.superior_recommend_mobile.contains("*") && !TextUtils.isEmpty(teamInfo.signSuperiorRecommendMobile)) {
                copyMobile.setVisibility(View.VISIBLE);
            } else {
                copyMobile.setVisibility(View.GONE);
            }
        } else {
            copySupMobile.setVisibility(View.GONE);
            copyMobile.setVisibility(View.GONE);
        }

        // With no WeChat id, the copy button is hidden and weChatTv keeps the text from its
        // layout.
        if (TextUtils.isEmpty(teamInfo.we_chat)) {
            copyWeCate.setVisibility(View.GONE);
        } else {
            copyWeCate.setVisibility(View.VISIBLE);
            weChatTv.setText(String.format("微信：%s", teamInfo.we_chat));
        }

        // The placeholder and the error image are the same picture, so a missing or failed avatar
        // looks the same as one still loading.
        Glide.with(recommendImg)
                .load(teamInfo.recommend_img)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_team_wechat_holder)
                        .error(R.mipmap.ic_team_wechat_holder))
                .into(recommendImg);

        Glide.with(superiorRecommendImg)
                .load(teamInfo.superior_recommend_img)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.ic_team_wechat_holder)
                        .error(R.mipmap.ic_team_wechat_holder))
                .into(superiorRecommendImg);

        if (TextUtils.isEmpty(teamInfo.tips)) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(teamInfo.tips);
        }


        //本窗体设置触屏监听
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The panel's bottom, left and right edges bound the tap. A release below the
                // bottom or to either side of the panel dismisses the dialog; the area above its
                // top is not checked. Returning true consumes every touch on the root view.
                int height = linear.getBottom();
                int left = linear.getLeft();
                int right = linear.getRight();

                int y = (int) event.getY();
                int x = (int) event.getX();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height || x < left || x > right) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Each button copies one field: copyMobile decrypts signSuperiorRecommendMobile, copySupMobile
     * decrypts signRecommendMobile, and copyWeCate copies we_chat unchanged. Each shows the same
     * success toast after copying.
     */
    @OnClick({R.id.copyMobile, R.id.copyWeCate, R.id.copySupMobile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.copyMobile:
                String mobile1 = CryptoUtils.decryptAes("", teamInfo.signSuperiorRecommendMobile);
                ClipboardUtils.copyToClipboard(activity, mobile1);
                ToastHelper.showToast("复制成功");
                break;
            case R.id.copySupMobile:
                String mobile2 = CryptoUtils.decryptAes("", teamInfo.signRecommendMobile);
                ClipboardUtils.copyToClipboard(activity, mobile2);
                ToastHelper.showToast("复制成功");
                break;
            case R.id.copyWeCate:
                ClipboardUtils.copyToClipboard(activity, teamInfo.we_chat);
                ToastHelper.showToast("复制成功");
                break;
        }
    }
}
