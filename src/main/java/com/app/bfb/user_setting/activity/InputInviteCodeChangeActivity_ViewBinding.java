/*
 * Binds the InputInviteCodeChangeActivity views and routes clicks on the hint, confirm, root and
 * scan views to its onViewClicked; unbind undoes both. Every click listener is a
 * DebouncingOnClickListener, which drops further clicks that arrive right after one has been
 * handled. The clickable views are kept in their own fields so unbind can remove their listeners,
 * including the root and scan views, which have no field in the activity.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.ClearEditText;

public class InputInviteCodeChangeActivity_ViewBinding implements Unbinder {
  private InputInviteCodeChangeActivity target;

  /**
   * Kept only so that unbind can clear this view's listener.
   */
  private View viewTvHint;

  private View viewTvConfirm;

  private View viewClRoot;

  private View viewIvScan;

  @UiThread
  public InputInviteCodeChangeActivity_ViewBinding(InputInviteCodeChangeActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputInviteCodeChangeActivity_ViewBinding(final InputInviteCodeChangeActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_hint, "field 'tvHint' and method 'onViewClicked'");
    target.tvHint = Utils.castView(view, R.id.tv_hint, "field 'tvHint'", TextView.class);
    viewTvHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_inviteCode, "field 'tvInviteCode'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The root and scan views are looked up only for their clicks; no activity field receives
    // them.
    view = Utils.findRequiredView(source, R.id.cl_root, "method 'onViewClicked'");
    viewClRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
    viewIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputInviteCodeChangeActivity target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.tvInviteCode = null;
    target.etCode = null;
    target.tvConfirm = null;
    target.tvErrorMsg = null;
    target.recyclerView = null;

    // Clearing the listeners stops these views from calling into the activity after the bindings
    // are dropped.
    viewTvHint.setOnClickListener(null);
    viewTvHint = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewClRoot.setOnClickListener(null);
    viewClRoot = null;
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
  }
}
