/*
 * Binds the fragment's list and refresh layout from a root view and clears them on unbind. The
 * constructor looks up both ids as required views of the given types. unbind sets both fields to
 * null and drops the target, so a second unbind call throws IllegalStateException.
 */
package com.app.bfb.team.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SeekTeamMemberFragment_ViewBinding implements Unbinder {
    private SeekTeamMemberFragment target;

    @UiThread
    public SeekTeamMemberFragment_ViewBinding(SeekTeamMemberFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or has another type, and its error
        // message names the field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SeekTeamMemberFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
