/*
 * Draws grouped spacing for a RecyclerView of search results, while the callback decides where
 * groups start and what each is titled. getItemOffsets gives a group's first item a 46dp top gap
 * and other items a 10dp gap. onDraw fills each 46dp gap with a band and centers the title in it.
 * Layout and drawing ask the same callback, so its answer for a position must stay the same
 * between them.
 */
package com.app.bfb.order.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.blankj.utilcode.util.SizeUtils;

import unnamed.DensityUtils;

public class SearchResultDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both heights are converted to pixels once, when the class loads.
     */
    private static final int groupHeaderHeight = SizeUtils.dp2px(46);
    private static final int dividerHeight = SizeUtils.dp2px(10);
    private Paint dividerPaint;// 分割线
    private TextPaint textPaint;// 组头文字
    private Paint.FontMetrics fontMetrics;// 组头
    private SearchGroupCallback callback;// 分组逻辑

    public SearchResultDecoration(Context context, SearchGroupCallback callback) {
        Resources res = context.getResources();
        this.callback = callback;
        // 内容背景色
        dividerPaint = new Paint();
        dividerPaint.setColor(res.getColor(R.color._F5F5F5));
        // 组头文本样式
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(SizeUtils.sp2px(15));
        textPaint.setColor(res.getColor(R.color._333333));
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Read once because the text size never changes after construction.
        fontMetrics = textPaint.getFontMetrics();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The layout position is used, so items with pending adapter changes still get their gap.
        int pos = parent.getChildLayoutPosition(view);
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        if (callback.isGroupStart(pos)) {// 组头偏移
            outRect.top = groupHeaderHeight;
        } else {// 组内偏移
            outRect.top = dividerHeight;
        }
        // Adds a 10dp bottom gap after the last item only.
        if (pos == parent.getLayoutManager().getItemCount() - 1) {// 底部留白
            outRect.bottom = dividerHeight;
        }
        outRect.left = DensityUtils.dp2px(12);
        outRect.right = DensityUtils.dp2px(12);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The band is clipped to the RecyclerView's content width inside its padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(view);
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            String text = callback.getGroupTitle(pos);
            if (text.equals("")) {// 没有组标题时结束绘制
                c.drawRect(left, view.getTop(), right, view.getTop(), dividerPaint);
                return;
            }
            // The title is centered on the canvas width: for example, a 720px canvas and 120px of
            // text give x = 360 - 60 = 300.
            if (callback.isGroupStart(pos)) {
                // group的范围
                c.drawRect(left, view.getTop() - groupHeaderHeight, right, view.getTop(), dividerPaint);
                // 文字绘制起点
                float x = (int) (c.getWidth() / 2 - textPaint.measureText(text) / 2);
                // The baseline is raised by fontMetrics.bottom plus 10dp from the item's top, so
                // the text's lowest point ends 10dp above the item inside the band.
                float y = view.getTop() - fontMetrics.bottom - dividerHeight;
                c.drawText(text, x, y, textPaint);
            }
        }
    }

    /**
     * Supplies the grouping that both getItemOffsets and onDraw rely on.
     */
    public interface SearchGroupCallback {
        boolean isGroupStart(int position);
        String getGroupTitle(int position);
    }
}
