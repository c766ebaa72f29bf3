/*
 * Robolectric tests of the business-college tab, which is reached through a tab bar saved before
 * the main screen starts. college() resets the test server and the app, then saves a six-tab bar.
 * It starts one main screen until the tab icons are on disk, then a second one that shows the bar,
 * logs in if asked, and opens the college tab once it has three module rows. The tests click
 * courses in those rows and check which screen each asks to start. They also check a module's full
 * course list, an article's like and share counts, and whether the video player reaches its
 * playing state.
 */
package com.app.bfb.marketing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.marketing.Feeds;
import com.app.bfb.marketing.activity.BusinessCollegeCourseListActivity;
import com.app.bfb.marketing.activity.CourseVideoPlayActivity;
import com.app.bfb.marketing.entities.BusinessCollegeItemBean;
import com.app.bfb.marketing.widget.dialog.HomeCommonDialog;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.BusinessCollegeArticleDetailActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import unnamed.GsonProvider;
import unnamed.LoginChecker;
import unnamed.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class CollegeJobsTest {

    /**
     * Set by college(), then used by Flow.next and by the tab checks; null until college() runs.
     */
    private MainActivity main;

    /**
     * The college tab of a tab bar that has one: the bar is saved as after a configuration fetch; the first start
     * fetches its icons, the next one shows it.
     */
    private BusinessCollegeFragment college(boolean loggedIn) throws Exception {
        // Resets the test server and the app's stored data, then saves the bar built below into
        // the fresh app.
        AppHost.server().reset();
        Flow.freshApp();
        StringBuilder tabs = new StringBuilder();
        // Each entry holds {choose, tab name, icon stem}; the college is the sixth entry, which
        // Screens.tab(main, 5) opens below.
        String[][] bar = {{"1", "首页", "home"}, {"7", "爆款", "hot"}, {"29", "邀请", "invite"}, {"4", "爱粉圈", "circle"},
                {"5", "我的", "me"}, {"8", "商学院", "college"}};
        for (String[] tab : bar) {
            String icon = "http://newapi.shopapi.example/static/tab_" + tab[2];
            // Adds one JSON object per tab, with a comma before every object but the first; the
            // college entry becomes
            // {"choose":8,"tab_name":"商学院","normal_icon":".../tab_college_64x64.png","select_icon":".../tab_college_on_64x64.png"}.
            tabs.append(tabs.length() == 0 ? "" : ",").append("{\"choose\":").append(tab[0]).append(",\"tab_name\":\"")
                    .append(tab[1]).append("\",\"normal_icon\":\"").append(icon).append("_64x64.png\",\"select_icon\":\"")
                    .append(icon).append("_on_64x64.png\"}");
        }
        // The bar is parsed with the app's own Gson, so its fields map the way the app reads them.
        LoginChecker.setTabBarConfig(GsonProvider.getGson().fromJson("{\"version\":1,\"normal_text_colors\":\"#666666\",\"select_text_colors\":\"#FF5A3C\",\"tab\":[" + tabs + "]}",
                ConfigurationInfo.TabBar.class));
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The wait ends only when both college icons are in the icon directory and a
        // HomeCommonDialog is showing.
        AppHost.waitFor("the tab icons", () -> new File(StoragePaths.iconDir, "tab_college_on_64x64.png").exists()
                && new File(StoragePaths.iconDir, "tab_college_64x64.png").exists()
                && Flow.showing(HomeCommonDialog.class) != null);
        // The first screen is paused and stopped, not destroyed, before the second main screen is
        // built.
        first.pause().stop();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (loggedIn) {
            // The login happens on the second screen, before the college tab is opened.
            Flow.login(main, "13800000000", "abc123");
        }
        BusinessCollegeFragment college = (BusinessCollegeFragment) Screens.tab(main, 5);
        RecyclerView modules = college.getView().findViewById(R.id.recyclerView);
        // Row 1 holds the course grid and row 2 holds a module with its own course list and a
        // "more" link, as the tests below use them.
        AppHost.waitFor("the modules", () -> modules.getAdapter().getItemCount() == 3);
        return college;
    }

    private static View module(BusinessCollegeFragment college, int position) {
        return Screens.row(college.getView().findViewById(R.id.recyclerView), position);
    }

    /** A course of the grid module, as the list shows it now (a learnt course redraws its module's row). */
    private static View gridCourse(BusinessCollegeFragment college, int index) {
        // The course is read from the module row each time it is needed, because a learnt course
        // redraws that row.
        return ((ViewGroup) module(college, 1)).getChildAt(index);
    }

    /** M10: each kind of course opens what its choose says; the publicity button switches to the community tab. */
    @Test
    public void coursesOpenByTheirKind() throws Exception {
        BusinessCollegeFragment college = college(true);
        Screens.click(gridCourse(college, 0));
        // Grid courses 0 and 1 open the web screen; the second one's promo link starts with
        // uid=10001. Course 2 opens the video player and course 3 opens the article screen.
        assertEquals("http://other.shopapi.example/h5/help", Feeds.asked("com.app.bfb.web_view.WebViewActivity").getStringExtra("url"));
        Screens.click(gridCourse(college, 1));
        assertTrue(Feeds.asked("com.app.bfb.web_view.WebViewActivity").getStringExtra("url")
                .startsWith("http://other.shopapi.example/h5/promo?uid=10001"));
        Screens.click(gridCourse(college, 2));
        assertEquals("视频入门", course(Feeds.asked(CourseVideoPlayActivity.class.getName())).course_name);
        Screens.click(gridCourse(college, 3));
        assertEquals("图文入门", course(Feeds.asked(BusinessCollegeArticleDetailActivity.class.getName())).course_name);

        View publicity = college.getView().findViewById(R.id.iv_publicity_material);
        // The button is clicked only once it is visible; the click moves main to tab index 3, the
        // community.
        AppHost.waitFor("the publicity button", () -> publicity.getVisibility() == View.VISIBLE);
        Screens.click(publicity);
        AppHost.waitFor("the community tab", () -> main.getCurrentIndex() == 3);
        assertTrue(main.getVisibleFragment() instanceof CommunityFragment);
    }

    private static BusinessCollegeItemBean course(Intent intent) {
        // The course is passed as a parcelable extra under "DATA"; if that extra is absent, this
        // returns null.
        return intent.getParcelableExtra("DATA");
    }

    /** M11: a module's "more" lists all its courses. */
    @Test
    public void moreListsAllCoursesOfTheModule() throws Exception {
        BusinessCollegeFragment college = college(false);
        // The "more" link of the module in row 2 opens a list titled "推广技巧" with five courses.
        Screens.click(module(college, 2).findViewById(R.id.tv_more));
        BusinessCollegeCourseListActivity list = Flow.next(main, BusinessCollegeCourseListActivity.class);
        assertEquals("推广技巧", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
        RecyclerView courses = list.findViewById(R.id.recyclerView);
        AppHost.waitFor("the courses", () -> courses.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("朋友圈文案怎么写", "三分钟学会转链", "社群运营入门", "选品的五个要点", "常见问题"),
                Feeds.column(courses, R.id.tv_name));
    }

    /** M12: an article course shows its page; a like and a share are counted. */
    @Test
    public void articleIsLikedAndShared() throws Exception {
        Feeds.installWeChat();
        BusinessCollegeFragment college = college(true);
        // The first course in row 2's own list is an article with 88 likes.
        Screens.click(((ViewGroup) module(college, 2).findViewById(R.id.recyclerView)).getChildAt(0));
        BusinessCollegeArticleDetailActivity article = Flow.next(main, BusinessCollegeArticleDetailActivity.class);
        TextView likes = article.findViewById(R.id.tv_like);
        assertEquals("88", likes.getText().toString());
        // A like raises the count to 89 and marks the counter as selected.
        Flow.click(article, R.id.fl_like);
        assertEquals("89", likes.getText().toString());
        assertTrue(likes.isSelected());

        Flow.click(article, R.id.fl_share);
        // WeChat's share option gives a failure toast, yet the share count then reads 10.
        Screens.click(Flow.showing(unnamed.ShareDialog.class).findViewById(R.id.WX_img));
        // String.valueOf turns a missing toast into "null", so the wait can poll before any toast
        // has shown.
        AppHost.waitFor("the share failure", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                .startsWith(article.getString(R.string.share_defeated)));
        assertEquals("10", ((TextView) article.findViewById(R.id.tv_share)).getText().toString());
    }

    /** M13: a video course plays its video in the course player. */
    @Test
    public void videoCoursePlays() throws Exception {
        BusinessCollegeFragment college = college(false);
        // The second course in row 2's list is a video course.
        Screens.click(((ViewGroup) module(college, 2).findViewById(R.id.recyclerView)).getChildAt(1));
        Intent intent = Feeds.asked(CourseVideoPlayActivity.class.getName());
        // Registers 60000 ms of media with no preparation delay for the course URL. This has to
        // happen before the player activity starts, so that the shadow media player can prepare
        // the video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(course(intent).url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Robolectric only records a started screen, so the player is built here from the intent
        // that was asked for.
        CourseVideoPlayActivity video = Robolectric.buildActivity(CourseVideoPlayActivity.class, intent).setup().get();
        assertEquals("三分钟学会转链", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        StandardGSYVideoPlayer player = video.findViewById(R.id.video_player);
        // The player's private state field is read through reflection and polled until it equals
        // CURRENT_STATE_PLAYING.
        Field state = StandardGSYVideoPlayer.class.getDeclaredField("mCurrentState");
        state.setAccessible(true);
        AppHost.waitFor("the video playing", () -> {
            try {
                return state.getInt(player) == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING;
            } catch (IllegalAccessException e) {
                // Turns the checked access error into an AssertionError, since the wait lambda
                // cannot throw checked exceptions.
                throw new AssertionError(e);
            }
        });
    }
}
