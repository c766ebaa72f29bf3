/*
 * Estimates how far a RecyclerView has scrolled by summing cached heights of items seen at the
 * top. It shows the back-to-top button once that distance reaches one RecyclerView height.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollVisibilityHelper {

    private final SparseIntArray heightCache = new SparseIntArray();

    public void updateVisibility(RecyclerView mRecyclerView, ImageView backToTopButton) {
        int offset = computeScrollOffset(mRecyclerView);

        // offset != 0 keeps the button hidden at the very top, even when the RecyclerView height
        // is still 0 before layout.
        if (offset >= mRecyclerView.getHeight() && offset != 0) {
            backToTopButton.setVisibility(View.VISIBLE);
        } else {
            backToTopButton.setVisibility(View.INVISIBLE);
        }
    }

    int computeScrollOffset(RecyclerView mRecyclerView) {
        // Requires a LinearLayoutManager or a subclass of it; a null manager yields 0.
        LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (llm == null) {
            return 0;
        }
        int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
        View firstVisibleChild = llm.findViewByPosition(firstVisibleItemPosition);
        if (firstVisibleChild != null) {
            int itemHeight = firstVisibleChild.getHeight();
            heightCache.put(firstVisibleItemPosition, itemHeight);
            int visibleItemTop = firstVisibleChild.getTop();
            int itemPosition = 0;
            int offset = 0;
            // 累加已缓存的前面各项高度
            while (itemPosition < firstVisibleItemPosition) {
                offset += heightCache.get(itemPosition);
                ++itemPosition;
            }
            return offset - visibleItemTop;
        }
        return 0;
    }

}
