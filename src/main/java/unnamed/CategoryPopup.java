/*
 * Shows a dropdown grid of category titles, one TextView cell per grid slot, and reports a newly
 * picked category to the listener before closing. The constructor picks a layout by list size,
 * inflates it and fills the GridLayout it contains. selectIndex moves the selected state from the
 * old cell to the new one and is also used for the initial highlight. showAt displays the popup
 * under an anchor view.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.app.bfb.R;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class CategoryPopup extends PopupWindow {

    private Activity activity;
    private List<MallClassifyInfo> categories;
    /**
     * Index of the highlighted cell; each click handler reads it to tell a repeat tap from a new
     * choice.
     */
    private int selectedIndex;
    private ItemClickListener listener;
    private View contentView;
    private GridLayout gridLayout;

    public CategoryPopup(Activity activity, List<MallClassifyInfo> categories, int selectedIndex, ItemClickListener listener) {
        this.activity = activity;
        this.categories = categories;
        this.selectedIndex = selectedIndex;
        this.listener = listener;

        initView();
    }

    private void initView() {
        // Up to 8 categories use the vertical layout sized to its content; 9 or more use the
        // horizontal layout across the full width. The column count comes from whichever layout is
        // inflated.
        if (categories.size() <= 8) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.popup_dou_video_play_category_vertical, null);
            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            contentView = LayoutInflater.from(activity).inflate(R.layout.popup_dou_video_play_category_horizontal, null);
            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setFocusable(true);

        // The inflated layout must contain a GridLayout with this id, because fillGrid reads its
        // column count.
        gridLayout = contentView.findViewById(R.id.gridLayout);

        fillGrid();
    }

    private void fillGrid() {
        // Rounds the row count up so every category gets a cell; e.g. 10 categories in 4 columns
        // give (10-1)/4+1 = 3 rows.
        final int row = (categories.size() - 1) / gridLayout.getColumnCount() + 1;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < gridLayout.getColumnCount(); j++) {
                // Flat position of the cell; with 4 columns, row 2 column 1 is index 9.
                final int index = i * gridLayout.getColumnCount() + j;

                GridLayout.LayoutParams layoutParam = new GridLayout.LayoutParams();
                // Weight 1 together with width 0 splits each row's width evenly among the columns.
                layoutParam.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                layoutParam.rowSpec = GridLayout.spec(GridLayout.UNDEFINED);
                layoutParam.width = 0;
                layoutParam.height = SizeUtils.dp2px(50);
                // Only cells after the first in a row get the 14 dp gap, so rows have no leading
                // margin.
                if (j != 0) layoutParam.leftMargin = SizeUtils.dp2px(14);

                final TextView textView = new TextView(activity);
                textView.setTextSize(15);
                // The color state list changes the text color when selectIndex toggles a cell's
                // selected state.
                textView.setTextColor(activity.getResources().getColorStateList(R.color.selector_text_color_faa925_white));
                textView.setGravity(Gravity.CENTER);
                // Slots past the last category stay blank and unclickable, so the last row still
                // fills every column; e.g. 10 categories in 4 columns leave cells 10 and 11 empty.
                if (index < categories.size()) {
                    textView.setText(categories.get(index).title);
                    textView.setTag(index);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int index = (int) v.getTag();
                            // Tapping the category that is already selected only closes the popup
                            // and does not notify the listener.
                            if (selectedIndex == index) {
                                dismiss();
                            } else {
                                selectIndex(index);
                                if (listener != null) {
                                    listener.onItemClick(index, textView);
                                }
                                dismiss();
                            }
                        }
                    });
                }

                textView.setLayoutParams(layoutParam);

                gridLayout.addView(textView);
            }
        }

        // Runs after all cells exist; child positions match category indexes because cells are
        // added row by row.
        selectIndex(selectedIndex);
    }

    public void selectIndex(int index) {
        // Both indexes must point at added children.
        gridLayout.getChildAt(selectedIndex).setSelected(false);
        gridLayout.getChildAt(index).setSelected(true);
        selectedIndex = index;
    }

    public void showAt(View anchor) {
        // Places the popup 2 dp below the anchor's bottom edge.
        showAsDropDown(anchor, 0, SizeUtils.dp2px(2));
    }
}
