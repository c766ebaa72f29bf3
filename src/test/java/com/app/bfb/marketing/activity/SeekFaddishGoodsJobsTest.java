/*
 * Robolectric tests of the hot tab's search. seek() opens the main screen logged out, switches to
 * tab 1, waits until the category pager has pages, then taps the search field and returns the
 * search screen that opens. search() types a keyword and submits it, returning the result screen
 * started from the search screen. One test checks the results for a keyword; the other checks a
 * blank keyword and a keyword with no match.
 */
package com.app.bfb.marketing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.marketing.Feeds;
import com.app.bfb.marketing.fragment.FaddishGoodsFragment;
import com.app.bfb.register_login.Flow;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SeekFaddishGoodsJobsTest {

    /**
     * Set by seek(), which Flow.next then uses as the screen that started the search screen; null
     * until seek() runs.
     */
    private MainActivity main;

    private SeekFaddishGoodsActivity seek() throws Exception {
        main = Screens.main(false);
        FaddishGoodsFragment hot = (FaddishGoodsFragment) Screens.tab(main, 1);
        // The search field is tapped only after the pager reports at least one category page.
        AppHost.waitFor("the categories", () -> ((androidx.viewpager.widget.ViewPager) hot.getView().findViewById(R.id.viewPager)).getAdapter().getCount() > 0);
        Screens.click(hot.getView().findViewById(R.id.tv_search));
        return Flow.next(main, SeekFaddishGoodsActivity.class);
    }

    private SeekFaddishGoodsResultActivity search(SeekFaddishGoodsActivity seek, String keyword) {
        Flow.type(seek, R.id.et_seek, keyword);
        Flow.click(seek, R.id.tv_search);
        return Flow.next(seek, SeekFaddishGoodsResultActivity.class);
    }

    /** M8: a keyword searched from the hot tab lists the hot posts that mention it. */
    @Test
    public void searchListsTheHotPostsWithTheKeyword() throws Exception {
        SeekFaddishGoodsResultActivity results = search(seek(), "保温");
        RecyclerView list = results.findViewById(R.id.recyclerView);
        AppHost.waitFor("results", () -> list.getAdapter().getItemCount() > 0);
        // The result screen's title shows the keyword that was searched.
        assertEquals("保温", ((TextView) results.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Collections.singletonList("大容量保温杯，12小时保温，冬天必备"), Feeds.column(list, R.id.title_text));
    }

    /** An empty keyword is not searched; a keyword no post has shows the no-result view. */
    @Test
    public void emptyKeywordOrNoMatchFindsNothing() throws Exception {
        SeekFaddishGoodsActivity seek = seek();
        // Clears the toasts shown while the search screen opened, before the blank search.
        ShadowToast.reset();
        // Two spaces count as an empty keyword: a toast asks for a keyword and no screen starts.
        Flow.type(seek, R.id.et_seek, "  ");
        Flow.click(seek, R.id.tv_search);
        Flow.waitForToast("请先输入搜索词");
        assertEquals(Collections.emptyList(), Flow.started());

        SeekFaddishGoodsResultActivity results = search(seek, "火锅");
        // With no match, the result screen puts its no-result view straight into the refresh
        // layout and has no list in its view tree.
        AppHost.waitFor("no result", () -> results.findViewById(R.id.tv_no_result) != null);
        assertSame(results.findViewById(R.id.refreshLayout), results.findViewById(R.id.tv_no_result).getParent());
        assertNull(results.findViewById(R.id.recyclerView));
    }
}
