package com.app.bfb.marketing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.marketing.Feeds;
import com.app.bfb.social.Screens;
import com.app.bfb.start_up.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HotGoodsJobsTest {

    static final String KEYBOARD = "机械键盘青轴到手259，扫码看更多键盘好价";
    static final String EARPHONES = "降噪蓝牙耳机直降50，券后149元，通勤党闭眼入";
    static final String CUP = "大容量保温杯，12小时保温，冬天必备";

    /** M1: the hot tab clears its badge and lists the posts of the category chosen in its popup, newest first. */
    @Test
    public void hotGoodsByCategory() throws Exception {
        MainActivity main = Screens.main(false);
        assertTrue(main.burstBadge.isShowBadge());
        FaddishGoodsFragment hot = (FaddishGoodsFragment) Screens.tab(main, 1);
        assertFalse(main.burstBadge.isShowBadge());
        RecyclerView all = Feeds.page(hot, FaddishGoodsItemFragment.class, 0);
        assertEquals(Arrays.asList(KEYBOARD, EARPHONES, CUP), Feeds.column(all, R.id.title_text));

        Screens.click(hot.getView().findViewById(R.id.iv_switch));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.click(Feeds.withText(popup.getContentView(), "数码"));
        assertFalse(popup.isShowing());
        RecyclerView digital = Feeds.page(hot, FaddishGoodsItemFragment.class, 1);
        assertEquals(Arrays.asList(KEYBOARD, EARPHONES), Feeds.column(digital, R.id.title_text));
    }
}
