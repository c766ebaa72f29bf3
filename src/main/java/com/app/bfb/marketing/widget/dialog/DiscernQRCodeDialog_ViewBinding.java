/*
 * Connects DiscernQRCodeDialog's four text views to its layout and sends each of their clicks to
 * onViewClicked. The constructor that takes only the dialog searches the window's decor view, so
 * setContentView must already have run. Each view must exist, is cast to TextView and gets a
 * debouncing click listener. unbind clears the dialog's fields and the listeners, and may run only
 * once.
 */
package com.app.bfb.marketing.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class DiscernQRCodeDialog_ViewBinding implements Unbinder {
    private DiscernQRCodeDialog target;

    /**
     * The views are kept so unbind can remove their listeners after the dialog's fields are
     * cleared.
     */
    private View viewQrCodeTv;
    private View viewShareTv;
    private View viewSaveImgTv;
    private View viewCancelTv;

    @UiThread
    public DiscernQRCodeDialog_ViewBinding(DiscernQRCodeDialog target) {
        // Uses the decor view as the search root, which covers the whole content view of the
        // dialog.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiscernQRCodeDialog_ViewBinding(final DiscernQRCodeDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, with a message naming both the field and
        // the click method bound to it.
        view = Utils.findRequiredView(source, R.id.qrCodeTv, "field 'qrCodeTv' and method 'onViewClicked'");
        target.qrCodeTv = Utils.castView(view, R.id.qrCodeTv, "field 'qrCodeTv'", TextView.class);
        viewQrCodeTv = view;
        // A debouncing listener filters rapid repeat taps before calling the dialog's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.shareTv, "field 'shareTv' and method 'onViewClicked'");
        target.shareTv = Utils.castView(view, R.id.shareTv, "field 'shareTv'", TextView.class);
        viewShareTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.saveImgTv, "field 'saveImgTv' and method 'onViewClicked'");
        target.saveImgTv = Utils.castView(view, R.id.saveImgTv, "field 'saveImgTv'", TextView.class);
        viewSaveImgTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'onViewClicked'");
        target.cancelTv = Utils.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
        viewCancelTv = view;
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
        DiscernQRCodeDialog target = this.target;
        // A second call throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qrCodeTv = null;
        target.shareTv = null;
        target.saveImgTv = null;
        target.cancelTv = null;

        // Removing the listeners drops the anonymous classes' references to the dialog.
        viewQrCodeTv.setOnClickListener(null);
        viewQrCodeTv = null;
        viewShareTv.setOnClickListener(null);
        viewShareTv = null;
        viewSaveImgTv.setOnClickListener(null);
        viewSaveImgTv = null;
        viewCancelTv.setOnClickListener(null);
        viewCancelTv = null;
    }
}
