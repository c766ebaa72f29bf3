/*
 * Binds the annotated fields of TeamManagementWeChatDialog to views found in a source view and
 * routes clicks on its three copy buttons to onViewClicked. The constructor runs on the UI thread
 * when the dialog's onCreate calls ButterKnife.bind, before any field is filled. unbind reverses
 * this by nulling every bound field and detaching the listeners, and it can succeed only once per
 * instance.
 */
package com.app.bfb.team.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class TeamManagementWeChatDialog_ViewBinding implements Unbinder {
  private TeamManagementWeChatDialog target;

  private View copyMobileView;
  private View copyWeCateView;
  private View copySupMobileView;

  @UiThread
  public TeamManagementWeChatDialog_ViewBinding(TeamManagementWeChatDialog target) {
    // Without an explicit source view, lookups search the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamManagementWeChatDialog_ViewBinding(final TeamManagementWeChatDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type, so the layout must keep all of these ids.
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.recommendMobileTv = Utils.findRequiredViewAsType(source, R.id.recommendMobileTv, "field 'recommendMobileTv'", TextView.class);
    target.recommendImg = Utils.findRequiredViewAsType(source, R.id.recommendImg, "field 'recommendImg'", ImageView.class);
    target.superiorRecommendMobileTv = Utils.findRequiredViewAsType(source, R.id.superiorRecommendMobileTv, "field 'superiorRecommendMobileTv'", TextView.class);
    target.superiorRecommendImg = Utils.findRequiredViewAsType(source, R.id.superiorRecommendImg, "field 'superiorRecommendImg'", ImageView.class);
    target.weChatTv = Utils.findRequiredViewAsType(source, R.id.weChatTv, "field 'weChatTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copyMobile, "field 'copyMobile' and method 'onViewClicked'");
    target.copyMobile = Utils.castView(view, R.id.copyMobile, "field 'copyMobile'", TextView.class);
    // The button is kept here so that unbind can remove its listener later.
    copyMobileView = view;
    // Repeated clicks that arrive before the debounce resets are dropped, which stops a fast
    // double tap from copying twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyWeCate, "field 'copyWeCate' and method 'onViewClicked'");
    target.copyWeCate = Utils.castView(view, R.id.copyWeCate, "field 'copyWeCate'", TextView.class);
    copyWeCateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copySupMobile, "field 'copySupMobile' and method 'onViewClicked'");
    target.copySupMobile = Utils.castView(view, R.id.copySupMobile, "field 'copySupMobile'", TextView.class);
    copySupMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * target is checked and then cleared first, so a second call throws. After unbind, the dialog's
   * bound fields are null and the copy buttons no longer reach onViewClicked.
   */
  @Override
  @CallSuper
  public void unbind() {
    TeamManagementWeChatDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linear = null;
    target.recommendMobileTv = null;
    target.recommendImg = null;
    target.superiorRecommendMobileTv = null;
    target.superiorRecommendImg = null;
    target.weChatTv = null;
    target.copyMobile = null;
    target.copyWeCate = null;
    target.tvTips = null;
    target.copySupMobile = null;

    copyMobileView.setOnClickListener(null);
    copyMobileView = null;
    copyWeCateView.setOnClickListener(null);
    copyWeCateView = null;
    copySupMobileView.setOnClickListener(null);
    copySupMobileView = null;
  }
}
