// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack only, not served by Maven Central):
// supplies the title views and the indicator of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null: the navigator then shows no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);
}
