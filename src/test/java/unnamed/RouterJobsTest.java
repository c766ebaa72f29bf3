/*
 * Tests that drive MainActivity under Robolectric through the operation router and the clipboard
 * pop-up. start builds a fresh main screen against a reset server, logs in if asked and closes the
 * home dialog. Router tests then pass an OperationBaseBean with a choose code to
 * transformLauncher.dispatchOperation through route. Clipboard tests use copyElsewhere to stop the
 * screen, set the clipboard and resume it. After each action, the test reads the Intent that
 * Pages.asked() returns and compares its screen, URL or data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.activity.MiddlePage;
import com.app.bfb.base.MainApplication;
import com.app.bfb.goods.activity.BrowseHistory;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.goods.activity.CouponActivity;
import com.app.bfb.goods.activity.FlashSaleActivity;
import com.app.bfb.goods.activity.HotSaleListActivity;
import com.app.bfb.goods.activity.NineActivity;
import com.app.bfb.goods.activity.PromotionShopActivity;
import com.app.bfb.goods.activity.SeekActivity;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.marketing.widget.dialog.HomeCommonDialog;
import com.app.bfb.message.activity.MessageList;
import com.app.bfb.order.activity.SearchOrderActivity;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.share.activity.ShareGoodsActivity;
import com.app.bfb.start_up.activity.Advertisement;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.activity.AccreditManagement;
import com.app.bfb.user_setting.activity.NewGuideActivityV2;
import com.app.bfb.web_view.CommandTransformActivity;
import com.app.bfb.web_view.Pages;
import com.app.bfb.web_view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/** The operation router (UN3, UN4, UN6, SU6, SU13) and the clipboard pop-up (UN1, UN2) on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RouterJobsTest {

    /**
     * Set by start or Pages.main; route, the login flow and the toast-string lookups all use this
     * instance.
     */
    private MainActivity main;
    /**
     * Kept so copyElsewhere can step the same activity through pause, stop, restart and resume.
     */
    private ActivityController<MainActivity> mainScreen;

    /** The main screen (home tab) after a start, logged in as demo (13800000000) when asked. */
    private void start(boolean loggedIn) throws Exception {
        // Server state is reset before the app state and the activity are rebuilt, so each test
        // starts from the same server side.
        AppHost.server().reset();
        Flow.freshApp();
        // Robolectric's setup() runs the activity through create, start, postCreate and resume, so
        // it is on screen before login.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        if (loggedIn) {
            Flow.login(main, "13800000000", "abc123");
        }
        // The home dialog must be waited for and closed here, so later showing() checks only see
        // pop-ups the test itself causes.
        AppHost.waitFor("the home pop-up of the day", () -> Flow.showing(HomeCommonDialog.class) != null);
        tap(Flow.showing(HomeCommonDialog.class).findViewById(R.id.iv_close));
    }

    /** The user copies that text in another app and comes back to this one. */
    private void copyElsewhere(String text) {
        // The clipboard is changed only while the activity is stopped, so the text is new when the
        // screen resumes and checks it.
        mainScreen.pause().stop();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copy", text));
        mainScreen.restart().resume();
        // Runs pending work so any pop-up caused by the resume has been posted before the test
        // looks for it.
        Flow.idle();
    }

    /**
     * Waits until showing() returns a PreciseSeekDialog instead of null, then returns that dialog.
     */
    private static PreciseSeekDialog popUp() {
        AppHost.waitFor("the precise search pop-up", () -> Flow.showing(PreciseSeekDialog.class) != null);
        return Flow.showing(PreciseSeekDialog.class);
    }

    private static void tap(View v) {
        // Advances the main looper's clock by two seconds, which runs tasks posted or delayed
        // within that span before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.click(v);
    }

    /**
     * Explicit intents name a class, so the class name is returned. Implicit ones have no
     * component, so the action is returned instead; the other-app route, for example, yields
     * Intent.ACTION_VIEW.
     */
    private static String screen(Intent intent) {
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /**
     * The choose code selects the destination and url is its target. Idling after the dispatch
     * lets any started screen be recorded before the caller asserts.
     */
    private void route(int choose, String url) {
        OperationBaseBean item = new OperationBaseBean();
        item.choose = choose;
        item.url = url;
        main.transformLauncher.dispatchOperation(item);
        Flow.idle();
    }

    @Test
    public void un1_aGoodsLinkCopiedElsewhereShowsThePreciseSearchPopUp() throws Exception {
        start(true);
        copyElsewhere("【淘宝】https://item.taobao.com/item.htm?id=tb1002 316不锈钢保温杯");
        PreciseSeekDialog dialog = popUp();
        // The title is expected to include more of the product name than the copied text carries.
        assertTrue(((TextView) Flow.seen(dialog.findViewById(R.id.tv_title))).getText().toString().contains("316不锈钢保温杯 大容量"));
        assertTrue(Flow.seen(dialog.findViewById(R.id.tv_buy)).isShown());
        tap(dialog.findViewById(R.id.tv_cancel_precise));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void un1_textThatMatchesNothingShowsNoPopUp() throws Exception {
        start(true);
        // Entry 3 is deleted before copying, so the wait below passes only when the queue sets it
        // again after this copy, not from an earlier value.
        SparseBooleanArray skipped = skipped(MainApplication.sInstance.getHelper().mainQueue);
        skipped.delete(3);
        copyElsewhere("https://news.example.com/today");
        AppHost.waitFor("the clipboard checked", () -> skipped.get(3));
        assertNull(Flow.showing(PreciseSeekDialog.class));
    }

    /**
     * Reads the private field "skipped" by reflection; a renamed field makes getDeclaredField
     * throw NoSuchFieldException.
     */
    private static SparseBooleanArray skipped(ClipboardWatcher.TaskQueue queue) throws Exception {
        Field f = ClipboardWatcher.TaskQueue.class.getDeclaredField("skipped");
        f.setAccessible(true);
        return (SparseBooleanArray) f.get(queue);
    }

    @Test
    public void un2_thePopUpOpensTheDetailBuysSharesAndConvertsTheCommand() throws Exception {
        start(true);
        // The same text is copied again before each button, so each tap is made on a fresh pop-up.
        String copied = "￥AB12CD￥ 316不锈钢保温杯 大容量 男女学生水杯";
        copyElsewhere(copied);
        tap(popUp().findViewById(R.id.iv_img));
        assertEquals(CommodityDetail.class.getName(), screen(Pages.asked()));
        copyElsewhere(copied);
        tap(popUp().findViewById(R.id.tv_buy));
        Intent buy = Pages.asked();
        assertEquals(WebViewActivity.class.getName(), screen(buy));
        // The buy URL is the goods link from the copied text with relationId=10001 added, the same
        // 10001 that appears as uid in routed promo links.
        assertEquals("https://item.taobao.com/item.htm?id=tb1002&relationId=10001", buy.getStringExtra("url"));
        copyElsewhere(copied);
        tap(popUp().findViewById(R.id.tv_share));
        assertEquals(ShareGoodsActivity.class.getName(), screen(Pages.asked()));
        copyElsewhere(copied);
        PreciseSeekDialog dialog = popUp();
        tap(dialog.findViewById(R.id.tv_transform));
        Intent converted = Pages.asked();
        assertEquals(CommandTransformActivity.class.getName(), screen(converted));
        assertEquals("https://item.taobao.com/item.htm?id=tb1002&relationId=10001", converted.getStringExtra("url"));
        // Converting the command also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void un2_aCopiedKeywordIsSearchedOnThePlatformPicked() throws Exception {
        start(true);
        copyElsewhere("保温杯");
        PreciseSeekDialog dialog = popUp();
        assertEquals("保温杯", ((TextView) Flow.seen(dialog.findViewById(R.id.tv_seek_content))).getText().toString());
        tap(dialog.findViewById(R.id.tv_seek_jd));
        Intent search = Pages.asked();
        assertEquals(SeekCommodityResultActivity.class.getName(), screen(search));
        // Tapping the second platform button sends form=2 together with the copied keyword as
        // SEEK.
        assertEquals(2, search.getIntExtra("form", 0));
        assertEquals("保温杯", search.getStringExtra("SEEK"));
    }

    @Test
    public void un3_eachChooseCodeReachesItsScreenPageOrApp() throws Exception {
        start(true);
        // Choose 1 passes the URL through unchanged, while choose 2 appends uid=10001, type=2 and
        // a version parameter.
        route(1, "http://newapi.shopapi.example/h5/help");
        assertEquals("http://newapi.shopapi.example/h5/help", Pages.asked().getStringExtra("url"));
        route(2, "http://newapi.shopapi.example/h5/promo");
        assertTrue(Pages.asked().getStringExtra("url").startsWith("http://newapi.shopapi.example/h5/promo?uid=10001&type=2&version="));
        route(3, "");
        assertEquals(PromotionShopActivity.class.getName(), screen(Pages.asked()));
        // Choose 4 takes goods_id instead of url, so this bean is built by hand rather than with
        // route.
        OperationBaseBean goods = new OperationBaseBean();
        goods.choose = 4;
        goods.goods_id = "tb1001";
        main.transformLauncher.dispatchOperation(goods);
        assertEquals(CommodityDetail.class.getName(), screen(Pages.asked()));
        route(8, "https://item.m.jd.com/product/jd2001.html");
        // Only the start of the data string is checked, so parameters added after the product URL
        // don't break the test.
        assertTrue(Pages.asked().getDataString().startsWith("https://item.m.jd.com/product/jd2001.html"));
        route(12, "https://mobile.yangkeduo.com/goods.html?goods_id=pdd3001");
        assertEquals(WebViewActivity.class.getName(), screen(Pages.asked()));
        route(13, "https://s.click.taobao.com/t?e=1");
        assertEquals("https://s.click.taobao.com/t?e=1", Pages.asked().getStringExtra("url"));
        route(15, "");
        assertEquals(MessageList.class.getName(), screen(Pages.asked()));
        // Choose 90001 opens the search screen, while 77 opens nothing and only shows the
        // version-too-low toast.
        route(90001, "");
        assertEquals(SeekActivity.class.getName(), screen(Pages.asked()));
        route(77, "");
        assertEquals(main.getString(R.string.version_too_low), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void un3_un6_inAppSchemesReachTheirScreens() throws Exception {
        start(true);
        // Each pair holds a path after the scheme and the screen it should open. The assertion
        // message s[0] names the path that fails, and the last entry carries a percent-encoded URL
        // as its query.
        String[][] schemes = {{"authorizationManagement", AccreditManagement.class.getName()},
                {"browseHistory", BrowseHistory.class.getName()}, {"coupon?laiyuan=2", CouponActivity.class.getName()},
                {"hotSaleList", HotSaleListActivity.class.getName()}, {"flashSale", FlashSaleActivity.class.getName()},
                {"99", NineActivity.class.getName()}, {"findMyOrder", SearchOrderActivity.class.getName()},
                {"newUserGuide", NewGuideActivityV2.class.getName()},
                {"commandTransform?url=http%3A%2F%2Fnewapi.shopapi.example%2Fh5%2Fhelp", CommandTransformActivity.class.getName()}};
        for (String[] s : schemes) {
            route(5, "aikbao://" + s[0]);
            assertEquals(s[0], s[1], screen(Pages.asked()));
        }
        // Only the suffix is checked, so the host part before ".shopapi.example" may vary.
        route(5, "aikbao://customerService");
        Intent service = Pages.asked();
        assertTrue(service.getStringExtra("url"), service.getStringExtra("url").endsWith(".shopapi.example/h5/service"));
        route(5, "aikbao://lottery");
        assertEquals(main.getString(R.string.version_too_low), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void un3_aRouteThatNeedsLoginContinuesAfterIt() throws Exception {
        start(false);
        // Not logged in, so choose 2 first leads to the login page.
        route(2, "http://newapi.shopapi.example/h5/promo");
        StartLoginPage login = Flow.next(main, StartLoginPage.class);
        Flow.type(login, R.id.et_account, "13800000000");
        Flow.type(login, R.id.et_pwd, "abc123");
        Flow.click(login, R.id.tv_login);
        // After the login tap, the privacy agreement dialog has to be confirmed before the login
        // can finish.
        Flow.press(com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog.class, R.id.tv_confirm);
        AppHost.waitFor("login", LoginChecker::isLoggedIn);
        Flow.back(login);
        // After login and going back, the held route continues and the promo URL now carries
        // uid=10001.
        assertTrue(Pages.asked().getStringExtra("url").startsWith("http://newapi.shopapi.example/h5/promo?uid=10001&type=2&version="));
    }

    @Test
    public void un4_otherAppsAndMiniProgramsOpenWhenInstalled() throws Exception {
        start(true);
        // Without the package installed, choose 31 only shows the install-first toast.
        route(31, "http://newapi.shopapi.example/h5/promo");
        Flow.waitForToast("请先安装抖音");
        // Once Pages.install has run with this package and the http scheme, the same route starts
        // an ACTION_VIEW. Its link carries uid and type=31 but no version parameter.
        Pages.install("com.ss.android.ugc.aweme", "http");
        route(31, "http://newapi.shopapi.example/h5/promo");
        Intent douyin = Pages.asked();
        assertEquals(Intent.ACTION_VIEW, douyin.getAction());
        assertEquals("http://newapi.shopapi.example/h5/promo?uid=10001&type=31", douyin.getDataString());

        OperationBaseBean mini = new OperationBaseBean();
        mini.choose = 28;
        mini.scene_id = "gh_d43f693ca31f";
        mini.url = "pages/index";
        // Resetting the toasts means the next check can only see a toast from this dispatch.
        ShadowToast.reset();
        main.transformLauncher.dispatchOperation(mini);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // AppJumpHelper is called directly here: before the install it only shows a toast, and
        // after it the given link becomes the intent's data.
        AppJumpHelper.open1688(main, "wireless1688://ma.m.1688.com/plugin?url=1");
        assertEquals("请先安装1688App", ShadowToast.getTextOfLatestToast());
        Pages.install("com.alibaba.wireless", "wireless1688");
        AppJumpHelper.open1688(main, "wireless1688://ma.m.1688.com/plugin?url=1");
        assertEquals("wireless1688://ma.m.1688.com/plugin?url=1", Pages.asked().getDataString());
    }

    @Test
    public void su13_theHomePopUpShowsOnceAndCloses() throws Exception {
        main = Pages.main(false);
        AppHost.waitFor("the home pop-up", () -> Flow.showing(HomeCommonDialog.class) != null);
        HomeCommonDialog dialog = Flow.showing(HomeCommonDialog.class);
        tap(dialog.findViewById(R.id.iv_close));
        assertFalse(dialog.isShowing());
        // A second launch with app state cleared and setInitialized(false). Once the app is
        // initialized again, no home dialog may be showing and the activity must not be finishing.
        Flow.freshApp();
        MainApplication.sInstance.setInitialized(false);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.waitFor("the home pop-ups of the day answered", MainApplication.sInstance::isInitialized);
        Flow.idle();
        assertNull(Flow.showing(HomeCommonDialog.class));
        assertFalse(again.isFinishing());
    }

    @Test
    public void su6_tappingTheSplashAdOpensItsTarget() throws Exception {
        main = Pages.main(true);
        // The launch waits until the ad image file exists, so AppHost.next gets the Advertisement
        // screen.
        AppHost.waitFor("the splash ad cached", () -> new File(StoragePaths.adImageDir, "ad_1001").exists());
        Activity ad = AppHost.next(AppHost.launch());
        assertTrue(ad instanceof Advertisement);
        AppHost.waitFor("the ad's image", () -> ((ImageView) ad.findViewById(R.id.imageView)).getDrawable() != null);
        Screens.click(ad.findViewById(R.id.imageView));
        Intent middle = null;
        StringBuilder started = new StringBuilder();
        // Each call to getNextStartedActivity removes one intent from the queue. All of them are
        // drained, each is recorded for the failure message, and the MiddlePage one is kept.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.append(i).append(' ');
            if (i.getComponent().getClassName().equals(MiddlePage.class.getName())) {
                middle = i;
            }
        }
        assertTrue(started.toString(), middle != null);
        // The middle page is built from the captured intent. It asks for the WebView with the
        // promo URL and is expected to finish.
        MiddlePage page = Robolectric.buildActivity(MiddlePage.class, middle).setup().get();
        Intent target = Pages.asked();
        assertEquals(WebViewActivity.class.getName(), screen(target));
        assertTrue(target.getStringExtra("url").contains("/h5/promo?uid=10001&type=2&version="));
        AppHost.waitFor("the middle page to close", page::isFinishing);
    }
}
