/*
 * Connects the invite-code screen's views and click handling to the activity through Butter
 * Knife's Unbinder. The constructor fills five view fields from the layout and routes clicks on
 * five views (confirm, root, close, skip and scan) to the single onViewClicked method, passing the
 * clicked view. It keeps each clickable view so unbind can later detach its listener. unbind
 * clears the fields and listeners and may run only once.
 */
package com.app.bfb.register_login.activity;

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

public class InputInviteInfoActivity_ViewBinding implements Unbinder {
  private InputInviteInfoActivity target;

  /**
   * Each of these view fields exists only so unbind can remove that view's click listener.
   */
  private View tvConfirmView;

  private View clRootView;

  private View ivCloseView;

  private View tvSkipView;

  private View ivScanView;

  @UiThread
  public InputInviteInfoActivity_ViewBinding(InputInviteInfoActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputInviteInfoActivity_ViewBinding(final InputInviteInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // tv_confirm is both a field and a click source, so it is found as a plain View first and then
    // cast to TextView with castView.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // The debouncing listener ignores a repeat click that arrives before the first one is handled,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // cl_root gets no field, only a listener, so a tap on the root background also reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.cl_root, "method 'onViewClicked'");
    clRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onViewClicked'");
    tvSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
    ivScanView = view;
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
    InputInviteInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.etCode = null;
    target.tvErrorMsg = null;
    target.recyclerView = null;
    target.tvConfirm = null;

    // The anonymous listeners capture the activity, so they are removed to stop the views from
    // keeping it reachable.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    clRootView.setOnClickListener(null);
    clRootView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvSkipView.setOnClickListener(null);
    tvSkipView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
  }
}
