// Stand-in for BigImageViewPager (com.gouqinglin:BigImageViewPager, not served by Maven Central):
// a Glide target for downloadOnly() requests, which load the image into a File. The results are usually
// taken from a RequestListener, so receiving the file here does nothing unless a subclass overrides it.
package cc.shinichi.library.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class FileTarget extends CustomTarget<File> {

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        // the file stays in Glide's disk cache; RequestListeners or subclasses use it
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // nothing is shown, so nothing to clear
    }
}
