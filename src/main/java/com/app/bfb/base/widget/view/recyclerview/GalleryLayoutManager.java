/*
 * A LinearLayoutManager that makes a RecyclerView behave as a centred gallery.
 * attachToRecyclerView wires everything: a LinearSnapHelper that settles the nearest item on the
 * centre, an item decoration that pads the first and last items, and a scroll listener that
 * records the snapped position once scrolling stops. After every layout pass and every scroll
 * step, the manager hands each attached child and its signed centre offset, measured in item
 * sizes, to the optional ItemTransformer. The selected position is centred in two steps:
 * scrollToPosition brings it on screen, and the first layout that contains it triggers a one-time
 * scroll onto the centre.
 */
package com.app.bfb.base.widget.view.recyclerview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 画廊式布局：条目排成一行（或一列），停下时总有一项吸附在正中，首尾项也能滚到正中；
 * 滚动时对每个可见项回调 {@link ItemTransformer}，参数是它离中心的距离（以一个条目宽/高为 1）。
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    /**
     * Used on three paths: it is attached to the view in attachToRecyclerView, asked for the snap
     * view when scrolling goes idle, and asked for the centring distance in onLayoutCompleted.
     */
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private ItemTransformer itemTransformer;
    /**
     * Clamped to at least 0 on attach and to the last index after a layout if the data has shrunk;
     * otherwise it changes only when a scroll comes to rest on a snapped view.
     */
    private int currentPosition;
    /**
     * True from attachToRecyclerView until the first layout in which the view at currentPosition
     * exists, so the centring scroll happens only once.
     */
    private boolean centerPending;

    /**
     * @param orientation {@link RecyclerView#HORIZONTAL} 或 {@link RecyclerView#VERTICAL}
     */
    public GalleryLayoutManager(int orientation) {
        // reverseLayout is false, so adapter position 0 sits at the left or top.
        super(null, orientation, false);
    }

    /**
     * 装到 RecyclerView 上，并定位到 selectedPosition
     */
    public void attachToRecyclerView(RecyclerView recyclerView, int selectedPosition) {
        // Only the lower bound can be applied here; the upper bound needs the item count and is
        // applied in onLayoutCompleted.
        this.currentPosition = Math.max(0, selectedPosition);
        recyclerView.setLayoutManager(this);
        // Each call adds another decoration and another scroll listener to the RecyclerView.
        recyclerView.addItemDecoration(new CenterEdgeDecoration());
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Only the idle state is used, so currentPosition updates after the snap helper's
                // settle scroll has finished, not on every intermediate frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snap = snapHelper.findSnapView(GalleryLayoutManager.this);
                    // findSnapView gives null when there are no children, which leaves the old
                    // position in place.
                    if (snap != null) {
                        currentPosition = getPosition(snap);
                    }
                }
            }
        });
        scrollToPosition(currentPosition);
        // scrollToPosition has only requested a layout at this point, so the layout pass that
        // follows sees the flag.
        centerPending = true;
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    /**
     * 当前居中的位置
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Keeps currentPosition in range after items are removed; with zero items it is left as it
        // is.
        if (getItemCount() > 0 && currentPosition >= getItemCount()) {
            currentPosition = getItemCount() - 1;
        }
        // scrollToPosition 只把选中项滚进视野，首次排出它后再吸附到正中
        View selected = centerPending ? findViewByPosition(currentPosition) : null;
        if (selected != null) {
            centerPending = false;
            // The snap helper returns {dx, dy} from the view's centre to the parent's centre. For
            // example, a child centred at x 300 in a 1080-wide list gives dx = 300 - 540 = -240,
            // and scrollBy(-240, 0) moves it right onto the centre.
            int[] distance = snapHelper.calculateDistanceToFinalSnap(this, selected);
            // Posted to the next animation frame so that the scroll runs after this layout pass
            // has finished, not inside it.
            postOnAnimation(() -> ((RecyclerView) selected.getParent()).scrollBy(distance[0], distance[1]));
        }
        // Runs after every layout, so items carry their transform even before the first scroll.
        transformItems();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // super has already moved the children by the consumed amount, so the transform sees their
        // new positions; the return value is passed through unchanged.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformItems();
        return scrolled;
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = getOrientation() == HORIZONTAL;
        // This is the midpoint of the padded area: a width of 1080 with 40 padding on each side
        // gives (40 + 1040) / 2 = 540.
        float parentCenter = horizontal
                ? (getPaddingLeft() + (getWidth() - getPaddingRight())) / 2f
                : (getPaddingTop() + (getHeight() - getPaddingBottom())) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float childCenter;
            float childSize;
            if (horizontal) {
                childCenter = (child.getLeft() + child.getRight()) / 2f;
                childSize = child.getWidth();
            } else {
                childCenter = (child.getTop() + child.getBottom()) / 2f;
                childSize = child.getHeight();
            }
            // A child 400 wide centred at 940, with the centre at 540, gives (940 - 540) / 400 =
            // 1.0, which is one item to the right. A child not yet sized gets 0, which avoids
            // dividing by zero.
            float fraction = childSize <= 0 ? 0 : (childCenter - parentCenter) / childSize;
            // Called for every attached child, including ones only partly on screen, so fractions
            // beyond ±1 are normal.
            itemTransformer.transformItem(this, child, fraction);
        }
    }

    /**
     * 给首项前、末项后留出半个空位，使它们也能停在正中
     */
    private class CenterEdgeDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            // Only the first and last adapter positions get an offset, and views with no adapter
            // position get none. A single item (count 1) is both first and last, so it gets both
            // offsets.
            int position = parent.getChildAdapterPosition(view);
            int count = state.getItemCount();
            if (position == RecyclerView.NO_POSITION || (position != 0 && position != count - 1)) {
                return;
            }
            boolean horizontal = getOrientation() == HORIZONTAL;
            // The size comes from a positive fixed layout width or height; otherwise the view is
            // measured here.
            int childSize = measureSize(view, parent, horizontal);
            int parentSize = horizontal
                    ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
                    : parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
            // The offset is half the free space: a parent of 1080 and a child of 400 give 340, so
            // the first item starts at 340 and its centre lands on 540. A child wider than the
            // parent gets 0.
            int edge = Math.max(0, (parentSize - childSize) / 2);
            if (horizontal) {
                if (position == 0) {
                    outRect.left = edge;
                }
                if (position == count - 1) {
                    outRect.right = edge;
                }
            } else {
                if (position == 0) {
                    outRect.top = edge;
                }
                if (position == count - 1) {
                    outRect.bottom = edge;
                }
            }
        }

        private int measureSize(View view, RecyclerView parent, boolean horizontal) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int fixed = horizontal ? lp.width : lp.height;
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so only an explicit pixel size
            // skips the measure.
            if (fixed > 0) {
                return fixed;
            }
            // Both specs use the parent's full size, without subtracting its padding, as the
            // AT_MOST limit.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
            view.measure(widthSpec, heightSpec);
            return horizontal ? view.getMeasuredWidth() : view.getMeasuredHeight();
        }
    }

    /**
     * 条目随位置变化的效果（缩放、透明度等）
     */
    public interface ItemTransformer {
        /**
         * @param fraction 条目中心离中心的距离，以一个条目尺寸为 1，左/上为负
         */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }
}
