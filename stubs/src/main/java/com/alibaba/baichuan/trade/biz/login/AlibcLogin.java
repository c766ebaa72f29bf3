// Stand-in for Alibaba Baichuan login (not served by Maven Central): Taobao sign-in.
// There is no Baichuan login service (and no Taobao app behind it) in this build, so showLogin and logout
// answer the caller's callback, on the main thread, with onFailure as the SDK does when the Taobao app is
// absent; no session is ever created.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public class AlibcLogin {

    private static final int CODE_UNAVAILABLE = -1;
    private static final String MSG_UNAVAILABLE = "手机淘宝授权不可用：本构建不含阿里百川登录服务 (no Baichuan login service in this build)";

    private static AlibcLogin instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AlibcLogin() {
    }

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) {
            instance = new AlibcLogin();
        }
        return instance;
    }

    public void showLogin(AlibcLoginCallback callback) {
        fail(callback);
    }

    public void logout(AlibcLoginCallback callback) {
        fail(callback);
    }

    private void fail(AlibcLoginCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onFailure(CODE_UNAVAILABLE, MSG_UNAVAILABLE));
        }
    }
}
