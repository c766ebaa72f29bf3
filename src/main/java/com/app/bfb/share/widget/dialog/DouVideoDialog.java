/*
 * Shows a title, an optional hint and a text in a dialog, and copies the text to the clipboard
 * when the dialog is created so the user can paste it elsewhere. The confirm button opens WeChat
 * when it is installed; otherwise a toast says so and the dialog stays open.
 */
package com.app.bfb.share.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;

import unnamed.AppUtils2;
import unnamed.BaseDialog;
import unnamed.ClipboardUtils;
import unnamed.ToastHelper;

/**
 * 抖券视频文案弹框：把文案复制到剪贴板并展示，“去微信粘贴”打开微信。
 */
public class DouVideoDialog extends BaseDialog {

    /**
     * Package name used both to check that WeChat is installed and to launch it.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final String title;
    private final String hint;
    private final String content;

    public DouVideoDialog(@NonNull Context context, String title, String content) {
        this(context, title, null, content);
    }

    /**
     * @param hint 标题下的提示，可为空
     */
    public DouVideoDialog(@NonNull Context context, String title, String hint, String content) {
        super(context);
        this.title = title;
        this.hint = hint;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_dou_video, null);
        setContentView(view);

        // Copies as soon as the content view is built, before the user presses anything; a null
        // content is copied as an empty string.
        ClipboardUtils.copyToClipboard(getContext(), content == null ? "" : content);

        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        TextView hintView = view.findViewById(R.id.tv_hint);
        // TextUtils.isEmpty covers both null and "", so the three-argument constructor, which
        // passes a null hint, always hides the hint.
        if (TextUtils.isEmpty(hint)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        }
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> openWeChat());
    }

    private void openWeChat() {
        if (AppUtils2.isAppInstalled(getContext(), WECHAT_PACKAGE)) {
            // Dismissed before launching, so the dialog is not left showing when the user comes
            // back.
            dismiss();
            ClipboardUtils.launchApp(getContext(), WECHAT_PACKAGE);
        } else {
            ToastHelper.showToast(getContext().getString(R.string.not_install_wx));
        }
    }
}
