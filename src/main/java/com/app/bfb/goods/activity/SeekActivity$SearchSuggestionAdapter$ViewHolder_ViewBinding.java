/*
 * Connects a suggestion row's view to its ViewHolder: it looks up the required text view by id,
 * stores it in the holder's text field, and sends clicks on it to onViewClicked through a
 * debouncing listener. The holder's constructor creates the binding, and unbind later removes the
 * field reference and the listener.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekActivity$SearchSuggestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeekActivity.SearchSuggestionAdapter.ViewHolder target;

  private View textView;

  @UiThread
  public SeekActivity$SearchSuggestionAdapter$ViewHolder_ViewBinding(
      final SeekActivity.SearchSuggestionAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text, "field 'text' and method 'onViewClicked'");
    target.text = Utils.castView(view, R.id.text, "field 'text'", TextView.class);
    textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekActivity.SearchSuggestionAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice; target is
    // nulled before the fields so the binding is marked spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;

    textView.setOnClickListener(null);
    textView = null;
  }
}
