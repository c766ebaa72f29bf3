package unnamed;

import android.util.Base64;

/**
 * Turns cipher bytes into text (Base64, one line) for storing them; {@link TextBytes} reverses it.
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
