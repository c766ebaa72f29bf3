/*
 * Binds DouVideoPlayActivity's views. The list, refresh layout, category label and arrow become
 * activity fields, and the category row and close button forward debounced clicks to the
 * activity's onClick. unbind reverses this exactly once, nulling the fields and the listeners.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DouVideoPlayActivity_ViewBinding implements Unbinder {
  private DouVideoPlayActivity target;

  private View viewLlCategory;

  private View viewIvClose;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public DouVideoPlayActivity_ViewBinding(DouVideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DouVideoPlayActivity_ViewBinding(final DouVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    // ll_category is needed as both a field and a click target, so it is found once as a View and
    // cast into mLlCategory.
    view = Utils.findRequiredView(source, R.id.ll_category, "field 'mLlCategory' and method 'onClick'");
    target.mLlCategory = Utils.castView(view, R.id.ll_category, "field 'mLlCategory'", LinearLayout.class);
    viewLlCategory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // iv_close gets a click listener but no field; viewIvClose is its only reference, kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DouVideoPlayActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvCategory = null;
    target.mLlCategory = null;
    target.mIvArrow = null;
    target.mRefreshLayout = null;

    viewLlCategory.setOnClickListener(null);
    viewLlCategory = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
