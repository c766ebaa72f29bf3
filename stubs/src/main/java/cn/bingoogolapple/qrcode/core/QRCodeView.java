// Stand-in for BGAQRCode (cn.bingoogolapple:bga-qrcode-zxing, not served by Maven Central):
// a camera scanning view: the back camera (android.hardware.Camera) previews into a CameraPreview under
// a ScanBoxView; while spotting, preview frames are decoded off the main thread by the subclass and a
// result stops spotting and goes to Delegate.onScanQRCodeSuccess. When there is no camera or it cannot
// be opened, Delegate.onScanQRCodeOpenCameraError is called. mCameraPreview is read by name
// (reflection) in ScanActivity; keep the field name.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback {
    private static final String TAG = "QRCodeView";
    private static final long BRIGHTNESS_INTERVAL_MS = 1000;
    private static final int DARK_LUMINANCE = 60;

    private CameraPreview mCameraPreview;
    protected ScanBoxView mScanBoxView;
    protected Delegate mDelegate;

    private Camera mCamera;
    private int mDisplayOrientation;
    private boolean mSpotAble;
    private boolean mDecoding;
    private long mLastBrightnessTime;
    private Boolean mLastIsDark;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mDecodeExecutor;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCameraPreview = new CameraPreview(context);
        // The scan box is built without the attributes passed to this view, so qrcv_* XML
        // attributes change nothing here; BGAQRCode hands them to ScanBoxView to set its colours,
        // sizes and style.
        mScanBoxView = new ScanBoxView(context);
        addView(mCameraPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBoxView.setVisibility(GONE);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** Opens the back camera (or the first one) and starts the preview. */
    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        int cameraId = -1;
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1 && count > 0) {
            cameraId = 0;
            Camera.getCameraInfo(0, info);
        }
        if (cameraId == -1) {
            notifyOpenCameraError();
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
            mDisplayOrientation = displayOrientation(info);
            mCamera.setDisplayOrientation(mDisplayOrientation);
        } catch (Exception e) {
            Log.e(TAG, "cannot open the camera", e);
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            notifyOpenCameraError();
            return;
        }
        mCameraPreview.setCamera(mCamera);
        if (mSpotAble) {
            requestFrame();
        }
    }

    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void notifyOpenCameraError() {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    /** Stops spotting, hides the scan box and releases the camera. */
    public void stopCamera() {
        stopSpotAndHiddenRect();
        if (mCamera != null) {
            mCameraPreview.stopCameraPreview();
            mCameraPreview.setCamera(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /** Starts decoding preview frames until one holds a code. */
    public void startSpot() {
        mSpotAble = true;
        startCamera();
        requestFrame();
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(VISIBLE);
    }

    /**
     * Private in this stub, unlike BGAQRCode, where stopSpotAndHiddenRect is public along with
     * stopSpot, showScanRect and hiddenScanRect; here callers reach it only through stopCamera.
     */
    private void stopSpotAndHiddenRect() {
        mSpotAble = false;
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
            } catch (Exception ignored) {
                // the camera may already be released
            }
        }
        mScanBoxView.setVisibility(GONE);
    }

    public void openFlashlight() {
        mCameraPreview.setFlashlight(true);
    }

    public void closeFlashlight() {
        mCameraPreview.setFlashlight(false);
    }

    public void onDestroy() {
        stopCamera();
        if (mDecodeExecutor != null) {
            mDecodeExecutor.shutdownNow();
            mDecodeExecutor = null;
        }
        mMainHandler.removeCallbacksAndMessages(null);
        mDelegate = null;
    }

    private void requestFrame() {
        if (mCamera != null && mSpotAble && !mDecoding) {
            try {
                mCamera.setOneShotPreviewCallback(this);
            } catch (Exception e) {
                Log.e(TAG, "cannot request a preview frame", e);
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!mSpotAble || data == null || camera != mCamera) {
            return;
        }
        final int width;
        final int height;
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            width = size.width;
            height = size.height;
        } catch (Exception e) {
            return;
        }
        checkBrightness(data, width, height);
        final Rect area = decodeArea(width, height);
        if (mDecodeExecutor == null) {
            mDecodeExecutor = Executors.newSingleThreadExecutor();
        }
        mDecoding = true;
        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = processData(data, width, height, area);
                } catch (Exception e) {
                    Log.w(TAG, "decode failed", e);
                }
                final String text = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDecoding = false;
                        if (!mSpotAble) {
                            return;
                        }
                        if (text != null && text.length() > 0) {
                            mSpotAble = false;
                            if (mDelegate != null) {
                                mDelegate.onScanQRCodeSuccess(text);
                            }
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /** The part of a preview frame to decode: the scan box when only that area is wanted, else all. */
    private Rect decodeArea(int frameWidth, int frameHeight) {
        Rect box = mScanBoxView.getFramingRect();
        int viewWidth = mScanBoxView.getWidth();
        int viewHeight = mScanBoxView.getHeight();
        if (!mScanBoxView.isOnlyDecodeScanBoxArea() || box.isEmpty() || viewWidth == 0 || viewHeight == 0) {
            return new Rect(0, 0, frameWidth, frameHeight);
        }
        Rect area = new Rect();
        switch (mDisplayOrientation) {
            case 90:
                area.set(box.top * frameWidth / viewHeight, (viewWidth - box.right) * frameHeight / viewWidth,
                        box.bottom * frameWidth / viewHeight, (viewWidth - box.left) * frameHeight / viewWidth);
                break;
            case 180:
                area.set((viewWidth - box.right) * frameWidth / viewWidth, (viewHeight - box.bottom) * frameHeight / viewHeight,
                        (viewWidth - box.left) * frameWidth / viewWidth, (viewHeight - box.top) * frameHeight / viewHeight);
                break;
            case 270:
                area.set((viewHeight - box.bottom) * frameWidth / viewHeight, box.left * frameHeight / viewWidth,
                        (viewHeight - box.top) * frameWidth / viewHeight, box.right * frameHeight / viewWidth);
                break;
            default:
                area.set(box.left * frameWidth / viewWidth, box.top * frameHeight / viewHeight,
                        box.right * frameWidth / viewWidth, box.bottom * frameHeight / viewHeight);
                break;
        }
        if (!area.intersect(0, 0, frameWidth, frameHeight)) {
            area.set(0, 0, frameWidth, frameHeight);
        }
        return area;
    }

    /** Average luminance of the frame (the Y plane of NV21), reported when it turns dark or bright. */
    private void checkBrightness(byte[] data, int width, int height) {
        long now = System.currentTimeMillis();
        if (now - mLastBrightnessTime < BRIGHTNESS_INTERVAL_MS) {
            return;
        }
        mLastBrightnessTime = now;
        long sum = 0;
        int samples = 0;
        int pixels = Math.min(width * height, data.length);
        for (int i = 0; i < pixels; i += 16) {
            sum += data[i] & 0xFF;
            samples++;
        }
        if (samples == 0) {
            return;
        }
        boolean isDark = sum / samples < DARK_LUMINANCE;
        if (mLastIsDark == null || mLastIsDark != isDark) {
            mLastIsDark = isDark;
            if (mDelegate != null) {
                mDelegate.onCameraAmbientBrightnessChanged(isDark);
            }
        }
    }

    /**
     * Decodes one NV21 preview frame; runs off the main thread.
     *
     * @return the text of the code found inside area, or null
     */
    protected abstract String processData(byte[] data, int width, int height, Rect area);

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
