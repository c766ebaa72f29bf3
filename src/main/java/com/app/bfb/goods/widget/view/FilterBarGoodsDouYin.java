/*
 * Turns the three tabs of the inflated bar layout and the four rows of a drop-down popup into a
 * single integer sort code, which it passes to an optional listener. ButterKnife binds the bar
 * tabs and routes their clicks to onClick. initPopupWindow builds the popup and points its rows at
 * the same onClick. Every switch to a new choice first calls resetSelection, then marks the chosen
 * view with a tick or arrow icon. sortType holds the current code, and the sales-volume and price
 * tabs read it to flip between their two codes on repeated taps.
 */
package com.app.bfb.goods.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.blankj.utilcode.util.SpanUtils;

public class FilterBarGoodsDouYin extends ConstraintLayout implements View.OnClickListener {

    /**
     * Last sort code chosen. The values set here are 0, 1, 2, 4, 5, 6, 8 and 10. appendDefaultSort
     * resets it to 0.
     */
    private int sortType;
    private PopupWindow popupWindow;
    /**
     * These popup rows are looked up in initPopupWindow rather than by ButterKnife, so they stay
     * null until that method has run.
     */
    TextView tvComplex;
    TextView tvCoupon;
    TextView tvCommission;
    TextView tvCommissionRate;
    /**
     * May be null; every notification checks it first.
     */
    private OnFilterChangeListener filterChangeListener;
    @BindView(R.id.tv_default)
    TextView mTvDefault;
    @BindView(R.id.tv_sales_volume)
    TextView mTvSalesVolume;
    @BindView(R.id.tv_price)
    TextView mTvPrice;

    public FilterBarGoodsDouYin(Context context) {
        super(context);
        initView();
    }

    public FilterBarGoodsDouYin(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterBarGoodsDouYin(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // The layout is inflated with this bar as its root, so its children sit directly inside
        // the bar and ButterKnife can bind the three tabs from it. The popup's dismiss listener
        // and resetSelection both depend on those bound fields.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_bar_search_goods_douyin, this));
        initPopupWindow();
    }

    public void setCustomBackground(Drawable drawable) {
        // cl_root is a view inside the inflated layout, so this background covers that child
        // rather than the bar itself.
        findViewById(R.id.cl_root).setBackground(drawable);
    }

    @Override
    @OnClick({R.id.tv_default, R.id.tv_sales_volume, R.id.tv_price})
    public void onClick(View v) {
        switch (v.getId()) {
            // Each popup-row case follows the same steps. It resets everything, ticks the row and
            // marks the default tab selected. Marking comes before dismiss so the dismiss listener
            // draws the red down arrow over the grey one that resetSelection just set. Only then
            // is the code stored and the listener notified.
            case R.id.tv_commission:
                resetSelection();
                tvCommission.setSelected(true);
                SpanUtils.with(tvCommission).appendImage(R.mipmap.ic_tick_red, 2).append("  ").append(getContext().getString(R.string.commission_high_to_low)).create();
                mTvDefault.setSelected(true);
                popupWindow.dismiss();
                sortType = 8;
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
            case R.id.tv_commission_rate:
                resetSelection();
                tvCommissionRate.setSelected(true);
                SpanUtils.with(tvCommissionRate).appendImage(R.mipmap.ic_tick_red, 2).append("  ").append(getContext().getString(R.string.commission_rate_high_to_low)).create();
                mTvDefault.setSelected(true);
                popupWindow.dismiss();
                sortType = 10;
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
            case R.id.tv_complex:
                resetSelection();
                tvComplex.setSelected(true);
                SpanUtils.with(tvComplex).appendImage(R.mipmap.ic_tick_red, 2).append("  ").append(getContext().getString(R.string.complex_sort)).create();
                mTvDefault.setSelected(true);
                popupWindow.dismiss();
                sortType = 0;
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
            case R.id.tv_coupon:
                resetSelection();
                tvCoupon.setSelected(true);
                SpanUtils.with(tvCoupon).appendImage(R.mipmap.ic_tick_red, 2).append("  ").append(getContext().getString(R.string.coupon_high_to_low)).create();
                mTvDefault.setSelected(true);
                popupWindow.dismiss();
                sortType = 4;
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
            case R.id.tv_default:
                // Opening the popup only swaps in an up arrow, red when a popup sort is active. It
                // leaves sortType alone and sends no notification.
                popupWindow.showAsDropDown(this);
                Drawable drawable2;
                if (mTvDefault.isSelected()) {
                    drawable2 = getContext().getResources().getDrawable(R.mipmap.ic_arrow_up_red);
                } else {
                    drawable2 = getContext().getResources().getDrawable(R.mipmap.ic_arrow_up_grey);
                }
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                mTvDefault.setCompoundDrawables(null, null, drawable2, null);
                break;
            case R.id.tv_sales_volume:
                // Trace: on the first tap the tab is not yet selected, so sortType becomes 2 with
                // triangle_2. The next tap finds 2 and switches to 1 with triangle_1, and a third
                // tap goes back to 2.
                if (v.isSelected()) {
                    if (sortType == 2) {
                        sortType = 1;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) v).setCompoundDrawables(null, null, drawable, null);
                    } else {
                        sortType = 2;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) v).setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    resetSelection();
                    mTvSalesVolume.setSelected(true);
                    sortType = 2;

                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) v).setCompoundDrawables(null, null, drawable, null);
                }
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
            // Same toggle as sales volume, but it starts at 5 with triangle_1. Later taps
            // alternate 6, 5, 6, and so on.
            case R.id.tv_price:
                if (v.isSelected()) {
                    if (sortType == 6) {
                        sortType = 5;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) v).setCompoundDrawables(null, null, drawable, null);
                    } else {
                        sortType = 6;
                        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) v).setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    resetSelection();
                    mTvPrice.setSelected(true);
                    sortType = 5;
                    Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) v).setCompoundDrawables(null, null, drawable, null);
                }

                // The listener is told on every tap, including repeat taps that only change the
                // direction.
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
            default:
                break;
        }
    }


    private void initPopupWindow() {
        // Inflated without a parent, so the popup's MATCH_PARENT width and WRAP_CONTENT height
        // decide its size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_complex_window, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvComplex = view.findViewById(R.id.tv_complex);
        tvCoupon = view.findViewById(R.id.tv_coupon);
        tvCommission = view.findViewById(R.id.tv_commission);
        tvCommissionRate = view.findViewById(R.id.tv_commission_rate);
        // The coupon row starts hidden, and nothing in this class makes it visible again. The
        // tv_coupon case cannot be reached through it while it stays hidden.
        tvCoupon.setVisibility(GONE);
        // Focusable lets the popup take touch and key input while it is showing.
        popupWindow.setFocusable(true);
        //禁用动画
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(0);
        // Runs on every dismissal, whether a row was chosen or not. It puts back a down arrow, red
        // only when the default tab is selected.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable;
                if (mTvDefault.isSelected()) {
                    drawable = getContext().getResources().getDrawable(R.mipmap.ic_arrow_down_red);
                } else {
                    drawable = getContext().getResources().getDrawable(R.mipmap.ic_arrow_down_grey);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvDefault.setCompoundDrawables(null, null, drawable, null);
            }
        });
        // A tap on the popup's root area outside the rows closes it without changing the sort.
        view.findViewById(R.id.root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // All four rows share this bar's onClick, which tells them apart by id.
        tvComplex.setOnClickListener(this);
        tvCoupon.setOnClickListener(this);
        tvCommission.setOnClickListener(this);
        tvCommissionRate.setOnClickListener(this);
    }

    /**
     * Returns every tab and row to the unselected look: default typeface, grey down arrow, neutral
     * triangles and row text without the tick. It leaves sortType and the listener untouched;
     * callers set those afterwards.
     */
    private void resetSelection() {
        mTvDefault.setSelected(false);
        mTvDefault.setTypeface(Typeface.DEFAULT);
        mTvSalesVolume.setSelected(false);
        mTvSalesVolume.setTypeface(Typeface.DEFAULT);
        mTvPrice.setSelected(false);
        mTvPrice.setTypeface(Typeface.DEFAULT);

        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_arrow_down_grey);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvDefault.setCompoundDrawables(null, null, drawable, null);

        // One drawable instance is shared by both the sales-volume and price tabs.
        Drawable drawable_triangle = getContext().getResources().getDrawable(R.mipmap.ic_triangle_0);
        drawable_triangle.setBounds(0, 0, drawable_triangle.getMinimumWidth(), drawable_triangle.getMinimumHeight());
        mTvSalesVolume.setCompoundDrawables(null, null, drawable_triangle, null);
        mTvPrice.setCompoundDrawables(null, null, drawable_triangle, null);

        tvComplex.setSelected(false);
        // The row text is rebuilt as plain text, which removes the tick image that a selection had
        // added.
        SpanUtils.with(tvComplex).append(getContext().getString(R.string.complex_sort)).create();

        tvCoupon.setSelected(false);
        SpanUtils.with(tvCoupon).append(getContext().getString(R.string.coupon_high_to_low)).create();

        tvCommission.setSelected(false);
        SpanUtils.with(tvCommission).append(getContext().getString(R.string.commission_high_to_low)).create();

        tvCommissionRate.setSelected(false);
        SpanUtils.with(tvCommissionRate).append(getContext().getString(R.string.commission_rate_high_to_low)).create();
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    /**
     * 设置佣金排序的可见性
     */
    public void setCommissionVisibility(int visible) {
        // Expects a View visibility constant such as VISIBLE or GONE.
        tvCommission.setVisibility(visible);
    }

    public void setPopupWindowHeight(int height) {
        // Call this after construction, since the popup is created in initView.
        popupWindow.setHeight(height);
    }

    public void selectDefaultSort() {
        // Delegates to appendDefaultSort.
        appendDefaultSort();
    }

    /**
     * Selects the popup's combined-sort row and sets code 0 without notifying the listener. It
     * sets the red down arrow directly because no popup dismissal happens here to draw it.
     */
    public void appendDefaultSort() {
        resetSelection();
        mTvDefault.setSelected(true);
        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_arrow_down_red);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvDefault.setCompoundDrawables(null, null, drawable, null);

        tvComplex.setSelected(true);
        SpanUtils.with(tvComplex).appendImage(R.mipmap.ic_tick_red, 2).append("  ").append(getContext().getString(R.string.complex_sort)).create();
        sortType = 0;
    }

    /**
     * 筛选改变监听
     */
    public interface OnFilterChangeListener {
        /**
         * Receives the new code every time the bar changes sortType through a tap.
         */
        void onFilterChange(int sortType);
    }
}
