/*
 * Connects BusinessCollegeCourseListActivity's fields to views in its layout and sends clicks on
 * the back-to-top image to onViewClicked. The one-argument constructor searches the window's decor
 * view, and every lookup is required and must match its type. unbind clears all of this and may
 * run only once.
 */
package com.app.bfb.marketing.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BusinessCollegeCourseListActivity_ViewBinding implements Unbinder {

    private BusinessCollegeCourseListActivity target;

    private View ivToTopClickView;

    @UiThread
    public BusinessCollegeCourseListActivity_ViewBinding(BusinessCollegeCourseListActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BusinessCollegeCourseListActivity_ViewBinding(BusinessCollegeCourseListActivity activity, View view) {
        this.target = activity;

        activity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view1;
        view1 = Utils.findRequiredView(view, R.id.iv_to_top, "field 'ivToTop' and method 'onViewClicked'");
        activity.ivToTop = Utils.castView(view1, R.id.iv_to_top, "field 'ivToTop'", ImageView.class);
        // Kept so unbind can remove the listener from the same view.
        this.ivToTopClickView = view1;
        // The debounced listener passes each accepted click through to the activity.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BusinessCollegeCourseListActivity activity = this.target;
        // A second unbind finds target already null and throws.
        if (activity == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        activity.refreshLayout = null;
        activity.recyclerView = null;
        activity.ivToTop = null;
        this.ivToTopClickView.setOnClickListener(null);
        this.ivToTopClickView = null;
    }
}
