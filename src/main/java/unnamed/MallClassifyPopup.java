/*
 * Shows a drop-down panel of category names, four to a row, and reports which one the user picks.
 * The constructor builds the window and makes a tap on the root close it. setData then stores the
 * list, rebuilds the grid and selects the first cell, so it must run before selectIndex or before
 * the popup is shown. Each cell's tag holds its list index. Tapping a different cell restyles it,
 * notifies the listener and closes the popup, while tapping the current cell only closes it.
 * selectedIndex is shared by the cell clicks and selectIndex.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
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
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * 商城分类的PopupWindow
 */

public class MallClassifyPopup extends PopupWindow implements View.OnClickListener {

    private final static int COLUMN_COUNT = 4;

    private Activity activity;

    private GridLayout gridLayout;

    private View classifyView;

    /**
     * 数据
     */
    private List<MallClassifyInfo> classifyList;

    private ItemClickListener<MallClassifyInfo> itemClickListener;

    private int selectedIndex;

    public MallClassifyPopup setOnItemClickListener(ItemClickListener<MallClassifyInfo> listener) {
        this.itemClickListener = listener;
        return this;
    }

    public MallClassifyPopup setData(@NonNull List<MallClassifyInfo> dataList) {
        this.classifyList = dataList;
        // Reset before rebuilding, because selectIndex first restyles the child at selectedIndex,
        // and an old index could exceed the new number of cells.
        selectedIndex = 0;
        buildGrid();
        return this;
    }

    public MallClassifyPopup hideClassify() {
        classifyView.setVisibility(View.GONE);
        return this;
    }

    public MallClassifyPopup(Activity activity, int height) {
        super(activity);
        this.activity = activity;
        setContentView(LayoutInflater.from(activity).inflate(R.layout.switch_classification, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        // A background drawable is set so the focusable window can be dismissed by touches outside
        // it.
        setBackgroundDrawable(new ColorDrawable());
        gridLayout = getContentView().findViewById(R.id.gridLayout);
        classifyView = getContentView().findViewById(R.id.classify);
        getContentView().findViewById(com.umeng.R.id.root).setOnClickListener(this);
        // Making the grid clickable lets it take taps on its own area, and onClick ignores the
        // grid's id, so those taps do nothing.
        gridLayout.setOnClickListener(this);
    }


    /**
     * 利用GridLayout构建列表
     */
    private void buildGrid() {
        gridLayout.removeAllViews();
        // Rows are the ceiling of size over four: 9 items give 8/4+1 = 3 rows, which is 12 cells,
        // the last 3 of them blank. An empty list still gives -1/4+1 = 1 row of four blank cells,
        // because Java integer division truncates toward zero.
        int rowCount = (classifyList.size() - 1) / COLUMN_COUNT + 1;
        int index;
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < COLUMN_COUNT; column++) {
                index = row * COLUMN_COUNT + column;

                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                // Width 0 with a column weight of 1 splits each row equally across the four
                // columns, blank cells included, so a short last row keeps the same column widths.
                layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                layoutParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED);
                layoutParams.width = 0;
                layoutParams.height = SizeUtils.dp2px(53);

                TextView itemView = new TextView(activity);
                itemView.setTextSize(14);
                itemView.setTextColor(activity.getResources().getColor(R.color._666666));
                itemView.setGravity(Gravity.CENTER);
                // Only cells backed by data get text, a tag and a click listener. Filler cells
                // stay blank and inert.
                if (index < classifyList.size()) {
                    itemView.setText(classifyList.get(index).title);
                    itemView.setTag(index);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int currentIndex = (int) v.getTag();
                            if (selectedIndex == currentIndex) {
                                dismiss();
                            } else {
                                selectIndex(currentIndex);
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(currentIndex, classifyList.get(currentIndex));
                                }
                                dismiss();
                            }
                        }
                    });
                }
                itemView.setLayoutParams(layoutParams);
                gridLayout.addView(itemView);
            }
        }
        // Because selectedIndex was reset, this clears and then styles the same first cell, which
        // leaves it selected even when it is a blank filler.
        selectIndex(0);
    }

    /**
     * 选中一个分类
     *
     * @param index
     */
    public MallClassifyPopup selectIndex(int index) {
        // Both selectedIndex and index must be below the grid's child count, as getChildAt returns
        // null beyond it. The old cell returns to grey 14sp normal text, and the new cell becomes
        // red 15sp bold.
        TextView textView = (TextView) gridLayout.getChildAt(selectedIndex);
        textView.setSelected(false);
        textView.setTextSize(14);
        textView.setTextColor(activity.getResources().getColor(R.color._666666));
        textView.setTypeface(Typeface.DEFAULT);
        textView = (TextView) gridLayout.getChildAt(index);
        textView.setSelected(true);
        textView.setTextSize(15);
        textView.setTextColor(activity.getResources().getColor(R.color._FF4D4F));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        selectedIndex = index;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the root closes the popup. The grid shares this listener, but its clicks have no
        // effect here.
        if (v.getId() == com.umeng.R.id.root) {
            dismiss();
        }
    }
}
