// Stand-in for BigImageViewPager (com.gouqinglin:BigImageViewPager, not served by Maven Central):
// finds an image Glide has already downloaded.
package cc.shinichi.library.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.signature.EmptySignature;

import java.io.File;
import java.security.MessageDigest;

public class ImageLoader {

    private ImageLoader() {
    }

    /**
     * The file Glide's disk cache holds for the original data of url (as stored by downloadOnly() or
     * by loads that cache the source data), or null when it is not cached. Safe on the main thread:
     * it only looks the file up under the key Glide names it by.
     */
    public static File getGlideCacheFile(Context context, String url) {
        if (context == null || url == null || url.isEmpty()) {
            return null;
        }
        try {
            String safeKey = new SafeKeyGenerator().getSafeKey(new DataKey(new GlideUrl(url)));
            File cacheDir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
            File file = new File(cacheDir, safeKey + ".0");
            return file.exists() ? file : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Glide's key for the original data of a source: the source key followed by the (empty) signature. */
    private static final class DataKey implements Key {
        private final Key sourceKey;

        DataKey(Key sourceKey) {
            this.sourceKey = sourceKey;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            sourceKey.updateDiskCacheKey(messageDigest);
            EmptySignature.obtain().updateDiskCacheKey(messageDigest);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DataKey && sourceKey.equals(((DataKey) o).sourceKey);
        }

        @Override
        public int hashCode() {
            return sourceKey.hashCode();
        }
    }
}
