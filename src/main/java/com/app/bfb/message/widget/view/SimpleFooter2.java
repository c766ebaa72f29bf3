/*
 * Supplies a load-more footer for the smart refresh layout that shows either a spinning progress
 * drawable or an inflated end-of-data view, centred in a frame that is always 45 dp tall. The
 * layout calls setNoMoreData to switch between the two, onStartAnimator to start spinning and
 * onFinish to stop it. The noMoreData flag is shared by these callbacks: while it is set, the
 * start and finish callbacks leave the views alone, so the end view stays shown.
 */
package com.app.bfb.message.widget.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.scwang.smart.drawable.ProgressDrawable;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import unnamed.DensityUtils;

public class SimpleFooter2 extends FrameLayout implements RefreshFooter {

    /**
     * Starts false; setNoMoreData only acts when the value actually changes.
     */
    private boolean noMoreData;
    private ImageView progressView;
    private ProgressDrawable progressDrawable;
    private View endView;
    /**
     * Translate style: the footer moves in with the content rather than being stretched or fixed
     * behind it.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    public SimpleFooter2(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public SimpleFooter2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public SimpleFooter2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        // 16 dp square for the spinner, converted to pixels for the layout params.
        int defaultHeight = DensityUtils.dp2px(16);

        FrameLayout.LayoutParams lpProgress = new LayoutParams(defaultHeight, defaultHeight);
        lpProgress.gravity = Gravity.CENTER;
        progressView = new ImageView(context);
        // The linear interpolator keeps the fallback rotation at a steady speed instead of easing
        // in and out.
        progressView.animate().setInterpolator(new LinearInterpolator());
        progressDrawable = new ProgressDrawable();
        progressDrawable.setColor(0xff666666);
        progressView.setImageDrawable(progressDrawable);
        addView(progressView, lpProgress);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with this as parent only to resolve its layout params, then added with explicit
        // centred wrap-content params.
        endView = inflater.inflate(R.layout.view_footer_end2, this, false);
        FrameLayout.LayoutParams lpEndView = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpEndView.gravity = Gravity.CENTER;
        addView(endView, lpEndView);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Visibility is toggled only on an actual change; the method returns true in every case.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                progressView.setVisibility(GONE);
                endView.setVisibility(VISIBLE);
            } else {
                progressView.setVisibility(VISIBLE);
                endView.setVisibility(GONE);
            }
            // Any running spin is stopped on each change, so the spinner is idle whichever view
            // becomes visible.
            ProgressDrawable drawable = progressDrawable;
            if (drawable != null) {
                drawable.stop();
            } else {
                progressView.animate().rotation(0).setDuration(300);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width follows the parent's measure spec, but height is forced to 45 dp regardless of the
        // spec or the children.
        int height = DensityUtils.dp2px(45);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            switch (newState) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Loading only starts the spinner while more data is possible, and it first makes sure the
        // progress view is the visible one.
        if (!noMoreData) {
            progressView.setVisibility(VISIBLE);
            endView.setVisibility(GONE);

            ProgressDrawable progressDrawable = this.progressDrawable;
            if (progressDrawable != null) {
                progressDrawable.start();
            } else {
                Drawable drawable = progressView.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                } else {
                    // Fallback spin: 36000 degrees over 100000 ms is 100 turns at one turn per
                    // second; onFinish rotates it back to 0.
                    progressView.animate().rotation(36000).setDuration(100000);
                }
            }
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (!noMoreData) {
            ProgressDrawable progressDrawable = this.progressDrawable;
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                progressView.animate().rotation(0).setDuration(300);
            }
        }
        // Returns 0 so the layout adds no extra delay before closing the footer after loading
        // ends.
        return 0;
    }
}
