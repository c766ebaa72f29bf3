/*
 * Gives each item 10dp of space on the left, right and top, and the last item 10dp at the bottom
 * as well, so every item, including the last, is followed by the same gap.
 */
package com.app.bfb.base.widget.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 竖向商品列表的间距：每项左右留白，项与项之间留一条空隙，最后一项底部也留白。
 */
public class NormalGoodsListItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace = SizeUtils.dp2px(10);
    private final int verticalSpace = SizeUtils.dp2px(10);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // A view with no adapter position gets no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.left = horizontalSpace;
        outRect.right = horizontalSpace;
        outRect.top = verticalSpace;
        // Items get no bottom space, because the next item's top space forms the gap between them;
        // only the last item needs its own bottom space.
        if (position == state.getItemCount() - 1) {
            outRect.bottom = verticalSpace;
        }
    }
}
