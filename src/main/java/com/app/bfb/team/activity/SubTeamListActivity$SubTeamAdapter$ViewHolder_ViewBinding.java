/*
 * Wires one SubTeamListActivity row holder to its item view. It fills the holder's fields by id
 * and routes six clickable views to the holder's onViewClicked. The constructor must run before
 * any field is used, and unbind() undoes it once. Each listener is a ButterKnife
 * DebouncingOnClickListener, whose shared flag ignores further clicks on any debounced view until
 * the main looper runs its re-enable step. This guards against double taps triggering two copies
 * or two row actions.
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

/**
 * Implements Unbinder, so whoever keeps this object is responsible for calling unbind() once the
 * row's views are discarded.
 */
public class SubTeamListActivity$SubTeamAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind() and doubles as the already-cleared marker.
   */
  private SubTeamListActivity.SubTeamAdapter.ViewHolder target;

  /**
   * Each of these six views is kept only so unbind() can remove the click listener attached to it.
   */
  private View viewTvCopyMobile;

  private View viewTvCopyNickname;

  private View viewTvCopyWechat;

  private View viewTvCopyQq;

  private View viewTvCopyInviteCode;

  private View viewRoot;

  /**
   * source is one row's item view. Every lookup is required, so a layout missing any of these ids
   * fails here with an IllegalStateException naming the field, instead of causing a null
   * dereference later.
   */
  @UiThread
  public SubTeamListActivity$SubTeamAdapter$ViewHolder_ViewBinding(final SubTeamListActivity.SubTeamAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivRole = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'ivRole'", ImageView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQQ'", TextView.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tvRegisterTime'", TextView.class);
    target.tvLoginTime = Utils.findRequiredViewAsType(source, R.id.tv_login_time, "field 'tvLoginTime'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvThisMonthEstimateIncome = Utils.findRequiredViewAsType(source, R.id.tv_this_month_shopping_count, "field 'tvThisMonthEstimateIncome'", TextView.class);
    // A view that both fills a field and takes a click is looked up once, then type-checked with
    // castView. The same View object is stored for unbind().
    view = Utils.findRequiredView(source, R.id.tv_copy_mobile, "field 'tvCopyMobile' and method 'onViewClicked'");
    target.tvCopyMobile = Utils.castView(view, R.id.tv_copy_mobile, "field 'tvCopyMobile'", TextView.class);
    viewTvCopyMobile = view;
    // The click passes the view itself to onViewClicked, which is the handler's only way to tell
    // the six sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These rows are looked up without a type cast, so the layout may use any View subclass for
    // them.
    target.llMobile = Utils.findRequiredView(source, R.id.ll_mobile, "field 'llMobile'");
    target.llQQ = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQQ'");
    target.llWechat = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat'");
    target.llInviteCode = Utils.findRequiredView(source, R.id.ll_invite_code, "field 'llInviteCode'");
    view = Utils.findRequiredView(source, R.id.tv_copy_nickname, "field 'tv_copy_nickname' and method 'onViewClicked'");
    target.tv_copy_nickname = Utils.castView(view, R.id.tv_copy_nickname, "field 'tv_copy_nickname'", TextView.class);
    viewTvCopyNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_wechat, "field 'tv_copy_wechat' and method 'onViewClicked'");
    target.tv_copy_wechat = Utils.castView(view, R.id.tv_copy_wechat, "field 'tv_copy_wechat'", TextView.class);
    viewTvCopyWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_qq, "field 'tv_copy_qq' and method 'onViewClicked'");
    target.tv_copy_qq = Utils.castView(view, R.id.tv_copy_qq, "field 'tv_copy_qq'", TextView.class);
    viewTvCopyQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTextTeamNumber = Utils.findRequiredViewAsType(source, R.id.tv_text_team_number, "field 'tvTextTeamNumber'", TextView.class);
    target.llNickname = Utils.findRequiredView(source, R.id.ll_nickname, "field 'llNickname'");
    // The invite-code copy button and the whole row (root) get a listener but no holder field.
    // They are reachable only through the view handed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_copy_invite_code, "method 'onViewClicked'");
    viewTvCopyInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.root, "method 'onViewClicked'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run at most once. The first call clears target, so a second call throws "Bindings already
   * cleared."
   */
  @Override
  @CallSuper
  public void unbind() {
    SubTeamListActivity.SubTeamAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the holder's fields drops its references to the row's views.
    target.ivHead = null;
    target.ivRole = null;
    target.tvMobile = null;
    target.tvQQ = null;
    target.tvWechat = null;
    target.tvNickname = null;
    target.tvInviteCode = null;
    target.tvRegisterTime = null;
    target.tvLoginTime = null;
    target.tvTotal = null;
    target.tvThisMonthEstimateIncome = null;
    target.tvCopyMobile = null;
    target.llMobile = null;
    target.llQQ = null;
    target.llWechat = null;
    target.llInviteCode = null;
    target.tv_copy_nickname = null;
    target.tv_copy_wechat = null;
    target.tv_copy_qq = null;
    target.tvTextTeamNumber = null;
    target.llNickname = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    viewTvCopyMobile.setOnClickListener(null);
    viewTvCopyMobile = null;
    viewTvCopyNickname.setOnClickListener(null);
    viewTvCopyNickname = null;
    viewTvCopyWechat.setOnClickListener(null);
    viewTvCopyWechat = null;
    viewTvCopyQq.setOnClickListener(null);
    viewTvCopyQq = null;
    viewTvCopyInviteCode.setOnClickListener(null);
    viewTvCopyInviteCode = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
