/*
 * Binds the referrer screen's hint, avatar, name and code views into the activity's fields and
 * routes hint taps to onViewClicked. Only the hint view is clickable, so it is the only view kept
 * for unbind. The one-argument constructor searches from the window's decor view. unbind nulls
 * every field and detaches the listener, and may run only once.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ReferrerActivity_ViewBinding implements Unbinder {
  private ReferrerActivity target;

  /**
   * Kept only so unbind can remove the click listener from the hint view.
   */
  private View tvHintView;

  @UiThread
  public ReferrerActivity_ViewBinding(ReferrerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReferrerActivity_ViewBinding(final ReferrerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_hint, "field 'tvHint' and method 'onViewClicked'");
    target.tvHint = Utils.castView(view, R.id.tv_hint, "field 'tvHint'", TextView.class);
    tvHintView = view;
    // Taps are debounced, so a quick double tap calls onViewClicked once, which then picks its
    // action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.inviteCodeAvatar = Utils.findRequiredViewAsType(source, R.id.inviteCodeAvatar, "field 'inviteCodeAvatar'", ImageView.class);
    target.inviteCodeUser = Utils.findRequiredViewAsType(source, R.id.inviteCodeUser, "field 'inviteCodeUser'", TextView.class);
    target.inviteCodeCode = Utils.findRequiredViewAsType(source, R.id.inviteCodeCode, "field 'inviteCodeCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferrerActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of releasing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.inviteCodeAvatar = null;
    target.inviteCodeUser = null;
    target.inviteCodeCode = null;

    tvHintView.setOnClickListener(null);
    tvHintView = null;
  }
}
