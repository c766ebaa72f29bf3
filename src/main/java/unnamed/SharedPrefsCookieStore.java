/*
 * Keeps cookies per host as a string set in the "cookies" SharedPreferences file. Each entry is
 * Cookie.toString(), and it is parsed back with Cookie.parse on read. add merges new cookies into
 * the host's current set, and get drops expired ones when it reads. Both methods are synchronized
 * on the store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies the servers set, kept per host in SharedPreferences ("cookies") across launches.
 */
public class SharedPrefsCookieStore {

    private final SharedPreferences prefs;

    public SharedPrefsCookieStore(Context context) {
        prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
    }

    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = new ArrayList<>();
        for (Cookie old : get(url)) {
            boolean replaced = false;
            for (Cookie cookie : cookies) {
                // Name plus path decides which old cookie a new one replaces; the domain is not
                // compared, so under one host a new cookie overwrites an old one with the same
                // name and path.
                if (cookie.name().equals(old.name()) && cookie.path().equals(old.path())) {
                    replaced = true;
                    break;
                }
            }
            if (!replaced) {
                kept.add(old);
            }
        }
        long now = System.currentTimeMillis();
        // An already expired new cookie still removed its namesake above but is not added, which
        // is how a server deletes one, e.g. a cookie sent with Max-Age=0.
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() > now) {
                kept.add(cookie);
            }
        }
        Set<String> values = new HashSet<>();
        for (Cookie cookie : kept) {
            values.add(cookie.toString());
        }
        // Replaces the host's whole stored set with the merged one.
        prefs.edit().putStringSet(url.host(), values).apply();
    }

    /**
     * The unexpired cookies saved for the URL's host.
     */
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Cookie.parse needs the URL for the default domain and path; it returns null for an
        // unparsable string, and that entry is skipped.
        for (String value : prefs.getStringSet(url.host(), new HashSet<String>())) {
            Cookie cookie = Cookie.parse(url, value);
            if (cookie != null && cookie.expiresAt() > now) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
