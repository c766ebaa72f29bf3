/*
 * Draws a TextView's text centred in a thin circle, with a progress arc that grows clockwise from
 * the top over timeMillis after start. A ticker posted every 16 ms or so sets progress from
 * elapsed uptime and redraws. Once progress reaches 1 the ticker stops and calls the finish
 * listener once. reset stops and clears the arc. Detaching drops pending ticks but keeps running,
 * and reattaching resumes from the original start time, so time spent detached still counts.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆形读秒进度条：中间是文字，外圈一条细圆线，圆线上的进度弧在设定时间内走满一圈，走满后回调。
 */
public class CircleTextProgressbar extends AppCompatTextView {

    /**
     * 进度类型
     */
    public enum ProgressType {
        /**
         * 从 0 开始顺时针走满一圈
         */
        COUNT
    }

    /**
     * About one frame at 60 fps between ticks.
     */
    private static final long FRAME_MILLIS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private ProgressType progressType = ProgressType.COUNT;
    private int outLineWidth = 2;
    @ColorInt
    private int outLineColor = 0xffffffff;
    private int progressLineWidth = 4;
    @ColorInt
    private int progressColor = 0xff0000ff;
    /**
     * By default the circle fills in 3 seconds.
     */
    private long timeMillis = 3000;

    /**
     * Taken from SystemClock.uptimeMillis, which does not advance in deep sleep, so neither does
     * the progress.
     */
    private long startAt;
    private boolean running;
    private float progress;
    private OnCountdownFinishListener finishListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - startAt;
            // Example: 1500 ms into a 3000 ms run gives 0.5, a half circle; a zero or negative
            // duration finishes on the first tick.
            progress = timeMillis <= 0 ? 1f : Math.min(1f, elapsed * 1f / timeMillis);
            invalidate();
            if (progress >= 1f) {
                // running is cleared before the listener runs, so a start() called from onFinish
                // is not undone.
                running = false;
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            } else {
                postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public CircleTextProgressbar(@NonNull Context context) {
        super(context);
        init();
    }

    public CircleTextProgressbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleTextProgressbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        invalidate();
    }

    public void setOutLineWidth(int outLineWidth) {
        this.outLineWidth = outLineWidth;
        invalidate();
    }

    public void setOutLineColor(@ColorInt int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * 走满一圈所用的时间
     */
    public void setTimeMillis(long timeMillis) {
        // Read on every tick, so changing it mid-run also rescales the progress already made.
        this.timeMillis = timeMillis;
    }

    public void setCountdownProgressListener(OnCountdownFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * 从头开始读秒
     */
    public void start() {
        // A queued tick is dropped first, so a restart never leaves two tickers running.
        removeCallbacks(ticker);
        progress = 0f;
        startAt = SystemClock.uptimeMillis();
        running = true;
        post(ticker);
    }

    /**
     * 停止读秒并清空进度
     */
    public void reset() {
        running = false;
        removeCallbacks(ticker);
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ticking stops while off screen; running is kept so onAttachedToWindow can resume.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // On resume, progress jumps to the time elapsed since start and may finish at once.
            post(ticker);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fits the smaller side and is centred in the view.
        int size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.max(outLineWidth, progressLineWidth);
        // Inset by half the wider stroke so neither the outline nor the arc is clipped. Example: a
        // 100×80 view with strokes 2 and 4 gives radius 40 - 2 = 38.
        float radius = size / 2f - stroke / 2f;

        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, radius, paint);

        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressColor);
        float sweep = 360f * progress;
        if (progressType == ProgressType.COUNT && sweep > 0) {
            // -90° starts the arc at twelve o'clock; a positive sweep runs clockwise.
            canvas.drawArc(arcRect, -90, sweep, false, paint);
        }
        // The text is drawn last, on top of the circle.
        super.onDraw(canvas);
    }

    public interface OnCountdownFinishListener {
        void onFinish();
    }
}
