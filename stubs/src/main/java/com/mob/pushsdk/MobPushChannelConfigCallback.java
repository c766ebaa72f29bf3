// Stand-in for MobTech MobPush (not served by Maven Central): callback type kept by PushNotifyState for notification channel setup.
package com.mob.pushsdk;

public interface MobPushChannelConfigCallback {
}
