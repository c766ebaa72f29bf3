/*
 * Looks up the ChangeReferrerActivity views by id, stores them in its fields and sends submit
 * button clicks to onViewClicked. unbind clears the fields and the listener. Each lookup is
 * required, so a missing id or a view of the wrong type fails at bind time.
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

public class ChangeReferrerActivity_ViewBinding implements Unbinder {
  private ChangeReferrerActivity target;

  private View viewSubmit;

  @UiThread
  public ChangeReferrerActivity_ViewBinding(ChangeReferrerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeReferrerActivity_ViewBinding(final ChangeReferrerActivity target, View source) {
    this.target = target;

    View view;
    target.tjrEdit = Utils.findRequiredViewAsType(source, R.id.tjrEdit, "field 'tjrEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    viewSubmit = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks sends only one
    // tjrtype "0" request.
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
    ChangeReferrerActivity target = this.target;
    // unbind may run only once; a second call throws. Removing the listener stops the button from
    // keeping a reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tjrEdit = null;
    target.submit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
