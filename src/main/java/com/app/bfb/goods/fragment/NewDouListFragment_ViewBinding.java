/*
 * Attaches the fragment's refresh layout, grid list and back-to-top button from its inflated root,
 * and sends debounced button taps to `onClick`. `unbind` clears the fields and the listener.
 */
package com.app.bfb.goods.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewDouListFragment_ViewBinding implements Unbinder {
  private NewDouListFragment target;

  private View topBtnView;

  @UiThread
  public NewDouListFragment_ViewBinding(final NewDouListFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler. `castView` then checks the view's
    // type for the field.
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    topBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDouListFragment target = this.target;
    // Calling `unbind` twice fails here because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTopBtn = null;

    // The listener is removed so the button no longer refers to the fragment.
    topBtnView.setOnClickListener(null);
    topBtnView = null;
  }
}
