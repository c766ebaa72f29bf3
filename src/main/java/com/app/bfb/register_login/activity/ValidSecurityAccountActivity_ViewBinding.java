/*
 * Attaches the activity's phone code input, name label, name input, confirm text and intro tips
 * fields to views in its layout, and sends clicks on the confirm text and the back icon to the
 * activity's onViewClicked. Each required lookup fails at once if an id is absent or the view has
 * an unexpected type. unbind reverses this by clearing the fields and removing both click
 * listeners, and may run only once.
 */
package com.app.bfb.register_login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.VerifyeditText.PhoneCode;

public class ValidSecurityAccountActivity_ViewBinding implements Unbinder {
  private ValidSecurityAccountActivity target;

  /**
   * Both clickable views are kept here so unbind can remove their listeners; the back icon has no
   * matching field on the activity.
   */
  private View tvOkView;
  private View ivBackView;

  @UiThread
  public ValidSecurityAccountActivity_ViewBinding(ValidSecurityAccountActivity target) {
    // With no explicit root, lookups search the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidSecurityAccountActivity_ViewBinding(final ValidSecurityAccountActivity target,
      View source) {
    this.target = target;

    View view;
    target.phonecode = Utils.findRequiredViewAsType(source, R.id.validPhoneCode, "field 'phonecode'", PhoneCode.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    // The same view is used both as the tvOk field and as the click target, so the field and the
    // listener always refer to one view.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners call the same method, so onViewClicked must tell the two views apart by
        // the id of v.
        target.onViewClicked(v);
      }
    });
    target.tvIntroTips = Utils.findRequiredViewAsType(source, R.id.tv_intro_tips, "field 'tvIntroTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    ValidSecurityAccountActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phonecode = null;
    target.tvName = null;
    target.edName = null;
    target.tvOk = null;
    target.tvIntroTips = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reach it.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
