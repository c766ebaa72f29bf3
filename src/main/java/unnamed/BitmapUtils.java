package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files without loading more pixels than needed.
 */
public class BitmapUtils {

    /**
     * Decodes the file at {@code path}, subsampled by a power of two so that it is still at least
     * reqWidth x reqHeight where the picture allows.
     *
     * @return the bitmap, or null when the path is empty or not an image
     */
    public static Bitmap decode(String path, int reqWidth, int reqHeight) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
