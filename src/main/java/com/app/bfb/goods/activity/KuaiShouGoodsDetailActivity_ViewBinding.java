/*
 * Binds KuaiShouGoodsDetailActivity's views. Six fields are filled from the layout: the tips hint
 * frame and text, the list, the refresh layout, the top button and the buy button. Seven views
 * forward debounced clicks to one onClick. A view needed as both a field and a click target is
 * looked up once as a View, cast and remembered, while click-only views are remembered only so
 * unbind can detach them. unbind may be called once; afterwards the fields are null and the
 * listeners are gone.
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

public class KuaiShouGoodsDetailActivity_ViewBinding implements Unbinder {
  private KuaiShouGoodsDetailActivity target;

  /**
   * References to every clickable view, including those without an activity field, kept for
   * unbind.
   */
  private View viewFlPddTipsHint;

  private View viewTopBtn;

  private View viewTvBuy;

  private View viewIvBack;

  private View viewVHome;

  private View viewVShare;

  private View viewSclSysMessageClose;

  /**
   * Searches the decor view, so the content view must already be set.
   */
  @UiThread
  public KuaiShouGoodsDetailActivity_ViewBinding(KuaiShouGoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KuaiShouGoodsDetailActivity_ViewBinding(final KuaiShouGoodsDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException, with the quoted description in the message,
    // if the layout lacks the id. A layout edit that drops an id therefore fails at bind time
    // rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.fl_pdd_tips_hint, "field 'flPddTipsHint' and method 'onClick'");
    target.flPddTipsHint = Utils.castView(view, R.id.fl_pdd_tips_hint, "field 'flPddTipsHint'", FrameLayout.class);
    viewFlPddTipsHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Debounced: after one click, further clicks on any debounced view are ignored until a task
      // posted to the main thread runs, so double taps reach onClick once.
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    viewTopBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'mTvBuy' and method 'onClick'");
    target.mTvBuy = Utils.castView(view, R.id.tv_buy, "field 'mTvBuy'", TextView.class);
    viewTvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPddTipsHint = Utils.findRequiredViewAsType(source, R.id.tv_pdd_tips_hint, "field 'tvPddTipsHint'", TextView.class);
    // Back, home, share and message-close have no fields. onClick tells them apart from the other
    // click targets by the view passed in.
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
    view = Utils.findRequiredView(source, R.id.v_share, "method 'onClick'");
    viewVShare = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    KuaiShouGoodsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPddTipsHint = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTopBtn = null;
    target.mTvBuy = null;
    target.tvPddTipsHint = null;

    // Each listener set to null removes that listener's reference to the activity.
    viewFlPddTipsHint.setOnClickListener(null);
    viewFlPddTipsHint = null;
    viewTopBtn.setOnClickListener(null);
    viewTopBtn = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewVHome.setOnClickListener(null);
    viewVHome = null;
    viewVShare.setOnClickListener(null);
    viewVShare = null;
    viewSclSysMessageClose.setOnClickListener(null);
    viewSclSysMessageClose = null;
  }
}
