// Stand-in for BigImageViewPager (com.gouqinglin:BigImageViewPager, not served by Maven Central):
// told when the preview's download button is pressed and how the storage permission request ended.
package cc.shinichi.library.view.listener;

import android.view.View;

public interface OnBigImageDownloadListener {

    void onClick(View view, int position);

    /** Called after the storage permission had to be asked for; false when it was refused. */
    void onPermissionsRequest(boolean granted);
}
