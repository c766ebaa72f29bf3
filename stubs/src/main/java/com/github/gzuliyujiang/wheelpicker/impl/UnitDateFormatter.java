// Stand-in for AndroidPicker WheelPicker (com.github.gzuliyujiang.wheelpicker, JitPack only, not served by Maven Central):
// numbers followed by the Chinese units 年/月/日.
package com.github.gzuliyujiang.wheelpicker.impl;

public class UnitDateFormatter extends SimpleDateFormatter {

    @Override
    public String formatYear(int year) {
        return super.formatYear(year) + "年";
    }

    @Override
    public String formatMonth(int month) {
        return super.formatMonth(month) + "月";
    }

    @Override
    public String formatDay(int day) {
        return super.formatDay(day) + "日";
    }
}
