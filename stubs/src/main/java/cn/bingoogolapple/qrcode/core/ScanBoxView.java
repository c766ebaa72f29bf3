// Stand-in for BGAQRCode (cn.bingoogolapple:bga-qrcode-zxing, not served by Maven Central):
// the overlay over the camera preview: a dimmed surround, a square scan box with corner marks and a
// moving scan line, drawn in code.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ScanBoxView extends View {
    private static final long ANIM_DELAY = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFramingRect = new Rect();
    private final int mCornerLength;
    private final int mCornerSize;
    private final int mLineHeight;
    private final int mMoveStep;
    private int mScanLineTop = -1;
    private boolean mOnlyDecodeScanBoxArea;

    public ScanBoxView(Context context) {
        super(context);
        // Corner length and thickness, line height and step are fixed dp values here, whereas
        // BGAQRCode reads them, together with colours and a scan line image, from the view's XML
        // attributes.
        mCornerLength = BGAQRCodeUtil.dp2px(context, 20);
        mCornerSize = BGAQRCodeUtil.dp2px(context, 3);
        mLineHeight = BGAQRCodeUtil.dp2px(context, 1);
        mMoveStep = BGAQRCodeUtil.dp2px(context, 2);
    }

    /** Whether only the part of the picture inside the scan box is decoded (default false). */
    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) {
        mOnlyDecodeScanBoxArea = onlyDecodeScanBoxArea;
    }

    boolean isOnlyDecodeScanBoxArea() {
        return mOnlyDecodeScanBoxArea;
    }

    /** The scan box in this view's coordinates. */
    Rect getFramingRect() {
        return mFramingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box is always a square two thirds of the shorter side, centred across and a third of
        // the way into the free height, whereas BGAQRCode sizes and places it from its attributes.
        int size = Math.min(w, h) * 2 / 3;
        int left = (w - size) / 2;
        int top = (h - size) / 3;
        mFramingRect.set(left, top, left + size, top + size);
        mScanLineTop = top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFramingRect.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Rect box = mFramingRect;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#33000000"));
        canvas.drawRect(0, 0, width, box.top, mPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, mPaint);
        canvas.drawRect(box.right, box.top, width, box.bottom, mPaint);
        canvas.drawRect(0, box.bottom, width, height, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(box, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        drawCorner(canvas, box.left, box.top, 1, 1);
        drawCorner(canvas, box.right, box.top, -1, 1);
        drawCorner(canvas, box.left, box.bottom, 1, -1);
        drawCorner(canvas, box.right, box.bottom, -1, -1);

        canvas.drawRect(box.left + mCornerSize, mScanLineTop, box.right - mCornerSize,
                mScanLineTop + mLineHeight, mPaint);
        mScanLineTop += mMoveStep;
        if (mScanLineTop + mLineHeight > box.bottom) {
            mScanLineTop = box.top;
        }
        postInvalidateDelayed(ANIM_DELAY, box.left, box.top, box.right, box.bottom);
    }

    private void drawCorner(Canvas canvas, int x, int y, int dx, int dy) {
        canvas.drawRect(Math.min(x, x + dx * mCornerLength), Math.min(y, y + dy * mCornerSize),
                Math.max(x, x + dx * mCornerLength), Math.max(y, y + dy * mCornerSize), mPaint);
        canvas.drawRect(Math.min(x, x + dx * mCornerSize), Math.min(y, y + dy * mCornerLength),
                Math.max(x, x + dx * mCornerSize), Math.max(y, y + dy * mCornerLength), mPaint);
    }
}
