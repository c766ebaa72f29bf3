// Stand-in for MobTech MobPush (not served by Maven Central): the SDK logger, writing to android.util.Log.
package com.mob.pushsdk.core.log;

import android.util.Log;

public class Logger2 {
    public static final String TAG = "MobPush";

    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public void debug(String format, Object... args) {
        Log.d(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public void debug(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }

    public void warn(Throwable t) {
        Log.w(TAG, t);
    }

    public void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public void logError(String msg) {
        Log.e(TAG, msg);
    }
}
