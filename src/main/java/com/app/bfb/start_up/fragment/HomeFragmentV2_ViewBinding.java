/*
 * Connects a HomeFragmentV2 instance to the views of its inflated layout and later releases them.
 * The constructor looks up each id in the source view and stores the result in the matching
 * fragment field. Eight views, four of which have no fragment field, get a debounced click
 * listener that forwards to the fragment's single onClick. It also keeps its own reference to each
 * clickable view, so that unbind can null the fragment's fields, detach those listeners and drop
 * its own references. The fragment must call unbind exactly once, after construction and while the
 * views still exist.
 */
package com.app.bfb.start_up.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragmentV2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value therefore marks a binding that has
   * already been released.
   */
  private HomeFragmentV2 target;

  /**
   * Each private *View field below exists only so that unbind can remove the listener it set.
   * tvInform, tvDouquanMore, sclSysMessageClose and seekSearch are bound for clicks alone and have
   * no counterpart on the fragment.
   */
  private View seekView;

  private View topBtnView;

  private View flTBAuthView;

  private View ivScanView;

  private View tvInformView;

  private View tvDouquanMoreView;

  private View sclSysMessageCloseView;

  private View seekSearchView;

  @UiThread
  public HomeFragmentV2_ViewBinding(final HomeFragmentV2 target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view. Its value is copied into the matching *View
    // field before it is overwritten.
    View view;
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.seek, "field 'seek' and method 'onClick'");
    target.seek = view;
    seekView = view;
    // The debouncing listener suppresses a rapid second tap, so onClick is not run twice for one
    // gesture. Every listener passes the tapped view, so the fragment's onClick has to tell the
    // eight sources apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.clHead = Utils.findRequiredViewAsType(source, R.id.cl_head, "field 'clHead'", ConstraintLayout.class);
    target.mBannerBg = Utils.findRequiredViewAsType(source, R.id.banner_bg, "field 'mBannerBg'", ImageView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mLlDouquan = Utils.findRequiredViewAsType(source, R.id.ll_douquan, "field 'mLlDouquan'", LinearLayout.class);
    target.mRvDouquan = Utils.findRequiredViewAsType(source, R.id.rv_douquan, "field 'mRvDouquan'", RecyclerView.class);
    target.mRlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'mRlTab'", RelativeLayout.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onClick'");
    // Lookup and cast are separate steps here because the untyped view is also needed for the
    // listener and for topBtnView.
    target.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", ImageView.class);
    topBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_tbAuth, "field 'flTBAuth' and method 'onClick'");
    target.flTBAuth = view;
    flTBAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.sclSysMessage = Utils.findRequiredViewAsType(source, R.id.scl_sys_message, "field 'sclSysMessage'", TextView.class);
    target.flSysMessageLayout = Utils.findRequiredViewAsType(source, R.id.fl_sys_message, "field 'flSysMessageLayout'", FrameLayout.class);
    target.rlRootContainer = Utils.findRequiredViewAsType(source, R.id.rl_root_container, "field 'rlRootContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onClick'");
    target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Bound only for its click handler: no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_inform, "method 'onClick'");
    tvInformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_douquan_more, "method 'onClick'");
    tvDouquanMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.scl_sys_message_close, "method 'onClick'");
    sclSysMessageCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.seek_search, "method 'onClick'");
    seekSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragmentV2 target = this.target;
    // A second unbind reaches this check because target was already cleared, and it fails loudly
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the guard above.
    this.target = null;

    target.llTitle = null;
    target.seek = null;
    target.refreshLayout = null;
    target.clHead = null;
    target.mBannerBg = null;
    target.mAppBarLayout = null;
    target.mBanner = null;
    target.mLlContainer = null;
    target.mLlDouquan = null;
    target.mRvDouquan = null;
    target.mRlTab = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.topBtn = null;
    target.flTBAuth = null;
    target.sclSysMessage = null;
    target.flSysMessageLayout = null;
    target.rlRootContainer = null;
    target.ivScan = null;

    // Removing the listeners matters because each anonymous listener holds the fragment, and a
    // view outliving the fragment would otherwise keep it reachable.
    seekView.setOnClickListener(null);
    seekView = null;
    topBtnView.setOnClickListener(null);
    topBtnView = null;
    flTBAuthView.setOnClickListener(null);
    flTBAuthView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    tvInformView.setOnClickListener(null);
    tvInformView = null;
    tvDouquanMoreView.setOnClickListener(null);
    tvDouquanMoreView = null;
    sclSysMessageCloseView.setOnClickListener(null);
    sclSysMessageCloseView = null;
    seekSearchView.setOnClickListener(null);
    seekSearchView = null;
  }
}
