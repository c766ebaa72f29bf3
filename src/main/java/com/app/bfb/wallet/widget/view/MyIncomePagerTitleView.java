/*
 * Builds a two-line tab title for a MagicIndicator navigator: a bold red upper line and a grey
 * line beneath it, stacked vertically and centred horizontally. The constructors lay out both
 * TextViews once, and callers then fill them through setTvTitle and setText. Selection is shown
 * only by swapping the background of the whole view, and the scroll progress callbacks do nothing.
 */
package com.app.bfb.wallet.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.blankj.utilcode.util.SizeUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import unnamed.BigDecimalUtils;

public class MyIncomePagerTitleView extends LinearLayout implements IPagerTitleView {

    private TextView tv_title;
    private TextView tv_subtitle;

    public MyIncomePagerTitleView(Context context) {
        this(context, null);
    }

    public MyIncomePagerTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance gets the same two children in the
     * same order, title first and subtitle second. Text sizes are in sp, while the 9dp top margin
     * is converted to pixels.
     */
    public MyIncomePagerTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        tv_title = new TextView(context);
        tv_title.setTextSize(14);
        tv_title.setTextColor(context.getResources().getColor(R.color._FE0000));
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = SizeUtils.dp2px(9);
        tv_title.setLayoutParams(titleParams);
        // With font padding removed and a limit of one line, the title's top edge sits right at
        // the 9dp margin.
        tv_title.setIncludeFontPadding(false);
        tv_title.setMaxLines(1);
        addView(tv_title);

        tv_subtitle = new TextView(context);
        tv_subtitle.setTextSize(14);
        tv_subtitle.setTextColor(context.getResources().getColor(R.color._666666));
        LayoutParams subtitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleParams.gravity = Gravity.CENTER_HORIZONTAL;
        tv_subtitle.setLayoutParams(subtitleParams);
        addView(tv_subtitle);
    }


    @Override
    public void onSelected(int index, int totalCount) {
        // A selected tab gets the white_30 colour as its background, and onDeselected removes it
        // by setting the background to null.
        setBackgroundColor(getContext().getResources().getColor(R.color.white_30));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setBackground(null);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    public void setTvTitle(String title) {
        // The upper line takes a numeric string and passes it through
        // BigDecimalUtils.stripTrailingZeros before display.
        tv_title.setText(BigDecimalUtils.stripTrailingZeros(title));
    }

    public void setText(String t) {
        tv_subtitle.setText(t);
    }
}
