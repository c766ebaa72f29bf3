/*
 * Shows one team member's profile. The static start method packs a user id, role type and search
 * type into the Intent. onCreate binds the views, reads those extras to choose labels and whether
 * the indirect-member rows show, then requests the member record through ApiManager. On a code-200
 * reply the record is stored in memberInfo and rendered: avatar and role badge through Glide,
 * contact rows through showContactInfo, then times and counts. The copy buttons read from that
 * stored record, so they act on whatever the last successful load set.
 */
package com.app.bfb.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.entities.TeamMemberInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Map;
import java.util.TreeMap;

import unnamed.CryptoUtils;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.ClipboardUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 团队-用户详情
 */
public class TeamMemberDetailActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_role)
    ImageView ivRole;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_copy_mobile)
    TextView tvCopyMobile;
    @BindView(R.id.tv_qq)
    TextView tvQQ;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.tv_register_time)
    TextView tvRegisterTime;
    @BindView(R.id.tv_login_time)
    TextView tvLoginTime;
    @BindView(R.id.tv_team_number)
    TextView tvTeamNumber;
    @BindView(R.id.tv_this_month_new)
    TextView tvThisMonthNew;
    @BindView(R.id.tv_last_month_new)
    TextView tvLastMonthNew;
    /**
     * Last record passed to showMemberInfo; it is assigned only there and read by the copy cases
     * in onViewClicked.
     */
    private TeamMemberInfo memberInfo;
    private String userId;
    /**
     * Read from the "type" extra with default 1. Values 1 and 2 select VIP wording, 3 hides the
     * indirect rows, and any other value selects activated-user wording.
     */
    private int roleType;
    /**
     * Read from "search_type" with default -1. Only 0 selects the plain user wording; every other
     * value, including the default, selects team wording.
     */
    private int searchType;
    @BindView(R.id.tv_last_month_shopping_count)
    TextView mTvLastMonthShoppingCount;
    @BindView(R.id.tv_this_month_shopping_count)
    TextView mTvThisMonthShoppingCount;
    @BindView(R.id.tv_text_direct_member_count)
    TextView mTvTextDirectMemberCount;
    @BindView(R.id.tv_text_indirect_member_count)
    TextView mTvTextIndirectMemberCount;
    @BindView(R.id.tv_text_direct_member)
    TextView mTvTextDirectMember;
    @BindView(R.id.tv_text_indirect_member)
    TextView mTvTextIndirectMember;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_invite_code)
    View llInviteCode;
    @BindView(R.id.ll_mobile)
    View llMobile;
    @BindView(R.id.ll_nickname)
    View llNickname;
    @BindView(R.id.ll_qq)
    View llQQ;
    @BindView(R.id.ll_wechat)
    View llWechat;
    @BindView(R.id.tv_text_team_number)
    TextView tvTextTeamNumber;

    /**
     * The extra keys "id", "type" and "search_type" must match the ones initArguments reads, or
     * the defaults there take over.
     */
    public static void start(Context context, String userId, int roleType, int searchType) {
        Intent intent = new Intent(context, TeamMemberDetailActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("type", roleType);
        intent.putExtra("search_type", searchType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_detail);
        // Binding must come before initArguments and loadMemberInfo, because both write to the
        // bound views.
        ButterKnife.bind(this);
        StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        initArguments();
        // Runs after initArguments so that userId, roleType and searchType are set when the
        // request parameters are built.
        loadMemberInfo();
    }

    private void initArguments() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("id");
        roleType = intent.getIntExtra("type", 1);
        searchType = intent.getIntExtra("search_type", -1);
        // For example, searchType 0 gives "用户数" and "用户信息", while 1 or the default -1 gives
        // "团队用户数" and "团队信息".
        tvTextTeamNumber.setText(searchType == 0 ? "用户数" : "团队用户数");
        tvTitle.setText(searchType == 0 ? "用户信息" : "团队信息");
        //服务商不显示间接用户
        mTvTextIndirectMember.setVisibility(roleType == 3 ? View.GONE : View.VISIBLE);
        mTvTextIndirectMemberCount.setVisibility(roleType == 3 ? View.GONE : View.VISIBLE);
        mTvTextIndirectMember.setText(roleType == 1 || roleType == 2 ? "培训间接VIP" : "激活间接用户");
        // Worked cases: roleType 2 shows "培训直接VIP" with the indirect row visible; roleType 3 hides
        // the indirect row and shows "培训直接服务商"; roleType 4 shows "激活直接用户" and "激活间接用户".
        mTvTextDirectMember.setText(roleType == 1 || roleType == 2 ? "培训直接VIP" : roleType == 3 ? "培训直接服务商" : "激活直接用户");

    }

    private void loadMemberInfo() {
        progressHud.show();
        // A TreeMap iterates its keys in sorted order, so the parameters come out as role_type,
        // type, uid regardless of insertion order.
        Map<String, String> params = new TreeMap<>();
        params.put("uid", userId);
        params.put("role_type", String.valueOf(roleType));
        params.put("type", String.valueOf(searchType));
        ApiManager.getInstance().fetchMemberInfo(params, new ApiCallback<BasicResult<TeamMemberInfo>>() {
            @Override
            public void onSuccess(BasicResult<TeamMemberInfo> result) {
                // The progress HUD is dismissed first on both the success and failure paths, so it
                // does not stay on screen after any reply.
                progressHud.dismiss();
                // Only meta.code 200 renders the record. Any other code shows the server's message
                // and leaves memberInfo and the views as they were.
                if (result.meta.code == 200) {
                    showMemberInfo(result.results);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    @OnClick({R.id.back_btn, R.id.tv_copy_nickname, R.id.tv_copy_mobile, R.id.tv_copy_wechat, R.id.tv_copy_qq, R.id.tv_copy_invite_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_copy_nickname:
                // Copies the raw field and shows the success toast without checking whether the
                // value is empty, unlike the mobile case.
                ClipboardUtils.copyToClipboard(this, memberInfo.nick_name);
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                break;
            case R.id.tv_copy_mobile:
                // The mobile copy uses signMobile, passed through CryptoUtils.decryptAes, rather
                // than the displayed mobile field. When signMobile is empty nothing is copied and
                // no toast appears.
                if (!TextUtils.isEmpty(memberInfo.signMobile)) {
                    ClipboardUtils.copyToClipboard(this, CryptoUtils.decryptAes("", memberInfo.signMobile));
                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                }
                break;
            case R.id.tv_copy_wechat:
                ClipboardUtils.copyToClipboard(this, memberInfo.we_chat);
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                break;
            case R.id.tv_copy_qq:
                ClipboardUtils.copyToClipboard(this, memberInfo.QQ);
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                break;
            case R.id.tv_copy_invite_code:
                ClipboardUtils.copyToClipboard(this, memberInfo.invite_code);
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                break;
        }
    }

    private void showMemberInfo(TeamMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
        // The avatar falls back to the default member image both while loading and on error. The
        // role badge below has no fallback.
        Glide.with(this).load(memberInfo.img)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_member_def).error(R.mipmap.ic_member_def))
                .into(ivHead);
        Glide.with(this).load(memberInfo.role_img).into(ivRole);
        showContactInfo(memberInfo);
        tvRegisterTime.setText(String.format("注册时间：%s", memberInfo.register_time));
        tvLoginTime.setText(String.format("最近活跃：%s", memberInfo.last_login_time));
        // Counts are set as received, with no formatting or defaulting.
        tvTeamNumber.setText(memberInfo.total_member);
        tvThisMonthNew.setText(memberInfo.this_month_new_member);
        tvLastMonthNew.setText(memberInfo.last_month_new_member);
        mTvLastMonthShoppingCount.setText(memberInfo.last_month_shopping_count);
        mTvThisMonthShoppingCount.setText(memberInfo.this_month_shopping_count);
        mTvTextDirectMemberCount.setText(memberInfo.direct_member);
        mTvTextIndirectMemberCount.setText(memberInfo.indirect_member);
    }

    private void showContactInfo(TeamMemberInfo memberInfo) {
        // Every row is hidden first, so each call starts from a blank state and only the rows with
        // data are re-shown below.
        llNickname.setVisibility(View.GONE);
        llInviteCode.setVisibility(View.GONE);
        llMobile.setVisibility(View.GONE);
        llQQ.setVisibility(View.GONE);
        llWechat.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(memberInfo.nick_name)) {
            llNickname.setVisibility(View.VISIBLE);
            tvNickname.setText(memberInfo.nick_name);
        } else {
            llNickname.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(memberInfo.mobile)) {
            llMobile.setVisibility(View.VISIBLE);
            tvMobile.setText(String.format("手机号：%s", memberInfo.mobile));
            // Styling rule: the first visible row in the order nickname, mobile, QQ, WeChat is
            // 16sp in _333333, and later rows are 13sp in _666666. For example, with no nickname
            // but a mobile, the mobile is 16sp and a QQ row becomes 13sp.
            if (llNickname.getVisibility() == View.VISIBLE) {
                tvMobile.setTextSize(13);
                tvMobile.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._666666));
            } else {
                tvMobile.setTextSize(16);
                tvMobile.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._333333));
            }
            // The mobile copy button shows only when the mobile is non-empty and
            // MainApplication.incomeTeamLimit equals 1.
            if (MainApplication.incomeTeamLimit==1){
                tvCopyMobile.setVisibility(View.VISIBLE);
            }else {
                tvCopyMobile.setVisibility(View.GONE);
            }
        } else {
            // With no mobile the copy button is hidden, and the mobile row stays hidden from the
            // reset above.
            tvCopyMobile.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(memberInfo.QQ)) {
            llQQ.setVisibility(View.VISIBLE);
            tvQQ.setText(String.format("QQ：%s", memberInfo.QQ));
            // A QQ row appears only if QQ is non-empty. It already starts hidden, so no else
            // branch is needed.
            if (llNickname.getVisibility() == View.VISIBLE || llMobile.getVisibility() == View.VISIBLE) {
                tvQQ.setTextSize(13);
                tvQQ.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._666666));
            } else {
                tvQQ.setTextSize(16);
                tvQQ.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._333333));
            }
        }
        if (!TextUtils.isEmpty(memberInfo.we_chat)) {
            llWechat.setVisibility(View.VISIBLE);
            tvWechat.setText(String.format("微信号：%s", memberInfo.we_chat));
            // The WeChat row checks all three earlier rows, because it is last in the order and is
            // the lead row only when none of them is visible.
            if (llNickname.getVisibility() == View.VISIBLE || llMobile.getVisibility() == View.VISIBLE || llQQ.getVisibility() == View.VISIBLE) {
                tvWechat.setTextSize(13);
                tvWechat.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._666666));
            } else {
                tvWechat.setTextSize(16);
                tvWechat.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._333333));
            }
        }
        // The invite code row is always shown, even when invite_code is empty, in which case only
        // the "邀请码：" prefix remains.
        llInviteCode.setVisibility(View.VISIBLE);
        tvInviteCode.setText(String.format("邀请码：%s", memberInfo.invite_code));
        // Unlike the other rows, the invite code's style depends only on the nickname row. For
        // example, with no nickname but a mobile, both the mobile and the invite code get 16sp in
        // _333333.
        if (llNickname.getVisibility() == View.VISIBLE) {
            tvInviteCode.setTextSize(13);
            tvInviteCode.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._666666));
        } else {
            tvInviteCode.setTextSize(16);
            tvInviteCode.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._333333));
        }

    }
}
