/*
 * Connects a SeekAdapter.ViewHolder to the views of its row layout, and later disconnects it. The
 * constructor resolves every required view by id into the holder's fields. It also wires the root
 * view to the holder's onClick and passes the clicked view along, so the holder can switch on its
 * id. unbind clears the holder fields and the listener, and can succeed only once per binding.
 */
package com.app.bfb.goods.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind nulls it, and a second unbind then throws.
   */
  private SeekAdapter.ViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the root view.
   */
  private View rootView;

  @UiThread
  public SeekAdapter$ViewHolder_ViewBinding(final SeekAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // networkCommodity is declared as a plain View, so the untyped lookup is enough. The other
    // fields are checked against their declared types, and a mismatch throws.
    target.networkCommodity = Utils.findRequiredView(source, R.id.network_commodity, "field 'networkCommodity'");
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.shopTv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shopTv'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    target.tvDyShareGain = Utils.findRequiredViewAsType(source, R.id.tv_dy_share, "field 'tvDyShareGain'", TextView.class);
    target.dyContainer = Utils.findRequiredViewAsType(source, R.id.dy_ll_container, "field 'dyContainer'", LinearLayout.class);
    // The root view is required, so a layout without it fails here with a message naming onClick.
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    // The debouncing listener suppresses rapid repeat taps before forwarding the view to the
    // holder.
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
    // The field is copied to a local before it is cleared, so the fields can still be nulled
    // through it after the state check.
    SeekAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkCommodity = null;
    target.ivImg = null;
    target.tvName = null;
    target.shopTv = null;
    target.tvCouponPrice = null;
    target.statisticsTv = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.tvDiscount = null;
    target.tvShareGain = null;
    target.tvDyShareGain = null;
    target.dyContainer = null;

    // Removing the listener releases the holder that the anonymous listener captured.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
