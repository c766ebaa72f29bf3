/*
 * Checks that the community tab lists only the community's own post. It opens the main screen
 * logged out, switches to tab 3, waits through Feeds.page for the page with index 0 to load, and
 * compares the row titles with that single post.
 */
package com.app.bfb.marketing.fragment;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.marketing.Feeds;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /** M9: the community tab lists the community's own posts (not the hot-goods ones) with their goods. */
    @Test
    public void communityFeedListsItsPosts() throws Exception {
        MainActivity main = Screens.main(false);
        CommunityFragment community = (CommunityFragment) Screens.tab(main, 3);
        // Feeds.page searches the tab's nested fragments for the page with that index and waits
        // until its list has rows or its empty view shows.
        RecyclerView feed = Feeds.page(community, CommunityItemFragment.class, 0);
        assertEquals(Collections.singletonList("囤货清单：抽纸和坚果一起买更划算"), Feeds.column(feed, R.id.title_text));
    }
}
