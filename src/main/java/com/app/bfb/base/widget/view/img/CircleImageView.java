/*
 * Draws the image clipped to the largest circle that fits inside the padded area, centered in it;
 * the circle path is rebuilt on each size change and applied only around the superclass drawing.
 */
package com.app.bfb.base.widget.view.img;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形图片（头像）：按控件内切圆裁剪显示内容。
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircleImageView(@NonNull Context context) {
        super(context);
        init();
    }

    public CircleImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Any FIT_CENTER, including the ImageView default, becomes CENTER_CROP so the image fills
        // the circle; other scale types are kept.
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        float contentW = w - getPaddingLeft() - getPaddingRight();
        float contentH = h - getPaddingTop() - getPaddingBottom();
        // The radius is half the shorter content side; for example, a 100 by 80 content area gives
        // a radius of 40.
        float radius = Math.min(contentW, contentH) / 2f;
        clipPath.addCircle(getPaddingLeft() + contentW / 2f, getPaddingTop() + contentH / 2f, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save and restore keep the circular clip limited to the superclass drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
