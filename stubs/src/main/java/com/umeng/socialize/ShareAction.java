// Stand-in for Umeng share (not served by Maven Central): com.umeng.socialize.ShareAction.
// It collects the platform, text and media as the SDK does; share() has no Umeng share service (and no
// platform client behind it) in this build, so it answers the caller's listener as Umeng does when the
// target app is not installed / not authorised: onStart, then onError with a Throwable saying so.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private final List<UMImage> images = new ArrayList<>();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(Arrays.asList(images));
        }
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        UMShareAPI.get(activity).shareUnavailable(platform, callback);
    }
}
