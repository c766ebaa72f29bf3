/*
 * Connects the activity's annotated view fields and its onViewClicked handler to the inflated
 * layout. The constructor looks up each id under a root view, casts it into the matching field,
 * and gives the five clickable views a debounced listener that forwards to onViewClicked. Those
 * clickable views are also kept in their own fields, so unbind can detach listeners from fl_like
 * and fl_share, which have no field in the activity. unbind reverses everything once.
 */
package com.app.bfb.web_view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class BusinessCollegeArticleDetailActivity_ViewBinding implements Unbinder {
  private BusinessCollegeArticleDetailActivity target;

  private View viewIvBack;

  private View viewIvClose;

  private View viewIvRefresh;

  private View viewFlLike;

  private View viewFlShare;

  @UiThread
  public BusinessCollegeArticleDetailActivity_ViewBinding(
      BusinessCollegeArticleDetailActivity target) {
    // Without an explicit root view, the whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessCollegeArticleDetailActivity_ViewBinding(
      final BusinessCollegeArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the string names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener ignores a click that arrives before the main thread has handled the
    // previous one, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    viewIvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fl_webView, "field 'frameLayout'", FrameLayout.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    // Only a listener is attached here, and no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.fl_like, "method 'onViewClicked'");
    viewFlLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_share, "method 'onViewClicked'");
    viewFlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessCollegeArticleDetailActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivClose = null;
    target.tvTitle = null;
    target.ivRefresh = null;
    target.progressBar = null;
    target.frameLayout = null;
    target.tvLike = null;
    target.tvShare = null;

    // Listeners are removed so these views no longer hold the activity through the anonymous
    // listeners that call target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvRefresh.setOnClickListener(null);
    viewIvRefresh = null;
    viewFlLike.setOnClickListener(null);
    viewFlLike = null;
    viewFlShare.setOnClickListener(null);
    viewFlShare = null;
  }
}
