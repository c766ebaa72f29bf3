/*
 * Connects one DouVideoPlayAdapter.ViewHolder to the views inside its item layout. The constructor
 * looks up each required view by id, casts it into the holder's field, and attaches debounced
 * click listeners that all call the holder's single onClick. The view fields remember which views
 * got listeners so that unbind can detach them. Each binding is one-shot: unbind clears the
 * holder's fields and listeners, and a second unbind throws.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.AutoLoopScrollView;
import com.app.bfb.goods.widget.view.DouGSYVideoPlayer;

public class DouVideoPlayActivity$DouVideoPlayAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private DouVideoPlayActivity.DouVideoPlayAdapter.ViewHolder target;

  /**
   * Click targets kept only so unbind can remove their listeners; of these five, the holder has a
   * field for tv_buy alone.
   */
  private View viewTvBuy;

  private View viewIvShare;

  private View viewIvCopy;

  private View viewIvDownload;

  private View viewClCommodity;

  /**
   * There is no one-argument form because a view holder has no window; source is the item's root
   * view. Each findRequired call throws IllegalStateException naming the field when the id is
   * missing or has another type, so the item layout must contain every id used below.
   */
  @UiThread
  public DouVideoPlayActivity$DouVideoPlayAdapter$ViewHolder_ViewBinding(final DouVideoPlayActivity.DouVideoPlayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", DouGSYVideoPlayer.class);
    target.mAutoLoopScrollView = Utils.findRequiredViewAsType(source, R.id.autoLoopScrollView, "field 'mAutoLoopScrollView'", AutoLoopScrollView.class);
    target.mTvWatchNo = Utils.findRequiredViewAsType(source, R.id.tv_watch_no, "field 'mTvWatchNo'", TextView.class);
    target.mTvShareText = Utils.findRequiredViewAsType(source, R.id.tv_share_text, "field 'mTvShareText'", TextView.class);
    target.mClRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'mClRoot'", ConstraintLayout.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'mTvCouponPrice'", TextView.class);
    target.mTvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'mTvOriginalPrice'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'mTvShareGain'", TextView.class);
    // tv_buy is both stored in mTvBuy and made clickable. It is found once as a plain View and
    // then cast, so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'mTvBuy' and method 'onClick'");
    target.mTvBuy = Utils.castView(view, R.id.tv_buy, "field 'mTvBuy'", TextView.class);
    viewTvBuy = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs the task posted after the first click. A fast double tap on buy therefore reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Share, copy, download and the commodity row are click-only: no holder field receives them.
    // Every one routes to the same onClick, which must tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_copy, "method 'onClick'");
    viewIvCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onClick'");
    viewIvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_commodity, "method 'onClick'");
    viewClCommodity = view;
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
    // Copy the target to a local and null the member first. The holder fields can still be cleared
    // through the local, while any later unbind sees null and throws.
    DouVideoPlayActivity.DouVideoPlayAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
    target.mAutoLoopScrollView = null;
    target.mTvWatchNo = null;
    target.mTvShareText = null;
    target.mClRoot = null;
    target.mIvImg = null;
    target.mTvName = null;
    target.mTvCouponPrice = null;
    target.mTvOriginalPrice = null;
    target.mTvPrice = null;
    target.mTvShareGain = null;
    target.mTvBuy = null;

    // Removing the listeners drops the anonymous classes' references to the holder, so the item
    // views no longer keep it reachable.
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvCopy.setOnClickListener(null);
    viewIvCopy = null;
    viewIvDownload.setOnClickListener(null);
    viewIvDownload = null;
    viewClCommodity.setOnClickListener(null);
    viewClCommodity = null;
  }
}
