// Stand-in for MobTech FlyVerify (not served by Maven Central): registers the app's own views for the next
// auth page. The registration lasts until that login request ends (FlyVerify clears it).
package cn.fly.verify;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CustomUIRegister {

    static final List<View> customViews = new ArrayList<>();
    static CustomViewClickListener clickListener;

    private CustomUIRegister() {
    }

    public static void addCustomizedUi(List<View> views, CustomViewClickListener listener) {
        customViews.clear();
        if (views != null) {
            customViews.addAll(views);
        }
        clickListener = listener;
    }

    static void clear() {
        customViews.clear();
        clickListener = null;
    }
}
