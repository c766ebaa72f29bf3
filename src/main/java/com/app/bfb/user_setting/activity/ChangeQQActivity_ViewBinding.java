/*
 * Looks up the five ChangeQQActivity views by id and stores them in its fields; unbind sets them
 * back to null. No click handlers are bound here because ChangeQQActivity attaches its own
 * listeners in initViews. Each lookup is required and throws if the id is missing or the view has
 * the wrong type.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CountDownTextView;

public class ChangeQQActivity_ViewBinding implements Unbinder {
  private ChangeQQActivity target;

  @UiThread
  public ChangeQQActivity_ViewBinding(ChangeQQActivity target) {
    // This constructor searches the window's decor view, so setContentView must already have run,
    // as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeQQActivity_ViewBinding(ChangeQQActivity target, View source) {
    this.target = target;

    target.qqEdit = Utils.findRequiredViewAsType(source, R.id.qqEdit, "field 'qqEdit'", EditText.class);
    target.verificationEdit = Utils.findRequiredViewAsType(source, R.id.verification_edit, "field 'verificationEdit'", EditText.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'getCode'", CountDownTextView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.verificationCodeHint = Utils.findRequiredViewAsType(source, R.id.verification_code_hint, "field 'verificationCodeHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeQQActivity target = this.target;
    // unbind may run only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qqEdit = null;
    target.verificationEdit = null;
    target.getCode = null;
    target.submitBtn = null;
    target.verificationCodeHint = null;
  }
}
