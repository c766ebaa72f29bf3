/*
 * Fills the four view fields of an InputInviteCodeChangeActivity.Adapter.ViewHolder from an item
 * view and clears them again on unbind. Each lookup requires a view with that id and type, and the
 * description string names the field in the failure message. unbind can run only once: it clears
 * the target reference first, so a second call throws IllegalStateException.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class InputInviteCodeChangeActivity$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private InputInviteCodeChangeActivity.Adapter.ViewHolder target;

  @UiThread
  public InputInviteCodeChangeActivity$Adapter$ViewHolder_ViewBinding(InputInviteCodeChangeActivity.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputInviteCodeChangeActivity.Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.ivSelect = null;
    target.tvNickname = null;
    target.tvInviteCode = null;
  }
}
