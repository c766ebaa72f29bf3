/*
 * Connects the four tab views of FilterBarGoodsWeiPinHui to its fields and routes their clicks to
 * target.onClick through ButterKnife's debouncing listener, which drops a click that arrives
 * before the previous one has been handled. The views are kept here so that unbind can remove
 * their listeners and clear both sides. Binding happens once, in the constructor, and unbind can
 * run only once.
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

public class FilterBarGoodsWeiPinHui_ViewBinding implements Unbinder {
  private FilterBarGoodsWeiPinHui target;

  private View defaultView;
  private View salesVolumeView;
  private View discountView;
  private View priceView;

  @UiThread
  public FilterBarGoodsWeiPinHui_ViewBinding(FilterBarGoodsWeiPinHui target) {
    // The bar inflates its layout into itself, so the bar is also the view searched for ids.
    this(target, target);
  }

  @UiThread
  public FilterBarGoodsWeiPinHui_ViewBinding(final FilterBarGoodsWeiPinHui target, View source) {
    this.target = target;

    View view;
    // Throws if tv_default is missing or is not a TextView; the quoted text names the field and
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.tv_default, "field 'mTvDefault' and method 'onClick'");
    target.mTvDefault = Utils.castView(view, R.id.tv_default, "field 'mTvDefault'", TextView.class);
    defaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sales_volume, "field 'mTvSalesVolume' and method 'onClick'");
    target.mTvSalesVolume = Utils.castView(view, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
    salesVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discount, "field 'mTvDiscount' and method 'onClick'");
    target.mTvDiscount = Utils.castView(view, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
    discountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onClick'");
    target.mTvPrice = Utils.castView(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    priceView = view;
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
    FilterBarGoodsWeiPinHui target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDefault = null;
    target.mTvSalesVolume = null;
    target.mTvDiscount = null;
    target.mTvPrice = null;

    // Removing the listeners stops the views from keeping a reference to the target.
    defaultView.setOnClickListener(null);
    defaultView = null;
    salesVolumeView.setOnClickListener(null);
    salesVolumeView = null;
    discountView.setOnClickListener(null);
    discountView = null;
    priceView.setOnClickListener(null);
    priceView = null;
  }
}
