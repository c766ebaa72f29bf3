package unnamed;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores repeated taps on its view within a short time. */
public abstract class DebounceClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 1000;
    private long lastClickTime;

    public abstract void onDebouncedClick(View view);

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(view);
    }
}
