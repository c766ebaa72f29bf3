// Stand-in for MobTech MobPush (not served by Maven Central): what happens when an in-app message
// is shown, tapped, closed or expires. Show/click events go to AckRequester (no push server here,
// so they are not delivered).
package com.mob.pushsdk.inapp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mob.pushsdk.MobPushInAppMessage;
import com.mob.pushsdk.ack.AckRequester;
import com.mob.pushsdk.base.log.Logger2;
import com.mob.pushsdk.pushcache.PushCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InAppEventDispatcher {
    private static final InAppEventDispatcher INSTANCE = new InAppEventDispatcher();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static InAppEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void onShown(Activity activity, final MobPushInAppMessage message) {
        Logger2.getInstance().debug("ia shown " + message.getMessageId() + " on " + activity.getClass().getSimpleName());
        sendEvent("show", message);
        // banners go away by themselves after their close delay
        if ((message.getStyle() == 5 || message.getStyle() == 6) && message.getCloseDelay() > 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InAppMessageManager.getInstance().closeCurrent(message);
                }
            }, message.getCloseDelay());
        }
    }

    public void onClicked(Activity activity, MobPushInAppMessage message) {
        Logger2.getInstance().debug("ia clicked " + message.getMessageId() + " on " + activity.getClass().getSimpleName());
        sendEvent("click", message);
    }

    public void onClosed(MobPushInAppMessage message, boolean fromUser) {
        Logger2.getInstance().debug("ia closed " + message.getMessageId() + (fromUser ? " by the user" : ""));
        InAppMessageManager.getInstance().onClosed();
    }

    /** forgets expired waiting messages: all in-app notifications, or those of one page */
    public void onMessagesExpired(boolean inAppNotify, String page, List<String> messages) {
        PushCache.removeInAppMessages(inAppNotify, page, messages);
    }

    private void sendEvent(String event, MobPushInAppMessage message) {
        Map<String, Object> work = new HashMap<>();
        work.put("workId", message.getMessageId());
        work.put("eventTime", System.currentTimeMillis());
        work.put("msgSubtype", 3);
        List<Map<String, Object>> workExtras = new ArrayList<>();
        workExtras.add(work);
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("workExtras", workExtras);
        AckRequester.getInstance().send(params, null);
    }
}
