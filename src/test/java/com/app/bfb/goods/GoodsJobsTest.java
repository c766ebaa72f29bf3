/*
 * Robolectric tests that walk the goods screens from MainActivity. They cover search (hot words,
 * suggestions, history), result tabs and price order, detail buy and share, browse history, a
 * classify tab, coupons, flash sale slots, hot-sale rankings, the login gate and empty results.
 * Each test resets the app in setUp, calls start with or without logging in, and moves between
 * screens with the Flow and GoodsScreens helpers. Screens the app really opens are reached with
 * Flow.next, while screens it only asks Android to open are checked through asked. Data arrives
 * asynchronously, so checks that depend on it wait with AppHost.waitFor.
 */
package com.app.bfb.goods;

import static com.app.bfb.goods.GoodsScreens.item;
import static com.app.bfb.goods.GoodsScreens.list;
import static com.app.bfb.goods.GoodsScreens.tapText;
import static com.app.bfb.goods.GoodsScreens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.goods.activity.BrowseHistory;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.goods.activity.CouponActivity;
import com.app.bfb.goods.activity.FlashSaleActivity;
import com.app.bfb.goods.activity.HotSaleListActivity;
import com.app.bfb.goods.activity.JDCommodityDetail;
import com.app.bfb.goods.activity.NineActivity;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.goods.fragment.ClassifyOutFragment;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.share.activity.ShareGoodsActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.app.bfb.web_view.X5NoRewardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The goods jobs (G1-G23, SU12) from the home screen, on the stand-in server, as user demo (13800000000). */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    /**
     * Set by start; every navigation helper begins from this activity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Flow.freshApp();
    }

    /**
     * With false the user stays logged out, which the login-gate tests rely on.
     */
    private void start(boolean loggedIn) {
        main = GoodsScreens.main();
        if (loggedIn) {
            Flow.login(main, "13800000000", "abc123");
        }
    }

    private SeekActivity seek() {
        GoodsScreens.pause();
        Screens.click(GoodsScreens.home(main).getView().findViewById(R.id.seek));
        // Returns the SeekActivity opened by tapping the home screen's search bar.
        return Flow.next(main, SeekActivity.class);
    }

    /** G1 + G2: a keyword typed on the search screen, its results. */
    private SeekCommodityResultActivity search(String keyword) {
        SeekActivity seek = seek();
        Flow.type(seek, R.id.et_search, keyword);
        Flow.click(seek, R.id.tv_search);
        return Flow.next(seek, SeekCommodityResultActivity.class);
    }

    /** The screen the app asked Android to start last (not started here: the test looks at what it was asked). */
    private static Intent asked(Class<?> type) {
        // peekNextStartedActivity only looks, but getNextStartedActivity removes the intent from
        // Robolectric's queue. Each asked call therefore consumes one requested start, in order.
        AppHost.waitFor("a start of " + type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Compared by class name, so a start of any other activity fails the test.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private CommodityDetail taobaoDetail(String keyword) {
        SeekCommodityResultActivity results = search(keyword);
        // Opens the first result's detail by clicking its root view.
        Screens.click(item(list(results.getWindow().getDecorView(), 1), 0).findViewById(R.id.root));
        return Flow.next(results, CommodityDetail.class);
    }

    @Test
    public void g1_searchShowsHotWordsAndSuggestionsAndKeepsTheKeyword() {
        start(true);
        SeekActivity seek = seek();
        // Waits until the hot-word layout holds exactly three children.
        AppHost.waitFor("the hot words", () -> ((ViewGroup) seek.findViewById(R.id.flowTagLayout_hot)).getChildCount() == 3);
        Flow.type(seek, R.id.et_search, "保温");
        RecyclerView suggestions = list(seek.findViewById(R.id.recycler), 2);
        assertEquals("保温杯", title(item(suggestions, 0)));
        Flow.click(seek, R.id.tv_search);
        // The SEEK extra holds the typed keyword, not the first suggestion.
        assertEquals("保温", Flow.next(seek, SeekCommodityResultActivity.class).getIntent().getStringExtra("SEEK"));
        // After one search the history section is visible and holds a single entry.
        assertEquals(View.VISIBLE, seek.findViewById(R.id.ll_seek_history).getVisibility());
        assertEquals(1, ((ViewGroup) seek.findViewById(R.id.flowTagLayout_history)).getChildCount());
    }

    @Test
    public void g1_suggestionsComeBackAfterALookupFails() throws Exception {
        start(true);
        SeekActivity seek = seek();
        Flow.type(seek, R.id.et_search, "保温");
        View suggestions = list(seek.findViewById(R.id.recycler), 2);
        // Stopping the server makes the next lookup fail. It is restarted in finally, so a timeout
        // here cannot leave it down for the rest of this test or for later tests.
        AppHost.server().stop();
        try {
            Flow.type(seek, R.id.et_search, "保温杯");
            // A failed lookup hides the suggestion list instead of keeping stale rows.
            AppHost.waitFor("no suggestions from the failed lookup", () -> suggestions.getVisibility() == View.GONE);
        } finally {
            AppHost.server().start();
        }
        // The same list view, captured before the failure, must show rows again for a new keyword.
        Flow.type(seek, R.id.et_search, "蓝牙");
        AppHost.waitFor("the suggestions", () -> suggestions.getVisibility() == View.VISIBLE);
        assertTrue(title(item((RecyclerView) suggestions, 0)).contains("蓝牙"));
    }

    @Test
    public void g2_resultsPerPlatformSortedByPrice() {
        start(true);
        SeekCommodityResultActivity results = search("蓝牙");
        View screen = results.getWindow().getDecorView();
        assertEquals("无线蓝牙耳机 降噪入耳式 超长续航", title(item(list(screen, 2), 0)));
        Flow.click(results, R.id.tv_price);
        // Re-sorting reloads asynchronously, so the first title is polled until it changes.
        AppHost.waitFor("cheapest first", () -> title(item(list(screen, 2), 0)).startsWith("蓝牙音箱"));
        tapText(results.findViewById(R.id.tab_title), "京东");
        assertEquals("蓝牙耳机 半入耳 运动款", title(item(list(screen, 1), 0)));
        Screens.click(item(list(screen, 1), 0).findViewById(R.id.root));
        // The tapped item's GoodsInfo travels in the DATA extra of the requested intent; only its
        // commodityID is compared.
        assertEquals("jd2002", ((com.app.bfb.goods.entities.GoodsInfo) asked(JDCommodityDetail.class).getSerializableExtra("DATA")).commodityID);
    }

    @Test
    public void g3_g4_taobaoDetailBuysThroughTheUsersLinkWithoutTheTaobaoApp() {
        start(true);
        CommodityDetail detail = taobaoDetail("保温杯");
        assertEquals("tb1002", ((com.app.bfb.goods.entities.GoodsInfo) detail.getIntent().getSerializableExtra("DATA")).commodityID);
        // Buy asks for an in-app web page, and the expected URL includes a relationId parameter.
        Flow.click(detail, R.id.tv_buy);
        Intent page = asked(WebViewActivity.class);
        assertEquals("https://item.taobao.com/item.htm?id=tb1002&relationId=10001", page.getStringExtra("url"));
    }

    @Test
    public void g5_shareHandsTheUsersShareTextToTheShareScreen() {
        start(true);
        CommodityDetail detail = taobaoDetail("保温杯");
        Flow.click(detail, R.id.tv_share);
        ShareInfo share = (ShareInfo) asked(ShareGoodsActivity.class).getSerializableExtra("shareInfo");
        // Only the prefix up to the currency sign is compared; the text is also passed as the
        // message, so it is printed when the check fails.
        assertTrue(share.shareText, share.shareText.startsWith("316不锈钢保温杯 大容量 男女学生水杯\n【原价】89.0元\n【券后价】59.0元\n￥"));
    }

    @Test
    public void g13_goodsWithoutRebateOpenTheNoRebatePage() {
        start(true);
        SeekCommodityResultActivity results = search("音箱");
        Screens.click(item(list(results.getWindow().getDecorView(), 1), 0).findViewById(R.id.root));
        // Goods without a rebate go to X5NoRewardActivity with the product page URL.
        assertEquals("https://detail.tmall.com/item.htm?id=tb1004", asked(X5NoRewardActivity.class).getStringExtra("url"));
    }

    @Test
    public void g14_browsingHistoryListsTheGoodsJustViewed() {
        start(true);
        taobaoDetail("保温杯");
        // Opening a detail before this is enough for the goods to appear in browse history, and
        // the empty placeholder must be hidden.
        GoodsScreens.homeIcon(main, "browseHistory");
        BrowseHistory history = Flow.next(main, BrowseHistory.class);
        assertEquals("316不锈钢保温杯 大容量 男女学生水杯", title(item(list(history.findViewById(R.id.refreshLayout), 1), 0)));
        assertEquals(View.GONE, history.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void g15_classifyTabListsAMallsGoodsByCategory() throws Exception {
        // The tab entry is added before start(), so MainActivity is created after the change.
        JsonArray tabs = GoodsScreens.serverTabs();
        tabs.add(JsonParser.parseString("{\"choose\": 3, \"tab_name\": \"分类\", \"skip_url\": \"\", \"normal_icon\": \"\", \"select_icon\": \"\"}"));
        try {
            start(false);
            // Opens the tab at index 5, then waits until the visible fragment is a
            // ClassifyOutFragment.
            Screens.click(((ViewGroup) main.findViewById(R.id.tabBarLayout)).getChildAt(5));
            AppHost.waitFor("the classify tab", () -> main.getVisibleFragment() instanceof ClassifyOutFragment);
            View tab = main.getVisibleFragment().getView();
            assertEquals(5, list(tab, 5).getAdapter().getItemCount());
            tapText(tab, "数码");
            assertEquals("无线蓝牙耳机 降噪入耳式 超长续航", title(item(list(tab, 2), 0)));
            tapText(tab.findViewById(R.id.tab_title), "京东");
            // The return value is not used; the call only has to return for the test to pass after
            // switching tabs.
            list(tab, 2);
        } finally {
            // Removes the appended entry even when the test fails, so later tests see the tab list
            // unchanged.
            tabs.remove(tabs.size() - 1);
        }
    }

    @Test
    public void g16_couponCentreAndTheNinePointNineZone() {
        start(true);
        GoodsScreens.homeIcon(main, "coupon?laiyuan=1");
        CouponActivity coupon = Flow.next(main, CouponActivity.class);
        list(coupon.findViewById(R.id.fl), 5);
        GoodsScreens.homeIcon(main, "99");
        NineActivity nine = Flow.next(main, NineActivity.class);
        assertEquals("加厚抽绳垃圾袋 100只装", title(item(list(nine.findViewById(R.id.refreshLayout), 1), 0)));
    }

    @Test
    public void g17_su12_homeFeedPerPlatformTab() {
        start(false);
        View home = GoodsScreens.home(main).getView();
        list(home.findViewById(R.id.viewPager), 3);
        // the user scrolls the home page up until the feed's platform tabs stand under the search bar
        ((com.google.android.material.appbar.AppBarLayout) home.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        // setExpanded(false, false) before this collapses the app bar at once, with no animation
        // to wait for.
        tapText(home, "京东");
        RecyclerView jd = list(home.findViewById(R.id.viewPager), 2);
        Screens.click(item(jd, 0).findViewById(R.id.cl_root));
        // Only the requested target class is checked.
        asked(JDCommodityDetail.class);
    }

    @Test
    public void g22_flashSaleShowsEachTimeSlotsOwnGoods() {
        start(false);
        GoodsScreens.homeIcon(main, "flashSale");
        FlashSaleActivity flash = Flow.next(main, FlashSaleActivity.class);
        // Each tap changes the slot; slot() then waits until the pager shows that index.
        tapText(flash.findViewById(R.id.magicIndicator), "10:00");
        assertEquals("316不锈钢保温杯 大容量 男女学生水杯", title(item(list(slot(flash, 1), 1), 0)));
        tapText(flash.findViewById(R.id.magicIndicator), "13:00");
        View goods = item(list(slot(flash, 2), 1), 0);
        assertEquals("原木抽纸 3层100抽 24包整箱", title(goods));
        Screens.click(goods);
        assertEquals("tb1003", ((com.app.bfb.goods.entities.GoodsInfo) asked(CommodityDetail.class).getSerializableExtra("DATA")).commodityID);
    }

    /** The page of that time slot, once it is the one shown. */
    private static View slot(FlashSaleActivity flash, int index) {
        androidx.viewpager.widget.ViewPager pager = flash.findViewById(R.id.viewPager);
        // The tap changes the page asynchronously, so the index is polled before the page is read.
        AppHost.waitFor("slot " + index, () -> pager.getCurrentItem() == index);
        // Asks the pager's adapter for the object at that index and casts it to a Fragment, whose
        // view holds the slot's list.
        return ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    @Test
    public void g23_hotSaleRankingsPerPlatform() {
        start(false);
        GoodsScreens.homeIcon(main, "hotSaleList");
        HotSaleListActivity hot = Flow.next(main, HotSaleListActivity.class);
        list(hot.findViewById(R.id.viewPager), 2);
        tapText(hot.findViewById(R.id.magicIndicator), "京东");
        assertEquals("蓝牙耳机 半入耳 运动款", title(item(list(hot.findViewById(R.id.viewPager), 1), 0)));
        assertFalse(item(list(hot.findViewById(R.id.viewPager), 1), 0).findViewById(R.id.tv_share_gain).isShown()); // logged out: nothing to earn
    }

    // ---- rules the jobs rest on ----

    @Test
    public void searchingWhileLoggedOutOpensTheLoginGate() {
        start(false);
        SeekActivity seek = seek();
        Flow.type(seek, R.id.et_search, "保温杯");
        Flow.click(seek, R.id.tv_search);
        // When logged out, the search button asks Android to start StartLoginPage.
        asked(StartLoginPage.class);
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        start(true);
        SeekActivity seek = seek();
        Flow.click(seek, R.id.tv_search);
        // With nothing typed, tapping search shows a toast with this text.
        Flow.waitForToast("请先输入搜索词");
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyPage() {
        start(true);
        SeekCommodityResultActivity results = search("不存在的商品");
        // The empty page is found by its message text anywhere in the window.
        AppHost.waitFor("the empty page", () -> GoodsScreens.find(results.getWindow().getDecorView(), android.widget.TextView.class,
                t -> t.getText().toString().equals("没有找到相关的商品")) != null);
    }

    @Test
    public void buyingWhileLoggedOutOpensTheLoginGate() {
        start(false);
        View home = GoodsScreens.home(main).getView();
        // When logged out, the second home feed item still opens the detail screen; only buy
        // reaches the login gate.
        Screens.click(item(list(home.findViewById(R.id.viewPager), 3), 1).findViewById(R.id.cl_root));
        CommodityDetail detail = Flow.next(main, CommodityDetail.class);
        Flow.click(detail, R.id.tv_buy);
        asked(StartLoginPage.class);
    }
}
