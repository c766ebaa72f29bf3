/*
 * Shows three sort labels and a "more" button that opens a full-screen popup with low and high
 * range inputs. The sort taps update sortType and report it at once with the last accepted range.
 * Closing the popup in any way validates the range, stores it as accepted and reports it if it
 * differs from the last reported one. All reports go to a single OnFilterChangeListener as a sort
 * code plus two range strings.
 */
package com.app.bfb.team.widget.view;

import android.content.Context;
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

import java.math.BigDecimal;

import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class ProfitTeamFilterBar extends ConstraintLayout implements View.OnClickListener {

    /**
     * Bound during initViews; each sort label shows an arrow on its right whose direction marks
     * ascending or descending.
     */
    @BindView(R.id.tv_register_time)
    TextView mTvRegisterTime;
    @BindView(R.id.tv_login_time)
    TextView mTvLoginTime;
    @BindView(R.id.tv_shopping_count)
    TextView mTvShoppingCount;
    @BindView(R.id.tv_more)
    TextView mTvMore;

    /**
     * Views inside the popup, found by id in initPopup instead of being bound.
     */
    EditText lowEdit;
    EditText highEdit;
    TextView confirmButton;

    private PopupWindow popupWindow;
    private View popupRoot;

    private int sortType; // 1:注册时间升序 2:注册时间降序 3:登录时间升序 4:登录时间降序 5:购物次数升序 6:购物次数降序
    private OnFilterChangeListener filterChangeListener;

    /**
     * Range last accepted by validateRange; it is sent with every sort change and on dismiss.
     */
    private String lowInput = "";
    private String highInput = "";

    /**
     * Range last reported on dismiss, used only to skip notifying when nothing changed.
     */
    private String appliedLow = "";
    private String appliedHigh = "";

    public ProfitTeamFilterBar(Context context) {
        super(context);
        initViews();
    }

    public ProfitTeamFilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfitTeamFilterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the parent attaches the layout directly to the bar, and the
        // binding must happen before the field accesses below.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_bar_profit_team, this));
        mTvRegisterTime.setSelected(true);
        // Register time descending is the starting sort, matching the selected label and its down
        // arrow.
        sortType = 2;
        Drawable rightDrawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_down);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        mTvRegisterTime.setCompoundDrawables(null, null, rightDrawable, null);

        initPopup();
    }

    private void initPopup() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_filter_window_profit_team, null);
        // Full-screen, so taps around the content land on popupRoot and can dismiss the popup.
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupRoot = contentView.findViewById(R.id.root);
        lowEdit = contentView.findViewById(R.id.et_low);
        highEdit = contentView.findViewById(R.id.et_high);
        confirmButton = contentView.findViewById(R.id.tv_confirm);

        popupWindow.setFocusable(true);
        // Giving the window a background lets outside touches and the back key dismiss it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(0);
        // Allows the soft keyboard for the range fields and pans the window instead of resizing
        // it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Every close path (root tap, Enter, confirm, outside touch) ends here, so validation and
        // notification happen once per close.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTvMore.setSelected(false);
                // A reversed range shows a toast and drops the change, while the popup still
                // closes and its fields keep the rejected text; an unchanged valid range is not
                // reported again.
                if (validateRange() && isFilterChanged()) {
                    appliedLow = lowInput;
                    appliedHigh = highInput;
                    if (filterChangeListener != null) {
                        filterChangeListener.onFilterChanged(sortType, lowInput, highInput);
                    }
                }
            }
        });
        // Taps that reach the full-window root, outside the content area, close the popup.
        popupRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.cl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消耗内容区域的点击事件，避免关闭弹窗
            }
        });
        lowEdit.addTextChangedListener(new LeadingZeroTextWatcher(lowEdit));
        highEdit.addTextChangedListener(new LeadingZeroTextWatcher(highEdit));

        // 设置键盘回车键监听
        highEdit.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps one Enter press from dismissing twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏键盘
                    KeyboardUtils.hideSoftInput(highEdit);
                    popupWindow.dismiss();
                }

                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });

        // Confirm lives in the popup and not in the bound layout, so it is wired by hand and
        // reaches the tv_confirm case of onClick.
        confirmButton.setOnClickListener(this);
    }

    private boolean isFilterChanged() {
        // 比较当前输入值和已应用的值是否不同
        return !TextUtils.equals(lowInput, appliedLow) || 
               !TextUtils.equals(highInput, appliedHigh);
    }

    /**
     * On API 24 and above only, pads the popup content down to begin just below the bar: screen y
     * minus status bar height plus bar height, e.g. 300 - 75 + 120 = 345px. It reads the bar's
     * position and height, so it is meaningful only after layout.
     */
    public void adjustPopupPadding() {
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            this.getLocationOnScreen(location);
            popupRoot.setPadding(0, location[1] - StatusBarUtils.getStatusBarHeight(getContext()) + this.getHeight(), 0, 0);
        }
    }

    /**
     * A selected sort label toggles between its ascending and descending codes; an unselected one
     * clears the others and starts at descending. For example, tapping login time while register
     * time is active gives 4, tapping it again gives 3, and once more gives 4.
     */
    @OnClick({R.id.tv_register_time, R.id.tv_login_time, R.id.tv_shopping_count, R.id.tv_more})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_time:
                if (v.isSelected()) {
                    // Only the exact descending code flips to ascending; any other value goes to
                    // descending.
                    if (sortType == 2) {
                        sortType = 1;
                        Drawable rightDrawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_up);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        ((TextView)v).setCompoundDrawables(null, null, rightDrawable, null);
                    } else {
                        sortType = 2;
                        Drawable rightDrawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_down);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        ((TextView)v).setCompoundDrawables(null, null, rightDrawable, null);
                    }
                } else {
                    // Clears the selection and the arrows on all three labels before this one is
                    // selected.
                    resetSortIndicators();
                    mTvRegisterTime.setSelected(true);
                    sortType = 2;
                    Drawable rightDrawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_down);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    ((TextView)v).setCompoundDrawables(null, null, rightDrawable, null);
                }
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChanged(sortType, lowInput, highInput);
                }
                break;
            case R.id.tv_login_time:
                if (v.isSelected()) {
                    if (sortType == 4) {
                        sortType = 3;
                        Drawable rightDrawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_up);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        ((TextView)v).setCompoundDrawables(null, null, rightDrawable, null);
                    } else {
                        sortType = 4;
                        Drawable rightDrawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_down);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        ((TextView)v).setCompoundDrawables(null, null, rightDrawable, null);
                    }
                } else {
                    resetSortIndicators();
                    mTvLoginTime.setSelected(true);
                    sortType = 4;
                    Drawable rightDrawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_down);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    ((TextView)v).setCompoundDrawables(null, null, rightDrawable, null);
                }
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChanged(sortType, lowInput, highInput);
                }
                break;
            case R.id.tv_shopping_count:
                if (v.isSelected()) {
                    if (sortType == 6) {
                        sortType = 5;
                        Drawable rightDrawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_up);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        ((TextView)v).setCompoundDrawables(null, null, rightDrawable, null);
                    } else {
                        sortType = 6;
                        Drawable rightDrawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_down);
                        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        ((TextView)v).setCompoundDrawables(null, null, rightDrawable, null);
                    }
                } else {
                    resetSortIndicators();
                    mTvShoppingCount.setSelected(true);
                    sortType = 6;
                    Drawable rightDrawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_down);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    ((TextView)v).setCompoundDrawables(null, null, rightDrawable, null);
                }
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChanged(sortType, lowInput, highInput);
                }
                break;
            case R.id.tv_more:
                // Stays marked as selected while the popup is open; onDismiss clears it.
                mTvMore.setSelected(true);
                popupWindow.showAsDropDown(this);
                break;
            case R.id.tv_confirm:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * One neutral arrow drawable instance is shared by all three labels.
     */
    private void resetSortIndicators() {
        mTvRegisterTime.setSelected(false);
        mTvLoginTime.setSelected(false);
        mTvShoppingCount.setSelected(false);
        Drawable leftDrawable = getContext().getResources().getDrawable(R.mipmap.ic_triangle_normal);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        mTvRegisterTime.setCompoundDrawables(null, null, leftDrawable, null);
        mTvLoginTime.setCompoundDrawables(null, null, leftDrawable, null);
        mTvShoppingCount.setCompoundDrawables(null, null, leftDrawable, null);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    /**
     * Stores both fields as the accepted range unless both are non-empty and low exceeds high; an
     * empty side passes unchecked. BigDecimal compares by value, so 5 against 5.0 is accepted,
     * while 100 against 50 is rejected and keeps the earlier accepted values.
     */
    private boolean validateRange() {
        String lowStr = lowEdit.getText().toString();
        String highStr = highEdit.getText().toString();
        if (TextUtils.isEmpty(lowStr) || TextUtils.isEmpty(highStr)) {
            lowInput = lowStr;
            highInput = highStr;
            return true;
        }
        if ((new BigDecimal(lowStr)).compareTo(new BigDecimal(highStr)) > 0) {
            ToastHelper.showToast("筛选区间数值有误");
            return false;
        }
        lowInput = lowStr;
        highInput = highStr;
        return true;
    }


    /**
     * Receives the sort code and the accepted range strings, either of which may be empty.
     */
    public interface OnFilterChangeListener {
        void onFilterChanged(int sortType, String lowRange, String highRange);
    }

    /**
     * Strips leading zeros while more than one character remains, e.g. 0012 becomes 12 and 00
     * becomes 0, then moves the cursor to the end.
     */
    public static class LeadingZeroTextWatcher implements TextWatcher {
        private EditText editText;

        public LeadingZeroTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (text.length() > 1 && text.indexOf("0") == 0) {
                while (text.length() > 1 && text.indexOf("0") == 0) {
                    text = text.substring(1);
                }
                // setText runs this watcher again, but the text no longer starts with a zero, so
                // the nested call changes nothing.
                editText.setText(text);
                editText.setSelection(editText.length());
            }
        }
    }

}
