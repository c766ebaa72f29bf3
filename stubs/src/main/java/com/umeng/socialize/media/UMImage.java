// Stand-in for Umeng share (not served by Maven Central): com.umeng.socialize.media.UMImage,
// an image to share, given as a file, an image url or a drawable resource id. It holds what it is given.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage extends BaseMediaObject {

    private final Context context;
    private final File file;
    private final String url;
    private final int resId;

    public UMImage(Context context, File file) {
        this(context, file, null, 0);
    }

    public UMImage(Context context, String url) {
        this(context, null, url, 0);
    }

    public UMImage(Context context, int resId) {
        this(context, null, null, resId);
    }

    private UMImage(Context context, File file, String url, int resId) {
        this.context = context;
        this.file = file;
        this.url = url;
        this.resId = resId;
    }
}
