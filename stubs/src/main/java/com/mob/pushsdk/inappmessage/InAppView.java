// Stand-in for MobTech MobPush (not served by Maven Central): an in-app message view shown over an activity.
package com.mob.pushsdk.inappmessage;

import android.app.Activity;
import android.view.View;

import com.mob.pushsdk.MobPushInAppMessage;

public interface InAppView {
    /** builds the view (loads pictures: call off the main thread) */
    void render(Activity activity, MobPushInAppMessage message) throws Throwable;

    View getView();

    void show(Activity activity, MobPushInAppMessage message);

    void close(boolean fromUser);
}
