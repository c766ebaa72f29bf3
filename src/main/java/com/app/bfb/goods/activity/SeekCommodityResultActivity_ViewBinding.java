/*
 * Binds SeekCommodityResultActivity's views. Nine fields are filled: the refresh layout, app bar,
 * results list, TabTitle2 header, three filter bars, the top button and the title. The top button,
 * the title and the back button send debounced clicks to onClick. unbind nulls the nine fields,
 * detaches the three listeners and throws if repeated.
 */
package com.app.bfb.goods.activity;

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
import com.app.bfb.goods.widget.view.FilterBar3;
import com.app.bfb.goods.widget.view.FilterBarGoodsDouYin;
import com.app.bfb.goods.widget.view.FilterBarGoodsWeiPinHui;
import com.app.bfb.goods.widget.view.TabTitle2;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SeekCommodityResultActivity_ViewBinding implements Unbinder {
  private SeekCommodityResultActivity target;

  /**
   * References to the three click targets, kept for unbind; the back button has no other reference
   * here.
   */
  private View viewTopBtn;

  private View viewTvTitle;

  private View viewBackBtn;

  /**
   * Searches the decor view, so the layout must already be set.
   */
  @UiThread
  public SeekCommodityResultActivity_ViewBinding(SeekCommodityResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekCommodityResultActivity_ViewBinding(final SeekCommodityResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Typed lookups check the found view's class. If an id is missing or points to another view
    // type, binding throws IllegalStateException, so a layout change must keep each id's class,
    // for example FilterBar3 for R.id.filterBar.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabTitle2.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    viewTopBtn = view;
    // Debounced: further clicks on any debounced view are ignored until a posted main-thread task
    // runs, so a double tap on the top button fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFilterBar = Utils.findRequiredViewAsType(source, R.id.filterBar, "field 'mFilterBar'", FilterBar3.class);
    target.mFilterBarGoodsDouYin = Utils.findRequiredViewAsType(source, R.id.filterBarGoodsDouYin, "field 'mFilterBarGoodsDouYin'", FilterBarGoodsDouYin.class);
    target.mFilterBarGoodsWeiPinHui = Utils.findRequiredViewAsType(source, R.id.filterBarGoodsWeiPinHui, "field 'mFilterBarGoodsWeiPinHui'", FilterBarGoodsWeiPinHui.class);
    // tv_title is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'mTvTitle' and method 'onClick'");
    target.mTvTitle = Utils.castView(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button is click-only; onClick separates it from the top button and the title by
    // view id.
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
    SeekCommodityResultActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mAppBarLayout = null;
    target.mRecyclerView = null;
    target.mTabTitle = null;
    target.mTopBtn = null;
    target.mFilterBar = null;
    target.mFilterBarGoodsDouYin = null;
    target.mFilterBarGoodsWeiPinHui = null;
    target.mTvTitle = null;

    // Removing each listener releases its reference to the activity.
    viewTopBtn.setOnClickListener(null);
    viewTopBtn = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
