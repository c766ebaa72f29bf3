/*
 * A dialog that shows an invite code with confirm and close buttons. Both buttons only forward to
 * the listener and pass the dialog itself, so closing the dialog is the listener's job.
 */
package com.app.bfb.register_login.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;

import unnamed.BaseDialog;
import unnamed.DialogClickListener;

/**
 * 剪贴板里识别到邀请码时弹出：显示邀请码，“立即注册”回调 onPositiveClick（弹框留着，由调用方查询邀请人后关闭），
 * 关闭回调 onNegativeClick。
 */
public class InviteRegisterDialog extends BaseDialog {

    private final String inviteCode;
    private final DialogClickListener listener;

    public InviteRegisterDialog(@NonNull Context context, String inviteCode, DialogClickListener listener) {
        super(context);
        this.inviteCode = inviteCode;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invite_register, null);
        setContentView(view);
        // Back presses and outside touches cannot close it; only the listener, through the two
        // buttons, can.
        setCancelable(false);

        TextView codeView = view.findViewById(R.id.tv_invite_code);
        codeView.setText(String.format("邀请码：%s", inviteCode));
        // Confirm does not dismiss, so the dialog stays up until the listener closes it. The
        // listener must be non-null, or either button throws when tapped.
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> listener.onPositiveClick(this));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> listener.onNegativeClick(this));
    }
}
