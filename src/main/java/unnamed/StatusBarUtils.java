package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.app.bfb.R;

/**
 * Status bar handling. Screens draw under a transparent status bar; a "status bar view"
 * (id status_bar_view, status-bar high) at the top of a layout stands in for its background,
 * which the screens colour themselves.
 */
public class StatusBarUtils {

    /** Before super.onCreate: transparent status bar with the content laid out beneath it. */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** light: dark status bar icons for a light background (Android 6+). */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * The status bar view under root, sized to the status bar. A layout (e.g. a fragment's) may
     * hold one; for a window's decor view without one, it is added on top and the content is
     * moved below it. Null when a plain view holds none.
     */
    public static View findStatusBarView(View root) {
        int height = getStatusBarHeight(root.getContext());
        View statusBarView = root.findViewById(R.id.status_bar_view);
        if (statusBarView != null) {
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            if (lp != null && lp.height != height) {
                lp.height = height;
                statusBarView.setLayoutParams(lp);
            }
            return statusBarView;
        }
        View content = root.findViewById(android.R.id.content);
        if (root != root.getRootView() || !(root instanceof FrameLayout) || content == null) {
            return null;
        }
        content.setPadding(content.getPaddingLeft(), height, content.getPaddingRight(), content.getPaddingBottom());
        statusBarView = new View(root.getContext());
        statusBarView.setId(R.id.status_bar_view);
        ((FrameLayout) root).addView(statusBarView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return statusBarView;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    /** Widens the touchable area of a small view by the given pixels on each side. */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /** Draws a view into a bitmap, laying it out first when it is not attached (share posters). */
    public static Bitmap viewToBitmap(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
