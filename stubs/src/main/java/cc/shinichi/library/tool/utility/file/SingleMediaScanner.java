// Stand-in for BigImageViewPager (com.gouqinglin:BigImageViewPager, not served by Maven Central):
// asks the media scanner to add one file to the gallery; the listener hears when the scan is done
// (on the main thread).
package cc.shinichi.library.tool.utility.file;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScannerConnection mConnection;
    private final String mPath;
    private final ScanListener mListener;

    public SingleMediaScanner(Context context, String path, ScanListener listener) {
        mPath = path;
        mListener = listener;
        mConnection = new MediaScannerConnection(context.getApplicationContext(), this);
        mConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        mConnection.scanFile(mPath, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mConnection.disconnect();
        if (mListener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mListener.onScanFinish();
                }
            });
        }
    }

    public interface ScanListener {
        void onScanFinish();
    }
}
