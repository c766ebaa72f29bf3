/*
 * A ViewPager whose touch interception and touch handling return false instead of letting an
 * IllegalArgumentException from the base implementation propagate; everything else behaves like
 * the stock ViewPager.
 */
package com.app.bfb.base.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 承载各分类页的 ViewPager。页内有可缩放/可横滑的子控件时，多指手势可能让 ViewPager 拿到失效的
 * pointer index 而抛 IllegalArgumentException，这里吞掉该异常，不影响正常左右切换。
 */
public class RollViewPager extends ViewPager {

    public RollViewPager(@NonNull Context context) {
        super(context);
    }

    public RollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child, so the page content keeps a gesture
            // that raised the exception.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Reports the event as unhandled for that gesture instead of crashing.
            return false;
        }
    }
}
