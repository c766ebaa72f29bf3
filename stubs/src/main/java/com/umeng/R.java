// Stand-in for the Umeng share SDK's generated library R class (not served by Maven Central).
// In an Android build a library's R.id fields carry the app's merged id values, so com.umeng.R.id.root is
// the app's own R.id.root: the "root" view that the popup/dialog layouts declare (callers find it in the
// view they inflated and treat it as the clickable outer area / root LinearLayout).
package com.umeng;

public final class R {

    public static final class id {
        public static final int root = com.app.bfb.R.id.root;
    }
}
