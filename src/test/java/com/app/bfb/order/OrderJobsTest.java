/*
 * Drives the Me tab's order features under Robolectric: the month's order list, and the find-order
 * search whose result screen shows one of several layouts depending on who owns the number. Each
 * test starts from a reset app via Flow.freshApp, logs in with Me.open and follows screens with
 * Flow.next. The find helper chains the app tile, search field and search button into the result
 * screen, and shown waits for one result layout to become visible.
 */
package com.app.bfb.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.order.activity.FindOrderResultActivity;
import com.app.bfb.order.activity.OrderListActivity;
import com.app.bfb.order.activity.SearchOrderActivity;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.Me;
import com.app.bfb.web_view.WebViewActivity;

import java.util.Arrays;

import unnamed.ApiManager;
import unnamed.ClearHistoryDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My orders and finding an order, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Before
    public void setUp() throws Exception {
        Flow.freshApp();
    }

    private static RecyclerView list(OrderListActivity orders, int page) {
        // A FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so page 0
        // is found under the tag ending in 0.
        Fragment f = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
        // Null while the page fragment or its view does not exist yet, so callers can poll it
        // inside waitFor instead of failing.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.recyclerView);
    }

    /** The find-order tile of the Me tab's app grid, then an order number searched. */
    private static FindOrderResultActivity find(MainActivity main, String orderId) {
        Screens.click(Me.app(main, "我的订单"));
        SearchOrderActivity search = Flow.next(main, SearchOrderActivity.class);
        Flow.type(search, R.id.et_seek, orderId);
        Flow.click(search, R.id.tv_search);
        return Flow.next(search, FindOrderResultActivity.class);
    }

    private static View shown(FindOrderResultActivity result, int layout) {
        // Looked up once, before waiting, so the layout must already be in the result screen; only
        // its visibility is polled.
        View v = result.findViewById(layout);
        AppHost.waitFor("the search result", () -> v.getVisibility() == View.VISIBLE);
        return v;
    }

    // O4
    @Test
    public void myOrdersOfThisMonth() {
        MainActivity main = Me.open("demo", "abc123");
        Flow.click(main, R.id.tv_all_order);
        OrderListActivity orders = Flow.next(main, OrderListActivity.class);
        // Waits until page 0's list exists and holds at least one order, then expects status
        // filter "2".
        AppHost.waitFor("this month's orders", () -> list(orders, 0) != null && list(orders, 0).getAdapter().getItemCount() >= 1);
        assertEquals("2", orders.getStatusFilter());
    }

    // O1
    @Test
    public void findMyOwnOrder() {
        FindOrderResultActivity result = find(Me.open("demo", "abc123"), "TB20240001");
        View self = shown(result, R.id.layout_order_claimed_by_self);
        assertEquals("该订单已归属于您", ((TextView) self.findViewById(R.id.tv1)).getText().toString());
    }

    // O1
    @Test
    public void findSomeoneElsesOrder() {
        FindOrderResultActivity result = find(Me.open("demo", "abc123"), "PDD20240004");
        shown(result, R.id.layout_order_claimed_by_other);
    }

    // O2
    @Test
    public void claimAnOrderNobodyOwns() {
        // A second account claims an unowned order; the result screen finishing marks the claim
        // done, and a new search for the number must then show it as this user's own.
        MainActivity main = Me.open("jun", "pass1234");
        FindOrderResultActivity result = find(main, "TB20240005");
        AppHost.waitFor("the order to claim", () -> result.findViewById(R.id.tv_claim_order).getVisibility() == View.VISIBLE);
        Flow.click(result, R.id.tv_claim_order);
        AppHost.waitFor("the claim", result::isFinishing);
        assertTrue(shown(find(main, "TB20240005"), R.id.layout_order_claimed_by_self).isShown());
    }

    // O1: an unknown number
    @Test
    public void findAnOrderThatDoesNotExist() {
        FindOrderResultActivity result = find(Me.open("demo", "abc123"), "TB00000000");
        View none = shown(result, R.id.layout_order_not_found);
        assertEquals("未查询到该订单", ((TextView) none.findViewById(R.id.tv1)).getText().toString());
    }

    // O3
    @Test
    public void askCustomerServiceAboutAnOrder() {
        FindOrderResultActivity result = find(Me.open("demo", "abc123"), "PDD20240004");
        shown(result, R.id.layout_order_claimed_by_other);
        Flow.click(result, R.id.tv_contact);
        WebViewActivity service = Flow.next(result, WebViewActivity.class);
        // The contact button must open the customer-service page, recognised by its URL path.
        assertTrue(service.getIntent().getStringExtra("url").contains("/h5/service"));
    }

    // O5: each number searched is kept, latest first, until cleared
    @Test
    public void findOrderHistory() {
        MainActivity main = Me.open("demo", "abc123");
        Screens.click(Me.app(main, "我的订单"));
        SearchOrderActivity search = Flow.next(main, SearchOrderActivity.class);
        Flow.type(search, R.id.et_seek, "TB20240001");
        Flow.click(search, R.id.tv_search);
        // Each search starts a result screen that this test does not follow; started() drains
        // those starts so the search screen can take the next entry.
        Flow.started();
        Flow.type(search, R.id.et_seek, "JD20240003");
        Flow.click(search, R.id.tv_search);
        Flow.started();
        // An empty number is refused with a toast and not stored, so the history holds the two
        // numbers, latest first.
        Flow.type(search, R.id.et_seek, "");
        Flow.click(search, R.id.tv_search);
        Flow.waitForToast("请输入订单号");
        assertEquals(Arrays.asList("JD20240003", "TB20240001"), ApiManager.getInstance().getHistoryEntries());
        Flow.click(search, R.id.iv_clear);
        // Confirming the clear dialog must hide the history section and empty the stored entries.
        Flow.press(ClearHistoryDialog.class, R.id.tv_confirm);
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
        assertTrue(ApiManager.getInstance().getHistoryEntries().isEmpty());
    }
}
