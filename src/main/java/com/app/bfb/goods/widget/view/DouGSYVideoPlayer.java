/*
 * Video player view built on GSYVideoPlayer's standard player that supplies its own layout and its
 * own visibility rules for each playback state. The library calls the changeUiTo* methods as the
 * player moves between states. Each method sets the same seven views: the top and bottom
 * containers, start button, loading bar, thumbnail, bottom progress bar and lock button. Each one
 * also either starts or stops a repeating stretch animation on the loading bar, which init creates
 * once. Taps on the video surface go to clickStartIcon, and updateStartImage is empty, so
 * start-image updates do nothing here.
 */
package com.app.bfb.goods.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.app.bfb.R;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class DouGSYVideoPlayer extends StandardGSYVideoPlayer {

    private ScaleAnimation loadingAnimation;

    public DouGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public DouGSYVideoPlayer(Context context){
        super(context);
    }

    public DouGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_douquan;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Scales X from 0 to full width while Y stays at 1, so the loading bar stretches
        // horizontally; this constructor takes the pivot as absolute pixel coordinates (0.5, 0).
        loadingAnimation = new ScaleAnimation(0.0F, 1.0F, 1.0F, 1.0F, 0.5F, 0.0F);
        loadingAnimation.setDuration(500);
        // -1 equals Animation.INFINITE, so the animation repeats until a state that hides the
        // loading bar calls clearAnimation.
        loadingAnimation.setRepeatCount(-1);
    }

    protected void hideOverlay() { }

    @Override
    public void onClickUiToggle(MotionEvent e) {
        // Each tap on the player is passed to clickStartIcon; the control overlays are not toggled
        // here.
        clickStartIcon();
    }

    @Override
    public void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");

        // In every state method of this class the bottom container stays INVISIBLE. The lock
        // button shows only in fullscreen with mNeedLockFull set, and every state that shows the
        // loading bar hides the lock button.
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : GONE);

        updateStartImage();
        if (mLoadingProgressBar != null){
            // Stops the repeating animation started by the preparing or buffering states; the null
            // check skips this when the layout has no loading bar.
            mLoadingProgressBar.clearAnimation();
        }
    }

    @Override
    public void changeUiToPreparingShow() {
        Debuger.printfLog("changeUiToPreparingShow");

        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        // While the source prepares, the loading bar and the bottom progress bar are shown over
        // the thumbnail.
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        setViewShowState(mLockScreen, GONE);

        if (mLoadingProgressBar != null){
            // Starts the infinite stretch animation, which keeps running until a later state calls
            // clearAnimation.
            mLoadingProgressBar.startAnimation(loadingAnimation);
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");

        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        // The thumbnail is hidden once frames are playing and the start button stays hidden, so
        // only the top bar and bottom progress bar remain.
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : GONE);

        if (mLoadingProgressBar != null){
            mLoadingProgressBar.clearAnimation();
        }

        updateStartImage();
    }

    @Override
    public void changeUiToPauseShow() {
        Debuger.printfLog("changeUiToPauseShow");

        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : GONE);

        if (mLoadingProgressBar != null){
            mLoadingProgressBar.clearAnimation();
        }

        updateStartImage();
        // Pause is the only Show state that calls updatePauseCover. It is one of three states,
        // with complete and error, that show the start button.
        updatePauseCover();
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow");

        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        setViewShowState(mLockScreen, GONE);

        if (mLoadingProgressBar != null){
            mLoadingProgressBar.startAnimation(loadingAnimation);
        }
    }

    @Override
    public void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");

        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : GONE);

        if (mLoadingProgressBar != null){
            mLoadingProgressBar.clearAnimation();
        }

        updateStartImage();
    }

    @Override
    public void changeUiToError() {
        Debuger.printfLog("changeUiToError");

        // Error is the only Show state that also hides the top container.
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : GONE);

        if (mLoadingProgressBar != null){
            mLoadingProgressBar.clearAnimation();
        }

        updateStartImage();
    }

    @Override
    public void changeUiToPrepareingClear() {
        Debuger.printfLog("changeUiToPrepareingClear");

        // Everything is hidden, including the loading bar, while preparing in the cleared mode.
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);

        if (mLoadingProgressBar != null){
            mLoadingProgressBar.clearAnimation();
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        Debuger.printfLog("changeUiToPlayingClear");

        // Reuses the full clear and then brings back only the bottom progress bar, so the playback
        // position stays visible.
        changeUiToClear();
        setViewShowState(mBottomProgressBar, View.VISIBLE);
    }

    @Override
    public void changeUiToPauseClear() {
        Debuger.printfLog("changeUiToPauseClear");

        changeUiToClear();
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        // Refreshes the pause cover after clearing, as changeUiToPauseShow does.
        updatePauseCover();
    }

    @Override
    public void changeUiToPlayingBufferingClear() {
        Debuger.printfLog("changeUiToPlayingBufferingClear");

        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        // Unlike the other Clear states, this one keeps the loading bar visible and animated so
        // buffering is still signalled.
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        setViewShowState(mLockScreen, GONE);

        if (mLoadingProgressBar != null){
            mLoadingProgressBar.startAnimation(loadingAnimation);
        }

        updateStartImage();
    }

    @Override
    public void changeUiToClear() {
        Debuger.printfLog("changeUiToClear");

        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);

        if (mLoadingProgressBar != null){
            mLoadingProgressBar.clearAnimation();
        }
    }

    @Override
    public void changeUiToCompleteClear() {
        Debuger.printfLog("changeUiToCompleteClear");

        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        // Completion in cleared mode keeps the thumbnail and bottom progress bar visible while
        // every control is hidden.
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(mBottomProgressBar, View.VISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : GONE);

        if (mLoadingProgressBar != null){
            mLoadingProgressBar.clearAnimation();
        }

        updateStartImage();
    }

    /**
     * Left empty, so every updateStartImage call in this class leaves the start button image
     * unchanged.
     */
    @Override
    public void updateStartImage() {}
}
