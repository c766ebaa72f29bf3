/*
 * Binds each view of ChangeAlipayActivity to its package-private field by resource id and clears
 * those fields again. The constructor looks every view up in a source view, by default the
 * window's decor view, and fails when a required view is missing; unbind nulls every field and the
 * stored target, and a second unbind throws.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CountDownTextView;

public class ChangeAlipayActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
     */
    private ChangeAlipayActivity target;

    @UiThread
    public ChangeAlipayActivity_ViewBinding(ChangeAlipayActivity target) {
        // Binding against the decor view means lookups cover the whole window content set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeAlipayActivity_ViewBinding(ChangeAlipayActivity target, View source) {
        this.target = target;

        // Each description string names the field in the error raised when a view with that id is
        // absent or has the wrong type.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", TextView.class);
        target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", TextView.class);
        target.alipayTextLayout = Utils.findRequiredViewAsType(source, R.id.alipayTextLayout, "field 'alipayTextLayout'", LinearLayout.class);
        target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
        target.alipayName = Utils.findRequiredViewAsType(source, R.id.alipayName, "field 'alipayName'", EditText.class);
        target.alipayAccount = Utils.findRequiredViewAsType(source, R.id.alipayAccount, "field 'alipayAccount'", EditText.class);
        target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobileText, "field 'mobileText'", TextView.class);
        // verificationCode is declared as a plain View, so it is looked up without a type cast.
        target.verificationCode = Utils.findRequiredView(source, R.id.verificationCode, "field 'verificationCode'");
        target.alipayEditLayout = Utils.findRequiredViewAsType(source, R.id.alipayEditLayout, "field 'alipayEditLayout'", LinearLayout.class);
        target.verificationEdit = Utils.findRequiredViewAsType(source, R.id.verification_edit, "field 'verificationEdit'", EditText.class);
        target.getCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'getCode'", CountDownTextView.class);
        target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.iv_rule, "field 'tvRule'", TextView.class);
        target.hintText1 = Utils.findRequiredViewAsType(source, R.id.hintText1, "field 'hintText1'", TextView.class);
        target.hintText2 = Utils.findRequiredViewAsType(source, R.id.hintText2, "field 'hintText2'", TextView.class);
        target.hintText3 = Utils.findRequiredViewAsType(source, R.id.hintText3, "field 'hintText3'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeAlipayActivity target = this.target;
        // Guards against a second unbind, which would otherwise silently null fields already
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields so this binder no longer holds the activity even
        // mid-unbind.
        this.target = null;

        target.titleText = null;
        target.realName = null;
        target.alipay = null;
        target.alipayTextLayout = null;
        target.hintText = null;
        target.alipayName = null;
        target.alipayAccount = null;
        target.mobileText = null;
        target.verificationCode = null;
        target.alipayEditLayout = null;
        target.verificationEdit = null;
        target.getCode = null;
        target.submitBtn = null;
        target.rootLayout = null;
        target.tvRule = null;
        target.hintText1 = null;
        target.hintText2 = null;
        target.hintText3 = null;
    }
}
