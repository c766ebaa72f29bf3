// Stand-in for AndroidPicker WheelPicker (com.github.gzuliyujiang.wheelpicker, JitPack only, not served by Maven Central):
// turns year/month/day numbers into the texts shown on the wheels.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface DateFormatter {

    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
