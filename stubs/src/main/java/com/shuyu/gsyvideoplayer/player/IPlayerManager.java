// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer-java, not served by Maven Central):
// the media engine behind a StandardGSYVideoPlayer; PlayerFactory chooses the implementation.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

import java.util.Map;

public interface IPlayerManager {

    /** Engine events, delivered on the main thread. */
    interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);

        void onBufferingChanged(boolean buffering);

        void onVideoSizeChanged(int width, int height);
    }

    /** Starts preparing url asynchronously; Listener.onPrepared follows. */
    void prepare(Context context, String url, Map<String, String> headers, boolean looping, Listener listener) throws Exception;

    void setSurface(Surface surface);

    void setLooping(boolean looping);

    void start();

    void pause();

    void seekTo(long positionMs);

    long getCurrentPosition();

    long getDuration();

    void release();
}
