package com.app.bfb.marketing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.social.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** What the hot-goods, community and college tests share: the pages of the feeds and what their rows show. */
public final class Feeds {

    private Feeds() {
    }

    /** The list of the feed page (a fragment of that type with that "index" argument) under {@code host}, once loaded. */
    public static RecyclerView page(Fragment host, Class<? extends Fragment> type, int index) {
        // Both the fragment and its view must exist before its list can be looked up.
        AppHost.waitFor(type.getSimpleName() + " " + index, () -> find(host, type, index) != null
                && find(host, type, index).getView() != null);
        RecyclerView list = find(host, type, index).getView().findViewById(R.id.recyclerView);
        // A list with rows or a visible no_data view both count as loaded, so an empty feed does
        // not time out.
        java.util.function.BooleanSupplier loaded = () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                || find(host, type, index).getView().findViewById(R.id.no_data).getVisibility() == View.VISIBLE;
        // On a loaded machine the refresh layout may first load "more" of the still empty list (an empty page)
        // and start its own refresh later: that page shows once the refresh ends.
        for (int tries = 1; ; tries++) {
            try {
                AppHost.waitFor("page " + index + " loaded", loaded);
                break;
            } catch (AssertionError slow) {
                // The third timeout is rethrown. The first two only restart the wait.
                if (tries == 3) {
                    throw slow;
                }
            }
        }
        return list;
    }

    private static Fragment find(Fragment host, Class<? extends Fragment> type, int index) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            // Bundle.getInt returns 0 for a missing key, so a fragment with arguments but no
            // "index" matches index 0.
            if (type.isInstance(f) && f.getArguments() != null && f.getArguments().getInt("index") == index) {
                return f;
            }
            // The search goes depth first into child fragments, so a page nested in a pager inside
            // the host is found.
            Fragment inner = find(f, type, index);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The text of the view with that id in each row of the list. */
    public static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) Screens.row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The row of the list whose view with that id shows the text. */
    public static View rowWith(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            if (((TextView) row.findViewById(id)).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The first view under {@code root} showing that text. */
    public static View withText(View root, String text) {
        // Only an exact text match counts. Children are searched in order, depth first.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Installs an app with its launcher screen and, when given, a share screen taking texts and images. */
    public static void install(String packageName, String launcher, String shareScreen) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(packageName, launcher);
        // addActivityIfNotPresent leaves an already installed screen as it is, so installing twice
        // does not duplicate it.
        pm.addActivityIfNotPresent(main);
        IntentFilter launch = new IntentFilter(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launch);
        // Only the launcher screen gets an intent filter. The share screen is added without one.
        if (shareScreen != null) {
            pm.addActivityIfNotPresent(new ComponentName(packageName, shareScreen));
        }
    }

    public static void installWeChat() {
        install("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "com.tencent.mm.ui.tools.ShareImgUI");
    }

    /** What the clipboard holds. */
    public static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // This returns null when the clipboard is empty, and only the first item is read.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /** The screen the app asked Android to start last, which must be of that class (not started here). */
    public static Intent asked(String className) {
        // peekNextStartedActivity waits without consuming the start. getNextStartedActivity then
        // removes it, so the next call sees the following start.
        AppHost.waitFor("a start of " + className, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }
}
