/*
 * Connects ChangeReferrerVerifyActivity to its layout. It stores five views in that activity's
 * fields and sends clicks on getCode and submit to onViewClicked through debouncing listeners.
 * unbind nulls the fields, removes both listeners and throws if called a second time.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CountDownTextView;

public class ChangeReferrerVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ChangeReferrerVerifyActivity target;

  private View viewGetCode;

  private View viewSubmit;

  @UiThread
  public ChangeReferrerVerifyActivity_ViewBinding(ChangeReferrerVerifyActivity target) {
    // Uses the decor view, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeReferrerVerifyActivity_ViewBinding(final ChangeReferrerVerifyActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails, naming the quoted field, if the id is absent or the view has another type.
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hintTv, "field 'hintTv'", TextView.class);
    target.verificationEdit = Utils.findRequiredViewAsType(source, R.id.verification_edit, "field 'verificationEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", CountDownTextView.class);
    viewGetCode = view;
    // Repeated taps are ignored until the current click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The V2 screen binds six more avatar and referrer views; this one binds only titleHint after
    // the buttons.
    target.titleHint = Utils.findRequiredViewAsType(source, R.id.titleHint, "field 'titleHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeReferrerVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintTv = null;
    target.verificationEdit = null;
    target.getCode = null;
    target.submit = null;
    target.titleHint = null;

    // Removing the listeners stops later clicks from reaching the released activity.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
