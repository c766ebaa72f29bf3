// Stand-in for BGAQRCode (cn.bingoogolapple:bga-qrcode-zxing, not served by Maven Central):
// the SurfaceView that shows the camera preview. mSurfaceCreated is read and set by name (reflection)
// in ScanActivity; keep the field name.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    private Camera mCamera;
    private boolean mPreviewing;
    private boolean mSurfaceCreated;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    void setCamera(Camera camera) {
        mCamera = camera;
        if (camera != null) {
            startCameraPreview();
        } else {
            mPreviewing = false;
        }
    }

    boolean isPreviewing() {
        return mCamera != null && mPreviewing;
    }

    void startCameraPreview() {
        if (mCamera == null || mPreviewing || !mSurfaceCreated) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.startPreview();
            mPreviewing = true;
        } catch (Exception e) {
            Log.e(TAG, "cannot start the camera preview", e);
        }
    }

    void stopCameraPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mPreviewing = false;
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
        } catch (Exception e) {
            Log.e(TAG, "cannot stop the camera preview", e);
        }
    }

    void setFlashlight(boolean on) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (flashModes != null && flashModes.contains(mode)) {
                parameters.setFlashMode(mode);
                mCamera.setParameters(parameters);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot switch the flashlight", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            return;
        }
        stopCameraPreview();
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCreated = false;
        stopCameraPreview();
    }
}
