/*
 * Drives the app's launch paths under Robolectric: the first-run consent dialog, refusing it, the
 * built-in consent when the server is down, the cached splash ad on a second start, tab switching,
 * the invite tab's login gate and the offline tab. Private helpers chain the screens:
 * acceptConsent launches the app and accepts the consent to reach the guide, and enterMain skips
 * the guide into the main screen, so most tests begin from the same first-run state. Each wait
 * polls a condition through AppHost.waitFor instead of assuming when background work ends. Dialog
 * checks read Robolectric's ShadowDialog record of shown dialogs.
 */
package com.app.bfb.start_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.base.NoNetworkFragment;
import com.app.bfb.marketing.fragment.CommunityFragment;
import com.app.bfb.register_login.Flow;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.share.activity.ShareRegisterActivity;
import com.app.bfb.social.Screens;
import com.app.bfb.marketing.fragment.FaddishGoodsFragment;
import com.app.bfb.start_up.activity.Advertisement;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.activity.SplashActivity;
import com.app.bfb.start_up.fragment.HomeFragmentV2;
import com.app.bfb.start_up.widget.dialog.PrivacyContentDialog;
import com.app.bfb.start_up.widget.dialog.PrivacyDialog;
import com.app.bfb.user_setting.activity.GuideActivity;
import com.app.bfb.user_setting.fragment.MemberFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.LoginChecker;
import unnamed.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Runs before every test; the server-less test later reaches the same server through this call
     * to stop and restart it.
     */
    @Before
    public void startServer() throws Exception {
        AppHost.server();
    }

    /** First start up to the guide: the consent dialog (content from the server), accepted. */
    private GuideActivity acceptConsent() {
        SplashActivity splash = (SplashActivity) AppHost.launch();
        // The dialog's text comes from the server, so the test polls until one is showing;
        // Flow.showing gives null until then.
        AppHost.waitFor("the consent", () -> Flow.showing(PrivacyContentDialog.class) != null);
        Dialog consent = Flow.showing(PrivacyContentDialog.class);
        // This text marks the server-supplied consent; without the server the app shows
        // PrivacyDialog instead, as a later test checks.
        assertTrue(text(consent, R.id.tv_content).contains("以实现跳转、分享、搜索等功能"));
        Flow.press(PrivacyContentDialog.class, R.id.tv_confirm);
        return AppHost.next(splash, GuideActivity.class);
    }

    private static MainActivity enterMain(GuideActivity guide) {
        Flow.click(guide, R.id.tv_skip);
        return AppHost.next(guide, MainActivity.class);
    }

    private static Dialog waitForDialog() {
        // Requires isShowing as well as non-null, because the latest recorded dialog may already
        // have been dismissed, and the next step would then act on a stale dialog.
        AppHost.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) Flow.seen(dialog.findViewById(id))).getText().toString();
    }

    private static View tab(MainActivity main, int index) {
        // Tabs are the bar's children in order; the tests use 0 for home, 1, 3 and 4 for the other
        // screens, and 2 for invite.
        return ((ViewGroup) main.findViewById(R.id.tabBarLayout)).getChildAt(index);
    }

    private static void tapTab(MainActivity main, int index) {
        Screens.click(tab(main, index));
        // The switch is not finished when the click returns, so callers check the visible fragment
        // only after getCurrentIndex reports the tapped index.
        AppHost.waitFor("tab " + index, () -> main.getCurrentIndex() == index);
    }

    @Test
    public void firstStartAsksConsentThenGuidesToTheHomeTab() {
        MainActivity main = enterMain(acceptConsent());
        // Five children, indices 0 to 4, which are the indices tapTab and the invite test rely on.
        assertEquals(5, ((ViewGroup) main.findViewById(R.id.tabBarLayout)).getChildCount());
        HomeFragmentV2 home = (HomeFragmentV2) main.getVisibleFragment();
        // The home fragment fills ll_container from server data; a first child shows that the
        // request returned and was rendered.
        AppHost.waitFor("the home modules from the server",
                () -> ((ViewGroup) home.getView().findViewById(R.id.ll_container)).getChildCount() > 0);
    }

    @Test
    public void refusingConsentShowsTheNotAgreedHint() {
        AppHost.launch();
        Screens.click(waitForDialog().findViewById(R.id.tv_cancel));
        Dialog hint = waitForDialog();
        assertTrue(text(hint, R.id.tv_content).startsWith("您需要同意"));
        assertEquals("暂不同意", text(hint, R.id.tv_cancel));
        Screens.click(hint.findViewById(R.id.tv_confirm));
        // Confirming the hint brings the consent dialog back instead of leaving the app.
        assertTrue(waitForDialog() instanceof PrivacyContentDialog);
    }

    @Test
    public void withoutTheServerTheBuiltInConsentIsShown() throws Exception {
        // The finally block restarts the server even if the assertion fails, so later tests can
        // still reach it.
        AppHost.server().stop();
        try {
            AppHost.launch();
            assertTrue(waitForDialog() instanceof PrivacyDialog);
        } finally {
            AppHost.server().start();
        }
    }

    /** A first start up to the main screen, whose background tasks report the launch and cache the splash ad and tab icons. */
    private void firstStartUntilTheAdIsCached() {
        enterMain(acceptConsent());
        // All three background results must be present: a nonzero last check time, the ad_1001
        // image and the tab icon file. The second launch in the callers can only show the ad once
        // it is on disk.
        AppHost.waitFor("the launch reported, the splash ad and tab icons cached", () -> LoginChecker.getLastCheckTime() > 0
                && new File(StoragePaths.adImageDir, "ad_1001").exists() && new File(StoragePaths.iconDir, "tab_me_64x64.png").exists());
    }

    @Test
    public void secondStartSkipsConsentAndShowsTheCachedAdBeforeTheServerTabBar() {
        firstStartUntilTheAdIsCached();
        // Counts the dialogs shown so far; the equal count after relaunch proves that the second
        // start asked for no consent.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Advertisement ad = AppHost.next(AppHost.launch(), Advertisement.class);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        MainActivity main = AppHost.next(ad, MainActivity.class);
        TextView homeTitle = (TextView) ((ViewGroup) tab(main, 0)).getChildAt(1);
        // Child 1 of the first tab is its title, and its colour is checked after the ad screen has
        // given way to main.
        assertEquals(Color.parseColor("#FF5A3C"), homeTitle.getCurrentTextColor());
    }

    @Test
    public void aSkippedAdIsNotShownAgain() {
        firstStartUntilTheAdIsCached();
        Advertisement ad = AppHost.next(AppHost.launch(), Advertisement.class);
        // After the skip, the next launch must go straight to MainActivity; AppHost.next would
        // fail if the ad screen started again.
        Screens.click(ad.findViewById(R.id.skipTv));
        AppHost.next(ad, MainActivity.class);
        AppHost.next(AppHost.launch(), MainActivity.class);
    }

    @Test
    public void tabsSwitchBetweenTheScreens() {
        MainActivity main = enterMain(acceptConsent());
        tapTab(main, 1);
        assertTrue(main.getVisibleFragment() instanceof FaddishGoodsFragment);
        tapTab(main, 3);
        assertTrue(main.getVisibleFragment() instanceof CommunityFragment);
        tapTab(main, 4);
        assertTrue(main.getVisibleFragment() instanceof MemberFragment);
        tapTab(main, 0);
        assertTrue(main.getVisibleFragment() instanceof HomeFragmentV2);
    }

    // SU9
    @Test
    public void theInviteTabSharesMyInvitePageAfterTheLoginGate() {
        MainActivity main = enterMain(acceptConsent());
        Screens.click(tab(main, 2));
        // While logged out, tab 2 opens the login page instead of switching tabs.
        StartLoginPage gate = Flow.next(main, StartLoginPage.class);
        Flow.type(gate, R.id.et_account, "lily");
        Flow.type(gate, R.id.et_pwd, "lily2024");
        Flow.click(gate, R.id.tv_login);
        Flow.press(CheckAgreePrivacyDialog.class, R.id.tv_confirm);
        // Closing the login page returns to main, now logged in, so the second tap on tab 2 opens
        // the share page.
        Flow.back(gate);
        Screens.click(tab(main, 2));
        ShareRegisterActivity share = Flow.next(main, ShareRegisterActivity.class);
        // The DATA extra carries the logged-in account's invite code; main stays on tab 0 because
        // the invite tab starts a screen instead of selecting itself.
        assertEquals("AKB002", share.getIntent().getStringExtra("DATA"));
        assertEquals(0, main.getCurrentIndex());
    }

    @Test
    public void withoutNetworkTheOfflineTabShowsUntilReload() {
        GuideActivity guide = acceptConsent();
        // The network is cut after consent but before main opens, so main starts with
        // NoNetworkFragment and the cv_no_net banner.
        AppHost.setNetwork(false);
        MainActivity main = enterMain(guide);
        assertTrue(main.getVisibleFragment() instanceof NoNetworkFragment);
        assertTrue(main.findViewById(R.id.cv_no_net).isShown());

        AppHost.setNetwork(true);
        // Reconnecting hides the banner but keeps the offline fragment; only tv_reload brings the
        // home tab back.
        AppHost.waitFor("the banner gone", () -> !main.findViewById(R.id.cv_no_net).isShown());
        Screens.click(main.getVisibleFragment().getView().findViewById(R.id.tv_reload));
        AppHost.waitFor("the home tab", () -> main.getVisibleFragment() instanceof HomeFragmentV2);
        assertFalse(main.findViewById(R.id.cv_no_net).isShown());
    }
}
