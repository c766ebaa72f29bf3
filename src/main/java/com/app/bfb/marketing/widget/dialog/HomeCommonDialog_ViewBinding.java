/*
 * Connects HomeCommonDialog's image and close views to its onClick without storing them in the
 * dialog's fields. The constructor that takes only the dialog searches the decor view, so the
 * content view must already be set. unbind removes both listeners and may run only once.
 */
package com.app.bfb.marketing.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class HomeCommonDialog_ViewBinding implements Unbinder {
    private HomeCommonDialog target;

    private View viewImg;
    private View viewClose;

    @UiThread
    public HomeCommonDialog_ViewBinding(HomeCommonDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeCommonDialog_ViewBinding(final HomeCommonDialog target, View source) {
        this.target = target;

        // The error text names only the method, because this view fills no field.
        View view = Utils.findRequiredView(source, R.id.iv_img, "method 'onClick'");
        viewImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeCommonDialog target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewImg.setOnClickListener(null);
        viewImg = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
