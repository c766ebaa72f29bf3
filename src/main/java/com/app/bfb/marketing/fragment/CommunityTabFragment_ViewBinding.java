/*
 * Binds CommunityTabFragment's indicator, pager and tab row by id, and routes clicks on iv_switch
 * to onViewClicked through a debounced listener.
 */
package com.app.bfb.marketing.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CommunityTabFragment_ViewBinding implements Unbinder {
  private CommunityTabFragment target;

  /**
   * The switch view has no field on the fragment, so this reference is the only handle unbind has
   * for removing its listener.
   */
  private View switchView;

  @UiThread
  public CommunityTabFragment_ViewBinding(final CommunityTabFragment target, View source) {
    this.target = target;

    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPager.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    View view;
    // Looked up only to attach the click handler; a missing iv_switch makes binding throw an
    // exception.
    view = Utils.findRequiredView(source, R.id.iv_switch, "method 'onViewClicked'");
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityTabFragment target = this.target;
    // A second unbind throws; the first one clears target, the three fields and the listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.viewPage = null;
    target.llTab = null;

    switchView.setOnClickListener(null);
    switchView = null;
  }
}
