// Stand-in for MobTech MobPush (not served by Maven Central): shows in-app messages over the resumed
// activity, one at a time; a message for another page (or arriving while one shows) waits in
// PushCache until its page is resumed.
package com.mob.pushsdk.inapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPushInAppMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.base.log.Logger2;
import com.mob.pushsdk.base.net.TaskExecutor;
import com.mob.pushsdk.inappmessage.BannerInAppView;
import com.mob.pushsdk.inappmessage.FullScreenInAppView;
import com.mob.pushsdk.inappmessage.InAppView;
import com.mob.pushsdk.pushcache.PushCache;
import com.mob.tools.utils.Hashon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InAppMessageManager {
    private static InAppMessageManager instance;
    private final Hashon hashon = new Hashon();
    private volatile WeakReference<Activity> resumed = new WeakReference<>(null);
    private InAppView current;
    private MobPushInAppMessage currentMessage;

    /** one for each application (the host of the tests makes a new one for each test) */
    public static synchronized InAppMessageManager getInstance() {
        if (instance == null || instance.app != MobSDK.getContext().getApplicationContext()) {
            instance = new InAppMessageManager();
        }
        return instance;
    }

    private final Context app = MobSDK.getContext().getApplicationContext();

    private InAppMessageManager() {
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    resumed = new WeakReference<>(activity);
                    showWaiting(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (resumed.get() == activity) {
                        resumed = new WeakReference<>(null);
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /** a notification to be shown as an in-app banner (app icon and name, tap opens the app) */
    public MobPushInAppMessage toInAppMessage(MobPushNotifyMessage notify) {
        MobPushInAppMessage message = new MobPushInAppMessage(notify.getContent(), notify.getExtrasMap(),
                notify.getMessageId(), notify.getTimestamp());
        message.setShowInApp(true);
        message.setTitle(notify.getTitle());
        message.setStyle(5);
        message.setBannerPosition(1);
        message.setCloseDelay(5000);
        message.setClickType(3);
        message.setExpirationTime(notify.getExpirationTime() > 0 ? notify.getExpirationTime() : Long.MAX_VALUE);
        message.setServiceTempExtras(notify.getServiceTempExtras());
        message.setGeofenceId(notify.getGeofenceId());
        message.setLocationInfo(notify.getLocationInfo());
        return message;
    }

    public void showInAppMessage(MobPushInAppMessage message) {
        Activity activity = resumed.get();
        synchronized (this) {
            if (activity == null || current != null || !isPageOf(message, activity)) {
                PushCache.addInAppMessage(message);
                return;
            }
        }
        display(activity, message);
    }

    /** closes the message if it is still the one shown (banner timeout) */
    synchronized void closeCurrent(MobPushInAppMessage message) {
        if (current != null && currentMessage == message) {
            current.close(false);
        }
    }

    void onClosed() {
        synchronized (this) {
            current = null;
            currentMessage = null;
        }
        Activity activity = resumed.get();
        if (activity != null) {
            showWaiting(activity);
        }
    }

    private static List<String> pagesOf(Activity activity) {
        return Arrays.asList(activity.getClass().getName(), activity.getClass().getSimpleName(), "");
    }

    private static boolean isPageOf(MobPushInAppMessage message, Activity activity) {
        return message.isShowInApp() || TextUtils.isEmpty(message.getTargetPage())
                || pagesOf(activity).contains(message.getTargetPage());
    }

    /** shows the first unexpired waiting message for the activity's page */
    private void showWaiting(final Activity activity) {
        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void run() {
                synchronized (InAppMessageManager.this) {
                    if (current != null) {
                        return;
                    }
                }
                InAppMessages.expireMessages("inAppNotify");
                List<String> waiting = PushCache.getInAppNotifyMessages();
                boolean inAppNotify = !waiting.isEmpty();
                String page = "";
                if (!inAppNotify) {
                    for (String p : pagesOf(activity)) {
                        InAppMessages.expireMessages(p);
                        waiting = PushCache.getPageMessages(p);
                        if (!waiting.isEmpty()) {
                            page = p;
                            break;
                        }
                    }
                }
                if (waiting.isEmpty()) {
                    return;
                }
                String json = waiting.get(0);
                PushCache.removeInAppMessages(inAppNotify, page, new ArrayList<>(Arrays.asList(json)));
                MobPushInAppMessage message = hashon.fromJson(json, MobPushInAppMessage.class);
                if (message != null) {
                    display(activity, message);
                }
            }
        });
    }

    private void display(final Activity activity, final MobPushInAppMessage message) {
        final InAppView view;
        int style = message.getStyle();
        if (style == 5 || style == 6) {
            BannerInAppView banner = new BannerInAppView();
            banner.setImageRes(activity.getApplicationInfo().icon);
            banner.setTitle(String.valueOf(activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo())));
            view = banner;
        } else if (style == 7) {
            view = new FullScreenInAppView();
        } else {
            Logger2.getInstance().warn("ia style " + style + " has no view");
            return;
        }
        synchronized (this) {
            if (current != null) {
                PushCache.addInAppMessage(message);
                return;
            }
            current = view;
            currentMessage = message;
        }
        TaskExecutor.execute(new TaskExecutor.Task() {
            @Override
            public void run() {
                try {
                    view.render(activity, message);
                    view.show(activity, message);
                } catch (Throwable t) {
                    Logger2.getInstance().error(t);
                    synchronized (InAppMessageManager.this) {
                        current = null;
                        currentMessage = null;
                    }
                }
            }
        });
    }
}
