/*
 * Shows a picture in a matrix-scaled ImageView beneath an overlay that darkens everything outside
 * a centered circular frame, and lets the user pinch and drag the picture. onSizeChanged derives
 * the square frame, setImageSrc decodes a downsampled, EXIF-rotated bitmap, and resetMatrix scales
 * it so it just covers the frame. Pinch and drag both edit the one shared matrix, after which
 * keepCovered shifts it back so the picture still covers the frame. getClippedBitmap replays that
 * matrix, offset by the frame's corner, to render the square behind the circle.
 */
package com.app.bfb.base.widget.view.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.blankj.utilcode.util.SizeUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 头像裁剪区：图片可双指缩放、单指拖动，中间一个圆形取景框（框外变暗），
 * {@link #getClippedBitmap()} 取出取景框所在正方形内的图像。图片始终铺满取景框。
 */
public class ClipViewLayout extends FrameLayout {

    /**
     * The zoom limit is relative to minScale: the picture can grow to at most four times its
     * covering scale.
     */
    private static final float MAX_SCALE_FACTOR = 4f;

    private final ImageView imageView;
    private final ClipOverlay overlay;
    private final Matrix matrix = new Matrix();
    private final RectF clipRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * This inset is taken off both ends of each dimension before the shorter one is chosen as the
     * frame side.
     */
    private final int horizontalPadding = SizeUtils.dp2px(30);

    private Bitmap bitmap;
    /**
     * minScale is the scale at which the picture just covers the frame, and it is the lower bound
     * for zooming.
     */
    private float minScale = 1f;
    private float lastX;
    private float lastY;
    /**
     * activePointerId tracks which finger drives the drag, so multi-touch does not make the
     * picture jump.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public ClipViewLayout(@NonNull Context context) {
        this(context, null);
    }

    public ClipViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new ClipOverlay(context);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The scale uses the gesture's focus point, so the zoom stays anchored between the
        // fingers.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * 加载要裁剪的图片
     */
    public void setImageSrc(Uri uri) {
        // A null uri or a failed decode returns early, so the previous picture stays in place.
        if (uri == null) {
            return;
        }
        Bitmap decoded = decode(uri);
        if (decoded == null) {
            return;
        }
        bitmap = decoded;
        imageView.setImageBitmap(bitmap);
        // Before the first layout the frame is empty, so the reset is posted to run later;
        // onSizeChanged also resets once a bitmap is present.
        if (getWidth() > 0 && getHeight() > 0) {
            resetMatrix();
        } else {
            post(this::resetMatrix);
        }
    }

    /**
     * 取出取景框内的图像，未加载图片时返回 null
     */
    @Nullable
    public Bitmap getClippedBitmap() {
        // Before layout the frame is empty, so this also returns null then.
        if (bitmap == null || clipRect.isEmpty()) {
            return null;
        }
        // The output matches the frame's on-screen size, not the source resolution: a 900px frame
        // gives a 900 by 900 result however large the source is.
        int size = Math.round(clipRect.width());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The translation is applied before the matrix, so each bitmap point is first mapped to
        // view coordinates and then shifted so the frame's top-left corner becomes (0, 0).
        canvas.translate(-clipRect.left, -clipRect.top);
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, at 1080 by 1920 with the inset at 90px, the side is min(900, 1740) = 900,
        // placed at left 90 and top 510.
        float side = Math.min(w - horizontalPadding * 2f, h - horizontalPadding * 2f);
        float left = (w - side) / 2f;
        float top = (h - side) / 2f;
        clipRect.set(left, top, left + side, top + side);
        overlay.invalidate();
        if (bitmap != null) {
            resetMatrix();
        }
    }

    private void resetMatrix() {
        if (bitmap == null || clipRect.isEmpty()) {
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // The larger ratio is used so both dimensions cover the frame. For example, a 1200 by 800
        // bitmap and a 900px frame give max(0.75, 1.125) = 1.125, so the bitmap becomes 1350 by
        // 900, and with the frame centered at x 540 the x offset is 540 − 675 = −135.
        minScale = Math.max(clipRect.width() / bw, clipRect.height() / bh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate(clipRect.centerX() - bw * minScale / 2f, clipRect.centerY() - bh * minScale / 2f);
        imageView.setImageMatrix(matrix);
    }

    /**
     * The matrix only ever receives uniform scales and translations, so the X scale entry is the
     * current zoom.
     */
    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float scale = currentScale();
        // The target is clamped to the range minScale to four times minScale. For example, with
        // minScale 1.125, a current scale of 4.0 and a factor of 1.5, the 6.0 target is clamped to
        // 4.5, and the applied factor becomes 1.125.
        float target = Math.max(minScale, Math.min(minScale * MAX_SCALE_FACTOR, scale * factor));
        float applied = target / scale;
        matrix.postScale(applied, applied, focusX, focusY);
        keepCovered();
    }

    /**
     * 平移修正，保证图片盖住整个取景框
     */
    private void keepCovered() {
        if (bitmap == null) {
            return;
        }
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        // Because the scale never drops below minScale, the picture is at least as wide and tall
        // as the frame, so only one edge per axis can fall inside it; an else-if is enough.
        if (bounds.left > clipRect.left) {
            dx = clipRect.left - bounds.left;
        } else if (bounds.right < clipRect.right) {
            dx = clipRect.right - bounds.right;
        }
        if (bounds.top > clipRect.top) {
            dy = clipRect.top - bounds.top;
        } else if (bounds.bottom < clipRect.bottom) {
            dy = clipRect.bottom - bounds.bottom;
        }
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children, so the image and the overlay never receive
        // events.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap loaded, touches are consumed and ignored.
        if (bitmap == null) {
            return true;
        }
        // The detector sees every event first, so isInProgress reflects the current gesture below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // No panning happens during a pinch, but the last position is still updated so the
                // picture does not jump when the pinch ends.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepCovered();
                }
                lastX = x;
                lastY = y;
                break;
            }
            // If the tracked finger lifts, tracking moves to another finger still down (index 1 or
            // 0), and the last position is reset to that finger's location.
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    /**
     * 按屏幕大小采样解码，并按 EXIF 方向转正
     */
    @Nullable
    private Bitmap decode(Uri uri) {
        try {
            // The first pass reads only the bounds. Each pass opens a new stream because a stream
            // is used up once it has been read.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int target = Math.max(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
            int sample = 1;
            // The sample size doubles while halving again would keep either side at or above the
            // larger screen dimension. For example, with an 8000 by 6000 source and a 1920 target,
            // the sample goes to 2, then 4 (8000 / 4 = 2000 ≥ 1920), then stops (8000 / 8 = 1000).
            while (options.outWidth / (sample * 2) >= target || options.outHeight / (sample * 2) >= target) {
                sample *= 2;
            }
            // New options are created so inJustDecodeBounds is off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap decoded;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            if (decoded == null) {
                return null;
            }
            int degrees = 0;
            // The EXIF rotation comes from a third stream; if that stream is null, the rotation
            // stays 0.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                if (in != null) {
                    degrees = new ExifInterface(in).getRotationDegrees();
                }
            }
            if (degrees != 0) {
                Matrix rotate = new Matrix();
                rotate.postRotate(degrees);
                // Filtering is on, so the rotated copy is smoothed.
                decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotate, true);
            }
            return decoded;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取景框：框外半透明黑色，圆框白边
     */
    private class ClipOverlay extends View {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path maskPath = new Path();

        ClipOverlay(Context context) {
            super(context);
            // The mask is black with partial alpha, so the picture stays faintly visible outside
            // the frame.
            maskPaint.setColor(0xaa000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(SizeUtils.dp2px(1));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (clipRect.isEmpty()) {
                return;
            }
            // The frame is square, so half its width is the circle's radius.
            float radius = clipRect.width() / 2f;
            maskPath.reset();
            // EVEN_ODD makes the circle a hole cut out of the full-view rectangle, so only the
            // area outside the frame is darkened.
            maskPath.setFillType(Path.FillType.EVEN_ODD);
            maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            maskPath.addCircle(clipRect.centerX(), clipRect.centerY(), radius, Path.Direction.CW);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawCircle(clipRect.centerX(), clipRect.centerY(), radius, borderPaint);
        }
    }
}
