/*
 * Shows a filter dialog with two grids of choices, platform category and date range, and reports
 * the confirmed pair to a FilterListener. Each grid's adapter keeps a live selection and a
 * committed one. Taps change only the live selection. Confirm commits both adapters, dismisses and
 * then reports. Every dismissal calls restore, so cancelling or tapping outside rolls both grids
 * back to the last committed state. The date grid's custom-month option opens a DatePickDialog and
 * holds the picked year-month until it is committed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.widget.view.SpaceGridLayout;
import com.app.bfb.order.entities.OrderCategoryBean;
import com.blankj.utilcode.util.SizeUtils;
import com.github.gzuliyujiang.wheelpicker.impl.SimpleDateFormatter;

import java.util.ArrayList;
import java.util.List;

public class OrderFilterDialog extends BaseDialog {

    /**
     * Must be non-null, because CategoryAdapter iterates it in its constructor.
     */
    private final List<OrderCategoryBean> categories;
    private final String categoryId;
    private final int dateOption;
    private final String customDate;
    private SpaceGridLayout platformGrid;
    private SpaceGridLayout dateGrid;
    private CategoryAdapter platformAdapter;
    private DateOptionAdapter dateAdapter;
    /**
     * Optional; when null, confirm still commits and dismisses but reports nothing.
     */
    private FilterListener filterListener;

    /**
     * Uses an empty custom date, which suits any dateOption other than the custom one.
     */
    public OrderFilterDialog(Context context, List<OrderCategoryBean> categories,
                             String categoryId, int dateOption) {
        this(context, categories, categoryId, dateOption, "");
    }

    public OrderFilterDialog(Context context, List<OrderCategoryBean> categories,
                             String categoryId, int dateOption, String customDate) {
        super(context);
        this.categories = categories;
        this.categoryId = categoryId;
        this.dateOption = dateOption;
        this.customDate = customDate;

        // The layout is inflated in the constructor, not in onCreate, so the grids and adapters
        // exist as soon as the dialog is constructed, before show().
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_order_filter, null);
        setContentView(view);

        initLayout(view);

        // Also runs after confirm, where it changes nothing because commit has already made the
        // live and committed selections equal.
        setOnDismissListener(this::onDismiss);
    }

    public interface FilterListener {

        void onFilter(String category, int dateOption, String customDate);

    }

    /**
     * restore looks up the cells for both the live and committed positions. Those cells exist only
     * after the grids have called getView for them, so the grids must have laid out their children
     * before the dialog is dismissed.
     */
    private void onDismiss(DialogInterface dialog) {
        platformAdapter.restore();
        dateAdapter.restore();
    }

    private void initLayout(View view) {
        view.findViewById(com.umeng.R.id.root).setOnClickListener(this::onCancelClick);
        // An empty listener on the content panel keeps taps inside it from reaching the root,
        // whose listener cancels the dialog.
        view.findViewById(R.id.ll).setOnClickListener(OrderFilterDialog::onBlankClick);
        platformGrid = view.findViewById(R.id.sgl_platform);
        dateGrid = view.findViewById(R.id.sgl_date);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);

        // 渠道
        platformAdapter = new CategoryAdapter(categories, categoryId);
        platformGrid.setAdapter(platformAdapter);
        platformAdapter.notifyDataSetChanged();

        // 日期
        dateAdapter = new DateOptionAdapter(dateOption, customDate);
        dateGrid.setAdapter(dateAdapter);
        dateAdapter.notifyDataSetChanged();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        // Committing must come before dismiss. The dismiss listener calls restore, which would
        // otherwise revert the user's taps before they are read below.
        platformAdapter.commit();
        dateAdapter.commit();
        dismiss();
        if (filterListener != null) {
            // Reports the category id, the date option code and that option's date string, such as
            // the picked year-month for the custom option.
            filterListener.onFilter(platformAdapter.getSelectedCategory().id,
                    dateAdapter.getSelectedOption().first, dateAdapter.getSelectedOption().second);
        }
    }

    public OrderFilterDialog setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
        return this;
    }

    /**
     * Adapter for the date choices. Each Pair holds an option code, the same 0 to 4 codes that
     * OrderDataManager's date labels use, together with its display text.
     */
    static class DateOptionAdapter extends BaseAdapter {

        private static final int DATE_OPTION_TODAY = 0;
        private static final int DATE_OPTION_YESTERDAY = 1;
        private static final int DATE_OPTION_THIS_MONTH = 2;
        private static final int DATE_OPTION_LAST_MONTH = 3;
        private static final int DATE_OPTION_CUSTOM = 4;

        /**
         * Cells by position, filled by getView and used to toggle highlights and rewrite the
         * custom label in place. getView ignores convertView and creates a new TextView on every
         * call, replacing the stored entry.
         */
        private final SparseArray<View> views = new SparseArray<>();
        private final List<Pair<Integer, String>> options = new ArrayList<>();
        /**
         * Live index that follows taps; pending is the committed index that restore returns to.
         */
        private int selected;
        private int pending;
        /**
         * Committed custom month, while customDate holds the live one. Both are empty whenever the
         * custom option is not involved.
         */
        private String savedCustomDate;
        private String customDate;

        public DateOptionAdapter(int dateOption, String customDate) {
            options.add(new Pair<>(DATE_OPTION_TODAY, "今日"));
            options.add(new Pair<>(DATE_OPTION_YESTERDAY, "昨日"));
            options.add(new Pair<>(DATE_OPTION_THIS_MONTH, "本月"));
            options.add(new Pair<>(DATE_OPTION_LAST_MONTH, "上月"));
            // The custom-month option is added only when MainApplication.A is 0. Otherwise a
            // dateOption of 4 finds no position.
            if (MainApplication.A == 0) {
                options.add(new Pair<>(DATE_OPTION_CUSTOM, "其他月"));
            }

            // Converts the option code to a position. If nothing matches, selected and pending
            // stay 0, so the first option is highlighted.
            for (int i = 0; i < options.size(); ++i) {
                if (dateOption == options.get(i).first) {
                    selected = i;
                    pending = selected;
                    break;
                }
            }

            // For non-custom options any passed date is dropped, so the custom option later starts
            // from the current month.
            if (dateOption == DATE_OPTION_CUSTOM) {
                savedCustomDate = customDate;
                this.customDate = customDate;
            } else {
                savedCustomDate = "";
                this.customDate = "";
            }
        }

        @Override
        public int getCount() {
            return options == null ? 0 : options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setTextSize(15);
            tv.setTextColor(AppCompatResources.getColorStateList(parent.getContext(), R.color.selector_text_color_ff0000_333333));
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.selector_solid_fff5f5_stroke_ffbcbc_solid_f5f5f5_corners_50);
            tv.setText(options.get(position).second);
            tv.setTag(position);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40)));
            tv.setOnClickListener(this::onOptionClick);
            views.put(position, tv);

            // Only the live selection is highlighted. If it is the custom option, its text shows
            // the chosen month, and the current month is filled in when none is set.
            if (position == selected) {
                tv.setSelected(true);
                if (options.get(position).first == DATE_OPTION_CUSTOM) {
                    if (TextUtils.isEmpty(customDate)) {
                        customDate = DateHelper.getCurrentMonth();
                    }
                    tv.setText(DateHelper.formatMonthLabel(customDate));
                }
            }

            return tv;
        }

        /**
         * Switching away from the custom option restores its plain label and forgets its month.
         * Tapping the custom option opens the picker every time, even when it is already selected.
         */
        private void onOptionClick(View v) {
            int position = (int) v.getTag();
            if (options.get(selected).first == DATE_OPTION_CUSTOM
                    && options.get(position).first != DATE_OPTION_CUSTOM) {
                ((TextView) views.get(selected)).setText(options.get(selected).second);
                customDate = "";
            }
            views.get(selected).setSelected(false);
            v.setSelected(true);
            selected = position;
            if (options.get(position).first == DATE_OPTION_CUSTOM) {
                if (TextUtils.isEmpty(customDate)) {
                    customDate = DateHelper.getCurrentMonth();
                }
                // The picker shows without blocking. The label is set right away to the current or
                // default month, and onDateSelected rewrites it once the user picks.
                showDatePicker(v);
                ((TextView) v).setText(DateHelper.formatMonthLabel(customDate));
            }
        }

        /**
         * Drops uncommitted taps. It clears the live highlight, highlights the committed cell
         * again, resets a live custom cell to its plain text, and then reapplies the committed
         * month if the committed option is custom. Example: committed today, user tapped custom,
         * then cancelled; the custom cell goes back to "其他月" and today is highlighted again.
         */
        public void restore() {
            views.get(selected).setSelected(false);
            views.get(pending).setSelected(true);
            if (options.get(selected).first == DATE_OPTION_CUSTOM) {
                ((TextView) views.get(selected)).setText("其他月");
            }
            selected = pending;
            customDate = savedCustomDate;
            if (options.get(selected).first == DATE_OPTION_CUSTOM) {
                ((TextView) views.get(selected)).setText(DateHelper.formatMonthLabel(customDate));
            }
        }

        /**
         * Makes the live choice the new baseline for restore, including the custom month.
         */
        public void commit() {
            pending = selected;
            savedCustomDate = customDate;
        }

        public void showDatePicker(View v) {
            // Unwraps one ContextWrapper layer and casts the base context to an Activity. This
            // requires the cell's context to wrap an Activity directly, otherwise a
            // ClassCastException is thrown.
            ContextWrapper wrapper = (ContextWrapper) v.getContext();
            new DatePickDialog((Activity) wrapper.getBaseContext(), customDate, (year, month, day) -> {
                onDateSelected(v, year, month, day);
            }).show();
        }

        private void onDateSelected(View v, int year, int month, int day) {
            // Joins the year and formatted month with a dash, the form that DatePickDialog and
            // OrderDataManager split on "-".
            customDate = year + "-" + new SimpleDateFormatter().formatMonth(month);
            ((TextView) v).setText(DateHelper.formatMonthLabel(customDate));
        }

        /**
         * Reads the live selection. The custom option returns the stored year-month, and every
         * other option returns DateHelper.getDateString for its code.
         */
        public Pair<Integer, String> getSelectedOption() {
            int option = options.get(selected).first;
            String date;
            if (option == DATE_OPTION_CUSTOM) {
                date = customDate;
            } else {
                date = DateHelper.getDateString(option);
            }
            return new Pair<>(option, date);
        }

    }

    /**
     * Category grid using the same live and committed scheme as DateOptionAdapter. If categoryId
     * matches no entry, index 0 stays selected.
     */
    static class CategoryAdapter extends BaseAdapter {

        private final SparseArray<View> views = new SparseArray<>();
        private final List<OrderCategoryBean> categories;
        private int selected;
        private int pending;

        public CategoryAdapter(@NonNull List<OrderCategoryBean> categories, String categoryId) {
            this.categories = categories;
            for (int i = 0; i < this.categories.size(); ++i) {
                if (TextUtils.equals(this.categories.get(i).id, categoryId)) {
                    selected = i;
                    pending = selected;
                    break;
                }
            }
        }

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setTextSize(15);
            tv.setTextColor(AppCompatResources.getColorStateList(parent.getContext(), R.color.selector_text_color_ff0000_333333));
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.selector_solid_fff5f5_stroke_ffbcbc_solid_f5f5f5_corners_50);
            tv.setText(categories.get(position).name);
            tv.setTag(position);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40)));
            tv.setOnClickListener(this::onCategoryClick);
            views.put(position, tv);

            if (position == selected) {
                tv.setSelected(true);
            }

            return tv;
        }

        private void onCategoryClick(View v) {
            int position = (int) v.getTag();
            // Tapping the cell that is already highlighted is ignored.
            if (v.isSelected()) return;

            views.get(selected).setSelected(false);
            v.setSelected(true);
            selected = position;
        }

        public void restore() {
            views.get(selected).setSelected(false);
            views.get(pending).setSelected(true);
            selected = pending;
        }

        public void commit() {
            pending = selected;
        }

        /**
         * Returns the live selection, which onConfirmClick reads only after commit.
         */
        public OrderCategoryBean getSelectedCategory() {
            return categories.get(selected);
        }

    }

    private static void onBlankClick(View v) {

    }

}
