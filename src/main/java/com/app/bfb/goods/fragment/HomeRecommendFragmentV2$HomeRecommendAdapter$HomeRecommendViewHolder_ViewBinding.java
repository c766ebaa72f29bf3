/*
 * Connects a grid item holder to its layout. The constructor finds each required child view in the
 * item's root view, stores it in the holder's fields, and sends taps on the root container to the
 * holder's onViewClicked. unbind reverses this. unbind may run only once after construction;
 * afterwards the holder's view fields are null and the root has no click listener.
 */
package com.app.bfb.goods.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class HomeRecommendFragmentV2$HomeRecommendAdapter$HomeRecommendViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the holder's fields; null marks that unbinding has already
     * happened.
     */
    private HomeRecommendFragmentV2.HomeRecommendAdapter.HomeRecommendViewHolder target;

    /**
     * Kept only so unbind can detach the click listener set on it.
     */
    private View clRootView;

    @UiThread
    public HomeRecommendFragmentV2$HomeRecommendAdapter$HomeRecommendViewHolder_ViewBinding(final HomeRecommendFragmentV2.HomeRecommendAdapter.HomeRecommendViewHolder target, View source) {
        this.target = target;

        View view;
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
        target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
        target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
        target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
        target.llShareGain = Utils.findRequiredViewAsType(source, R.id.ll_share_gain, "field 'llShareGain'", LinearLayout.class);
        // If the layout has no cl_root view, the lookup throws an exception naming onViewClicked.
        // The debouncing listener collapses rapid repeated taps into one call.
        view = Utils.findRequiredView(source, R.id.cl_root, "method 'onViewClicked'");
        clRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeRecommendFragmentV2.HomeRecommendAdapter.HomeRecommendViewHolder target = this.target;
        // A second unbind call fails here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvName = null;
        target.tvCouponPrice = null;
        target.tvShareGain = null;
        target.tvPrice = null;
        target.tvOriginalPrice = null;
        target.tvDiscount = null;
        target.statisticsTv = null;
        target.llShareGain = null;

        clRootView.setOnClickListener(null);
        clRootView = null;
    }
}
