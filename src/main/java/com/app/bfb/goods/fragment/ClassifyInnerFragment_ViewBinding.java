/*
 * Connects ClassifyInnerFragment's annotated view fields to views found by id in the inflated
 * layout and sends clicks on the switch icon to its onViewClicked. unbind reverses each step,
 * clearing the fields and the click listener, and may run only once.
 */
package com.app.bfb.goods.fragment;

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

public class ClassifyInnerFragment_ViewBinding implements Unbinder {
  private ClassifyInnerFragment target;

  private View switchView;

  @UiThread
  public ClassifyInnerFragment_ViewBinding(final ClassifyInnerFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw with the quoted field name if the layout lacks the id, so a
    // layout change fails here rather than later with a null.
    target.titleLayout = Utils.findRequiredView(source, R.id.title, "field 'titleLayout'");
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_switch, "method 'onViewClicked'");
    switchView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not open the popup
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyInnerFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.llTab = null;
    target.magicIndicator = null;
    target.viewPager = null;

    switchView.setOnClickListener(null);
    switchView = null;
  }
}
