/*
 * Binds SubTeamListActivity2's views by id: the title bar, the SumTeamFilterBar, three filter
 * labels, the refresh layout and the list. It sends the back and search icons to the activity's
 * onViewClicked through debouncing listeners. unbind() clears these references and listeners once
 * the screen is done.
 */
package com.app.bfb.team.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.team.widget.view.SumTeamFilterBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The activity must keep this Unbinder and call unbind() at most once.
 */
public class SubTeamListActivity2_ViewBinding implements Unbinder {
  private SubTeamListActivity2 target;

  private View viewIvBack;

  private View viewIvSearch;

  /**
   * Binds against the window's decor view, so it must run after setContentView has inflated the
   * layout; otherwise the required lookups throw.
   */
  @UiThread
  public SubTeamListActivity2_ViewBinding(SubTeamListActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id missing from the layout makes the matching required lookup throw an
   * IllegalStateException naming the field.
   */
  @UiThread
  public SubTeamListActivity2_ViewBinding(final SubTeamListActivity2 target, View source) {
    this.target = target;

    View view;
    // rlTitle is looked up without a cast, so the title container may be any View type.
    target.rlTitle = Utils.findRequiredView(source, R.id.title, "field 'rlTitle'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.filterBar = Utils.findRequiredViewAsType(source, R.id.filterBar, "field 'filterBar'", SumTeamFilterBar.class);
    target.tvFilterAll = Utils.findRequiredViewAsType(source, R.id.tv_filter_all, "field 'tvFilterAll'", TextView.class);
    target.tvFilterValid = Utils.findRequiredViewAsType(source, R.id.tv_filter_valid, "field 'tvFilterValid'", TextView.class);
    target.tvFilterUnValid = Utils.findRequiredViewAsType(source, R.id.tv_filter_unValid, "field 'tvFilterUnValid'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Back and search have listeners but no fields. onViewClicked receives the clicked view and
    // must branch on it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The first call clears target; a second call throws "Bindings already cleared."
   */
  @Override
  @CallSuper
  public void unbind() {
    SubTeamListActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.tvTitle = null;
    target.filterBar = null;
    target.tvFilterAll = null;
    target.tvFilterValid = null;
    target.tvFilterUnValid = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    // Listeners are detached before the view references are dropped, releasing the anonymous
    // listeners that hold target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
  }
}
