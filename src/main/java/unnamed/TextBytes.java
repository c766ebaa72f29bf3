package unnamed;

import android.util.Base64;

/**
 * Reads the Base64 text written by {@link ByteEncoder} back into bytes.
 */
public class TextBytes {

    public static byte[] toBytes(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
