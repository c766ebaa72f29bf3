/*
 * Connects a team-message row holder to the views of its row: the constructor finds seven required
 * children of the given row view by id and writes them into the holder's fields, and unbind writes
 * null back into the same fields. Each binding instance can be unbound once.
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

public class MessageList$Adapter$ViewHolderTeam_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind is detected.
   */
  private MessageList.Adapter.ViewHolderTeam target;

  @UiThread
  public MessageList$Adapter$ViewHolderTeam_ViewBinding(
      MessageList.Adapter.ViewHolderTeam target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.role = Utils.findRequiredViewAsType(source, R.id.role, "field 'role'", ImageView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.commissionTv = Utils.findRequiredViewAsType(source, R.id.commission_tv, "field 'commissionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageList.Adapter.ViewHolderTeam target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.title = null;
    target.img = null;
    target.nameTv = null;
    target.role = null;
    target.mobile = null;
    target.commissionTv = null;
  }
}
