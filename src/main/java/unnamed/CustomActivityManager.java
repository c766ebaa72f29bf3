/*
 * Tracks live activities in creation order through the application's lifecycle callbacks and gives
 * each BaseActivity a result launcher keyed by a string stored in its own Intent. Callers read
 * that key from the Intent and pass it with a callback to startActivityForResult; dispatchResult
 * hands the result to that callback once. register must run before getInstance.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.app.bfb.base.BaseActivity;
import com.app.bfb.start_up.activity.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity 栈管理
 */
public class CustomActivityManager implements Application.ActivityLifecycleCallbacks {

    public static CustomActivityManager instance;
    private List<Activity> activityStack = new ArrayList<>();

    private final Map<String, ActivityResultLauncher<Intent>> launchers = new HashMap<>();

    private final Map<String, ActivityResultCallback> callbacks = new HashMap<>();

    public static void register(Application application) {
        // Idempotent: later calls neither create a second instance nor register the callbacks
        // twice.
        if (instance == null) {
            instance = new CustomActivityManager();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static CustomActivityManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CustomActivityManager is not initialised" +
                    " - invoke at least once with parameterised init");
        }
        return instance;
    }

    /**
     * 获取最后一个 Activity
     */
    public Activity getTopActivity() {
        // Returns the most recently created activity still alive, not necessarily the resumed one;
        // throws IndexOutOfBoundsException when the list is empty.
        return activityStack.get(activityStack.size() - 1);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A splash screen created while other activities exist is neither tracked nor given a
        // launcher.
        if (activity instanceof SplashActivity) {
            if (!activityStack.isEmpty()) {
                return;
            }
        }
        activityStack.add(activity);
        if (activity instanceof BaseActivity) {
            // registerForActivityResult has to be called before the activity reaches STARTED,
            // which is why it happens in the create callback.
            ActivityResultLauncher<Intent> launcher = ((BaseActivity) activity).registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        dispatchResult(activity, result);
                    });
            // Class simple name followed by the current time in milliseconds; the same string is
            // written to the Intent and used as the map key.
            String key = activity.getClass().getSimpleName() + System.currentTimeMillis();
            activity.getIntent().putExtra("activityResultApi", key);
            launchers.put(key, launcher);
        }

    }

    private void dispatchResult(Activity activity, ActivityResult result) {
        String key = activity.getIntent().getStringExtra("activityResultApi");
        if (callbacks.get(key) != null) {
            callbacks.get(key).onActivityResult(result);
        }
        // Removing after the call makes each callback fire at most once; a later result with no
        // new callback is ignored.
        callbacks.remove(key);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);

        // For activities that never got a key the extra is null, and removing a null key that was
        // never added changes nothing.
        launchers.remove(activity.getIntent().getStringExtra("activityResultApi"));
        callbacks.remove(activity.getIntent().getStringExtra("activityResultApi"));
    }

    public void startActivityForResult(String key, Intent intent, ActivityResultCallback callback) {
        // The callback is stored even when no launcher exists for the key; then nothing launches
        // and the callback stays until that activity is destroyed.
        callbacks.put(key, callback);
        ActivityResultLauncher<Intent> launcher = launchers.get(key);
        if (launcher != null) {
            launcher.launch(intent);
        }
    }

    public interface ActivityResultCallback {
        void onActivityResult(ActivityResult result);
    }
}
