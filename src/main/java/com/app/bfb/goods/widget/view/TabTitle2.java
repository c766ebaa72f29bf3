/*
 * Shows a horizontal strip of eight fixed platform tabs, drawn by a MagicIndicator
 * CommonNavigator, with a red rounded line under the selected tab. Each tab index pairs with an
 * integer form value through two mirrored switches: a click turns the index into a form, and
 * setForm turns a form back into an index. Clicks and setForm both push the selection into the
 * indicator and a FragmentContainerHelper. Only a click that changes the tab calls the
 * OnTabSelectListener with the new index and form. selectedPosition and form are the shared state
 * that both paths keep in step.
 */
package com.app.bfb.goods.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.blankj.utilcode.util.SizeUtils;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;


/**
 * 商品列表tab
 */
public class TabTitle2 extends RelativeLayout {

    /**
     * Form value of the current tab. It starts at 1, which mapIndexToForm pairs with index 0, so
     * it matches the default selectedPosition of 0.
     */
    private int form = 1;

    private int selectedPosition;//选中tab的索引

    private OnTabSelectListener tabSelectListener;//tab选中监听

    /**
     * Built once when the class loads, from the application instance's strings, so
     * MainApplication.sInstance must be set before this class is first used. The array order fixes
     * each tab's index and therefore its form value in mapIndexToForm and setForm.
     */
    private static final String[] tabTitles = {
            MainApplication.sInstance.getString(R.string.tb),
            MainApplication.sInstance.getString(R.string.pdd),
            MainApplication.sInstance.getString(R.string.JD),
            MainApplication.sInstance.getString(R.string.weipinhui),
            MainApplication.sInstance.getString(R.string.douyin),
            MainApplication.sInstance.getString(R.string.kuaishou),
            MainApplication.sInstance.getString(R.string.xianyu_goods),
            MainApplication.sInstance.getString(R.string.alibaba_goods)
    };

    private MagicIndicator magicIndicator;
    /**
     * Created around magicIndicator in initNavigator; both selection paths call handlePageSelected
     * on it together with magicIndicator.onPageSelected.
     */
    private FragmentContainerHelper fragmentHelper;

    public TabTitle2(Context context) {
        this(context, null);
    }

    public TabTitle2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates tab_title2 into this layout, and magic_indicator must be found there before
     * initNavigator runs, because the helper and the navigator are both attached to it.
     */
    public TabTitle2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TabTitle);
        ta.recycle();


        LayoutInflater.from(context).inflate(R.layout.tab_title2, this);

        magicIndicator = findViewById(R.id.magic_indicator);
        initNavigator();
    }

    /**
     * The adapter supplies one title view per entry of tabTitles and a single line indicator. The
     * navigator gets 13dp of padding at both ends before it is attached to magicIndicator.
     */
    private void initNavigator() {
        fragmentHelper = new FragmentContainerHelper(magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                // Titles are 15sp text with 11dp side padding, grey when idle and red when
                // selected.
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(tabTitles[index]);
                titleView.setTextSize(15);
                titleView.setPadding(SizeUtils.dp2px(11), 0, SizeUtils.dp2px(11), 0);
                titleView.setNormalColor(ContextCompat.getColor(getContext(), R.color._333333));
                titleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color._FE0000));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the tab that is already selected does nothing, so the listener
                        // is never called twice for the same tab. Otherwise selectedPosition is
                        // set first, both indicator objects move to it, and form is derived from
                        // it, so the listener gets a matching pair; for example, tapping index 1
                        // reports (1, 3).
                        if (selectedPosition != index) {
                            selectedPosition = index;
                            magicIndicator.onPageSelected(selectedPosition);
                            fragmentHelper.handlePageSelected(index);
                            mapIndexToForm(selectedPosition);
                            if (tabSelectListener != null)
                                tabSelectListener.onTabSelect(selectedPosition, form);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A fixed 16dp wide, 3dp tall line with 3dp rounded corners, drawn in the selected
                // red and offset 6dp on the y axis. Its two ends move with different
                // interpolators, accelerating and decelerating.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(SizeUtils.dp2px(3));
                indicator.setLineWidth(SizeUtils.dp2px(16));
                indicator.setRoundRadius(SizeUtils.dp2px(3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getContext(), R.color._FE0000));
                indicator.setYOffset(SizeUtils.dp2px(6));
                return indicator;
            }
        });
        commonNavigator.setLeftPadding(SizeUtils.dp2px(13));
        commonNavigator.setRightPadding(SizeUtils.dp2px(13));
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * 选中的索引转换为form
     */
    private void mapIndexToForm(int index) {
        // Index-to-form table, the inverse of setForm: 0→1, 1→3, 2→2, 3→5, 4→9, 5→11, 6→13, 7→14.
        // Any other index leaves form unchanged, but clicks cannot produce one because getCount
        // limits indices to 0..7.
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
            case 3:
                form = 5;
                break;
            case 4:
                form = 9;
                break;
            case 5:
                form = 11;
                break;
            case 6:
                form = 13;
                break;
            case 7:
                form = 14;
                break;
            default:
                break;
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    /**
     * Selects the tab for a given form from outside, without calling the listener. The form is
     * stored even when it is not in the table; in that case selectedPosition keeps its old value
     * and that tab is selected again. For example, setForm(5) sets selectedPosition to 3.
     */
    public void setForm(int form) {
        this.form = form;
        switch (form) {
            case 1:
                selectedPosition = 0;
                break;
            case 2:
                selectedPosition = 2;
                break;
            case 3:
                selectedPosition = 1;
                break;
            case 5:
                selectedPosition = 3;
                break;
            case 9:
                selectedPosition = 4;
                break;
            case 11:
                selectedPosition = 5;
                break;
            case 13:
                selectedPosition = 6;
                break;
            case 14:
                selectedPosition = 7;
                break;
            default:
                break;
        }
        // These are the same two calls a click makes, so a later click on this tab counts as a
        // repeat and is ignored.
        this.fragmentHelper.handlePageSelected(selectedPosition);
        this.magicIndicator.onPageSelected(selectedPosition);

    }

    /**
     * Called only from a tab click that changes the selection, never from setForm.
     */
    public interface OnTabSelectListener {
        /**
         * tab选择完成
         *
         * @param position 选中索引
         * @param form     选中索引转换的form
         */
        void onTabSelect(int position, int form);
    }
}
