/*
 * Shows a full-width popup of fixed height holding a grid of short text labels, one per string
 * item, and reports the tapped position and its text to a listener. The popup hands a nested
 * adapter to its SpaceGridLayout; the adapter builds the labels, tracks its own selected position
 * and calls notifyItemClick, which looks the text up in the popup's own reference to the list. The
 * chained setters configure it, with setItems needed before any tap. A click on the root view
 * dismisses the popup, while a click on the grid itself is caught by the same handler and ignored.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.SpaceGridLayout;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class FaddishClassifyPopup extends PopupWindow implements View.OnClickListener {

    private final ClassifyAdapter adapter = new ClassifyAdapter();
    private List<String> items;
    private ItemClickListener<String> itemClickListener;

    public FaddishClassifyPopup(Activity activity, int height) {
        super(activity);
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.popup_faddish_classify, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        // A ColorDrawable built with no color is transparent.
        setBackgroundDrawable(new ColorDrawable());
        SpaceGridLayout spaceGridLayout = contentView.findViewById(R.id.spaceGridLayout);
        contentView.findViewById(com.umeng.R.id.root).setOnClickListener(this);
        // Clicks on the grid's own area reach onClick, which ignores them because only the root id
        // dismisses.
        spaceGridLayout.setOnClickListener(this);
        spaceGridLayout.setAdapter(adapter);
        adapter.setOnItemSelectListener(this::notifyItemClick);
    }

    private void notifyItemClick(int position) {
        if (null != itemClickListener) {
            // Reads the text from the popup's list, so setItems must have run before any tap.
            itemClickListener.onItemClick(position, items.get(position));
        }
    }

    public FaddishClassifyPopup setItems(@NonNull List<String> items) {
        this.items = items;
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        return this;
    }

    public FaddishClassifyPopup setSelected(int position) {
        // Restyles only a label getView has already built; otherwise only the stored position
        // changes.
        adapter.select(position);
        return this;
    }

    public FaddishClassifyPopup setItemClickListener(ItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.umeng.R.id.root) {
            dismiss();
        }
    }

    /**
     * Adapter that creates a label per item and keeps the selection highlight across those labels.
     */
    static class ClassifyAdapter extends BaseAdapter {

        /**
         * Maps each position to the last label built for it, so select can restyle labels without
         * going through the grid.
         */
        private final SparseArray<TextView> textViews = new SparseArray<>();
        /**
         * Starts at 0, matching the first label that getView selects on creation.
         */
        private int selectedPosition;
        private List<String> items = new ArrayList<>();
        private OnItemSelectListener selectListener;

        private ClassifyAdapter() {
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new label is built on every call and convertView is not reused, so textViews holds
            // the newest view for each position.
            TextView textView = new TextView(viewGroup.getContext());
            textView.setTextSize(14);
            // The color state list switches text color when select toggles the label's selected
            // state.
            textView.setTextColor(viewGroup.getContext().getResources()
                    .getColorStateList(R.color.selector_text_color_ffffff_666666));
            textView.setGravity(Gravity.CENTER);
            // Limits the shown text to 4 characters; longer item strings are cut.
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            textView.setBackgroundResource(R.drawable.selector_solid_f83145_stroke_f0f0f0_corners_14);
            textView.setText(items.get(i));
            textView.setTag(i);
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            SizeUtils.dp2px(28));

            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(this::onItemClicked);
            textViews.put(i, textView);
            // Each time the first label is built, select(0) moves the highlight to it and clears
            // the label selectedPosition named.
            if (i == 0) select(0);
            return textView;
        }

        private void onItemClicked(View v) {
            int position = (int) v.getTag();
            // A tap on the already selected label skips restyling but still notifies the listener,
            // so each repeated tap fires a callback.
            if (!v.isSelected()) {
                select(position);
            }
            if (selectListener != null) {
                selectListener.onItemSelect(selectedPosition);
            }
        }

        public void setItems(@NonNull List<String> items) {
            this.items = items;
        }

        public void setOnItemSelectListener(OnItemSelectListener selectListener) {
            this.selectListener = selectListener;
        }

        public void select(int position) {
            // Clears the old label first; a position with no built label is skipped on either
            // side.
            TextView textView = textViews.get(selectedPosition);
            if (textView != null) {
                textView.setSelected(false);
                textView.setTypeface(Typeface.DEFAULT);
            }
            textView = textViews.get(position);
            if (textView != null) {
                textView.setSelected(true);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Stored even when no label exists yet for the position.
            selectedPosition = position;
        }

        interface OnItemSelectListener {
            void onItemSelect(int position);
        }
    }
}
