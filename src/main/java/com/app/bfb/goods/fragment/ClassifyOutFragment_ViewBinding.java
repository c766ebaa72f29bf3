/*
 * Binds ClassifyOutFragment's tab bar field to the view with id tab_title and clears it again on
 * unbind, which throws if called a second time.
 */
package com.app.bfb.goods.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.goods.widget.view.TabTitle;

public class ClassifyOutFragment_ViewBinding implements Unbinder {
  private ClassifyOutFragment target;

  @UiThread
  public ClassifyOutFragment_ViewBinding(ClassifyOutFragment target, View source) {
    this.target = target;

    // Throws naming the field when the layout has no tab_title view.
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyOutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabTitle = null;
  }
}
