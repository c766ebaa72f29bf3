/*
 * Binds the order result screen to its layout: the constructor finds the required views by id,
 * writes them into the screen's fields, and attaches debouncing click listeners to four views that
 * all call onViewClicked with the clicked view. unbind nulls the fields, removes the four
 * listeners and throws if the bindings were already cleared.
 */
package com.app.bfb.order.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FindOrderResultActivity_ViewBinding implements Unbinder {
  private FindOrderResultActivity target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners.
   */
  private View viewBack;

  private View viewSearch;

  private View viewClaimOrder;

  private View viewContact;

  @UiThread
  public FindOrderResultActivity_ViewBinding(FindOrderResultActivity target) {
    // Activity variant: searches the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindOrderResultActivity_ViewBinding(final FindOrderResultActivity target, View source) {
    this.target = target;

    View view;
    // Views that are both a field and a click source are found once as plain Views and then cast,
    // so the same instance gets both the listener and the field.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through so onViewClicked can dispatch on its id.
        target.onViewClicked(p0);
      }
    });
    target.rlRecycler = Utils.findRequiredViewAsType(source, R.id.rl_recycler, "field 'rlRecycler'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_claim_order, "field 'tvClaimOrder' and method 'onViewClicked'");
    target.tvClaimOrder = Utils.castView(view, R.id.tv_claim_order, "field 'tvClaimOrder'", TextView.class);
    viewClaimOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three panels are stored as plain Views, so no type cast is checked for them.
    target.layoutOrderClaimedBySelf = Utils.findRequiredView(source, R.id.layout_order_claimed_by_self, "field 'layoutOrderClaimedBySelf'");
    target.layoutOrderClaimedByOther = Utils.findRequiredView(source, R.id.layout_order_claimed_by_other, "field 'layoutOrderClaimedByOther'");
    target.layoutOrderNotFound = Utils.findRequiredView(source, R.id.layout_order_not_found, "field 'layoutOrderNotFound'");
    // Back and contact are click-only; no field on the screen holds them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onViewClicked'");
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindOrderResultActivity target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.rlRecycler = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tvClaimOrder = null;
    target.layoutOrderClaimedBySelf = null;
    target.layoutOrderClaimedByOther = null;
    target.layoutOrderNotFound = null;

    // Removing the listeners drops the anonymous classes that capture the screen, so the views no
    // longer reference it.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewClaimOrder.setOnClickListener(null);
    viewClaimOrder = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewContact.setOnClickListener(null);
    viewContact = null;
  }
}
