/*
 * Shows a popup that back and outside touches cannot cancel, with an image and a close button,
 * built from the first slide in the list. Before Glide loads slide.img, the image view is sized
 * from the screen width and the slide's window, image_width and image_height. Tapping the image
 * passes the dialog and the slide to ItemClickListener. Only the close button dismisses the dialog
 * here.
 */
package com.app.bfb.marketing.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.start_up.entities.SlidesInfoV2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.BaseDialog;

public class HomeCommonDialog extends BaseDialog {

    private List<SlidesInfoV2.Slide> slides;
    private String title;

    private ItemClickListener listener;

    /**
     * slides must hold at least one slide, because onCreate and onClick both read index 0.
     */
    public HomeCommonDialog(Context context, List<SlidesInfoV2.Slide> slides, ItemClickListener listener) {
        super(context);
        this.slides = slides;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_home_common, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Setting this to false stops both the back key and outside touches from closing the
        // dialog, so only the close button or the listener can do so.
        setCancelable(false);


        ImageView ivImg = findViewById(R.id.iv_img);
        ViewGroup.LayoutParams lp = ivImg.getLayoutParams();
        SlidesInfoV2.Slide slide = slides.get(0);

        // Scale the image relative to the screen width, keeping its aspect ratio
        if (slide.window != 0) {
            // Example: with a 1080 px screen, image_width 600 and window 750, the width is
            // 1080*600/750 = 864. With image_height 800, the height is 864*800/600 = 1152, and
            // float results are truncated. A window of 0 leaves the layout's size.
            lp.width = (int) (1f * DensityUtils.getScreenWidth(getContext()) *
                    slide.image_width / slide.window);
            lp.height = (int) (lp.width * 1f * slide.image_height / slide.image_width);
            ivImg.setLayoutParams(lp);
        }

        // The same drawable is shown while loading and on failure.
        Glide.with(getContext()).load(slide.img).apply(new RequestOptions()
                .placeholder(R.mipmap.img_holder_promotion_big)
                .error(R.mipmap.img_holder_promotion_big)
        ).into(ivImg);
    }

    @OnClick({R.id.iv_close, R.id.iv_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // The dialog is not dismissed here; the listener receives it and decides.
            case R.id.iv_img:
                if (listener != null) {
                    listener.onItemClicked(this, slides.get(0));
                }
                break;
        }
    }


    public interface ItemClickListener {
        void onItemClicked(Dialog dialog, SlidesInfoV2.Slide slides);
    }
}
