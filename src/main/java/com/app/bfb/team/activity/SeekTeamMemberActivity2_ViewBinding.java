/*
 * Connects SeekTeamMemberActivity2 to its layout. The constructor looks up et_seek, recyclerView
 * and refreshLayout into the activity's fields and routes back_btn and tv_search clicks to its
 * onClick, and unbind undoes all of it. It must run after the layout is set, since each lookup is
 * required and fails with an exception if the id is missing.
 */
package com.app.bfb.team.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SeekTeamMemberActivity2_ViewBinding implements Unbinder {
  private SeekTeamMemberActivity2 target;

  private View viewBackBtn;

  private View viewTvSearch;

  @UiThread
  public SeekTeamMemberActivity2_ViewBinding(SeekTeamMemberActivity2 target) {
    // Searches the whole window through the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekTeamMemberActivity2_ViewBinding(final SeekTeamMemberActivity2 target, View source) {
    this.target = target;

    View view;
    target.etSeek = Utils.findRequiredViewAsType(source, R.id.et_seek, "field 'etSeek'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
    // The debouncing listener collapses rapid repeated taps before passing the tapped view to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    viewTvSearch = view;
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
    SeekTeamMemberActivity2 target = this.target;
    // target is cleared just below, so a second unbind fails this check and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSeek = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listener classes.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
  }
}
