/*
 * Puts a single horizontal LinearLayout inside the scroll view as its only content. Views added
 * through addItem are tagged with their position, and scrollToCenter smooth-scrolls so that a
 * tagged view sits in the middle of the screen.
 */
package com.app.bfb.team.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.app.bfb.R;

import unnamed.DensityUtils;

/**
 * 横向HorizontalScrollView，视图选中可以是显示在中间。
 * 并且，可以动态添加视图TextView、ImageView等
 **/
public class CenterShowHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout linear;
    private Context context;


    public CenterShowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linear = new LinearLayout(context);
        linear.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap width lets the row grow past the viewport so it can scroll; match height plus
        // vertical gravity centres the children vertically.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        linear.setGravity(Gravity.CENTER_VERTICAL);
        addView(linear, lp);
        this.context = context;
    }


    /**
     * 将已添加的子视图滚动到屏幕水平居中的位置
     */
    public void scrollToCenter(View item) {

        // Only views added through addItem carry this tag, so any other view is ignored here.
        if (item.getTag(R.id.item_position) != null) {
            int width = item.getWidth();
            int screenWidth = DensityUtils.getScreenWidth(context);
            // Places the item's centre at half the screen width. For example, a screen of 1080, a
            // width of 200 and a left of 900 give 900 - (540 - 100) = 460; HorizontalScrollView
            // clamps the target into its scroll range.
            int offset = item.getLeft() - (screenWidth / 2 - width / 2);
            smoothScrollTo(offset, 0);
        }
    }


    /**
     * 获取linearlayout布局
     */
    public LinearLayout getLinear() {
        return linear;
    }

    /**
     * add  child views
     */
    public void addItem(View tv, int pos) {
        tv.setTag(R.id.item_position, pos);
        linear.addView(tv);
    }

}
