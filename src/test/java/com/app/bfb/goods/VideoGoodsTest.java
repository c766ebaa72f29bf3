/*
 * Tests the short-video goods screens: the home strip, the video player, and the video list by
 * category both as its own screen and as an added main tab. Each test starts from a reset server
 * and a fresh app with READ_MEDIA_IMAGES granted, then reaches the player or list through the
 * private helpers start, strip, play and page. ShadowMediaPlayer needs media info for each data
 * source it plays, so tests register every cached video URL as a clip, or as a network failure,
 * after the strip tile is tapped and before the player is awaited. Starts the app asks for are
 * read back through GoodsScreens.asked.
 */
package com.app.bfb.goods;

import static com.app.bfb.goods.GoodsScreens.asked;
import static com.app.bfb.goods.GoodsScreens.item;
import static com.app.bfb.goods.GoodsScreens.list;
import static com.app.bfb.goods.GoodsScreens.tapText;
import static com.app.bfb.goods.GoodsScreens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.goods.activity.DouListActivity;
import com.app.bfb.goods.activity.DouVideoPlayActivity;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.fragment.DouListFragment;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.share.activity.ShareGoodsActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.share.widget.dialog.DouVideoDialog;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The goods short videos (G19-G21): the home "抖券" strip, the video player and the video-shopping list. */
@RunWith(RobolectricTestRunner.class)
public class VideoGoodsTest {

    /**
     * Set by start; strip and play reach the home fragment through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Resets the server's data so each test sees the same videos.
        AppHost.server().reset();
        Flow.freshApp();
        // Granted before the app starts, so every test already holds READ_MEDIA_IMAGES.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    private void start(boolean loggedIn) {
        main = GoodsScreens.main();
        if (loggedIn) {
            Flow.login(main, "13800000000", "abc123");
        }
    }

    /** The home strip: the videos of all categories and, last, the "more" tile. */
    private RecyclerView strip() {
        // Waits for a four-item list, so indices 0 to 2 are videos and index 3 is the more tile.
        return list(GoodsScreens.home(main).getView().findViewById(R.id.rv_douquan), 4);
    }

    /** The device can play the videos the strip shows (the player streams them from the server). */
    private void playable() {
        // Reads the URLs from DouVideoPlayActivity.DouVideoCache, so it has to run once the cache
        // holds the strip's videos.
        for (DouVideoInfo video : DouVideoPlayActivity.DouVideoCache.getInstance().getVideos()) {
            // MediaInfo(15000, 0) makes each source a 15000 ms clip with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.video_url), new ShadowMediaPlayer.MediaInfo(15000, 0));
        }
    }

    private DouVideoPlayActivity play(int position) {
        // Lets the main looper settle before tapping the strip tile at position.
        GoodsScreens.pause();
        Screens.click(item(strip(), position).findViewById(R.id.constraintLayout));
        return Flow.next(main, DouVideoPlayActivity.class);
    }

    private static View page(DouVideoPlayActivity player, int position) {
        // A player page is a row of the player's recycler view, scrolled to through item.
        return item(player.findViewById(R.id.recyclerView), position);
    }

    @Test
    public void g20_theHomeStripShowsTheVideosAndItsMoreOpensTheVideoList() {
        start(true);
        assertEquals("无线蓝牙耳机 降噪入耳式 超长续航", title(item(strip(), 0)));
        GoodsScreens.pause();
        // Index 3 is the more tile, which opens DouListActivity when logged in.
        Screens.click(item(strip(), 3));
        DouListActivity more = Flow.next(main, DouListActivity.class);
        // The video list's first category page holds three entries; its second is checked by
        // title.
        assertEquals("316不锈钢保温杯 大容量 男女学生水杯", title(item(list(more.findViewById(R.id.viewPager), 3), 1)));
    }

    @Test
    public void g19_aVideoPlaysAndItsGoodsAreBoughtWithTheUsersLink() {
        start(true);
        GoodsScreens.pause();
        Screens.click(item(strip(), 1).findViewById(R.id.constraintLayout));
        // Registered after the tap, once the cache holds the videos, and before waiting for the
        // player.
        playable();
        DouVideoPlayActivity player = Flow.next(main, DouVideoPlayActivity.class);
        // Page 1 of the player matches the tile tapped at strip index 1.
        View video = page(player, 1);
        // The thumb turning INVISIBLE is taken as the video having started playing.
        AppHost.waitFor("the video playing", () -> video.findViewById(R.id.thumb).getVisibility() == View.INVISIBLE);
        assertEquals("冬天出门带上它，一整天都有热水喝", ((android.widget.TextView) video.findViewById(R.id.tv_share_text)).getText().toString());
        GoodsScreens.pause();
        Screens.click(video.findViewById(R.id.tv_buy));
        Intent page = asked();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The video's buy uses the same logged-in link, relationId 10001, in WebViewActivity.
        assertEquals("https://item.taobao.com/item.htm?id=tb1002&relationId=10001", page.getStringExtra("url"));
    }

    @Test
    public void g19_aVideoIsSharedAndDownloadedToTheGallery() {
        start(true);
        DouVideoPlayActivity player = play(0);
        View video = page(player, 0);
        Screens.click(video.findViewById(R.id.iv_share));
        // Sharing asks for a start whose shareInfo extra begins with the video's goods title on
        // its own line.
        ShareInfo share = (ShareInfo) asked().getSerializableExtra("shareInfo");
        assertTrue(share.shareText, share.shareText.startsWith("无线蓝牙耳机 降噪入耳式 超长续航\n"));
        GoodsScreens.pause();
        Screens.click(video.findViewById(R.id.iv_download));
        // The download reports its result in DouVideoDialog, whose title is checked once it shows.
        AppHost.waitFor("the saved video", () -> Flow.showing(DouVideoDialog.class) != null);
        assertEquals("视频已保存至相册", ((android.widget.TextView) Flow.showing(DouVideoDialog.class).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void g21_theVideoListByCategoryInItsScreenAndAsAMainTab() throws Exception {
        JsonArray tabs = GoodsScreens.serverTabs();
        // Appends a tab with choose 2, which the wait below shows the app opening as
        // DouListFragment.
        tabs.add(JsonParser.parseString("{\"choose\": 2, \"tab_name\": \"视频购\", \"skip_url\": \"\", \"normal_icon\": \"\", \"select_icon\": \"\"}"));
        try {
            start(false);
            // Child 5 of the tab bar is the sixth tab, the one just appended.
            Screens.click(((ViewGroup) main.findViewById(R.id.tabBarLayout)).getChildAt(5));
            AppHost.waitFor("the video tab", () -> main.getVisibleFragment() instanceof DouListFragment);
            View tab = main.getVisibleFragment().getView();
            list(tab.findViewById(R.id.viewPager), 3);
            // Switching to the 家居 category leaves a two-item list, whose second row is tapped.
            tapText(tab.findViewById(R.id.magicIndicator), "家居");
            RecyclerView home = list(tab.findViewById(R.id.viewPager), 2);
            assertEquals("原木抽纸 3层100抽 24包整箱", title(item(home, 1)));
            Screens.click(item(home, 1).findViewById(R.id.cl_root));
            Intent player = asked();
            assertEquals(DouVideoPlayActivity.class.getName(), player.getComponent().getClassName());
            // The player start carries index 2 and position 1 for the tapped row of this category
            // page.
            assertEquals(2, player.getIntExtra("index", -1));
            assertEquals(1, player.getIntExtra("position", -1));
        } finally {
            // Removes the appended tab even when an assertion failed, so later tests get the
            // server's usual tabs.
            tabs.remove(tabs.size() - 1);
        }
    }

    @Test
    public void withoutNetworkTheVideoShowsItsRetryButton() {
        start(true);
        GoodsScreens.pause();
        Screens.click(item(strip(), 0).findViewById(R.id.constraintLayout));
        // Network goes off after the tap, and each cached URL is set to throw an IOException, so
        // the player cannot load the video.
        AppHost.setNetwork(false);
        for (DouVideoInfo video : DouVideoPlayActivity.DouVideoCache.getInstance().getVideos()) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(video.video_url), new IOException("Network is unreachable"));
        }
        DouVideoPlayActivity player = Flow.next(main, DouVideoPlayActivity.class);
        View video = page(player, 0);
        // On the failure the start button shows again and the thumb stays visible over the video.
        AppHost.waitFor("the retry button", () -> video.findViewById(R.id.start).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, video.findViewById(R.id.thumb).getVisibility());
    }

    @Test
    public void theVideoListWhileLoggedOutOpensTheLoginGate() {
        start(false);
        GoodsScreens.pause();
        Screens.click(item(strip(), 3));
        // When logged out, the more tile asks for StartLoginPage instead of opening the video
        // list.
        assertEquals(StartLoginPage.class.getName(), asked().getComponent().getClassName());
    }
}
