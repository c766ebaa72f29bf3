/*
 * Looks up SeekActivity's views by id, assigns them to its fields, and routes clicks: tv_search
 * and back_btn go to onClick(View), and iv_clear goes to onClearHistory. Every lookup is required,
 * so a layout missing any of these ids fails as soon as the binding is built. unbind reverses this
 * by nulling the fields and removing the three listeners.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;
import com.app.bfb.goods.widget.view.TabTitle2;

public class SeekActivity_ViewBinding implements Unbinder {
  private SeekActivity target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View tvSearchView;
  private View backBtnView;
  private View clearHistoryView;

  @UiThread
  public SeekActivity_ViewBinding(SeekActivity target) {
    // The activity's decor view serves as the root that every id is searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekActivity_ViewBinding(final SeekActivity target, View source) {
    this.target = target;

    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabTitle2.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onClick'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    tvSearchView = view;
    // Debounced listeners suppress rapid repeat clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mFlowTagLayoutHot = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_hot, "field 'mFlowTagLayoutHot'", FlowTagLayout.class);
    target.llSeekHot = Utils.findRequiredViewAsType(source, R.id.ll_seek_hot, "field 'llSeekHot'", LinearLayout.class);
    target.mFlowTagLayoutHistory = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_history, "field 'mFlowTagLayoutHistory'", FlowTagLayout.class);
    target.mLlSeekHistory = Utils.findRequiredViewAsType(source, R.id.ll_seek_history, "field 'mLlSeekHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onClearHistory'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekActivity target = this.target;
    // Throws on a second call; target is nulled before the fields are cleared, which marks the
    // binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabTitle = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.recycler = null;
    target.mFlowTagLayoutHot = null;
    target.llSeekHot = null;
    target.mFlowTagLayoutHistory = null;
    target.mLlSeekHistory = null;

    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
