/*
 * Shows a horizontally paged banner built from a list of models, with a dot indicator and optional
 * tip text in a bottom bar. When autoplay is on and there is more than one model, the ViewPager
 * gets a fixed large virtual page count and starts near its middle. Each virtual position maps
 * back as position modulo the model count, so swiping and autoplay can keep moving forward.
 * setData copies the models and calls refresh, which stops autoplay, rebuilds the dots and a fresh
 * pager adapter, then restarts autoplay. Autoplay runs only while attached, window-visible and
 * untouched; the task reposts itself each interval while the playing flag holds.
 */
package com.app.bfb.base.widget.view.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 翻页，多于一页时无限循环并按间隔自动播放（手指按住时暂停），底部圆点指示当前页。
 * 每页的内容由 {@link Adapter} 填充，点击由 {@link Delegate} 处理。
 */
public class BGABanner extends FrameLayout {

    /**
     * Milliseconds between automatic page advances.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;
    /**
     * 循环模式下的虚拟页数，起始页放在中间
     */
    private static final int LOOP_PAGE_COUNT = 10000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final TextView tipView;

    private Adapter adapter;
    private Delegate delegate;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * A private copy of the data, so later changes to the list passed to setData do not reach the
     * pager.
     */
    private final List<Object> models = new ArrayList<>();
    /**
     * Stored as given. A tip list shorter than models hides the tip on the extra pages.
     */
    private List<String> tips;
    @LayoutRes
    private int itemLayoutRes;
    private boolean autoPlayAble = true;
    /**
     * Width divided by height; 0 or less leaves the height to the parent's spec.
     */
    private float aspectRatio;
    /**
     * Guards autoPlayTask, so a run already queued when autoplay stops does nothing.
     */
    private boolean playing;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Re-checks looping in case data or settings changed since the post. Advancing by one
            // with animation and then reposting keeps a steady rhythm.
            if (playing && isLooping()) {
                // Starting near page 5000 of 10000, about 5000 advances are needed to reach the
                // end, over four hours at 3 s each.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(@NonNull Context context) {
        this(context, null);
    }

    public BGABanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = SizeUtils.dp2px(8);
        bottomBar.setPadding(padding, padding, padding, padding);
        // The bottom bar overlays the pager's bottom edge, because FrameLayout draws later
        // children on top.
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(12);
        tipView.setSingleLine();
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        tipView.setVisibility(GONE);
        bottomBar.addView(tipView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        // The tip and the indicator each take weight 1, splitting the bar's width in half.
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        bottomBar.addView(indicatorLayout, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The empty check stops toRealPosition's fallback of 0 from reaching the listener
                // as a real page.
                if (pageChangeListener != null && !models.isEmpty()) {
                    pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toRealPosition(position);
                // The real position drives both the dots and the tip text.
                updateIndicator(real);
                if (pageChangeListener != null && !models.isEmpty()) {
                    pageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Scroll state is forwarded even with no data, since it carries no position.
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * 设置每页内容的填充器
     */
    public void setAdapter(Adapter adapter) {
        // Read each time a page is created, so it affects only pages built after this call.
        this.adapter = adapter;
    }

    /**
     * 设置每页的点击处理
     */
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 页面切换监听，回调里的位置是数据的真实位置
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * 宽高比（宽/高），大于 0 时高度按宽度算出
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // requestLayout reruns onMeasure so the new ratio takes effect.
        requestLayout();
    }

    /**
     * 是否自动播放（同时决定是否循环）
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        // With no data there is nothing to rebuild. Otherwise the pager is rebuilt, since both
        // looping and page count depend on this flag.
        if (!models.isEmpty()) {
            refresh();
        }
    }

    /**
     * 设置数据，每页是一个铺满的 ImageView
     *
     * @param models 每页的数据
     * @param tips   每页底部的文字，可为 null
     */
    public void setData(List<?> models, @Nullable List<String> tips) {
        setData(0, models, tips);
    }

    /**
     * 设置数据，每页由布局 layoutResId 生成
     *
     * @param layoutResId 每页的布局，为 0 时每页是一个铺满的 ImageView
     * @param models      每页的数据
     * @param tips        每页底部的文字，可为 null
     */
    public void setData(@LayoutRes int layoutResId, List<?> models, @Nullable List<String> tips) {
        this.itemLayoutRes = layoutResId;
        // A null list leaves the banner empty: no pages, no dots and no autoplay.
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        this.tips = tips;
        refresh();
    }

    private void refresh() {
        stopAutoPlay();
        buildIndicator();
        // A new adapter makes the pager drop and recreate every page.
        viewPager.setAdapter(new BannerPagerAdapter());
        if (isLooping()) {
            int middle = LOOP_PAGE_COUNT / 2;
            // Starts at a multiple of the model count so the first page shown is model 0, e.g.
            // with 3 models 5000 - 5000 % 3 = 4998, and 4998 % 3 = 0. Pages exist on both sides
            // for swiping back.
            viewPager.setCurrentItem(middle - middle % models.size(), false);
        }
        // Matches the start page, which is real position 0 in both modes.
        updateIndicator(0);
        startAutoPlay();
    }

    private boolean isLooping() {
        // A single page neither loops nor autoplays, whatever autoPlayAble says.
        return autoPlayAble && models.size() > 1;
    }

    private int toRealPosition(int position) {
        // Plain modulo suffices because virtual positions are never negative; without looping the
        // position is already the real one.
        return models.isEmpty() ? 0 : position % models.size();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // With one dot or none the indicator tells nothing, so the row is hidden.
        if (models.size() <= 1) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(VISIBLE);
        int size = SizeUtils.dp2px(6);
        int margin = SizeUtils.dp2px(3);
        for (int i = 0; i < models.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            indicatorLayout.addView(dot, lp);
        }
    }

    private void updateIndicator(int current) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is solid white; the others are half-transparent white.
            dot.setColor(i == current ? Color.WHITE : 0x80ffffff);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
        // The tip shows only when the list has a non-empty entry at this index.
        if (tips != null && current < tips.size() && !TextUtils.isEmpty(tips.get(current))) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(tips.get(current));
        } else {
            tipView.setVisibility(GONE);
        }
    }

    private void startAutoPlay() {
        // Stopping first removes any queued task, so a restart never stacks two chains of posts.
        stopAutoPlay();
        // The attach check stops setData called before attachment from posting; onAttachedToWindow
        // starts autoplay later.
        if (isLooping() && isAttachedToWindow() && getWindowVisibility() == VISIBLE) {
            playing = true;
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        playing = false;
        removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This method sees events before the pager. Holding a finger pauses autoplay, and lifting
        // or a cancel restarts a full interval.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipped when the width is unspecified, since no width is available to derive from. For
        // example, width 1080 at ratio 2.5 gives an exact height of 432.
        if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The adapter and delegate are called raw. Their view and model types must match what is built
     * here, an ImageView when no layout is set.
     */
    @SuppressWarnings("unchecked")
    private View createPage(ViewGroup container, final int realPosition) {
        final View page;
        // Inflated with the container as parent to get its layout params, but not attached here;
        // instantiateItem adds it.
        if (itemLayoutRes != 0) {
            page = LayoutInflater.from(getContext()).inflate(itemLayoutRes, container, false);
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page = imageView;
        }
        // The fill and the click both use the model and real position captured when the page was
        // created.
        final Object model = models.get(realPosition);
        if (adapter != null) {
            adapter.fillBannerItem(this, page, model, realPosition);
        }
        page.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onBannerItemClick(BGABanner.this, page, model, realPosition);
            }
        });
        return page;
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (models.isEmpty()) {
                return 0;
            }
            // Without looping each model is shown once; with looping the fixed virtual count is
            // reported.
            return isLooping() ? LOOP_PAGE_COUNT : models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key object, so a view matches only itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = createPage(container, toRealPosition(position));
            // Added at full size, whatever layout params the page was inflated with.
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are removed and not reused; returning to a position creates a new one through
            // createPage.
            container.removeView((View) object);
        }
    }

    /**
     * 填充每页内容
     *
     * @param <V> 页面 View 的类型
     * @param <M> 数据类型
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    /**
     * 每页的点击处理
     *
     * @param <V> 页面 View 的类型
     * @param <M> 数据类型
     */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, @Nullable M model, int position);
    }
}
