// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer-java, not served by Maven Central):
// a FrameLayout video view. It inflates getLayoutId() and finds its child views by id name in the app's
// resources: "surface_container" (the video surface goes in; without it, into this view), "start",
// "loading", "thumb", "layout_top", "layout_bottom", "bottom_progressbar" (a ProgressBar), "lock_screen"
// and "title" (a TextView); each is optional. Without a layout it builds a thumb area, a start button,
// a spinner and a progress bar in code. Playback uses the engine PlayerFactory gives (by default
// android.media.MediaPlayer through SystemPlayerManager) on a TextureView; there is no cache proxy
// (setUp's cache arguments are not used) and no full-screen mode. Every state change calls the
// changeUiTo*() hooks subclasses override; taps call onClickUiToggle, the start view calls clickStartIcon.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.io.File;
import java.util.Map;

/**
 * Extends FrameLayout directly, whereas GSYVideoPlayer's StandardGSYVideoPlayer extends
 * GSYVideoPlayer and its control and video view bases, so only the methods written in this file
 * exist here.
 */
public class StandardGSYVideoPlayer extends FrameLayout implements IPlayerManager.Listener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final long DISMISS_CONTROL_DELAY_MS = 2500;
    private static final long PROGRESS_INTERVAL_MS = 300;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ProgressBar mBottomProgressBar;
    protected View mLockScreen;

    private TextView mTitleTextView;
    private TextureView mTextureView;
    private ImageView mPauseCover;
    private Surface mSurface;
    private int mVideoWidth;
    private int mVideoHeight;

    private IPlayerManager mPlayer;
    private String mUrl;
    private Map<String, String> mMapHeadData;
    private int mPlayPosition = -1;
    private boolean mLooping;
    private boolean mReleaseWhenLossAudio = true;
    private boolean mIsTouchWiget = true;
    private boolean mAutoFullWithSize;
    private boolean mPausedByLifecycle;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AudioManager mAudioManager;
    private boolean mHasAudioFocus;
    private float mDownX;
    private boolean mTouchMoved;
    private int mTouchSlop;

    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                hideAllWidget();
            }
        }
    };

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
                long duration = mPlayer.getDuration();
                if (duration > 0 && mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress((int) (mPlayer.getCurrentPosition() * 100 / duration));
                }
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mHasAudioFocus = false;
                if (mReleaseWhenLossAudio) {
                    release();
                } else {
                    pauseVideo();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                pauseVideo();
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Inflates getLayoutId() and finds the child views; subclasses find their own after super.init. */
    protected void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        } else {
            buildDefaultControls(context);
        }
        ViewGroup surfaceContainer = findByName("surface_container") instanceof ViewGroup
                ? (ViewGroup) findByName("surface_container") : this;
        if (layoutId != 0) {
            mStartButton = findByName("start");
            mLoadingProgressBar = findByName("loading");
            mThumbImageViewLayout = findByName("thumb") instanceof ViewGroup ? (ViewGroup) findByName("thumb") : null;
            mBottomProgressBar = findByName("bottom_progressbar") instanceof ProgressBar
                    ? (ProgressBar) findByName("bottom_progressbar") : null;
        }
        mTopContainer = findByName("layout_top") instanceof ViewGroup ? (ViewGroup) findByName("layout_top") : null;
        mBottomContainer = findByName("layout_bottom") instanceof ViewGroup ? (ViewGroup) findByName("layout_bottom") : null;
        mLockScreen = findByName("lock_screen");
        mTitleTextView = findByName("title") instanceof TextView ? (TextView) findByName("title") : null;

        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new SurfaceListener());
        surfaceContainer.addView(mTextureView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPauseCover = new ImageView(context);
        mPauseCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPauseCover.setVisibility(GONE);
        surfaceContainer.addView(mPauseCover, 1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setMax(100);
        }
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartIcon();
                }
            });
        }
    }

    /** Without a layout: a thumb area, a centred start button and spinner, and a thin progress bar. */
    private void buildDefaultControls(Context context) {
        float density = getResources().getDisplayMetrics().density;
        FrameLayout thumb = new FrameLayout(context);
        thumb.setId(generateViewId());
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mThumbImageViewLayout = thumb;
        ProgressBar loading = new ProgressBar(context);
        loading.setVisibility(INVISIBLE);
        addView(loading, new LayoutParams((int) (40 * density), (int) (40 * density), Gravity.CENTER));
        mLoadingProgressBar = loading;
        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        addView(start, new LayoutParams((int) (56 * density), (int) (56 * density), Gravity.CENTER));
        mStartButton = start;
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setVisibility(INVISIBLE);
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * density), Gravity.BOTTOM));
        mBottomProgressBar = progress;
    }

    private View findByName(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    /** The layout inflated into the player; 0 = none (built-in controls). */
    protected int getLayoutId() {
        return 0;
    }

    // ---- public setup used by lists and activities ----

    /**
     * @param cacheWithPlay not used: this stand-in streams without a cache
     * @param cachePath     not used, as above
     * @param mapHeadData   HTTP headers for the request (may be null)
     * @param title         shown in the "title" view when the layout has one (may be null)
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (mPlayer != null && !TextUtils.equals(mUrl, url)) {
            // a recycled view bound to another video
            release();
        }
        mUrl = url;
        mMapHeadData = mapHeadData;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        if (mPlayer == null) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    /** Shown (in the "thumb" view) until the video plays. */
    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null && view != null) {
            mThumbImageViewLayout.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The list position of this player (shown in the debug log). */
    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    /** Orientation choice for full screen; this stand-in has no full-screen mode, so it is only kept. */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    /** Whether losing the audio focus for good releases the video (true) or only pauses it. */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    /** Whether a horizontal drag over the video seeks. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    /** Prepares and plays the video given to setUp; any other playing video is released. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoManager.setActivePlayer(this);
        releasePlayer();
        // Each start creates a new engine owned by this view, whereas in GSYVideoPlayer the media
        // player is held by the GSYVideoManager instance and views only attach to it.
        mPlayer = PlayerFactory.getPlayManager();
        requestAudioFocus();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            mPlayer.prepare(getContext(), mUrl, mMapHeadData, mLooping, this);
            if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
        } catch (Exception e) {
            Debuger.printfLog("cannot play " + mUrl + ": " + e);
            onError(0, 0);
        }
    }

    // ---- lifecycle, driven by GSYVideoManager ----

    public void onVideoPause() {
        // A pause while still preparing does nothing here, so onPrepared will start playback even
        // after the page has paused; GSYVideoPlayer remembers such a pause and holds back the
        // start.
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            pauseVideo();
            mPausedByLifecycle = true;
        }
    }

    public void onVideoResume() {
        // Only a pause made by onVideoPause is resumed here, whereas GSYVideoPlayer resumes from
        // any paused state, including one the user chose with the start button.
        if (mPausedByLifecycle && mCurrentState == CURRENT_STATE_PAUSE) {
            resumeVideo();
        }
        mPausedByLifecycle = false;
    }

    /** Stops playback, frees the engine and shows the normal (not playing) state. */
    public void release() {
        releasePlayer();
        abandonAudioFocus();
        mPausedByLifecycle = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void pauseVideo() {
        if (mPlayer != null && (mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            mPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    private void resumeVideo() {
        if (mPlayer != null) {
            requestAudioFocus();
            mPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    private void requestAudioFocus() {
        if (!mHasAudioFocus && mAudioManager != null) {
            mHasAudioFocus = mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    private void abandonAudioFocus() {
        if (mHasAudioFocus && mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }
        mHasAudioFocus = false;
    }

    // ---- engine events ----

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING || mPlayer == null) {
            return;
        }
        mPlayer.start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public void onError(int what, int extra) {
        Debuger.printfLog("play error " + what + "/" + extra + " for " + mUrl);
        releasePlayer();
        abandonAudioFocus();
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    @Override
    public void onBufferingChanged(boolean buffering) {
        if (buffering && mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (!buffering && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        fitVideo();
    }

    /** Scales the video to fit the view, keeping its aspect ratio. */
    private void fitVideo() {
        int viewWidth = mTextureView.getWidth();
        int viewHeight = mTextureView.getHeight();
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // The video is always scaled to fit whole inside the view, whereas GSYVideoPlayer honours
        // GSYVideoType's other show types, such as 16:9, 4:3 or a full-screen crop.
        float scale = Math.min(viewWidth / (float) mVideoWidth, viewHeight / (float) mVideoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(mVideoWidth * scale / viewWidth, mVideoHeight * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        mTextureView.setTransform(matrix);
    }

    // ---- state and UI ----

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        Debuger.printfLog("state " + state + " at position " + mPlayPosition);
        mHandler.removeCallbacks(mDismissControlTask);
        mHandler.removeCallbacks(mProgressTask);
        if (state != CURRENT_STATE_PAUSE) {
            setViewShowState(mPauseCover, GONE);
        }
        switch (state) {
            case CURRENT_STATE_NORMAL:
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(0);
                }
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                mHandler.post(mProgressTask);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                mHandler.post(mProgressTask);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(100);
                }
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
            default:
                break;
        }
    }

    private void startDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissControlTask);
        mHandler.postDelayed(mDismissControlTask, DISMISS_CONTROL_DELAY_MS);
    }

    /** Play, pause, resume or replay, depending on the state. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                pauseVideo();
                break;
            case CURRENT_STATE_PAUSE:
                resumeVideo();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mPlayer != null) {
                    mPlayer.seekTo(0);
                    resumeVideo();
                } else {
                    startPlayLogic();
                }
                break;
            default:
                break;
        }
    }

    /** A tap on the video: shows the controls when hidden, hides them when shown. */
    protected void onClickUiToggle(MotionEvent e) {
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                if (shown) {
                    changeUiToPrepareingClear();
                } else {
                    changeUiToPreparingShow();
                    startDismissControlViewTimer();
                }
                break;
            case CURRENT_STATE_PLAYING:
                if (shown) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToPlayingShow();
                    startDismissControlViewTimer();
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (shown) {
                    changeUiToPauseClear();
                } else {
                    changeUiToPauseShow();
                }
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (shown) {
                    changeUiToCompleteClear();
                } else {
                    changeUiToCompleteShow();
                }
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (shown) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mTouchMoved = false;
                return true;
            // Only horizontal drags are handled, and they seek once the finger is lifted;
            // GSYVideoPlayer also changes brightness and volume on vertical drags, shows seek
            // progress while dragging and plays or pauses on a double tap, none of which happens
            // here.
            case MotionEvent.ACTION_MOVE:
                if (!mTouchMoved && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mTouchMoved = true;
                    if (mIsTouchWiget && mPlayer != null) {
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mTouchMoved) {
                    onClickUiToggle(event);
                } else if (mIsTouchWiget && mPlayer != null && getWidth() > 0
                        && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
                    long duration = mPlayer.getDuration();
                    long target = mPlayer.getCurrentPosition() + (long) ((event.getX() - mDownX) / getWidth() * duration);
                    mPlayer.seekTo(Math.max(0, Math.min(duration, target)));
                }
                return true;
            default:
                return true;
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private int lockScreenState() {
        return mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE;
    }

    /** Play/pause image of the start view. */
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /** While paused, keeps the paused frame on screen (over the surface, which may be recreated). */
    protected void updatePauseCover() {
        if (mCurrentState != CURRENT_STATE_PAUSE || !mTextureView.isAvailable()) {
            return;
        }
        Bitmap frame = mTextureView.getBitmap();
        if (frame != null) {
            mPauseCover.setImageBitmap(frame);
            setViewShowState(mPauseCover, VISIBLE);
        }
    }

    /** Hides the controls (the bottom progress bar stays). */
    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, lockScreenState());
        updateStartImage();
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, lockScreenState());
        updateStartImage();
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, lockScreenState());
        updateStartImage();
        updatePauseCover();
    }

    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, lockScreenState());
        updateStartImage();
    }

    protected void changeUiToError() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, lockScreenState());
        updateStartImage();
    }

    protected void changeUiToPrepareingClear() {
        changeUiToClear();
    }

    protected void changeUiToPlayingClear() {
        changeUiToClear();
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    protected void changeUiToPauseClear() {
        changeUiToClear();
        setViewShowState(mBottomProgressBar, VISIBLE);
        updatePauseCover();
    }

    protected void changeUiToPlayingBufferingClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    protected void changeUiToClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    protected void changeUiToCompleteClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mLockScreen, lockScreenState());
        updateStartImage();
    }

    private class SurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
            mSurface = new Surface(surfaceTexture);
            if (mPlayer != null) {
                mPlayer.setSurface(mSurface);
            }
            fitVideo();
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
            fitVideo();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
            if (mPlayer != null) {
                mPlayer.setSurface(null);
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                setViewShowState(mPauseCover, GONE);
            }
        }
    }
}
