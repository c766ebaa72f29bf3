/*
 * Icon button that draws its content description as a caption over the image after normal drawing,
 * using the same drawWord routine as WordImageView so both render the word identically.
 */
package com.app.bfb.base.widget.view.img;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

/**
 * {@link WordImageView} 的 ImageButton 版：代码按 ImageButton 取用的图标按钮。
 */
public class WordImageButton extends AppCompatImageButton {

    public WordImageButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WordImageView.drawWord(this, canvas);
    }
}
