// Stand-in for MobTech MobPush (not served by Maven Central): the SDK logger used by in-app and geofence code (writes to android.util.Log,
// shares core.log.Logger2 where the levels are the same).
package com.mob.pushsdk.base.log;

import android.util.Log;

public class Logger2 {
    private static final String TAG = com.mob.pushsdk.core.log.Logger2.TAG;
    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    private static com.mob.pushsdk.core.log.Logger2 core() {
        return com.mob.pushsdk.core.log.Logger2.getInstance();
    }

    public void debug(String msg) {
        core().debug(msg);
    }

    public void log(String format, Object... args) {
        core().debug(format, args);
    }

    public void print(String msg) {
        Log.v(TAG, msg);
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void warn(String msg) {
        Log.w(TAG, msg);
    }

    public void warning(Throwable t) {
        core().warn(t);
    }

    public void trace(Throwable t) {
        Log.v(TAG, String.valueOf(t), t);
    }

    public void error(Throwable t) {
        core().error(t);
    }
}
