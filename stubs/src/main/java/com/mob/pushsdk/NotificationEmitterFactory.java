// Stand-in for MobTech MobPush (not served by Maven Central): gives the emitter that posts push notifications.
package com.mob.pushsdk;

import com.mob.pushsdk.notify.NotificationFacade;

public class NotificationEmitterFactory {

    public static INotificationEmitter getNotificationEmitter() {
        return NotificationFacade.getInstance().getEmitter();
    }
}
