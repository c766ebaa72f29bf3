/*
 * Builds a product filter bar with five tabs and two popup windows: a sort menu and a full-screen
 * panel with a price range and a jd-self toggle. One onClick switch handles the tabs and the popup
 * rows. It updates selection, icons and the shared sortType, and passes the whole filter state to
 * an OnFilterChangeListener. Sort and coupon changes are reported right away. Panel changes are
 * reported only when the panel is dismissed, and only if the normalized range or the toggle
 * differs from the last applied values. resetFilters and setForm restore the defaults without
 * reporting.
 */
package com.app.bfb.goods.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SpanUtils;

import java.math.BigDecimal;

import unnamed.StatusBarUtils;

/**
 * Implements OnClickListener so one switch serves both the bar tabs, wired by the ButterKnife
 * binding, and the popup views, which register this directly.
 */
public class FilterBar3 extends ConstraintLayout implements View.OnClickListener {

    private PopupWindow filterWindow;
    private PopupWindow sortWindow;
    EditText priceLowEdit;
    EditText priceHighEdit;
    /**
     * Price bounds as last read by normalizePrice. Every report sends these, so a tab click
     * carries the last normalized range, not text still being typed.
     */
    private String priceLow = "";
    private String priceHigh = "";
    /**
     * Sort code sent with each report. Complex sort and resetFilters set 0, sales volume 1 or 2,
     * price 5 or 6, and the other three menu rows 4, 8 and 10.
     */
    private int sortType;
    /**
     * The range and toggle state last reported from the panel. isPriceChanged compares against
     * these, so closing an unchanged panel fires nothing.
     */
    private String appliedPriceLow = "";
    private String appliedPriceHigh = "";
    private boolean jdSelfSelected;

    TextView complexSortView;
    TextView couponView;
    TextView commissionView;
    TextView commissionRateView;
    View groupJd;
    TextView jdSelfView;
    TextView resetButton;
    TextView confirmButton;

    @BindView(R.id.tv_default)
    TextView mTvDefault;
    @BindView(R.id.tv_sales_volume)
    TextView mTvSalesVolume;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_only_coupon)
    TextView mTvOnlyCoupon;
    @BindView(R.id.tv_filter)
    TextView mTvFilter;
    /**
     * Outer view of the filter popup. A tap on it dismisses the panel, and setPopupWindowHeight
     * adjusts its top padding.
     */
    private View filterRoot;

    public FilterBar3(Context context) {
        super(context);
        init();
    }

    public FilterBar3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterBar3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Binds the tabs before building the popups. Both dismiss listeners later read mTvDefault and
     * mTvFilter.
     */
    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_bar3, this);
        ButterKnife.bind(this, contentView);

        initComplexWindow();
        initFilterWindow();
    }

    /**
     * Builds the sort menu at full width, as tall as its content until setPopupWindowHeight gives
     * it a height. Its four rows route to this view's onClick.
     */
    private void initComplexWindow() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_complex_window, null);
        sortWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        complexSortView = view.findViewById(R.id.tv_complex);
        couponView = view.findViewById(R.id.tv_coupon);
        commissionView = view.findViewById(R.id.tv_commission);
        commissionRateView = view.findViewById(R.id.tv_commission_rate);

        // Focusable with a non-null background drawable, so outside touches and the back key can
        // dismiss it.
        sortWindow.setFocusable(true);
        sortWindow.setBackgroundDrawable(new ColorDrawable());
        // Style 0 turns off the show and hide animation.
        sortWindow.setAnimationStyle(0);
        sortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the arrow points down again. It is red when one of the menu sorts is
                // active (mTvDefault selected) and grey otherwise.
                int drawableId = mTvDefault.isSelected() ? R.mipmap.ic_arrow_down_red : R.mipmap.ic_arrow_down_grey;

                Drawable drawable = getContext().getResources().getDrawable(drawableId);
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvDefault.setCompoundDrawables(null, null, drawable, null);
            }
        });

        View viewRoot = view.findViewById(R.id.root);

        // A tap on the popup's root outside the rows closes the menu without changing the sort.
        viewRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sortWindow.dismiss();
            }
        });
        complexSortView.setOnClickListener(this);
        couponView.setOnClickListener(this);
        commissionView.setOnClickListener(this);
        commissionRateView.setOnClickListener(this);
    }

    /**
     * Builds the filter panel, which covers the whole window, and finds its price fields, jd
     * group, toggle and reset and confirm buttons.
     */
    private void initFilterWindow() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_window, null);
        filterWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        filterRoot = view.findViewById(R.id.root);
        priceLowEdit = view.findViewById(R.id.et_price_low);
        priceHighEdit = view.findViewById(R.id.et_price_high);
        groupJd = view.findViewById(R.id.group_jd);
        jdSelfView = view.findViewById(R.id.tv_jd_self);

        resetButton = view.findViewById(R.id.tv_reset);
        confirmButton = view.findViewById(R.id.tv_confirm);

        filterWindow.setFocusable(true);
        filterWindow.setBackgroundDrawable(new ColorDrawable());
        filterWindow.setAnimationStyle(0);
        // INPUT_METHOD_NEEDED lets the price fields bring up the keyboard. ADJUST_PAN pans the
        // window instead of resizing it when the keyboard appears.
        filterWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        filterWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The filter tab counts as active when either field has raw text or the toggle is
                // on. It is read before normalizing.
                mTvFilter.setSelected(!TextUtils.isEmpty(priceLowEdit.getText()) || !TextUtils.isEmpty(priceHighEdit.getText()) || jdSelfView.isSelected());

                // Normalizes first, so the comparison and the callback see a cleaned, ordered
                // range. For example, fields 50 and 10 become priceLow 10 and priceHigh 50.
                normalizePrice();
                // Only a real change fires the listener. The reported values then become the new
                // baseline for the next dismiss.
                if (isPriceChanged()) {
                    appliedPriceLow = priceLow;
                    appliedPriceHigh = priceHigh;
                    jdSelfSelected = jdSelfView.isSelected();

                    if (filterChangeListener != null) {
                        filterChangeListener.onFilterChange(sortType, mTvOnlyCoupon.isSelected(), priceLow, priceHigh, jdSelfView.isSelected());
                    }
                }
            }
        });

        filterRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filterWindow.dismiss();
            }
        });
        // Consumes clicks on the content so they do not reach the dismissing root
        view.findViewById(R.id.cl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Both fields strip leading zeros as the user types.
        priceLowEdit.addTextChangedListener(new LeadingZeroWatcher(priceLowEdit));
        priceHighEdit.addTextChangedListener(new LeadingZeroWatcher(priceHighEdit));

        // Enter on the upper field, on key down only, hides the keyboard and dismisses the panel,
        // which runs the apply logic. Returning false leaves the key event to its default
        // handling.
        priceHighEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyboardUtils.hideSoftInput(priceHighEdit);
                    filterWindow.dismiss();
                }
                return false;
            }
        });

        jdSelfView.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * True when the normalized range or the toggle differs from the applied values. The strings
     * are compared as text, so "5" and "5.0" count as different.
     */
    private boolean isPriceChanged() {
        return !TextUtils.equals(priceLow, appliedPriceLow)
                || !TextUtils.equals(priceHigh, appliedPriceHigh)
                || jdSelfSelected != jdSelfView.isSelected();
    }

    /**
     * Replaces the background of the bar's own cl_root, not of either popup.
     */
    public void setCustomBackground(Drawable drawble) {
        findViewById(R.id.cl_root).setBackground(drawble);
    }

    /**
     * Reads this bar's screen position and height, so it gives useful padding only after layout.
     * On API 24 and up it pads the panel content below the bar. For example, bar top 300, status
     * bar 60 and bar height 120 give a top padding of 360.
     */
    public void setPopupWindowHeight(int height) {
        sortWindow.setHeight(height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            filterRoot.setPadding(0, location[1] - StatusBarUtils.getStatusBarHeight(getContext()) + getHeight(), 0, 0);
        }
    }

    /**
     * The coupon row sits in the sort menu, not in the bar.
     */
    public void setCouponVisibility(int visibility) {
        couponView.setVisibility(visibility);
    }

    /**
     * The bar tabs arrive through the binding's debounced listeners, and the popup rows through
     * setOnClickListener(this).
     */
    @OnClick({R.id.tv_default, R.id.tv_sales_volume, R.id.tv_price, R.id.tv_only_coupon, R.id.tv_filter})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_default:
                // Opens the menu under the bar and turns the arrow up, red if a menu sort is
                // active. The sort window's dismiss listener turns it back down.
                sortWindow.showAsDropDown(this);

                int drawableId;
                if (mTvDefault.isSelected()) {
                    drawableId = R.mipmap.ic_arrow_up_red;
                } else {
                    drawableId = R.mipmap.ic_arrow_up_grey;
                }
                Drawable drawable = getContext().getResources().getDrawable(drawableId);
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvDefault.setCompoundDrawables(null, null, drawable, null);

                break;
            case R.id.tv_sales_volume:
                // A repeat tap on the active tab flips sortType between 2 and 1 with the matching
                // triangle. A first tap clears every other sort and starts at 2.
                if (view.isSelected()) {
                    if (sortType == 2) {
                        sortType = 1;
                        drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    } else {
                        sortType = 2;
                        drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    clearSortSelection();
                    mTvSalesVolume.setSelected(true);
                    sortType = 2;
                    drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }
                // Reports at once, with the coupon flag and the last normalized price range.
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType, mTvOnlyCoupon.isSelected(), priceLow, priceHigh, jdSelfView.isSelected());
                }
                break;
            case R.id.tv_price:
                // Same scheme as sales volume, but a first tap starts at 5 with triangle 1, and
                // repeat taps flip between 5 and 6.
                if (view.isSelected()) {
                    if (sortType == 6) {
                        sortType = 5;
                        drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    } else {
                        sortType = 6;
                        drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_2);
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                    }
                } else {
                    clearSortSelection();
                    mTvPrice.setSelected(true);
                    sortType = 5;
                    drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_1);
                    drawable.setBounds(0, 0,
                            drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((TextView) view).setCompoundDrawables(null, null, drawable, null);
                }

                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType, mTvOnlyCoupon.isSelected(), priceLow, priceHigh, jdSelfView.isSelected());
                }
                break;
            case R.id.tv_only_coupon:
                // Turning the coupon filter off also resets its typeface. Turning it on only sets
                // the selected state.
                if (view.isSelected()) {
                    mTvOnlyCoupon.setSelected(false);
                    mTvOnlyCoupon.setTypeface(Typeface.DEFAULT);
                } else {
                    mTvOnlyCoupon.setSelected(true);
                }
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType, mTvOnlyCoupon.isSelected(), priceLow, priceHigh, jdSelfView.isSelected());
                }
                break;
            case R.id.tv_filter:
                // Opening the panel reports nothing. Changes are applied in the panel's dismiss
                // listener.
                filterWindow.showAsDropDown(this);
                break;
            // Each menu row clears all sorts, prefixes its label with a red tick and two spaces,
            // marks mTvDefault so its arrow turns red, closes the menu, sets its code and reports.
            case R.id.tv_complex:
                clearSortSelection();
                complexSortView.setSelected(true);
                SpanUtils.with(complexSortView)
                        .appendImage(R.mipmap.ic_tick_red, 2)
                        .append("  ")
                        .append(getContext().getString(R.string.complex_sort))
                        .create();
                mTvDefault.setSelected(true);
                sortWindow.dismiss();
                sortType = 0;
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType, mTvOnlyCoupon.isSelected(), priceLow, priceHigh, jdSelfView.isSelected());
                }
                break;
            case R.id.tv_coupon:
                clearSortSelection();
                couponView.setSelected(true);
                SpanUtils.with(couponView)
                        .appendImage(R.mipmap.ic_tick_red, 2)
                        .append("  ")
                        .append(getContext().getString(R.string.coupon_high_to_low))
                        .create();
                mTvDefault.setSelected(true);
                sortWindow.dismiss();
                sortType = 4;
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType, mTvOnlyCoupon.isSelected(), priceLow, priceHigh, jdSelfView.isSelected());
                }
                break;
            case R.id.tv_commission:
                clearSortSelection();
                commissionView.setSelected(true);
                SpanUtils.with(commissionView)
                        .appendImage(R.mipmap.ic_tick_red, 2)
                        .append("  ")
                        .append(getContext().getString(R.string.commission_high_to_low))
                        .create();
                mTvDefault.setSelected(true);
                sortWindow.dismiss();
                sortType = 8;
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType, mTvOnlyCoupon.isSelected(), priceLow, priceHigh, jdSelfView.isSelected());
                }
                break;
            case R.id.tv_commission_rate:
                clearSortSelection();
                commissionRateView.setSelected(true);
                SpanUtils.with(commissionRateView)
                        .appendImage(R.mipmap.ic_tick_red, 2)
                        .append("  ")
                        .append(getContext().getString(R.string.commission_rate_high_to_low))
                        .create();
                mTvDefault.setSelected(true);
                sortWindow.dismiss();
                sortType = 10;
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChange(sortType, mTvOnlyCoupon.isSelected(), priceLow, priceHigh, jdSelfView.isSelected());
                }
                break;
            case R.id.tv_jd_self:
                // Only flips and redraws the label. The change is reported on dismiss, when
                // isPriceChanged compares it with jdSelfSelected.
                jdSelfView.setSelected(!jdSelfView.isSelected());
                if (jdSelfView.isSelected()) {
                    SpanUtils.with(jdSelfView)
                            .appendImage(R.mipmap.ic_tick_red, 2)
                            .append("  ")
                            .append(getContext().getString(R.string.jd_self))
                            .create();
                } else {
                    SpanUtils.with(jdSelfView)
                            .append(getContext().getString(R.string.jd_self))
                            .create();
                }
                break;
            case R.id.tv_reset:
                // Clears the range and the toggle but leaves the panel open. The listener fires on
                // dismiss if the empty state differs from the applied one.
                priceLow = "";
                priceHigh = "";
                priceLowEdit.setText("");
                priceHighEdit.setText("");
                jdSelfView.setSelected(false);
                break;
            case R.id.tv_confirm:
                // Confirm only closes the panel. The dismiss listener does the applying.
                filterWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns every tab and menu row to the unselected look, with a grey down arrow and no ticks.
     * Sales and price share one triangle drawable instance with the same bounds. sortType is left
     * for the caller to set.
     */
    private void clearSortSelection() {
        mTvDefault.setSelected(false);
        mTvDefault.setTypeface(Typeface.DEFAULT);
        mTvSalesVolume.setSelected(false);
        mTvSalesVolume.setTypeface(Typeface.DEFAULT);
        mTvPrice.setSelected(false);
        mTvPrice.setTypeface(Typeface.DEFAULT);

        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_arrow_down_grey);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvDefault.setCompoundDrawables(null, null, drawable, null);

        drawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_0);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvSalesVolume.setCompoundDrawables(null, null, drawable, null);
        mTvPrice.setCompoundDrawables(null, null, drawable, null);

        complexSortView.setSelected(false);
        SpanUtils.with(complexSortView)
                .append(getContext().getString(R.string.complex_sort))
                .create();

        couponView.setSelected(false);
        SpanUtils.with(couponView)
                .append(getContext().getString(R.string.coupon_high_to_low))
                .create();

        commissionView.setSelected(false);
        SpanUtils.with(commissionView)
                .append(getContext().getString(R.string.commission_high_to_low))
                .create();

        commissionRateView.setSelected(false);
        SpanUtils.with(commissionRateView)
                .append(getContext().getString(R.string.commission_rate_high_to_low))
                .create();
    }

    /**
     * May be null. Every report checks it first.
     */
    private OnFilterChangeListener filterChangeListener;

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    public interface OnFilterChangeListener {

        /**
         * Receives the complete filter state on each call, not just the part that changed.
         */
        void onFilterChange(int sortType, boolean isOnlyCoupon, String priceLow, String priceHigh, boolean isJdSelf);
    }

    /**
     * Restores complex sort with its tick, a red arrow and sortType 0, and clears the coupon flag,
     * tab, fields and toggle, without calling the listener. It leaves priceLow, priceHigh and the
     * applied values as they are.
     */
    public void resetFilters() {
        clearSortSelection();

        mTvOnlyCoupon.setSelected(false);
        mTvFilter.setSelected(false);

        priceLowEdit.setText("");
        priceHighEdit.setText("");

        jdSelfView.setSelected(false);
        SpanUtils.with(jdSelfView).append(getContext().getString(R.string.jd_self)).create();

        mTvDefault.setSelected(true);
        Drawable drawable = getContext().getResources().getDrawable(R.mipmap.ic_arrow_down_red);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvDefault.setCompoundDrawables(null, null, drawable, null);
        complexSortView.setSelected(true);
        SpanUtils.with(complexSortView)
                .appendImage(R.mipmap.ic_tick_red, 2)
                .append("  ")
                .append(getContext().getString(R.string.complex_sort))
                .create();
        sortType = 0;
    }

    /**
     * Resets everything and shows the jd group only when form is 2. It empties both the raw and
     * the applied values, so the next dismiss compares against an empty range.
     */
    public void setForm(int form) {
        resetFilters();

        if (form == 2) {
            groupJd.setVisibility(VISIBLE);
        } else {
            groupJd.setVisibility(GONE);
        }

        appliedPriceHigh = "";
        appliedPriceLow = "";
        priceHigh = "";
        priceLow = "";
        jdSelfSelected = false;
    }

    /**
     * Copies the two fields into priceLow and priceHigh. If both are exactly "0" they are cleared.
     * If both are non-empty, neither is a lone ".", and low is greater than high by BigDecimal,
     * they are swapped in both the fields and the state. For example, "80" and "20.5" become 20.5
     * and 80.
     */
    private void normalizePrice() {
        String priceLow = priceLowEdit.getText().toString();
        String priceHigh = priceHighEdit.getText().toString();

        // Only the literal pair "0" and "0" counts as no range. "0" with "5" is kept as it is.
        if (TextUtils.equals(priceLow, "0") && TextUtils.equals(priceHigh, "0")) {
            FilterBar3.this.priceLow = "";
            FilterBar3.this.priceHigh = "";
            priceLowEdit.setText(FilterBar3.this.priceLow);
            priceHighEdit.setText(FilterBar3.this.priceHigh);
        } else if (!TextUtils.isEmpty(priceLow)
                && !TextUtils.isEmpty(priceHigh)
                && !TextUtils.equals(priceLow, ".")
                && !TextUtils.equals(priceHigh, ".")
                && new BigDecimal(priceLow).compareTo(new BigDecimal(priceHigh)) > 0) {
            FilterBar3.this.priceLow = priceHigh;
            FilterBar3.this.priceHigh = priceLow;
            // Writing the swapped text back passes through LeadingZeroWatcher again before the
            // state is compared.
            priceLowEdit.setText(FilterBar3.this.priceLow);
            priceHighEdit.setText(FilterBar3.this.priceHigh);
        } else {
            FilterBar3.this.priceLow = priceLow;
            FilterBar3.this.priceHigh = priceHigh;
        }
    }

    /**
     * Strips leading zeros while keeping at least one character. For example, "007" becomes "7",
     * "00" becomes "0", "0.5" becomes ".5" and "0" stays.
     */
    public static class LeadingZeroWatcher implements TextWatcher {

        private EditText editText;

        public LeadingZeroWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String content = editable.toString();
            if (content.length() > 1 && content.indexOf("0") == 0) {
                while (content.length() > 1 && content.indexOf("0") == 0) {
                    content = content.substring(1);
                }
                // setText re-enters afterTextChanged. The stripped text either has one character
                // or no leading zero, so the second pass changes nothing.
                editText.setText(content);
                // setText resets the cursor, so it is moved back to the end for continued typing.
                editText.setSelection(editText.length());
            }
        }
    }
}
