/*
 * Binds ScanActivity's two container layouts with ButterKnife and routes taps on the scanner view,
 * back button, both flashlight buttons and the photo-album button to onViewClicked. The activity
 * calls ButterKnife.bind right after setContentView, so the containers are set before
 * updateContainerVisibility reads them. unbind reverses this once and throws if repeated.
 */
package com.app.bfb.register_login.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class ScanActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that is how a second call is detected.
     */
    private ScanActivity target;

    /**
     * Click-only views kept so unbind can detach their listeners; none of them is a field on the
     * activity.
     */
    private View viewZxing;
    private View viewBack;
    private View viewFlashlight;
    private View viewPhotoAlbum;
    private View viewFlashlight1;

    @UiThread
    public ScanActivity_ViewBinding(ScanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanActivity_ViewBinding(final ScanActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups: a missing id or a view that is not a LinearLayout throws, so the
        // activity's later use of these containers can rely on them being set.
        target.s_ll_container = Utils.findRequiredViewAsType(source, R.id.s_ll_container, "field 's_ll_container'", LinearLayout.class);
        target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
        // The scanner view gets a listener too, but onViewClicked has no case for its id, so a tap
        // on it does nothing.
        view = Utils.findRequiredView(source, R.id.zxingview, "method 'onViewClicked'");
        viewZxing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flashlight, "method 'onViewClicked'");
        viewFlashlight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.photo_album, "method 'onViewClicked'");
        viewPhotoAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // flashlight1 shares the handler with flashlight, and both toggle the same flashlightOn
        // state in the activity.
        view = Utils.findRequiredView(source, R.id.flashlight1, "method 'onViewClicked'");
        viewFlashlight1 = view;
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
        ScanActivity target = this.target;
        // A repeated unbind throws before touching the view fields, which the first call already
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.s_ll_container = null;
        target.ll_container = null;

        viewZxing.setOnClickListener(null);
        viewZxing = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewFlashlight.setOnClickListener(null);
        viewFlashlight = null;
        viewPhotoAlbum.setOnClickListener(null);
        viewPhotoAlbum = null;
        viewFlashlight1.setOnClickListener(null);
        viewFlashlight1 = null;
    }
}
