/*
 * Drives the wallet screens under Robolectric. Each test logs in with Me.open, clicks from the
 * main screen through Flow to an income, settlement, balance or withdrawal screen, and polls with
 * AppHost.waitFor until the server's figures appear before asserting. Assertions check views, and
 * some also check the server-side profile or the stored search history. The page helper reaches
 * into the ViewPager's first fragment, because some of these screens draw their lists there rather
 * than in the activity's own layout.
 */
package com.app.bfb.wallet;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.Me;
import com.app.bfb.user_setting.activity.SettingActivity;
import com.app.bfb.goods.activity.CommodityDetail;
import com.app.bfb.wallet.activity.MyIncomeActivity;
import com.app.bfb.wallet.activity.SearchSettlementDetailResultActivity;
import com.app.bfb.wallet.activity.RemainingSumActivity;
import com.app.bfb.wallet.activity.SettlementDetailListActivity;
import com.app.bfb.wallet.activity.WithdrawDeposit;

import android.view.View;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ClearHistoryDialog;
import unnamed.OrderPrivacyDialog;
import unnamed.SettleDataManager;

/** Income, settlement details, balance and withdrawal, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from Flow's fresh-app state and not from
        // what an earlier test left.
        Flow.freshApp();
    }

    /**
     * Gives the view with that id inside the pager's first page, or null while that fragment or
     * its view does not exist yet; callers therefore call it inside their waitFor conditions.
     */
    private static ViewGroup page(FragmentActivity host, int id) {
        // The tag follows the android:switcher:<pager id>:<position> form, here with position 0.
        Fragment f = host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        return f == null || f.getView() == null ? null : f.getView().findViewById(id);
    }

    // W1
    @Test
    public void todaysIncomeByPlatform() {
        MainActivity main = Me.open("demo", "abc123");
        Flow.click(main, R.id.todayIncomeLayout);
        MyIncomeActivity income = Flow.next(main, MyIncomeActivity.class);
        // page() is called anew on each poll because it stays null until the fragment's view
        // exists; the wait ends only at exactly three rows, and then the first row's order-count
        // text is checked.
        AppHost.waitFor("today's income by platform", () -> page(income, R.id.ll_list) != null && page(income, R.id.ll_list).getChildCount() == 3);
        assertEquals("淘宝 1笔", ((TextView) page(income, R.id.ll_list).getChildAt(0).findViewById(R.id.tv_order_number)).getText().toString());
    }

    // W2
    @Test
    public void thisMonthsSettlementDetails() {
        MainActivity main = Me.open("demo", "abc123");
        // Clicking before the estimate leaves "0" would open the list before the month's figures
        // have arrived.
        AppHost.waitFor("the month's estimate", () -> !Me.text(main, R.id.predictMonthEstimateIncome).equals("0"));
        Flow.click(main, R.id.monthIncomeEstimateLayout);
        SettlementDetailListActivity settle = Flow.next(main, SettlementDetailListActivity.class);
        // One or more rows satisfy the wait; no exact count is required here.
        AppHost.waitFor("this month's orders", () -> page(settle, R.id.recyclerView) != null && ((RecyclerView) page(settle, R.id.recyclerView)).getAdapter().getItemCount() >= 1);
    }

    // W4
    @Test
    public void balanceReportByMonth() {
        MainActivity main = Me.open("demo", "abc123");
        Flow.click(main, R.id.balanceConstraint);
        RemainingSumActivity balance = Flow.next(main, RemainingSumActivity.class);
        RecyclerView list = balance.findViewById(R.id.recyclerView);
        AppHost.waitFor("the settled months", () -> list.getAdapter().getItemCount() == 1);
    }

    // W5 (with US19: the balance switch sends "withdraw" straight to the withdrawal page)
    @Test
    public void withdrawToAlipayAfterSigningTheAgreement() {
        MainActivity main = Me.open("mei", "pass1234");
        Flow.click(main, R.id.set_img);
        SettingActivity settings = Flow.next(main, SettingActivity.class);
        // A click on the switch before it is enabled would be ignored, so the test waits for it
        // first.
        AppHost.waitFor("the switches", () -> settings.findViewById(R.id.switch_left_money_privacy).isEnabled());
        // The nickname matching the main screen's shows that the settings screen has its profile
        // before the switch is toggled.
        Flow.waitForText(settings, R.id.nickname_text, Me.text(main, R.id.nick_name));
        Flow.click(settings, R.id.switch_left_money_privacy);
        Flow.waitForToast("已开启隐藏");
        settings.finish();
        // Finishing alone does not bring the main screen back in the test's view; Flow.back
        // returns control to it.
        Flow.back(settings);
        Screens.click(((ViewGroup) main.findViewById(R.id.tabBarLayout)).getChildAt(4));
        Flow.idle();
        Flow.click(main, R.id.extract);
        WithdrawDeposit withdraw = Flow.next(main, WithdrawDeposit.class);
        // The withdrawal page must show the full 50 before any amount is typed.
        assertEquals("可提现余额 ¥50", Me.text(withdraw, R.id.tv_balance));
        Flow.type(withdraw, R.id.et_amount, "20");
        Flow.click(withdraw, R.id.btn_withdraw);
        Flow.press(AlertDialog.class, android.R.id.button1);
        Flow.waitForToast("提现申请已提交，预计1-3个工作日到账");
        // Withdrawing 20 of the 50 shown leaves the server's withdraw_money at 30.
        assertEquals("30", Me.profile("withdraw_money"));
    }

    // W3, O6: an order number searched among the settlement details, kept in the history, its goods opened
    @Test
    public void searchSettlementDetailsByOrderNumber() {
        MainActivity main = Me.open("demo", "abc123");
        AppHost.waitFor("the month's estimate", () -> !Me.text(main, R.id.predictMonthEstimateIncome).equals("0"));
        Flow.click(main, R.id.monthIncomeEstimateLayout);
        SettlementDetailListActivity settle = Flow.next(main, SettlementDetailListActivity.class);
        Flow.click(settle, R.id.iv_search);
        SearchSettlementDetailResultActivity search = Flow.next(settle, SearchSettlementDetailResultActivity.class);
        Flow.type(search, R.id.et_seek, "TB20240001");
        Flow.click(search, R.id.tv_search);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        AppHost.waitFor("the order", () -> found.getAdapter().getItemCount() == 1);
        Screens.click(Me.item(found, 0));
        Flow.next(search, CommodityDetail.class);
        // Emptying the search field is what brings the history block back into view.
        Flow.type(search, R.id.et_seek, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history).getVisibility());
        // A single entry shows that the number is kept exactly once after one search.
        assertEquals(Collections.singletonList("TB20240001"), new SettleDataManager().getHistory());
        Flow.click(search, R.id.iv_clear);
        Flow.press(ClearHistoryDialog.class, R.id.tv_confirm);
        // Confirming the clear dialog must hide the history block again.
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
    }

    // O6: switching order privacy on shows its hint and the server hides the orders
    @Test
    public void orderPrivacyHint() {
        SettingActivity settings = Me.settings("hua", "pass1234", "阿华");
        Flow.click(settings, R.id.switch_order_privacy);
        AppHost.waitFor("the privacy hint", () -> Flow.showing(OrderPrivacyDialog.class) != null);
        // The switch's effect is read from the server's profile, where if_order_hide must become
        // "1".
        assertEquals("1", Me.profile("if_order_hide"));
    }
}
