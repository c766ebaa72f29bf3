/*
 * Checks where the buy button of each platform's detail screen sends a logged-in user, on a device
 * that GoodsScreens.browser gives a web browser. Each test searches from the home tab, switches to
 * the platform's results tab and opens the first goods through GoodsScreens.detail, then clicks
 * buy and reads the start the app asked for through asked. Most platforms give a view intent whose
 * data link carries the user's relationId; one opens the app's own web page, and one ends in a
 * toast. The last two tests delete goods from the server's catalogue between steps, checking that
 * the refusal is reported and no start is left queued.
 */
package com.app.bfb.goods;

import static com.app.bfb.goods.GoodsScreens.asked;
import static com.app.bfb.goods.GoodsScreens.detail;
import static com.app.bfb.goods.GoodsScreens.item;
import static com.app.bfb.goods.GoodsScreens.list;
import static com.app.bfb.goods.GoodsScreens.search;
import static com.app.bfb.goods.GoodsScreens.tapText;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.goods.activity.AlibabaGoodsDetailActivity;
import com.app.bfb.goods.activity.DouYinCommodityDetail;
import com.app.bfb.goods.activity.JDCommodityDetail;
import com.app.bfb.goods.activity.KuaiShouGoodsDetailActivity;
import com.app.bfb.goods.activity.PTCommodityDetail;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.goods.activity.WeiPinHuiGoodsDetailActivity;
import com.app.bfb.goods.activity.XianYuGoodsDetailActivity;
import com.app.bfb.goods.widget.dialog.DouyinBuyConfirmDialog;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.CommonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The goods of the other platforms (G6-G12), each from its tab of the search results, bought as user demo
 * (13800000000, id 10001), on a device with a web browser and none of the platforms' apps nor WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformGoodsTest {

    /**
     * The logged-in main screen set in setUp; each test's search starts from its home tab.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Resets the server first, because the refusal tests delete catalogue entries and every
        // test needs the full catalogue.
        AppHost.server().reset();
        Flow.freshApp();
        // Registers a browser activity for http and https view intents, so web links have an
        // activity to resolve to on this device.
        GoodsScreens.browser();
        main = GoodsScreens.main();
        // Every test here buys logged in, which is why each link ends with this account's
        // relationId 10001.
        Flow.login(main, "13800000000", "abc123");
    }

    @Test
    public void g6_jdDetailBuysThroughKeplerInTheBrowser() {
        // detail waits for the search's progress indicator to close, taps the platform tab, then
        // opens the first row of its one-item list.
        JDCommodityDetail detail = detail(search(main, "键盘"), "京东", JDCommodityDetail.class);
        // The JDCommodityDetail screen also lists two more goods; the second is checked by title.
        assertEquals("蓝牙耳机 半入耳 运动款", GoodsScreens.title(com.app.bfb.social.Screens.row(list(detail.findViewById(R.id.recyclerView), 2), 1)));
        Flow.click(detail, R.id.tv_buy);
        Intent page = asked();
        // This buy leaves the app: a plain view intent with the link as its data, not an explicit
        // screen.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://item.m.jd.com/product/jd2001.html?relationId=10001", page.getDataString());
    }

    @Test
    public void g7_pinduoduoDetailOpensTheShortLinkInTheAppsWebPage() {
        PTCommodityDetail detail = detail(search(main, "坚果礼盒"), "拼多多", PTCommodityDetail.class);
        Flow.click(detail, R.id.tv_buy);
        Intent page = asked();
        // This platform's link opens in the app's own CommonWebViewActivity, so the address
        // travels as the url extra, not as intent data.
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=pdd3001&relationId=10001", page.getStringExtra("url"));
    }

    @Test
    public void g8_vipshopWithoutItsAppAsksForWeChatsMiniProgram() {
        WeiPinHuiGoodsDetailActivity detail = detail(search(main, "T恤"), "唯品会", WeiPinHuiGoodsDetailActivity.class);
        Flow.click(detail, R.id.tv_buy);
        // With none of the needed apps installed, this buy ends in a toast instead of a start.
        Flow.waitForToast("请先安装微信");
    }

    @Test
    public void g9_douyinAsksWhichCommissionThenOpensTheDirectLink() {
        DouYinCommodityDetail detail = detail(search(main, "辣条"), "抖音", DouYinCommodityDetail.class);
        Flow.click(detail, R.id.tv_buy);
        // Buying first shows DouyinBuyConfirmDialog; pressing its direct action picks the
        // commission, which appears as commission=direct in the link.
        AppHost.waitFor("the commission choice", () -> Flow.showing(DouyinBuyConfirmDialog.class) != null);
        Flow.press(DouyinBuyConfirmDialog.class, R.id.tv_direct_action);
        Intent page = asked();
        assertEquals("https://haohuo.jinritemai.com/views/product/item2?id=dy9001&relationId=10001&commission=direct", page.getDataString());
    }

    @Test
    public void g10_kuaishouOpensTheUsersLinkInTheBrowser() {
        KuaiShouGoodsDetailActivity detail = detail(search(main, "坚果混合"), "快手", KuaiShouGoodsDetailActivity.class);
        // Waits for the hint that payment for this platform is made in its own app before buying.
        Flow.waitForText(detail, R.id.tv_pdd_tips_hint, "快手商品请在快手内完成付款");
        Flow.click(detail, R.id.tv_buy);
        assertEquals("https://app.kwaixiaodian.com/merchant/shop/detail?id=ks11001&relationId=10001", asked().getDataString());
    }

    @Test
    public void g11_xianyuOpensTheUsersLinkInTheBrowser() {
        XianYuGoodsDetailActivity detail = detail(search(main, "收纳柜"), "闲鱼商品", XianYuGoodsDetailActivity.class);
        Flow.click(detail, R.id.tv_buy);
        assertEquals("https://h5.m.goofish.com/item?id=xy13001&relationId=10001", asked().getDataString());
    }

    @Test
    public void g12_1688OpensTheUsersLinkInTheBrowser() {
        AlibabaGoodsDetailActivity detail = detail(search(main, "包装袋"), "1688商品", AlibabaGoodsDetailActivity.class);
        Flow.click(detail, R.id.tv_buy);
        assertEquals("https://detail.m.1688.com/page/index.html?offerId=ali14001&relationId=10001", asked().getDataString());
    }

    // ---- what the server refuses ----

    @Test
    public void goodsTheServerReportsGoneAreNotOpened() throws Exception {
        SeekCommodityResultActivity results = search(main, "坚果混合");
        tapText(results.findViewById(R.id.tab_title), "快手");
        // The row is taken while the goods are still listed, so the tap below hits goods the
        // server no longer has.
        View goods = item(list(results.getWindow().getDecorView(), 1), 0);
        GoodsScreens.delist("ks11001");
        Screens.click(goods.findViewById(R.id.root));
        // Tapping the stale row ends in the not-found toast.
        Flow.waitForToast("商品已下架或不存在");
        // getNextStartedActivity returns null when Robolectric has no start left queued, so the
        // refusal asked for no screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTransferTheServerRefusesIsReportedAndNothingOpens() throws Exception {
        XianYuGoodsDetailActivity detail = detail(search(main, "收纳柜"), "闲鱼商品", XianYuGoodsDetailActivity.class);
        // Delisted only after the detail opened, so the refusal comes on buying, not on opening.
        GoodsScreens.delist("xy13001");
        Flow.click(detail, R.id.tv_buy);
        Flow.waitForToast("商品已下架或不存在");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
