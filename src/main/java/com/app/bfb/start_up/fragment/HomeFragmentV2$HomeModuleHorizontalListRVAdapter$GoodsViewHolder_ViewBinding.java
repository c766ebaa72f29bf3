/*
 * Uses ButterKnife to bind a goods item holder. It looks up an image view, title, price and coupon
 * views, and sends debounced clicks on the layout to target.onClick. unbind clears every bound
 * field and the click listener, and it throws if called a second time.
 */
package com.app.bfb.start_up.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.start_up.fragment.HomeFragmentV2.HomeModuleHorizontalListRVAdapter.GoodsViewHolder;

public class HomeFragmentV2$HomeModuleHorizontalListRVAdapter$GoodsViewHolder_ViewBinding implements Unbinder {
  private GoodsViewHolder target;

  private View viewConstraintLayout;

  @UiThread
  public HomeFragmentV2$HomeModuleHorizontalListRVAdapter$GoodsViewHolder_ViewBinding(
      GoodsViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // llCoupon is looked up without a type check and kept as a plain View. Only its presence in
    // the layout is required.
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.constraintLayout, "method 'onClick'");
    viewConstraintLayout = view;
    // The debounce drops clicks that come before the main thread re-enables the listener, so one
    // tap gives one onClick.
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
    GoodsViewHolder target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.llCoupon = null;
    target.tvCouponPrice = null;

    // The anonymous listener captured target, so clearing it stops clicks from reaching a holder
    // whose fields are now null.
    viewConstraintLayout.setOnClickListener(null);
    viewConstraintLayout = null;
  }
}
