/*
 * Binds three views of a card item to its ViewHolder fields by id and clears them again in unbind.
 * The constructor needs the inflated item view as source. unbind may run once, and a second call
 * throws IllegalStateException.
 */
package com.app.bfb.share.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ShareRegisterActivity$CardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareRegisterActivity.CardAdapter.ViewHolder target;

  @UiThread
  public ShareRegisterActivity$CardAdapter$ViewHolder_ViewBinding(ShareRegisterActivity.CardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from source and puts the quoted field name in
    // the message.
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    target.mLlQrCode = Utils.findRequiredView(source, R.id.ll_qrcode, "field 'mLlQrCode'");
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRegisterActivity.CardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBackground = null;
    target.mLlQrCode = null;
    target.mIvQrCode = null;
  }
}
