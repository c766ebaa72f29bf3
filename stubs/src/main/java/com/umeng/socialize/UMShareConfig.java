// Stand-in for Umeng share (not served by Maven Central): com.umeng.socialize.UMShareConfig,
// the options handed to UMShareAPI.setShareConfig.
package com.umeng.socialize;

public class UMShareConfig {

    boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }
}
