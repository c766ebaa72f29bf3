/*
 * Binds the message centre screen's views to the activity's fields by id and sends clicks from
 * five buttons (remind, back, hint open, hint close, clear) to the activity's single onClick. Each
 * clickable view is kept in its own field so that unbind can detach its listener. unbind then
 * nulls the activity's view fields and throws if it is called a second time.
 */
package com.app.bfb.message.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MessageCentre_ViewBinding implements Unbinder {
  private MessageCentre target;

  private View viewClearMsg;

  private View viewBackBtn;

  private View viewRemind;

  private View viewHintOpenMsg;

  private View viewHintClose;

  @UiThread
  public MessageCentre_ViewBinding(MessageCentre target) {
    // This form searches the whole window decor view, so the activity must have set its content
    // view before it is used.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCentre_ViewBinding(final MessageCentre target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.noData = Utils.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.hintLayout = Utils.findRequiredViewAsType(source, R.id.hintLayout, "field 'hintLayout'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    // view is reused for each clickable lookup. remind is both a field and a click target, so it
    // is looked up once and then cast to ImageButton.
    View view;
    view = Utils.findRequiredView(source, R.id.remind, "field 'remind' and method 'onClick'");
    target.remind = Utils.castView(view, R.id.remind, "field 'remind'", ImageButton.class);
    viewRemind = view;
    // Every button forwards to the same target.onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hintOpenMsg, "method 'onClick'");
    viewHintOpenMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.hintClose, "method 'onClick'");
    viewHintClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearMsg, "method 'onClick'");
    viewClearMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCentre target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh = null;
    target.noData = null;
    target.hintLayout = null;
    target.textView = null;
    target.remind = null;

    // Each listener is removed before its view reference is dropped, so the buttons stop calling
    // back into the activity once it is unbound.
    viewRemind.setOnClickListener(null);
    viewRemind = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewHintOpenMsg.setOnClickListener(null);
    viewHintOpenMsg = null;
    viewHintClose.setOnClickListener(null);
    viewHintClose = null;
    viewClearMsg.setOnClickListener(null);
    viewClearMsg = null;
  }
}
