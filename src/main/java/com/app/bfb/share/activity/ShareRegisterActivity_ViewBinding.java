/*
 * Wires ShareRegisterActivity to its layout. It assigns the RecyclerView field and routes clicks
 * on the back, rule, poster, kl, gzh and applet views to target.onClick, which receives the
 * clicked view. Each clicked view is kept in a field only so unbind can remove its listener.
 * unbind clears the field and the listeners once, and calling it again throws
 * IllegalStateException.
 */
package com.app.bfb.share.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ShareRegisterActivity_ViewBinding implements Unbinder {
  private ShareRegisterActivity target;

  private View viewIvBack;

  private View viewIvRule;

  private View viewTvPoster;

  private View viewTvKl;

  private View viewTvGzh;

  private View viewTvApplet;

  @UiThread
  public ShareRegisterActivity_ViewBinding(ShareRegisterActivity target) {
    // Searches the window's decor view, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareRegisterActivity_ViewBinding(final ShareRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // A missing id makes findRequiredView throw, naming the onClick method in its message.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    // DebouncingOnClickListener drops further clicks on any bound view until the main thread has
    // finished handling the current one, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rule, "method 'onClick'");
    viewIvRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_poster, "method 'onClick'");
    viewTvPoster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_kl, "method 'onClick'");
    viewTvKl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gzh, "method 'onClick'");
    viewTvGzh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_applet, "method 'onClick'");
    viewTvApplet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Setting the listeners to null drops the references to target that the anonymous listeners
    // hold.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvRule.setOnClickListener(null);
    viewIvRule = null;
    viewTvPoster.setOnClickListener(null);
    viewTvPoster = null;
    viewTvKl.setOnClickListener(null);
    viewTvKl = null;
    viewTvGzh.setOnClickListener(null);
    viewTvGzh = null;
    viewTvApplet.setOnClickListener(null);
    viewTvApplet = null;
  }
}
