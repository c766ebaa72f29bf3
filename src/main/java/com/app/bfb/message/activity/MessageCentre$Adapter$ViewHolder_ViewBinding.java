/*
 * Looks up a message row's title, content, time and no-push views by id and stores them in the
 * given ViewHolder's fields, then clears those fields again when unbind is called.
 */
package com.app.bfb.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class MessageCentre$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageCentre.Adapter.ViewHolder target;

  @UiThread
  public MessageCentre$Adapter$ViewHolder_ViewBinding(MessageCentre.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent from the row
    // layout or the view has another type, so the row layout must contain all four ids.
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msgTitle, "field 'msgTitle'", TextView.class);
    target.msgContent = Utils.findRequiredViewAsType(source, R.id.msgContent, "field 'msgContent'", TextView.class);
    target.msgTime = Utils.findRequiredViewAsType(source, R.id.msgTime, "field 'msgTime'", TextView.class);
    target.noPush = Utils.findRequiredViewAsType(source, R.id.noPush, "field 'noPush'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCentre.Adapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgTitle = null;
    target.msgContent = null;
    target.msgTime = null;
    target.noPush = null;
  }
}
