/*
 * Lays out adapter-supplied children as a grid of square cells, three per row, with spacing read
 * from styleable attributes. setAdapter swaps the observed adapter and clears the children. The
 * grid is only filled when that adapter reports a change, which makes the observer rebuild every
 * child through populateViews. onMeasure sizes each child to a square one column wide and sums the
 * rows for the height. onLayout walks the children with a moving offset and wraps after every
 * third child, except that exactly four children form two rows of two.
 */
package com.app.bfb.marketing.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.bfb.R;

public class FaddishNineGridLayout extends ViewGroup {
    private BaseAdapter adapter;
    private AdapterDataObserver adapterObserver;
    private final int columnCount = 3;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public FaddishNineGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FaddishNineGridLayout);
        // Values are read by position in the FaddishNineGridLayout styleable array, horizontal
        // spacing first and vertical second, and default to 0 when unset; recycle comes after both
        // reads.
        horizontalSpacing = typedArray.getDimensionPixelSize(0, 0);
        verticalSpacing = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();

    }

    public FaddishNineGridLayout(Context context) {
        this(context, null);
    }

    public FaddishNineGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // Three columns share the width left after padding and two gaps; e.g. 330px wide with no
        // padding and 15px spacing gives (330 - 30) / 3 = 100px per cell.
        int columnWidth = (sizeWidth - paddingLeft - paddingRight - horizontalSpacing * 2) / 3;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
        // Cells are forced square at the column width, whatever layout params the children carry.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);

        int childCount = getChildCount();
        int rowMaxHeight = 0;
        int rowCount = 1;
        int totalHeight = paddingTop + paddingBottom;


        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);

            rowMaxHeight = Math.max(rowMaxHeight, child.getMeasuredHeight());

            // Rows are summed as they close, and the last child adds its own row plus all the gaps
            // at once. This test comes before the every-third test so a full last row is not
            // counted twice. E.g. with seven 100px children, rows close at i = 2 and 5 and
            // rowCount reaches 3; i = 6 then adds 100 plus two spacings. Four children count as
            // rows of three and one, which still makes two rows of equal height, matching the
            // two-by-two layout.
            if (i == childCount - 1) {
                totalHeight += rowMaxHeight + verticalSpacing * (rowCount - 1);
            } else if ((i + 1) % columnCount == 0) {
                totalHeight += rowMaxHeight;
                rowCount++;
                rowMaxHeight = 0;
            }
        }

        // An EXACTLY height from the parent wins; in any other mode the summed height is used,
        // while the width always takes the spec size.
        int heightSize = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : totalHeight;
        setMeasuredDimension(sizeWidth, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int childCount = getChildCount();
        int offsetX = paddingLeft, offsetY = paddingTop;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // The l, t, r, b parameters are reused as scratch space for each child's box; offsets
            // start from padding, so the parent's own bounds are not needed.
            l = offsetX;
            t = offsetY;
            r = l + child.getMeasuredWidth();
            b = t + child.getMeasuredHeight();

            child.layout(l, t, r, b);

            // with four children the grid is laid out as two rows of two
            if (childCount == 4) {
                // In the four-child case the row wraps after index 1 instead of index 2.
                if (i == 1) {
                    offsetX = paddingLeft;
                    offsetY += child.getMeasuredHeight() + verticalSpacing;
                } else {
                    offsetX += child.getMeasuredWidth() + horizontalSpacing;
                }
            } else if ((i + 1) % columnCount == 0) {
                offsetX = paddingLeft;
                offsetY += child.getMeasuredHeight() + verticalSpacing;
            } else {
                offsetX += child.getMeasuredWidth() + horizontalSpacing;
            }

        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            populateViews();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering first stops the old adapter from rebuilding this view after it has been
        // replaced.
        if (this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }

        // Children are cleared but not rebuilt here; they appear on the new adapter's next
        // notifyDataSetChanged. A null adapter leaves the grid empty.
        removeAllViews();
        this.adapter = adapter;

        if (this.adapter != null) {
            adapterObserver = new AdapterDataObserver();

            this.adapter.registerDataSetObserver(adapterObserver);
        }
    }


    private void populateViews() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView asks the adapter for a new view each time, since every
            // old child was removed just before.
            View view = adapter.getView(i, null, this);
            addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

    }

}
