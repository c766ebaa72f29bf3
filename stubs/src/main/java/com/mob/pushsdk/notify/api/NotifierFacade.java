// Stand-in for MobTech MobPush (not served by Maven Central): the whole notification API (NotificationFacade).
package com.mob.pushsdk.notify.api;

public interface NotifierFacade extends NotifierBackend, NotificationActions {
}
