// Stand-in for MobTech MobPush (not served by Maven Central): builds report requests for the MobPush server. The app has no
// MobPush server: requests fail with an IOException, so reports stay in the local log.
package com.mob.pushsdk.core.request;

import com.mob.MobSDK;
import com.mob.pushsdk.pushcache.PushCache;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ReportHelper {
    private static final String SERVER = "https://api.push.example";
    private static final NetworkHelper NETWORK = new NetworkHelper();

    public static String buildUrl(String path) {
        return SERVER + path;
    }

    public static Map<String, Object> getBaseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appPackage", MobSDK.getContext().getPackageName());
        params.put("registrationId", PushCache.getRegistrationId());
        params.put("plat", "android");
        return params;
    }

    public static NetworkHelper getNetworkHelper() {
        return NETWORK;
    }

    public static class NetworkHelper {
        public Object requestSynchronized(HashMap<String, Object> params, String url, boolean encode) throws IOException {
            throw new IOException("MobPush server is not available: " + url);
        }
    }
}
