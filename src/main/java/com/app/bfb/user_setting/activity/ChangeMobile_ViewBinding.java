/*
 * Connects ChangeMobile's annotated fields and its onViewClicked handler to the views under a
 * given root, and undoes that on unbind. The constructor looks up each view by id, failing if one
 * is missing or of the wrong type, and stores it in the activity's fields. For the five clickable
 * ids it installs a DebouncingOnClickListener that forwards to onViewClicked. It also keeps these
 * five views, so unbind can remove their listeners after nulling the fields.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CountDownTextView;

public class ChangeMobile_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind throws.
   */
  private ChangeMobile target;

  private View viewGetCode;

  private View viewCommitBtn;

  private View viewAreaCode;

  private View viewBackBtn;

  private View viewServiceTv;

  @UiThread
  public ChangeMobile_ViewBinding(ChangeMobile target) {
    // Uses the window's decor view as the lookup root, which holds the layout after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMobile_ViewBinding(final ChangeMobile target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.numberEdit, "field 'numberEdit'", EditText.class);
    target.numberLayout = Utils.findRequiredViewAsType(source, R.id.numberLayout, "field 'numberLayout'", RelativeLayout.class);
    target.verificationEdit = Utils.findRequiredViewAsType(source, R.id.verificationEdit, "field 'verificationEdit'", EditText.class);
    // getCode is both a field and a click target. It is found as a plain View, cast, kept in
    // viewGetCode and given a listener.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", CountDownTextView.class);
    viewGetCode = view;
    // DebouncingOnClickListener ignores clicks that follow one another too closely, which limits
    // repeated code requests from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onViewClicked'");
    target.commitBtn = Utils.castView(view, R.id.commitBtn, "field 'commitBtn'", Button.class);
    viewCommitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.hintLayout = Utils.findRequiredViewAsType(source, R.id.hintLayout, "field 'hintLayout'", ConstraintLayout.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.areaCode, "field 'areaCodeTv' and method 'onViewClicked'");
    target.areaCodeTv = Utils.castView(view, R.id.areaCode, "field 'areaCodeTv'", TextView.class);
    viewAreaCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // back_btn and serviceTv have no field, only the click forwarding.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.serviceTv, "method 'onViewClicked'");
    viewServiceTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeMobile target = this.target;
    // Clearing target first makes a repeat call fail with IllegalStateException instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.numberEdit = null;
    target.numberLayout = null;
    target.verificationEdit = null;
    target.getCode = null;
    target.commitBtn = null;
    target.hintLayout = null;
    target.hint = null;
    target.relativeLayout = null;
    target.areaCodeTv = null;

    // Removing the listeners stops these views from holding the activity through target after
    // unbind.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewCommitBtn.setOnClickListener(null);
    viewCommitBtn = null;
    viewAreaCode.setOnClickListener(null);
    viewAreaCode = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewServiceTv.setOnClickListener(null);
    viewServiceTv = null;
  }
}
