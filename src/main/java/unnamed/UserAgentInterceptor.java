/*
 * Adds a User-Agent header of pipe-separated fields and, when LoginChecker holds a token, a Bearer
 * Authorization header, then forwards the request. Both headers are rebuilt for each request, so a
 * login or logout shows on the next call. On Android 10+ the device ID is read once into
 * AppConfig.token and reused after that.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.app.bfb.base.MainApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the server who calls: the app's User-Agent line
 * ("|deviceId|Android|official|version|userId|userName|brand|model|release", as AccountHelper builds
 * it) and, when logged in, "Authorization: Bearer token".
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("User-Agent", buildUserAgent());
        String token = LoginChecker.getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", "Bearer " + token);
        }
        return chain.proceed(builder.build());
    }

    private static String buildUserAgent() {
        String deviceId;
        if (SystemUtils.isVersionSupported()) {
            // The field is filled only while it is empty, so a value already held there is kept
            // for later requests.
            if (TextUtils.isEmpty(AppConfig.getInstance().token)) {
                AppConfig.getInstance().token = SystemUtils.getDeviceId();
            }
            deviceId = AppConfig.getInstance().token;
        } else {
            deviceId = SystemUtils.getDeviceId();
        }
        // The first field is empty, so the line starts with "|".
        return "" + "|" + deviceId
                + "|" + "Android"
                + "|" + "official"
                + "|" + AppUtils2.getVersionName(MainApplication.sInstance)
                + "|" + LoginChecker.getUserId()
                + "|" + encode(LoginChecker.getUserName())
                + "|" + encode(Build.BRAND)
                + "|" + encode(Build.MODEL)
                + "|" + encode(Build.VERSION.RELEASE);
    }

    private static String encode(String value) {
        // A null value becomes the text "null", as string concatenation would show it.
        if (value == null) {
            return "null";
        }
        try {
            // Line breaks are removed first; URL-encoding then keeps spaces and non-ASCII
            // characters in the user name or device model from breaking the header.
            return URLEncoder.encode(value.replace("\n", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
