/*
 * Binds SubTeamListActivity's views by id: the title bar, the list and refresh layout, a
 * ProfitTeamFilterBar, three filter labels and the filter container. The back and search icons go
 * to the activity's onViewClicked through DebouncingOnClickListener, which ignores quick repeat
 * taps. unbind() reverses all of this exactly once.
 */
package com.app.bfb.team.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.team.widget.view.ProfitTeamFilterBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SubTeamListActivity_ViewBinding implements Unbinder {
  private SubTeamListActivity target;

  private View viewIvBack;

  private View viewIvSearch;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set when
   * this runs.
   */
  @UiThread
  public SubTeamListActivity_ViewBinding(SubTeamListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each field is required: a layout missing one of these ids throws an IllegalStateException at
   * bind time, naming the field.
   */
  @UiThread
  public SubTeamListActivity_ViewBinding(final SubTeamListActivity target, View source) {
    this.target = target;

    View view;
    target.rlTitle = Utils.findRequiredView(source, R.id.title, "field 'rlTitle'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The filter bar here is a ProfitTeamFilterBar; the layout's view must be that type or
    // castView fails.
    target.filterBar = Utils.findRequiredViewAsType(source, R.id.filterBar, "field 'filterBar'", ProfitTeamFilterBar.class);
    target.tvFilterAll = Utils.findRequiredViewAsType(source, R.id.tv_filter_all, "field 'tvFilterAll'", TextView.class);
    target.tvFilterValid = Utils.findRequiredViewAsType(source, R.id.tv_filter_valid, "field 'tvFilterValid'", TextView.class);
    target.tvFilterUnValid = Utils.findRequiredViewAsType(source, R.id.tv_filter_unValid, "field 'tvFilterUnValid'", TextView.class);
    // ll_container_filter is type-checked as a LinearLayout, so changing the container type in the
    // layout breaks binding here.
    target.ll_container_filter = Utils.findRequiredViewAsType(source, R.id.ll_container_filter, "field 'll_container_filter'", LinearLayout.class);
    // Back and search take clicks only, with no field. Both call the same onViewClicked with the
    // clicked view.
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
   * Allowed once. After the first call, target is null and a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    SubTeamListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.filterBar = null;
    target.tvFilterAll = null;
    target.tvFilterValid = null;
    target.tvFilterUnValid = null;
    target.ll_container_filter = null;

    // Removing the listeners releases the anonymous listeners that capture target before the
    // references are cleared.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
  }
}
