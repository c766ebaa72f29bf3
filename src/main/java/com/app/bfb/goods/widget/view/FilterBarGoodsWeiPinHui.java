/*
 * Sort bar for product search, with four tabs and a drop-down popup of further sort choices that
 * opens from the default tab. Every choice goes through onClick. It clears all tabs and popup rows
 * with resetSortViews, marks the new choice, redraws its arrow or tick, stores an integer code in
 * sortType and passes that code to the FilterChangeListener. The popup rows count as part of the
 * default tab, so picking one leaves mTvDefault selected. Every constructor calls init, which
 * inflates and binds the tabs and then builds the popup and its rows.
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

/**
 * 商品搜索筛选控件
 *
 * 唯品会
 */
public class FilterBarGoodsWeiPinHui extends ConstraintLayout implements View.OnClickListener{
    /**
     * Opens the popup; it stays selected whenever the active sort came from a popup row, which
     * turns its arrow red.
     */
    @BindView(R.id.tv_default)
    TextView mTvDefault;

    @BindView(R.id.tv_sales_volume)
    TextView mTvSalesVolume;

    @BindView(R.id.tv_discount)
    TextView mTvDiscount;

    @BindView(R.id.tv_price)
    TextView mTvPrice;

    /**
     * Created once in initPopupWindow and reused; its rows are the four views below, which
     * ButterKnife does not bind but which get this class as their click listener.
     */
    private PopupWindow popupWindow;

    TextView complexSortView;
    TextView couponView;
    TextView commissionView;
    TextView commissionRateView;
    /**
     * Last code sent to the listener: 0 complex, 4 coupon, 8 commission, 10 commission rate, 1 or
     * 2 sales, 11 or 12 discount, 5 or 6 price. The paired tabs read it to decide which of their
     * two codes comes next.
     */
    private int sortType;

    /**
     * May be null; every send checks for null first.
     */
    private FilterChangeListener filterChangeListener;

    public FilterBarGoodsWeiPinHui(Context context) {
        super(context);
        init();
    }

    public FilterBarGoodsWeiPinHui(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterBarGoodsWeiPinHui(Context context, @Nullable AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        init();
    }

    private void init(){
        // Inflating with this as root attaches the layout to the bar itself, so ButterKnife finds
        // the tab ids under this view.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_bar_search_goods_weipinhui, this));
        initPopupWindow();
    }

    public void setCustomBackground(Drawable drawable){
        // Expects the inflated layout to contain cl_root, or findViewById returns null and the
        // call throws.
        findViewById(R.id.cl_root).setBackground(drawable);
    }

    /**
     * The annotation binds only the four bar tabs; the popup rows reach this same method through
     * setOnClickListener(this) in initPopupWindow.
     */
    @OnClick({R.id.tv_default, R.id.tv_sales_volume, R.id.tv_discount, R.id.tv_price})
    @Override public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_commission:
                // Each popup row follows the same steps: clear everything, tick this row, mark the
                // default tab selected, then dismiss. The dismiss comes after
                // mTvDefault.setSelected(true) because the dismiss listener reads that flag to
                // choose the red down arrow.
                resetSortViews();
                commissionView.setSelected(true);
                SpanUtils.with(commissionView)
                        .appendImage(R.mipmap.ic_tick_red, SpanUtils.ALIGN_CENTER).append("  ")
                        .append(getContext().getString(R.string.commission_high_to_low))
                        .create();
                mTvDefault.setSelected(true);
                popupWindow.dismiss();
                sortType = 8;
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
            case R.id.tv_commission_rate:
                resetSortViews();
                commissionRateView.setSelected(true);
                SpanUtils.with(commissionRateView)
                        .appendImage(R.mipmap.ic_tick_red, SpanUtils.ALIGN_CENTER).append("  ")
                        .append(getContext().getString(R.string.commission_rate_high_to_low))
                        .create();
                mTvDefault.setSelected(true);
                popupWindow.dismiss();
                sortType = 10;
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
            case R.id.tv_complex:
                resetSortViews();
                complexSortView.setSelected(true);
                SpanUtils.with(complexSortView)
                        .appendImage(R.mipmap.ic_tick_red, SpanUtils.ALIGN_CENTER).append("  ")
                        .append(getContext().getString(R.string.complex_sort))
                        .create();
                mTvDefault.setSelected(true);
                popupWindow.dismiss();
                sortType = 0;
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
            case R.id.tv_coupon:
                resetSortViews();
                couponView.setSelected(true);
                SpanUtils.with(couponView)
                        .appendImage(R.mipmap.ic_tick_red, SpanUtils.ALIGN_CENTER).append("  ")
                        .append(getContext().getString(R.string.coupon_high_to_low))
                        .create();
                mTvDefault.setSelected(true);
                popupWindow.dismiss();
                sortType = 4;
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
            case R.id.tv_default:
                // Only opens the popup; sortType and the listener stay unchanged until a row is
                // picked. The up arrow is red if a popup sort is active and grey otherwise; the
                // dismiss listener later swaps it back to a down arrow.
                popupWindow.showAsDropDown(this);
                int upDrawableId = mTvDefault.isSelected() ? R.mipmap.ic_arrow_up_red : R.mipmap.ic_arrow_up_grey;
                Drawable upDrawable = getContext().getResources().getDrawable(upDrawableId);
                upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                mTvDefault.setCompoundDrawables(null, null, upDrawable, null);
                break;
            case R.id.tv_sales_volume:
                // A repeat tap on the active tab flips between its two codes: 2 becomes 1, and
                // anything else becomes 2. A first tap resets the other tabs and always starts at
                // 2.
                if (view.isSelected()) {
                    if (this.sortType == 2) {
                        sortType = 1;
                        Drawable up = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, up, null);
                    } else {
                        sortType = 2;
                        Drawable up = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, up, null);
                    }
                } else {
                    // resetSortViews puts the neutral triangle on all three toggle tabs, so this
                    // tab's own icon is set after it.
                    resetSortViews();
                    mTvSalesVolume.setSelected(true);
                    sortType = 2;
                    Drawable up = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, up, null);
                }
                // Sent on every tap, including each flip.
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
            case R.id.tv_discount:
                if (view.isSelected()) {
                    // Same toggle as sales but starting at 11, so taps send 11, then 12, 11, 12.
                    if (this.sortType == 12) {
                        sortType = 11;
                        Drawable up = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, up, null);
                    } else {
                        sortType = 12;
                        Drawable up = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, up, null);
                    }
                } else {
                    resetSortViews();
                    mTvDiscount.setSelected(true);
                    sortType = 11;
                    Drawable up = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, up, null);
                }
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
            case R.id.tv_price:
                if (view.isSelected()) {
                    // Starts at 5, and repeat taps alternate, e.g. tap, tap, tap sends 5, 6, 5.
                    if (this.sortType == 6) {
                        sortType = 5;
                        Drawable up = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, up, null);
                    } else {
                        sortType = 6;
                        Drawable up = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, up, null);
                    }
                } else {
                    resetSortViews();
                    mTvPrice.setSelected(true);
                    sortType = 5;
                    Drawable up = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, up, null);
                }
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType);
                }
                break;
        }
    }

    /**
     * Puts every tab and row into the unselected look without touching sortType or notifying the
     * listener; callers set the new selection afterwards. It also resets the typeface and rewrites
     * the popup rows as plain text without the tick image.
     */
    private void resetSortViews(){
        mTvDefault.setSelected(false);
        mTvDefault.setTypeface(Typeface.DEFAULT);

        mTvSalesVolume.setSelected(false);
        mTvSalesVolume.setTypeface(Typeface.DEFAULT);

        mTvPrice.setSelected(false);
        mTvPrice.setTypeface(Typeface.DEFAULT);

        mTvDiscount.setSelected(false);
        mTvDiscount.setTypeface(Typeface.DEFAULT);

        Drawable downDrawable = getContext().getResources().getDrawable(R.mipmap.ic_arrow_down_grey);
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
        mTvDefault.setCompoundDrawables(null, null, downDrawable, null);

        // One drawable instance, with its bounds set once, is shared by all three toggle tabs.
        Drawable triangleDrawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_0);
        triangleDrawable.setBounds(0, 0, triangleDrawable.getMinimumWidth(), triangleDrawable.getMinimumHeight());

        mTvSalesVolume.setCompoundDrawables(null, null, triangleDrawable, null);
        mTvPrice.setCompoundDrawables(null, null, triangleDrawable, null);
        mTvDiscount.setCompoundDrawables(null, null, triangleDrawable, null);

        complexSortView.setSelected(false);
        SpanUtils.with(complexSortView).append(getContext().getString(R.string.complex_sort)).create();

        couponView.setSelected(false);
        SpanUtils.with(couponView).append(getContext().getString(R.string.coupon_high_to_low)).create();

        commissionView.setSelected(false);
        SpanUtils.with(commissionView).append(getContext().getString(R.string.commission_high_to_low)).create();

        commissionRateView.setSelected(false);
        SpanUtils.with(commissionRateView).append(getContext().getString(R.string.commission_rate_high_to_low)).create();
    }

    private void initPopupWindow(){

        // Inflated without a parent, so its size comes from the PopupWindow arguments: full width
        // and content height.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_complex_window, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        complexSortView = contentView.findViewById(R.id.tv_complex);
        couponView = contentView.findViewById(R.id.tv_coupon);
        commissionView = contentView.findViewById(R.id.tv_commission);
        commissionRateView = contentView.findViewById(R.id.tv_commission_rate);
        // The coupon row is hidden, though its click listener is still attached below.
        couponView.setVisibility(GONE);

        // Being focusable with a non-null background lets the popup close on outside touches and
        // on Back; animation style 0 shows and hides it without animation.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(0);
        // Runs on every dismissal, whether from a row pick, a root tap or an outside touch, and
        // restores the down arrow, red if a popup sort is selected.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                int downDrawableId = mTvDefault.isSelected() ? R.mipmap.ic_arrow_down_red : R.mipmap.ic_arrow_down_grey;
                Drawable downDrawable = getContext().getResources().getDrawable(downDrawableId);
                downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
                mTvDefault.setCompoundDrawables(null, null, downDrawable, null);
            }
        });

        // Taps on the popup's empty area close it without changing the sort.
        contentView.findViewById(R.id.root).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        complexSortView.setOnClickListener(this);
        couponView.setOnClickListener(this);
        commissionView.setOnClickListener(this);commissionRateView.setOnClickListener(this);
    }

    public void setOnFilterChangeListener(FilterChangeListener filterChangeListener) {
        this.filterChangeListener = filterChangeListener;
    }

    /**
     * PopupWindow applies the new height the next time it is shown, not to a popup already on
     * screen.
     */
    public void setPopupWindowHeight(int height){
        popupWindow.setHeight(height);
    }

    public void resetFilter(){
        selectDefault();
    }

    /**
     * Returns the bar to the complex sort (code 0), with a red down arrow and a ticked row, but
     * does not call the listener; a caller that wants fresh results must reload on its own.
     */
    public void selectDefault(){
        resetSortViews();
        mTvDefault.setSelected(true);
        Drawable downDrawable = getContext().getResources().getDrawable(R.mipmap.ic_arrow_down_red);
        downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
        mTvDefault.setCompoundDrawables(null, null, downDrawable, null);
        complexSortView.setSelected(true);
        SpanUtils.with(complexSortView).appendImage(R.mipmap.ic_tick_red, SpanUtils.ALIGN_CENTER).append("  ").append(getContext().getString(R.string.complex_sort))
                .create();
        this.sortType = 0;
    }

    /**
     * Receives the sortType code after each choice in onClick.
     */
    public interface FilterChangeListener{
        void onFilterChange(int sort);
    }
}
