package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.app.bfb.base.MainApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the app's in-app links and rewrites links handed to web pages or other apps.
 */
public class UriParser {
    private static final String PDD_SCHEME_PREFIX = "pinduoduo://com.xunmeng.pinduoduo";
    private static final Pattern WEB_URL = Pattern.compile("https?://[^\\s\\u4e00-\\u9fa5，。！？“”【】《》]+");
    /** schemes the web view opens itself (or the app's own "aikbao" scheme), i.e. not another app's */
    private static final String[] OWN_SCHEMES = {"http", "https", "file", "about", "javascript", "data", "blob", "aikbao"};

    /**
     * Splits an in-app link ("aikbao://quickLogin?mobile=..", "https://host/goods_detail?id=..") into its action
     * (the last path segment, or the host when there is no path) and its query parameters.
     *
     * @return (action, parameters); the action is "" when the link has none
     */
    public static Pair<String, Bundle> parseSchemeUri(String url) {
        Bundle params = new Bundle();
        if (TextUtils.isEmpty(url)) {
            return new Pair<>("", params);
        }
        Uri uri = Uri.parse(url);
        String action = uri.getLastPathSegment();
        if (TextUtils.isEmpty(action)) {
            action = uri.getHost();
        }
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.putString(name, uri.getQueryParameter(name));
            }
        }
        return new Pair<>(action == null ? "" : action, params);
    }

    /**
     * {@link #parseSchemeUri(String)} for a link of the given host (the dispatcher address);
     * a link of another host gives the action "".
     */
    public static Pair<String, Bundle> parseSchemeUriForHost(String url, String host) {
        if (TextUtils.isEmpty(url) || !TextUtils.equals(Uri.parse(url).getHost(), host)) {
            return new Pair<>("", new Bundle());
        }
        return parseSchemeUri(url);
    }

    /**
     * Whether the web view should hand {@code url} to another app (its scheme is not a web one
     * and not the app's own).
     */
    public static boolean isThirdPartyScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        for (String own : OWN_SCHEMES) {
            if (own.equalsIgnoreCase(scheme)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns a Pinduoduo mobile web link (https://mobile.yangkeduo.com/goods.html?goods_id=..) into the
     * Pinduoduo app's link for the same page; an app link is returned as it is.
     */
    public static Uri toPinduoduoUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return Uri.parse(PDD_SCHEME_PREFIX + "/");
        }
        Uri uri = Uri.parse(url);
        if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme())) {
            return uri;
        }
        String path = uri.getEncodedPath();
        StringBuilder builder = new StringBuilder(PDD_SCHEME_PREFIX);
        builder.append(TextUtils.isEmpty(path) ? "/" : path);
        if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
            builder.append('?').append(uri.getEncodedQuery());
        }
        return Uri.parse(builder.toString());
    }

    /**
     * The link inside a converted command text (the first http(s) URL in it), or the text itself
     * when it holds no link.
     */
    public static String parseContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        Matcher matcher = WEB_URL.matcher(content);
        return matcher.find() ? matcher.group() : content;
    }

    /**
     * Adds the app version ("version" parameter) to a web page link, so the page can adapt to the app.
     */
    public static String appendAppVersion(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String version = AppUtils2.getVersionName(MainApplication.sInstance);
        return url + (url.contains("?") ? "&" : "?") + "version=" + Uri.encode(version);
    }

    /**
     * {@link #appendAppVersion(String)} for links that already carry parameters; links without a query
     * (static pages) are returned unchanged.
     */
    public static String appendAppVersionIfQuery(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return url;
        }
        return appendAppVersion(url);
    }
}
