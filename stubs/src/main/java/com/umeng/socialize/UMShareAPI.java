// Stand-in for Umeng share (not served by Maven Central): com.umeng.socialize.UMShareAPI.
// There is no Umeng share / sign-in service (and no WeChat/QQ client behind it) in this build, so every
// request is answered through the caller's listener, on the main thread, as Umeng answers when the target
// app is not installed / not authorised: onStart, then onError with a Throwable saying so. Nothing ever
// reports success and no user info is invented.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            shareConfig = config;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authUnavailable(platform, ACTION_GET_PROFILE, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // No authorisation was ever granted here, so there is nothing to delete; a listener still gets the answer.
        authUnavailable(platform, ACTION_DELETE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results come back here only from a platform client Umeng launched; none is ever launched in this build.
    }

    public void onSaveInstanceState(Bundle outState) {
        // Umeng saves the pending platform request here; no request is ever left pending in this build.
    }

    public void release() {
        // Drop the answers not yet delivered, so no listener of a finishing page is called afterwards.
        mainHandler.removeCallbacksAndMessages(null);
    }

    void shareUnavailable(SHARE_MEDIA platform, UMShareListener listener) {
        if (listener == null) {
            return;
        }
        Throwable error = unavailable(platform);
        mainHandler.post(() -> listener.onStart(platform));
        mainHandler.post(() -> listener.onError(platform, error));
    }

    private void authUnavailable(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        Throwable error = unavailable(platform);
        mainHandler.post(() -> listener.onStart(platform));
        mainHandler.post(() -> listener.onError(platform, action, error));
    }

    private static Throwable unavailable(SHARE_MEDIA platform) {
        // Callers cut the reason out of the text between the first full-width colon and the next space.
        return new IllegalStateException("错误信息：没有安装应用或未授权 platform=" + platform
                + " (no Umeng share service in this build)");
    }
}
