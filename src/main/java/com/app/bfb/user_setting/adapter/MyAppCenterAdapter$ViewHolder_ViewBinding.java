/*
 * Binds the three views of an app-center row into a MyAppCenterAdapter.ViewHolder by looking each
 * one up by id in the row view, and later clears them again. The constructor must run before
 * unbind. unbind can run only once, because it clears target first and a second call then throws.
 */
package com.app.bfb.user_setting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class MyAppCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyAppCenterAdapter.ViewHolder target;

    @UiThread
    public MyAppCenterAdapter$ViewHolder_ViewBinding(MyAppCenterAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an error naming the field if the id is missing from the row or the
        // view has a different type.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MyAppCenterAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
    }
}
