/*
 * Plays the app's web screens from the page's side. Each test opens a WebViewActivity or another
 * web host through Pages. It then acts as a real page would: it hands links to the screen's
 * WebViewClient with Pages.follow, fakes page loads and titles with Pages.loaded, or calls the
 * WebJsInterface bridge directly. Results are read from the intents the app asked Android to start
 * (Pages.asked), from toasts, from the WebView shadow's last loaded URL or evaluated script, and
 * from whether the activity is finishing. Pages.install puts other apps on the shadow
 * PackageManager, so the same link can be tried before and after its target app exists.
 */
package com.app.bfb.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.bfb.goods.activity.FlashSaleActivity;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.app.bfb.start_up.activity.Advertisement;
import com.app.bfb.start_up.activity.SplashActivity;
import com.app.bfb.start_up.widget.dialog.PrivacyContentDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils2;
import unnamed.AuthSuccessEvent;
import unnamed.Permissions;
import unnamed.ShareLinkDialog;
import unnamed.StoragePaths;
import unnamed.StringEvent;
import android.view.KeyEvent;
import android.view.View;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.goods.activity.JDCommodityDetail;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.user_setting.Me;
import com.app.bfb.share.activity.ShareRegisterActivity;
import com.app.bfb.start_up.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.WebJsInterface;

/** The web jobs (WV1-WV8, SH8, SU2, SU8): pages opened from the app, played from the page's side. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /**
     * Base of the page addresses the tests open; several asserts compare loaded URLs against it by
     * prefix.
     */
    static final String HOST = "http://newapi.shopapi.example";

    /**
     * Set by page() or directly by a test; open() dispatches from it, so it must be set before
     * open() is called.
     */
    private MainActivity main;

    /** A page opened by a router item of choose 1 (a banner, a tile) on the main screen. */
    private WebViewActivity page(boolean loggedIn, String url) throws Exception {
        // Resets the server and starts the app afresh on every call, so each call to page() gives
        // a new main screen.
        main = Pages.main(loggedIn);
        return open(url);
    }

    private WebViewActivity open(String url) {
        // A router item of choose 1 with only its url set; the main screen's transformLauncher
        // turns it into a WebViewActivity.
        OperationBaseBean item = new OperationBaseBean();
        item.choose = 1;
        item.url = url;
        main.transformLauncher.dispatchOperation(item);
        return Flow.next(main, WebViewActivity.class);
    }

    /** The title the stand-in server's page at that address carries. */
    private static String title(String url) throws Exception {
        // Fetches the page over a real connection and returns the first <title> text; assertTrue
        // fails the test when the page has none.
        try (InputStream in = new URL(url).openStream()) {
            // The lazy .*? stops at the first closing tag, and without DOTALL a title broken over
            // lines does not match.
            Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return m.group(1);
        }
    }

    /**
     * Idles first so pending starts are recorded, then only peeks, leaving any intent for a later
     * Pages.asked.
     */
    private static boolean nothingAsked() {
        Flow.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null;
    }

    @Test
    public void wv1_aRouterPageShowsItsTitleAndGoesBackThroughItsHistory() throws Exception {
        WebViewActivity page = page(false, HOST + "/h5/help?from=home");
        WebViewFragment f = Pages.fragment(page);
        // The app appends a version parameter to the router address, so only the prefix up to
        // version= is checked.
        String first = Pages.shadow(f).getLastLoadedUrl();
        assertTrue(first, first.startsWith(HOST + "/h5/help?from=home&version="));
        Pages.loaded(f, first, title(first));
        assertEquals("帮助中心", Me.text(page, R.id.tv_title));
        // The close button shows on a router page even before any navigation.
        assertEquals(View.VISIBLE, page.imgClose.getVisibility());

        // False means the WebView keeps the link itself; Pages.loaded then plays that load,
        // because the shadow loads nothing on its own.
        assertFalse(Pages.follow(f, HOST + "/h5/about"));
        Pages.loaded(f, HOST + "/h5/about", title(HOST + "/h5/about"));
        assertEquals("关于我们", Me.text(page, R.id.tv_title));
        // With two entries in the shadow's history, back steps to the first page instead of
        // closing the screen.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(first, Pages.web(f).getUrl());
        assertFalse(page.isFinishing());
        // The back arrow closes the screen even though the page still has history.
        Screens.click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void wv2_paymentAndAppLinksGoToTheirApps() throws Exception {
        WebViewActivity page = page(false, HOST + "/h5/promo");
        WebViewFragment f = Pages.fragment(page);

        // A link with the messenger's pay scheme is claimed (true) and handed to Android as a VIEW
        // intent carrying the link.
        assertTrue(Pages.follow(f, "weixin://wap/pay?prepayid=wx1001"));
        assertEquals("weixin://wap/pay?prepayid=wx1001", Pages.asked().getDataString());

        // With a referer set on the bridge, the pay-check page is loaded inside the WebView with
        // that referer added as a Referer header.
        f.jsBridge.setWeChatReferer("http://pay.shop.example");
        assertTrue(Pages.follow(f, "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1001"));
        assertEquals("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1001", Pages.shadow(f).getLastLoadedUrl());
        assertEquals("http://pay.shop.example", Pages.shadow(f).getLastAdditionalHttpHeaders().get("Referer"));

        // Before the payment app is installed, the link is not claimed and only a toast asks for
        // the app; after Pages.install, the same link is claimed.
        assertFalse(Pages.follow(f, "alipays://platformapi/startapp?appId=20000067"));
        assertEquals("请安装支付宝", ShadowToast.getTextOfLatestToast());
        Pages.install("com.eg.android.AlipayGphone", "alipays");
        assertTrue(Pages.follow(f, "alipays://platformapi/startapp?appId=20000067"));

        // These shop-app links are claimed even with no app installed, yet nothing is started, as
        // nothingAsked confirms.
        assertTrue(Pages.follow(f, "intent://goods/1#Intent;scheme=tbopen;end"));
        assertTrue(Pages.follow(f, "pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=1"));
        assertTrue(Pages.follow(f, "tbopen://m.taobao.com/tbopen/index.html"));
        assertTrue(nothingAsked());
        // Once an app for tbopen is installed, the same link goes out as a VIEW intent with the
        // link as its data.
        Pages.install("com.taobao.taobao", "tbopen");
        assertTrue(Pages.follow(f, "tbopen://m.taobao.com/tbopen/index.html"));
        Intent taobao = Pages.asked();
        assertEquals(Intent.ACTION_VIEW, taobao.getAction());
        assertEquals("tbopen://m.taobao.com/tbopen/index.html", taobao.getDataString());

        // The app's own scheme with this command closes the page.
        assertTrue(Pages.follow(f, "aikbao://closeWithdrawalSigningWeb"));
        assertTrue(page.isFinishing());
    }

    private static String dispatcher() {
        AppHost.waitFor("the dispatcher address", () -> MainApplication.dispatcherAddr.startsWith("http://"));
        return MainApplication.dispatcherAddr;
    }

    @Test
    public void wv3_goodsLinksInAPageOpenTheNativeDetail() throws Exception {
        WebViewActivity page = page(false, HOST + "/h5/promo");
        WebViewFragment f = Pages.fragment(page);
        // A goods link whose id is in the catalogue opens CommodityDetail; the dispatcher
        // goods_detail link with laiyuan=2 opens JDCommodityDetail instead.
        assertTrue(Pages.follow(f, "https://item.taobao.com/item.htm?id=tb1002&spm=a1z10"));
        Intent detail = Pages.asked();
        assertEquals(CommodityDetail.class.getName(), detail.getComponent().getClassName());

        assertTrue(Pages.follow(f, dispatcher() + "/goods_detail?id=jd2001&laiyuan=2"));
        assertEquals(JDCommodityDetail.class.getName(), Pages.asked().getComponent().getClassName());
    }

    @Test
    public void wv3_linksThatAreNoCatalogueGoodsStayInThePage() throws Exception {
        WebViewActivity page = page(false, HOST + "/h5/promo");
        WebViewFragment f = Pages.fragment(page);
        // A link on another host is left to the page (false).
        assertFalse(Pages.follow(f, "https://shop.example.com/item.htm?id=tb1002"));
        // A goods-host link for an id that is not in the catalogue is claimed but loaded into the
        // page itself, and nothing is started.
        assertTrue(Pages.follow(f, "https://item.taobao.com/item.htm?id=9999"));
        AppHost.waitFor("the page loading the link", () -> "https://item.taobao.com/item.htm?id=9999".equals(Pages.shadow(f).getLastLoadedUrl()));
        assertTrue(nothingAsked());
    }

    @Test
    public void wv4_dispatcherAuthorisationAndInviteLinks() throws Exception {
        WebViewActivity page = page(false, HOST + "/h5/promo");
        WebViewFragment f = Pages.fragment(page);
        String d = dispatcher();

        // Without the app installed, the dispatcher authorisation link opens a screen with the
        // decoded mobile_url as its "url" extra; once the app is installed, the decoded schema_url
        // goes out as the intent's data instead.
        assertTrue(Pages.follow(f, d + "/pinduoduoAuth?schema_url=" + enc("pinduoduo://com.xunmeng.pinduoduo/auth.html")
                + "&mobile_url=" + enc("https://mobile.yangkeduo.com/auth.html")));
        assertEquals("https://mobile.yangkeduo.com/auth.html", Pages.asked().getStringExtra("url"));
        Pages.install("com.xunmeng.pinduoduo", null);
        assertTrue(Pages.follow(f, d + "/pinduoduoAuth?schema_url=" + enc("pinduoduo://com.xunmeng.pinduoduo/auth.html")
                + "&mobile_url=" + enc("https://mobile.yangkeduo.com/auth.html")));
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/auth.html", Pages.asked().getDataString());

        // The invite code from the query reaches ShareRegisterActivity as its "DATA" extra.
        assertTrue(Pages.follow(f, d + "/shareRegister?code=AB12CD"));
        Intent invite = Pages.asked();
        assertEquals(ShareRegisterActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("AB12CD", invite.getStringExtra("DATA"));

        // mobile_url here carries JSON; with no messenger app installed, the link ends in a toast
        // and closes the page.
        assertTrue(Pages.follow(f, d + "/vipAuth?mobile_url=" + enc("{\"mobileAuthUrl\":\"vipshop://auth\",\"wxMiniAppInfo\":{\"appSourceId\":\"gh_vip\",\"pagePath\":\"pages/auth\"}}")));
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        // The first page is finishing, so a second one is opened from the same main screen.
        WebViewActivity other = open(HOST + "/h5/promo");
        // A dispatcher path the app does not know gets the version_too_low toast; the
        // authorisation link, with no user logged in in this test, gets auth_fail and closes the
        // page.
        assertTrue(Pages.follow(Pages.fragment(other), dispatcher() + "/newFeature?x=1"));
        assertEquals(other.getString(R.string.version_too_low), ShadowToast.getTextOfLatestToast());
        assertTrue(Pages.follow(Pages.fragment(other), dispatcher() + "/taobaoAuth?url=" + enc("https://oauth.taobao.com/authorize")));
        assertEquals(other.getString(R.string.auth_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
    }

    /**
     * Uri.encode percent-encodes everything but unreserved characters, so a nested URL or JSON
     * arrives as one query value.
     */
    private static String enc(String s) {
        return android.net.Uri.encode(s);
    }

    /** What a page's AndroidWebView.sendCommand carries. */
    private static String command(String name, String params, String callback) {
        // params goes in unquoted and must already be JSON; name and callback are not escaped, so
        // they must hold no quotes. For example, ("closeWeb", "{}", "cb4") gives
        // {"command":"closeWeb","params":{},"bridgeCallback":"cb4"}.
        return "{\"command\":\"" + name + "\",\"params\":" + params + ",\"bridgeCallback\":\"" + callback + "\"}";
    }

    private static void send(WebJsInterface js, String json) {
        // Idling afterwards lets whatever the command posted to the main looper run before the
        // caller asserts.
        js.sendCommand(json);
        Flow.idle();
    }

    public static class Received {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(AuthSuccessEvent e) {
            events.add(e);
        }
    }

    @Test
    public void wv5_theTaobaoAuthorisationEndsWithTheServersResultBackInTheAskingPage() throws Exception {
        WebViewActivity page = page(true, HOST + "/h5/promo");
        WebViewFragment f = Pages.fragment(page);
        Received received = new Received();
        EventBus.getDefault().register(received);
        // Started for result with request code 1 from the asking fragment, which later gets the
        // outcome.
        TbAuthActivity.start(f, "https://oauth.taobao.com/authorize?client_id=1", 1); // as after the Taobao sign-in
        TbAuthActivity auth = Flow.next(page, TbAuthActivity.class);
        assertEquals("https://oauth.taobao.com/authorize?client_id=1", Pages.shadow(Pages.fragment(auth)).getLastLoadedUrl());
        // Loading the callback address with code=ok stands for the end of the sign-in on the
        // authorisation screen.
        Pages.loaded(Pages.fragment(auth), "https://other.shop.example/taoaccredit?code=ok", "授权");
        Flow.back(auth);
        // Leaving the authorisation screen yields the success toast, exactly one AuthSuccessEvent,
        // and exactly one reload of the asking page.
        assertEquals(page.getString(R.string.auth_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, received.events.size());
        assertEquals(1, Pages.shadow(f).getReloadInvocations());
        // Unregistering keeps this subscriber from collecting events in later tests.
        EventBus.getDefault().unregister(received);
    }

    @Test
    public void wv5_anAuthorisationTheServerReportsFailedClosesTheAskingPage() throws Exception {
        main = Pages.main(false);
        // Logs in as a different account, for which the server reports the authorisation as
        // failed.
        Flow.login(main, "13900000001", "lily2024");
        WebViewActivity page = open(HOST + "/h5/promo");
        TbAuthActivity.start(Pages.fragment(page), "https://oauth.taobao.com/authorize?client_id=1", 1);
        TbAuthActivity auth = Flow.next(page, TbAuthActivity.class);
        Pages.loaded(Pages.fragment(auth), "https://other.shop.example/taoaccredit?code=other", "授权");
        Flow.back(auth);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("淘宝授权失败"));
        // On failure the toast text opens with the failure message and the asking page is closed.
        assertTrue(page.isFinishing());
    }

    @Test
    public void wv6_bridgeMethodsReachTheAppsAndScreens() throws Exception {
        WebViewActivity page = page(true, HOST + "/h5/promo");
        WebViewFragment f = Pages.fragment(page);
        WebJsInterface js = f.jsBridge;

        js.setClipboardContent("￥AB12CD￥");
        // The bridge writes to the system clipboard and reads the same text back.
        assertEquals("￥AB12CD￥", js.getClipboardContent());

        // Type "1" returns the app's version name and, with no shop app installed, loads the click
        // link in the page.
        assertEquals(AppUtils2.getVersionName(page), js.openApp("1", "https://s.click.taobao.com/t?e=1", "", ""));
        assertEquals("https://s.click.taobao.com/t?e=1", Pages.shadow(f).getLastLoadedUrl());
        js.openApp("3", "https://mobile.yangkeduo.com/goods.html?goods_id=pdd3001", "https://mobile.yangkeduo.com/goods.html?goods_id=pdd3001", "");
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=pdd3001", Pages.shadow(f).getLastLoadedUrl());
        // Type "3" first loads the web address in the page; after install, the same path and query
        // go out under the app's own scheme.
        Pages.install("com.xunmeng.pinduoduo", null);
        js.openApp("3", "https://mobile.yangkeduo.com/goods.html?goods_id=pdd3001", "https://mobile.yangkeduo.com/goods.html?goods_id=pdd3001", "");
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=pdd3001", Pages.asked().getDataString());
        js.openApp("2", "https://item.m.jd.com/product/jd2001.html", "", "");
        assertEquals("https://item.m.jd.com/product/jd2001.html", Pages.asked().getDataString());
        Pages.install("com.taobao.taobao", null);
        // With the app installed, the command text lands on the clipboard and that package is
        // launched.
        js.openApp("1", "", "", "￥TB1002￥");
        assertEquals("com.taobao.taobao", Pages.asked().getComponent().getPackageName());
        assertEquals("￥TB1002￥", js.getClipboardContent());
        // Type "14" with its app missing only toasts.
        js.openApp("14", "", "https://m.1688.com/offer/1.html", "");
        assertEquals("请先安装1688App", ShadowToast.getTextOfLatestToast());

        js.search("蓝牙耳机");
        Intent search = Pages.asked();
        assertEquals(SeekCommodityResultActivity.class.getName(), search.getComponent().getClassName());
        // A native-UI item of choose 5 with url flashSale opens FlashSaleActivity.
        js.openNativeUI("{\"choose\":5,\"url\":\"flashSale\"}");
        assertEquals(FlashSaleActivity.class.getName(), Pages.asked().getComponent().getClassName());

        // With no messenger or chat app installed, these bridge calls end in their not-installed
        // toasts.
        js.openWXMicroProgram("gh_abc", "pages/index");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        js.shareImg("QQ", HOST + "/static/poster_750x1334.png");
        assertEquals(page.getString(R.string.not_install_qq), ShadowToast.getTextOfLatestToast());
        js.openNativeShareImgDialog(HOST + "/static/poster_750x1334.png");
        assertTrue(Flow.showing(ShareCommodityDialog.class) != null);

        js.openWeiPinHui("vipshop://showGoodsDetail?goodsId=vip5001", "gh_8ed2afad9972", "pages/goods/goods");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // The next call gives the same toast text as the last one, so the reset makes the next
        // assert see only a fresh toast.
        ShadowToast.reset();
        js.openWeChatService("ww1001", "https://work.weixin.qq.com/kfid/kf1001");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // An app that handles http links must exist for the PDF link to go out as a VIEW intent.
        Pages.install("com.pdf.viewer", "http");
        js.openPdf(HOST + "/static/rules.pdf");
        assertEquals(HOST + "/static/rules.pdf", Pages.asked().getDataString());

        // Storage permission is granted first, so saving goes straight to the download and its
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.STORAGE.permission);
        js.saveImg(HOST + "/static/poster_750x1334.png");
        AppHost.waitFor("the picture saved", () -> page.getString(R.string.picture_save_to).equals(ShadowToast.getTextOfLatestToast()));
        js.alipay("app_id=2021001&biz_content=%7B%22out_trade_no%22%3A%221001%22%7D");
        // The payment's result comes back to the page as a script that calls alipayResult.
        AppHost.waitFor("the payment's answer to the page", () -> String.valueOf(Pages.shadow(f).getLastEvaluatedJavascript()).startsWith("javascript: alipayResult("));

        js.closeWebView();
        assertTrue(page.isFinishing());
    }

    @Test
    public void wv6_pageCommandsOpenScreensAndAnswerThePagesCallback() throws Exception {
        WebViewActivity page = page(true, HOST + "/h5/promo");
        WebViewFragment f = Pages.fragment(page);
        // Each send carries its own callback id, so answers can be matched to commands.
        send(f.jsBridge, command("openPage", "{\"pageName\":\"GoodsDetail\",\"goodsInfo\":{\"data_id\":\"tb1001\",\"item_source\":1}}", "cb1"));
        assertEquals(CommodityDetail.class.getName(), Pages.asked().getComponent().getClassName());
        send(f.jsBridge, command("openPage", "{\"pageName\":\"ShareRegister\"}", "cb2"));
        Intent invite = Pages.asked();
        assertEquals(ShareRegisterActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("AKB001", invite.getStringExtra("DATA"));
        // An empty StringEvent must make the app answer the page's cb2 callback with an empty
        // string through evaluated script.
        EventBus.getDefault().post(new StringEvent("")); // what the invite screen posts when it closes after an invite
        Flow.idle();
        assertEquals("javascript:window.jsBridge.postBridgeCallback('cb2','')", Pages.shadow(f).getLastEvaluatedJavascript());

        send(f.jsBridge, command("taobaoAuth", "{\"url\":\"https://oauth.taobao.com/authorize\"}", "cb3"));
        // With no authorisation granted, the taobaoAuth command gets the auth_fail toast.
        assertEquals(page.getString(R.string.auth_fail), ShadowToast.getTextOfLatestToast());
        send(f.jsBridge, command("closeWeb", "{}", "cb4"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void wv6_commandsThePageGetsWrongAreRefused() throws Exception {
        WebViewActivity page = page(true, HOST + "/h5/promo");
        WebJsInterface js = Pages.fragment(page).jsBridge;
        // An unknown command or page name gets version_too_low; a message without a command, or an
        // empty one, gets data_error. Resets keep each assert on its own toast.
        send(js, command("payNow", "{}", "cb1"));
        assertEquals(page.getString(R.string.version_too_low), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        send(js, command("openPage", "{\"pageName\":\"Lottery\"}", "cb2"));
        assertEquals(page.getString(R.string.version_too_low), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        send(js, "{\"params\":{}}");
        assertEquals(page.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        send(js, "");
        assertEquals(page.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        // A refused command starts nothing and leaves the page open.
        assertTrue(nothingAsked());
        assertFalse(page.isFinishing());
    }

    @Test
    public void wv7_aPageGetsTheFileThePickerReturnsAndAsksForTheLocation() throws Exception {
        WebViewActivity page = page(false, HOST + "/h5/promo");
        WebViewFragment f = Pages.fragment(page);
        List<Uri[]> picked = new ArrayList<>();
        // picked::add stands in for the page's file callback; each chooser answer appends one
        // entry.
        Pages.shadow(f).getWebChromeClient().onShowFileChooser(Pages.web(f), picked::add, null);
        Intent chooser = Pages.asked();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a GET_CONTENT intent.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A RESULT_OK answer whose data is the picked item reaches the callback as a one-element
        // array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked.get(0)[0]);

        Pages.shadow(f).getWebChromeClient().onShowFileChooser(Pages.web(f), picked::add, null);
        // A cancelled pick hands the callback null, not an empty array, which makes the second
        // entry null.
        shadowOf(page).receiveResult(Pages.asked(), Activity.RESULT_CANCELED, null);
        assertNull(picked.get(1));

        List<Boolean> allowed = new ArrayList<>();
        // With both location permissions already granted, the prompt is answered allow=true
        // without asking the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Pages.shadow(f).getWebChromeClient().onGeolocationPermissionsShowPrompt(HOST, (origin, allow, retain) -> allowed.add(allow));
        Flow.idle();
        assertEquals(List.of(true), allowed);
    }

    @Test
    public void sh8_aPageSharesItsOwnLinkUnderItsTitle() throws Exception {
        WebViewActivity page = page(false, HOST + "/h5/promo");
        // a page's script calls the bridge on the web view's own thread
        Thread bridge = new Thread(() -> Pages.fragment(page).jsBridge.shouShareDialog(HOST + "/h5/promo", "双11会场", HOST + "/static/icon_96x96.png", "全场5折起"));
        bridge.start();
        bridge.join();
        Flow.idle();
        ShareLinkDialog share = Flow.showing(ShareLinkDialog.class);
        // The dialog keeps the link and title in private fields, read through field().
        assertEquals(HOST + "/h5/promo", field(share, "url"));
        assertEquals("双11会场", field(share, "title"));
        // With no messenger app, tapping its share target only toasts.
        Screens.click(share.findViewById(R.id.WX_img));
        assertEquals(page.getString(R.string.not_install_wx), ShadowToast.getTextOfLatestToast());
    }

    private static Object field(Object of, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class and throws
        // NoSuchFieldException for any other.
        java.lang.reflect.Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    @Test
    public void wv8_su2_theConsentsAgreementLinksOpenThePlainAgreementPage() throws Exception {
        // The consent is left unaccepted here, so the splash's dialog is the starting point.
        AppHost.server().reset();
        Flow.freshApp();
        SplashActivity splash = (SplashActivity) AppHost.launch();
        AppHost.waitFor("the consent", () -> Flow.showing(PrivacyContentDialog.class) != null);
        TextView content = Flow.seen(Flow.showing(PrivacyContentDialog.class).findViewById(R.id.tv_content));
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span in the consent text opens the agreement page.
        links[0].onClick(content);
        PrivacyWebViewActivity agreement = Flow.next(splash, PrivacyWebViewActivity.class);
        WebView web = agreement.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith(".shopapi.example/h5/agreement"));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title(url));
        assertEquals("用户协议", Me.text(agreement, R.id.tv_title));
        // The agreement page claims an app-scheme link but starts nothing, so it cannot leave the
        // page through it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tbopen://m.taobao.com"));
        assertTrue(nothingAsked());
    }

    @Test
    public void wv8_su8_theH5TabShowsTheUsersActivityPageAfterLogin() throws Exception {
        AppHost.server().reset();
        // A choose 6 tab is added to the server's tab bar before the start that fetches it; {host}
        // is a placeholder in skip_url.
        serverTabs().add(JsonParser.parseString("{\"choose\": 6, \"tab_name\": \"会场\", \"skip_url\": \"{host}/h5/promo\", \"normal_icon\": \"\", \"select_icon\": \"\"}"));
        Pages.start(false);
        // The next launch uses the server's tab bar only once all five tabs' icons, each in a
        // plain and an _on file, are in the icon directory.
        AppHost.waitFor("the tab icons cached", () -> {
            for (String icon : new String[]{"home", "hot", "invite", "circle", "me"}) {
                if (!new File(StoragePaths.iconDir, "tab_" + icon + "_64x64.png").exists() || !new File(StoragePaths.iconDir, "tab_" + icon + "_on_64x64.png").exists()) {
                    return false;
                }
            }
            return true;
        });
        Activity next = AppHost.next(AppHost.launch()); // the next start shows the server's tab bar
        // An Advertisement screen may come before the main screen and is skipped when it does.
        if (next instanceof Advertisement) {
            Screens.click(next.findViewById(R.id.skipTv));
            next = AppHost.next(next);
        }
        main = (MainActivity) next;
        // With no user logged in, tapping the added tab leads to login, and afterwards the current
        // tab is still index 0; a second tap opens the web tab.
        Screens.click(((ViewGroup) main.findViewById(R.id.tabBarLayout)).getChildAt(5));
        Flow.login(main, "13800000000", "abc123");
        assertEquals(0, main.getCurrentIndex());
        Screens.click(((ViewGroup) main.findViewById(R.id.tabBarLayout)).getChildAt(5));
        AppHost.waitFor("the H5 tab", () -> main.mainWebView != null && main.mainWebView.getView() != null);
        WebViewFragment f = (WebViewFragment) main.mainWebView.getChildFragmentManager().findFragmentByTag(WebViewFragment.class.getName());
        AppHost.waitFor("the page", () -> f.webView != null);
        // The loaded address is the tab's skip_url with {host} filled in and the user's uid and
        // type appended.
        assertTrue(Pages.shadow(f).getLastLoadedUrl().endsWith(".shopapi.example/h5/promo?uid=10001&type=2"));
        Pages.loaded(f, Pages.shadow(f).getLastLoadedUrl(), "会场");
        // The back button is hidden on the tab's first page and shown once a second page has
        // loaded.
        assertEquals(View.GONE, main.mainWebView.imgBack.getVisibility());
        Pages.loaded(f, HOST + "/h5/help", "帮助中心");
        assertEquals(View.VISIBLE, main.mainWebView.imgBack.getVisibility());
    }

    @Test
    public void wv8_theGoodsCommandAndNoRewardHostsOpenTheirLinks() throws Exception {
        main = Pages.main(true);
        // The no-reward host loads the goods link in its own page rather than starting a detail
        // screen.
        X5NoRewardActivity.start(main, 1, "https://item.taobao.com/item.htm?id=tb1002", "tb1002", false);
        X5NoRewardActivity noReward = Flow.next(main, X5NoRewardActivity.class);
        AppHost.waitFor("the goods page", () -> "https://item.taobao.com/item.htm?id=tb1002".equals(Pages.shadow(Pages.fragment(noReward)).getLastLoadedUrl()));
        assertTrue(nothingAsked());
        // The command host and the common web host each load the link they are given.
        CommandTransformActivity.start(main, HOST + "/h5/help");
        assertEquals(HOST + "/h5/help", Pages.shadow(Pages.fragment(Flow.next(main, CommandTransformActivity.class))).getLastLoadedUrl());
        CommonWebViewActivity.open(main, "https://mobile.yangkeduo.com/goods.html?goods_id=pdd3001");
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=pdd3001", Pages.shadow(Pages.fragment(Flow.next(main, CommonWebViewActivity.class))).getLastLoadedUrl());
    }

    @Test
    public void wv1_aLinkWithNoAddressOpensABlankPage() throws Exception {
        // An empty address still opens the page, which stays open and starts nothing.
        WebViewActivity page = page(false, "");
        assertFalse(page.isFinishing());
        assertTrue(nothingAsked());
    }

    /** The server's tab bar (config "tabbar"), which a test may change for its run (the server is reset before each). */
    private static JsonArray serverTabs() throws Exception {
        // Reads the server's private store and then its config's tabbar.tab array; Gson's
        // getAsJsonArray gives the member itself, so adding to the array changes what the server
        // serves.
        java.lang.reflect.Field store = AppHost.server().getClass().getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(AppHost.server());
        return ((JsonObject) field(s, "config")).getAsJsonObject("tabbar").getAsJsonArray("tab");
    }
}
