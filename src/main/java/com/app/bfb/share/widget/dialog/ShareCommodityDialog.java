/*
 * Bottom sheet that offers four share channels and a save action and leaves the actual work to the
 * OnShareListener. Each channel button calls onShare with its SHARE_MEDIA and this dialog, and the
 * save button calls onSaveImages; these clicks do not close the dialog. The caller closes it, or
 * calls onImagesSaved after saving to show a toast and dismiss it. setup builds the content once,
 * either when the caller calls it before show or from onCreate.
 */
package com.app.bfb.share.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseDialog;
import unnamed.ToastHelper;

/**
 * 底部分享面板：微信、朋友圈、QQ、QQ空间、保存图片。选渠道回调 {@link OnShareListener#onShare}，
 * 保存回调 {@link OnShareListener#onSaveImages}，保存完成后调用方通过 {@link #onImagesSaved()} 告知。
 */
public class ShareCommodityDialog extends BaseDialog {

    /**
     * 分享模式：普通分享
     */
    private static final int MODE_SHARE = 0;

    /**
     * A copy of the caller's list, used only for the count shown in the header.
     */
    private final List<File> files = new ArrayList<>();
    /**
     * Compared only with MODE_SHARE: 0 gives the plain share title, and any other value gives the
     * poster title.
     */
    private final int shareMode;
    private final OnShareListener listener;
    private View contentView;

    public ShareCommodityDialog(@NonNull Context context, List<File> files, OnShareListener listener) {
        this(context, files, MODE_SHARE, listener);
    }

    /**
     * @param files     要分享的图片，用于显示张数
     * @param shareMode 0：分享图片；1：分享海报
     */
    public ShareCommodityDialog(@NonNull Context context, List<File> files, int shareMode, OnShareListener listener) {
        super(context);
        if (files != null) {
            this.files.addAll(files);
        }
        this.shareMode = shareMode;
        this.listener = listener;
    }

    /**
     * 生成面板内容（show 时也会自动生成）
     */
    public void setup() {
        // Returns early once the panel is built, so when setup is called before show and again
        // from onCreate, the layout is inflated and the listeners set only once.
        if (contentView != null) {
            return;
        }
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_commodity, null);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // Pins the panel to the bottom of the screen at full width and only as tall as its
            // content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView title = contentView.findViewById(R.id.tv_title);
        title.setText(shareMode == MODE_SHARE ? "分享到" : "分享海报到");
        TextView count = contentView.findViewById(R.id.tv_image_count);
        // With no files the count is hidden; with three files the line reads 已选择3张图片.
        if (files.isEmpty()) {
            count.setVisibility(View.GONE);
        } else {
            count.setVisibility(View.VISIBLE);
            count.setText(String.format("已选择%d张图片", files.size()));
        }

        // Passes this dialog so the listener can dismiss it or later call onImagesSaved.
        contentView.findViewById(R.id.tv_wechat).setOnClickListener(v -> listener.onShare(SHARE_MEDIA.WEIXIN, this));
        contentView.findViewById(R.id.tv_wechat_circle).setOnClickListener(v -> listener.onShare(SHARE_MEDIA.WEIXIN_CIRCLE, this));
        contentView.findViewById(R.id.tv_qq).setOnClickListener(v -> listener.onShare(SHARE_MEDIA.QQ, this));
        contentView.findViewById(R.id.tv_qzone).setOnClickListener(v -> listener.onShare(SHARE_MEDIA.QZONE, this));
        contentView.findViewById(R.id.tv_save).setOnClickListener(v -> listener.onSaveImages(this));
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    /**
     * 图片已保存到相册：提示并关闭面板
     */
    public void onImagesSaved() {
        ToastHelper.showToast("图片已保存到相册");
        dismiss();
    }

    public interface OnShareListener {
        /**
         * 选中了分享渠道
         */
        void onShare(SHARE_MEDIA media, ShareCommodityDialog dialog);

        /**
         * 点了“保存图片”
         */
        void onSaveImages(ShareCommodityDialog dialog);
    }
}
