// Stand-in for MobTech MobPush (not served by Maven Central): the app-facing MobPush API. The stand-in plays
// the push service: it holds the device's alias and tags (PushCache) and answers through the app's receivers
// (error code 0); the registration id comes from the MobPush server, which this app does not have (null).
// Adding the app's receiver starts the SDK: messages are received (core.message.MessageReceiver), in-app
// messages follow the pages, and the queued reports are uploaded.
package com.mob.pushsdk;

import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;
import com.mob.pushsdk.core.message.MessageReceiver;
import com.mob.pushsdk.core.message.MessageSender;
import com.mob.pushsdk.inapp.InAppMessageManager;
import com.mob.pushsdk.pushcache.PushCache;
import com.mob.pushsdk.report.ReportManager;

public class MobPush {
    private static final int OPERATION_SET_ALIAS = 1;
    private static final int OPERATION_DELETE_ALIAS = 2;
    private static final int OPERATION_REPLACE_TAGS = 3;
    private static final int SUCCESS = 0;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (MessageReceiver.listen(MobSDK.getContext())) {
            // a new application is a new process: the receivers of an earlier one are gone
            MessageSender.getInstance().getReceivers().clear();
            InAppMessageManager.getInstance();
            ReportManager.getInstance().uploadLogs();
        }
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
        PushCache.setAlias(alias);
        answerAlias(alias, OPERATION_SET_ALIAS);
    }

    public static void deleteAlias() {
        PushCache.setAlias(null);
        answerAlias("", OPERATION_DELETE_ALIAS);
    }

    public static void replaceTags(final String[] tags) {
        PushCache.setTags(tags);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (MobPushReceiver receiver : MessageSender.getInstance().getReceivers()) {
                    receiver.onTagsCallback(MobSDK.getContext(), tags, OPERATION_REPLACE_TAGS, SUCCESS);
                }
            }
        });
    }

    private static void answerAlias(final String alias, final int operation) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (MobPushReceiver receiver : MessageSender.getInstance().getReceivers()) {
                    receiver.onAliasCallback(MobSDK.getContext(), alias, operation, SUCCESS);
                }
            }
        });
    }
}
