/*
 * Exercises the invite paths under Robolectric: a scanned QR code and an invite text on the
 * clipboard. Each test resets the app with Flow.freshApp and uses a bare Activity as the host that
 * starts the scan screen or meets the dialog. Flow.showQr feeds the scan screen's camera a frame
 * holding the code. The test then checks what follows: a dialog offering the link, the referrer
 * screen, or an InviteRegisterEvent on the EventBus.
 */
package com.app.bfb.register_login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.app.bfb.AppHost;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.register_login.activity.RegisterActivity;
import com.app.bfb.register_login.activity.ScanActivity;
import com.app.bfb.register_login.widget.dialog.InviteRegisterDialog;
import com.app.bfb.user_setting.activity.ReferrerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.InviteRegisterEvent;

@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {

    /**
     * An invite poster link with uidcode=AKB001; the logged-out test expects that same code in the
     * posted event.
     */
    private static final String POSTER = "http://newapi.shopapi.example/h5/register?appname=akb&uid=10001&uidcode=AKB001";

    @Before
    public void setUp() throws Exception {
        Flow.freshApp();
    }

    private ScanActivity scan(Activity from) {
        // Robolectric only records the started intent; Flow.next then checks it names
        // ScanActivity, builds the screen and shows it.
        from.startActivity(new Intent(from, ScanActivity.class));
        return Flow.next(from, ScanActivity.class);
    }

    // RL13: any other code is a link the user may open
    @Test
    public void scanningALinkOffersToOpenIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScanActivity scan = scan(host);
        Flow.showQr(scan, "https://www.example.com/page?id=1");
        // A code that is not an invite poster is offered in a HintDialogV2, and confirming must
        // start ACTION_VIEW for the scanned text.
        Flow.press(HintDialogV2.class, Flow.CONFIRM);
        Intent view = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/page?id=1", view.getDataString());
    }

    // RL13: a logged-in user scanning an invite poster gets the referrer check
    @Test
    public void scanningAPosterWhenLoggedInChecksTheReferrer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Logging in first makes the poster lead to ReferrerActivity instead of the invite event.
        Flow.login(host, "13900000001", "lily2024");
        ScanActivity scan = scan(host);
        Flow.showQr(scan, POSTER);
        Flow.next(scan, ReferrerActivity.class);
    }

    // RL14: the invite text copied from a share, found when the app comes to the foreground
    @Test
    public void inviteCodeInTheClipboardLeadsToSignUp() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Filled before the host activity is built, so the text is there when the invite dialog
        // appears; its code must reach the register screen as the inviteCode extra.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "我的邀请码：AKB001，下载App注册即可领取新人红包"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Flow.press(InviteRegisterDialog.class, Flow.CONFIRM);
        RegisterActivity register = Flow.next(host, RegisterActivity.class);
        assertEquals("AKB001", register.getIntent().getStringExtra("inviteCode"));
    }

    // RL14: an invite poster scanned while logged out is handed to the main screen's invite dialog
    @Test
    public void scannedPosterWhenLoggedOutIsHandedOn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainScreen mainScreen = new MainScreen();
        // Registered on the default bus, which freshApp reset for this test, so events from
        // earlier tests cannot reach it.
        EventBus.getDefault().register(mainScreen);
        ScanActivity scan = scan(host);
        Flow.showQr(scan, POSTER);
        AppHost.waitFor("the scan page to close", scan::isFinishing);
        Flow.idle();
        // Exactly one event must arrive, carrying the poster's code.
        assertEquals(Collections.singletonList("AKB001"), mainScreen.codes);
    }

    /** Stands where MainActivity.popupInviteRegister listens. */
    public static class MainScreen {
        /**
         * One entry per event received, in arrival order.
         */
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void popupInviteRegister(InviteRegisterEvent event) {
            codes.add(event.getInviteCode());
        }
    }
}
