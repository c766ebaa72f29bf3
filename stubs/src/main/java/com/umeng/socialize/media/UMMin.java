// Stand-in for Umeng share (not served by Maven Central): com.umeng.socialize.media.UMMin,
// a WeChat mini-program card to share (fallback web url, title, description, thumb, page path and
// the mini program's original id). It holds what it is given.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private final String url;
    private String path;
    private String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
