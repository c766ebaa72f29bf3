/*
 * Robolectric tests drive the team screens from the Me tab: each test logs in on a fresh app start
 * through myApp, opens a My-apps tile, then walks into role or fan blocks, member lists, filters,
 * searches, detail screens and dialogs, checking shown text and clipboard contents. ordinaryUsers
 * and directFans are shared entry paths built on myApp, and myApp resets AppHost's server first.
 * The helpers read views by walking the tree: block and find locate a figure block by its tv_name
 * label, and names lays out a RecyclerView so its rows are bound before their nicknames are read.
 */
package com.app.bfb.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.team.activity.ProfitTeamActivity;
import com.app.bfb.team.activity.SeekTeamMemberActivity;
import com.app.bfb.team.activity.SeekTeamMemberActivity2;
import com.app.bfb.team.activity.SubTeamListActivity;
import com.app.bfb.team.activity.SubTeamListActivity2;
import com.app.bfb.team.activity.TeamMemberDetailActivity;
import com.app.bfb.team.activity.TeamMemberDetailActivity2;
import com.app.bfb.team.activity.TeamStatisticsActivity;
import com.app.bfb.team.widget.dialog.TeamManagementWeChatDialog;
import com.app.bfb.user_setting.Me;
import com.app.bfb.web_view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginChecker;
import unnamed.SumTeamHintDialog;

@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    /**
     * Logged in with that account, the My-apps tile of that title on the Me tab tapped: the screen it opens. The app
     * starts as after the privacy consent, so it loads its configuration, which turns on the recommender views.
     */
    private static <T extends Activity> T myApp(String account, String password, String title, Class<T> type) throws Exception {
        // Reset comes ahead of the stored version and the fresh start, so a test begins from the
        // state reset() gives rather than from what an earlier test left.
        AppHost.server().reset();
        LoginChecker.setStoredVersion(136);
        Flow.freshApp();
        MainActivity main = Me.open(account, password);
        // The tiles are scanned only after both MainApplication team limits read 1; before that
        // the team copy has not switched.
        AppHost.waitFor("the team copy switches", () -> MainApplication.incomeTeamLimit == 1 && MainApplication.totalTeamLimit == 1);
        RecyclerView apps = main.getVisibleFragment().getView().findViewById(R.id.recyclerView);
        // More than four tiles is taken as the list being filled, and the loop below checks every
        // row by title, so a tile past the fifth is still found.
        AppHost.waitFor("the " + title + " tile", () -> apps.getAdapter().getItemCount() > 4);
        for (int i = 0; i < apps.getAdapter().getItemCount(); i++) {
            // Screens.row gives the row view at adapter position i; the first row whose tv_title
            // equals title is clicked, and Flow.next returns the screen of the requested type
            // opened from main.
            View tile = Screens.row(apps, i);
            if (title.equals(text(tile, R.id.tv_title))) {
                Screens.click(tile);
                return Flow.next(main, type);
            }
        }
        // Reached only when no row's title matched.
        throw new AssertionError("no tile " + title);
    }

    /**
     * The cast is unchecked: id must name a TextView under root, and a missing view throws
     * NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the team list under root shows these nicknames, in this order (none: its empty view). */
    private static void shows(View root, String... names) {
        // The whole list is compared, so extra, missing or reordered rows all keep the wait going;
        // with no names the expected list is empty, which names() also gives when the list view is
        // absent or detached.
        AppHost.waitFor("the list " + List.of(names), () -> List.of(names).equals(names(root)));
    }

    private static List<String> names(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // A missing or detached RecyclerView counts as no rows, which lets shows() with no names
        // succeed.
        if (list == null || !list.isAttachedToWindow()) {
            return names;
        }
        // A fixed 1080 by 4000 pixel measure and layout binds holders for the rows that fit in
        // that height; findViewHolderForAdapterPosition gives null for a row without a bound
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // An unbound row is recorded as "?", so the list keeps one entry per adapter item and
            // still fails to match the expected names.
            names.add(row == null ? "?" : text(row.itemView, R.id.tv_nickname));
        }
        return names;
    }

    /** The overview's block of that role (or fans) once the figures show. */
    private static View block(Activity screen, String name) {
        // The wait lasts until a tv_name label with that text is in the window's view tree; the
        // second search then returns its block.
        AppHost.waitFor("the " + name + " figures", () -> find(screen.getWindow().getDecorView(), name) != null);
        return find(screen.getWindow().getDecorView(), name);
    }

    private static View find(View root, String name) {
        // The match returns the label's grandparent, the block whose tv_total and click target the
        // tests use.
        if (root.getId() == R.id.tv_name && name.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent().getParent();
        }
        // Depth-first with children in order, so the first matching label in layout order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Shared start for the member-list tests: the 收益团队 tile, then the 普通用户 block, opens
     * SubTeamListActivity.
     */
    private static SubTeamListActivity ordinaryUsers() throws Exception {
        ProfitTeamActivity team = myApp("13800000000", "abc123", "收益团队", ProfitTeamActivity.class);
        Screens.click(block(team, "普通用户"));
        return Flow.next(team, SubTeamListActivity.class);
    }

    // T1
    @Test
    public void theProfitTeamShowsTheTeamByRole() throws Exception {
        ProfitTeamActivity team = myApp("13800000000", "abc123", "收益团队", ProfitTeamActivity.class);
        // The blocks give 3 and 1, while the decor view's findViewById returns the first tv_total
        // in tree order, which must read 6 here.
        assertEquals("3", text(block(team, "普通用户"), R.id.tv_total));
        assertEquals("1", text(block(team, "服务商"), R.id.tv_total));
        assertEquals("6", text(team.getWindow().getDecorView(), R.id.tv_total));
    }

    // T2
    @Test
    public void theRecommendersPhonesAndWeChatAreCopied() throws Exception {
        ProfitTeamActivity team = myApp("13822220002", "pass1234", "收益团队", ProfitTeamActivity.class);
        // Called only to wait for the figures, so the recommender link is clicked after the screen
        // has loaded.
        block(team, "普通用户");
        Flow.click(team, R.id.tv_recommended_tutor);
        TeamManagementWeChatDialog dialog = Flow.showing(TeamManagementWeChatDialog.class);
        // The dialog shows the masked number, while copySupMobile puts the full one on the
        // clipboard; copyMobile and copyWeCate each copy their own value.
        assertEquals("139****0001", text(dialog.getWindow().getDecorView(), R.id.recommendMobileTv));
        Screens.click(dialog.findViewById(R.id.copySupMobile));
        assertEquals("13900000001", Me.clipboard());
        Screens.click(dialog.findViewById(R.id.copyMobile));
        assertEquals("13800000000", Me.clipboard());
        Screens.click(dialog.findViewById(R.id.copyWeCate));
        assertEquals("lily_wx", Me.clipboard());
    }

    // T3
    @Test
    public void aRolesMembersAreListedByValidityAndOrderCount() throws Exception {
        SubTeamListActivity list = ordinaryUsers();
        assertEquals("普通用户", Me.text(list, R.id.tv_title));
        // The default order is 阿强, 小红, 未绑手机; the unValid filter drops 小红 and keeps the other two
        // in order.
        shows(list.getWindow().getDecorView(), "阿强", "小红", "未绑手机");
        Flow.click(list, R.id.tv_filter_unValid);
        shows(list.getWindow().getDecorView(), "阿强", "未绑手机");
        RecyclerView members = list.findViewById(R.id.recyclerView);
        // After filtering, position 1 is 未绑手机, whose mobile line shows 未填写.
        assertEquals("手机号码：未填写", text(members.findViewHolderForAdapterPosition(1).itemView, R.id.tv_mobile));
        Flow.click(list, R.id.tv_filter_all);
        shows(list.getWindow().getDecorView(), "阿强", "小红", "未绑手机"); // the whole list back before it is filtered
        Flow.click(list, R.id.tv_more);
        // Robolectric's shadow application reports the latest PopupWindow, the one tv_more just
        // opened; et_low set to 2 leaves only 小红.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) Flow.seen(popup.getContentView().findViewById(R.id.et_low))).setText("2");
        Screens.click(popup.getContentView().findViewById(R.id.tv_confirm));
        shows(list.getWindow().getDecorView(), "小红");
    }

    // T4
    @Test
    public void aMembersDetailShowsAndTheirPhoneIsCopied() throws Exception {
        SubTeamListActivity list = ordinaryUsers();
        shows(list.getWindow().getDecorView(), "阿强", "小红", "未绑手机");
        // Row 1 is 小红; the detail screen shows the mobile masked in tv_mobile but copies it in
        // full.
        Screens.click(Screens.row(list.findViewById(R.id.recyclerView), 1));
        TeamMemberDetailActivity detail = Flow.next(list, TeamMemberDetailActivity.class);
        Flow.waitForText(detail, R.id.tv_nickname, "小红");
        assertEquals("手机号：138****0001", Me.text(detail, R.id.tv_mobile));
        Flow.click(detail, R.id.tv_copy_mobile);
        assertEquals("13822220001", Me.clipboard());
        Flow.click(detail, R.id.tv_copy_wechat);
        assertEquals("hong_wx", Me.clipboard());
    }

    // T5
    @Test
    public void subTeamMembersAreSearched() throws Exception {
        SubTeamListActivity list = ordinaryUsers();
        Flow.click(list, R.id.iv_search);
        SeekTeamMemberActivity seek = Flow.next(list, SeekTeamMemberActivity.class);
        Flow.type(seek, R.id.et_seek, "AKB202");
        // The 搜团队 tab in the magicIndicator is picked before searching.
        Screens.click(Screens.withText(seek.findViewById(R.id.magicIndicator), "搜团队"));
        Flow.click(seek, R.id.tv_search);
        // Results are read from the activity's second fragment, index 1.
        shows(seek.getSupportFragmentManager().getFragments().get(1).getView(), "大伟");
    }

    @Test
    public void searchesWithoutKeywordOrMatchAndFiltersWithoutMembersShowSo() throws Exception {
        SubTeamListActivity list = ordinaryUsers();
        // With et_low at 5 no member is left, so shows() with no names waits for an empty list and
        // the empty view's text is checked.
        Flow.click(list, R.id.tv_more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) Flow.seen(popup.getContentView().findViewById(R.id.et_low))).setText("5");
        Screens.click(popup.getContentView().findViewById(R.id.tv_confirm));
        shows(list.getWindow().getDecorView());
        assertEquals("暂无用户", Me.text(list, R.id.textView));

        Flow.click(list, R.id.iv_search);
        SeekTeamMemberActivity seek = Flow.next(list, SeekTeamMemberActivity.class);
        // A search with an empty et_seek is refused with a toast; a keyword with no match then
        // brings up the textView message.
        Flow.click(seek, R.id.tv_search);
        Flow.waitForToast("请输入搜索内容");
        Flow.type(seek, R.id.et_seek, "无此人");
        Flow.click(seek, R.id.tv_search);
        // The wait is for seek to hold a textView at all, before its text is read.
        AppHost.waitFor("no match", () -> seek.findViewById(R.id.textView) != null);
        assertEquals("未查询到此用户", Me.text(seek, R.id.textView));
    }

    // T6
    @Test
    public void teamStatisticsOfferTheDividendReport() throws Exception {
        TeamStatisticsActivity stats = myApp("13800000000", "abc123", "团队统计", TeamStatisticsActivity.class);
        // The report icon is clicked only once visible; the opened WebViewActivity's url extra
        // must end with /h5/dividend.
        AppHost.waitFor("the report icon", () -> stats.findViewById(R.id.iv_cent_commission).getVisibility() == View.VISIBLE);
        Flow.click(stats, R.id.iv_cent_commission);
        WebViewActivity report = Flow.next(stats, WebViewActivity.class);
        assertTrue(report.getIntent().getStringExtra("url").endsWith("/h5/dividend"));
    }

    // T7
    @Test
    public void theWholeTeamSummaryTipsAndRecommenderShow() throws Exception {
        // For this account the statistics blocks are 直邀粉丝 and 推荐粉丝, read the same way as the role
        // blocks.
        TeamStatisticsActivity stats = myApp("13900000001", "lily2024", "团队统计", TeamStatisticsActivity.class);
        assertEquals("2", text(block(stats, "直邀粉丝"), R.id.tv_total));
        assertEquals("0", text(block(stats, "推荐粉丝"), R.id.tv_total));
        // Me.text on the activity gives the first tv_total, here 2, which equals the blocks' 2 +
        // 0.
        assertEquals("2", Me.text(stats, R.id.tv_total));
        Flow.click(stats, R.id.iv_question);
        // Both dialogs are waited for until Flow.showing returns one, before their text is read.
        AppHost.waitFor("the tips", () -> Flow.showing(SumTeamHintDialog.class) != null);
        assertEquals("直邀粉丝：通过您的邀请码注册的用户",
                text(Flow.showing(SumTeamHintDialog.class).getWindow().getDecorView(), R.id.tv_direct));
        Flow.click(stats, R.id.tv_recommended_tutor);
        AppHost.waitFor("my recommender", () -> Flow.showing(TeamManagementWeChatDialog.class) != null);
        assertEquals("138****0000", text(Flow.showing(TeamManagementWeChatDialog.class).getWindow().getDecorView(),
                R.id.recommendMobileTv));
    }

    /**
     * Entry for the fan tests: the 团队统计 tile, then the 直邀粉丝 block, opens SubTeamListActivity2.
     */
    private static SubTeamListActivity2 directFans() throws Exception {
        TeamStatisticsActivity stats = myApp("13800000000", "abc123", "团队统计", TeamStatisticsActivity.class);
        Screens.click(block(stats, "直邀粉丝"));
        return Flow.next(stats, SubTeamListActivity2.class);
    }

    // T8
    @Test
    public void directFansAreListedAndFilteredByValidity() throws Exception {
        SubTeamListActivity2 fans = directFans();
        // Four fans unfiltered; tv_filter_valid keeps 小红 and 莉莉 in order.
        shows(fans.getWindow().getDecorView(), "小红", "未绑手机", "小芳", "莉莉");
        Flow.click(fans, R.id.tv_filter_valid);
        shows(fans.getWindow().getDecorView(), "小红", "莉莉");
        ImageView valid = Screens.row(fans.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_valid);
        // getCreatedFromResId on Robolectric's drawable shadow gives the resource the icon was
        // loaded from, which must be ic_team1_valided.
        assertEquals(R.mipmap.ic_team1_valided, shadowOf(valid.getDrawable()).getCreatedFromResId());
    }

    // T9
    @Test
    public void theWholeTeamIsSearchedAndAMembersPhoneCopied() throws Exception {
        SubTeamListActivity2 fans = directFans();
        Flow.click(fans, R.id.iv_search);
        SeekTeamMemberActivity2 seek = Flow.next(fans, SeekTeamMemberActivity2.class);
        // The search is by a full phone number, which matches 小红, whose detail then copies that
        // number.
        Flow.type(seek, R.id.et_seek, "13822220001");
        Flow.click(seek, R.id.tv_search);
        shows(seek.getWindow().getDecorView(), "小红");
        Screens.click(Screens.row(seek.findViewById(R.id.recyclerView), 0));
        TeamMemberDetailActivity2 detail = Flow.next(seek, TeamMemberDetailActivity2.class);
        Flow.waitForText(detail, R.id.tv_nickname, "小红");
        // In this detail screen the masked number is the recommender's, in tv_mobile_recommend.
        assertEquals("138****0000", Me.text(detail, R.id.tv_mobile_recommend));
        Flow.click(detail, R.id.tv_copy_mobile);
        assertEquals("13822220001", Me.clipboard());
    }

    @Test
    public void aMemberOutsideTheTeamIsRefused() throws Exception {
        SubTeamListActivity2 fans = directFans();
        // Opened directly with id 10101 rather than from a list row; the refusal toast shows and
        // the nickname line reads 未填写.
        TeamMemberDetailActivity2.start(fans, "10101", "1");
        TeamMemberDetailActivity2 detail = Flow.next(fans, TeamMemberDetailActivity2.class);
        Flow.waitForToast("该用户不在您的团队中");
        assertEquals("昵称：未填写", Me.text(detail, R.id.tv_nickname));
    }
}
