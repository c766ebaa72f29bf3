/*
 * Looks up the ChangeNewPassword views by id, stores them in its fields and sends commit button
 * clicks to onViewClicked. unbind undoes all of this. Every lookup is required, so a missing id or
 * a view of the wrong type fails at bind time.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ChangeNewPassword_ViewBinding implements Unbinder {
  private ChangeNewPassword target;

  private View viewCommitBtn;

  @UiThread
  public ChangeNewPassword_ViewBinding(ChangeNewPassword target) {
    // This constructor searches the window's decor view, so the layout must already be set when it
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNewPassword_ViewBinding(final ChangeNewPassword target, View source) {
    this.target = target;

    View view;
    target.pwd1 = Utils.findRequiredViewAsType(source, R.id.pwd1, "field 'pwd1'", EditText.class);
    target.pwd2 = Utils.findRequiredViewAsType(source, R.id.pwd2, "field 'pwd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onViewClicked'");
    target.commitBtn = Utils.castView(view, R.id.commitBtn, "field 'commitBtn'", Button.class);
    viewCommitBtn = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap cannot start two
    // comparisons and requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNewPassword target = this.target;
    // unbind may run only once; a second call throws because target is already null. Removing the
    // click listener stops the button from keeping a reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwd1 = null;
    target.pwd2 = null;
    target.commitBtn = null;

    viewCommitBtn.setOnClickListener(null);
    viewCommitBtn = null;
  }
}
