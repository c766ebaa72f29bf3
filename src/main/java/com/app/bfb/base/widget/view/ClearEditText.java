/*
 * Keeps a clear icon in the end compound-drawable slot of an edit text, shown only while the field
 * has focus and holds text. A touch that lifts over the icon empties the field. init picks the
 * icon once: either the layout's end or right drawable, or a drawn gray circle with a cross.
 * setClearIconVisible swaps that icon in and out of the end slot and leaves the other three slots
 * as they are. onTextChanged and onFocusChanged both recompute visibility, and onTouchEvent reads
 * the stored flag to decide whether an up event is a clear tap.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 带清除按钮的输入框：有文字且获得焦点时在右侧显示清除图标，点击图标清空内容。
 * 布局里给了 drawableEnd/drawableRight 时用它作图标，否则画一个灰色圆底的叉。
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Chosen once in init. While hidden it is kept here instead of in the end slot, so it can be
     * put back.
     */
    private Drawable clearIcon;
    /**
     * Tracks whether clearIcon currently sits in the end slot; onTouchEvent tests it before
     * hit-testing.
     */
    private boolean clearIconVisible;

    public ClearEditText(@NonNull Context context) {
        super(context);
        init();
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Both arrays index the four slots as 0 to 3: start or left, top, end or right, bottom.
        Drawable[] relative = getCompoundDrawablesRelative();
        Drawable[] absolute = getCompoundDrawables();
        // The absolute set is copied over only when neither relative side is set; if a relative
        // start or end exists, left and right drawables are not consulted.
        if (relative[0] == null && relative[2] == null) {
            // 布局用的是 drawableLeft/drawableRight，统一成 start/end 便于后面只改 end
            setCompoundDrawablesRelative(absolute[0], absolute[1], absolute[2], absolute[3]);
            relative = absolute;
        }
        // Index 2 is the end slot, so any drawable the layout put there becomes the clear icon and
        // no longer shows on its own.
        clearIcon = relative[2];
        if (clearIcon == null) {
            // The fallback is a drawn icon whose intrinsic width and height are both 16dp in
            // pixels.
            clearIcon = new ClearDrawable(SizeUtils.dp2px(16));
        }
        // The relative setter draws with each drawable's current bounds, so empty bounds would
        // draw nothing; the intrinsic size is used instead, e.g. a 16dp square for the fallback.
        if (clearIcon.getBounds().isEmpty()) {
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        // Starts hidden, since a freshly built field has no focus yet.
        setClearIconVisible(false);
    }

    /**
     * 显示或隐藏右侧的清除图标
     */
    public void setClearIconVisible(boolean visible) {
        if (clearIcon == null) {
            // 父类构造过程中还没有图标
            return;
        }
        clearIconVisible = visible;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Re-reads the other three slots each time, so only the end slot changes.
        setCompoundDrawablesRelative(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A text change without focus, such as setText from code, keeps the icon hidden.
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // length() is read here because this callback carries no text.
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIconVisible && event.getAction() == MotionEvent.ACTION_UP) {
            // The icon's bounds width serves as the hit zone; compound drawable padding is not
            // counted.
            int iconWidth = clearIcon.getBounds().width();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // In RTL the end slot is on the left, so the zone runs from x=0 to left padding plus
            // icon width. In LTR, with width 300, right padding 10 and icon 48, any x above 242
            // counts.
            boolean touched = rtl
                    ? event.getX() < getPaddingLeft() + iconWidth
                    : event.getX() > getWidth() - getPaddingRight() - iconWidth;
            if (touched) {
                // setText("") triggers onTextChanged, which hides the icon. Returning true
                // consumes the up event, so the base class does not also handle it.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 灰色圆底上的白色叉
     */
    private static class ClearDrawable extends Drawable {
        /**
         * Reported as both the intrinsic width and the intrinsic height.
         */
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClearDrawable(int size) {
            this.size = size;
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // The radius fits the shorter side, so non-square bounds still draw a circle. Strokes
            // are a fifth of the radius and the cross arms reach 0.4 of it, e.g. r=24 gives 4.8px
            // strokes ending 9.6px from the centre.
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffcccccc);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xffffffff);
            paint.setStrokeWidth(r / 5f);
            float d = r * 0.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the circle leaves the corners of the bounds unpainted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
