// Stand-in for MobTech FlyVerify tools (not served by Maven Central): cn.fly.tools.utils.ResHelper.dipToPx.
package cn.fly.tools.utils;

import android.content.Context;

public class ResHelper {

    private ResHelper() {
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
