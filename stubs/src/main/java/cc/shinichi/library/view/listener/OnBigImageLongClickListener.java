// Stand-in for BigImageViewPager (com.gouqinglin:BigImageViewPager, not served by Maven Central):
// told when an image in the preview is long-pressed.
package cc.shinichi.library.view.listener;

import android.view.View;

public interface OnBigImageLongClickListener {

    /** @return true when the long press was handled */
    boolean onLongClick(String url, View view, int position);
}
