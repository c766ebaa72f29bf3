// Stand-in for AndroidPicker WheelPicker (com.github.gzuliyujiang.wheelpicker, JitPack only, not served by Maven Central):
// a calendar date (month and day count from 1).
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Calendar;

public class DateEntity implements Comparable<DateEntity> {
    private int year;
    private int month;
    private int day;

    public static DateEntity today() {
        Calendar calendar = Calendar.getInstance();
        return target(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static DateEntity target(int year, int month, int day) {
        DateEntity entity = new DateEntity();
        entity.year = year;
        entity.month = month;
        entity.day = day;
        return entity;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** Orders dates: negative if this date is before the other one. */
    @Override
    public int compareTo(DateEntity other) {
        if (year != other.year) {
            return Integer.compare(year, other.year);
        }
        if (month != other.month) {
            return Integer.compare(month, other.month);
        }
        return Integer.compare(day, other.day);
    }
}
