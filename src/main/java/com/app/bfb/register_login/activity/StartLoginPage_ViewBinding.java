/*
 * Binds the login screen's views into a StartLoginPage instance and routes their clicks to that
 * page. The constructor looks up each id under a root view, casts it where the page holds a typed
 * field, and stores it into the page. Ten clickable views get a debouncing listener that forwards
 * to the page's single onViewClicked handler, and this binder keeps its own reference to each of
 * them. unbind must run at most once: it clears the page's fields, then detaches and drops every
 * stored listener view.
 */
package com.app.bfb.register_login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.ClearEditText;

public class StartLoginPage_ViewBinding implements Unbinder {
  /**
   * The page being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  private StartLoginPage target;

  /**
   * These fields exist only so unbind can remove the click listeners; the page never sees them.
   */
  private View ivCloseView;
  private View customServiceView;
  private View noNetView;
  private View wxTvView;
  private View mobileFrameLayoutView;
  private View mobileTvView;
  private View qqTvView;
  private View pwdTvView;
  private View forgetPwdView;
  private View regConView;

  @UiThread
  public StartLoginPage_ViewBinding(StartLoginPage target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartLoginPage_ViewBinding(final StartLoginPage target, View source) {
    this.target = target;

    View view;
    // Fails immediately if the id is absent, and the description names the field and method so the
    // error points at the broken binding.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
    // onViewClicked twice; every listener here forwards the clicked view so the page can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_no_net, "field 'cvNoNet' and method 'onViewClicked'");
    // Stored as a plain View with no cast, because the page declares cvNoNet with no narrower
    // type.
    target.cvNoNet = view;
    noNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wxTv, "field 'wxTV' and method 'onViewClicked'");
    target.wxTV = Utils.castView(view, R.id.wxTv, "field 'wxTV'", TextView.class);
    wxTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobileFrameLayout, "field 'mobileFrameLayout' and method 'onViewClicked'");
    target.mobileFrameLayout = Utils.castView(view, R.id.mobileFrameLayout, "field 'mobileFrameLayout'", FrameLayout.class);
    mobileFrameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobileTv, "field 'mobileTv' and method 'onViewClicked'");
    target.mobileTv = Utils.castView(view, R.id.mobileTv, "field 'mobileTv'", TextView.class);
    mobileTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqTv, "field 'qqTv' and method 'onViewClicked'");
    target.qqTv = Utils.castView(view, R.id.qqTv, "field 'qqTv'", TextView.class);
    qqTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are bound as fields only and get no click listener, so nothing needs undoing for
    // them beyond nulling the field.
    target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
    target.hint2 = Utils.findRequiredViewAsType(source, R.id.hint2, "field 'hint2'", TextView.class);
    // The page's pwdTv field is filled from the tv_login id, so the two names differ on purpose of
    // the binding and must be kept in step if either changes.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'pwdTv' and method 'onViewClicked'");
    target.pwdTv = Utils.castView(view, R.id.tv_login, "field 'pwdTv'", TextView.class);
    pwdTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", ClearEditText.class);
    target.cbPwd = Utils.findRequiredViewAsType(source, R.id.cb_pwd, "field 'cbPwd'", CheckBox.class);
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    // Click-only binding: no page field is set, so the view is reachable only through
    // forgetPwdView and the listener.
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onViewClicked'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reg_con, "method 'onViewClicked'");
    regConView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_custom_ser, "method 'onViewClicked'");
    customServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartLoginPage target = this.target;
    // A second unbind, or an unbind before binding, fails here instead of touching already-cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field this binder filled so the page holds no views after it is torn down.
    target.ivClose = null;
    target.cvNoNet = null;
    target.wxTV = null;
    target.mobileFrameLayout = null;
    target.mobileTv = null;
    target.qqTv = null;
    target.cbAgreement = null;
    target.hint2 = null;
    target.pwdTv = null;
    target.etAccount = null;
    target.etPwd = null;
    target.cbPwd = null;
    target.tvErrorMsg = null;

    // Listeners capture the page, so each is removed before its view reference is dropped.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    noNetView.setOnClickListener(null);
    noNetView = null;
    wxTvView.setOnClickListener(null);
    wxTvView = null;
    mobileFrameLayoutView.setOnClickListener(null);
    mobileFrameLayoutView = null;
    mobileTvView.setOnClickListener(null);
    mobileTvView = null;
    qqTvView.setOnClickListener(null);
    qqTvView = null;
    pwdTvView.setOnClickListener(null);
    pwdTvView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    regConView.setOnClickListener(null);
    regConView = null;
    customServiceView.setOnClickListener(null);
    customServiceView = null;
  }
}
