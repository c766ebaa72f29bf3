// Stand-in for MobTech MobPush (not served by Maven Central): the SDK logger used by the notification code (goes to core.log.Logger2).
package com.mob.pushsdk.core.log;

public class PushLogger {
    private static final PushLogger INSTANCE = new PushLogger();

    public static PushLogger getInstance() {
        return INSTANCE;
    }

    public void debug(Throwable t) {
        Logger2.getInstance().debug(t);
    }

    public void error(Throwable t) {
        Logger2.getInstance().error(t);
    }

    public void log(String msg) {
        Logger2.getInstance().debug(msg);
    }
}
