/*
 * Attaches the dialog's title, content, confirm, divider and cancel fields to views under a given
 * root, and sends clicks on the confirm and cancel views to the dialog's onViewClicked. Missing
 * ids or wrong view types fail during binding. unbind clears the fields, removes both listeners
 * and refuses to run twice.
 */
package com.app.bfb.register_login.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class CheckAgreePrivacyDialog_ViewBinding implements Unbinder {
  private CheckAgreePrivacyDialog target;

  private View confirmView;
  private View cancelView;

  @UiThread
  public CheckAgreePrivacyDialog_ViewBinding(CheckAgreePrivacyDialog target) {
    // Without a root, lookups start at the window's decor view, which exists only after the dialog
    // has a window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckAgreePrivacyDialog_ViewBinding(final CheckAgreePrivacyDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // One lookup serves both the field and the click listener, so they always share a view.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The divider stays a plain View because only its visibility is changed.
    target.verticalDivision = Utils.findRequiredView(source, R.id.verticalDivision, "field 'verticalDivision'");
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Confirm and cancel share one handler, which tells them apart by view id.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckAgreePrivacyDialog target = this.target;
    // A null target means bindings were already cleared, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvConfirm = null;
    target.verticalDivision = null;
    target.tv_cancel = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
