// Stand-in for MobTech FlyVerify (not served by Maven Central): the SDK's shared "please wait" dialog,
// here a plain dialog holding a spinning ProgressBar over the given activity.
package cn.fly.verify.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class CommonProgressDialog {

    private static Dialog dialog;

    private CommonProgressDialog() {
    }

    public static synchronized void showProgressDialog(Activity activity) {
        dismissProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(new ProgressBar(activity));
        d.setCancelable(false);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        d.show();
        dialog = d;
    }

    public static synchronized void dismissProgressDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // the window of a finished activity is already gone
            }
            dialog = null;
        }
    }
}
