// Stand-in for MobTech MobPush (not served by Maven Central): receiver of in-app message events.
package com.mob.pushsdk;

import android.content.Context;

public interface MobPushInAppMessageReceiver {
    void onInAppMessageReceive(Context context, MobPushInAppMessage message);

    void onInAppMessageShow(Context context, MobPushInAppMessage message);

    void onInAppMessageClick(Context context, MobPushInAppMessage message);
}
