/*
 * Glide listener for one detail image. If loading fails, it removes that image view from the
 * layoutImages container reached through outer's this$0; if loading succeeds, Glide proceeds
 * normally.
 */
package com.app.bfb.goods.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class DetailImageLoadListener implements RequestListener<Drawable> {
    final CommodityDetail$2 outer;
    final ImageView imageView;

    DetailImageLoadListener(CommodityDetail$2 outer, ImageView imageView) {
        this.outer = outer;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.outer.this$0.layoutImages.removeView(this.imageView);
        // Returning true tells Glide the failure is handled, so the target's own failure handling
        // is not called.
        return true;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide put the drawable into the target as usual.
        return false;
    }
}
