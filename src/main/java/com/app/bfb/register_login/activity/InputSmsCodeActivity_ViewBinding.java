/*
 * Binds InputSmsCodeActivity's views by id and sends clicks on the get-code button, the
 * verify-code text and the back icon to the activity's single onViewClicked handler. The
 * two-argument constructor does the work, and the one-argument form searches from the window's
 * decor view. Each clickable view is kept in a field so that unbind can detach its listener.
 * unbind also nulls the activity's bound fields and its own target, so it can succeed only once.
 */
package com.app.bfb.register_login.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.ClearEditText;
import com.app.bfb.base.widget.view.CountDownTextView;

public class InputSmsCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected and rejected.
     */
    private InputSmsCodeActivity target;

    private View btnGetCodeView;
    private View tvVerifyCodeView;
    private View ivBackView;

    @UiThread
    public InputSmsCodeActivity_ViewBinding(InputSmsCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputSmsCodeActivity_ViewBinding(final InputSmsCodeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // quoted text names the field in that error message.
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
        View view;
        // The view is looked up once and used for both the field and the listener. iv_back gets
        // only a listener, so the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
        target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", CountDownTextView.class);
        btnGetCodeView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'tvVerifyCode' and method 'onViewClicked'");
        target.tvVerifyCode = Utils.castView(view, R.id.tv_verify_code, "field 'tvVerifyCode'", TextView.class);
        tvVerifyCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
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
        InputSmsCodeActivity target = this.target;
        // The target is cleared before the fields are, so a repeated call fails here instead of
        // dereferencing views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHint = null;
        target.etCode = null;
        target.btnGetCode = null;
        target.tvErrorMsg = null;
        target.tvVerifyCode = null;

        // Removing the listeners drops the anonymous objects that capture target, so the views
        // stop keeping the activity reachable.
        btnGetCodeView.setOnClickListener(null);
        btnGetCodeView = null;
        tvVerifyCodeView.setOnClickListener(null);
        tvVerifyCodeView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
