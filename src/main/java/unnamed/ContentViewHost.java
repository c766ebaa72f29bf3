package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Base of the pickers: owns the activity they are shown in and the content view they build once.
 *
 * @param <V> type of the content view
 */
public abstract class ContentViewHost<V extends View> {
    protected final Activity activity;
    protected V contentView;

    public ContentViewHost(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return the content view, built by {@link #createContentView()} on first use
     */
    public abstract V getContentView();

    /**
     * Builds the content view.
     */
    protected abstract V createContentView();
}
