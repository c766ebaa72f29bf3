// Stand-in for MobTech MobPush (not served by Maven Central): hands push messages to the app's MobPushReceivers on the main thread.
package com.mob.pushsdk.core.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.mob.pushsdk.core.log.Logger2;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageSender {
    private static final MessageSender INSTANCE = new MessageSender();
    private final List<MobPushReceiver> receivers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MessageSender getInstance() {
        return INSTANCE;
    }

    public void addReceiver(MobPushReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public List<MobPushReceiver> getReceivers() {
        return receivers;
    }

    /** delivers the message in the data's "msg" (a custom or a notification message; what
     *  MessageReceiver.WHAT_OPENED: a notification the user tapped) */
    public void send(Message msg) {
        final Serializable payload = msg.getData().getSerializable("msg");
        final boolean opened = msg.what == MessageReceiver.WHAT_OPENED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MobPushReceiver receiver : receivers) {
                    try {
                        if (payload instanceof MobPushCustomMessage) {
                            receiver.onCustomMessageReceive(MobSDK.getContext(), (MobPushCustomMessage) payload);
                        } else if (payload instanceof MobPushNotifyMessage && opened) {
                            receiver.onNotifyMessageOpenedReceive(MobSDK.getContext(), (MobPushNotifyMessage) payload);
                        } else if (payload instanceof MobPushNotifyMessage) {
                            receiver.onNotifyMessageReceive(MobSDK.getContext(), (MobPushNotifyMessage) payload);
                        }
                    } catch (Throwable t) {
                        Logger2.getInstance().error(t);
                    }
                }
            }
        });
    }
}
