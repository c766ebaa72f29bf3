// Stand-in for MobTech MobPush (not served by Maven Central): the app-facing MobPush API. Alias, tags and the
// registration id live on the MobPush server, which this app does not have: the answers come back
// through the app's receivers/callbacks as when the push service is unavailable (an error code,
// no registration id).
package com.mob.pushsdk;

import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;
import com.mob.pushsdk.core.log.Logger2;
import com.mob.pushsdk.core.message.MessageSender;
import com.mob.pushsdk.pushcache.PushCache;

public class MobPush {
    private static final int OPERATION_SET_ALIAS = 1;
    private static final int OPERATION_DELETE_ALIAS = 2;
    private static final int OPERATION_REPLACE_TAGS = 3;
    private static final int ERROR_SERVICE_UNAVAILABLE = -1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addPushReceiver(MobPushReceiver receiver) {
        MessageSender.getInstance().addReceiver(receiver);
    }

    /** answers null: the device has not been registered with the push server */
    public static void getRegistrationId(final MobPushCallback<String> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(PushCache.getRegistrationId());
            }
        });
    }

    public static void setAlias(String alias) {
        answerAlias(alias, OPERATION_SET_ALIAS);
    }

    public static void deleteAlias() {
        answerAlias("", OPERATION_DELETE_ALIAS);
    }

    public static void replaceTags(final String[] tags) {
        Logger2.getInstance().debug("replaceTags not done: push service unavailable");
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (MobPushReceiver receiver : MessageSender.getInstance().getReceivers()) {
                    receiver.onTagsCallback(MobSDK.getContext(), tags, OPERATION_REPLACE_TAGS, ERROR_SERVICE_UNAVAILABLE);
                }
            }
        });
    }

    private static void answerAlias(final String alias, final int operation) {
        Logger2.getInstance().debug("alias operation %d not done: push service unavailable", operation);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (MobPushReceiver receiver : MessageSender.getInstance().getReceivers()) {
                    receiver.onAliasCallback(MobSDK.getContext(), alias, operation, ERROR_SERVICE_UNAVAILABLE);
                }
            }
        });
    }
}
