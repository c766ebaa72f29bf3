// Stand-in for Alibaba Baichuan login (not served by Maven Central): the caller's Taobao sign-in callback.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {

    void onSuccess(int resultCode, String openId, String userNick);

    void onFailure(int code, String msg);
}
