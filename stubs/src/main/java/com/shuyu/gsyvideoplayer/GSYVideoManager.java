// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer-java, not served by Maven Central):
// keeps the one video player that is playing (starting another releases it) and passes the
// activity's pause/resume/release on to it.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static WeakReference<StandardGSYVideoPlayer> sActivePlayer;

    private GSYVideoManager() {
    }

    /** Makes player the playing one; the one before it is released. */
    public static void setActivePlayer(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer previous = activePlayer();
        sActivePlayer = new WeakReference<>(player);
        if (previous != null && previous != player) {
            previous.release();
        }
    }

    private static StandardGSYVideoPlayer activePlayer() {
        return sActivePlayer == null ? null : sActivePlayer.get();
    }

    /** Pauses the playing video (call from Activity.onPause). */
    public static void onPause() {
        StandardGSYVideoPlayer player = activePlayer();
        if (player != null) {
            player.onVideoPause();
        }
    }

    /** Resumes the video paused by onPause (call from Activity.onResume). */
    public static void onResume() {
        StandardGSYVideoPlayer player = activePlayer();
        if (player != null) {
            player.onVideoResume();
        }
    }

    /** Stops and releases the playing video. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = activePlayer();
        sActivePlayer = null;
        if (player != null) {
            player.release();
        }
    }
}
