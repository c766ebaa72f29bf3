// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer-java, not served by Maven Central):
// debug logging.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";

    private Debuger() {
    }

    public static void printfLog(String log) {
        if (log != null) {
            Log.d(TAG, log);
        }
    }
}
