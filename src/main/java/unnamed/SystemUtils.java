/*
 * Small platform helpers: the Android ID from system settings, an API-level check, a scan for
 * characters above Latin-1, and the current process name, which isMainProcess compares with the
 * package name.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.app.bfb.base.MainApplication;

import java.util.List;

/** Device id, process and platform checks. */
public class SystemUtils {

    /** The device's Android ID (no permission needed). */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(MainApplication.sInstance.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ID yields "" rather than null.
        return id == null ? "" : id;
    }

    /** Android 10+, where the device id is cached in AppConfig once read. */
    public static boolean isVersionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Whether the text holds wide (CJK / full-width) characters. */
    public static boolean hasWideChars(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Any char above 0xFF counts as wide, so accented Latin letters do not count but CJK
            // characters do.
            if (text.charAt(i) > 0xFF) {
                return true;
            }
        }
        return false;
    }

    public static String getProcessName(Context context) {
        // Android 9+ reports the name directly; older versions search the running processes for
        // this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // When no name is found, the package name is returned, so isMainProcess then answers true.
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        return TextUtils.equals(getProcessName(context), context.getPackageName());
    }
}
