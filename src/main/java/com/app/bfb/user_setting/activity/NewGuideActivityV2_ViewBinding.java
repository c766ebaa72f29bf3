/*
 * Binds the guide screen's refresh layout and recycler view into the activity's fields. The
 * one-argument constructor uses the window's decor view as the root to search. unbind nulls both
 * fields and may run only once.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewGuideActivityV2_ViewBinding implements Unbinder {
  private NewGuideActivityV2 target;

  @UiThread
  public NewGuideActivityV2_ViewBinding(NewGuideActivityV2 target) {
    // Searches the whole window, so it must run after setContentView has added the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewGuideActivityV2_ViewBinding(NewGuideActivityV2 target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGuideActivityV2 target = this.target;
    // Clearing target first makes a repeated unbind throw rather than silently run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
