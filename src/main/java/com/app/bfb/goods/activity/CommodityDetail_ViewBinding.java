/*
 * Binds a CommodityDetail activity's views to its fields and sends debounced clicks on seven
 * views, including buy, back, home, share and message close, to its one onClick method. The
 * constructor finds every view under one root and keeps each clickable view in a private field.
 * unbind may run only once; it sets the activity's nine bound fields to null and removes those
 * seven listeners.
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
import com.app.bfb.base.widget.view.CircleTextProgressbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommodityDetail_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it first, so a repeat call is detected.
   */
  private CommodityDetail target;

  /**
   * Held only so unbind can reach each clickable view, including those with no activity field.
   */
  private View viewTvBuy;

  private View viewTopBtn;

  private View viewFlPddTipsHint;

  private View viewIvBack;

  private View viewTvGoHome;

  private View viewTvShare;

  private View viewSclSysMessageClose;

  @UiThread
  public CommodityDetail_ViewBinding(CommodityDetail target) {
    // The decor view is the root, so every id must already be in the window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityDetail_ViewBinding(final CommodityDetail target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description when the id is absent or, for typed lookups,
    // the view is of another class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    viewTvBuy = view;
    // All seven listeners call the same onClick, so the activity must branch on the view id;
    // debouncing drops a tap that arrives right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    viewTopBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Looked up without a cast, so the field only needs to accept a plain View.
    target.mFlCompareHintTb = Utils.findRequiredView(source, R.id.fl_compare_hint_tb, "field 'mFlCompareHintTb'");
    // The view with this id must be a CircleTextProgressbar, or the lookup throws.
    target.mCtp = Utils.findRequiredViewAsType(source, R.id.ctp, "field 'mCtp'", CircleTextProgressbar.class);
    target.mTvCompareHintTb = Utils.findRequiredViewAsType(source, R.id.tv_compare_hint_tb, "field 'mTvCompareHintTb'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tvPddTipsHint = Utils.findRequiredViewAsType(source, R.id.tv_pdd_tips_hint, "field 'tvPddTipsHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_pdd_tips_hint, "field 'flPddTipsHint' and method 'onClick'");
    target.flPddTipsHint = Utils.castView(view, R.id.fl_pdd_tips_hint, "field 'flPddTipsHint'", FrameLayout.class);
    viewFlPddTipsHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back, home, share and close are click-only: they get no activity field, just the private
    // reference.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goHome, "method 'onClick'");
    viewTvGoHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scl_sys_message_close, "method 'onClick'");
    viewSclSysMessageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CommodityDetail target = this.target;
    // A second call throws instead of setting fields to null on an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvBuy = null;
    target.mTopBtn = null;
    target.mFlCompareHintTb = null;
    target.mCtp = null;
    target.mTvCompareHintTb = null;
    target.mRefreshLayout = null;
    target.tvPddTipsHint = null;
    target.flPddTipsHint = null;

    // Removing the listeners ends the views' references to the activity through the anonymous
    // listeners.
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewTopBtn.setOnClickListener(null);
    viewTopBtn = null;
    viewFlPddTipsHint.setOnClickListener(null);
    viewFlPddTipsHint = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvGoHome.setOnClickListener(null);
    viewTvGoHome = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewSclSysMessageClose.setOnClickListener(null);
    viewSclSysMessageClose = null;
  }
}
