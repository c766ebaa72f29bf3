/*
 * Wires one SubTeamListActivity2 row holder to its item view. It fills sixteen holder fields by id
 * and routes six clickable views (four copy buttons, the invite-code copy button and the row root)
 * to the holder's onViewClicked through debouncing listeners. The constructor must run before the
 * holder reads any field. unbind() may be called only once, after which the holder no longer
 * references the views or listeners.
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
 * Implements Unbinder; the owner calls unbind() when the row's views are no longer needed.
 */
public class SubTeamListActivity2$SubTeamAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value means the bindings are already cleared.
   */
  private SubTeamListActivity2.SubTeamAdapter.ViewHolder target;

  /**
   * These view fields exist only so unbind() can detach the listeners.
   */
  private View viewTvCopyNickname;

  private View viewTvCopyMobile;

  private View viewTvCopyQq;

  private View viewTvCopyWechat;

  private View viewTvCopyInviteCode;

  private View viewRoot;

  /**
   * Each lookup is required: a row layout lacking any of these ids throws an IllegalStateException
   * naming the field, here at binding time.
   */
  @UiThread
  public SubTeamListActivity2$SubTeamAdapter$ViewHolder_ViewBinding(final SubTeamListActivity2.SubTeamAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    // ivValid and tvValidTxt are bound as plain fields with no click handling.
    target.ivValid = Utils.findRequiredViewAsType(source, R.id.iv_valid, "field 'ivValid'", ImageView.class);
    target.tvValidTxt = Utils.findRequiredViewAsType(source, R.id.tv_valid_txt, "field 'tvValidTxt'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    // Found once with findRequiredView, then checked with castView as a TextView. The same View
    // instance is stored so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.tv_copy_nickname, "field 'tvCopyNickname' and method 'onViewClicked'");
    target.tvCopyNickname = Utils.castView(view, R.id.tv_copy_nickname, "field 'tvCopyNickname'", TextView.class);
    viewTvCopyNickname = view;
    // Every clickable view shares onViewClicked, and the clicked view is passed in so the handler
    // can branch on it. DebouncingOnClickListener drops repeat taps until the main looper
    // re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivRole = Utils.findRequiredViewAsType(source, R.id.iv_role, "field 'ivRole'", ImageView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_mobile, "field 'tvCopyMobile' and method 'onViewClicked'");
    target.tvCopyMobile = Utils.castView(view, R.id.tv_copy_mobile, "field 'tvCopyMobile'", TextView.class);
    viewTvCopyMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQQ'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_qq, "field 'tvCopyQQ' and method 'onViewClicked'");
    target.tvCopyQQ = Utils.castView(view, R.id.tv_copy_qq, "field 'tvCopyQQ'", TextView.class);
    viewTvCopyQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_wechat, "field 'tvCopyWechat' and method 'onViewClicked'");
    target.tvCopyWechat = Utils.castView(view, R.id.tv_copy_wechat, "field 'tvCopyWechat'", TextView.class);
    viewTvCopyWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.tvRegisterTime = Utils.findRequiredViewAsType(source, R.id.tv_register_time, "field 'tvRegisterTime'", TextView.class);
    target.tvLoginTime = Utils.findRequiredViewAsType(source, R.id.tv_login_time, "field 'tvLoginTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_invite_code, "field 'tvCopyInviteCode' and method 'onViewClicked'");
    target.tvCopyInviteCode = Utils.castView(view, R.id.tv_copy_invite_code, "field 'tvCopyInviteCode'", TextView.class);
    viewTvCopyInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The row root has a listener but no holder field, so a tap anywhere in the row that no copy
    // button consumes reaches onViewClicked with the root view.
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
   * A second call finds target already null and throws instead of nulling fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubTeamListActivity2.SubTeamAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every holder field so the holder keeps no references to recycled or discarded views.
    target.ivHead = null;
    target.ivValid = null;
    target.tvValidTxt = null;
    target.tvNickname = null;
    target.tvCopyNickname = null;
    target.ivRole = null;
    target.tvMobile = null;
    target.tvCopyMobile = null;
    target.tvQQ = null;
    target.tvCopyQQ = null;
    target.tvWechat = null;
    target.tvCopyWechat = null;
    target.tvInviteCode = null;
    target.tvRegisterTime = null;
    target.tvLoginTime = null;
    target.tvCopyInviteCode = null;

    // Removes each listener before dropping the view reference, so the views no longer hold
    // listeners that capture target.
    viewTvCopyNickname.setOnClickListener(null);
    viewTvCopyNickname = null;
    viewTvCopyMobile.setOnClickListener(null);
    viewTvCopyMobile = null;
    viewTvCopyQq.setOnClickListener(null);
    viewTvCopyQq = null;
    viewTvCopyWechat.setOnClickListener(null);
    viewTvCopyWechat = null;
    viewTvCopyInviteCode.setOnClickListener(null);
    viewTvCopyInviteCode = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
