/*
 * Binds the views of an AlibabaGoodsDetailActivity's layout to its fields, sends debounced clicks
 * on seven views to the activity's single onClick method, and undoes all of it on unbind. The
 * constructor looks up each view under one root view and stores six of them in the activity. It
 * also keeps a private reference to every clickable view. unbind may be called only once; it
 * clears the activity's fields and removes the listeners through those references.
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

public class AlibabaGoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the binding has already been
   * released.
   */
  private AlibabaGoodsDetailActivity target;

  /**
   * The clickable views are held here only so unbind can remove their listeners; the last four are
   * not stored on the activity at all.
   */
  private View viewTvBuy;

  private View viewTopBtn;

  private View viewFlPddTipsHint;

  private View viewIvBack;

  private View viewVHome;

  private View viewVShare;

  private View viewSclSysMessageClose;

  @UiThread
  public AlibabaGoodsDetailActivity_ViewBinding(AlibabaGoodsDetailActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlibabaGoodsDetailActivity_ViewBinding(final AlibabaGoodsDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing from the layout
    // or the view has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'mTvBuy' and method 'onClick'");
    target.mTvBuy = Utils.castView(view, R.id.tv_buy, "field 'mTvBuy'", TextView.class);
    viewTvBuy = view;
    // The debounced listener drops a rapid second tap, and every clickable view calls the same
    // onClick, which must tell the views apart by id.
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
    // Views bound only for clicks get no activity field, just the private reference.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_home, "method 'onClick'");
    viewVHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_share, "method 'onClick'");
    viewVShare = view;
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
    AlibabaGoodsDetailActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is set to null first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvBuy = null;
    target.mTopBtn = null;
    target.mRefreshLayout = null;
    target.tvPddTipsHint = null;
    target.flPddTipsHint = null;

    // Removing the listeners drops the anonymous listeners' reference to the activity, which the
    // views would otherwise keep.
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewTopBtn.setOnClickListener(null);
    viewTopBtn = null;
    viewFlPddTipsHint.setOnClickListener(null);
    viewFlPddTipsHint = null;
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
