/*
 * Lays out adapter-supplied children in a grid of equal-width cells, filling rows left to right
 * with fixed gaps between columns and between rows. Column count and both spacings come from
 * standard framework attributes at construction, defaulting to 4 columns and 10dp gaps. setAdapter
 * registers a data observer, so any change or invalidation drops every child and recreates them
 * all from getView without reusing views. onMeasure and onLayout compute the same cell width from
 * the content width, and each row is as tall as its tallest child.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 等宽网格：子项由 ListAdapter 提供，按列数平分宽度，列间、行间留出固定间距；数据变化时整体重建。
 * 布局里用 android:columnCount、android:horizontalSpacing、android:verticalSpacing 设置列数和间距。
 */
public class SpaceGridLayout extends ViewGroup {

    // 必须按属性 id 升序排列
    private static final int[] ATTRS = {
            android.R.attr.horizontalSpacing,
            android.R.attr.verticalSpacing,
            android.R.attr.columnCount
    };

    /**
     * Kept at least 1, so the division and modulo in measure and layout never divide by zero.
     */
    private int columnCount = 4;
    private int horizontalSpacing;
    private int verticalSpacing;
    private ListAdapter adapter;

    /**
     * Kept as a field so the same instance can be unregistered when the adapter is replaced.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public SpaceGridLayout(@NonNull Context context) {
        this(context, null);
    }

    public SpaceGridLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpaceGridLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int defaultSpacing = SizeUtils.dp2px(10);
        // Indexes 0 to 2 below follow the order of ATTRS.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        horizontalSpacing = a.getDimensionPixelSize(0, defaultSpacing);
        verticalSpacing = a.getDimensionPixelSize(1, defaultSpacing);
        // A zero or negative count from the layout is raised to 1.
        columnCount = Math.max(1, a.getInt(2, columnCount));
        a.recycle();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering the old adapter stops its later changes from rebuilding this grid.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so each rebuild creates every item view fresh.
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Keeps any params the item view already has. A view without params gets match_parent
            // width and wrap_content height, though onMeasure forces the width to the cell anyway.
            addView(child, lp == null ? generateDefaultLayoutParams() : lp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec's size in every mode and reports it as the measured width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // For example, 360px wide with 4 columns, 20px spacing and no padding gives (360 - 3*20)/4
        // = 75px per cell. Integer division leaves any remainder unused at the right.
        int cellWidth = Math.max(0, (contentWidth - (columnCount - 1) * horizontalSpacing) / columnCount);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);

        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed positive height is honoured. match_parent, wrap_content or 0 measure the
            // child at its natural height.
            int childHeightSpec = lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row ends at its last column or at the last child, so a short final row still adds
            // its height. Spacing goes only between rows, e.g. 6 children in 4 columns give two
            // rows and one gap.
            boolean rowEnd = i % columnCount == columnCount - 1 || i == count - 1;
            if (rowEnd) {
                height += rowHeight;
                if (i != count - 1) {
                    height += verticalSpacing;
                }
                rowHeight = 0;
            }
        }
        // resolveSize lets an exact or at-most height spec override or cap the computed total.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int cellWidth = Math.max(0, (contentWidth - (columnCount - 1) * horizontalSpacing) / columnCount);
        int top = getPaddingTop();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The column follows child order, and a row breaks only after its last column,
            // matching onMeasure.
            int column = i % columnCount;
            int left = getPaddingLeft() + column * (cellWidth + horizontalSpacing);
            // Children keep their measured size, and their measured width equals the cell width.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (column == columnCount - 1) {
                // Spacing is added after every full row; after a final full row it goes unused
                // because no child follows.
                top += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
}
