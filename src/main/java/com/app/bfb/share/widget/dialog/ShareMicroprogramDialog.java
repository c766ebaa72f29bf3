/*
 * Shows a bottom dialog with one row per entry of the given list, plus a cancel button. Tapping a
 * row closes the dialog and builds a mini program card from the poster's current ShareInfo and
 * that entry's page and originId. It then sends the card to WeChat through ShareAction and calls
 * the item listener with the row index and entry. Share success and failure appear as toasts, and
 * a failure's Throwable is also passed to CrashReport.
 */
package com.app.bfb.share.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.share.entities.ShareMicroprogramInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDialog;
import unnamed.ItemClickListener;
import unnamed.SharePoster;
import unnamed.ToastHelper;

/**
 * 商品可分享到多个微信小程序时，让用户选一个：点中后以小程序卡片分享到微信好友，再回调选中的小程序。
 */
public class ShareMicroprogramDialog extends BaseDialog {

    private final Activity activity;
    private final SharePoster sharePoster;
    /**
     * Filled from the constructor argument's elements. A null list leaves it empty, so the dialog
     * shows only the cancel button.
     */
    private final List<ShareMicroprogramInfo> microprograms = new ArrayList<>();
    private ItemClickListener<ShareMicroprogramInfo> itemClickListener;

    public ShareMicroprogramDialog(@NonNull Activity activity, SharePoster sharePoster, List<ShareMicroprogramInfo> microprograms) {
        super(activity);
        this.activity = activity;
        this.sharePoster = sharePoster;
        if (microprograms != null) {
            this.microprograms.addAll(microprograms);
        }
    }

    /**
     * 选中某个小程序并发起分享后回调
     */
    public ShareMicroprogramDialog setItemClickListener(ItemClickListener<ShareMicroprogramInfo> listener) {
        this.itemClickListener = listener;
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the window is sized afterwards: full width, content
        // height, at the bottom.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_microprogram, null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        LinearLayout container = view.findViewById(R.id.ll_container);
        for (int i = 0; i < microprograms.size(); i++) {
            // Copied into final locals so that each row's lambda keeps its own index and entry.
            final int position = i;
            final ShareMicroprogramInfo info = microprograms.get(i);
            // With attachToRoot false the row gets the container's layout params without being
            // added; addView below adds it once.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_share_microprogram, container, false);
            TextView name = item.findViewById(R.id.tv_name);
            name.setText(info.name);
            item.setOnClickListener(v -> onMicroprogramClick(position, info));
            container.addView(item);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void onMicroprogramClick(int position, ShareMicroprogramInfo info) {
        // The dialog closes before the share starts, so it is gone whichever way the share ends.
        dismiss();
        // Read at click time, so the card uses the poster's ShareInfo as it is at that moment.
        ShareInfo shareInfo = sharePoster.getShareInfo();
        UMMin umMin = new UMMin(shareInfo.shareUrl);
        // Only the first gallery image becomes the thumbnail; a null or empty gallery leaves the
        // card without one.
        if (shareInfo.commodityGallery != null && !shareInfo.commodityGallery.isEmpty()) {
            umMin.setThumb(new UMImage(activity, shareInfo.commodityGallery.get(0)));
        }
        umMin.setTitle(shareInfo.commodityName);
        // The title and the description both use the product name.
        umMin.setDescription(shareInfo.commodityName);
        umMin.setPath(info.page);
        umMin.setUserName(info.originId);
        new ShareAction(activity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                ToastHelper.showToast(activity.getString(R.string.share_succeed));
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                ToastHelper.showToast(activity.getString(R.string.share_defeated));
                CrashReport.postCatchedException(throwable);
            }

            // Start and cancel show nothing; only a result or an error shows a toast.
            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
            }
        }).share();
        // Called right after share() is invoked, whatever outcome the UMShareListener later
        // reports.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, info);
        }
    }
}
