/*
 * Binds the four view fields of a MessageList.Adapter.ViewHolderSystem to views found by id in one
 * inflated row, and unbind sets them back to null. Every lookup is required, so a layout missing
 * any of these ids fails when the binding is constructed.
 */
package com.app.bfb.message.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class MessageList$Adapter$ViewHolderSystem_ViewBinding implements Unbinder {
  private MessageList.Adapter.ViewHolderSystem target;

  @UiThread
  public MessageList$Adapter$ViewHolderSystem_ViewBinding(
      MessageList.Adapter.ViewHolderSystem target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.lookDetails = Utils.findRequiredViewAsType(source, R.id.look_details, "field 'lookDetails'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageList.Adapter.ViewHolderSystem target = this.target;
    // A binding can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.title = null;
    target.content = null;
    target.lookDetails = null;
  }
}
