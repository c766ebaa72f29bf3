// Stand-in for MobTech MobPush (not served by Maven Central): the app's receiver of push messages and of alias/tag answers.
package com.mob.pushsdk;

import android.content.Context;

public interface MobPushReceiver {
    void onCustomMessageReceive(Context context, MobPushCustomMessage message);

    void onNotifyMessageReceive(Context context, MobPushNotifyMessage message);

    void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message);

    void onTagsCallback(Context context, String[] tags, int operation, int errorCode);

    void onAliasCallback(Context context, String alias, int operation, int errorCode);
}
