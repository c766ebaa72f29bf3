/*
 * Wires RegisterActivityV2's views to its fields and click handler with ButterKnife. The
 * constructor finds each view under the given root, stores typed references on the activity, and
 * sends taps on tv_register, getCode, iv_back and iv_custom_ser to the one onViewClicked method.
 * unbind may be called once after binding; it nulls those fields and detaches the listeners, and a
 * second call throws.
 */
package com.app.bfb.register_login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.ClearEditText;
import com.app.bfb.base.widget.view.CountDownTextView;

public class RegisterActivityV2_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value here is how a repeated unbind is
     * detected.
     */
    private RegisterActivityV2 target;

    /**
     * Kept only so unbind can remove the listeners. iv_back and iv_custom_ser have no field on the
     * activity, so these are their only references.
     */
    private View viewRegister;
    private View viewGetCode;
    private View viewBack;
    private View viewCustomSer;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set
     * when this runs.
     */
    @UiThread
    public RegisterActivityV2_ViewBinding(RegisterActivityV2 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivityV2_ViewBinding(final RegisterActivityV2 target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description string only labels
        // that error. castView then checks the type before the field is assigned.
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'regTv' and method 'onViewClicked'");
        target.regTv = Utils.castView(view, R.id.tv_register, "field 'regTv'", TextView.class);
        viewRegister = view;
        // ButterKnife's debouncing listener suppresses rapid repeat taps, which guards against a
        // double tap on register calling onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each lookup finds the view and checks its type in one call; a view that is not a
        // ClearEditText makes binding throw.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", ClearEditText.class);
        target.etPwd1 = Utils.findRequiredViewAsType(source, R.id.et_pwd1, "field 'etPwd1'", ClearEditText.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.verification_edit, "field 'editText'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
        target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", CountDownTextView.class);
        viewGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cbAgreement = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'cbAgreement'", CheckBox.class);
        target.hint2 = Utils.findRequiredViewAsType(source, R.id.hint2, "field 'hint2'", TextView.class);
        target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
        // The back and customer-service icons are bound for clicks only. Every listener here calls
        // the same method and passes in the tapped view.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        RegisterActivityV2 target = this.target;
        // The target is read into a local and cleared first, and that local is then used to null
        // the activity's fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.regTv = null;
        target.etAccount = null;
        target.etPwd = null;
        target.etPwd1 = null;
        target.editText = null;
        target.getCode = null;
        target.cbAgreement = null;
        target.hint2 = null;
        target.tvErrorMsg = null;

        // Listeners are detached through the retained views because the activity's fields were
        // already nulled, and the back and service views never had fields.
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewGetCode.setOnClickListener(null);
        viewGetCode = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewCustomSer.setOnClickListener(null);
        viewCustomSer = null;
    }
}
