package unnamed;

import android.os.SystemClock;

/** Drops a second tap that comes within a short time of the previous one. */
public class ClickThrottle {
    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastClickTime;

    /** True when called again within the interval (the click should be ignored). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
