/*
 * Fills a notice row's two TextViews from its item view and clears them again on unbind; the
 * constructor must run before the holder reads them, and unbind may be called only once.
 */
package com.app.bfb.user_setting.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class MemberFragment$NoticeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MemberFragment.NoticeAdapter.ViewHolder target;

  @UiThread
  public MemberFragment$NoticeAdapter$ViewHolder_ViewBinding(
      MemberFragment.NoticeAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing tv_type, or one that is not a TextView, makes binding throw here.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberFragment.NoticeAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of running again; target is cleared before the fields, so a
    // repeat call is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvTitle = null;
  }
}
