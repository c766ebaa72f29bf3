// Stand-in for MobTech MobPush (not served by Maven Central): a TimerTask whose errors are logged instead of killing the Timer thread.
package com.mob.pushsdk.core;

import com.mob.pushsdk.core.log.Logger2;

import java.util.TimerTask;

public abstract class SafeTimerTask extends TimerTask {

    public abstract void onRun();

    @Override
    public void run() {
        try {
            onRun();
        } catch (Throwable t) {
            Logger2.getInstance().error(t);
        }
    }
}
