/*
 * Connects the fields of a MessageList.Adapter.ViewHolderActivity to the views of one inflated
 * row, and later detaches them. The constructor looks up eleven views by resource id inside source
 * and assigns each one to the matching holder field. unbind releases them all and can run only
 * once per binding.
 */
package com.app.bfb.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class MessageList$Adapter$ViewHolderActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs; null afterwards marks this binding as cleared.
   */
  private MessageList.Adapter.ViewHolderActivity target;

  @UiThread
  public MessageList$Adapter$ViewHolderActivity_ViewBinding(
      MessageList.Adapter.ViewHolderActivity target, View source) {
    this.target = target;

    // Each lookup is required. If source lacks the id, or the typed variant finds a view of
    // another class, ButterKnife throws, and the quoted field name appears in the error message.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.activityEndBg = Utils.findRequiredView(source, R.id.activity_end_bg, "field 'activityEndBg'");
    target.activityEndImg = Utils.findRequiredViewAsType(source, R.id.activity_end_img, "field 'activityEndImg'", ImageView.class);
    target.activityEndCl = Utils.findRequiredViewAsType(source, R.id.activity_end_cl, "field 'activityEndCl'", ConstraintLayout.class);
    target.division = Utils.findRequiredView(source, R.id.division, "field 'division'");
    target.imgDescribe = Utils.findRequiredViewAsType(source, R.id.img_describe, "field 'imgDescribe'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.lookDetails = Utils.findRequiredViewAsType(source, R.id.look_details, "field 'lookDetails'", ConstraintLayout.class);
    target.activityEndNoImg = Utils.findRequiredViewAsType(source, R.id.activity_end_no_img, "field 'activityEndNoImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageList.Adapter.ViewHolderActivity target = this.target;
    // this.target is cleared before the fields are nulled, so a second unbind call fails here
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.title = null;
    target.ivImg = null;
    target.activityEndBg = null;
    target.activityEndImg = null;
    target.activityEndCl = null;
    target.division = null;
    target.imgDescribe = null;
    target.content = null;
    target.lookDetails = null;
    target.activityEndNoImg = null;
  }
}
