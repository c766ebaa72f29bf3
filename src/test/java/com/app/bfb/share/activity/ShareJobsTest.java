/*
 * Robolectric tests that drive the share screens the way a user reaches them: the goods share
 * screen with its friend and circle pages, the invite poster screen, and the goods-share screen
 * started on its own. The helpers open each screen through the app's own navigation from a
 * logged-in main screen. shareGoods also stores the main and detail screens in instance fields, so
 * a test can later hand them to leaveAndComeBack to stop and restart them. Results are checked
 * through the clipboard, toasts, the dialogs showing and the number of images in MediaStore.
 * Asynchronous loading is handled by polling with AppHost.waitFor.
 */
package com.app.bfb.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.goods.activity.JDCommodityDetail;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.register_login.Flow;
import com.app.bfb.share.fragment.ShareToCircleFragment;
import com.app.bfb.share.fragment.ShareToFriendFragment;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.app.bfb.share.widget.dialog.ShareMicroprogramDialog;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;
import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppJumpHelper;
import unnamed.ShareHintDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /** The invite tab of the bottom bar, logged in: the poster screen. */
    private ShareRegisterActivity invite() throws Exception {
        MainActivity main = Screens.main(true);
        // The permission is granted before the tab is tapped, so the poster screen starts with it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The child at index 2 of the tab bar is taken as the invite tab.
        Screens.click(((ViewGroup) main.findViewById(R.id.tabBarLayout)).getChildAt(2));
        return Flow.next(main, ShareRegisterActivity.class);
    }

    /**
     * main and detail hold the screens opened last by this test instance; shareGoods sets both,
     * and severalMiniProgramsAreListedByName sets main.
     */
    private MainActivity main;
    private CommodityDetail detail;

    /** A Taobao goods' detail page, from the main screen as a goods card opens it; its share button. */
    private ShareGoodsActivity shareGoods() throws Exception {
        main = Screens.main(true);
        GoodsInfo goods = new GoodsInfo();
        goods.commodityID = "tb1001";
        // itemSource 1 leads to CommodityDetail here, while itemSource 2 for the JD goods further
        // down leads to JDCommodityDetail.
        goods.itemSource = 1;
        AppJumpHelper.openGoodsDetail(main, goods);
        detail = Flow.next(main, CommodityDetail.class);
        Flow.click(detail, R.id.tv_share);
        return Flow.next(detail, ShareGoodsActivity.class);
    }

    private static View friendPage(ShareGoodsActivity share) {
        // The fragment is found by its type among those the manager holds, not by its position in
        // the pager.
        for (Fragment f : share.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareToFriendFragment) {
                return f.getView();
            }
        }
        // Failing here gives a named assertion instead of a null view further on.
        throw new AssertionError("no friend page");
    }

    /** The friend page's first row (texts, tail) once the share texts show. */
    private static View texts(ShareGoodsActivity share) {
        // Each poll fetches the first row again, because the recycler can rebind its rows while
        // the texts load. The wait ends once the ll_share_text container has at least one child.
        AppHost.waitFor("the share texts", () -> ((ViewGroup) Screens.row(friendPage(share).findViewById(R.id.recyclerView), 0)
                .findViewById(R.id.ll_share_text)).getChildCount() > 0);
        // The row is fetched again after the wait rather than reusing one taken before it.
        return Screens.row(friendPage(share).findViewById(R.id.recyclerView), 0);
    }

    private static String clipboard(Context context) {
        // Only the text of the first item of the primary clip is read, so something must already
        // have been copied.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The user leaves the app for another and comes back to it: the screens still open stop, then start again. */
    private static void leaveAndComeBack(Activity... open) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Every screen is stopped before any restarts, in the order given, the way Android stops
        // all open screens before returning to them.
        for (Activity screen : open) {
            instrumentation.callActivityOnStop(screen);
        }
        for (Activity screen : open) {
            instrumentation.callActivityOnRestart(screen);
            instrumentation.callActivityOnStart(screen);
        }
        // Flow.idle lets the work posted during the stop and start callbacks run before the test
        // goes on.
        Flow.idle();
    }

    /** The share-goods screen's circle page, its tab tapped. */
    private static View circlePage(ShareGoodsActivity share) {
        Screens.click(Screens.withText(share.findViewById(R.id.magicIndicator), "分享到朋友圈"));
        ViewPager pager = share.findViewById(R.id.viewPager);
        // Each poll settles the pager and then requires the circle fragment to exist, to have a
        // view, and to have its left edge at x 0. During the turn that edge sits somewhere else,
        // for example 540 halfway across a 1080-pixel screen.
        AppHost.waitFor("the circle page", () -> {
            Screens.settlePagers(pager);
            return circle(share) != null && circle(share).getView() != null && onScreenAt(circle(share).getView()) == 0;
        });
        return circle(share).getView();
    }

    /** Where the view's left edge is on the screen (0 once a pager has finished turning to its page). */
    private static int onScreenAt(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    /**
     * This returns null rather than throwing, because circlePage polls it before the fragment has
     * been created.
     */
    private static Fragment circle(ShareGoodsActivity share) {
        for (Fragment f : share.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareToCircleFragment) {
                return f;
            }
        }
        return null;
    }

    // SH1, SH2
    @Test
    public void sharingGoodsToAFriendCopiesTheTextAndNeedsWeChat() throws Exception {
        ShareGoodsActivity share = shareGoods();
        texts(share);
        // No WeChat package is installed in this test, so the tap ends in the not-installed toast,
        // yet the text is still expected on the clipboard.
        Screens.click(friendPage(share).findViewById(R.id.tv_wx));
        Flow.waitForToast(share.getString(R.string.not_install_wx));
        assertTrue(clipboard(share).contains("无线蓝牙耳机"));
    }

    // SH2, SH4: a share screen closed after copying a command is left alone when the user comes back to the app
    @Test
    public void aClosedShareScreenIsLeftAloneWhenTheUserComesBack() throws Exception {
        ShareGoodsActivity share = shareGoods();
        Screens.click(texts(share).findViewWithTag("command_word_text"));
        Screens.click(circlePage(share).findViewWithTag("command_word_text"));
        // The share screen is finished and popped before leaveAndComeBack, which is given only
        // main and detail. The test passes as long as nothing throws.
        share.finish();
        Flow.back(share);
        leaveAndComeBack(main, detail);
    }

    // SH4: the pictures ticked stay ticked when the poster is made again for a new command
    @Test
    public void tickedPicturesStayTickedWhenThePosterIsMadeAgain() throws Exception {
        ShareGoodsActivity share = shareGoods();
        View circle = circlePage(share);
        ViewGroup grid = circle.findViewById(R.id.nineGridLayout);
        // The grid is touched only after the presenter has a poster file and queued work has run.
        AppHost.waitFor("the poster", () -> share.presenter.getPosterFile() != null);
        Flow.idle();
        View picture = grid.getChildAt(1);
        // Ticks the picture at index 1; the same index is checked after the grid is rebuilt.
        Screens.click(picture.findViewById(R.id.iv_select));
        Screens.click(circle.findViewWithTag("command_word_text"));
        leaveAndComeBack(main, detail, share);
        // The rebuild is detected by object identity: a new view at index 1 means the grid was
        // made again.
        AppHost.waitFor("the grid made again", () -> grid.getChildAt(1) != picture);
        assertTrue(grid.getChildAt(1).findViewById(R.id.iv_select).isSelected());
    }

    // SH2: a JD goods that can go to several mini programs lets the user pick one by its name
    @Test
    public void severalMiniProgramsAreListedByName() throws Exception {
        main = Screens.main(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // WeChat is installed through the shadow package manager before the share screen opens.
        shadowOf(main.getPackageManager()).installPackage(weChat);
        GoodsInfo goods = new GoodsInfo();
        goods.commodityID = "jd2001";
        goods.itemSource = 2;
        AppJumpHelper.openGoodsDetail(main, goods);
        JDCommodityDetail jd = Flow.next(main, JDCommodityDetail.class);
        Flow.click(jd, R.id.v_share);
        ShareGoodsActivity share = Flow.next(jd, ShareGoodsActivity.class);
        Screens.click(friendPage(share).findViewById(R.id.tv_microprogram));
        AppHost.waitFor("the mini programs", () -> Flow.showing(ShareMicroprogramDialog.class) != null);
        ViewGroup programs = Flow.showing(ShareMicroprogramDialog.class).findViewById(R.id.ll_container);
        // The names are checked in order: the first row of the dialog's container, then the
        // second.
        assertEquals("京东购物", ((TextView) programs.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("京喜", ((TextView) programs.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    // SH3
    @Test
    public void aShareTailIsSavedAndAppendedToTheText() throws Exception {
        ShareGoodsActivity share = shareGoods();
        Screens.click(texts(share).findViewById(R.id.tv_modify_tail));
        EditShareTailActivity edit = Flow.next(share, EditShareTailActivity.class);
        Flow.type(edit, R.id.et_tail, "关注我每天领券");
        Flow.click(edit, R.id.tv_save);
        Flow.waitForToast("保存成功");
        // The tail text view is polled until it shows the saved tail.
        AppHost.waitFor("the tail shown", () -> "关注我每天领券".equals(((TextView) texts(share).findViewById(R.id.tv_tail)).getText().toString()));
        Screens.click(friendPage(share).findViewById(R.id.tv_wx));
        assertTrue(clipboard(share).endsWith("关注我每天领券"));

        // A second pass through the screens builds new main and detail screens. Its share info's
        // shareTail is expected to be the empty string.
        ShareGoodsActivity again = shareGoods();
        assertEquals("", again.presenter.getShareInfo().shareTail);
    }

    // SH7
    @Test
    public void theInviteTabMakesPostersToSaveAndCopiesTheCode() throws Exception {
        ShareRegisterActivity invite = invite();
        RecyclerView posters = invite.findViewById(R.id.recyclerView);
        // The first poster's horizontal scale must be 1 within 0.001.
        assertEquals(1f, Screens.row(posters, 0).getScaleX(), 0.001f); // the first poster stands in the middle
        Flow.click(invite, R.id.tv_kl);
        Flow.waitForToast("复制成功，快去分享吧");
        assertTrue(clipboard(invite).contains("AKB001"));

        Flow.click(invite, R.id.tv_poster);
        Flow.press(ShareCommodityDialog.class, R.id.tv_wechat);
        Flow.waitForToast(invite.getString(R.string.not_install_wx));
        Flow.press(ShareCommodityDialog.class, R.id.tv_save);
        Flow.waitForToast("图片已保存到相册");
        try (Cursor saved = invite.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, saved.getCount());
        }
    }

    // SH4
    @Test
    public void goodsTextIsSharedToQzoneThroughUmengAndToMomentsThroughWeChat() throws Exception {
        ShareGoodsActivity share = shareGoods();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Without this call, the utilcode helpers would have no application context in the test
        // process.
        Utils.init(RuntimeEnvironment.getApplication()); // as utilcode's provider does when the process starts
        // Both QQ and WeChat are installed so that each share path gets past the installed-app
        // check.
        for (String app : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            shadowOf(share.getPackageManager()).installPackage(installed);
        }
        View circle = circlePage(share);
        Screens.click(circle.findViewById(R.id.tv_select_all));
        // The first tap ticks every picture and the second unticks them all, leaving only the text
        // to share.
        Screens.click(circle.findViewById(R.id.tv_select_all)); // no pictures: the text alone
        Screens.click(circle.findViewById(R.id.tv_qq));
        // The Qzone share ends in the share_defeated toast, but the goods text must already be on
        // the clipboard.
        Flow.waitForToast(share.getString(R.string.share_defeated));
        assertTrue(clipboard(share).contains("无线蓝牙耳机"));

        Screens.click(circle.findViewById(R.id.tv_wx));
        AppHost.waitFor("the hint to open WeChat", () -> Flow.showing(ShareHintDialog.class) != null);
    }

    /** The first goods-share screen, which nothing starts: opened by its own start with the share-goods screen's goods. */
    private ShareCommodityActivity shareCommodity() throws Exception {
        ShareGoodsActivity share = shareGoods();
        texts(share);
        // Started only after texts(share) has returned, so the share info passed on has been
        // filled in.
        ShareCommodityActivity.start(share, share.presenter.getShareInfo());
        ShareCommodityActivity goods = Flow.next(share, ShareCommodityActivity.class);
        // the user sees the poster before sharing it
        AppHost.waitFor("the poster", () -> ((ImageView) goods.findViewById(R.id.iv_poster1)).getDrawable() != null);
        return goods;
    }

    // SH5
    @Test
    public void aGoodsPosterIsMadeAndSavedToTheAlbum() throws Exception {
        ShareCommodityActivity goods = shareCommodity();
        // Granted after the screen has opened but before either save is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Flow.click(goods, R.id.tv_share);
        Flow.press(ShareCommodityDialog.class, R.id.tv_save);
        Flow.waitForToast("图片已保存到相册");
        Flow.click(goods, R.id.tv_special_share);
        Flow.press(ShareCommodityDialog.class, R.id.tv_save);
        // The second save has no toast to wait for, so the test polls until MediaStore holds both
        // images.
        AppHost.waitFor("both posters saved", () -> {
            try (Cursor saved = goods.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                return saved.getCount() == 2;
            }
        });
    }

    // SH6
    @Test
    public void theGoodsLinkCommandAndFullShareTextAreCopied() throws Exception {
        ShareCommodityActivity goods = shareCommodity();
        ShareInfo info = (ShareInfo) goods.getIntent().getSerializableExtra("shareInfo");
        // Both strings are required to be non-empty, so the equality checks below can't pass on
        // empty clipboard text.
        assertTrue(!info.shareText.isEmpty() && !info.command_word_text.isEmpty());
        Flow.click(goods, R.id.tv_copy_link);
        Flow.waitForToast("链接已复制到剪贴板");
        assertEquals(info.shareText, clipboard(goods));
        Flow.click(goods, R.id.tv_copy_command_word_text);
        assertEquals(info.command_word_text, clipboard(goods));
        Flow.click(goods, R.id.tv_copy);
        Flow.waitForToast("分享文案已复制到剪贴板");
        assertTrue(clipboard(goods).contains("无线蓝牙耳机"));
        // The full share text copied must match exactly what tv_share_content shows.
        assertEquals(((TextView) goods.findViewById(R.id.tv_share_content)).getText().toString(), clipboard(goods));
    }
}
