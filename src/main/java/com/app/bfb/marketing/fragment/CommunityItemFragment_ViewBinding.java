/*
 * Attaches CommunityItemFragment's container, list, refresh layout, top button, new-message bar
 * and empty view by id. Clicks on the top button and the new-message bar are routed to
 * onViewClicked. The two clickable views are kept in fields so unbind can remove their listeners
 * as well as clear the fragment's fields.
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

public class CommunityItemFragment_ViewBinding implements Unbinder {
  private CommunityItemFragment target;

  /**
   * Kept only so unbind can detach the listener set on it.
   */
  private View topBtnView;

  private View newMessageView;

  @UiThread
  public CommunityItemFragment_ViewBinding(final CommunityItemFragment target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relativeLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    View view;
    // The view is looked up once, then cast for the field and reused for the click listener, so
    // the field and the handler refer to the same view.
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onViewClicked'");
    target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", ImageView.class);
    topBtnView = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops further clicks until it
    // re-enables itself on the main thread, before reaching onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newMessage, "field 'newMessage' and method 'onViewClicked'");
    target.newMessage = Utils.castView(view, R.id.newMessage, "field 'newMessage'", RelativeLayout.class);
    newMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // noData needs no cast, so it is bound as a plain View.
    target.noData = Utils.findRequiredView(source, R.id.no_data, "field 'noData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityItemFragment target = this.target;
    // Unbinding twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.mRecyclerView = null;
    target.refresh = null;
    target.topBtn = null;
    target.newMessage = null;
    target.noData = null;

    // Removing the listeners stops late clicks from calling into a fragment whose views are gone.
    topBtnView.setOnClickListener(null);
    topBtnView = null;
    newMessageView.setOnClickListener(null);
    newMessageView = null;
  }
}
