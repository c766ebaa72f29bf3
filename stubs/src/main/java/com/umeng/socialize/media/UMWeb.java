// Stand-in for Umeng share (not served by Maven Central): com.umeng.socialize.media.UMWeb,
// a web page link to share (url, title, description, thumb). It holds what it is given.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
