// Stand-in for Umeng share (not served by Maven Central): com.umeng.socialize.bean.SHARE_MEDIA,
// the share / sign-in target platforms the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
