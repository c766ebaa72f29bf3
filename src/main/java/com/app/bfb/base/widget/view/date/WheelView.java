/*
 * Sizes a picker wheel from its text paint: row height is the font's ascent-to-descent span times
 * a line-space multiplier, height fits offset rows above and below a middle row, and width comes
 * from padding only, with the font shrunk when the parent allows less. Setters clamp their input
 * and then request a layout or a redraw. Drawing places two divider lines around the middle row
 * according to the DividerConfig. When the parent is a horizontal LinearLayout, the layout params
 * switch between equal weight and wrap content, both on attach and in setUseWeight.
 */
package com.app.bfb.base.widget.view.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 滚轮选择器的滚轮外框：按字号和行距算出行高，显示 offset*2+1 行，中间一行上下画分割线（按 {@link DividerConfig}）。
 * 由 WheelPickerBase.createWheelView() 按选择器的配置创建。
 */
public class WheelView extends View {

    /**
     * Its size is reset at the start of every onMeasure and may be scaled down there.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float lineSpaceMultiplier = 2f;
    /**
     * A negative value makes the side padding equal to the text size in pixels.
     */
    private int textPadding = -1;
    private int textSizeSp = 16;
    @ColorInt
    private int unselectedColor = 0xffbbbbbb;
    @ColorInt
    private int selectedColor = 0xff0288ce;
    private DividerConfig dividerConfig = new DividerConfig();
    private int offset = 3;
    private boolean cycleDisable = true;
    private boolean useWeight = true;
    private boolean textSizeAutoFit = true;

    public WheelView(Context context) {
        super(context);
        applyTextSize();
    }

    /**
     * 行高 = 字高 × 倍数（2.0 到 4.0）
     */
    public void setLineSpaceMultiplier(float multiplier) {
        // Out-of-range values are clamped: 1.5 becomes 2 and 5 becomes 4.
        lineSpaceMultiplier = Math.max(2f, Math.min(4f, multiplier));
        requestLayout();
    }

    /**
     * 文字左右留白（像素），-1 表示默认
     */
    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
        requestLayout();
    }

    /**
     * 字号，单位 sp
     */
    public void setTextSize(int textSizeSp) {
        this.textSizeSp = textSizeSp;
        applyTextSize();
        requestLayout();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        requestLayout();
    }

    public void setTextColors(@ColorInt int unselectedColor, @ColorInt int selectedColor) {
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setDividerConfig(@Nullable DividerConfig config) {
        if (config == null) {
            // A null config becomes a hidden one, so onDraw can skip the lines without a null
            // check.
            dividerConfig = new DividerConfig();
            dividerConfig.setVisible(false);
        } else {
            dividerConfig = config;
        }
        invalidate();
    }

    /**
     * 中间行上下各显示几行
     */
    public void setOffset(int offset) {
        // Clamped to 1–5; offset 3 shows 3 + 1 + 3 = 7 rows.
        this.offset = Math.max(1, Math.min(5, offset));
        requestLayout();
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /**
     * 放进横向 LinearLayout 时是否平分宽度
     */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
        applyWeight();
    }

    /**
     * 宽度放不下时是否缩小字号
     */
    public void setTextSizeAutoFit(boolean textSizeAutoFit) {
        this.textSizeAutoFit = textSizeAutoFit;
        requestLayout();
    }

    private void applyTextSize() {
        // Converts sp to pixels with the display metrics, so 16 sp at a scaled density of 2 gives
        // 32 px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                getResources().getDisplayMetrics()));
    }

    private int itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // For ascent -30 and descent 8, the row is 38 × 2 = 76 px.
        return (int) Math.ceil((fm.descent - fm.ascent) * lineSpaceMultiplier);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Parent and layout params are known once the view is attached, so a weight choice made
        // before that is applied here.
        applyWeight();
    }

    private void applyWeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams && getParent() instanceof LinearLayout
                && ((LinearLayout) getParent()).getOrientation() == LinearLayout.HORIZONTAL) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
            if (useWeight) {
                // Width 0 with weight 1 makes sibling wheels share the row equally.
                params.width = 0;
                params.weight = 1f;
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.weight = 0f;
            }
            setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Restores the full sp size on every pass, so an earlier auto-fit shrink does not
        // compound.
        applyTextSize();
        // With 32 px text and no view padding, the wanted width is 32 × 2 = 64 px.
        int padding = textPadding >= 0 ? textPadding : (int) textPaint.getTextSize();
        int width = getPaddingLeft() + getPaddingRight() + padding * 2;
        int measuredWidth = resolveSize(width, widthMeasureSpec);
        if (textSizeAutoFit && measuredWidth < width) {
            // 宽度不够时按比例缩小字号
            float scale = measuredWidth * 1f / width;
            textPaint.setTextSize(textPaint.getTextSize() * scale);
        }
        // Offset 3 with 76 px rows and no padding gives 76 × 7 = 532 px.
        int height = getPaddingTop() + getPaddingBottom() + itemHeight() * (offset * 2 + 1);
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (!dividerConfig.visible || !dividerConfig.enabled) {
            return;
        }
        int h = itemHeight();
        // The middle row starts after offset rows: with offset 3 and 76 px rows, the lines fall at
        // 228 and 304.
        float top = getPaddingTop() + h * offset;
        float bottom = top + h;
        dividerPaint.setStrokeWidth(dividerConfig.width);
        // A highlight color of 0 counts as unset, so the plain color is used.
        dividerPaint.setColor(dividerConfig.highlightColor != 0 ? dividerConfig.highlightColor : dividerConfig.color);
        // Set after setColor, so this alpha replaces the color's own alpha.
        dividerPaint.setAlpha(dividerConfig.alpha);
        canvas.drawLine(0, top, getWidth(), top, dividerPaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, dividerPaint);
    }

    /**
     * 分割线配置
     */
    public static class DividerConfig {
        private boolean visible = true;
        private boolean enabled = true;
        @ColorInt
        private int color = 0xff83cde6;
        @ColorInt
        private int highlightColor;
        private int alpha = 220;
        private float width = 2f;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setColor(@ColorInt int color) {
            this.color = color;
        }

        public void setHighlightColor(@ColorInt int highlightColor) {
            this.highlightColor = highlightColor;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        /**
         * 分割线的粗细（像素）
         */
        public void setWidth(float width) {
            this.width = width;
        }
    }
}
