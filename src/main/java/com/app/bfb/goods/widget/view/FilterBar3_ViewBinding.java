/*
 * Connects FilterBar3's five tab views to its fields and sends their clicks, through debouncing
 * listeners, to FilterBar3.onClick. unbind detaches those listeners and nulls the fields, and may
 * run only once per binding.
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

public class FilterBar3_ViewBinding implements Unbinder {
  private FilterBar3 target;

  /**
   * Each tab view is kept so unbind can remove its click listener.
   */
  private View viewDefault;

  private View viewSalesVolume;

  private View viewPrice;

  private View viewOnlyCoupon;

  private View viewFilter;

  @UiThread
  public FilterBar3_ViewBinding(FilterBar3 target) {
    // The view itself serves as the lookup root, because the bar's layout is inflated straight
    // into it.
    this(target, target);
  }

  @UiThread
  public FilterBar3_ViewBinding(final FilterBar3 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and the method in its message.
    // castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_default, "field 'mTvDefault' and method 'onClick'");
    target.mTvDefault = Utils.castView(view, R.id.tv_default, "field 'mTvDefault'", TextView.class);
    viewDefault = view;
    // The debouncing listener drops clicks that come before the previous one has finished, so
    // rapid repeat taps on a tab reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sales_volume, "field 'mTvSalesVolume' and method 'onClick'");
    target.mTvSalesVolume = Utils.castView(view, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
    viewSalesVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onClick'");
    target.mTvPrice = Utils.castView(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    viewPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_only_coupon, "field 'mTvOnlyCoupon' and method 'onClick'");
    target.mTvOnlyCoupon = Utils.castView(view, R.id.tv_only_coupon, "field 'mTvOnlyCoupon'", TextView.class);
    viewOnlyCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'mTvFilter' and method 'onClick'");
    target.mTvFilter = Utils.castView(view, R.id.tv_filter, "field 'mTvFilter'", TextView.class);
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterBar3 target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of touching the
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDefault = null;
    target.mTvSalesVolume = null;
    target.mTvPrice = null;
    target.mTvOnlyCoupon = null;
    target.mTvFilter = null;

    viewDefault.setOnClickListener(null);
    viewDefault = null;
    viewSalesVolume.setOnClickListener(null);
    viewSalesVolume = null;
    viewPrice.setOnClickListener(null);
    viewPrice = null;
    viewOnlyCoupon.setOnClickListener(null);
    viewOnlyCoupon = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
  }
}
