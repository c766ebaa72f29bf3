package unnamed;

import android.content.pm.ApplicationInfo;

import com.app.bfb.base.MainApplication;

/**
 * Checks the app makes before debug-only work (reporting failed requests to Bugly) and before
 * showing network-backed screens.
 */
public class DebugUtil {

    /**
     * Failed requests are logged to Bugly in detail only in a debuggable build.
     */
    public static boolean isReportEnabled() {
        return MainApplication.sInstance != null
                && (MainApplication.sInstance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isConnected(MainApplication.sInstance);
    }
}
