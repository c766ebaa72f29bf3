/*
 * Builds explicit intents that name a fixed package and activity class of the target app, then
 * starts them through startShare. startShare shows the not-installed toast when the intent does
 * not resolve or when starting it throws. Text goes as ACTION_SEND with EXTRA_TEXT. Images go as
 * ACTION_SEND for one URI or ACTION_SEND_MULTIPLE for a list, with read access granted on the
 * URIs. openWeChat uses the package's launch intent instead of a share screen.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.app.bfb.R;

import java.util.ArrayList;

/**
 * Hands texts and images to WeChat / QQ through the system share intents (no SDK needed),
 * and opens WeChat so the user can post images saved to the album to Moments.
 */
public class ShareHelper {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** WeChat's "send to friend" share screen */
    private static final String WECHAT_SHARE_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** QQ's "send to friend" share screen */
    private static final String QQ_SHARE_UI = "com.tencent.mobileqq.activity.JumpActivity";

    /**
     * Opens WeChat (its launcher screen), e.g. after the images were saved for a Moments post.
     */
    public static void openWeChat(Activity activity) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and that case is handled here before startShare.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            ToastHelper.showToast(activity.getString(R.string.not_install_wx));
            return;
        }
        startShare(activity, intent, R.string.not_install_wx);
    }

    public static void shareToWeChat(Activity activity, String text) {
        startShare(activity, textIntent(WECHAT_PACKAGE, WECHAT_SHARE_UI, text), R.string.not_install_wx);
    }

    public static void shareToWeChat(Activity activity, ArrayList<Uri> images) {
        startShare(activity, imagesIntent(WECHAT_PACKAGE, WECHAT_SHARE_UI, images), R.string.not_install_wx);
    }

    public static void shareToQQ(Activity activity, String text) {
        startShare(activity, textIntent(QQ_PACKAGE, QQ_SHARE_UI, text), R.string.not_install_qq);
    }

    public static void shareToQQ(Activity activity, ArrayList<Uri> images) {
        startShare(activity, imagesIntent(QQ_PACKAGE, QQ_SHARE_UI, images), R.string.not_install_qq);
    }

    private static Intent textIntent(String packageName, String className, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(packageName, className));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private static Intent imagesIntent(String packageName, String className, ArrayList<Uri> images) {
        Intent intent;
        // A single image goes in EXTRA_STREAM as one Uri; every other size, including an empty
        // list, takes the ACTION_SEND_MULTIPLE branch.
        if (images.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, images.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        }
        intent.setComponent(new ComponentName(packageName, className));
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static void startShare(Activity activity, Intent intent, int notInstalledText) {
        // Resolution fails when no installed activity matches the explicit component, e.g. when
        // the app is missing; the early toast keeps startActivity from being called in that case.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastHelper.showToast(activity.getString(notInstalledText));
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            ToastHelper.showToast(activity.getString(notInstalledText));
        }
    }
}
