/*
 * Supplies a CommonNavigator with one text tab per title, grey when normal and red when selected,
 * plus a fixed-size red underline indicator. The navigator asks getCount for the number of tabs,
 * then getTitleView for each index and getIndicator for the underline. A tab tap is passed to the
 * optional TabSelectListener with its index. The adapter keeps no selection state and switches no
 * page itself, so the listener has to move the pager or navigator for the selection to change.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 分类Tab导航适配器
 *
 */
public class CategoryTabAdapter extends CommonNavigatorAdapter {

    private final List<String> titles;
    private final TabSelectListener listener;

    public CategoryTabAdapter(List<String> titles,
                              TabSelectListener listener) {
        this.titles = titles;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null title list yields zero tabs. A non-null list must cover every index below the
        // count, because getTitleView reads titles.get(index) with no check.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        SimplePagerTitleView colorTransitionPagerTitleView = new SimplePagerTitleView(context);
        colorTransitionPagerTitleView.setText(titles.get(index));
        colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color._FF0000));
        colorTransitionPagerTitleView.setNormalColor(context.getResources().getColor(R.color._666666));
        colorTransitionPagerTitleView.setTextSize(16);
        // The lambda captures this tab's index. The clicked view is passed on to
        // dispatchTabSelect, but the listener only receives the index.
        colorTransitionPagerTitleView.setOnClickListener(view -> dispatchTabSelect(index, view));
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setColors(MainApplication.sInstance.getResources().getColor(R.color._FF0000));
        // MODE_EXACTLY draws the line at the fixed 30dp width set below instead of the title's
        // width, with a height of 3dp and corners rounded to 2dp.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(DensityUtils.dp2px(3));
        indicator.setLineWidth(SizeUtils.dp2px(30));
        indicator.setRoundRadius(SizeUtils.dp2px(2));
        return indicator;
    }

    private void dispatchTabSelect(int index, View view){
        if (listener != null){
            listener.onTabSelect(index);
        }
    }
    public interface TabSelectListener{
        void onTabSelect(int position);
    }
}
