/*
 * Sort-and-filter bar with four tabs (default, sales, price, coupon), inflated from a layout and
 * bound by ButterKnife. onViewClicked turns each tap into a numeric sortState plus a
 * coupon-selected flag. It also updates which tabs are selected and which triangle icon the sales
 * and price tabs show, then passes the result to the registered listener. couponCanSort decides
 * the coupon tab's role: either a sort option that clears the other tabs, or an independent toggle
 * kept across sort changes.
 */
package com.app.bfb.goods.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;

public class FilterBar2 extends ConstraintLayout {

    @BindView(R.id.tv_default)
    TextView mTvDefault;
    @BindView(R.id.tv_sales_volume)
    TextView mTvSalesVolume;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_coupon)
    TextView mTvCoupon;

    /**
     * Sort codes used here: 0 default, 1 sales descending, 2 sales ascending, 5 price descending,
     * 6 price ascending, and 3 or 4 from the coupon tab when couponCanSort is set.
     */
    private int sortState;//默认0/销量降1/销量升2/价格降5/价格升6//券后价3/券后价4
    private boolean couponCanSort;
    /**
     * Sent with every listener call; no member here changes them from their initial values.
     */
    private String filterTag = "";
    private String filterValue = "";

    public FilterBar2(Context context) {
        super(context);
        initView();
    }

    public FilterBar2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterBar2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflating with this as root attaches the layout to this view. ButterKnife.bind then
        // fills the @BindView fields and click handlers, so those fields are null until this runs.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_bar2, this));
    }

    public void setCustomBackground(Drawable drawable){
        this.findViewById(R.id.cl_root).setBackground(drawable);
    }

    @OnClick({R.id.tv_default, R.id.tv_sales_volume, R.id.tv_price, R.id.tv_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_default:
                // A tap on the already selected default tab does nothing and does not notify the
                // listener.
                if (!view.isSelected()) {
                    resetSortViews(couponCanSort);
                    mTvDefault.setSelected(true);
                    sortState = 0;//默认排序
                    if (listener != null){
                        listener.onFilterChanged(sortState, mTvCoupon.isSelected(), filterTag, filterValue);
                    }
                }
                break;
            case R.id.tv_sales_volume:
                // Repeat taps toggle between ascending (2, ic_triangle_2) and descending (1,
                // ic_triangle_1); a first tap always starts at ascending.
                if (view.isSelected()) {
                    if (sortState == 2) {//销量升序转降序
                        sortState = 1;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        // setCompoundDrawables draws nothing unless bounds are set, so each icon
                        // first gets its minimum intrinsic size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    } else {//销量降序转升序
                        sortState = 2;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    // When couponCanSort is false the coupon tab keeps its selection, so the
                    // coupon filter combines with this sort.
                    resetSortViews(couponCanSort);
                    mTvSalesVolume.setSelected(true);
                    sortState = 2;//销量升序
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }
                if (listener != null){
                    listener.onFilterChanged(sortState, mTvCoupon.isSelected(), filterTag, filterValue);
                }
                break;
            case R.id.tv_price:
                // Price runs the opposite way to sales: the first tap gives descending 5, and
                // repeat taps toggle between 5 and 6, so three taps yield 5, 6, 5.
                if (view.isSelected()) {
                    if (sortState == 6) {//价格升序转降序
                        sortState = 5;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    } else {//价格降序转升序
                        sortState = 6;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    resetSortViews(couponCanSort);
                    mTvPrice.setSelected(true);
                    sortState = 5;//价格降序
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }
                if (listener != null){
                    listener.onFilterChanged(sortState, mTvCoupon.isSelected(), filterTag, filterValue);
                }
                break;
            // A coupon tap flips the tab's own selection. It changes sortState only when
            // couponCanSort is set: selecting sets 4 and deselecting sets 3, so deselecting never
            // returns to 0.
            case R.id.tv_coupon:
                if (view.isSelected()) {
                    if (couponCanSort) {
                        sortState = 3;
                    }
                    mTvCoupon.setSelected(false);
                    mTvCoupon.setTypeface(Typeface.DEFAULT);
                    mTvCoupon.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._3F3F40));
                } else {
                    if (couponCanSort) {
                        // As a sort option, selecting the coupon tab first clears every other tab
                        // and their icons, then the tab reselects itself below.
                        resetSortViews(true);
                        sortState = 4;
                    }
                    mTvCoupon.setSelected(true);
                    mTvCoupon.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._FF4D4F));
                }
                if (listener != null){
                    listener.onFilterChanged(sortState, mTvCoupon.isSelected(), filterTag, filterValue);
                }
                break;
        }
    }

    /**
     * Deselects default, sales and price, plus coupon when asked, and gives sales and price the
     * neutral ic_triangle_0 icon; callers then select the tapped tab.
     */
    private void resetSortViews(boolean resetCoupon){
        mTvDefault.setSelected(false);
        mTvDefault.setTypeface(Typeface.DEFAULT);
        mTvSalesVolume.setSelected(false);
        mTvSalesVolume.setTypeface(Typeface.DEFAULT);
        mTvPrice.setSelected(false);
        mTvPrice.setTypeface(Typeface.DEFAULT);
        if(resetCoupon){
            mTvCoupon.setSelected(false);
            mTvCoupon.setTypeface(Typeface.DEFAULT);
            mTvCoupon.setTextColor(MainApplication.sInstance.getResources().getColor(R.color._3F3F40));
        }
        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_0);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvSalesVolume.setCompoundDrawables(null, null, drawable, null);
        mTvPrice.setCompoundDrawables(null, null, drawable, null);
    }

    private OnFilterChangeListener listener;

    public interface OnFilterChangeListener{
        void onFilterChanged(int sortState, boolean isCoupon, String filterKey, String filterValue);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener){
        this.listener = listener;
    }

    /**
     * 重置默认排序
     */
    public void resetDefaultSort(){
        // Restores the default tab and state 0 without calling the listener, and clears the coupon
        // tab even when it acts only as a filter.
        resetSortViews(true);
        mTvDefault.setSelected(true);
        sortState = 0;//默认排序
    }

    public void setCouponCanSort(boolean couponCanSort){
        // Only read on later taps; the current tab selection is not changed.
        this.couponCanSort = couponCanSort;
    }
}
