/*
 * Tests how the running app reacts to messages from the push service. They cover listed
 * notifications and red dots, taps that open a target through MiddlePage and SplashActivity,
 * pass-through messages that badge the hot tab or end the Taobao authorisation, the push alias and
 * tags across login and logout, the manifest's push permissions, and malformed or blocked
 * payloads. Messages enter through PushService.deliver. Private badges and bars are read by
 * reflection, and started activities are drained from the application's shadow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.activity.MiddlePage;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.activity.SplashActivity;
import com.app.bfb.start_up.fragment.HomeFragmentV2;
import com.app.bfb.user_setting.activity.SettingActivity;
import com.app.bfb.user_setting.fragment.MemberFragment;
import com.app.bfb.web_view.WebViewActivity;
import com.mob.pushsdk.PushService;
import com.mob.pushsdk.pushcache.PushCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.bingoogolapple.badgeview.BGABadgeable;

/** The push jobs: messages delivered by the push service reach the running app through PushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Scheme data asking for the red dot, with the same link as url and schemeUrl. The tap tests
     * expect that link to reach the web page and the VIEW intent.
     */
    private static final String TARGET = "{\"show_dot\":1,\"push_type\":2,\"choose\":1,\"url\":\"https://m.shop.example/act/618\","
            + "\"schemeUrl\":\"https://m.shop.example/act/618\"}";

    /** whether the home screen's (or, with "me", the Me screen's) message icon shows its red dot */
    private static boolean dot(MainActivity main, String screen) {
        // Picks MemberFragment for "me" and HomeFragmentV2 otherwise, then reads that fragment's
        // private badge field by name.
        boolean me = screen.equals("me");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (me ? f instanceof MemberFragment : f instanceof HomeFragmentV2) {
                return ((BGABadgeable) field(f, me ? "msgBadge" : "informBadge")).isShowBadge();
            }
        }
        // Reached when no fragment of the wanted type is held by the fragment manager.
        throw new AssertionError(screen + " screen not shown");
    }

    // P1
    @Test
    public void aNotificationIsListedAndShowsTheRedDots() throws Exception {
        MainActivity main = PushService.main(true);
        // Visiting the Me tab and returning to home leaves a MemberFragment in the fragment
        // manager, so dot can check the Me screen later.
        Screens.tab(main, 4);
        Screens.tab(main, 0);
        assertFalse(dot(main, "home"));

        PushService.deliver(PushService.notification("p1", "618大促开场", TARGET, null));

        Notification n = PushService.posted("618大促开场");
        assertEquals("618大促开场的内容", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        AppHost.waitFor("the red dots", () -> dot(main, "home") && dot(main, "me"));
    }

    // P2, SU5
    @Test
    public void tappingTheNotificationOpensItsTarget() throws Exception {
        PushService.main(true);
        PushService.deliver(PushService.notification("p2", "爆款返场", TARGET, null));
        // Sends the notification's tap intent. startedIntents then drains every activity start it
        // caused.
        PushService.posted("爆款返场").contentIntent.send();
        List<Intent> started = startedIntents();

        // the running app opens the target through MiddlePage, over the main screen
        Intent middle = find(started, MiddlePage.class);
        assertNotNull(find(started, MainActivity.class));
        // MiddlePage is built from the intent the tap started and must pass the link on to
        // WebViewActivity's extras.
        MiddlePage page = Robolectric.buildActivity(MiddlePage.class, middle).setup().get();
        WebViewActivity web = Flow.next(page, WebViewActivity.class);
        assertTrue(web.getIntent().getDataString() + web.getIntent().getExtras(),
                String.valueOf(web.getIntent().getExtras()).contains("https://m.shop.example/act/618"));

        // the app is opened with the message's extras: a start from it opens the scheme link
        Intent launch = find(started, SplashActivity.class);
        // Building SplashActivity from the launch intent must start an ACTION_VIEW for the scheme
        // link and finish the splash.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent view = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://m.shop.example/act/618", view.getDataString());
        assertTrue(splash.isFinishing());
    }

    // P3, M2
    @Test
    public void passThroughMessagesBadgeTheHotTabAndEndTheTaobaoAuthorisation() throws Exception {
        MainActivity main = PushService.main(false);
        // Logging in as lily, who has no relation id on record, makes the home bar ask for Taobao
        // authorisation.
        Flow.login(main, "lily", "lily2024"); // no Taobao relation id on record: the home bar asks for it
        Screens.tab(main, 1);
        // Visiting the hot tab and returning clears its badge, so the wait below proves the
        // pass-through message set it again.
        Screens.tab(main, 0);
        AppHost.waitFor("the hot tab's badge cleared", () -> !main.burstBadge.isShowBadge());
        PushService.deliver("{\"messageId\":\"c1\",\"content\":\"有新爆款推送\"}");
        AppHost.waitFor("the hot tab's badge", () -> main.burstBadge.isShowBadge());

        View auth = taobaoAuthBar(main);
        AppHost.waitFor("the Taobao authorisation bar", () -> auth.getVisibility() == View.VISIBLE);
        // The content is itself a JSON string, escaped with quote, carrying event tb_auth and
        // result suc; it must hide the bar.
        PushService.deliver("{\"messageId\":\"c2\",\"content\":" + PushService.quote("{\"event\":\"tb_auth\",\"result\":\"suc\"}") + "}");
        AppHost.waitFor("the bar gone after the authorisation", () -> auth.getVisibility() == View.GONE);
    }

    // P4
    @Test
    public void loginAndLogoutSetAndRemoveThePushAlias() throws Exception {
        MainActivity main = PushService.main(false);
        Flow.login(main, "demo", "abc123");
        // Login must set the alias 10001 and the tags new_goods and team; the settings exit button
        // must remove the alias and log out.
        AppHost.waitFor("the alias of the user", () -> "10001".equals(PushCache.getAlias()));
        assertEquals(new HashSet<>(Arrays.asList("new_goods", "team")), PushCache.getTags());

        main.startActivity(new Intent(main, SettingActivity.class));
        SettingActivity settings = Flow.next(main, SettingActivity.class);
        Flow.click(settings, R.id.exit_account_btn);
        AppHost.waitFor("the alias removed", () -> PushCache.getAlias() == null);
        assertFalse(LoginChecker.isLoggedIn());
    }

    // P5
    @Test
    public void theManifestDeclaresThePushPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        List<String> requested = Arrays.asList(info.requestedPermissions);
        List<String> declared = new ArrayList<>();
        for (android.content.pm.PermissionInfo p : info.permissions) {
            declared.add(p.name);
        }
        // Every public static field of PushPermissions.Permission is read as a string, and each
        // one must be both requested and declared in the manifest.
        for (java.lang.reflect.Field f : PushPermissions.Permission.class.getFields()) {
            String permission = (String) f.get(null);
            assertTrue(permission, requested.contains(permission) && declared.contains(permission));
        }
    }

    // P1, P3, SU5: what the code checks
    @Test
    public void malformedPayloadsSwitchedOffNotificationsAndPrivateTargetsAreHandled() throws Exception {
        MainActivity main = PushService.main(false);
        Flow.login(main, "lily", "lily2024");
        Screens.tab(main, 4);
        Screens.tab(main, 0);
        View auth = taobaoAuthBar(main);
        AppHost.waitFor("the Taobao authorisation bar", () -> auth.getVisibility() == View.VISIBLE);

        // a malformed pass-through message and a notification whose target is not JSON
        PushService.deliver("{\"messageId\":\"e1\",\"content\":\"{event:tb_auth,\"}");
        PushService.deliver(PushService.notification("e2", "格式有误", "{show_dot:", null));
        PushService.posted("格式有误");
        // Idling makes sure any pending work has run before the assertions that nothing changed.
        Flow.idle();
        assertEquals(View.VISIBLE, auth.getVisibility());
        assertFalse(dot(main, "home"));

        // notifications switched off: nothing is listed, the app still hears of it, a report is queued
        PushService.manager().setNotificationsEnabled(false);
        PushService.deliver(PushService.notification("e3", "静音时到达", TARGET, null));
        AppHost.waitFor("the red dot", () -> dot(main, "home"));
        assertNull(PushService.find("静音时到达"));
        AppHost.waitFor("the report", () -> String.valueOf(PushCache.getLogs()).contains("notifications are switched off"));
        PushService.manager().setNotificationsEnabled(true);

        // a target that resolves to an activity of the app that is not exported is not opened
        Application app = RuntimeEnvironment.getApplication();
        // Makes bfb: VIEW intents resolve to WebViewActivity, so the scheme link points at an
        // activity inside the app.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("bfb");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(app, WebViewActivity.class), filter);
        PushService.deliver(PushService.notification("e4", "内部页面", "{\"schemeUrl\":\"bfb://web\"}", null));
        PushService.posted("内部页面").contentIntent.send();
        Intent launch = find(startedIntents(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).peekNextStartedActivity();
        // The splash must start no VIEW intent for that link and must stay open, unlike the tap in
        // the earlier test.
        assertTrue(String.valueOf(next), next == null || !Intent.ACTION_VIEW.equals(next.getAction()));
        assertFalse(splash.isFinishing());
    }

    /** the home screen's Taobao authorisation bar (the home list's items hold views of the same id) */
    private static View taobaoAuthBar(MainActivity main) {
        return (View) field(main.getVisibleFragment(), "flTBAuth");
    }

    private static Object field(Object of, String name) {
        try {
            // getDeclaredField searches only the object's runtime class, not its superclasses. Any
            // reflection failure becomes an AssertionError.
            java.lang.reflect.Field field = of.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Intent> startedIntents() {
        // Idling first lets pending starts be recorded. The loop consumes the queue, so a later
        // call sees only newer starts.
        Flow.idle();
        List<Intent> started = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        return started;
    }

    /**
     * Returns the first intent whose explicit component is that class, skipping intents without a
     * component, and fails with the whole list otherwise.
     */
    private static Intent find(List<Intent> intents, Class<?> type) {
        for (Intent i : intents) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started: " + intents);
    }
}
