// Stand-in for Alibaba Baichuan trade (not served by Maven Central): the caller's callback for
// AlibcTradeSDK.asyncInit.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
