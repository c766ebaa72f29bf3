// Stand-in for MobTech MobPush (not served by Maven Central): the SDK logger used by the repeat notifier (goes to core.log.Logger2).
package com.mob.pushsdk.base.log;

public class PushLog {
    private static final PushLog INSTANCE = new PushLog();

    public static PushLog getInstance() {
        return INSTANCE;
    }

    public void debug(String msg) {
        com.mob.pushsdk.core.log.Logger2.getInstance().debug(msg);
    }

    public void warn(Throwable t) {
        com.mob.pushsdk.core.log.Logger2.getInstance().warn(t);
    }

    public void error(Throwable t) {
        com.mob.pushsdk.core.log.Logger2.getInstance().error(t);
    }
}
