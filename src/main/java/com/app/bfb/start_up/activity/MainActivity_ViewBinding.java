/*
 * Binds three views of MainActivity by id into its fields and clears them in unbind. The
 * one-argument constructor searches the window's decor view, so it needs the content view to be
 * set first. There are no click listeners here, only field assignments.
 */
package com.app.bfb.start_up.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Typed lookup fails if the view is missing or is not a LinearLayout; cvNoNet is bound
        // untyped, as a plain View.
        target.tabBarLayout = Utils.findRequiredViewAsType(source, R.id.tabBarLayout, "field 'tabBarLayout'", LinearLayout.class);
        target.cvNoNet = Utils.findRequiredView(source, R.id.cv_no_net, "field 'cvNoNet'");
        target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabBarLayout = null;
        target.cvNoNet = null;
        target.mainView = null;
    }
}
