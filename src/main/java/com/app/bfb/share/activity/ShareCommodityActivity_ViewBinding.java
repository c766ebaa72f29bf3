/*
 * Binds ShareCommodityActivity's views and clicks. The constructor finds 23 view fields in the
 * given root. It also attaches debouncing click listeners to 12 views, all of which route to
 * target.onClick with the clicked view. Ten of the clickable views are also fields; tv_copy and
 * tv_share are only click targets. unbind nulls every field and listener, and it may run once per
 * binding.
 */
package com.app.bfb.share.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ShareCommodityActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes any later unbind call throw.
   */
  private ShareCommodityActivity target;

  /**
   * Each view field from here down keeps one click target so unbind can remove its listener. The
   * constructor assigns all twelve, so unbind can use them without null checks.
   */
  private View viewIvPoster1;

  private View viewIvImg1;

  private View viewIvImg2;

  private View viewIvImg3;

  private View viewTvSpecialShare;

  private View viewCtvLinkText;

  private View viewTvCopyLink;

  private View viewCtvInviteText;

  private View viewTvCopyCommandWordText;

  private View viewCtvCommandWordText;

  private View viewTvCopy;

  private View viewTvShare;

  @UiThread
  public ShareCommodityActivity_ViewBinding(ShareCommodityActivity target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareCommodityActivity_ViewBinding(final ShareCommodityActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // the layout or the view has another type.
    target.mTvShareContent = Utils.findRequiredViewAsType(source, R.id.tv_share_content, "field 'mTvShareContent'", TextView.class);
    target.mTvShareIncome = Utils.findRequiredViewAsType(source, R.id.tv_share_income, "field 'mTvShareIncome'", TextView.class);
    // The poster is both a field and a click target. It is found as a plain view, cast to
    // ImageView, kept for unbind and then given a listener. Every clickable field below follows
    // the same four steps.
    view = Utils.findRequiredView(source, R.id.iv_poster1, "field 'mIvPoster' and method 'onClick'");
    target.mIvPoster = Utils.castView(view, R.id.iv_poster1, "field 'mIvPoster'", ImageView.class);
    viewIvPoster1 = view;
    // The debouncing listener drops a second click that follows right after the first. The clicked
    // view is passed through, so one onClick serves all twelve targets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three image slots are clickable in the same way as the poster.
    view = Utils.findRequiredView(source, R.id.iv_img1, "field 'mIvImg1' and method 'onClick'");
    target.mIvImg1 = Utils.castView(view, R.id.iv_img1, "field 'mIvImg1'", ImageView.class);
    viewIvImg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img2, "field 'mIvImg2' and method 'onClick'");
    target.mIvImg2 = Utils.castView(view, R.id.iv_img2, "field 'mIvImg2'", ImageView.class);
    viewIvImg2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img3, "field 'mIvImg3' and method 'onClick'");
    target.mIvImg3 = Utils.castView(view, R.id.iv_img3, "field 'mIvImg3'", ImageView.class);
    viewIvImg3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The special-share text is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_special_share, "field 'tvSpecialShare' and method 'onClick'");
    target.tvSpecialShare = Utils.castView(view, R.id.tv_special_share, "field 'tvSpecialShare'", TextView.class);
    viewTvSpecialShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The four state icons are fields only and get no listener.
    target.mIvPosterState = Utils.findRequiredViewAsType(source, R.id.iv_poster_state, "field 'mIvPosterState'", ImageView.class);
    target.mIvImg1State = Utils.findRequiredViewAsType(source, R.id.iv_img1_state, "field 'mIvImg1State'", ImageView.class);
    target.mIvImg2State = Utils.findRequiredViewAsType(source, R.id.iv_img2_state, "field 'mIvImg2State'", ImageView.class);
    target.mIvImg3State = Utils.findRequiredViewAsType(source, R.id.iv_img3_state, "field 'mIvImg3State'", ImageView.class);
    // The three image frames are bound as plain View, so no cast is made and any view type in the
    // layout fits.
    target.mFlImg1 = Utils.findRequiredView(source, R.id.fl_img1, "field 'mFlImg1'");
    target.mFlImg2 = Utils.findRequiredView(source, R.id.fl_img2, "field 'mFlImg2'");
    target.mFlImg3 = Utils.findRequiredView(source, R.id.fl_img3, "field 'mFlImg3'");
    // Link, invite and command-word texts are bound as CheckedTextView, and castView throws if the
    // layout uses another type for them.
    view = Utils.findRequiredView(source, R.id.ctv_link_text, "field 'ctvLinkText' and method 'onClick'");
    target.ctvLinkText = Utils.castView(view, R.id.ctv_link_text, "field 'ctvLinkText'", CheckedTextView.class);
    viewCtvLinkText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The copy-link text is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_copy_link, "field 'tvCopyLink' and method 'onClick'");
    target.tvCopyLink = Utils.castView(view, R.id.tv_copy_link, "field 'tvCopyLink'", TextView.class);
    viewTvCopyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_invite_text, "field 'ctvInviteText' and method 'onClick'");
    target.ctvInviteText = Utils.castView(view, R.id.ctv_invite_text, "field 'ctvInviteText'", CheckedTextView.class);
    viewCtvInviteText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The copy-command-word text is handled the same way.
    view = Utils.findRequiredView(source, R.id.tv_copy_command_word_text, "field 'tvCopyCommandWordText' and method 'onClick'");
    target.tvCopyCommandWordText = Utils.castView(view, R.id.tv_copy_command_word_text, "field 'tvCopyCommandWordText'", TextView.class);
    viewTvCopyCommandWordText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_command_word_text, "field 'ctvCommandWordText' and method 'onClick'");
    target.ctvCommandWordText = Utils.castView(view, R.id.ctv_command_word_text, "field 'ctvCommandWordText'", CheckedTextView.class);
    viewCtvCommandWordText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The invite, command-word and link frames and the checkbox container are fields only, with no
    // listeners.
    target.flInvite = Utils.findRequiredView(source, R.id.fl_invite, "field 'flInvite'");
    target.flCommandWord = Utils.findRequiredView(source, R.id.fl_command_word, "field 'flCommandWord'");
    // clCheckbox is the only field cast to ConstraintLayout.
    target.clCheckbox = Utils.findRequiredViewAsType(source, R.id.cl_checkbox, "field 'clCheckbox'", ConstraintLayout.class);
    target.flLink = Utils.findRequiredView(source, R.id.fl_link, "field 'flLink'");
    // tv_copy and tv_share become click targets only; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    viewTvCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    viewTvShare = view;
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
    // The target is copied to a local before the field is nulled, so its view fields can still be
    // cleared. A second call throws IllegalStateException.
    ShareCommodityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 23 view fields on the activity are nulled, so it no longer holds the views after unbind.
    target.mTvShareContent = null;
    target.mTvShareIncome = null;
    target.mIvPoster = null;
    target.mIvImg1 = null;
    target.mIvImg2 = null;
    target.mIvImg3 = null;
    target.tvSpecialShare = null;
    target.mIvPosterState = null;
    target.mIvImg1State = null;
    target.mIvImg2State = null;
    target.mIvImg3State = null;
    target.mFlImg1 = null;
    target.mFlImg2 = null;
    target.mFlImg3 = null;
    target.ctvLinkText = null;
    target.tvCopyLink = null;
    target.ctvInviteText = null;
    target.tvCopyCommandWordText = null;
    target.ctvCommandWordText = null;
    target.flInvite = null;
    target.flCommandWord = null;
    target.clCheckbox = null;
    target.flLink = null;

    // Each of the twelve click targets has its listener removed before its reference is dropped.
    // This stops the views from keeping the activity reachable through those listeners.
    viewIvPoster1.setOnClickListener(null);
    viewIvPoster1 = null;
    viewIvImg1.setOnClickListener(null);
    viewIvImg1 = null;
    viewIvImg2.setOnClickListener(null);
    viewIvImg2 = null;
    viewIvImg3.setOnClickListener(null);
    viewIvImg3 = null;
    viewTvSpecialShare.setOnClickListener(null);
    viewTvSpecialShare = null;
    viewCtvLinkText.setOnClickListener(null);
    viewCtvLinkText = null;
    viewTvCopyLink.setOnClickListener(null);
    viewTvCopyLink = null;
    viewCtvInviteText.setOnClickListener(null);
    viewCtvInviteText = null;
    viewTvCopyCommandWordText.setOnClickListener(null);
    viewTvCopyCommandWordText = null;
    viewCtvCommandWordText.setOnClickListener(null);
    viewCtvCommandWordText = null;
    viewTvCopy.setOnClickListener(null);
    viewTvCopy = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
