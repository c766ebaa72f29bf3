/*
 * Draws a divider after each visible RecyclerView child and reserves matching space through the
 * item offsets. A vertical list gets a horizontal line under each child, inset by 15dp on both
 * sides; a horizontal list gets a full-height vertical line to the right of each child. The line
 * comes from a drawable, a solid paint, or both, and its thickness is dividerHeight.
 */
package com.app.bfb.team.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.DensityUtils;

public class DividerItem extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read by the base constructor to get the platform list divider drawable.
     */
    private static final int[] ATTRS = new int[]{
        android.R.attr.listDivider
    };

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private Paint paint;
    private Drawable divider;
    private int orientation;//区分横向列表添加的纵向分割线还是纵向列表添加的横向分割线
    private int dividerHeight = 2;//分割线高度，默认为2px
    private Boolean drawEnabled = true;

    /**
     * Always loads the theme divider first; the other constructors call this one and then replace
     * the drawable or set the thickness and paint.
     */
    public DividerItem(Context context, int orientationIn) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientationIn);
    }
    /**
     * Replaces the theme divider with the given drawable resource and takes its intrinsic height
     * as the line thickness.
     */
    public DividerItem(Context context, int orientationIn, int resIdIn){
        this(context, orientationIn);
        divider = ContextCompat.getDrawable(context, resIdIn);
        dividerHeight = divider.getIntrinsicHeight();
    }

    public void setDrawEnabled(Boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }

    /**
     * dividerColor is a color resource id resolved here. The theme divider from the base
     * constructor is kept, so both it and the paint draw into the same rectangle.
     */
    public DividerItem(Context context, int orientationIn, int dividerHeightIn, int dividerColor) {
        this(context, orientationIn);
        dividerHeight = dividerHeightIn;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(dividerColor));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setOrientation(int orientationIn) {
        if (orientationIn != HORIZONTAL && orientationIn != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        orientation = orientationIn;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    /**
     *Description: 绘制横向 item 分割线
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Example: a width of 1080 with no padding at 3x density gives a 45px inset on each side,
        // so the line spans 45 to 1035.
        final int left = parent.getPaddingLeft()+DensityUtils.dp2px(15.0F);
        final int right = parent.getWidth() - parent.getPaddingRight()- DensityUtils.dp2px(15.0F);

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView v = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts just past the child's bottom margin, inside the space that getItemOffsets
            // reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     *Description: 绘制纵向 item 分割线
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Sits just right of the child's margin and spans the parent's padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }
}
