/*
 * Connects BindPhoneActivity's views to its fields and routes clicks on the get-code button, the
 * area-code label and the back icon to its onViewClicked through debouncing listeners. The
 * one-argument constructor searches the window's decor view. unbind reverses every assignment and
 * may run only once.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.ClearEditText;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * These three views are kept so that unbind can remove their listeners. The back icon has no
   * field on the activity, only a click handler.
   */
  private View viewGetCode;

  private View viewAreaCode;

  private View viewBack;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field or method when the id is missing
    // from the layout or the view has another type.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.areaCode, "field 'areaCode' and method 'onViewClicked'");
    target.areaCode = Utils.castView(view, R.id.areaCode, "field 'areaCode'", TextView.class);
    viewAreaCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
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
    BindPhoneActivity target = this.target;
    // A second call throws, because target is cleared here first. Removing the listeners drops
    // their references to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.tvErrorMsg = null;
    target.tvGetCode = null;
    target.areaCode = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewAreaCode.setOnClickListener(null);
    viewAreaCode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
