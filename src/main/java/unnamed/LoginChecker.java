/*
 * Reads and writes the login session and small saved settings through static calls on one private
 * SharedPreferences file, which prefs() looks up again on every call. Each setter writes a single
 * key, or for saveCredentials three keys, and finishes with apply(). Each getter returns a fixed
 * default when its key is absent: "", 0, 0f, 0L, true or DEFAULT_FLAGS. The tab bar and the
 * advertisement are stored as JSON through GsonProvider's Gson and read back as null when missing
 * or unparsable. Ad counts and share styles build their key from a prefix plus an image id, a
 * source number or "default".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.bfb.base.MainApplication;
import com.app.bfb.start_up.entities.AdvertisementInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;

import java.util.UUID;

/**
 * The login session and the app's small saved settings, kept in the SharedPreferences file "info"
 * (the file LoginManager.clearLoginInfo clears the session from).
 */
public class LoginChecker {

    /**
     * Every stored value lives under this file name, so changing it makes each getter start from
     * an empty file and return its default.
     */
    private static final String PREFS = "info";

    /**
     * These key strings are what sits in the stored file; changing one makes the matching getter
     * return its default as if the value had never been saved.
     */
    private static final String KEY_STORED_VERSION = "stored_version";
    private static final String KEY_GUIDE_VERSION = "guide_version";
    private static final String KEY_TAO_RATE = "tao_rate";
    private static final String KEY_TAB_BAR = "tab_bar";
    private static final String KEY_TEAM_FILTER_MENU = "team_filter_menu";
    private static final String KEY_ADVERTISEMENT = "advertisement";
    /**
     * A prefix, not a full key: the image id is appended, e.g. "ad_show_count_" + "42" gives
     * "ad_show_count_42", one counter per image.
     */
    private static final String KEY_AD_SHOW_COUNT = "ad_show_count_";
    private static final String KEY_VERSION_CHECK_TIME = "version_check_time";
    private static final String KEY_IGNORED_VERSION = "ignored_version";
    private static final String KEY_UPDATE_DATE = "update_date";
    private static final String KEY_UPDATE_COUNT = "update_count";
    private static final String KEY_LAST_CHECK_TIME = "last_check_time";
    private static final String KEY_NOTIFY_HINT = "notify_hint";
    private static final String KEY_COPIED_TEXT = "copied_text";
    private static final String KEY_JD_SHARE_FLAGS = "jd_share_flags";
    private static final String KEY_PDD_SHARE_FLAGS = "pdd_share_flags";
    private static final String KEY_TAOBAO_SHARE_FLAGS = "taobao_share_flags";
    /**
     * Prefixes joined with a source number or "default": "primary_style_" + 2 gives
     * "primary_style_2", because the int is concatenated as its decimal text.
     */
    private static final String KEY_PRIMARY_STYLE = "primary_style_";
    private static final String KEY_SECONDARY_STYLE = "secondary_style_";

    /**
     * Share parts on by default (command word, link/text and invite code bits).
     */
    private static final int DEFAULT_FLAGS = 0x7;

    /**
     * MODE_PRIVATE keeps the file to this app; this needs MainApplication.sInstance to be
     * non-null, or the call throws a NullPointerException.
     */
    private static SharedPreferences prefs() {
        return MainApplication.sInstance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- session ----

    public static void saveCredentials(String accessToken, String uid, String userName) {
        // One editor carries all three puts, so a single apply() stores the token, uid and user
        // name together; the key names come from MainApplication's fields.
        prefs().edit()
                .putString(MainApplication.accessToken, accessToken)
                .putString(MainApplication.uid, uid)
                .putString(MainApplication.userName, userName)
                .apply();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, and getToken returns "" for a missing key, so no
     * saved token means logged out.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Returns "" when no session was saved, never null from the default.
     */
    public static String getToken() {
        return prefs().getString(MainApplication.accessToken, "");
    }

    /**
     * Returns "" when no session was saved.
     */
    public static String getUserId() {
        return prefs().getString(MainApplication.uid, "");
    }

    public static String getUserName() {
        return prefs().getString(MainApplication.userName, "");
    }

    /**
     * Who the JD Kepler pages attribute an order to: the logged-in user's id.
     */
    public static String getCustomerInfo() {
        // Delegates to getUserId, so it is "" while logged out.
        return getUserId();
    }

    /**
     * A new unique id (for records such as UserPathInfo).
     */
    public static String generateId() {
        // A random UUID in its 36-character text form with hyphens, new on every call.
        return UUID.randomUUID().toString();
    }

    // ---- privacy consent and guide ----

    /**
     * The privacy-policy version the user accepted (0 = not yet).
     */
    public static int getStoredVersion() {
        // Returns 0 until setStoredVersion has run.
        return prefs().getInt(KEY_STORED_VERSION, 0);
    }

    public static void setStoredVersion(int version) {
        // Overwrites the previous value.
        prefs().edit().putInt(KEY_STORED_VERSION, version).apply();
    }

    /**
     * The app version code whose guide pages the user has gone through ("" = none).
     */
    public static String getLoginAccount() {
        return prefs().getString(KEY_GUIDE_VERSION, "");
    }

    public static void setLoginAccount(String versionCode) {
        prefs().edit().putString(KEY_GUIDE_VERSION, versionCode).apply();
    }

    // ---- server configuration kept locally ----

    /**
     * The Taobao commission rate in percent (configuration tao_rate) used to estimate commissions.
     */
    public static float getCommissionRatio() {
        // Returns 0f until setTaoRate has stored a rate.
        return prefs().getFloat(KEY_TAO_RATE, 0f);
    }

    public static void setTaoRate(float rate) {
        prefs().edit().putFloat(KEY_TAO_RATE, rate).apply();
    }

    /**
     * The saved bottom tab bar configuration, or null when none is saved.
     */
    public static ConfigurationInfo.TabBar getTabBarConfig() {
        // A null default lets one isEmpty check cover both a missing key and a stored empty
        // string.
        String json = prefs().getString(KEY_TAB_BAR, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Any exception while parsing, such as malformed JSON, yields null, the same result as
        // nothing saved, so callers handle one case.
        try {
            return GsonProvider.getGson().fromJson(json, ConfigurationInfo.TabBar.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setTabBarConfig(ConfigurationInfo.TabBar tabBar) {
        // Passing null stores the text "null", which getTabBarConfig parses back to null.
        prefs().edit().putString(KEY_TAB_BAR, GsonProvider.getGson().toJson(tabBar)).apply();
    }

    /**
     * The saved team filter menu JSON, "" when none is saved.
     */
    public static String getTeamFilterMenu() {
        // Returns the raw stored text without parsing it.
        return prefs().getString(KEY_TEAM_FILTER_MENU, "");
    }

    // ---- splash advertisement ----

    public static void saveAdvertisement(AdvertisementInfo info) {
        // Each call replaces the previously saved advertisement.
        prefs().edit().putString(KEY_ADVERTISEMENT, GsonProvider.getGson().toJson(info)).apply();
    }

    /**
     * The advertisement saved last, or null when none is saved.
     */
    public static AdvertisementInfo getAdvertisementInfo() {
        // A missing key and an empty string both lead to null through the isEmpty check below.
        String json = prefs().getString(KEY_ADVERTISEMENT, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A parse failure is caught below and treated as no advertisement.
            return GsonProvider.getGson().fromJson(json, AdvertisementInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * How often the advertisement image was shown (3 = do not show it again).
     */
    public static int getAdShowCount(String imgId) {
        // Returns 0 for an image id never recorded; a null imgId still forms a key,
        // "ad_show_count_null", by string concatenation.
        return prefs().getInt(KEY_AD_SHOW_COUNT + imgId, 0);
    }

    public static void recordAdState(String imgId, int count) {
        // Stores the caller's count as given and does not add to it, so callers read, increment
        // and write back, e.g. 2 then recordAdState(id, 3).
        prefs().edit().putInt(KEY_AD_SHOW_COUNT + imgId, count).apply();
    }

    // ---- version update prompts ----

    public static void setVersionCheckTime(long time) {
        prefs().edit().putLong(KEY_VERSION_CHECK_TIME, time).apply();
    }

    public static void setIgnoredVersion(String version) {
        prefs().edit().putString(KEY_IGNORED_VERSION, version).apply();
    }

    /**
     * Day (yyyy/MM/dd) the optional update was last offered, "" when never.
     */
    public static String getUpdateDate() {
        // Stored as plain text and returned unchanged, "" before the first setUpdateDate.
        return prefs().getString(KEY_UPDATE_DATE, "");
    }

    public static void setUpdateDate(String date) {
        prefs().edit().putString(KEY_UPDATE_DATE, date).apply();
    }

    public static int getUpdateCount() {
        // Returns 0 until setUpdateCount has stored a value.
        return prefs().getInt(KEY_UPDATE_COUNT, 0);
    }

    public static void setUpdateCount(int count) {
        prefs().edit().putInt(KEY_UPDATE_COUNT, count).apply();
    }

    /**
     * When the daily launch was last reported (ms), 0 when never.
     */
    public static long getLastCheckTime() {
        // The 0L default means that now minus the stored time is the whole current epoch time, so
        // a launch never reported always looks long overdue.
        return prefs().getLong(KEY_LAST_CHECK_TIME, 0L);
    }

    public static void setLastCheckTime(long time) {
        prefs().edit().putLong(KEY_LAST_CHECK_TIME, time).apply();
    }

    // ---- message centre ----

    /**
     * Whether the message centre still shows its "turn on notifications" hint.
     */
    public static boolean isNotifyHintEnabled() {
        // Defaults to true, so the hint shows on a fresh install until setNotifyHintEnabled(false)
        // is called.
        return prefs().getBoolean(KEY_NOTIFY_HINT, true);
    }

    public static void setNotifyHintEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_NOTIFY_HINT, enabled).apply();
    }

    // ---- clipboard ----

    /**
     * Remembers text the app itself copied, so the clipboard watcher does not offer it back.
     */
    public static void recordCopiedText(String text) {
        // Only the latest copied text is kept; each call overwrites the one before.
        prefs().edit().putString(KEY_COPIED_TEXT, text).apply();
    }

    /**
     * The text the app copied last (see recordCopiedText), "" when none.
     */
    public static String getInviteCode() {
        // Reads the value recordCopiedText wrote under KEY_COPIED_TEXT.
        return prefs().getString(KEY_COPIED_TEXT, "");
    }

    // ---- share screen choices (bit masks) ----

    public static int getJdShareFlags() {
        // An unset mask reads as DEFAULT_FLAGS, 7 or binary 111; a stored value replaces the whole
        // mask, so turning one part off means reading, clearing the bit and writing back, e.g. 7 &
        // ~2 = 5.
        return prefs().getInt(KEY_JD_SHARE_FLAGS, DEFAULT_FLAGS);
    }

    public static void setJdShareFlags(int flags) {
        prefs().edit().putInt(KEY_JD_SHARE_FLAGS, flags).apply();
    }

    public static int getPddShareFlags() {
        // Kept under its own key, so changing this mask leaves the other platforms' masks
        // untouched.
        return prefs().getInt(KEY_PDD_SHARE_FLAGS, DEFAULT_FLAGS);
    }

    public static void setPddShareFlags(int flags) {
        prefs().edit().putInt(KEY_PDD_SHARE_FLAGS, flags).apply();
    }

    public static int getTaobaoShareFlags() {
        // Also defaults to 7 when nothing has been saved.
        return prefs().getInt(KEY_TAOBAO_SHARE_FLAGS, DEFAULT_FLAGS);
    }

    public static void setTaobaoShareFlags(int flags) {
        prefs().edit().putInt(KEY_TAOBAO_SHARE_FLAGS, flags).apply();
    }

    /**
     * All style getters share the DEFAULT_FLAGS default, so any style never set reads 7.
     */
    private static int getStyle(String key) {
        return prefs().getInt(key, DEFAULT_FLAGS);
    }

    private static void setStyle(String key, int style) {
        prefs().edit().putInt(key, style).apply();
    }

    public static int getSource2PrimaryStyle() {
        // Reads the key "primary_style_2".
        return getStyle(KEY_PRIMARY_STYLE + 2);
    }

    public static void setSource2PrimaryStyle(int style) {
        setStyle(KEY_PRIMARY_STYLE + 2, style);
    }

    public static int getSource2SecondaryStyle() {
        // Reads the key "secondary_style_2".
        return getStyle(KEY_SECONDARY_STYLE + 2);
    }

    public static void setSource2SecondaryStyle(int style) {
        setStyle(KEY_SECONDARY_STYLE + 2, style);
    }

    public static int getSource3PrimaryStyle() {
        // Reads the key "primary_style_3".
        return getStyle(KEY_PRIMARY_STYLE + 3);
    }

    public static void setSource3PrimaryStyle(int style) {
        setStyle(KEY_PRIMARY_STYLE + 3, style);
    }

    public static int getSource3SecondaryStyle() {
        return getStyle(KEY_SECONDARY_STYLE + 3);
    }

    public static void setSource3SecondaryStyle(int style) {
        setStyle(KEY_SECONDARY_STYLE + 3, style);
    }

    public static int getSource5PrimaryStyle() {
        // Reads the key "primary_style_5".
        return getStyle(KEY_PRIMARY_STYLE + 5);
    }

    public static void setSource5PrimaryStyle(int style) {
        setStyle(KEY_PRIMARY_STYLE + 5, style);
    }

    public static int getSource5SecondaryStyle() {
        return getStyle(KEY_SECONDARY_STYLE + 5);
    }

    public static void setSource5SecondaryStyle(int style) {
        setStyle(KEY_SECONDARY_STYLE + 5, style);
    }

    public static int getSource9PrimaryStyle() {
        // Reads the key "primary_style_9".
        return getStyle(KEY_PRIMARY_STYLE + 9);
    }

    public static void setSource9PrimaryStyle(int style) {
        setStyle(KEY_PRIMARY_STYLE + 9, style);
    }

    public static int getSource9SecondaryStyle() {
        return getStyle(KEY_SECONDARY_STYLE + 9);
    }

    public static void setSource9SecondaryStyle(int style) {
        setStyle(KEY_SECONDARY_STYLE + 9, style);
    }

    public static int getSource11PrimaryStyle() {
        // Reads the key "primary_style_11".
        return getStyle(KEY_PRIMARY_STYLE + 11);
    }

    public static void setSource11PrimaryStyle(int style) {
        setStyle(KEY_PRIMARY_STYLE + 11, style);
    }

    public static int getSource11SecondaryStyle() {
        return getStyle(KEY_SECONDARY_STYLE + 11);
    }

    public static void setSource11SecondaryStyle(int style) {
        setStyle(KEY_SECONDARY_STYLE + 11, style);
    }

    public static int getDefaultPrimaryStyle() {
        // The key "primary_style_default" is separate from the numbered keys, so it does not
        // change what an unset numbered style returns, which stays 7.
        return getStyle(KEY_PRIMARY_STYLE + "default");
    }

    public static void setDefaultPrimaryStyle(int style) {
        setStyle(KEY_PRIMARY_STYLE + "default", style);
    }

    public static int getDefaultSecondaryStyle() {
        // Reads the key "secondary_style_default".
        return getStyle(KEY_SECONDARY_STYLE + "default");
    }

    public static void setDefaultSecondaryStyle(int style) {
        setStyle(KEY_SECONDARY_STYLE + "default", style);
    }
}
