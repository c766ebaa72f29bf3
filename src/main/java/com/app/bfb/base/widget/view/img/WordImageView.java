/*
 * Writes the view's content description over its image as centered white text with a dark outline,
 * shrinking the text to fit the width. drawWord is static and shared with WordImageButton. It
 * reuses two static Paints and sets their size and stroke on each call, so nothing carries over
 * from one view to another.
 */
package com.app.bfb.base.widget.view.img;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 只有图标的按钮：在图标上写出按钮的字（contentDescription），替身图标是纯色形状，看字才知道按钮做什么。
 */
public class WordImageView extends AppCompatImageView {

    /**
     * Shared by every instance; text size and stroke width are reset before each use in drawWord.
     */
    private static final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        fill.setColor(Color.WHITE);
        fill.setTextAlign(Paint.Align.CENTER);
        outline.setColor(0xFF333333);
        outline.setTextAlign(Paint.Align.CENTER);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeJoin(Paint.Join.ROUND);
    }

    public WordImageView(@NonNull Context context) {
        super(context);
    }

    public WordImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWord(this, canvas);
    }

    /** 白字黑边，写在控件正中，放不下时缩小字号。 */
    static void drawWord(ImageView view, Canvas canvas) {
        CharSequence word = view.getContentDescription();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        String text = word.toString();
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, view.getResources().getDisplayMetrics());
        fill.setTextSize(size);
        float width = fill.measureText(text);
        // Leaves 2 px on each side: a 40 px wide view with text measuring 54 px scales the size by
        // 36 / 54 = 2/3.
        if (width > view.getWidth() - 4) {
            size = size * (view.getWidth() - 4) / width;
        }
        fill.setTextSize(size);
        outline.setTextSize(size);
        // The stroke is a fifth of the text size; the outline is drawn first so the fill sits on
        // top of it.
        outline.setStrokeWidth(size / 5);
        float x = view.getWidth() / 2f;
        // Subtracts half of descent + ascent from the middle, which centers the glyphs vertically
        // around the baseline.
        float y = view.getHeight() / 2f - (fill.descent() + fill.ascent()) / 2f;
        canvas.drawText(text, x, y, outline);
        canvas.drawText(text, x, y, fill);
    }
}
