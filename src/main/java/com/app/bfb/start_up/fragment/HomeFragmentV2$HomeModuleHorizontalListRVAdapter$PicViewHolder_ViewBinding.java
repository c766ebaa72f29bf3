/*
 * Binds the single image view of a picture item and makes that same view the click target, which
 * calls the holder's no-argument onClick. unbind clears the field and the listener and may run
 * only once.
 */
package com.app.bfb.start_up.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.start_up.fragment.HomeFragmentV2.HomeModuleHorizontalListRVAdapter.PicViewHolder;

public class HomeFragmentV2$HomeModuleHorizontalListRVAdapter$PicViewHolder_ViewBinding implements Unbinder {
  private PicViewHolder target;

  private View viewIvImg;

  @UiThread
  public HomeFragmentV2$HomeModuleHorizontalListRVAdapter$PicViewHolder_ViewBinding(
      PicViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click, so the view is fetched once and then cast to
    // ImageView. The message names both uses for error reports.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onClick'");
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    viewIvImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.ivImg = null;

    // Removing the listener keeps clicks from calling onClick on the holder after unbind.
    viewIvImg.setOnClickListener(null);
    viewIvImg = null;
  }
}
