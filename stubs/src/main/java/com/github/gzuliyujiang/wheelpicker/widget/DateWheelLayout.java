// Stand-in for AndroidPicker WheelPicker (com.github.gzuliyujiang.wheelpicker, JitPack only, not served by Maven Central):
// three linked wheels (android.widget.NumberPicker) for year, month and day within a date range; every
// change is reported to the OnDateSelectedListener.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.SimpleDateFormatter;

import java.util.Calendar;

/**
 * Keeps the selected year, month and day inside start..end, which defaults to 50 years either side
 * of today. The three NumberPickers are rebuilt top-down: refreshYears clamps the year;
 * refreshMonths narrows the months only in the start or end year; refreshDays narrows the days in
 * the start or end month and by the month's length. When a wheel's value changes, the lower fields
 * are rebuilt with linkage true, so with resetWhenLinkage they jump to their first allowed value
 * instead of being clamped. The listener then gets the whole date. Example: with range
 * 2020-03-15..2021-06-10 and the year moved to 2020, the months are 3..12 with 3 selected, and the
 * days are 15..31 with 15 selected.
 */
public class DateWheelLayout extends LinearLayout {
    private static final int FIELD_YEAR = 0;
    private static final int FIELD_MONTH = 1;
    private static final int FIELD_DAY = 2;

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;

    private DateEntity startValue;
    private DateEntity endValue;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private boolean resetWhenLinkage = true;
    private DateFormatter dateFormatter = new SimpleDateFormatter();
    private OnDateSelectedListener onDateSelectedListener;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearWheel = createWheel(context, FIELD_YEAR);
        monthWheel = createWheel(context, FIELD_MONTH);
        dayWheel = createWheel(context, FIELD_DAY);

        DateEntity today = DateEntity.today();
        startValue = DateEntity.target(today.getYear() - 50, 1, 1);
        endValue = DateEntity.target(today.getYear() + 50, 12, 31);
        selectedYear = today.getYear();
        selectedMonth = today.getMonth();
        selectedDay = today.getDay();
        refreshYears();
    }

    private NumberPicker createWheel(Context context, final int field) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheelSelected(field, newVal);
            }
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private void onWheelSelected(int field, int value) {
        if (field == FIELD_YEAR) {
            boolean changed = selectedYear != value;
            selectedYear = value;
            refreshMonths(changed);
        } else if (field == FIELD_MONTH) {
            boolean changed = selectedMonth != value;
            selectedMonth = value;
            refreshDays(changed);
        } else {
            selectedDay = value;
        }
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(selectedYear, selectedMonth, selectedDay);
        }
    }

    /** Whether changing the year (month) moves the month (day) back to the first one in range. */
    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        this.resetWhenLinkage = resetWhenLinkage;
    }

    public void setRange(DateEntity startValue, DateEntity endValue) {
        if (startValue.compareTo(endValue) > 0) {
            DateEntity temp = startValue;
            startValue = endValue;
            endValue = temp;
        }
        this.startValue = startValue;
        this.endValue = endValue;
        refreshYears();
    }

    public void setDateFormatter(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter == null ? new SimpleDateFormatter() : dateFormatter;
        refreshYears();
    }

    public void setDefaultValue(DateEntity defaultValue) {
        selectedYear = defaultValue.getYear();
        selectedMonth = defaultValue.getMonth();
        selectedDay = defaultValue.getDay();
        refreshYears();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    private void refreshYears() {
        selectedYear = clamp(selectedYear, startValue.getYear(), endValue.getYear());
        fillWheel(yearWheel, FIELD_YEAR, startValue.getYear(), endValue.getYear(), selectedYear);
        refreshMonths(false);
    }

    private void refreshMonths(boolean linkage) {
        int min = selectedYear == startValue.getYear() ? startValue.getMonth() : 1;
        int max = selectedYear == endValue.getYear() ? endValue.getMonth() : 12;
        selectedMonth = linkage && resetWhenLinkage ? min : clamp(selectedMonth, min, max);
        fillWheel(monthWheel, FIELD_MONTH, min, max, selectedMonth);
        refreshDays(linkage);
    }

    private void refreshDays(boolean linkage) {
        boolean startMonth = selectedYear == startValue.getYear() && selectedMonth == startValue.getMonth();
        boolean endMonth = selectedYear == endValue.getYear() && selectedMonth == endValue.getMonth();
        int min = startMonth ? startValue.getDay() : 1;
        int max = endMonth ? Math.min(endValue.getDay(), daysOfMonth(selectedYear, selectedMonth))
                : daysOfMonth(selectedYear, selectedMonth);
        selectedDay = linkage && resetWhenLinkage ? min : clamp(selectedDay, min, max);
        fillWheel(dayWheel, FIELD_DAY, min, max, selectedDay);
    }

    private void fillWheel(NumberPicker wheel, int field, int min, int max, int value) {
        String[] texts = new String[max - min + 1];
        for (int i = 0; i < texts.length; i++) {
            int number = min + i;
            texts[i] = field == FIELD_YEAR ? dateFormatter.formatYear(number)
                    : field == FIELD_MONTH ? dateFormatter.formatMonth(number) : dateFormatter.formatDay(number);
        }
        // the displayed values must be cleared before the range changes
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(texts);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(false);
    }

    private static int daysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
