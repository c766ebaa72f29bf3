// Stand-in for Umeng share (not served by Maven Central): com.umeng.socialize.media.UMVideo,
// a video link to share (url, title, description, thumb). It holds what it is given.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
