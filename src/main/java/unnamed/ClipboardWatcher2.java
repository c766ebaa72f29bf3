package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.bfb.base.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the app comes back to the foreground (the user may have copied something
 * or used another app meanwhile; Android only lets a focused app read the clipboard) and when it
 * goes to the background. It counts the started activities of the app.
 */
public class ClipboardWatcher2 implements Application.ActivityLifecycleCallbacks {
    private static ClipboardWatcher2 instance;
    private final List<ClipboardListener> listeners = new ArrayList<>();
    private int startedCount;
    private boolean changingConfigurations;

    public interface ClipboardListener {
        /**
         * The app came back to the foreground.
         */
        void onChanged();

        /**
         * The app went to the background.
         */
        void onCleared();
    }

    public static synchronized ClipboardWatcher2 getInstance() {
        if (instance == null) {
            instance = new ClipboardWatcher2();
            MainApplication.sInstance.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    private ClipboardWatcher2() {
    }

    public void addListener(ClipboardListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ClipboardListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        if (startedCount == 1 && !changingConfigurations) {
            for (ClipboardListener listener : new ArrayList<>(listeners)) {
                listener.onChanged();
            }
        }
        changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            // a screen being recreated (rotation) stops and starts again: not a trip to the background
            changingConfigurations = activity.isChangingConfigurations();
            if (!changingConfigurations) {
                for (ClipboardListener listener : new ArrayList<>(listeners)) {
                    listener.onCleared();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
