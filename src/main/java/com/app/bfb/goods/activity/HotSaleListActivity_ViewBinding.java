/*
 * Binds HotSaleListActivity's indicator and view pager into its fields. Taps on the back and
 * search-image buttons are routed to onViewClicked, which learns which view was tapped from its
 * argument. unbind clears both fields and both listeners, and may run only once.
 */
package com.app.bfb.goods.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class HotSaleListActivity_ViewBinding implements Unbinder {
  private HotSaleListActivity target;

  private View viewBackBtn;

  private View viewSeekImg;

  /**
   * Searches the decor view, so it depends on setContentView having already run.
   */
  @UiThread
  public HotSaleListActivity_ViewBinding(HotSaleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotSaleListActivity_ViewBinding(final HotSaleListActivity target, View source) {
    this.target = target;

    View view;
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // back_btn and seek_img have no fields. Both share onViewClicked, so that method must branch
    // on the view's id.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.seek_img, "method 'onViewClicked'");
    viewSeekImg = view;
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
    HotSaleListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mViewPager = null;

    // Detaching each listener releases its captured reference to the activity.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewSeekImg.setOnClickListener(null);
    viewSeekImg = null;
  }
}
