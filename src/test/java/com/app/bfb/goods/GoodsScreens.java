package com.app.bfb.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.fragment.HomeFragmentV2;
import com.app.bfb.user_setting.activity.GuideActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.function.Predicate;

/** Walking the goods screens as a user: the app from its icon to the home tab, taps on texts and list items. */
final class GoodsScreens {

    private GoodsScreens() {
    }

    /** A first start: consent accepted, guide skipped, the main screen with the home tab. */
    static MainActivity main() {
        // Assumes a first start: the consent dialog and the guide appear only then.
        Activity splash = AppHost.launch();
        AppHost.waitFor("the consent", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        GuideActivity guide = AppHost.next(splash, GuideActivity.class);
        Flow.click(guide, R.id.tv_skip);
        return AppHost.next(guide, MainActivity.class);
    }

    static HomeFragmentV2 home(MainActivity main) {
        return (HomeFragmentV2) main.getVisibleFragment();
    }

    /** The first view under root that is a T and passes the test, or null. */
    static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        // Only shown views match, so hidden pages or tabs with the same text are skipped.
        if (type.isInstance(root) && root.isShown() && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so the first match in tree order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text shown under root (a tab title, a label): the nearest view that takes the tap. */
    static void tapText(View root, String text) {
        AppHost.waitFor("the text " + text, () -> find(root, TextView.class, t -> text.contentEquals(t.getText())) != null);
        View v = find(root, TextView.class, t -> text.contentEquals(t.getText()));
        // Climbs to the nearest ancestor with a click listener; if none has one, the cast of the
        // root's parent fails.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        // Two seconds of looper time before and after the tap let animations and page changes
        // finish.
        pause();
        Screens.click(v);
        pause();
        // Settles pagers across the whole window, not only under root.
        Screens.settlePagers(root.getRootView());
    }

    /** The list under root showing that many items once the server answered. */
    static RecyclerView list(View root, int items) {
        // Matching by exact item count picks one list among several and waits out partial loads;
        // with two lists of that count, the first found is used.
        AppHost.waitFor(items + " items", () -> find(root, RecyclerView.class, r -> r.getAdapter() != null && r.getAdapter().getItemCount() == items) != null);
        return find(root, RecyclerView.class, r -> r.getAdapter() != null && r.getAdapter().getItemCount() == items);
    }

    /** Item pos of the list, scrolled to as a user would. */
    static View item(RecyclerView list, int pos) {
        return Screens.row(list, pos);
    }

    static String title(View item) {
        // The first shown text with one of these ids is the title; trimmed so spacing does not
        // break comparisons.
        return ((TextView) find(item, TextView.class, t -> t.getId() == R.id.tv_title || t.getId() == R.id.tv_name || t.getId() == R.id.text)).getText().toString().trim();
    }

    /**
     * Taps the home shortcut icon (module type 13) that opens that router address, in the icon row shown: the home
     * builds its modules anew with each reply (after a login too), so the row is looked up at each look.
     */
    static void homeIcon(MainActivity main, String url) {
        pause();
        HomeFragmentV2 home = home(main);
        // The index follows the server's icon order; an unknown url gives -1, for which no icon is
        // found.
        int index = java.util.Arrays.asList("coupon?laiyuan=1", "99", "flashSale", "browseHistory", "hotSaleList").indexOf(url);
        Screens.click("the home icon " + url, () -> {
            // Looked up inside the supplier, because the home tab rebuilds the grid with each
            // reply.
            RecyclerView grid = find(home.getView(), RecyclerView.class, r -> r.getAdapter() instanceof HomeFragmentV2.HomeModuleHorizontalGridRVAdapter);
            if (grid == null) {
                return null;
            }
            // Scrolling first makes the icon's view holder exist.
            grid.scrollToPosition(index);
            RecyclerView.ViewHolder icon = grid.findViewHolderForAdapterPosition(index);
            return icon == null ? null : icon.itemView;
        });
    }

    /** The server's tab bar (config "tabbar"), which tests may change for one run and put back. */
    static JsonArray serverTabs() throws Exception {
        // Reads the server's private fields by reflection; renaming store, config or goods breaks
        // these helpers.
        Field store = AppHost.server().getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(AppHost.server());
        Field config = s.getClass().getDeclaredField("config");
        config.setAccessible(true);
        // This is the live array, so changes reach the server's next replies.
        return ((JsonObject) config.get(s)).getAsJsonObject("tabbar").getAsJsonArray("tab");
    }

    /** Takes the goods off the server's catalogue (as when it is sold out or delisted). */
    static void delist(String id) throws Exception {
        // The server is shared, so the goods stay gone for later tests unless put back.
        Field store = AppHost.server().getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(AppHost.server());
        Field goods = s.getClass().getDeclaredField("goods");
        goods.setAccessible(true);
        ((java.util.List<?>) goods.get(s)).removeIf(g -> id.equals(((JsonObject) g).get("data_id").getAsString()));
    }

    static void pause() {
        // Advances only the looper clock; it does not wait for network threads.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** The search screen from the home tab's search box, a keyword typed and searched: its results. */
    static SeekCommodityResultActivity search(MainActivity main, String keyword) {
        pause();
        Screens.click(home(main).getView().findViewById(R.id.seek));
        SeekActivity seek = Flow.next(main, SeekActivity.class);
        Flow.type(seek, R.id.et_search, keyword);
        Flow.click(seek, R.id.tv_search);
        return Flow.next(seek, SeekCommodityResultActivity.class);
    }

    /** The detail of the first goods of that platform's tab in the results, as the app opens it. */
    static <T extends Activity> T detail(SeekCommodityResultActivity results, String platform, Class<T> type) {
        // Waits for the first results so the tab tap does not race the loading page.
        AppHost.waitFor("the first results", () -> !results.progressHud.isShowing());
        tapText(results.findViewById(R.id.tab_title), platform);
        // That platform's list must hold exactly one item.
        Screens.click(item(list(results.getWindow().getDecorView(), 1), 0).findViewById(R.id.root));
        return Flow.next(results, type);
    }

    /** What the app asked Android to start last (not started here). */
    static Intent asked() {
        AppHost.waitFor("a start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Gives the device a web browser (and no shopping apps): web links resolve to it. */
    static void browser() {
        // Registers a browser activity with VIEW filters for http and https; with no shopping app
        // registered, web links resolve to it alone.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(browser);
        for (String scheme : new String[]{"http", "https"}) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addCategory(Intent.CATEGORY_BROWSABLE);
            filter.addDataScheme(scheme);
            pm.addIntentFilterForActivity(browser, filter);
        }
    }
}
