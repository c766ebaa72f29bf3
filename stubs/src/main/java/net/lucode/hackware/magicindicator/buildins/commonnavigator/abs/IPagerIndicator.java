// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack only, not served by Maven Central):
// the indicator of a CommonNavigator (must be a View); it is given the title positions and follows the scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<PositionData> dataList);
}
