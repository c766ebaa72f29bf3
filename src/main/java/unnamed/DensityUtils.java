/*
 * Converts dp to whole pixels by display density with rounding, and reads the screen size in
 * pixels from a context's display metrics.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** dp to pixel conversion and screen size. */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Uses the system resources' metrics, so no context is needed.
        return dp2px(Resources.getSystem().getDisplayMetrics(), dp);
    }

    public static int dp2px(Context context, float dp) {
        return dp2px(context.getResources().getDisplayMetrics(), dp);
    }

    private static int dp2px(DisplayMetrics metrics, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10.5dp at density 1.5 gives
        // 15.75 + 0.5 = 16.25, so 16.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
