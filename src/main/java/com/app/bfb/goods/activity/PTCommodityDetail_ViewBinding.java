/*
 * Binds PTCommodityDetail's views from its decor view into nine activity fields and attaches
 * debounced click listeners to eight views, each forwarding to the activity's onClick. Five fields
 * are display-only: the two hint texts, the compare-hint view, the list and the refresh layout.
 * The tips frame, the top button and both buy buttons are fields and click targets; back, home,
 * message-close and share are click-only. The view fields record each click target so unbind can
 * detach its listener, and unbind nulls everything and throws on a second call.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PTCommodityDetail_ViewBinding implements Unbinder {
  private PTCommodityDetail target;

  /**
   * One reference per clickable view, eight in all, held only so unbind can clear their listeners.
   */
  private View viewFlPddTipsHint;

  private View viewTopBtn;

  private View viewTvBuy;

  private View viewTvBuyMicroprogram;

  private View viewIvBack;

  private View viewVHome;

  private View viewSclSysMessageClose;

  private View viewVShare;

  /**
   * Searches the decor view, so setContentView must have run first.
   */
  @UiThread
  public PTCommodityDetail_ViewBinding(PTCommodityDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PTCommodityDetail_ViewBinding(final PTCommodityDetail target, View source) {
    this.target = target;

    View view;
    target.tvPddTipsHint = Utils.findRequiredViewAsType(source, R.id.tv_pdd_tips_hint, "field 'tvPddTipsHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_pdd_tips_hint, "field 'flPddTipsHint' and method 'onClick'");
    target.flPddTipsHint = Utils.castView(view, R.id.fl_pdd_tips_hint, "field 'flPddTipsHint'", FrameLayout.class);
    viewFlPddTipsHint = view;
    // All click listeners are debounced: a second click on any debounced view is ignored until the
    // main-thread task posted after the first click runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvCompareHint = Utils.findRequiredViewAsType(source, R.id.tv_compare_hint, "field 'mTvCompareHint'", TextView.class);
    // mFlCompareHint is a plain View, so the untyped lookup needs no cast; it still throws if the
    // id is absent from the layout.
    target.mFlCompareHint = Utils.findRequiredView(source, R.id.fl_compare_hint, "field 'mFlCompareHint'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    viewTopBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // tv_buy and tv_buy_microprogram both end in the same onClick, so the handler must separate
    // the two buy paths by view id.
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    viewTvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_microprogram, "field 'tvMicroProgramBuy' and method 'onClick'");
    target.tvMicroProgramBuy = Utils.castView(view, R.id.tv_buy_microprogram, "field 'tvMicroProgramBuy'", TextView.class);
    viewTvBuyMicroprogram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back, home, message-close and share are click-only; no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_home, "method 'onClick'");
    viewVHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scl_sys_message_close, "method 'onClick'");
    viewSclSysMessageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_share, "method 'onClick'");
    viewVShare = view;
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
    PTCommodityDetail target = this.target;
    // A repeated unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPddTipsHint = null;
    target.flPddTipsHint = null;
    target.mTvCompareHint = null;
    target.mFlCompareHint = null;
    target.mRecyclerView = null;
    target.mTopBtn = null;
    target.mRefreshLayout = null;
    target.tvBuy = null;
    target.tvMicroProgramBuy = null;

    // Clearing each listener drops its reference to the activity; the view fields are then nulled
    // too.
    viewFlPddTipsHint.setOnClickListener(null);
    viewFlPddTipsHint = null;
    viewTopBtn.setOnClickListener(null);
    viewTopBtn = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewTvBuyMicroprogram.setOnClickListener(null);
    viewTvBuyMicroprogram = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewVHome.setOnClickListener(null);
    viewVHome = null;
    viewSclSysMessageClose.setOnClickListener(null);
    viewSclSysMessageClose = null;
    viewVShare.setOnClickListener(null);
    viewVShare = null;
  }
}
