/*
 * Connects OkHttp's cookie callbacks to a SharedPrefsCookieStore: cookies from each response go to
 * store.add, and each request gets the host's stored cookies after filtering with Cookie.matches.
 * Both methods are synchronized on the jar.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar backed by a SharedPrefsCookieStore, so cookies outlive the process.
 */
public class PersistentCookieJar implements CookieJar {

    private final SharedPrefsCookieStore store;

    public PersistentCookieJar(SharedPrefsCookieStore store) {
        this.store = store;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store.add(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : store.get(url)) {
            // The store is keyed by host alone, so this filter drops cookies whose domain, path or
            // secure flag do not fit this URL, e.g. a cookie with path /api is not sent to /home.
            if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }
}
