/*
 * Binds the search results activity's title, refresh layout, recycler view and top button by id,
 * and routes clicks on the title, top button and back button to its onClick. unbind clears the
 * fields and listeners.
 */
package com.app.bfb.marketing.activity;

import android.view.View;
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

public class SeekFaddishGoodsResultActivity_ViewBinding implements Unbinder {
  private SeekFaddishGoodsResultActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners.
   */
  private View viewTvTitle;

  private View viewTopBtn;

  private View viewBackBtn;

  @UiThread
  public SeekFaddishGoodsResultActivity_ViewBinding(SeekFaddishGoodsResultActivity target) {
    // For an activity, the bindings are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekFaddishGoodsResultActivity_ViewBinding(final SeekFaddishGoodsResultActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    viewTvTitle = view;
    // The debouncing listener drops clicks that come too close together. All three views call the
    // same onClick, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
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
    // The back button only gets a listener; there is no field for it on the activity.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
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
    SeekFaddishGoodsResultActivity target = this.target;
    // unbind is single-use; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTopBtn = null;

    // Removing the listeners drops the views' references to the activity.
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTopBtn.setOnClickListener(null);
    viewTopBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
