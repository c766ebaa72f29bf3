/*
 * Arranges child views in a grid with a fixed number of columns, forcing every child to a square
 * whose side is the column width. onMeasure measures the children and adds up row heights;
 * onLayout then places them left to right and wraps after each full row, using the same column
 * count and spacing. An optional BaseAdapter supplies the children through a data-set observer
 * that rebuilds them on each change.
 */
package com.app.bfb.share.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.bfb.R;

public class NineGridLayout extends ViewGroup {
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int columnCount;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        // Styleable indexes 0, 1 and 2 give the column count (default 1) and the horizontal and
        // vertical spacing in pixels (default 0); the count must be at least 1 because measure and
        // layout divide by it.
        columnCount = a.getInt(0, 1);
        horizontalSpacing = a.getDimensionPixelSize(1, 0);
        verticalSpacing = a.getDimensionPixelSize(2, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // The spec size is used as the measured width whatever the width mode is.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //每列宽度 = (可用宽度 - 列间距) / 列数
        int size = width - paddingLeft - paddingRight - (columnCount - 1) * horizontalSpacing;

        // Integer division, e.g. width 320, padding 10 + 10, 3 columns, spacing 10: (320 - 20 -
        // 20) / 3 = 93 px per column.
        size = size / columnCount;
        int widthChildSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        //子项宽高均固定为列宽
        int heightMaxSize = 0;
        // Height gets the same exact size as width, so every child is measured as a square.
        int heightChildSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int childCount = getChildCount();//子view的个数
        int row = 1;//当前行
        //测量所有子项的宽高
        int heightLast = paddingTop + paddingBottom;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.measure(widthChildSpec, heightChildSpec);
            //子项是否最高
            heightMaxSize = Math.max(heightMaxSize, childView.getMeasuredHeight());
            //最后一项时
            if (i == childCount - 1) {
                // The final row's height plus one vertical gap per earlier row, e.g. 3 columns, 5
                // children of 100 px, spacing 10: 100 added at i = 2, then 100 + 1 * 10 at i = 4,
                // giving padding + 210, which matches where onLayout puts the last bottom edge.
                heightLast += heightMaxSize + (row - 1) * verticalSpacing;
                break;
            }

            //判断是否到下一行
            if ((i + 1) % columnCount == 0) {
                row++;
                //高度累加
                heightLast += heightMaxSize;
                heightMaxSize = 0;
            }
        }
        //计算当前控件所应该的尺寸
        height = heightMode == MeasureSpec.EXACTLY ? height : heightLast;
        //最后结算
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int childCount = getChildCount();
        // Left edge for the next child; it moves right by child width plus spacing and returns to
        // the left padding after each full row.
        int limit = paddingLeft;
        int top = paddingTop;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int cl = limit;
            int ct = top;
            int cr = cl + child.getMeasuredWidth();
            int cb = ct + child.getMeasuredHeight();
            child.layout(cl, ct, cr, cb);

            limit = cr + horizontalSpacing;
            if ((i + 1) % columnCount == 0) {
                limit = paddingLeft;
                // The next row starts below the bottom of the child that ended this row, so this
                // relies on children in a row having equal height, as onMeasure makes them.
                top = cb + verticalSpacing;
            }
        }

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get margin params, but measure and layout never read the
        // margins.
        return new MarginLayoutParams(getContext(), attrs);
    }


    private BaseAdapter adapter;
    private AdapterDataObserver adapterObserver;

    /**
     * Detaches the observer from any previous adapter so it can no longer rebuild this view.
     * Children are cleared here and only created when the new adapter reports a change.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        removeAllViews();
        this.adapter = adapter;
        if (this.adapter != null) {
            adapterObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(adapterObserver);
        }
    }

    private void refreshChildren() {
        removeAllViews();
        // getView is called with a null convertView, so every child is created anew on each
        // refresh.
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            // The MATCH_PARENT params have no effect on size because onMeasure always gives
            // children exact square specs.
            addView(child, new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT,
                    MarginLayoutParams.MATCH_PARENT));
        }
    }

    class AdapterDataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            // Each data change removes all children and rebuilds them from the adapter.
            refreshChildren();
        }

        @Override
        public void onInvalidated() {
            // Invalidation leaves the current children in place.
            super.onInvalidated();

        }
    }
}
