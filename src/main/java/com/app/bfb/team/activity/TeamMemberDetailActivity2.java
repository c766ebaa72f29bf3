/*
 * Shows one team member's profile, team counts, order counts and income figures fetched from the
 * server, and lets the user copy single values to the clipboard. start() puts an id and a type
 * string into the Intent, and onCreate reads them back before it sends the id as the "uid" request
 * parameter. Both the success and failure callbacks end in showMemberInfo, which stores the member
 * in memberInfo and fills every section, with contact details handled by showBasicInfo and the two
 * referrers by showRecommendInfo. onViewClicked later reads that same memberInfo to choose what to
 * copy. showMemberInfo makes phone copy buttons visible only when the type is "1" and
 * MainApplication.totalTeamLimit is 1.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.team.entities.TeamMemberInfo;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Map;
import java.util.TreeMap;

import unnamed.CryptoUtils;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.BigDecimalUtils;
import unnamed.ClipboardUtils;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class TeamMemberDetailActivity2 extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate injects the fields below, so they stay null until
     * setContentView and bind have run.
     */
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_role)
    ImageView ivRole;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_copy_nickname)
    TextView tvCopyNickname;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_copy_mobile)
    TextView tvCopyMobile;
    @BindView(R.id.tv_qq)
    TextView tvQQ;
    @BindView(R.id.tv_copy_qq)
    TextView tvCopyQQ;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_copy_wechat)
    TextView tvCopyWechat;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.tv_copy_invite_code)
    TextView tvCopyInviteCode;
    @BindView(R.id.tv_register_time)
    TextView tvRegisterTime;
    @BindView(R.id.tv_login_time)
    TextView tvLoginTime;
    @BindView(R.id.tv_count_sum)
    TextView tvCountSum;
    @BindView(R.id.tv_count_service)
    TextView tvCountService;
    @BindView(R.id.tv_count_vip)
    TextView tvCountVip;
    @BindView(R.id.tv_count_user)
    TextView tvCountUser;
    @BindView(R.id.tv_self_count_today)
    TextView tvShoppingToday;
    @BindView(R.id.tv_self_count_yesterday)
    TextView tvShoppingYesterday;
    @BindView(R.id.tv_self_count_month)
    TextView tvShoppingThisMonth;
    @BindView(R.id.tv_self_count_last_month)
    TextView tvShoppingLastMonth;
    @BindView(R.id.tv_self_income_today)
    TextView tvSelfEstimateToday;
    @BindView(R.id.tv_self_income_yesterday)
    TextView tvSelfEstimateYesterday;
    @BindView(R.id.tv_self_income_month)
    TextView tvSelfEstimateThisMonth;
    @BindView(R.id.tv_self_income_last_month)
    TextView tvSelfEstimateLastMonth;
    @BindView(R.id.tv_estimate_income_today)
    TextView tvEstimateToday;
    @BindView(R.id.tv_estimate_income_yesterday)
    TextView tvEstimateYesterday;
    @BindView(R.id.tv_estimate_income_month)
    TextView tvEstimateThisMonth;
    @BindView(R.id.tv_estimate_income_last_month)
    TextView tvEstimateLastMonth;

    /**
     * Holds both referrer rows. readExtras shows or hides it, but showRecommendInfo fills its
     * children either way.
     */
    @BindView(R.id.cl_recommend_container)
    ConstraintLayout cl_recommend_container;
    @BindView(R.id.iv_head_recommend)
    ImageView ivHeadRecommend;
    @BindView(R.id.tv_nickname_recommend)
    TextView tvNicknameRecommend;
    @BindView(R.id.tv_mobile_recommend)
    TextView tvMobileRecommend;
    @BindView(R.id.tv_copy_mobile_recommend)
    TextView tvCopyMobileRecommend;
    @BindView(R.id.iv_head_superior_recommend)
    ImageView ivHeadSuperiorRecommend;
    @BindView(R.id.tv_nickname_superior_recommend)
    TextView tvNicknameSuperiorRecommend;
    @BindView(R.id.tv_mobile_superior_recommend)
    TextView tvMobileSuperiorRecommend;
    @BindView(R.id.tv_copy_mobile_superior_recommend)
    TextView tvCopyMobileSuperiorRecommend;

    private TeamMemberInfo memberInfo;
    /**
     * Comes from the "id" extra and is sent as the "uid" request parameter.
     */
    private String memberId;
    /**
     * readExtras overwrites this initial value with getStringExtra, which gives null when the
     * extra is absent. Every check calls TextUtils.isEmpty before equals("1"), so null and "" both
     * keep the phone copy buttons hidden.
     */
    private String memberType = "";

    /**
     * The "id" and "type" keys must match the ones readExtras reads back. The type decides whether
     * phone copy buttons can appear.
     */
    public static void start(Context context, String id, String type) {
        Intent intent = new Intent(context, TeamMemberDetailActivity2.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_detail2);
        // Binding must follow setContentView because ButterKnife looks the views up in the
        // inflated layout. readExtras touches cl_recommend_container, so it has to run after this
        // call.
        ButterKnife.bind(this);

        StatusBarUtils.findStatusBarView(getWindow().getDecorView());

        // Must run before requestMemberInfo, which puts memberId into the request.
        readExtras();

        requestMemberInfo();
    }

    /**
     * Copies the launch extras into fields. It also applies the referrer switch: a value of
     * exactly 1 shows the referrer container, and any other value hides it.
     */
    private void readExtras() {
        Intent intent = getIntent();
        memberId = intent.getStringExtra("id");
        memberType = intent.getStringExtra("type");

        //是否展示上级推荐信息
        if (MainApplication.teamReferenceSwitch == 1) {
            cl_recommend_container.setVisibility(View.VISIBLE);
        } else {
            cl_recommend_container.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the progress indicator and asks ApiManager for the member. The TreeMap keeps the
     * parameters in key order, and here it holds only "uid".
     */
    private void requestMemberInfo() {
        progressHud.show();

        Map<String, String> params = new TreeMap<>();
        params.put("uid", memberId);
        // Both callbacks dismiss the indicator first, so it never stays up whichever way the
        // request ends.
        ApiManager.getInstance().getTeamMemberInfo(params, new ApiCallback<BasicResult<TeamMemberInfo>>() {
            @Override
            public void onSuccess(BasicResult<TeamMemberInfo> result) {
                progressHud.dismiss();

                // Only meta.code 200 shows the returned results. Any other code toasts meta.msg
                // and renders a fresh TeamMemberInfo, so every view still gets its empty-state
                // text. showMemberInfo reads the nested leader, users, order and income objects
                // without null checks, so whatever reaches it must have them set.
                if (result.meta.code == 200) {
                    showMemberInfo(result.results);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                    showMemberInfo(new TeamMemberInfo());
                }
            }

            @Override
            public void onFailure(String error) {
                progressHud.dismiss();
                ToastHelper.showToast(error);

                // A transport failure takes the same fallback as a non-200 code: the error text is
                // toasted, then an empty TeamMemberInfo is rendered.
                showMemberInfo(new TeamMemberInfo());
            }
        });
    }

    /**
     * Only the eight ids listed above reach this method. Every copy case reads memberInfo, so
     * these buttons depend on showMemberInfo having run. Each successful copy shows the same
     * copy_success toast.
     */
    @OnClick({R.id.back_btn, R.id.tv_copy_nickname, R.id.tv_copy_mobile,
            R.id.tv_copy_qq, R.id.tv_copy_wechat, R.id.tv_copy_invite_code,
            R.id.tv_copy_mobile_recommend, R.id.tv_copy_mobile_superior_recommend})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.back_btn: {
                finish();
            }
            break;

            case R.id.tv_copy_nickname: {
                // Copies the full nickname, not the version cut to 12 characters for display.
                ClipboardUtils.copyToClipboard(this, memberInfo.nick_name);
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
            }
            break;

            case R.id.tv_copy_mobile: {
                // The on-screen number comes from mobile, but the copied value is signMobile
                // passed through CryptoUtils.decryptAes. An empty signMobile copies nothing and
                // shows no toast.
                if (!TextUtils.isEmpty(memberInfo.signMobile)) {
                    ClipboardUtils.copyToClipboard(this, CryptoUtils.decryptAes("", memberInfo.signMobile));
                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
                }
            }
            break;


            case R.id.tv_copy_mobile_recommend: {
                // Copies the decrypted signRecommendMobile rather than the displayed
                // recommendMobile. There is no emptiness check here, so the visibility rules in
                // showRecommendInfo are what decide when this can be tapped.
                ClipboardUtils.copyToClipboard(this, CryptoUtils.decryptAes("", memberInfo.leader.signRecommendMobile));
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
            }
            break;


            case R.id.tv_copy_mobile_superior_recommend: {
                // Mirrors the first-level referrer case, using signSuperiorMobile.
                ClipboardUtils.copyToClipboard(this, CryptoUtils.decryptAes("", memberInfo.leader.signSuperiorMobile));
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
            }
            break;

            case R.id.tv_copy_qq: {
                // Copies the full QQ value even when the display was cut at 14 characters; the
                // same holds for we_chat below.
                ClipboardUtils.copyToClipboard(this, memberInfo.QQ);
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
            }
            break;

            case R.id.tv_copy_wechat: {
                ClipboardUtils.copyToClipboard(this, memberInfo.we_chat);
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
            }
            break;

            case R.id.tv_copy_invite_code: {
                // The invite code is never shortened, so the copied text matches what is shown
                // after the label.
                ClipboardUtils.copyToClipboard(this, memberInfo.invite_code);
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.copy_success));
            }
            break;

            // No other id is bound to this handler, so this branch is never taken.
            default:
                break;
        }
    }

    /**
     * Assigns memberInfo before any view is filled, so the click handlers always read the object
     * that produced the screen. It fills the avatar, contact details, times, referrers and team
     * counts, then twelve styled amounts in three groups of four: today, yesterday, this month and
     * last month.
     */
    private void showMemberInfo(TeamMemberInfo teamMemberInfo) {
        memberInfo = teamMemberInfo;

        // The placeholder covers loading, and the error image covers a failed or empty img. Unlike
        // the referrer avatars, this one is not circle-cropped.
        Glide.with(this).load(teamMemberInfo.img)
                .apply(
                        new RequestOptions()
                                .placeholder(R.mipmap.ic_member_def)
                                .error(R.mipmap.ic_member_def)
                )
                .into(ivHead);

        showBasicInfo(teamMemberInfo);

        // The times are inserted through %s without any formatting, and a null value would print
        // as the text "null".
        tvRegisterTime.setText(String.format("注册时间：%s", teamMemberInfo.register_time));
        tvLoginTime.setText(String.format("最近活跃：%s", teamMemberInfo.last_login_time));

        showRecommendInfo(teamMemberInfo);

        // Team counts are set as they arrive, with no label and no formatting.
        tvCountSum.setText(memberInfo.users.totalCnt);
        tvCountService.setText(memberInfo.users.serviceCnt);
        tvCountVip.setText(memberInfo.users.vipCnt);
        tvCountUser.setText(memberInfo.users.ordinaryCnt);

        // In SpanUtils, setFontSize and setForegroundColor style the span appended just before
        // them. Here that is the "¥" sign, which becomes 12sp in color _666666, while the amount
        // after it keeps the TextView's own size and color.
        SpanUtils.with(tvSelfEstimateToday)
                .append("¥")
                .setFontSize(12, true)
                .setForegroundColor(ResourcesCompat.getColor(getResources(), R.color._666666, null))
                .append(BigDecimalUtils.stripTrailingZeros(memberInfo.selfExpectIncome.todayAmount))
                .create();

        SpanUtils.with(tvSelfEstimateYesterday)
                .append("¥")
                .setFontSize(12, true)
                .setForegroundColor(ResourcesCompat.getColor(getResources(), R.color._666666, null))
                .append(BigDecimalUtils.stripTrailingZeros(memberInfo.selfExpectIncome.yesterdayAmount))
                .create();

        SpanUtils.with(tvSelfEstimateThisMonth)
                .append("¥")
                .setFontSize(12, true)
                .setForegroundColor(ResourcesCompat.getColor(getResources(), R.color._666666, null))
                .append(BigDecimalUtils.stripTrailingZeros(memberInfo.selfExpectIncome.currentMonthAmount))
                .create();

        SpanUtils.with(tvSelfEstimateLastMonth)
                .append("¥")
                .setFontSize(12, true)
                .setForegroundColor(ResourcesCompat.getColor(getResources(), R.color._666666, null))
                .append(BigDecimalUtils.stripTrailingZeros(memberInfo.selfExpectIncome.lastMonthAmount))
                .create();

        // Order counts reverse the layout: the number comes first and keeps the default style, and
        // the "单" suffix that follows gets the small 12sp _666666 style.
        SpanUtils.with(tvShoppingToday)
                .append(BigDecimalUtils.stripTrailingZeros(memberInfo.order.todayOrderCnt))
                .append("单")
                .setFontSize(12, true)
                .setForegroundColor(ResourcesCompat.getColor(getResources(), R.color._666666, null))
                .create();

        SpanUtils.with(tvShoppingYesterday)
                .append(BigDecimalUtils.stripTrailingZeros(memberInfo.order.yesterdayOrderCnt))
                .append("单")
                .setFontSize(12, true)
                .setForegroundColor(ResourcesCompat.getColor(getResources(), R.color._666666, null))
                .create();

        SpanUtils.with(tvShoppingThisMonth)
                .append(BigDecimalUtils.stripTrailingZeros(memberInfo.order.currentMonthOrderCnt))
                .append("单")
                .setFontSize(12, true)
                .setForegroundColor(ResourcesCompat.getColor(getResources(), R.color._666666, null))
                .create();

        SpanUtils.with(tvShoppingLastMonth)
                .append(BigDecimalUtils.stripTrailingZeros(memberInfo.order.lastMonthOrderCnt))
                .append("单")
                .setFontSize(12, true)
                .setForegroundColor(ResourcesCompat.getColor(getResources(), R.color._666666, null))
                .create();

        // The team income row uses expectIncome with the same currency-sign styling as the self
        // income row above.
        SpanUtils.with(tvEstimateToday)
                .append("¥")
                .setFontSize(12, true)
                .setForegroundColor(ResourcesCompat.getColor(getResources(), R.color._666666, null))
                .append(BigDecimalUtils.stripTrailingZeros(memberInfo.expectIncome.todayAmount))
                .create();

        SpanUtils.with(tvEstimateYesterday)
                .append("¥")
                .setFontSize(12, true)
                .setForegroundColor(ResourcesCompat.getColor(getResources(), R.color._666666, null))
                .append(BigDecimalUtils.stripTrailingZeros(memberInfo.expectIncome.yesterdayAmount))
                .create();

        SpanUtils.with(tvEstimateThisMonth)
                .append("¥")
                .setFontSize(12, true)
                .setForegroundColor(ResourcesCompat.getColor(getResources(), R.color._666666, null))
                .append(BigDecimalUtils.stripTrailingZeros(memberInfo.expectIncome.currentMonthAmount))
                .create();

        SpanUtils.with(tvEstimateLastMonth)
                .append("¥")
                .setFontSize(12, true)
                .setForegroundColor(ResourcesCompat.getColor(getResources(), R.color._666666, null))
                .append(BigDecimalUtils.stripTrailingZeros(memberInfo.expectIncome.lastMonthAmount))
                .create();
    }

    /**
     * Every field follows the same pattern. A non-empty value is shown in _333333 and its copy
     * button appears. An empty or null value shows its label followed by "未填写" in _999999 and
     * hides the copy button. The mobile field adds further conditions before its copy button
     * appears.
     */
    private void showBasicInfo(TeamMemberInfo info) {
        if (!TextUtils.isEmpty(info.nick_name)) {
            String nickName = info.nick_name;

            // Keeps the first 12 UTF-16 chars and adds an ellipsis: a 15-char nickname shows as 12
            // chars plus "…", 13 in all. A nickname of exactly 12 chars is shown as is.
            if (nickName.length() > 12) {
                nickName = nickName.substring(0, 12) + "…";
            }

            tvNickname.setText(nickName);
            tvNickname.setTextColor(getResources().getColor(R.color._333333));
            tvCopyNickname.setVisibility(View.VISIBLE);
        } else {
            tvNickname.setText("昵称：未填写");
            tvNickname.setTextColor(getResources().getColor(R.color._999999));
            tvCopyNickname.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.mobile)) {
            String mobileStr = String.format("手机号：%s", info.mobile);
            tvMobile.setText(mobileStr);
            tvMobile.setTextColor(getResources().getColor(R.color._333333));

            // The mobile copy button needs four things: a non-empty mobile, memberType "1",
            // totalTeamLimit 1 and a non-empty signMobile. If any of them fails, the button stays
            // hidden while the number is still shown.
            if (!TextUtils.isEmpty(memberType) && memberType.equals("1")) {
                //0-不显示复制按钮，1-显示复制按钮
                if (MainApplication.totalTeamLimit == 1) {
                    if (TextUtils.isEmpty(info.signMobile)) {
                        tvCopyMobile.setVisibility(View.GONE);
                    } else {
                        tvCopyMobile.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvCopyMobile.setVisibility(View.GONE);
                }
            } else {
                tvCopyMobile.setVisibility(View.GONE);
            }
        } else {
            tvMobile.setText("手机号：未填写");
            tvMobile.setTextColor(getResources().getColor(R.color._999999));
            tvCopyMobile.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.QQ)) {
            String qq = info.QQ;

            // The cut-off here is 14 rather than 12, and the "QQ：" label is added after
            // truncation. A 20-char value shows as 14 chars plus "…".
            if (qq.length() > 14) {
                qq = qq.substring(0, 14) + "…";
            }
            String qqStr = String.format("QQ：%s", qq);
            tvQQ.setText(qqStr);
            tvQQ.setTextColor(getResources().getColor(R.color._333333));
            tvCopyQQ.setVisibility(View.VISIBLE);
        } else {
            tvQQ.setText("QQ：未填写");
            tvQQ.setTextColor(getResources().getColor(R.color._999999));
            tvCopyQQ.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.we_chat)) {
            String wechat = info.we_chat;

            if (wechat.length() > 14) {
                // Uses the same 14-char limit as the QQ field, and the label is likewise added
                // after truncation.
                wechat = wechat.substring(0, 14) + "…";
            }
            String wechatStr = String.format("微信号：%s", wechat);
            tvWechat.setText(wechatStr);
            tvWechat.setTextColor(getResources().getColor(R.color._333333));
            tvCopyWechat.setVisibility(View.VISIBLE);
        } else {
            tvWechat.setText("微信号：未填写");
            tvWechat.setTextColor(getResources().getColor(R.color._999999));
            tvCopyWechat.setVisibility(View.GONE);
        }

        // The invite code is shown whole, with no length limit.
        if (!TextUtils.isEmpty(info.invite_code)) {
            String inviteCodeStr = String.format("邀请码：%s", info.invite_code);
            tvInviteCode.setText(inviteCodeStr);
            tvInviteCode.setTextColor(getResources().getColor(R.color._333333));
            tvCopyInviteCode.setVisibility(View.VISIBLE);
        } else {
            tvInviteCode.setText("邀请码：未填写");
            tvInviteCode.setTextColor(getResources().getColor(R.color._999999));
            tvCopyInviteCode.setVisibility(View.GONE);
        }
    }

    /**
     * Fills two parallel referrer blocks from info.leader: the first-level recommend* fields and
     * the second-level superior* fields. Both avatars are circle-cropped. Nicknames have no copy
     * button, and filled-in mobiles are shown without the "手机号：" prefix that the empty placeholder
     * carries.
     */
    private void showRecommendInfo(TeamMemberInfo info) {
        //一级好推荐者
        Glide.with(this).load(info.leader.recommendImg)
                .apply(
                        new RequestOptions()
                                .placeholder(R.mipmap.ic_member_def)
                                .error(R.mipmap.ic_member_def)
                                .circleCrop()
                )
                .into(ivHeadRecommend);

        if (!TextUtils.isEmpty(info.leader.recommendNickname)) {
            tvNicknameRecommend.setText(info.leader.recommendNickname);
            tvNicknameRecommend.setTextColor(getResources().getColor(R.color._333333));
        } else {
            tvNicknameRecommend.setText("昵称：未填写");
            tvNicknameRecommend.setTextColor(getResources().getColor(R.color._999999));
        }

        // A displayed number appears only when recommendMobile is non-empty. The copy button
        // additionally needs memberType "1" and totalTeamLimit 1.
        if (!TextUtils.isEmpty(info.leader.recommendMobile)) {
            String mobileStr = info.leader.recommendMobile;
            tvMobileRecommend.setText(mobileStr);
            tvMobileRecommend.setTextColor(getResources().getColor(R.color._333333));

            if (!TextUtils.isEmpty(memberType) && memberType.equals("1")) {
                //0-不显示复制按钮，1-显示复制按钮
                if (MainApplication.totalTeamLimit == 1) {
                    // 手机号被隐藏且无签名手机号时不显示复制按钮
                    if (mobileStr.contains("*") && TextUtils.isEmpty(info.leader.signRecommendMobile)) {
                        tvCopyMobileRecommend.setVisibility(View.GONE);
                    } else {
                        tvCopyMobileRecommend.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvCopyMobileRecommend.setVisibility(View.GONE);
                }
            } else {
                tvCopyMobileRecommend.setVisibility(View.GONE);
            }
        } else {
            tvMobileRecommend.setText("手机号：未填写");
            tvMobileRecommend.setTextColor(getResources().getColor(R.color._999999));
            tvCopyMobileRecommend.setVisibility(View.GONE);
        }

        //二级好推荐者
        Glide.with(this).load(info.leader.superiorImg)
                .apply(
                        new RequestOptions()
                                .placeholder(R.mipmap.ic_member_def)
                                .error(R.mipmap.ic_member_def)
                                .circleCrop()
                )
                .into(ivHeadSuperiorRecommend);

        if (!TextUtils.isEmpty(info.leader.superiorNickname)) {
            tvNicknameSuperiorRecommend.setText(info.leader.superiorNickname);
            tvNicknameSuperiorRecommend.setTextColor(getResources().getColor(R.color._333333));
        } else {
            tvNicknameSuperiorRecommend.setText("昵称：未填写");
            tvNicknameSuperiorRecommend.setTextColor(getResources().getColor(R.color._999999));
        }

        if (!TextUtils.isEmpty(info.leader.superiorMobile)) {
            String mobileStr = info.leader.superiorMobile;
            tvMobileSuperiorRecommend.setText(mobileStr);
            tvMobileSuperiorRecommend.setTextColor(getResources().getColor(R.color._333333));

            if (!TextUtils.isEmpty(memberType) && memberType.equals("1")) {
                //0-不显示复制按钮，1-显示复制按钮
                if (MainApplication.totalTeamLimit == 1) {
                    // 手机号被隐藏且无签名手机号时不显示复制按钮
                    if (mobileStr.contains("*") && TextUtils.isEmpty(info.leader.signSuperiorMobile)) {
                        tvCopyMobileSuperiorRecommend.setVisibility(View.GONE);
                    } else {
                        tvCopyMobileSuperiorRecommend.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvCopyMobileSuperiorRecommend.setVisibility(View.GONE);
                }
            } else {
                tvCopyMobileSuperiorRecommend.setVisibility(View.GONE);
            }
        } else {
            // An empty superiorMobile shows the prefixed placeholder and hides the copy button
            // whatever memberType and totalTeamLimit are.
            tvMobileSuperiorRecommend.setText("手机号：未填写");
            tvMobileSuperiorRecommend.setTextColor(getResources().getColor(R.color._999999));
            tvCopyMobileSuperiorRecommend.setVisibility(View.GONE);
        }
    }
}
