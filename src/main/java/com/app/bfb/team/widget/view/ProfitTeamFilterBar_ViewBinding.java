/*
 * Connects ProfitTeamFilterBar to its layout. It finds each of the four required labels, casts it
 * to TextView, stores it in the bar's field and attaches a debouncing click listener that forwards
 * to the bar's onClick. It keeps each view so unbind can detach the listeners and clear the bar's
 * fields, and unbind may succeed only once.
 */
package com.app.bfb.team.widget.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ProfitTeamFilterBar_ViewBinding implements Unbinder {
  private ProfitTeamFilterBar target;

  private View registerTimeView;

  private View loginTimeView;

  private View shoppingCountView;

  private View moreView;

  @UiThread
  public ProfitTeamFilterBar_ViewBinding(ProfitTeamFilterBar target) {
    // The bar is its own root view, so it also serves as the source searched for the labels.
    this(target, target);
  }

  @UiThread
  public ProfitTeamFilterBar_ViewBinding(final ProfitTeamFilterBar target, View source) {
    this.target = target;

    View view;
    // Throws with this description in its message if the id is absent from the source.
    view = Utils.findRequiredView(source, R.id.tv_register_time, "field 'mTvRegisterTime' and method 'onClick'");
    target.mTvRegisterTime = Utils.castView(view, R.id.tv_register_time, "field 'mTvRegisterTime'", TextView.class);
    registerTimeView = view;
    // Debouncing listeners ignore further clicks until the next frame is posted, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_time, "field 'mTvLoginTime' and method 'onClick'");
    target.mTvLoginTime = Utils.castView(view, R.id.tv_login_time, "field 'mTvLoginTime'", TextView.class);
    loginTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shopping_count, "field 'mTvShoppingCount' and method 'onClick'");
    target.mTvShoppingCount = Utils.castView(view, R.id.tv_shopping_count, "field 'mTvShoppingCount'", TextView.class);
    shoppingCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onClick'");
    target.mTvMore = Utils.castView(view, R.id.tv_more, "field 'mTvMore'", TextView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitTeamFilterBar target = this.target;
    // A second call fails here, because the first call nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRegisterTime = null;
    target.mTvLoginTime = null;
    target.mTvShoppingCount = null;
    target.mTvMore = null;

    // Removing the listeners drops the anonymous classes' references to the bar.
    registerTimeView.setOnClickListener(null);
    registerTimeView = null;
    loginTimeView.setOnClickListener(null);
    loginTimeView = null;
    shoppingCountView.setOnClickListener(null);
    shoppingCountView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
