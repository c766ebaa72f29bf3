// Stand-in for MobTech tools (not served by Maven Central): com.mob.tools.utils.UIHandler, which runs a
// callback for a message on the main thread.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;

import com.mob.pushsdk.base.MessageCallback;

public class UIHandler {

    private UIHandler() {
    }

    public static boolean sendEmptyMessage(int what, MessageCallback callback) {
        return new Handler(Looper.getMainLooper(), callback::onMessage).sendEmptyMessage(what);
    }
}
