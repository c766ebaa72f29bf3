// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack only, not served by Maven Central):
// a title that reports where its content (e.g. the text) lies, used by indicators in wrap-content mode.
// Left/right are in the title container's coordinates, top/bottom in the title's own.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
