/*
 * A horizontal bar showing the current sort label with an arrow. Tapping it opens a PopupWindow
 * below the bar listing the four sort choices. The option at position i maps through three
 * parallel arrays to its order number, its sort value and its label, so the arrays must keep the
 * same length and order. Choosing a different option closes the popup, recolours the options,
 * updates the label and notifies the listener. Choosing the current option only closes the popup.
 * The dismiss listener turns the arrow back down however the popup closes.
 */
package com.app.bfb.team.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.app.bfb.R;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 全部团队列表的排序栏：显示当前排序，点开后在下方弹出排序选项（注册时间/登录时间，升序/降序），
 * 选中后回调排序号（1 注册时间升序、2 注册时间降序、3 登录时间升序、4 登录时间降序）和对应的排序值。
 */
public class SumTeamFilterBar extends LinearLayout {

    /**
     * Indexed by popup position, not by order number: position 0 sends order 2 and position 3
     * sends order 3.
     */
    private static final int[] ORDERS = {2, 1, 4, 3};
    /**
     * Same order as ORDERS; position 1 sends "reg_asc" with order 1.
     */
    private static final String[] ORDER_VALUES = {"reg_desc", "reg_asc", "login_desc", "login_asc"};
    private static final String[] ORDER_NAMES = {"注册时间从晚到早", "注册时间从早到晚", "登录时间从晚到早", "登录时间从早到晚"};

    private static final int COLOR_NORMAL = 0xff333333;
    private static final int COLOR_SELECTED = 0xffff4d4f;

    private final TextView sortView;
    private final PopupWindow popupWindow;
    private final LinearLayout optionContainer;
    /**
     * Defaults to 0, so a new bar shows 注册时间从晚到早 (order 2) without firing the listener.
     */
    private int selectedIndex;
    private OnFilterChangeListener filterChangeListener;

    public SumTeamFilterBar(@NonNull Context context) {
        this(context, null);
    }

    public SumTeamFilterBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SumTeamFilterBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);

        sortView = new TextView(context);
        sortView.setTextSize(14);
        sortView.setTextColor(COLOR_NORMAL);
        sortView.setGravity(Gravity.CENTER_VERTICAL);
        sortView.setCompoundDrawablePadding(SizeUtils.dp2px(4));
        int padding = SizeUtils.dp2px(15);
        sortView.setPadding(padding, 0, padding, 0);
        addView(sortView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The sort label is the only view that opens or closes the popup.
        sortView.setOnClickListener(v -> togglePopup());

        // The popup root fills the window with a translucent black scrim, and the option list sits
        // at its top.
        FrameLayout popupRoot = new FrameLayout(context);
        popupRoot.setBackgroundColor(0x80000000);
        optionContainer = new LinearLayout(context);
        optionContainer.setOrientation(VERTICAL);
        optionContainer.setBackgroundColor(Color.WHITE);
        popupRoot.addView(optionContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Options are added in array order and are the container's only children, so child i
        // matches array index i. refresh() depends on this when it casts and colours the children.
        for (int i = 0; i < ORDER_NAMES.length; i++) {
            final int index = i;
            TextView option = new TextView(context);
            option.setText(ORDER_NAMES[i]);
            option.setTextSize(14);
            option.setGravity(Gravity.CENTER_VERTICAL);
            option.setPadding(padding, 0, padding, 0);
            // Each option has its own click listener, so taps on an option are consumed and do not
            // reach the root's dismiss listener.
            option.setOnClickListener(v -> select(index));
            optionContainer.addView(option, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44)));
        }

        // Defaults to full-window height; setPopupWindowHeight can shorten it so the scrim covers
        // only the area below the bar.
        popupWindow = new PopupWindow(popupRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A tap on the scrim outside the option list closes the popup without changing the
        // selection.
        popupRoot.setOnClickListener(v -> popupWindow.dismiss());
        // Focusability and a background drawable let the back key and outside touches close the
        // window.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Runs on every dismissal (selection, scrim tap, back key), so the arrow is always reset.
        popupWindow.setOnDismissListener(() -> setArrow(false));

        // Paints the default label, option colours and down arrow before the bar is first shown.
        refresh();
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    /**
     * 弹出层的高度（一般是本控件下方到屏幕底部）
     */
    public void setPopupWindowHeight(int height) {
        // Takes effect the next time the popup is shown.
        popupWindow.setHeight(height);
    }

    /**
     * The arrow is flipped up before the popup is shown; the dismiss listener flips it back.
     */
    private void togglePopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            setArrow(true);
            // Anchors the popup's top-left corner just below this bar.
            popupWindow.showAsDropDown(this);
        }
    }

    /**
     * Dismisses first, so the popup closes even when the same option is chosen again.
     */
    private void select(int index) {
        popupWindow.dismiss();
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        refresh();
        if (filterChangeListener != null) {
            // For example, tapping 登录时间从早到晚 (position 3) calls onFilterChanged(3, "login_asc").
            filterChangeListener.onFilterChanged(ORDERS[index], ORDER_VALUES[index]);
        }
    }

    /**
     * Sets the label and highlights only the selected option in COLOR_SELECTED.
     */
    private void refresh() {
        sortView.setText(ORDER_NAMES[selectedIndex]);
        for (int i = 0; i < optionContainer.getChildCount(); i++) {
            ((TextView) optionContainer.getChildAt(i)).setTextColor(i == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
        }
        setArrow(false);
    }

    /**
     * Uses setCompoundDrawables, which needs explicit bounds, so bounds are set from the
     * drawable's minimum size. A null drawable just clears the end icon.
     */
    private void setArrow(boolean open) {
        Drawable arrow = ContextCompat.getDrawable(getContext(), open ? R.mipmap.ic_triangle_up : R.mipmap.ic_triangle_down);
        if (arrow != null) {
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        }
        sortView.setCompoundDrawables(null, null, arrow, null);
    }

    public interface OnFilterChangeListener {
        /**
         * @param order       1 注册时间升序、2 注册时间降序、3 登录时间升序、4 登录时间降序
         * @param filterValue 对应的排序值（reg_asc、reg_desc、login_asc、login_desc）
         */
        void onFilterChanged(int order, String filterValue);
    }
}
