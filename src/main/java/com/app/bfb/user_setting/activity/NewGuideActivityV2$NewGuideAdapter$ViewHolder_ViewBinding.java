/*
 * Binds one guide-list row's views into its ViewHolder fields and sends taps on the cover image
 * and the share text to the holder's onClick. The constructor finds each required view by id and
 * casts it to the field's type. It also keeps the two clickable views so unbind can detach their
 * listeners. unbind may run only once per binding.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class NewGuideActivityV2$NewGuideAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewGuideActivityV2.NewGuideAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the listener set on it; ivImg on the holder is cleared
   * separately.
   */
  private View ivImgView;

  private View tvShareView;

  @UiThread
  public NewGuideActivityV2$NewGuideAdapter$ViewHolder_ViewBinding(
      final NewGuideActivityV2.NewGuideAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onClick'");
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    ivImgView = view;
    // ButterKnife's debouncing listener ignores a tap that arrives before the previous tap has
    // finished dispatching, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The title has no click handler, so only the field is set and no view reference is kept.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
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
    NewGuideActivityV2.NewGuideAdapter.ViewHolder target = this.target;
    // Clearing target before nulling the fields makes any second call throw instead of touching
    // views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
    target.tvShare = null;

    ivImgView.setOnClickListener(null);
    ivImgView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
