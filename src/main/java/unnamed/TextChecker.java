package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks and extracts pieces of user text: passwords, numbers, invite codes in pasted text,
 * Taobao/Tmall goods pages.
 */
public class TextChecker {
    /** 6~20 characters, letters only or letters and digits */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])[A-Za-z0-9]{6,20}$");
    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");
    /**
     * An invite code in shared text: after "邀请码" (the invite text the app copies) or in a
     * "uidcode=" parameter (the invite link / QR code, see ScanActivity).
     */
    private static final Pattern SHARE_CODE = Pattern.compile("(?:邀请码\\s*[:：]?\\s*|uidcode=)([A-Za-z0-9]+)");

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isNumeric(Object value) {
        return value != null && NUMBER.matcher(String.valueOf(value)).matches();
    }

    /**
     * @return the invite code found in {@code text}, or "" when there is none
     */
    public static String extractShareCode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Matcher matcher = SHARE_CODE.matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static String stripTrailingNewlines(String text) {
        if (text == null) {
            return null;
        }
        int end = text.length();
        while (end > 0 && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
            end--;
        }
        return text.substring(0, end);
    }

    /**
     * Whether {@code url} is a Taobao / Tmall goods page (a taobao.com / tmall.com / tmall.hk page
     * with an item {@code id}), which the app converts into its own goods detail.
     */
    public static boolean isWhitelistedUrl(String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        boolean taobaoHost = host.equals("taobao.com") || host.endsWith(".taobao.com")
                || host.equals("tmall.com") || host.endsWith(".tmall.com")
                || host.equals("tmall.hk") || host.endsWith(".tmall.hk");
        return taobaoHost && !TextUtils.isEmpty(uri.getQueryParameter("id"));
    }
}
