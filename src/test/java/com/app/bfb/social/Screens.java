package com.app.bfb.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.register_login.Flow;
import com.app.bfb.start_up.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.function.Supplier;

/** What the message, share, team and marketing job tests share: the main screen and its lists. */
public final class Screens {

    /**
     * Static helpers only.
     */
    private Screens() {
    }

    /** The main screen after a start on a server with the seed's data, logged in as the demo user when asked. */
    public static MainActivity main(boolean loggedIn) throws Exception {
        // Reset before the fresh app, so the start reads the seed's data and not what an earlier
        // test left.
        AppHost.server().reset();
        Flow.freshApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (loggedIn) {
            Flow.login(main, "13800000000", "abc123");
        }
        Flow.idle();
        return main;
    }

    /** Taps the tab at that position of the bottom bar; returns the fragment it shows. */
    public static Fragment tab(MainActivity main, int index) {
        click(((ViewGroup) main.findViewById(R.id.tabBarLayout)).getChildAt(index));
        // The click alone may not have switched the tab yet; the index confirms it before the
        // fragment is read.
        AppHost.waitFor("tab " + index, () -> main.getCurrentIndex() == index);
        Flow.idle();
        return main.getVisibleFragment();
    }

    /** The list's row at that position once the list, scrolled to it as a user would, has laid it out. */
    public static View row(RecyclerView list, int position) {
        AppHost.waitFor("row " + position, () -> {
            // Scrolls only once the adapter holds that position; before that, the poll just waits
            // for items.
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > position) {
                list.scrollToPosition(position);
            }
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Not null here, as the wait ended on this holder existing.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text view under root that shows that text (a tab title). */
    public static View withText(View root, String text) {
        // Depth-first, in child order: the first matching view wins; null when none shows that
        // text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Lets the pagers under root finish the page change a tap started, as the device's frames do: a pager
     * scrolls to its page while it is drawn, and Robolectric draws no frames.
     */
    public static void settlePagers(View root) {
        if (root instanceof ViewPager) {
            root.computeScroll();
            root.computeScroll();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            settlePagers(((ViewGroup) root).getChildAt(i));
        }
        // Lets work posted by the scroll run before the caller looks at the pages.
        Flow.idle();
    }

    /** Taps a view that a user sees (see {@link Flow#seen}). */
    public static void click(View view) {
        click(view.toString(), () -> view);
    }

    /** Taps the view that the lookup gives once a user sees it (a view its screen may build anew). */
    public static void click(String what, Supplier<View> find) {
        // Flow.seen waits for the view to be seen before the tap; idling afterwards lets the tap's
        // work finish.
        Flow.seen(what, find).performClick();
        Flow.idle();
    }
}
