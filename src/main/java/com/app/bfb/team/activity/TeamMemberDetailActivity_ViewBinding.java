/*
 * Binds the views of a member-detail screen to fields of TeamMemberDetailActivity and routes six
 * clickable views to its onViewClicked, under the same Butter Knife Unbinder contract as the other
 * detail binding. The constructor looks each view up inside a source view and assigns the
 * activity's fields. It keeps each clickable view in a private field so unbind can detach its
 * listener. Only the mobile copy button is both a field and a click target; the back, nickname,
 * invite-code, QQ and WeChat buttons are bound for their clicks alone.
 */
package com.app.bfb.team.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class TeamMemberDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the start of unbind relies on this to refuse a second call.
   */
  private TeamMemberDetailActivity target;

  /**
   * Clickable views are kept only for unbind; five of them have no matching activity field.
   */
  private View viewCopyMobile;

  private View viewBack;

  private View viewCopyNickname;

  private View viewCopyInviteCode;

  private View viewCopyQq;

  private View viewCopyWechat;

  @UiThread
  public TeamMemberDetailActivity_ViewBinding(TeamMemberDetailActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before this
    // runs or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamMemberDetailActivity_ViewBinding(final TeamMemberDetailActivity target,
                                              View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivRole = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'ivRole'", ImageView.class);
    // The ll* containers are bound as plain View with no type check, so a view of any type with
    // these ids satisfies the lookup.
    target.llNickname = Utils.findRequiredView(source, R.id.ll_nickname, "field 'llNickname'");
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.llMobile = Utils.findRequiredView(source, R.id.ll_mobile, "field 'llMobile'");
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    // Fetched once untyped, then cast to TextView for the field, with the same instance kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.tv_copy_mobile, "field 'tvCopyMobile' and method 'onViewClicked'");
    target.tvCopyMobile = Utils.castView(view, R.id.tv_copy_mobile, "field 'tvCopyMobile'", TextView.class);
    viewCopyMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here forwards to the one onViewClicked with the clicked view, which must
        // branch on its id.
        target.onViewClicked(v);
      }
    });
    target.llInviteCode = Utils.findRequiredView(source, R.id.ll_invite_code, "field 'llInviteCode'");
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.llQQ = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQQ'");
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQQ'", TextView.class);
    target.llWechat = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat'");
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tvRegisterTime'", TextView.class);
    target.tvLoginTime = Utils.findRequiredViewAsType(source, R.id.tv_login_time, "field 'tvLoginTime'", TextView.class);
    target.tvTeamNumber = Utils.findRequiredViewAsType(source, R.id.tv_team_number, "field 'tvTeamNumber'", TextView.class);
    target.tvThisMonthNew = Utils.findRequiredViewAsType(source, R.id.tv_this_month_new, "field 'tvThisMonthNew'", TextView.class);
    target.tvLastMonthNew = Utils.findRequiredViewAsType(source, R.id.tv_last_month_new, "field 'tvLastMonthNew'", TextView.class);
    target.mTvThisMonthShoppingCount = Utils.findRequiredViewAsType(source, R.id.tv_this_month_shopping_count, "field 'mTvThisMonthShoppingCount'", TextView.class);
    target.mTvLastMonthShoppingCount = Utils.findRequiredViewAsType(source, R.id.tv_last_month_shopping_count, "field 'mTvLastMonthShoppingCount'", TextView.class);
    target.mTvTextDirectMember = Utils.findRequiredViewAsType(source, R.id.tv_text_direct_member, "field 'mTvTextDirectMember'", TextView.class);
    target.mTvTextIndirectMember = Utils.findRequiredViewAsType(source, R.id.tv_text_indirect_member, "field 'mTvTextIndirectMember'", TextView.class);
    target.mTvTextDirectMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_text_direct_member_count, "field 'mTvTextDirectMemberCount'", TextView.class);
    target.mTvTextIndirectMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_text_indirect_member_count, "field 'mTvTextIndirectMemberCount'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTextTeamNumber = Utils.findRequiredViewAsType(source, R.id.tv_text_team_number, "field 'tvTextTeamNumber'", TextView.class);
    // From here each lookup binds only a click target. Its description names just the method, so a
    // missing id is reported against onViewClicked.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_nickname, "method 'onViewClicked'");
    viewCopyNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_invite_code, "method 'onViewClicked'");
    viewCopyInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_qq, "method 'onViewClicked'");
    viewCopyQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_wechat, "method 'onViewClicked'");
    viewCopyWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Capturing target locally and then nulling the field makes a second unbind throw at the check
    // instead of clearing again.
    TeamMemberDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor assigned.
    target.ivHead = null;
    target.ivRole = null;
    target.llNickname = null;
    target.tvNickname = null;
    target.llMobile = null;
    target.tvMobile = null;
    target.tvCopyMobile = null;
    target.llInviteCode = null;
    target.tvInviteCode = null;
    target.llQQ = null;
    target.tvQQ = null;
    target.llWechat = null;
    target.tvWechat = null;
    target.tvRegisterTime = null;
    target.tvLoginTime = null;
    target.tvTeamNumber = null;
    target.tvThisMonthNew = null;
    target.tvLastMonthNew = null;
    target.mTvThisMonthShoppingCount = null;
    target.mTvLastMonthShoppingCount = null;
    target.mTvTextDirectMember = null;
    target.mTvTextIndirectMember = null;
    target.mTvTextDirectMemberCount = null;
    target.mTvTextIndirectMemberCount = null;
    target.tvTitle = null;
    target.tvTextTeamNumber = null;

    // Each stored view is non-null here, since the constructor assigns it or throws; its listener
    // is removed before the reference is dropped.
    viewCopyMobile.setOnClickListener(null);
    viewCopyMobile = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCopyNickname.setOnClickListener(null);
    viewCopyNickname = null;
    viewCopyInviteCode.setOnClickListener(null);
    viewCopyInviteCode = null;
    viewCopyQq.setOnClickListener(null);
    viewCopyQq = null;
    viewCopyWechat.setOnClickListener(null);
    viewCopyWechat = null;
  }
}
