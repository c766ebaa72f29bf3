package unnamed;

import android.util.Log;

/** Debug log lines of the app under one tag. */
public class LogUtils {
    private static final String TAG = "bfb";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
