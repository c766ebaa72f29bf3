/*
 * Drives the message centre as a user would under Robolectric, checking its rows, badges,
 * long-press popups and the screens they lead to. The helpers share the main field: centre() sets
 * it and open() and bell() read it, so centre() must run before either. Rows are read by position
 * from the centre's recycler view. Popups are the latest PopupWindow Robolectric records, waited
 * for until showing.
 */
package com.app.bfb.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.base.widget.view.CustomFlipper;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.fragment.MemberFragment;
import com.app.bfb.web_view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.badgeview.BGABadgeTextView;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Home screen of the current test, reassigned by centre() and by the ticker test; open() taps
     * the bell on it again whenever a test returns to the centre.
     */
    private MainActivity main;

    /** The bell on the home tab (after the login gate) opens the message centre. */
    private MessageCentre centre() throws Exception {
        main = Screens.main(true);
        return open();
    }

    /**
     * Each call taps the bell and opens a new centre, which lets a test check that mutes and
     * deletions outlive the screen that made them.
     */
    private MessageCentre open() {
        Screens.click(bell());
        return Flow.next(main, MessageCentre.class);
    }

    private BGABadgeTextView bell() {
        return main.getVisibleFragment().getView().findViewById(R.id.tv_inform);
    }

    private static View row(MessageCentre centre, int position) {
        return Screens.row(centre.findViewById(R.id.recyclerView), position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View popup() {
        // Both conditions are checked because Robolectric keeps the latest popup even after it is
        // dismissed.
        AppHost.waitFor("a popup", () -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // MS1
    @Test
    public void homeBellOpensTheMessageCentreWithUnreadTypes() throws Exception {
        MessageCentre centre = centre();
        assertEquals("团队消息", text(row(centre, 0), R.id.msgTitle));
        assertEquals("团队成员 莉莉 下单成功，预估奖励 1.20 元", text(row(centre, 0), R.id.msgContent));
        assertEquals("精选活动", text(row(centre, 2), R.id.msgTitle));
        // The first row's type has unread messages, shown as a badge on its icon; the bell's dot
        // is waited for rather than asserted at once.
        assertTrue(((BGABadgeImageView) row(centre, 0).findViewById(R.id.bgaImg)).isShowBadge());
        AppHost.waitFor("the bell's red dot", bell()::isShowBadge);
    }

    // MS2
    @Test
    public void markingAllReadClearsTheDotsHereAndOnTheBell() throws Exception {
        MessageCentre centre = centre();
        row(centre, 0);
        Flow.click(centre, R.id.clearMsg);
        // The row and the bell are each polled until their badge is gone, so neither check depends
        // on which one refreshes first.
        AppHost.waitFor("the dots cleared", () -> !((BGABadgeImageView) row(centre, 0).findViewById(R.id.bgaImg)).isShowBadge());
        AppHost.waitFor("the bell cleared", () -> !bell().isShowBadge());
        // Tapping again when nothing is unread must show the toast.
        Flow.click(centre, R.id.clearMsg);
        Flow.waitForToast("没有未读消息");
    }

    // MS3
    @Test
    public void longPressMutesOrDeletesAType() throws Exception {
        MessageCentre centre = centre();
        // Row 1's type offers muting but hides delete in its popup; Flow.seen scrolls the row into
        // sight first so the long press reaches a visible row.
        Flow.seen(row(centre, 1)).performLongClick();
        TextView mute = popup().findViewById(R.id.noDisturbing);
        assertEquals("消息免打扰", mute.getText().toString());
        assertEquals(View.GONE, popup().findViewById(R.id.delete).getVisibility());
        Screens.click(mute);
        AppHost.waitFor("the muted mark", () -> row(centre, 1).findViewById(R.id.noPush).getVisibility() == View.VISIBLE);

        // Held once so its adapter count can be polled: three types before the delete, two after.
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        Flow.seen(row(centre, 2)).performLongClick();
        Screens.click(popup().findViewById(R.id.delete));
        AppHost.waitFor("the type gone", () -> list.getAdapter().getItemCount() == 2);

        // A new centre must keep row 1's mute mark and the deleted type's absence.
        MessageCentre again = open();
        assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.noPush).getVisibility());
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    // MS4
    @Test
    public void withNotificationsOffTheCentreLeadsToTheirSettings() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        MessageCentre centre = centre();
        // The centre leads to settings through either the hint banner or the remind view,
        // whichever is shown.
        View open = centre.findViewById(R.id.hintLayout).isShown() ? centre.findViewById(R.id.hintOpenMsg) : centre.findViewById(R.id.remind);
        assertTrue(open.isShown());
        Screens.click(open);
        Flow.press(HintDialogV2.class, R.id.tv_confirm);
        // Confirming the dialog must start the system's per-app notification settings for the
        // centre's own package.
        Intent settings = shadowOf(centre).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(centre.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    // MS5
    @Test
    public void aTypeListsItsMessagesWhichCanBeDeleted() throws Exception {
        MessageCentre centre = centre();
        Screens.click(row(centre, 0));
        MessageList team = Flow.next(centre, MessageList.class);
        assertEquals("团队消息", ((TextView) team.findViewById(R.id.title_text)).getText().toString());
        View first = Screens.row(team.findViewById(R.id.recyclerView), 0);
        assertEquals("莉莉", text(first, R.id.name_tv));
        Flow.seen(first).performLongClick();
        // Long-pressing a team message must open no popup, so the main thread is settled before
        // checking that none is showing.
        Flow.idle();
        assertTrue(latestPopup() == null || !latestPopup().isShowing());

        // Row 2's type allows deleting messages: of its two, the first is removed, leaving the
        // other at position 0.
        MessageCentre centre2 = open();
        Screens.click(row(centre2, 2));
        MessageList activities = Flow.next(centre2, MessageList.class);
        RecyclerView list = activities.findViewById(R.id.recyclerView);
        assertEquals("双十一预热", text(Screens.row(list, 0), R.id.title));
        Flow.seen(Screens.row(list, 0)).performLongClick();
        Screens.click(popup().findViewById(R.id.delete));
        AppHost.waitFor("the message gone", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("新人福利", text(Screens.row(list, 0), R.id.title));
        Screens.click(Screens.row(list, 0));
        Flow.next(activities, WebViewActivity.class);
    }

    // MS6
    @Test
    public void theNoticeTickerInMeOpensItsPageAndGoes() throws Exception {
        main = Screens.main(true);
        MemberFragment me = (MemberFragment) Screens.tab(main, 4);
        CustomFlipper ticker = me.getView().findViewById(R.id.customFlipper);
        AppHost.waitFor("the notice", ticker::isShown);
        assertEquals("收入每月25日结算，请及时绑定支付宝", ((TextView) ticker.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        Screens.click(ticker.getChildAt(0));
        Flow.next(main, WebViewActivity.class);
        // Opening the notice dismisses it, so the ticker is waited for until hidden.
        AppHost.waitFor("the ticker gone", () -> !ticker.isShown());
    }
}
