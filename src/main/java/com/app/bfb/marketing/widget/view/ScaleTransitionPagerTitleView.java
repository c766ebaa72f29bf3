/*
 * Draws a pager tab title with its own Paint, so it can sweep the selected color across the
 * letters while the pager scrolls. onEnter and onLeave turn the scroll fraction into a scale
 * between minScale and 1 and into a clip width, then invalidate. onDraw paints the whole text in
 * the normal color and repaints the clipped part in the selected color. The text bounds are
 * refreshed in onMeasure and feed both the view size and the content edges reported to the
 * indicator.
 */
package com.app.bfb.marketing.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.app.bfb.base.MainApplication;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView implements IMeasurablePagerTitleView {
    /**
     * These record which side the selected-color sweep grows from and how much of the width, from
     * 0 to 1, it covers.
     */
    private boolean clipFromLeft;
    private float clipProgress;
    private float minScale = 0.88f;
    private Paint textPaint;
    private String text = "";
    private Rect textBounds = new Rect();


    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        init(context);
    }
    /**
     * Left empty: the title's look comes from the onEnter and onLeave progress, not from these
     * selection callbacks.
     */
    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    private void init(Context context) {
        // The title is drawn at 16dp with 10dp of padding on each side; e.g. at 3x density that is
        // 48px text and 30px padding.
        int textSize = UIUtil.dip2px(context, 16d);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);

        int padding = UIUtil.dip2px(context, 10d);
        setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateTextBounds();
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                // AT_MOST takes the text width plus padding but never more than offered,
                // UNSPECIFIED takes it as is, and EXACTLY keeps the given size. E.g. 64px of text
                // with 30px of padding on each side wants 124px.
                val = Math.min(textBounds.width() + getPaddingLeft() + getPaddingRight(), val);
                break;

            case MeasureSpec.EXACTLY:
                break;

            case MeasureSpec.UNSPECIFIED:
                val = textBounds.width() + getPaddingLeft() + getPaddingRight();
                break;
        }
        return val;
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                val = Math.min(textBounds.height() + getPaddingTop() + getPaddingBottom(), val);
                break;

            case MeasureSpec.EXACTLY:
                break;

            case MeasureSpec.UNSPECIFIED:
                val = textBounds.height() + getPaddingTop() + getPaddingBottom();
                break;
        }
        return val;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The baseline y centers the font's top-to-bottom box, since fm.top is negative; e.g.
        // height 120, top -50 and bottom 13 give y = (120 - 13 + 50) / 2 = 78, so the box runs
        // from 28 to 91.
        int x = (getWidth() - textBounds.width()) / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int y = (int) ((getHeight() - fm.bottom - fm.top) / 2);

        textPaint.setColor(mNormalColor);
        canvas.drawText(text, x, y, textPaint);

        // redraw the text in the selected color, clipped to the transition progress
        canvas.save();
        // The normal-color pass above is drawn in full first, so anything outside this clip keeps
        // that color; save and restore keep the clip from reaching later drawing.
        if (clipFromLeft) {
            canvas.clipRect(0, 0, getWidth() * clipProgress, getHeight());
        } else {
            canvas.clipRect(getWidth() * (1 - clipProgress), 0, getWidth(), getHeight());
        }
        textPaint.setColor(mSelectedColor);
        canvas.drawText(text, x, y, textPaint);
        canvas.restore();
    }

    private void updateTextBounds() {
        // textBounds is refreshed only here, during measure, so a change to the text or its size
        // must request a layout before drawing and the content edges can see it.
        textPaint.getTextBounds(text, 0, text == null ? 0 : text.length(), textBounds);
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        requestLayout();
    }

    @Override
    public float getTextSize() {
        // textPaint is assigned in init only after super(context) returns, so any earlier call
        // gets the same 16dp default that init would set.
        if (null == textPaint) {
            return UIUtil.dip2px(MainApplication.sInstance, 16d);
        } else {
            return textPaint.getTextSize();
        }
    }

    @Override
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        requestLayout();
    }

    @Override
    public int getContentLeft() {
        // The horizontal edges are in parent coordinates, because getLeft() is added, and sit
        // around the centered text width.
        int contentWidth = textBounds.width();
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        // The vertical edges are measured from this view's own top and use the font's full
        // top-to-bottom height, not the text bounds.
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        int contentWidth = textBounds.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // The scale grows from minScale to 1 as the tab enters; e.g. enterPercent 0.5 gives 0.88 +
        // 0.5 * 0.12 = 0.94. The sweep grows from the side the scroll comes from.
        setScaleX(minScale + enterPercent * (1 - minScale));
        setScaleY(minScale + enterPercent * (1 - minScale));
        clipFromLeft = leftToRight;
        clipProgress = enterPercent;
        invalidate();
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The leaving tab shrinks from 1 to minScale, and its selected-color region shrinks toward
        // the opposite side as clipProgress falls to 0.
        setScaleX(1 + (minScale - 1) * leavePercent);
        setScaleY(1 + (minScale - 1) * leavePercent);
        clipFromLeft = !leftToRight;
        clipProgress = 1 - leavePercent;
        invalidate();
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * A new value takes effect from the next onEnter or onLeave call; the current scale is left
     * unchanged.
     */
    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
