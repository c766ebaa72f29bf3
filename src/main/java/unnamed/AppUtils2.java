/*
 * Static helpers over PackageManager that check installed apps and read this app's version. They
 * also compare a version code with a stored string and launch the system installer for an apk
 * file.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/** Installed apps and this app's version. */
public class AppUtils2 {
    /**
     * Must match the authority of a FileProvider declared in the manifest, or getUriForFile
     * throws.
     */
    private static final String FILE_PROVIDER = "com.app.bfb.fileProvider";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns an empty string, never null, when the info or versionName is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28 the long code is cast to int, which keeps its low 32 bits, where versionCode
        // is held.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    /** 1 when versionCode is newer than the stored version code, 0 when equal, -1 when older. */
    public static int compareVersion(int versionCode, String stored) {
        // Empty or non-numeric stored text counts as 0, so any positive versionCode compares as
        // newer; e.g. 120 against "118" gives 1, and against "abc" also gives 1.
        long storedCode = !TextUtils.isEmpty(stored) && TextUtils.isDigitsOnly(stored) ? Long.parseLong(stored) : 0;
        return Long.signum(versionCode - storedCode);
    }

    /** Opens the system installer for a downloaded apk. */
    public static void installApk(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Lets the installer run in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
