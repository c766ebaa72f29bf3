package com.app.bfb.user_setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.register_login.Flow;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.activity.SettingActivity;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.user_setting.fragment.MemberFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiManager;

/** The "Me" tab of a logged-in user, and what the server holds for that user. */
public final class Me {

    private Me() {
    }

    /** The main screen, logged in as that account, on the Me tab with the profile loaded. */
    public static MainActivity open(String account, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Flow.login(main, account, password);
        Flow.started();
        // The Me tab is the fifth child of the tab bar.
        com.app.bfb.social.Screens.click(((ViewGroup) main.findViewById(R.id.tabBarLayout)).getChildAt(4));
        AppHost.waitFor("the Me tab", () -> main.getVisibleFragment() instanceof MemberFragment);
        String loggedOut = main.getString(R.string.login_and_registration);
        // The profile counts as shown once the user id row is visible and the nickname is no
        // longer the logged-out label.
        AppHost.waitFor("the profile on the Me tab", () -> main.findViewById(R.id.userIdLayout).getVisibility() == android.view.View.VISIBLE
                && !((TextView) main.findViewById(R.id.nick_name)).getText().toString().equals(loggedOut));
        return main;
    }


    /** The settings screen of a seed account, its profile shown. */
    public static SettingActivity settings(String account, String password, String nickname) {
        MainActivity main = open(account, password);
        Flow.click(main, R.id.set_img);
        SettingActivity settings = Flow.next(main, SettingActivity.class);
        Flow.waitForText(settings, R.id.nickname_text, nickname);
        return settings;
    }

    /** Item pos of the list, scrolled into view. */
    public static android.view.View item(androidx.recyclerview.widget.RecyclerView list, int pos) {
        return com.app.bfb.social.Screens.row(list, pos);
    }

    /** The tile of that title among the Me tab's "My apps", once the server's list shows. */
    public static android.view.View app(MainActivity main, String title) {
        androidx.recyclerview.widget.RecyclerView apps = main.getVisibleFragment().getView().findViewById(R.id.recyclerView);
        // A one-element array lets the lambda hand the tile back.
        android.view.View[] tile = new android.view.View[1];
        AppHost.waitFor("the tile " + title, () -> {
            // The adapter stays null until the server's app list arrives, so the loop simply finds
            // nothing until then.
            for (int i = 0; apps.getAdapter() != null && i < apps.getAdapter().getItemCount(); i++) {
                if (texts(item(apps, i)).contains(title)) {
                    tile[0] = item(apps, i);
                    return true;
                }
            }
            return false;
        });
        return tile[0];
    }

    /** The texts shown in a view and its children. */
    public static List<String> texts(android.view.View v) {
        List<String> all = new ArrayList<>();
        if (v instanceof TextView) {
            all.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all;
    }

    /** The text of a view that a user sees (see {@link Flow#seen}). */
    public static String text(android.app.Activity a, int id) {
        return ((TextView) Flow.seen(a.findViewById(id))).getText().toString();
    }

    public static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Requires a primary clip to exist.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** One field of the logged-in user's profile as the server now has it. */
    public static String profile(String field) {
        // Asks the server for only the requested field.
        Map<String, String> fields = new TreeMap<>();
        fields.put("fields", field);
        List<UsersInfoReal> got = new ArrayList<>();
        ApiManager.getInstance().getUserInfo(fields, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> info) {
                got.add(info.data);
            }

            @Override
            public void onFailure(String msg) {
                // A failure still adds an entry, so the wait ends instead of running until it
                // times out.
                got.add(null);
            }
        });
        AppHost.waitFor("the profile", () -> !got.isEmpty());
        try {
            // field must name a public field of UsersInfoReal. A null value comes back as the
            // string "null".
            return String.valueOf(UsersInfoReal.class.getField(field).get(got.get(0)));
        } catch (ReflectiveOperationException e) {
            // An unknown field name fails the test.
            throw new AssertionError(e);
        }
    }
}
