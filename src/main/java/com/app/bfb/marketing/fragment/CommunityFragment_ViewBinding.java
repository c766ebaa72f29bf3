/*
 * Binds the community screen's five views by id into CommunityFragment's fields, and clears those
 * fields again on unbind.
 */
package com.app.bfb.marketing.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.RollViewPager;
import com.app.bfb.marketing.widget.view.ErrorLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  @UiThread
  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.burstTv = Utils.findRequiredViewAsType(source, R.id.burstTv, "field 'burstTv'", TextView.class);
    target.rollViewPage = Utils.findRequiredViewAsType(source, R.id.rollViewPage, "field 'rollViewPage'", RollViewPager.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", ErrorLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because the first one cleared target; the fragment's null check on
    // rollViewPage relies on the fields being set to null below.
    CommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.burstTv = null;
    target.rollViewPage = null;
    target.errorLayout = null;
    target.llContainer = null;
  }
}
