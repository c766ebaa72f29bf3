// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack only, not served by Maven Central):
// a title of a CommonNavigator (must be a View). onSelected/onDeselected report the selection;
// onEnter/onLeave report the transition while the pages scroll (percent 0..1).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
