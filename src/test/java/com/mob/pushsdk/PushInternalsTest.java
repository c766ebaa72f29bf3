/*
 * Robolectric tests of the push SDK's handling of delivered messages: each test opens the main
 * screen through PushService.main(false), feeds raw JSON or built notifications through
 * PushService.deliver, then checks PushCache and GeofenceCache, the posted notifications, views
 * added over the activity, or the requests queued in AckRequester. Time-based behaviour is
 * advanced by idling the main looper's shadow instead of waiting in real time. The helper sent
 * reads the unsent request queue, so reports and acks are checked with no server answering.
 */
package com.mob.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bfb.AppHost;
import com.app.bfb.start_up.activity.MainActivity;
import com.mob.pushsdk.ack.AckRequester;
import com.mob.pushsdk.geofence.cache.GeofenceCache;
import com.mob.pushsdk.notify.NotificationFacade;
import com.mob.pushsdk.pushcache.PushCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

/** P6: the push SDK's own work on the messages the push service delivers. */
@RunWith(RobolectricTestRunner.class)
public class PushInternalsTest {

    /**
     * Used as the sd, expireTime and expirationTime value in the messages below.
     */
    private static final long FUTURE = 4102444800000L;

    @Test
    public void aNotificationThatAsksForItIsPostedAgain() throws Exception {
        PushService.main(false);
        // repeatTimes 2 with repeatInterval 60 asks for repeats; after the first post the repeat
        // state for r1 ends in _1.
        PushService.deliver(PushService.notification("r1", "签到提醒", null, "\"repeatTimes\":2,\"repeatInterval\":60"));
        PushService.posted("签到提醒");
        AppHost.waitFor("the first post counted", () -> String.valueOf(PushCache.getRepeatState("r1")).endsWith("_1"));

        // Each poll idles the main looper 61 seconds, one past the 60-second interval, until an r1
        // event with repeat 1 sits in the unsent queue.
        AppHost.waitFor("the repeat reported a minute later", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            return sent("event", "r1") != null && (int) sent("event", "r1").get("repeat") == 1;
        });
        // The state entry is gone once repeating ends, and the notification is still posted after.
        AppHost.waitFor("the repeats done", () -> PushCache.getRepeatState("r1") == null);
        assertNotNull(PushService.find("签到提醒"));

        // With repeatTimes 1 a single repeat suffices, so the report and the cleared state are
        // checked in one wait.
        PushService.deliver(PushService.notification("r2", "续费提醒", null, "\"repeatTimes\":1,\"repeatInterval\":60"));
        PushService.posted("续费提醒");
        AppHost.waitFor("the one repeat reported and done", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            return sent("event", "r2") != null && (int) sent("event", "r2").get("repeat") == 1
                    && PushCache.getRepeatState("r2") == null;
        });
    }

    @Test
    public void theBadgeCountsTheNotificationsWhileItsSwitchIsOn() throws Exception {
        PushService.main(false);
        // The counter starts at 0, so the two posts carry numbers 1 and 2; with the switch off the
        // third post carries 0.
        NotificationFacade.getInstance().setCount(0);
        NotificationFacade.getInstance().setEnabled(true);
        PushService.deliver(PushService.notification("b1", "第一条", null, null));
        assertEquals(1, PushService.posted("第一条").number);
        PushService.deliver(PushService.notification("b2", "第二条", null, null));
        assertEquals(2, PushService.posted("第二条").number);

        NotificationFacade.getInstance().setEnabled(false);
        PushService.deliver(PushService.notification("b3", "第三条", null, null));
        assertEquals(0, PushService.posted("第三条").number);

        // clearAll removes the posted notifications, counted and uncounted alike.
        NotificationFacade.getInstance().clearAll();
        AppHost.waitFor("the list cleared", () -> PushService.find("第一条") == null && PushService.find("第三条") == null);
    }

    @Test
    public void inAppMessagesShowAsABannerAndFullScreen() throws Exception {
        MainActivity main = PushService.main(false);
        // A banner message: shown() looks for its title among views added over the activity, not
        // in the activity's own decor view.
        PushService.deliver("{\"id\":\"ia1\",\"t\":1,\"ap\":{\"sd\":" + FUTURE + ",\"pp\":{\"pg\":\"\"},\"t\":2,"
                + "\"b\":{\"st\":1,\"tt\":{\"te\":\"限时活动\"},\"ct\":{\"ct\":\"全场五折\"},\"sp\":1,\"ss\":5}}}");
        AppHost.waitFor("the banner", () -> shown(main, "限时活动") != null);
        // Idling 6 seconds, past the 5 in the banner's ss field, lets the banner close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppHost.waitFor("the banner closed after its delay", () -> shown(main, "限时活动") == null);

        // A real 200 by 300 PNG in the cache dir serves as the full-screen image;
        // PushService.quote makes its path a JSON string.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "inapp.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PushService.deliver("{\"id\":\"ia2\",\"t\":1,\"ap\":{\"sd\":" + FUTURE + ",\"pp\":{\"pg\":\"\"},\"t\":3,"
                + "\"f\":{\"im\":{\"u\":" + PushService.quote(image.getPath()) + ",\"a\":3},\"b\":{\"t\":\"跳过\",\"ss\":3}}}}");
        // The ss of 3 and the text 跳过 give the skip label 3s 跳过, which marks the full-screen view.
        AppHost.waitFor("the full-screen message", () -> shown(main, "3s 跳过") != null);
    }

    @Test
    public void aGeofenceMessageWaitsUntilTheDeviceIsInItsArea() throws Exception {
        PushService.main(false);
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted before the configuration arrives; message g1 names fence f1 and
        // stays cached, not posted, until the device is in the area.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PushService.deliver("{\"enabled\":true,\"intervalMillis\":1000,\"nearIntervalMillis\":1000,\"distanceTolerance\":50,"
                + "\"cf\":[{\"d\":\"f1\",\"name\":\"门店\",\"latitude\":31.23,\"longitude\":121.47,\"radius\":500,"
                + "\"triggerType\":1,\"expireTime\":" + FUTURE + ",\"notifyEnabled\":true}]}");
        AppHost.waitFor("the geofence configuration", () -> GeofenceCache.getConfig() != null);
        PushService.deliver(PushService.notification("g1", "到店有礼", null, "\"geofenceId\":\"f1\",\"expirationTime\":" + FUTURE));
        AppHost.waitFor("the message kept", () -> GeofenceCache.hasMessages());
        assertNull(PushService.find("到店有礼"));

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix at 31.2305, 121.4705 lies about 73 m from the fence centre 31.23, 121.47, inside
        // its 500 m radius.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2305);
        here.setLongitude(121.4705);
        AppHost.waitFor("the notification in the area", () -> {
            // The time is reset on every try, so each simulated fix carries the present time.
            here.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(here);
            return PushService.find("到店有礼") != null;
        });
    }

    @Test
    public void anAckThatFailsIsRetriedAndKept() throws Exception {
        PushService.main(false);
        PushService.deliver(PushService.notification("k1", "到达回执", null, null));
        PushService.posted("到达回执");
        // retryNum reaching 3 in the unsent queue marks three tries; k1 stays in PushCache's ack
        // ids afterwards.
        AppHost.waitFor("three tries", () -> sent("ack", "k1") != null && (int) sent("ack", "k1").get("retryNum") == 3);
        assertTrue(PushCache.getAckIds().contains("k1"));
    }

    /** the last request of that kind about that message that found no server */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> sent(String what, String workId) {
        // Scans the whole queue and keeps the last match, so a later retry replaces an earlier
        // one; a request matches on its what field and on workId= plus the id appearing in the
        // text of workExtras.
        Map<String, Object> last = null;
        for (Map<String, Object> request : AckRequester.getInstance().getUnsent()) {
            if (what.equals(request.get("what")) && String.valueOf(request.get("workExtras")).contains("workId=" + workId)) {
                last = request;
            }
        }
        return last;
    }

    /** the view added to the window over the activity that shows that text, or null */
    private static View shown(MainActivity main, String text) {
        // Robolectric's window manager shadow lists each root view added; the activity's own decor
        // view is skipped so only overlays count.
        ShadowWindowManagerImpl windows = Shadow.extract(main.getWindowManager());
        for (View root : windows.getViews()) {
            if (root != main.getWindow().getDecorView() && holds(root, text)) {
                return root;
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches by its
        // characters; groups are searched depth-first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
