/*
 * Finds the submit button and the user-name label in the given view and stores them on the
 * activity. Debounced submit clicks are forwarded to submit(). Unbind clears both fields and the
 * button listener, and it can run only once.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ChangeUserNameInfosActivity_ViewBinding implements Unbinder {
  private ChangeUserNameInfosActivity target;

  private View viewSubmit;

  @UiThread
  public ChangeUserNameInfosActivity_ViewBinding(ChangeUserNameInfosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeUserNameInfosActivity_ViewBinding(final ChangeUserNameInfosActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its message names both the field and the
    // click method bound to it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    // The label lookup does not depend on the button binding, so the order of these steps does not
    // matter.
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeUserNameInfosActivity target = this.target;
    // Calling unbind twice throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSubmit = null;
    target.tv_username = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
