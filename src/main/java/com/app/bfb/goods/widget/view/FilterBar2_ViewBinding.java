/*
 * Binds FilterBar2's four tab fields and their click handling. ButterKnife.bind(target, source)
 * creates it through the (target, source) constructor. That constructor looks up each view,
 * assigns the field and attaches a debouncing listener that calls onViewClicked. unbind undoes
 * this once, nulling the fields and removing the listeners.
 */
package com.app.bfb.goods.widget.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class FilterBar2_ViewBinding implements Unbinder {
  private FilterBar2 target;

  private View viewDefault;

  private View viewSalesVolume;

  private View viewPrice;

  private View viewCoupon;

  @UiThread
  public FilterBar2_ViewBinding(FilterBar2 target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public FilterBar2_ViewBinding(final FilterBar2 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_default, "field 'mTvDefault' and method 'onViewClicked'");
    target.mTvDefault = Utils.castView(view, R.id.tv_default, "field 'mTvDefault'", TextView.class);
    // Kept so unbind can remove the listener after the target's field has been cleared.
    viewDefault = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself after
    // a dispatch, so very fast repeat taps do not all reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sales_volume, "field 'mTvSalesVolume' and method 'onViewClicked'");
    target.mTvSalesVolume = Utils.castView(view, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
    viewSalesVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onViewClicked'");
    target.mTvPrice = Utils.castView(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    viewPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'mTvCoupon' and method 'onViewClicked'");
    target.mTvCoupon = Utils.castView(view, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterBar2 target = this.target;
    // A second unbind throws IllegalStateException, because target is set to null right after this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDefault = null;
    target.mTvSalesVolume = null;
    target.mTvPrice = null;
    target.mTvCoupon = null;

    // Removing the listeners drops their references to the target.
    viewDefault.setOnClickListener(null);
    viewDefault = null;
    viewSalesVolume.setOnClickListener(null);
    viewSalesVolume = null;
    viewPrice.setOnClickListener(null);
    viewPrice = null;
    viewCoupon.setOnClickListener(null);
    viewCoupon = null;
  }
}
