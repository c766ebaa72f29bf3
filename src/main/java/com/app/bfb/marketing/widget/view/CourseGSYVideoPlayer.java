/*
 * Extends a GSY video player with a course layout that adds a mask view and like and share views,
 * and keeps the mask's visibility in step with the base player's UI state changes. Each changeUiTo
 * override lets the superclass update its own widgets first, then sets the mask. The mask is
 * visible in the normal and error states, in every show state, and in the buffering-clear and
 * complete-clear states. It is invisible in the other clear states and when all widgets are
 * hidden. The start button icon is swapped for the app's own play, pause and replay images.
 */
package com.app.bfb.marketing.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class CourseGSYVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * These fields have no initializers, so values assigned in init stay in place even when init
     * runs inside the superclass constructor; adding "= null" would wipe them once super()
     * returns.
     */
    View maskView;
    TextView tvLike;
    View flLike;
    TextView tvShare;
    View flShare;

    public CourseGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CourseGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseGSYVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        // The lookups come after super.init so they search the view built from getLayoutId(); an
        // id missing from that layout leaves its field null.
        super.init(context);

        maskView = findViewById(R.id.v_mask);
        tvLike = findViewById(R.id.tv_like);
        flLike = findViewById(R.id.fl_like);

        tvShare = findViewById(R.id.tv_share);
        flShare = findViewById(R.id.fl_share);
    }

    /**
     * These getters return the views found in init; each is null if the course layout has no view
     * with that id.
     */
    public TextView getTvLike() {
        return tvLike;
    }

    public View getFlLike() {
        return flLike;
    }

    public TextView getTvShare() {
        return tvShare;
    }

    public View getFlShare() {
        return flShare;
    }

    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        // The mask is hidden along with the other widgets whenever the base player hides them all.
        setViewShowState(maskView, View.INVISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_course;
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(maskView, View.VISIBLE);
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(maskView, View.VISIBLE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(maskView, View.VISIBLE);
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(maskView, View.VISIBLE);
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(maskView, View.VISIBLE);
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        setViewShowState(maskView, View.VISIBLE);
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        setViewShowState(maskView, View.VISIBLE);
    }

    @Override
    public void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(maskView, View.INVISIBLE);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setViewShowState(maskView, View.INVISIBLE);
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        setViewShowState(maskView, View.INVISIBLE);
    }

    @Override
    public void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        // Unlike the other clear states, this one and changeUiToCompleteClear leave the mask
        // visible.
        setViewShowState(maskView, View.VISIBLE);
    }

    @Override
    public void changeUiToClear() {
        super.changeUiToClear();
        setViewShowState(maskView, View.INVISIBLE);
    }

    @Override
    public void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(maskView, View.VISIBLE);
    }

    @Override
    public void updateStartImage() {
        // If the start button is not an ImageView, the icon is left as is. Playing shows the pause
        // image, auto-complete shows replay, and every other state, including pause and error,
        // shows play.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.mipmap.img_video_pause);
            } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                imageView.setImageResource(R.mipmap.img_video_replay);
            } else {
                imageView.setImageResource(R.mipmap.img_video_play);
            }
        }
    }
}
