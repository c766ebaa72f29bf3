package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the image behind a content:// or file:// Uri.
 */
public class BitmapLoader {

    /**
     * @return the decoded bitmap, or null when the Uri cannot be read or is not an image
     */
    public static Bitmap fromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
