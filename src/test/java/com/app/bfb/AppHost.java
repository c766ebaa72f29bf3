package com.app.bfb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests share: the stand-in server on port 80 of this machine (the app's hostnames point
 * there through stubs/hosts), waiting on the main looper while the app talks to it, and starting
 * activities as Android would.
 */
public final class AppHost {
    /**
     * Shared by every test in the JVM; only server() creates it.
     */
    private static StubServer server;

    private AppHost() {
    }

    /** Starts the stand-in server once for the whole test run. */
    public static synchronized StubServer server() throws IOException {
        // Synchronized and checked, so port 80 is bound only once per run.
        if (server == null) {
            server = new StubServer(80);
            server.start();
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Gives up after 30 seconds with an AssertionError naming what was awaited.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Runs tasks already due before checking, so a reply just posted counts at once.
            looper.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Advances the looper clock 100 ms so delayed posts fire; the real sleep gives network
            // threads time to deliver.
            looper.idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns although the condition may not hold.
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Taps the app's icon: the launcher activity of the manifest, started the way the launcher does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Waits until the activity starts another one, then lets Android start that one. */
    public static Activity next(Activity from) {
        // Peeks first so waiting does not consume the intent; it is taken only once it exists.
        waitFor("the screen after " + from.getClass().getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** {@link #next(Activity)}, which must be the expected screen. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Activity next = next(from);
        if (!expected.isInstance(next)) {
            throw new AssertionError("expected " + expected.getName() + " after " + from.getClass().getSimpleName() + " but " + next + " was started");
        }
        return expected.cast(next);
    }

    private static Activity start(Intent intent) {
        try {
            // The intent must name a component; an implicit intent has no class to build.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives create, start, resume and visible, as Android does on a start.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Switches the device's network on or off and tells the app, as the system does. */
    public static void setNetwork(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Always Wi-Fi, subtype 0, available; only the connected or disconnected state changes.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // Without the broadcast, receivers keep the old state until they query again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
