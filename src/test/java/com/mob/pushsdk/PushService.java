package com.mob.pushsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.bfb.AppHost;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;
import com.mob.pushsdk.core.message.MessageReceiver;

import org.robolectric.RuntimeEnvironment;

import unnamed.LoginChecker;

/** What the push tests share: the app with the push SDK running, and the push service's side of it. */
public final class PushService {

    private PushService() {
    }

    /** The main screen after a start on which the privacy consent was given, so the push SDK runs. */
    public static MainActivity main(boolean loggedIn) throws Exception {
        LoginChecker.setStoredVersion(136);
        return Screens.main(loggedIn);
    }

    /** Delivers a message (its JSON) to the app as the push service does, and lets the app handle it. */
    public static void deliver(String json) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the package's push-message permission on every send, so delivery does not depend
        // on an earlier grant.
        shadowOf(app).grantPermissions(app.getPackageName() + ".permission.PROCESS_PUSH_MSG");
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE).putExtra("msg", json));
        // Runs the pending work, so the app's handling has at least started when this returns.
        Flow.idle();
    }

    /** A notification message in MobPushNotifyMessage's fields; extra fields ("k": value) may follow. */
    public static String notification(String id, String title, String schemeData, String more) {
        // The id and title go in unescaped and must hold no quote or backslash; "more" is raw JSON
        // fields, comma-free at both ends.
        return "{\"messageId\":\"" + id + "\",\"title\":\"" + title + "\",\"content\":\"" + title + "的内容\",\"style\":0"
                + (schemeData == null ? "" : ",\"extrasMap\":{\"schemeData\":" + quote(schemeData) + "}")
                + (more == null ? "" : "," + more) + "}";
    }

    public static String quote(String text) {
        // Backslashes are escaped before quotes; the other order would double the backslashes
        // added for the quotes. a"b\c becomes "a\"b\\c".
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Waits for the notification with that title in Android's notification list. */
    public static Notification posted(String title) {
        AppHost.waitFor("the notification " + title, () -> find(title) != null);
        // Looked up again after the wait, so this returns the first match in the list.
        return find(title);
    }

    /** The notification with that title in Android's notification list, or null. */
    public static Notification find(String title) {
        for (Notification n : manager().getAllNotifications()) {
            // A notification without a title reads as "null" and matches only that title.
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    public static org.robolectric.shadows.ShadowNotificationManager manager() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
