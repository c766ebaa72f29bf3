/*
 * Wires BindingWeChatResult to its layout, in the ButterKnife pattern. The constructor finds the
 * three TextViews and four clickable views in source, assigns the fields on the target, and routes
 * every click to onViewClicked through debouncing listeners. The one-argument constructor uses the
 * activity's decor view as source. unbind detaches the listeners and nulls the fields, and a
 * second call throws.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class BindingWeChatResult_ViewBinding implements Unbinder {
  private BindingWeChatResult target;

  /**
   * The four view fields are kept so unbind can remove the listeners set here.
   */
  private View viewTvBinding;

  private View viewIvClose;

  private View viewSkipTv;

  private View viewLlChange;

  @UiThread
  public BindingWeChatResult_ViewBinding(BindingWeChatResult target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingWeChatResult_ViewBinding(final BindingWeChatResult target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    // tv_binding is both a field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_binding, "field 'tv_binding' and method 'onViewClicked'");
    target.tv_binding = Utils.castView(view, R.id.tv_binding, "field 'tv_binding'", TextView.class);
    viewTvBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.skipTv, "method 'onViewClicked'");
    viewSkipTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change, "method 'onViewClicked'");
    viewLlChange = view;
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
    BindingWeChatResult target = this.target;
    // target serves as the bound flag: the first unbind clears it, so any repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.title2 = null;
    target.tv_binding = null;

    viewTvBinding.setOnClickListener(null);
    viewTvBinding = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewSkipTv.setOnClickListener(null);
    viewSkipTv = null;
    viewLlChange.setOnClickListener(null);
    viewLlChange = null;
  }
}
