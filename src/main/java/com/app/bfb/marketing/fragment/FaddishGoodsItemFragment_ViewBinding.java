/*
 * Binds a FaddishGoodsItemFragment to its layout. The constructor finds the recycler, refresh
 * layout, top button, new-message bar and no-data view in the source view and stores them in the
 * target's fields. The top button and the new-message bar both send clicks to target.onViewClicked
 * through debouncing listeners. unbind clears those fields and listeners and can run only once.
 */
package com.app.bfb.marketing.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FaddishGoodsItemFragment_ViewBinding implements Unbinder {
  private FaddishGoodsItemFragment target;

  /**
   * The raw clickable views are kept here so that unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View topBtnView;

  private View newMessageView;

  @UiThread
  public FaddishGoodsItemFragment_ViewBinding(final FaddishGoodsItemFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    // findRequiredView throws if the id is missing from the layout; the description string is used
    // in that exception's message.
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onViewClicked'");
    target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", ImageView.class);
    topBtnView = view;
    // The debouncing listener ignores a click that arrives too soon after the previous one, so
    // quick repeated taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.newMessage, "field 'newMessage' and method 'onViewClicked'");
    target.newMessage = Utils.castView(view, R.id.newMessage, "field 'newMessage'", RelativeLayout.class);
    newMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.noData = Utils.findRequiredView(source, R.id.no_data, "field 'noData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FaddishGoodsItemFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refresh = null;
    target.topBtn = null;
    target.newMessage = null;
    target.noData = null;

    topBtnView.setOnClickListener(null);
    topBtnView = null;
    newMessageView.setOnClickListener(null);
    newMessageView = null;
  }
}
