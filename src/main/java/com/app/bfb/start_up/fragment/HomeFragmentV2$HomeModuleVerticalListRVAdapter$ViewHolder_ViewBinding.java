/*
 * Uses ButterKnife to bind a vertical goods item holder. It fills ten view fields, covering image,
 * name, coupon, price, shop, statistics and share text, and sends debounced clicks on the root
 * view to target.onClick. unbind nulls all ten fields and detaches the listener, and it throws if
 * called twice.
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
import com.app.bfb.start_up.fragment.HomeFragmentV2.HomeModuleVerticalListRVAdapter.ViewHolder;

public class HomeFragmentV2$HomeModuleVerticalListRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  private View viewRoot;

  @UiThread
  public HomeFragmentV2$HomeModuleVerticalListRVAdapter$ViewHolder_ViewBinding(ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Every lookup throws if its id is missing from the item layout or the view has a different
    // type, and the quoted text names the field.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    // tvCouponText is bound to R.id.tv, an id that does not match its name, so the layout must
    // still contain a view with that id.
    target.tvCouponText = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tvCouponText'", TextView.class);
    // llCoupon is kept as a plain View, so any view type with this id is accepted.
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.shop_tv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shop_tv'", TextView.class);
    target.statistics_tv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statistics_tv'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    // The root view only receives the click and is not stored on the holder. It is kept in
    // viewRoot so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    viewRoot = view;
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
    ViewHolder target = this.target;
    // A second unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_name = null;
    target.tvCouponPrice = null;
    target.tvCouponText = null;
    target.llCoupon = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.shop_tv = null;
    target.statistics_tv = null;
    target.tvShareGain = null;

    // The listener captured target, so removing it stops clicks from reaching the holder after its
    // fields are nulled.
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
