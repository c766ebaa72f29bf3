/*
 * Clipboard helpers that copy text into or blank the primary clip, plus a helper that opens
 * another installed app by package name.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.bugly.crashreport.CrashReport;

public class ClipboardUtils {

    /**
     * 复制后记录到 LoginChecker
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            cmb.setPrimaryClip(ClipData.newPlainText("copy", text));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

        // Runs after the write whether or not it succeeded, so LoginChecker receives the text even
        // when the clipboard call threw.
        LoginChecker.recordCopiedText(text);
    }

    public static void launchApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // A null intent means the package is not installed or has no launcher activity; the call
        // then does nothing.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public static void clearClipboard(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // Clears by writing an empty plain-text clip, not by removing the clip.
            cmb.setPrimaryClip(ClipData.newPlainText("copy", ""));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
}
