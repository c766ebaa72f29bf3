package com.app.bfb.marketing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.marketing.Feeds;
import com.app.bfb.marketing.widget.dialog.DiscernQRCodeDialog;
import com.app.bfb.register_login.Flow;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import cc.shinichi.library.view.ImagePreviewActivity;
import unnamed.BoolValueHolder;
import unnamed.LoginChecker;
import unnamed.Permissions;

@RunWith(RobolectricTestRunner.class)
public class HotGoodsJobsTest {

    static final String KEYBOARD = "机械键盘青轴到手259，扫码看更多键盘好价";
    static final String EARPHONES = "降噪蓝牙耳机直降50，券后149元，通勤党闭眼入";
    static final String CUP = "大容量保温杯，12小时保温，冬天必备";
    static final String TEE = "纯棉短袖T恤唯品会特卖，男女同款";

    /** M1: the hot tab clears its badge and lists the posts of the category chosen in its popup, newest first. */
    @Test
    public void hotGoodsByCategory() throws Exception {
        MainActivity main = Screens.main(false);
        EventBus.getDefault().post(new BoolValueHolder(true)); // as the push of new hot goods sets it
        assertTrue(main.burstBadge.isShowBadge());
        FaddishGoodsFragment hot = (FaddishGoodsFragment) Screens.tab(main, 1);
        assertFalse(main.burstBadge.isShowBadge());
        RecyclerView all = Feeds.page(hot, FaddishGoodsItemFragment.class, 0);
        assertEquals(Arrays.asList(KEYBOARD, EARPHONES, CUP, TEE), Feeds.column(all, R.id.title_text));

        Screens.click(hot.getView().findViewById(R.id.iv_switch));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.click(Feeds.withText(popup.getContentView(), "数码"));
        assertFalse(popup.isShowing());
        RecyclerView digital = Feeds.page(hot, FaddishGoodsItemFragment.class, 1);
        assertEquals(Arrays.asList(KEYBOARD, EARPHONES), Feeds.column(digital, R.id.title_text));
    }

    /** The hot tab's first page (all categories), as a logged-in user with storage allowed sees it. */
    static RecyclerView hotFeed(boolean loggedIn) throws Exception {
        MainActivity main = Screens.main(loggedIn);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.STORAGE.permission);
        return Feeds.page(Screens.tab(main, 1), FaddishGoodsItemFragment.class, 0);
    }

    /** M3: copying a post's promo text puts the user's own buy link on the clipboard, then opens WeChat. */
    @Test
    public void copyPutsTheUsersLinkOnTheClipboard() throws Exception {
        Feeds.installWeChat();
        RecyclerView feed = hotFeed(true);
        Screens.click(Feeds.rowWith(feed, R.id.title_text, KEYBOARD).findViewById(R.id.copyKL));
        Flow.waitForToast("口令复制成功");
        assertTrue(Feeds.clipboard(), Feeds.clipboard().startsWith("京东自营 机械键盘 青轴 104键\n"));
        assertTrue(Feeds.clipboard(), Feeds.clipboard().endsWith("https://item.m.jd.com/product/jd2001.html?relationId=10001"));
        Feeds.asked("com.tencent.mm.ui.LauncherUI");
    }

    /** M3 without WeChat: the link is still copied, and nothing is opened. */
    @Test
    public void copyWithoutWeChatOpensNothing() throws Exception {
        RecyclerView feed = hotFeed(true);
        Screens.click(Feeds.rowWith(feed, R.id.title_text, KEYBOARD).findViewById(R.id.copyKL));
        Flow.waitForToast("口令复制成功");
        assertTrue(Feeds.clipboard(), Feeds.clipboard().endsWith("https://item.m.jd.com/product/jd2001.html?relationId=10001"));
        assertTrue(Flow.started().isEmpty());
    }

    /** M4: a post shared to WeChat hands WeChat's share screen the poster made for the user; the share is counted. */
    @Test
    public void shareHandsThePosterToWeChat() throws Exception {
        Feeds.installWeChat();
        RecyclerView feed = hotFeed(true);
        Screens.click(Feeds.rowWith(feed, R.id.title_text, KEYBOARD).findViewById(R.id.ivShare));
        Flow.press(ShareCommodityDialog.class, R.id.tv_wechat);
        Intent share = Feeds.asked("com.tencent.mm.ui.tools.ShareImgUI");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
        assertEquals("6人已分享", ((TextView) Feeds.rowWith(feed, R.id.title_text, KEYBOARD).findViewById(R.id.tv_share_num)).getText().toString());

        Screens.click(Feeds.rowWith(feed, R.id.title_text, KEYBOARD).findViewById(R.id.ivShare));
        Flow.press(ShareCommodityDialog.class, R.id.tv_qzone);
        Flow.waitForToast(RuntimeEnvironment.getApplication().getString(R.string.not_install_qq));
    }

    /** M4: a post of Vipshop goods gets its poster with the user's own link too. */
    @Test
    public void aVipshopPostGetsItsPoster() throws Exception {
        RecyclerView feed = hotFeed(true);
        Screens.click(Feeds.rowWith(feed, R.id.title_text, TEE).findViewById(R.id.ivShare));
        AppHost.waitFor("the poster to share", () -> Flow.showing(ShareCommodityDialog.class) != null);
    }

    /** M5: saving a post's pictures puts its poster in the gallery and its text on the clipboard. */
    @Test
    public void saveAddsThePosterToTheGallery() throws Exception {
        RecyclerView feed = hotFeed(true);
        Screens.click(Feeds.rowWith(feed, R.id.title_text, EARPHONES).findViewById(R.id.savePictures));
        Flow.waitForToast("图片已保存至相册");
        assertEquals(EARPHONES, Feeds.clipboard());
        try (Cursor saved = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, saved.getCount());
        }
    }

    /** M6: the goods card of a post opens the goods through the detail router. */
    @Test
    public void goodsCardOpensTheDetail() throws Exception {
        RecyclerView feed = hotFeed(false);
        Screens.click(Feeds.rowWith(feed, R.id.title_text, KEYBOARD).findViewById(R.id.principalGoodsConstraint));
        Intent detail = Feeds.asked("com.app.bfb.goods.activity.JDCommodityDetail");
        assertEquals("jd2001", ((com.app.bfb.goods.entities.GoodsInfo) detail.getSerializableExtra("DATA")).commodityID);
    }

    /** M7: a long press on a post image with a QR code reads the code and offers to open its page. */
    @Test
    public void longPressReadsTheQrCodeOfAnImage() throws Exception {
        RecyclerView feed = hotFeed(false);
        DiscernQRCodeDialog dialog = longPressImage(feed, KEYBOARD);
        AppHost.waitFor("the code read", () -> dialog.findViewById(R.id.qrCodeTv).getVisibility() == View.VISIBLE);
        Screens.click(dialog.findViewById(R.id.qrCodeTv));
        assertEquals("http://other.shopapi.example/h5/promo",
                Feeds.asked("com.app.bfb.web_view.WebViewActivity").getStringExtra("url"));
    }

    /** A category without posts shows the empty view; an image without a QR code offers no page to open. */
    @Test
    public void emptyCategoryAndImageWithoutQrCode() throws Exception {
        MainActivity main = Screens.main(false);
        FaddishGoodsFragment hot = (FaddishGoodsFragment) Screens.tab(main, 1);
        Feeds.page(hot, FaddishGoodsItemFragment.class, 0);
        ((androidx.viewpager.widget.ViewPager) hot.getView().findViewById(R.id.viewPager)).setCurrentItem(3);
        RecyclerView food = Feeds.page(hot, FaddishGoodsItemFragment.class, 3);
        assertEquals(View.GONE, food.getVisibility());

        DiscernQRCodeDialog dialog = longPressImage(Feeds.page(hot, FaddishGoodsItemFragment.class, 0), EARPHONES);
        assertEquals(View.GONE, dialog.findViewById(R.id.qrCodeTv).getVisibility());
    }

    /** A copy while logged out asks to log in; a link fetch the server refuses (session gone) says so. */
    @Test
    public void copyNeedsLoginAndARefusedFetchCopiesNothing() throws Exception {
        RecyclerView feed = hotFeed(false);
        MainActivity main = (MainActivity) feed.getContext();
        Screens.click(Feeds.rowWith(feed, R.id.title_text, KEYBOARD).findViewById(R.id.copyKL));
        StartLoginPage login = Flow.next(main, StartLoginPage.class);
        Flow.type(login, R.id.et_account, "13800000000");
        Flow.type(login, R.id.et_pwd, "abc123");
        Flow.click(login, R.id.tv_login);
        Flow.press(CheckAgreePrivacyDialog.class, R.id.tv_confirm);
        AppHost.waitFor("the login", LoginChecker::isLoggedIn);
        Flow.back(login);
        AppHost.server().reset();
        Screens.click(Feeds.rowWith(feed, R.id.title_text, KEYBOARD).findViewById(R.id.copyKL));
        Flow.waitForToast(main.getString(R.string.login_expire));
        assertEquals(null, Feeds.clipboard());
    }

    /** Opens the post's first image in the preview and long-presses it; the dialog that shows once the image is read. */
    static DiscernQRCodeDialog longPressImage(RecyclerView feed, String post) {
        ViewGroup grid = Feeds.rowWith(feed, R.id.title_text, post).findViewById(R.id.faddishNineGridLayout);
        ImageView cell = grid.getChildAt(0).findViewById(R.id.img);
        AppHost.waitFor("the image", () -> cell.getTag(R.id.imageStart) != null);
        Screens.click(cell);
        ImagePreviewActivity preview = Flow.next((android.app.Activity) feed.getContext(), ImagePreviewActivity.class);
        ImageView image = findImage((ViewGroup) preview.getWindow().getDecorView());
        ThreadPoolExecutor decoder = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long decoded = decoder.getCompletedTaskCount();
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        image.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.waitFor("the image read", () -> decoder.getCompletedTaskCount() > decoded);
        Flow.idle();
        return Flow.showing(DiscernQRCodeDialog.class);
    }

    private static ImageView findImage(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ImageView && child.getParent() instanceof androidx.viewpager.widget.ViewPager) {
                return (ImageView) child;
            }
            if (child instanceof ViewGroup) {
                ImageView found = findImage((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
