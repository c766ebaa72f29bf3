/*
 * Tests of what the app stores on the device: the load modes of ApiManager's cached fetches, the
 * capped search histories, and the home layout kept for starts without a server. Every test begins
 * from a fresh app with the test server reset. Cache expectations branch on OBJECTBOX, because
 * without the native library a local read yields nothing. Fetches are subscribed on the io
 * scheduler and collected with a blocking toList, so each emission in a mode becomes one list
 * element.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.register_login.Flow;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.Me;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.user_setting.fragment.MemberFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/** What the app keeps on the device: the ObjectBox cache, the search histories, the home layout. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataJobsTest {

    /** ObjectBox ships its native library for x86-64 Linux only; elsewhere the app runs without the cache. */
    private static final boolean OBJECTBOX = System.getProperty("os.arch").matches("amd64|x86_64");

    @Before
    public void setUp() throws Exception {
        Flow.freshApp();
        AppHost.server().reset();
    }

    private static RequestParams mode(int cacheMode) {
        return new RequestParams.Builder().setCacheMode(cacheMode).build();
    }

    /**
     * Blocks until the source completes. A mode that emits both a local and a remote result
     * therefore gives a two-element list.
     */
    private static <T> List<T> all(Observable<T> source) {
        return source.subscribeOn(Schedulers.io()).toList().blockingGet();
    }

    /**
     * Fetches only the nickName field in the given mode and returns one name per emission, in
     * emission order.
     */
    private static List<String> names(int cacheMode) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("fields", "nickName");
        List<String> names = new ArrayList<>();
        for (BasicInfo<UsersInfoReal> info : all(ApiManager.getInstance().fetchUserInfo(mode(cacheMode), fields))) {
            names.add(info.data.nickName);
        }
        return names;
    }

    // D2: the Me tab keeps what it loaded; mode 1 local, 3 local then remote, 4 the first of both, other remote
    @Test
    public void meTabCacheInEachLoadMode() {
        // Loads the Me tab as demo, whose nickname is 小明, before the rename changes it on the
        // server to 大明.
        Me.open("demo", "abc123");
        Map<String, String> rename = new TreeMap<>();
        rename.put("nickName", "大明");
        List<String> renamed = new ArrayList<>();
        ApiManager.getInstance().updateProfile(rename, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {
                renamed.add(result.msg);
            }

            @Override
            public void onFailure(String msg) {
                renamed.add(msg);
            }
        });
        // The callback adds either the success message or the failure message, so the wait ends on
        // any outcome.
        AppHost.waitFor("the new nickname", () -> !renamed.isEmpty());
        // With the cache, mode 1 gives only the kept 小明, mode 3 gives kept then remote [小明, 大明],
        // and mode 4 gives whichever comes first, the kept 小明. Without it, the local read is
        // empty, so mode 1 gives nothing, mode 3 gives only 大明, and mode 4 falls through to the
        // remote 大明.
        assertEquals(OBJECTBOX ? Collections.singletonList("小明") : Collections.emptyList(), names(1));
        assertEquals(OBJECTBOX ? Arrays.asList("小明", "大明") : Collections.singletonList("大明"), names(3));
        assertEquals(Collections.singletonList(OBJECTBOX ? "小明" : "大明"), names(4));
        assertEquals(Collections.singletonList("大明"), names(2));
        // Income and apps were each cached once while the Me tab loaded. Apps in mode 4 yield
        // exactly one result whether or not the cache exists.
        assertEquals(OBJECTBOX ? 1 : 0, all(ApiManager.getInstance().fetchLastMonthIncome(mode(1))).size());
        assertEquals(OBJECTBOX ? 1 : 0, all(ApiManager.getInstance().fetchMyApps(mode(1))).size());
        assertEquals(1, all(ApiManager.getInstance().fetchMyApps(mode(4))).size());
    }

    // D4: each history keeps its latest entries, latest first, until cleared
    @Test
    public void searchHistories() {
        ApiManager api = ApiManager.getInstance();
        check("goods search", 20, api::addSearchEntry, api::getSearchEntries, api::clearSearchEntries, api::hasSearchEntry);
        check("find order", 10, api::addFindOrderEntry, api::getHistoryEntries, api::clearFindOrderEntries, api::hasFindOrderEntry);
        check("order search", 20, api::addOrderSearchEntry, api::getOrderSearchEntries, api::clearOrderSearchEntries, api::hasOrderSearchEntry);
        check("income search", 20, api::addIncomeSearchEntry, api::getIncomeSearchEntries, api::clearIncomeSearchEntries, api::hasIncomeSearchEntry);
        check("hot goods", 20, api::addHotGoodsEntry, api::getHotGoodsEntries, api::clearHotGoodsEntries, api::hasHotGoodsEntry);
    }

    private static void check(String what, int limit, Consumer<String> add, Supplier<List<String>> get, Runnable clear,
                              Function<String, Boolean> has) {
        // Adds k1 to k25, five more than the largest limit, so every history must drop its oldest
        // entries.
        for (int i = 1; i <= 25; i++) {
            add.accept("k" + i);
        }
        List<String> kept = get.get();
        assertEquals(what, limit, kept.size());
        assertEquals(what, "k25", kept.get(0));
        // The oldest kept entry is k(26 - limit). With limit 20 the list runs from k25 down to k6;
        // with 10 it ends at k16.
        assertEquals(what, "k" + (26 - limit), kept.get(limit - 1));
        assertTrue(what, has.apply("k25"));
        clear.run();
        assertEquals(what, Collections.emptyList(), get.get());
    }

    // D5: with the server out of reach the home page shows the layout kept from the last start, Me the default apps
    @Test
    public void keptHomeLayoutAndDefaultAppsWithoutTheServer() throws Exception {
        // A first start with the server up, which must leave the home layout in UserSession before
        // the server stops.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.waitFor("the home layout kept", () -> UserSession.getHomeTypeSettings() != null);
        // The server is restarted in finally so the tests that follow find it running even if an
        // assertion here fails.
        AppHost.server().stop();
        try {
            Flow.freshApp();
            MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppHost.waitFor("the kept layout on the home page", () -> offline.getVisibleFragment() != null
                    && offline.getVisibleFragment().getView() != null
                    && ((ViewGroup) offline.getVisibleFragment().getView().findViewById(R.id.ll_container)).getChildCount() > 0);
            // The fifth tab, which the next wait expects to show MemberFragment.
            com.app.bfb.social.Screens.click(((ViewGroup) offline.findViewById(R.id.tabBarLayout)).getChildAt(4));
            AppHost.waitFor("the Me tab", () -> offline.getVisibleFragment() instanceof MemberFragment);
            RecyclerView apps = offline.getVisibleFragment().getView().findViewById(R.id.recyclerView);
            // Without the server the Me tab's list holds four default apps, and its first item
            // contains the quick-login text.
            AppHost.waitFor("the default apps", () -> apps.getAdapter() != null && apps.getAdapter().getItemCount() == 4);
            assertTrue(Me.texts(Me.item(apps, 0)).contains("快捷登录"));
        } finally {
            AppHost.server().start();
        }
    }
}
