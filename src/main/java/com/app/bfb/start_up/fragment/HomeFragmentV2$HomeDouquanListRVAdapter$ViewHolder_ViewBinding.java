/*
 * Uses ButterKnife to bind a list ViewHolder. The constructor looks up an image view and four text
 * views in the item view, and routes debounced clicks on the layout to target.onClick. unbind may
 * run only once; it clears those fields and removes the listener.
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
import com.app.bfb.start_up.fragment.HomeFragmentV2.HomeDouquanListRVAdapter.ViewHolder;

public class HomeFragmentV2$HomeDouquanListRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  private View viewConstraintLayout;

  @UiThread
  public HomeFragmentV2$HomeDouquanListRVAdapter$ViewHolder_ViewBinding(ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted string
    // names the field in that error.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvWatchNo = Utils.findRequiredViewAsType(source, R.id.tv_watch_no, "field 'tvWatchNo'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.constraintLayout, "method 'onClick'");
    viewConstraintLayout = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a rapid double tap calls onClick once.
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

    target.ivImg = null;
    target.tvWatchNo = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvCouponPrice = null;

    // The listener holds target itself, so it must be removed here or clicks would keep reaching
    // the holder after unbind.
    viewConstraintLayout.setOnClickListener(null);
    viewConstraintLayout = null;
  }
}
