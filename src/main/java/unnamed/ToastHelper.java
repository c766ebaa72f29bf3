/*
 * Shows short toasts from any thread by routing the work to the main looper. The last toast shown
 * is kept in a static field, and each new toast cancels it first. showToast builds a plain text
 * toast, while showToastWithIcon builds a centred custom view with an icon over the text on a
 * translucent rounded background. Both go through runOnMain and then show, so the shared field is
 * only touched on the main thread.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bfb.base.MainApplication;

/** Short toasts from any thread; a new toast replaces the one showing. */
public class ToastHelper {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The last toast shown, read and written only inside show.
     */
    private static Toast current;

    public static void showToast(final String text) {
        // Empty or null text shows nothing; showToastWithIcon has no such check.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                show(Toast.makeText(MainApplication.sInstance, text, Toast.LENGTH_SHORT));
            }
        });
    }

    /** A centred toast with an icon above the text. */
    public static void showToastWithIcon(final String text, final int iconRes) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                MainApplication app = MainApplication.sInstance;
                float density = app.getResources().getDisplayMetrics().density;
                LinearLayout layout = new LinearLayout(app);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                // Sizes are in dp multiplied by density, e.g. 16dp at density 3 gives 48px of
                // padding.
                int padding = (int) (16 * density);
                layout.setPadding(padding, padding, padding, padding);
                GradientDrawable background = new GradientDrawable();
                // Black at alpha 0xCC, about 80% opaque.
                background.setColor(0xCC000000);
                background.setCornerRadius(8 * density);
                layout.setBackground(background);
                ImageView icon = new ImageView(app);
                icon.setImageResource(iconRes);
                layout.addView(icon);
                TextView textView = new TextView(app);
                textView.setText(text);
                textView.setTextColor(Color.WHITE);
                textView.setPadding(0, (int) (8 * density), 0, 0);
                layout.addView(textView);
                Toast toast = new Toast(app);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                show(toast);
            }
        });
    }

    private static void show(Toast toast) {
        // Cancelling the previous toast stops toasts from queueing one after another.
        if (current != null) {
            current.cancel();
        }
        current = toast;
        toast.show();
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, so the toast is shown before the call returns;
        // on other threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
