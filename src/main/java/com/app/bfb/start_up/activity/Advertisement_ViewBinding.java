/*
 * Binds Advertisement's image and skip views by id and sends clicks on both to onViewClicked. The
 * constructor looks views up in the source view, and unbind reverses each step. Calling unbind
 * twice throws.
 */
package com.app.bfb.start_up.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class Advertisement_ViewBinding implements Unbinder {
    private Advertisement target;

    private View viewSkipTv;
    private View viewImageView;

    @UiThread
    public Advertisement_ViewBinding(Advertisement target) {
        // Uses the window's decor view as the source, so it must run after setContentView or the
        // required views are not found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Advertisement_ViewBinding(final Advertisement target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time if the id is absent from source; the message names
        // the field and method that need it.
        view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView' and method 'onViewClicked'");
        target.imageView = Utils.castView(view, R.id.imageView, "field 'imageView'", ImageView.class);
        // The view is kept so unbind can remove its listener later.
        viewImageView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap
        // cannot run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.skipTv, "field 'skipTv' and method 'onViewClicked'");
        target.skipTv = Utils.castView(view, R.id.skipTv, "field 'skipTv'", TextView.class);
        viewSkipTv = view;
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
        Advertisement target = this.target;
        // Clearing target first makes a second unbind fail instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.skipTv = null;

        // Listeners are removed so the views no longer reference the activity through the click
        // callbacks.
        viewImageView.setOnClickListener(null);
        viewImageView = null;
        viewSkipTv.setOnClickListener(null);
        viewSkipTv = null;
    }
}
