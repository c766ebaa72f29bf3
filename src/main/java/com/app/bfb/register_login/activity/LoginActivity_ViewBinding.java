/*
 * Wires LoginActivity's views and clicks. The constructor looks up six fields in the given root
 * view. Clicks on the area code, close and customer-service views go to target.onViewClicked
 * through debouncing listeners. unbind reverses this by clearing the fields and listeners, and it
 * may run only once per binding.
 */
package com.app.bfb.register_login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here is how a second unbind is detected.
     */
    private LoginActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View viewClose;
    private View viewAreaCode;
    private View viewCustomSer;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the activity window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        // areaCode is both a field and a click target, so it is found as a plain view, cast to
        // TextView, kept for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.areaCode, "field 'areaCode' and method 'onViewClicked'");
        target.areaCode = Utils.castView(view, R.id.areaCode, "field 'areaCode'", TextView.class);
        viewAreaCode = view;
        // DebouncingOnClickListener drops a second click that arrives right after the first, so a
        // quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
        target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
        // The close view gets only a click listener; no field on the activity holds it.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Like close, the customer-service view is only a click target.
        view = Utils.findRequiredView(source, R.id.iv_custom_ser, "method 'onViewClicked'");
        viewCustomSer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so its view fields can still
        // be cleared. A second call throws IllegalStateException.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.areaCode = null;
        target.tvErrorMsg = null;
        target.tvGetCode = null;
        target.tvProtocol = null;
        target.cbAgreement = null;

        // Removing the listeners stops these views from keeping the activity reachable through
        // them.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewAreaCode.setOnClickListener(null);
        viewAreaCode = null;
        viewCustomSer.setOnClickListener(null);
        viewCustomSer = null;
    }
}
