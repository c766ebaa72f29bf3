/*
 * Lays out tag views supplied by a ListAdapter from left to right, starting a new line when the
 * next tag would pass the available width, and hides tags beyond a line limit. setAdapter
 * registers a data-set observer, so any change rebuilds every child through reloadTags, which also
 * routes each child's click to onTagClicked. onMeasure and onLayout walk the children with the
 * same wrapping rule and must stay in step: measure sizes the view to the lines it keeps, and
 * layout places those children and collapses the rest to an empty rectangle. Both passes cast
 * child params to MarginLayoutParams, which the layout-param overrides guarantee.
 */
package com.app.bfb.base.widget.view.flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import unnamed.FlowTagItemClickListener;
import unnamed.FlowTagSelectListener;

/**
 * 流式标签：标签由 ListAdapter 提供，从左到右排，一行放不下就换行，可限制最多显示几行。
 * 点击标签回调 {@link FlowTagItemClickListener}；设置了 {@link FlowTagSelectListener} 时，
 * 点击还会切换标签的选中状态并回调当前选中的位置。
 */
public class FlowTagLayout extends ViewGroup {

    private ListAdapter adapter;
    /**
     * No line limit by default; setMaxLine never lets this drop below 1.
     */
    private int maxLine = Integer.MAX_VALUE;
    private FlowTagItemClickListener tagClickListener;
    private FlowTagSelectListener tagSelectListener;

    /**
     * One observer instance is kept so the same object can be unregistered later; both a change
     * and an invalidation rebuild all tags.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }

        @Override
        public void onInvalidated() {
            reloadTags();
        }
    };

    public FlowTagLayout(@NonNull Context context) {
        super(context);
    }

    public FlowTagLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The old adapter is unregistered first so it can no longer trigger rebuilds here; the rebuild
     * then runs even for a null adapter, which just clears the tags.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reloadTags();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 最多显示的行数，超出的标签不显示
     */
    public void setMaxLine(int maxLine) {
        // Zero or negative values become 1, so at least one line always shows; only a relayout is
        // needed because the children themselves do not change.
        this.maxLine = Math.max(1, maxLine);
        requestLayout();
    }

    public void setOnTagClickListener(FlowTagItemClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setOnTagSelectListener(FlowTagSelectListener listener) {
        this.tagSelectListener = listener;
    }

    /**
     * Every rebuild discards all child views and asks the adapter for new ones, so any selected
     * state held on the old views is lost with them.
     */
    private void reloadTags() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // The index is copied into a final local so each click lambda keeps its own position.
            final int position = i;
            // 每次都重新生成，不复用旧 View
            final View tag = adapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = tag.getLayoutParams();
            // The adapter's params are converted to MarginLayoutParams so the casts in onMeasure
            // and onLayout hold; a view with no params gets WRAP_CONTENT in both directions.
            addView(tag, lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp));
            // This replaces any click listener the adapter set on the view.
            tag.setOnClickListener(v -> onTagClicked(tag, position));
        }
    }

    /**
     * The selected state is toggled before the scan, so the reported list already includes this
     * tag's new state. The indexes are child indexes, which match adapter positions because
     * children are added in adapter order. For example, with tags 0 and 2 selected, clicking tag 1
     * reports [0, 1, 2]. The selection callback runs before the click callback.
     */
    private void onTagClicked(View tag, int position) {
        if (tagSelectListener != null) {
            tag.setSelected(!tag.isSelected());
            List<Integer> selections = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected()) {
                    selections.add(i);
                }
            }
            tagSelectListener.onItemsSelected(this, selections);
        }
        if (tagClickListener != null) {
            tagClickListener.onItemClick(this, tag, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no wrap limit, so every tag goes on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        // Counting starts at one line even with no children; the height then comes from padding
        // alone, because lineHeight stays 0.
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width with nothing marked as used, so a tag
            // wider than a line is still measured at its own width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // At the limit the loop stops, so the remaining tags are not measured and add
                // nothing to the width or height.
                if (lines >= maxLine) {
                    break;
                }
                totalHeight += lineHeight;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
                lines++;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last line is never closed inside the loop, so its height and width are added here.
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);

        // An EXACTLY width is used as given; otherwise the widest line plus padding is used, and
        // resolveSize then caps it at any AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY
                ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap width comes from the final width. When the width was not exact, it equals the
        // widest line from measure, so every partial line still fits and every wrap from measure
        // still happens; the line breaks come out the same.
        int maxLineWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        // Once set, overflow stays true, so every later tag is hidden even if it would fit.
        boolean overflow = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A position past the left padding means the line already holds a tag, which is the
            // same first-tag rule as in onMeasure.
            if (!overflow && x > getPaddingLeft() && x - getPaddingLeft() + childWidth > maxLineWidth) {
                if (lines >= maxLine) {
                    overflow = true;
                } else {
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = 0;
                    lines++;
                }
            }
            if (overflow) {
                // 超出最大行数的标签不显示
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The margins offset where the view is placed, while x advances by the full width
            // including margins.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * Children added without params get margin params sized to wrap their content.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Params inflated from XML become MarginLayoutParams, so layout_margin attributes are read.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * A MarginLayoutParams is copied with its margins; any other type keeps only its width and
     * height, with zero margins.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    /**
     * Rejecting every non-margin type makes ViewGroup convert it through generateLayoutParams when
     * a child is added.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
