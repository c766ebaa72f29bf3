/*
 * Draws a drawable inline with text, scaled to the paint's text size with its aspect ratio kept,
 * and adds a fixed gap after it. getSize sets the drawable's bounds and reports the plain text's
 * line metrics. draw then places the drawable vertically from those bounds, so it depends on
 * getSize having run first, which text layout does when it measures the span.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * An icon set in a line of text (e.g. the shop's platform before a goods title), drawn as high as the
 * text and followed by a gap.
 */
public class ShopIconSpan extends ImageSpan {
    /**
     * Pixels added to the span's width after the icon; nothing is drawn in that gap.
     */
    private final int marginRight;

    /**
     * @param verticalAlignment {@link DynamicDrawableSpan#ALIGN_BOTTOM}, {@link DynamicDrawableSpan#ALIGN_BASELINE}
     *                          or {@link DynamicDrawableSpan#ALIGN_CENTER}
     * @param marginRight       gap after the icon, in pixels
     */
    public ShopIconSpan(@NonNull Context context, @DrawableRes int resourceId, int verticalAlignment, int marginRight) {
        super(ContextCompat.getDrawable(context, resourceId), verticalAlignment);
        this.marginRight = marginRight;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        // The icon height is the text size rounded, kept at least 1, e.g. a 13.6px text size gives
        // 14.
        int height = Math.max(1, Math.round(paint.getTextSize()));
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // The width keeps the drawable's aspect ratio at that height, e.g. a 60x30 drawable at
        // height 14 becomes 28 wide; a drawable with no intrinsic size is drawn square.
        int width = intrinsicWidth > 0 && intrinsicHeight > 0
                ? Math.round((float) intrinsicWidth * height / intrinsicHeight) : height;
        drawable.setBounds(0, 0, width, height);
        // The text's own metrics are copied rather than the icon's, so the span does not make the
        // line taller than plain text would.
        if (fm != null) {
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            fm.ascent = textMetrics.ascent;
            fm.descent = textMetrics.descent;
            fm.top = textMetrics.top;
            fm.bottom = textMetrics.bottom;
        }
        return width + marginRight;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        // The height comes from the bounds set in getSize, not from the paint.
        int height = drawable.getBounds().height();
        float transY;
        if (getVerticalAlignment() == DynamicDrawableSpan.ALIGN_BOTTOM) {
            transY = bottom - height;
        } else if (getVerticalAlignment() == DynamicDrawableSpan.ALIGN_BASELINE) {
            // The icon's bottom sits half the descent below the baseline y.
            transY = y - height + paint.getFontMetricsInt().descent / 2f;
        } else {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the icon on the midpoint of ascent and descent, e.g. ascent -28, descent 8
            // and height 30 put its top 25px above the baseline.
            transY = y + (fm.ascent + fm.descent) / 2f - height / 2f;
        }
        // Saving and restoring keeps the translation from shifting whatever is drawn after the
        // span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
