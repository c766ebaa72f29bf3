/*
 * Binds the three bar tabs of FilterBarGoodsDouYin: it finds each view in the source, casts it
 * into the target's field and routes its clicks to target.onClick through a debouncing listener.
 * unbind reverses this, clearing the fields and listeners.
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

public class FilterBarGoodsDouYin_ViewBinding implements Unbinder {
  private FilterBarGoodsDouYin target;

  private View tvDefaultView;
  private View tvSalesVolumeView;
  private View tvPriceView;

  @UiThread
  public FilterBarGoodsDouYin_ViewBinding(FilterBarGoodsDouYin target) {
    // The bar is its own source because its layout is inflated directly into it.
    this(target, target);
  }

  @UiThread
  public FilterBarGoodsDouYin_ViewBinding(final FilterBarGoodsDouYin target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given field and method names when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.tv_default, "field 'mTvDefault' and method 'onClick'");
    target.mTvDefault = Utils.castView(view, R.id.tv_default, "field 'mTvDefault'", TextView.class);
    tvDefaultView = view;
    // DebouncingOnClickListener drops repeated clicks arriving within its debounce window before
    // calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sales_volume, "field 'mTvSalesVolume' and method 'onClick'");
    target.mTvSalesVolume = Utils.castView(view, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
    tvSalesVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_price, "field 'mTvPrice' and method 'onClick'");
    target.mTvPrice = Utils.castView(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    tvPriceView = view;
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
    FilterBarGoodsDouYin target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDefault = null;
    target.mTvSalesVolume = null;
    target.mTvPrice = null;

    // Removing the listeners stops clicks from reaching the cleared target.
    tvDefaultView.setOnClickListener(null);
    tvDefaultView = null;
    tvSalesVolumeView.setOnClickListener(null);
    tvSalesVolumeView = null;
    tvPriceView.setOnClickListener(null);
    tvPriceView = null;
  }
}
