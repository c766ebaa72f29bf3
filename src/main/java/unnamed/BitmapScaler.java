package unnamed;

import android.graphics.Bitmap;

/**
 * Shrinks a bitmap to fit a box, keeping its aspect ratio.
 */
public class BitmapScaler {

    /**
     * @return a copy no larger than maxWidth x maxHeight, the bitmap itself when it already fits,
     * or null when given null
     */
    public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap;
        }
        float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int newWidth = Math.max(1, Math.round(width * ratio));
        int newHeight = Math.max(1, Math.round(height * ratio));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
