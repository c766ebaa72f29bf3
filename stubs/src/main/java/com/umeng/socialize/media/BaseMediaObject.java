// Stand-in for Umeng share (not served by Maven Central): the common part of the share media
// (UMImage / UMWeb / UMMin / UMVideo). Each media object only holds what it is given.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    protected String title;
    protected String description;
    protected UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
