package com.app.bfb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the tests share: the stand-in server on port 80 of this machine (the app's hostnames point
 * there through stubs/hosts) and waiting on the main looper while the app talks to it.
 */
public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    /** Starts the stand-in server once for the whole test run. */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            server = new StubServer(80);
            server.start();
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            looper.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            looper.idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
