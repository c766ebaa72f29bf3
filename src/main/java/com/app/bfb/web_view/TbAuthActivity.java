/*
 * Starts the authorization web page for a result, from either an activity or a fragment. The
 * fragment overload delivers the result with its request code to that fragment's onActivityResult.
 */
package com.app.bfb.web_view;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * 淘宝授权页：WebViewFragment 打开授权地址，授权页完成后它以 RESULT_OK/RESULT_CANCELED（extra "DATA"）结束本页
 */
public class TbAuthActivity extends WebViewActivity {

    public static void start(Activity activity, String url, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TbAuthActivity.class).putExtra("url", url), requestCode);
    }

    public static void start(Fragment fragment, String url, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), TbAuthActivity.class).putExtra("url", url), requestCode);
    }
}
