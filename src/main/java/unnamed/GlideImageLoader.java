/*
 * Loads images with Glide as the ImageLoader2 implementation, through one lazily created shared
 * instance.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ImageLoader2 {

    private volatile static GlideImageLoader instance;

    private GlideImageLoader() {
    }

    /**
     * The volatile field lets the unlocked first check see a fully built object, and the second
     * check inside the lock stops two threads from each creating one.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void load(ImageRequest iRequest) {
        RequestOptions options = new RequestOptions();

        // Ids of 0 or below count as unset and add no placeholder or error image; the ImageView
        // must be non-null because its context starts the request.
        if (iRequest.getPlaceholderResId() > 0) {
            options = options.placeholder(iRequest.getPlaceholderResId());
        }

        if (iRequest.getErrorResId() > 0) {
            options = options.error(iRequest.getErrorResId());
        }

        Glide.with(iRequest.getImageView().getContext())
                .load(iRequest.getUrl())
                .apply(options)
                .into(iRequest.getImageView());
    }
}
