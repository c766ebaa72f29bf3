/*
 * Bundles a url, a target ImageView, placeholder and error resource ids and a loader into one
 * request. Values are set on a Builder, copied once at build time and then read only through
 * getters.
 */
package unnamed;

import android.widget.ImageView;

/**
 * 图片加载请求类
 */
public class ImageRequest {
    private ImageLoader2 loader;
    private String url;
    private ImageView imageView;
    private int placeholderResId;
    private int errorResId;

    /**
     * Public, but it needs a Builder, and Builder instances come only from builder() because the
     * Builder constructor is private.
     */
    public ImageRequest(Builder builder) {
        this.loader = builder.loader;
        this.url = builder.url;
        this.imageView = builder.imageView;
        this.placeholderResId = builder.placeholderResId;
        this.errorResId = builder.errorResId;
    }

    public ImageLoader2 getLoader() {
        return loader;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public static class Builder {
        private ImageLoader2 loader;
        private String url;
        private ImageView imageView;
        private int placeholderResId;
        private int errorResId;

        /**
         * Defaults the loader to the shared GlideImageLoader; resource ids left at 0 are treated
         * as unset by that loader.
         */
        private Builder() {
            loader = GlideImageLoader.getInstance();
        }

        public Builder setLoader(ImageLoader2 loader) {
            this.loader = loader;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        /**
         * Each call copies the current values into a new request, so one builder can produce
         * several; nothing is validated, so a missing url or image view is not detected here.
         */
        public ImageRequest build() {
            return new ImageRequest(this);
        }

    }
}
