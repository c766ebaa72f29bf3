/*
 * Rotates one line of items vertically, using only two child views from the adapter that take
 * turns. At each tick the shown view slides up by the animation distance while the other, bound to
 * the next item, slides in from below; when the animation ends they swap roles. A posted Runnable
 * drives the timing. scheduleNext posts it only while flipping is on and the adapter has more than
 * one item, and each finished animation schedules the next one, so flips never overlap. setAdapter
 * resets views and index, startFlipping and stopFlipping switch the timer, and window attach and
 * detach resume or drop the pending post.
 */
package com.app.bfb.base.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 上下翻动的单行轮播（公告、快报）：每隔一段时间把下一条从下方滑上来，数据只有一条时不翻动。
 */
public class CustomFlipper extends FrameLayout {

    private Adapter adapter;
    private OnItemClickListener itemClickListener;
    private long interval = 3000;
    private long animDuration = 300;
    /**
     * Zero means the view's current height is read at flip time instead.
     */
    private int animDistance;

    private View currentView;
    private View nextView;
    private int currentIndex;
    /**
     * animating blocks a second flip from starting while one is still running; flipping is set
     * only by startFlipping and stopFlipping.
     */
    private boolean flipping;
    private boolean animating;

    private final Runnable flipTask = new Runnable() {
        @Override
        public void run() {
            flipToNext();
        }
    };

    public CustomFlipper(@NonNull Context context) {
        super(context);
    }

    public CustomFlipper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFlipper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 两次翻动之间的间隔（毫秒）
     */
    public CustomFlipper setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * 翻动动画
     *
     * @param duration 动画时长（毫秒）
     * @param distance 滑动距离（像素），一般是本控件的高度
     */
    public CustomFlipper setAnimation(long duration, int distance) {
        this.animDuration = duration;
        this.animDistance = distance;
        return this;
    }

    public CustomFlipper setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Cancels running animations and drops their end listener, so an old onAnimationEnd cannot
        // swap views or change currentIndex after the reset.
        if (currentView != null) {
            currentView.animate().setListener(null).cancel();
        }
        if (nextView != null) {
            nextView.animate().setListener(null).cancel();
        }
        animating = false;
        removeAllViews();
        currentIndex = 0;
        currentView = null;
        nextView = null;
        if (adapter != null) {
            currentView = createItemView();
            nextView = createItemView();
            // Both views are stacked in this FrameLayout, and the spare one stays hidden until a
            // flip needs it.
            nextView.setVisibility(INVISIBLE);
            bindCurrent();
            // Posts a flip only if startFlipping was already called; otherwise the carousel waits
            // for it.
            scheduleNext();
        }
        return this;
    }

    public CustomFlipper setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    /**
     * 数据变化后刷新当前显示的条目
     */
    public void notifyDataChanged() {
        if (adapter == null || currentView == null) {
            return;
        }
        int count = adapter.getCount();
        if (count <= 0) {
            // The view is shown again by the next bindCurrent.
            currentView.setVisibility(INVISIBLE);
            return;
        }
        // Handles a shrunken list: if index 4 is showing and the count drops to 3, display
        // restarts at item 0.
        if (currentIndex >= count) {
            currentIndex = 0;
        }
        bindCurrent();
        if (flipping && count > 1) {
            scheduleNext();
        }
    }

    public void startFlipping() {
        flipping = true;
        scheduleNext();
    }

    public void stopFlipping() {
        flipping = false;
        removeCallbacks(flipTask);
    }

    private View createItemView() {
        View view = adapter.createView(this);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Copies the adapter's layout params into FrameLayout params, or fills the parent when the
        // view has none.
        LayoutParams params = lp == null
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams(lp);
        addView(view, params);
        view.setOnClickListener(v -> {
            // currentIndex is read at click time, so either view reports the item now shown; the
            // count check skips a stale index after the data shrinks.
            if (itemClickListener != null && adapter != null && currentIndex < adapter.getCount()) {
                itemClickListener.onItemClick(currentIndex);
            }
        });
        return view;
    }

    private void bindCurrent() {
        currentView.setTranslationY(0);
        currentView.setVisibility(VISIBLE);
        if (adapter.getCount() > 0) {
            adapter.bindView(currentView, currentIndex);
        }
    }

    private void scheduleNext() {
        // Removing first leaves at most one pending flip, however often this is called.
        removeCallbacks(flipTask);
        if (flipping && adapter != null && adapter.getCount() > 1) {
            postDelayed(flipTask, interval);
        }
    }

    private void flipToNext() {
        if (adapter == null || currentView == null || animating) {
            return;
        }
        int count = adapter.getCount();
        if (count <= 1) {
            return;
        }
        // Wraps around: with 3 items, index 2 flips to 0.
        final int nextIndex = (currentIndex + 1) % count;
        adapter.bindView(nextView, nextIndex);
        int distance = animDistance > 0 ? animDistance : getHeight();
        nextView.setTranslationY(distance);
        nextView.setVisibility(VISIBLE);
        animating = true;
        // Clears any listener left from when this view was the incoming one, because
        // ViewPropertyAnimator keeps its listener between animations.
        currentView.animate().translationY(-distance).setDuration(animDuration).setListener(null).start();
        nextView.animate().translationY(0).setDuration(animDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps roles and moves the old view back to zero offset, hidden, ready to be the
                // next incoming view.
                View old = currentView;
                currentView = nextView;
                nextView = old;
                nextView.setVisibility(INVISIBLE);
                nextView.setTranslationY(0);
                currentIndex = nextIndex;
                animating = false;
                scheduleNext();
            }
        }).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // No flips are posted while the view is off screen.
        removeCallbacks(flipTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the timer on reattach, but only if flipping is still on.
        scheduleNext();
    }

    /**
     * createView is called twice per setAdapter, and bindView may receive either of those two
     * views.
     */
    public interface Adapter {
        View createView(ViewGroup parent);

        int getCount();

        void bindView(View flipperView, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
