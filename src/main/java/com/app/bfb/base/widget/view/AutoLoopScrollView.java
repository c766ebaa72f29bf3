/*
 * Stacks rows from an ItemProvider by translationY and, once started, shifts them all up one row
 * height every STEP_INTERVAL ms, each shift animated over STEP_DURATION ms. buildItems creates as
 * many rows as fit plus one spare, binding data indexes in order and wrapping around. After each
 * step the row that left the top is rebound to the next index and moved to the bottom. Building
 * waits for a nonzero height. A step is scheduled only while the loop is requested, the view is
 * attached and the data count exceeds the visible rows.
 */
package com.app.bfb.base.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向自动循环滚动的多行列表（如视频页左下角滚动的“某某刚刚下单”）：
 * 控件高度内能放几行就显示几行，每隔一段时间整体上移一行，移出顶部的行换上后面的数据补到底部。
 */
public class AutoLoopScrollView extends FrameLayout {

    /**
     * Pause between steps and length of each step's animation, in milliseconds.
     */
    private static final long STEP_INTERVAL = 2000;
    private static final long STEP_DURATION = 500;

    private ItemProvider itemProvider;
    private final List<View> itemViews = new ArrayList<>();
    private int itemHeight;
    /**
     * Data index the next bound row will show; wraps to 0 after getCount() - 1.
     */
    private int nextDataIndex;
    /**
     * Set by startLoop and cleared by stopLoop; building or reattaching schedules steps only while
     * it is true.
     */
    private boolean loopRequested;
    /**
     * A provider was set but its rows are not built yet; cleared at the start of buildItems so a
     * second call does nothing.
     */
    private boolean needsBuild;
    private ValueAnimator stepAnimator;

    private final Runnable stepTask = new Runnable() {
        @Override
        public void run() {
            scrollOneItem();
        }
    };

    public AutoLoopScrollView(@NonNull Context context) {
        super(context);
    }

    public AutoLoopScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoopScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置数据提供者，重新生成各行；之前的滚动停止
     */
    public void setItemProvider(ItemProvider itemProvider) {
        stopLoop();
        this.itemProvider = itemProvider;
        needsBuild = true;
        // With no height the row count cannot be computed, so building waits for onLayout.
        if (getHeight() > 0) {
            buildItems();
        } else {
            requestLayout();
        }
    }

    /**
     * 开始循环滚动（数据不多于可见行数时不滚动）
     */
    public void startLoop() {
        loopRequested = true;
        scheduleStep();
    }

    private void stopLoop() {
        loopRequested = false;
        removeCallbacks(stepTask);
        if (stepAnimator != null) {
            stepAnimator.cancel();
            stepAnimator = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (needsBuild && getHeight() > 0) {
            // Posted so the rows are added after the current layout pass rather than inside it.
            post(this::buildItems);
        }
    }

    private void buildItems() {
        if (!needsBuild) {
            return;
        }
        needsBuild = false;
        removeAllViews();
        itemViews.clear();
        nextDataIndex = 0;
        if (itemProvider == null || itemProvider.getCount() <= 0) {
            return;
        }
        View first = createItem();
        // One row is measured at most the content width and unbounded height; every row is then
        // assumed to be this tall.
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST);
        first.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // At least 1, so the row-count divisions never divide by zero.
        itemHeight = Math.max(1, first.getMeasuredHeight());
        // Example: content height 100 with rows of 30 gives 3 visible rows; a partial row is not
        // counted, and the minimum is 1.
        int visibleRows = Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / itemHeight);
        int count = itemProvider.getCount();
        // 数据够滚动时多放一行，滚动时从底部露出来
        int rows = count > visibleRows ? visibleRows + 1 : count;
        placeItem(first, 0);
        for (int i = 1; i < rows; i++) {
            placeItem(createItem(), i);
        }
        scheduleStep();
    }

    private View createItem() {
        View view = itemProvider.createView(this);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The provider's own layout params are converted to FrameLayout params; without any, the
        // row wraps its content.
        LayoutParams params = lp == null
                ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(lp);
        addView(view, params);
        return view;
    }

    private void placeItem(View view, int row) {
        itemProvider.bindView(view, nextDataIndex);
        // Example: count 3 yields indexes 0, 1, 2, 0, 1, and so on.
        nextDataIndex = (nextDataIndex + 1) % itemProvider.getCount();
        // Row r sits r row heights below the top; rows are positioned only by translationY.
        view.setTranslationY(row * itemHeight);
        itemViews.add(view);
    }

    private boolean canScroll() {
        if (itemProvider == null || itemViews.isEmpty()) {
            return false;
        }
        // Recomputed from the current height, so a resize that fits all the data ends the loop at
        // the next step.
        int visibleRows = Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / itemHeight);
        return itemProvider.getCount() > visibleRows;
    }

    private void scheduleStep() {
        // Any queued step is removed first, so repeated calls never queue two.
        removeCallbacks(stepTask);
        if (loopRequested && isAttachedToWindow() && canScroll()) {
            postDelayed(stepTask, STEP_INTERVAL);
        }
    }

    private void scrollOneItem() {
        if (!canScroll()) {
            return;
        }
        // Start offsets are captured so every frame moves each row by the same amount from where
        // it began.
        final float[] start = new float[itemViews.size()];
        for (int i = 0; i < itemViews.size(); i++) {
            start[i] = itemViews.get(i).getTranslationY();
        }
        stepAnimator = ValueAnimator.ofFloat(0f, itemHeight);
        stepAnimator.setDuration(STEP_DURATION);
        stepAnimator.setInterpolator(new LinearInterpolator());
        stepAnimator.addUpdateListener(animation -> {
            float offset = (float) animation.getAnimatedValue();
            for (int i = 0; i < itemViews.size() && i < start.length; i++) {
                itemViews.get(i).setTranslationY(start[i] - offset);
            }
            // The end of a step is detected here, at fraction 1. A cancel from stopLoop or detach
            // stops before that, so nothing is rebound.
            if (animation.getAnimatedFraction() >= 1f) {
                onStepFinished();
            }
        });
        stepAnimator.start();
    }

    private void onStepFinished() {
        stepAnimator = null;
        // 顶部移出的一行换上新数据放到最底下
        View top = itemViews.remove(0);
        itemViews.add(top);
        itemProvider.bindView(top, nextDataIndex);
        nextDataIndex = (nextDataIndex + 1) % itemProvider.getCount();
        for (int i = 0; i < itemViews.size(); i++) {
            // Exact multiples of the row height remove any drift left by the animated values.
            itemViews.get(i).setTranslationY(i * itemHeight);
        }
        scheduleStep();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes stepping after reattaching if startLoop was called and stopLoop was not.
        scheduleStep();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step and any running animation; loopRequested is kept so reattaching
        // can resume.
        removeCallbacks(stepTask);
        if (stepAnimator != null) {
            stepAnimator.cancel();
            stepAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * createView is called once per row and its result is added to this view, so it must return a
     * view without a parent. bindView fills a row for an index from 0 to getCount() - 1.
     */
    public interface ItemProvider {
        View createView(ViewGroup parent);

        void bindView(View view, int position);

        int getCount();
    }
}
