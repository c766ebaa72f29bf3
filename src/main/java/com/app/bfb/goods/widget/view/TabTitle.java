/*
 * Title bar with a back button, a search button and a three-tab pill switcher built on
 * MagicIndicator's CommonNavigator without a ViewPager. A tab tap updates currentIndex, moves the
 * indicator by calling onPageSelected directly, maps the index to a form code and reports both to
 * TabSelectListener. The search button shares form and opens SeekActivity for the current form.
 * setForm applies the reverse mapping from outside and does not notify the listener.
 */
package com.app.bfb.goods.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.goods.activity.SeekActivity;
import com.blankj.utilcode.util.SizeUtils;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import unnamed.DensityUtils;

/**
 * 带返回和搜索按钮的平台切换标题栏
 */
public class TabTitle extends RelativeLayout {
    /**
     * Read when the class loads, so MainApplication.sInstance must already be set; the order of
     * the titles fixes the tab indexes that updateForm and setForm use.
     */
    private static final String[] titles = {MainApplication.sInstance.getString(R.string.tb),
            MainApplication.sInstance.getString(R.string.pdd),
            MainApplication.sInstance.getString(R.string.JD)};

    private MagicIndicator magicIndicator;
    private FragmentContainerHelper fragmentHelper;
    private int currentIndex;

    private TabSelectListener onTabSelectListener;

    /**
     * Starts at 1, which matches currentIndex 0 under the mapping in updateForm.
     */
    private int form = 1;

    public TabTitle(Context context) {
        this(context, null);
    }

    public TabTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabTitle(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TabTitle);
        // Flags are read by position 1 and 3 in the TabTitle styleable array, and both default to
        // visible; reordering the attribute declaration changes which flags these are.
        boolean isShowBackBtn = typedArray.getBoolean(1, true);
        boolean isShowSeekBtn = typedArray.getBoolean(3, true);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.tab_title, this);
        View backBtn = findViewById(R.id.back_btn);
        // Casts the context to Activity, so the bar must be inflated with an Activity context.
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        if (!isShowBackBtn) {
            backBtn.setVisibility(GONE);
        }
        magicIndicator = findViewById(R.id.magic_indicator);
        View seekBtn = findViewById(R.id.seek_img);
        seekBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads form at tap time, so the search follows the selected tab.
                SeekActivity.start(getContext(), form, "");
            }
        });
        if (!isShowSeekBtn) {
            seekBtn.setVisibility(GONE);
        }

        initIndicator();
    }

    private void initIndicator() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color._F5F5F5));
        gradientDrawable.setCornerRadius(SizeUtils.dp2px(15));
        magicIndicator.setBackground(gradientDrawable);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyPagerTitleView pagerTitleView = new MyPagerTitleView(context);
                pagerTitleView.setText(titles[index]);
                pagerTitleView.setTextSize(15);
                pagerTitleView.setWidth(DensityUtils.dp2px(66));
                pagerTitleView.setNormalColor(getResources().getColor(R.color._3F3F40));
                pagerTitleView.setSelectedColor(getResources().getColor(R.color._ffffff));
                pagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeat taps on the current tab are ignored and send nothing.
                        if (currentIndex != index) {
                            currentIndex = index;
                            // No ViewPager drives the navigator, so the selection is pushed by
                            // hand; updateForm runs before the listener so that the listener
                            // receives the new form.
                            magicIndicator.onPageSelected(currentIndex);
                            updateForm(currentIndex);
                            if (onTabSelectListener != null) {
                                onTabSelectListener.onTabSelected(currentIndex, form);
                            }
                        }
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);

                // The pill fills a 31dp box less 1dp at top and bottom: if the helper returns 93
                // and 3, lineHeight is 87 and a radius of 43.5 makes the ends fully round.
                float height = DensityUtils.dp2px(31);
                float margin = DensityUtils.dp2px(context, 1);
                float lineHeight = height - (2 * margin);

                linePagerIndicator.setLineHeight(lineHeight);
                linePagerIndicator.setRoundRadius(lineHeight / 2);
                linePagerIndicator.setYOffset(margin);
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, 0,
                        new int[]{getResources().getColor(R.color._FE0606),
                                getResources().getColor(R.color._F83660),
                                getResources().getColor(R.color._F43763)}, null, Shader.TileMode.MIRROR);
                // The gradient shader replaces the indicator's plain paint color.
                linePagerIndicator.getPaint().setShader(linearGradient);
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Index 0 gives form 1, index 1 gives 3 and index 2 gives 2; any other index keeps the
     * previous form.
     */
    private void updateForm(int index) {
        switch (index) {
            case 0:
                form = 1;
                break;
            case 1:
                form = 3;
                break;
            case 2:
                form = 2;
                break;
            default:
                break;
        }
    }

    public void setOnTabSelectListener(TabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    /**
     * Reverse of updateForm: form 1 gives index 0, form 2 gives 2 and form 3 gives 1. Any other
     * form is stored but leaves currentIndex unchanged, so the indicator is re-selected at the old
     * index, and the listener is never called.
     */
    public void setForm(int form) {
        this.form = form;
        switch (form) {
            case 1:
                currentIndex = 0;
                break;
            case 2:
                currentIndex = 2;
                break;
            case 3:
                currentIndex = 1;
                break;
        }
        magicIndicator.onPageSelected(currentIndex);
    }

    public interface TabSelectListener {
        void onTabSelected(int position, int form);
    }

    /**
     * Once the navigator reports selection, the selected title shrinks to 14 and the others to 13,
     * replacing the size 15 set in getTitleView.
     */
    public class MyPagerTitleView extends SimplePagerTitleView {

        public MyPagerTitleView(Context context) {
            super(context);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            super.onSelected(index, totalCount);
            setTextSize(14);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            super.onDeselected(index, totalCount);
            setTextSize(13);
        }
    }
}
