// Stand-in for AndroidPicker WheelPicker (com.github.gzuliyujiang.wheelpicker, JitPack only, not served by Maven Central):
// receives the date picked on a DateWheelLayout (month and day count from 1).
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDateSelectedListener {

    void onDateSelected(int year, int month, int day);
}
