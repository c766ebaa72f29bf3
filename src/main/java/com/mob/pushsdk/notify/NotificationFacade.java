/*
 * Exposes the push SDK's notification operations through one shared NotifierFacade. Each of its
 * public methods forwards to one of two delegates and catches any Throwable, logging it through
 * PushLogger instead of letting it reach the caller; getEmitter and buildNotification return null
 * when the delegate throws. DefaultNotifier handles display, cancellation and channel calls,
 * mostly by passing them to EmitterRouter, and decides whether an incoming message becomes an
 * in-app message or a system notification. NotifyActionDelegate sends count and post-with-callback
 * calls to ActionRouter, and enable and clear-all calls to EmitterRouter. RoutedEmitter adapts
 * EmitterRouter to INotificationEmitter with the same catch-and-log guard.
 */
package com.mob.pushsdk.notify;

import android.app.Notification;

import com.mob.MobSDK;
import com.mob.pushsdk.INotificationEmitter;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomNotification;
import com.mob.pushsdk.MobPushInAppMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.NotificationEmitterFactory;
import com.mob.pushsdk.ack.AckRequester;
import com.mob.pushsdk.core.log.PushLogger;
import com.mob.pushsdk.inapp.InAppMessageManager;
import com.mob.pushsdk.inapp.InAppMessages;
import com.mob.pushsdk.notify.api.NotificationActions;
import com.mob.pushsdk.notify.api.NotifierBackend;
import com.mob.pushsdk.notify.api.NotifierFacade;
import com.mob.pushsdk.notify.display.store.NotificationIdStore;
import com.mob.pushsdk.util.MessagePicLoader;

import java.util.HashMap;
import java.util.Map;

public class NotificationFacade implements NotifierFacade {

    /**
     * Created once in the static initializer, so the facade exists as soon as the class loads and
     * every getInstance call returns the same object without any lazy check or locking.
     */
    private static NotifierFacade instance;

    static {
        instance = new NotificationFacade();
    }

    public static NotifierFacade getInstance() {
        return instance;
    }

    /**
     * Display-side delegate, fixed at construction; because the facade is a single static
     * instance, this delegate and the one below are shared by every caller.
     */
    private NotifierBackend notifierDelegate = new DefaultNotifier();
    /**
     * Action-side delegate for enable, clear-all, count and post-with-callback calls.
     */
    private NotificationActions actionDelegate = new NotifyActionDelegate();

    @Override
    public void setChannelStyle(int channelId, int soundRes, int lightColorRes, int vibrateRes) {
        try {
            notifierDelegate.setChannelStyle(channelId, soundRes, lightColorRes, vibrateRes);
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        try {
            actionDelegate.setEnabled(enabled);
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
    }

    @Override
    public void clearAll() {
        try {
            actionDelegate.clearAll();
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);

        }
    }

    @Override
    public void clearChannel(int requestCode) {
        try {
            notifierDelegate.clearChannel(requestCode);
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
    }

    @Override
    public void removeIds(int[] ids) {
        try {
            notifierDelegate.removeIds(ids);
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
    }

    @Override
    public void setCount(int count) {
        try {
            actionDelegate.setCount(count);
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
    }

    /**
     * Returns the RoutedEmitter that DefaultNotifier built in its constructor, so repeated calls
     * give the same emitter; null is returned only if the delegate call throws.
     */
    @Override
    public INotificationEmitter getEmitter() {
        try {
            return notifierDelegate.getEmitter();
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
        return null;
    }

    @Override
    public void cancelByTag(String tagName) {
        try {
            notifierDelegate.cancelByTag(tagName);
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
    }

    @Override
    public void showCustomNotification(MobPushCustomNotification customNotification) {
        try {
            notifierDelegate.showCustomNotification(customNotification);
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
    }

    @Override
    public void cancelNotification(String tagName, int notifyId) {
        try {
            notifierDelegate.cancelNotification(tagName, notifyId);
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
    }

    @Override
    public void postWithCallback(Notification.Builder builder, MobPushCallback<Notification> pushCallback) {
        try {
            actionDelegate.postWithCallback(builder, pushCallback);
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
    }

    @Override
    public void dispatchMessage(MobPushNotifyMessage pushNotifyMessage) {
        try {
            notifierDelegate.dispatchMessage(pushNotifyMessage);
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
    }

    @Override
    public void dismissNotification(int id) {
        try {
            notifierDelegate.dismissNotification(id);
        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
    }

    @Override
    public void dismissGroup(int groupId) {
        try {
            notifierDelegate.dismissGroup(groupId);
        } catch (Throwable t) {
            PushLogger.getInstance().error(t);
        }
    }

    @Override
    public void presentNotification(MobPushNotifyMessage message) {
        try {
            notifierDelegate.presentNotification(message);
        } catch (Throwable t) {
            PushLogger.getInstance().error(t);
        }
    }

    @Override
    public void showNotification(MobPushNotifyMessage message, int requestCode) {
        try {
            notifierDelegate.showNotification(message, requestCode);
        } catch (Throwable t) {
            PushLogger.getInstance().error(t);
        }
    }

    @Override
    public Notification.Builder buildNotification(MobPushNotifyMessage message, int requestCode) {
        try {
            return notifierDelegate.buildNotification(message, requestCode);

        } catch (Throwable throwable) {
            PushLogger.getInstance().error(throwable);
        }
        return null;
    }

    /**
     * Except for getEmitter, removeIds, dispatchMessage and presentNotification, each method looks
     * up EmitterRouter.getInstance() at call time rather than holding a reference to the router.
     */
    static final class DefaultNotifier implements NotifierBackend {
        /**
         * Built once in the constructor and returned unchanged by getEmitter for the lifetime of
         * this notifier.
         */
        private INotificationEmitter defaultEmitter;

        private DefaultNotifier() {
            defaultEmitter = new RoutedEmitter();
        }

        @Override
        public INotificationEmitter getEmitter() {
            return defaultEmitter;
        }

        @Override
        public void cancelByTag(String tagName) {
            EmitterRouter.getInstance().cancelByTag(tagName);
        }

        @Override
        public void setChannelStyle(int channelId, int soundRes, int lightColorRes, int vibrateRes) {
            EmitterRouter.getInstance().setChannelStyle(channelId, soundRes, lightColorRes, vibrateRes);
        }

        @Override
        public void dismissNotification(int id) {
            EmitterRouter.getInstance().dismissNotification(id);
        }

        @Override
        public void dismissGroup(int groupId) {
            EmitterRouter.getInstance().dismissGroup(groupId);
        }

        @Override
        public void showCustomNotification(MobPushCustomNotification customNotification) {
            EmitterRouter.getInstance().showCustomNotification(customNotification);
        }

        @Override
        public void cancelNotification(String tagName, int notifyId) {
            EmitterRouter.getInstance().cancelById(tagName, notifyId);
        }

        @Override
        public void showNotification(MobPushNotifyMessage message, int requestCode) {
            EmitterRouter.getInstance().showNotification(message, requestCode);
        }

        @Override
        public Notification.Builder buildNotification(MobPushNotifyMessage message, int requestCode) {
            return EmitterRouter.getInstance().buildNotification(message, requestCode);
        }

        @Override
        public void clearChannel(int requestCode) {
            EmitterRouter.getInstance().clearChannel(requestCode);
        }

        @Override
        public void removeIds(int[] ids) {
            // Removes the ids from the id store bound to the SDK's application context; unlike the
            // neighbouring calls, this does not go through EmitterRouter.
            NotificationIdStore.getInstance(MobSDK.getContext()).removeIds(ids);
        }

        @Override
        public void dispatchMessage(MobPushNotifyMessage pushNotifyMessage) {
            try {
                // A message flagged for in-app display never becomes a system notification here:
                // it is converted to an in-app message and shown only if it has not expired, and
                // an expired one is reported instead of shown.
                if (pushNotifyMessage.isShowInApp()) {
                    PushLogger.getInstance().log("showInAppNotification --- " + pushNotifyMessage.getMessageId());
                    MobPushInAppMessage inapp = InAppMessageManager.getInstance().toInAppMessage(pushNotifyMessage);
                    if (!InAppMessages.isExpired(inapp)) {
                        InAppMessageManager.getInstance().showInAppMessage(inapp);
                    } else {
                        InAppMessages.reportExpiredMessage(inapp);
                    }
                } else {
                    presentNotification(pushNotifyMessage);
                }
            } catch (Throwable t) {
                PushLogger.getInstance().error(t);
            }
        }

        @Override
        public void presentNotification(MobPushNotifyMessage pushNotifyMessage) {
            // A null message is ignored without logging or reporting.
            if (pushNotifyMessage == null) {
                return;
            }
            try {
                PushLogger.getInstance().log("ShowNotification --- \n" + pushNotifyMessage.toString());
                // Messages with no picture to fetch go straight to the factory's emitter; all
                // others must pass the picture step first.
                if (!pushNotifyMessage.isNeedUploadPic()) {
                    NotificationEmitterFactory.getNotificationEmitter().notify(pushNotifyMessage);
                } else {
                    try {
                        // notify runs only after downloadPic returns without throwing. If either
                        // call throws, the notification is not shown from here, and the failure
                        // text is reported through AckRequester with code 11 under the key msg
                        // rather than being logged.
                        MessagePicLoader.downloadPic(pushNotifyMessage);
                        NotificationEmitterFactory.getNotificationEmitter().notify(pushNotifyMessage);
                    } catch (Throwable t1) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("msg", "downloadPic:" + t1);
                        AckRequester.getInstance().report(pushNotifyMessage, map, 11);
                    }
                }
            } catch (Throwable t) {
                // Errors outside the picture branch, including a failing notify on the no-picture
                // path, are only logged and never reported.
                PushLogger.getInstance().error(t);
            }
        }
    }

    static final class NotifyActionDelegate implements NotificationActions {
        private NotifyActionDelegate() {
        }

        @Override
        public void setCount(int count) {
            ActionRouter.getInstance().setCount(count);
        }

        @Override
        public void setEnabled(boolean enabled) {
            EmitterRouter.getInstance().setEnabled(enabled);
        }

        @Override
        public void clearAll() {
            EmitterRouter.getInstance().clearAll();
        }

        @Override
        public void postWithCallback(Notification.Builder builder, MobPushCallback<Notification> pushCallback) {
            // NotificationPresenter.show posts through here and performs its actual notify inside
            // the callback, so its notification appears only when ActionRouter invokes that
            // callback.
            ActionRouter.getInstance().postWithCallback(builder, pushCallback);
        }
    }

    /**
     * Captures EmitterRouter.getInstance() once at construction, unlike DefaultNotifier, which
     * looks the router up on each call. Every method logs and swallows failures, so callers of
     * this emitter never see an exception.
     */
    static final class RoutedEmitter implements INotificationEmitter {
        private INotificationEmitter routedEmitter = EmitterRouter.getInstance();

        private RoutedEmitter() {
        }

        @Override
        public void updateNotification(MobPushNotifyMessage pushNotifyMessage) {
            try {
                routedEmitter.updateNotification(pushNotifyMessage);
            } catch (Throwable t) {
                PushLogger.getInstance().error(t);
            }
        }

        @Override
        public void notify(MobPushNotifyMessage message) {
            try {
                routedEmitter.notify(message);
            } catch (Throwable t) {
                PushLogger.getInstance().error(t);
            }
        }

        @Override
        public void cancelById(String tagName, int notificationId) {
            try {
                routedEmitter.cancelById(tagName, notificationId);
            } catch (Throwable t) {
                PushLogger.getInstance().error(t);
            }
        }
    }
}
