/*
 * Shows a full-width popup with a grid of order categories, three per row, and reports which one
 * the user picks. setCategories stores the list, resets the selection to the first entry and
 * rebuilds the grid; buildGrid adds one TextView per cell and ends by selecting cell 0. selectItem
 * and the cell click handlers share selectedIndex to move the highlight. Picking a new category
 * notifies the listener and closes the popup, while tapping the current one or the root area only
 * closes it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;

import com.app.bfb.R;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class CategoryPopup2 extends PopupWindow implements View.OnClickListener {
    /**
     * Grid child index of the highlighted cell; selectItem reads it to clear the old highlight, so
     * it must always name a child that exists.
     */
    private int selectedIndex;
    private static final int COLUMN_COUNT = 3;
    private ItemClickListener<OrderCategoryBean> listener;
    private List<OrderCategoryBean> categories;
    private GridLayout gridLayout;
    private Activity activity;

    public CategoryPopup2(Activity activity, int contentHeight) {
        super(activity);
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_order_category, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(contentHeight);
        setFocusable(true);
        //必须设置一个背景才能产生点击外侧窗口消失的效果，同时也不会有全屏的灰色背景
        setBackgroundDrawable(new ColorDrawable());
        gridLayout = contentView.findViewById(R.id.gridLayout);
        // Taps on the root close the popup; the grid gets a listener too so taps on its padding
        // and gaps are consumed by the grid and do not reach the root.
        contentView.findViewById(com.umeng.R.id.root).setOnClickListener(this);
        gridLayout.setOnClickListener(this);
    }

    public CategoryPopup2 setCategories(@NonNull List<OrderCategoryBean> categories) {
        this.categories = categories;
        // Reset before rebuilding because the old children are gone; buildGrid's final
        // selectItem(0) uses this value to find the child whose highlight it clears.
        selectedIndex = 0;
        buildGrid();
        return this;
    }

    public CategoryPopup2 setOnItemClickListener(ItemClickListener<OrderCategoryBean> listener) {
        this.listener = listener;
        return this;
    }

    private void buildGrid() {
        gridLayout.removeAllViews();
        int horizontalPadding = SizeUtils.dp2px(28);
        int verticalPadding = SizeUtils.dp2px(19);
        gridLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        int itemWidth = SizeUtils.dp2px(80);
        int itemHeight = SizeUtils.dp2px(28);
        int usefulWidth = ScreenUtils.getAppScreenWidth() - horizontalPadding * 2;
        // Splits the space left after three items into two gaps; e.g. 1080 px screen at density 3:
        // usefulWidth 1080 - 168 = 912, (912 - 720) / 2 = 96, given as 48 on each side of an inner
        // gap.
        int horizontalMargin = (usefulWidth - itemWidth * COLUMN_COUNT) / (COLUMN_COUNT - 1);
        int verticalMargin = SizeUtils.dp2px(28);
        // Ceiling of size / 3; e.g. 7 categories give 1 + 6 / 3 = 3 rows, i.e. 9 cells. An empty
        // list still gives one row.
        int rowCount = 1 + (categories.size() - 1) / COLUMN_COUNT;
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < COLUMN_COUNT; column++) {
                int position = row * COLUMN_COUNT + column;
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = itemWidth;
                lp.height = itemHeight;
                // Outer columns get margin only on their inner side, so the outer edges stay flush
                // with the grid padding.
                if (column == 0) {
                    lp.rightMargin = horizontalMargin / 2;
                } else if (column == COLUMN_COUNT - 1) {
                    lp.leftMargin = horizontalMargin / 2;
                } else {
                    lp.leftMargin = horizontalMargin / 2;
                    lp.rightMargin = horizontalMargin / 2;
                }
                if (row > 0) {
                    lp.topMargin = verticalMargin;
                }
                TextView textView = new TextView(activity);
                textView.setTextSize(15);
                textView.setTextColor(activity.getResources().getColorStateList(R.color.selector_text_color_ffffff_333333));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.selector_red_corners_14);
                // Cells past the end of the list fill out the last row and stay blank, with no tag
                // and no click handler.
                if (position < categories.size()) {
                    textView.setText(categories.get(position).name);
                    textView.setTag(position);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int clickedIndex = (int) v.getTag();
                            // Tapping the highlighted category only closes the popup; the listener
                            // is told only about a change.
                            if (selectedIndex == clickedIndex) {
                                dismiss();
                            } else {
                                selectItem(clickedIndex);
                                if (listener != null) {
                                    listener.onItemClick(clickedIndex, categories.get(clickedIndex));
                                }
                                dismiss();
                            }
                        }
                    });
                }
                textView.setLayoutParams(lp);
                gridLayout.addView(textView);
            }
        }
        // Highlights the first cell; this relies on selectedIndex already being a valid child
        // index, which setCategories ensures.
        selectItem(0);
    }

    /**
     * The index must be a current grid child, and so may also be a blank padding cell; getChildAt
     * gives null for anything else, so the cast and setSelected would fail.
     */
    public CategoryPopup2 selectItem(int selectedIndex) {
        TextView lastSelectedChild = (TextView) gridLayout.getChildAt(this.selectedIndex);
        lastSelectedChild.setSelected(false);
        TextView currentChild = (TextView) gridLayout.getChildAt(selectedIndex);
        currentChild.setSelected(true);
        this.selectedIndex = selectedIndex;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the root view closes the popup; the grid shares this listener but its taps do
        // nothing.
        if (v.getId() == com.umeng.R.id.root) {
            dismiss();
        }
    }
}
