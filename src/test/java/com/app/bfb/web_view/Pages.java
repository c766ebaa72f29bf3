package com.app.bfb.web_view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.activity.GuideActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * What the web, router and clipboard tests share: the app from its icon, and a page's side of a web screen
 * (Robolectric's WebView loads no page and runs no script): the links it loads, its title, its bridge calls.
 */
public final class Pages {

    private Pages() {
    }

    /** A first start on a server with the seed's data: consent accepted, guide skipped, logged in when asked. */
    public static MainActivity main(boolean loggedIn) throws Exception {
        // Resets the server before a fresh start. start(boolean) keeps whatever data the server
        // has.
        AppHost.server().reset();
        return start(loggedIn);
    }

    /** {@link #main(boolean)} on the server as it is. */
    public static MainActivity start(boolean loggedIn) throws Exception {
        Flow.freshApp();
        Activity splash = AppHost.launch();
        // The consent is the first dialog the launch shows, and it is found as the latest dialog.
        AppHost.waitFor("the consent", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        GuideActivity guide = AppHost.next(splash, GuideActivity.class);
        Screens.click(guide.findViewById(R.id.tv_skip));
        MainActivity main = AppHost.next(guide, MainActivity.class);
        Flow.started();
        if (loggedIn) {
            // This account's user id is the 10001 that the web tests expect in page links.
            Flow.login(main, "13800000000", "abc123");
        }
        Flow.idle();
        return main;
    }

    public static WebViewFragment fragment(Activity page) {
        // The fragment is found by its class-name tag. It is null if the screen holds none.
        return (WebViewFragment) ((WebViewActivity) page).getSupportFragmentManager().findFragmentByTag(WebViewFragment.class.getName());
    }

    /** The system WebView the page's X5 view draws with (X5 is told to use it). */
    public static WebView web(WebViewFragment f) {
        // The cast holds only while X5 draws with the system WebView.
        return (WebView) f.webView.getView();
    }

    public static ShadowWebView shadow(WebViewFragment f) {
        return shadowOf(web(f));
    }

    /** A link the page follows: what the screen's WebViewClient answers (true: the app handled it). */
    public static boolean follow(WebViewFragment f, String url) {
        // true means the app handled the link itself. false means the WebView should load it.
        boolean handled = shadow(f).getWebViewClient().shouldOverrideUrlLoading(web(f), url);
        Flow.idle();
        return handled;
    }

    /** The page at that address loaded and finished, with that title. */
    public static void loaded(WebViewFragment f, String url, String title) {
        // Robolectric's WebView loads nothing, so this replays what a real load reports, in the
        // same order. The history entry is what lets a back press return to an earlier page.
        web(f).loadUrl(url);
        shadow(f).pushEntryToHistory(url);
        shadow(f).getWebViewClient().onPageStarted(web(f), url, null);
        shadow(f).getWebViewClient().onPageFinished(web(f), url);
        shadow(f).getWebChromeClient().onReceivedTitle(web(f), title);
        Flow.idle();
    }

    /** Makes another app (one that opens links of that scheme) installed on the device. */
    public static void install(String packageName, String scheme) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // The ".Main" component only exists to carry the filters. The launcher filter makes the
        // package launchable.
        ComponentName app = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, launcher);
        // With a null scheme the app is only launchable and opens no links.
        if (scheme != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        }
    }

    /** The next screen or app the app asked Android to open (not opened here). */
    public static Intent asked() {
        // The intent is taken off the queue, so the next call sees the following one.
        AppHost.waitFor("an app or screen asked for", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
