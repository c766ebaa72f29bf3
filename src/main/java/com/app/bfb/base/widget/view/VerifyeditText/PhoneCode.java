/*
 * Shows a row of square boxes, one character per box. A transparent full-size EditText on top
 * takes the real input, and the boxes only mirror its text. Every text change runs through
 * onCodeChanged, which repaints the boxes and calls the listener. It calls onComplete when the
 * length equals the box count and onInput otherwise. The EditText's length filter and the box list
 * are both rebuilt from codeLength, so typed input cannot exceed the number of boxes.
 */
package com.app.bfb.base.widget.view.VerifyeditText;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.VerifyCodeListeners;

/**
 * 分格输入框：一排方格，每格显示一个字符。输入由覆盖在上面的透明输入框接收（可输入汉字），
 * 未填满时每次变化回调 onInput，填满全部格子时回调 onComplete。
 */
public class PhoneCode extends FrameLayout {

    private static final int DEFAULT_CODE_LENGTH = 4;
    private static final int COLOR_BORDER = 0xffdddddd;
    private static final int COLOR_BORDER_ACTIVE = 0xffff4d4f;

    /**
     * Holds the boxes. It is added first, so it lies beneath the input.
     */
    private final LinearLayout boxContainer;
    /**
     * Added after the container at match_parent size, so it lies on top and receives touches. Its
     * text is transparent and its cursor hidden, so only the boxes show the code.
     */
    private final EditText input;
    /**
     * Parallel to boxContainer's children; refreshBoxes walks this list.
     */
    private final List<TextView> boxes = new ArrayList<>();
    private int codeLength = DEFAULT_CODE_LENGTH;
    private VerifyCodeListeners.OnVCodeCompleteListener listener;

    public PhoneCode(@NonNull Context context) {
        this(context, null);
    }

    public PhoneCode(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneCode(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boxContainer = new LinearLayout(context);
        boxContainer.setOrientation(LinearLayout.HORIZONTAL);
        boxContainer.setGravity(Gravity.CENTER);
        addView(boxContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        input = new EditText(context);
        input.setBackground(null);
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        input.setLongClickable(false);
        // Plain text class, so letters and non-Latin characters are accepted, not only digits.
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reading the final text here covers typing, deleting and pasting alike.
                onCodeChanged(s.toString());
            }
        });
        // Tapping refocuses the input and reopens the keyboard even after it was dismissed.
        input.setOnClickListener(v -> showKeyboard());
        buildBoxes();
    }

    /**
     * 设置格子数
     */
    public void setCodeLength(int codeLength) {
        // Values below 1 become 1.
        this.codeLength = Math.max(1, codeLength);
        // Clearing first drops text longer than the new length. This change also reaches the
        // listener as onInput with an empty string.
        input.setText("");
        buildBoxes();
    }

    public void setOnVCodeCompleteListener(VerifyCodeListeners.OnVCodeCompleteListener listener) {
        this.listener = listener;
    }

    private void buildBoxes() {
        boxContainer.removeAllViews();
        boxes.clear();
        // The length filter follows codeLength, so extra characters are dropped as they are
        // entered.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        // Each box is 44dp square with 6dp on each side, e.g. 4 boxes need 4*(44+12)=224dp of
        // width.
        int size = SizeUtils.dp2px(44);
        int margin = SizeUtils.dp2px(6);
        for (int i = 0; i < codeLength; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(0xff333333);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            boxContainer.addView(box, lp);
            boxes.add(box);
        }
        // Starts with every box blank and the first one highlighted.
        refreshBoxes("");
    }

    private void onCodeChanged(String code) {
        refreshBoxes(code);
        if (listener != null) {
            // onComplete fires every time the text reaches full length, including after deleting
            // and retyping the last character.
            if (code.length() == codeLength) {
                listener.onComplete(code);
            } else {
                listener.onInput(code);
            }
        }
    }

    private void refreshBoxes(String code) {
        for (int i = 0; i < boxes.size(); i++) {
            TextView box = boxes.get(i);
            // Each box shows the character at its index, or nothing past the end of the text.
            box.setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            // A new background is built for each box on every change; none is shared.
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(SizeUtils.dp2px(4));
            // The highlighted box is the next one to fill, capped at the last. With 4 boxes, empty
            // text marks box 0, three characters mark box 3, and four characters keep box 3
            // marked.
            boolean active = i == Math.min(code.length(), boxes.size() - 1);
            bg.setStroke(SizeUtils.dp2px(1), active ? COLOR_BORDER_ACTIVE : COLOR_BORDER);
            box.setBackground(bg);
        }
    }

    private void showKeyboard() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it.
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
