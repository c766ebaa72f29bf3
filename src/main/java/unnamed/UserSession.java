package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.bfb.base.MainApplication;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The home page layout (GET /app/v1/Typesetting) kept between launches, so LocalDataStore can show
 * the last one before the server answers.
 */
public class UserSession {

    private static final String PREFS = "info";
    private static final String KEY_HOME_TYPE_SETTINGS = "home_type_settings";

    private static SharedPreferences prefs() {
        return MainApplication.sInstance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveHomeTypeSettings(List<HomeTypeSettingInfo> settings) {
        prefs().edit().putString(KEY_HOME_TYPE_SETTINGS, GsonProvider.getGson().toJson(settings)).apply();
    }

    /**
     * The saved layout, or null when none was saved yet.
     */
    public static List<HomeTypeSettingInfo> getHomeTypeSettings() {
        String json = prefs().getString(KEY_HOME_TYPE_SETTINGS, null);
        if (json == null) {
            return null;
        }
        return GsonProvider.getGson().fromJson(json, new TypeToken<List<HomeTypeSettingInfo>>() {
        }.getType());
    }
}
