// Stand-in for Alibaba Baichuan trade (not served by Maven Central): starting the Baichuan SDK.
// The Baichuan service is not in this build, so asyncInit answers the caller's callback, on the main
// thread, with onFailure as the SDK does when it cannot start; the app then treats Baichuan as not ready.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    private static final int CODE_UNAVAILABLE = -1;

    private AlibcTradeSDK() {
    }

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(CODE_UNAVAILABLE,
                "阿里百川初始化失败：本构建不含阿里百川服务 (no Baichuan service in this build)"));
    }
}
