/*
 * Shows the given real name and account for the user to check, and passes both button taps to the
 * supplied listener together with this dialog.
 */
package com.app.bfb.user_setting.widget.dialog;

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
 * 修改支付宝前核对：显示填写的真实姓名和支付宝账号，“确认无误”回调 onPositiveClick，“返回修改”回调 onNegativeClick。
 */
public class ConfirmAlipayDialog extends BaseDialog {

    private final DialogClickListener listener;
    private final String realName;
    private final String account;

    public ConfirmAlipayDialog(@NonNull Context context, DialogClickListener listener, String realName, String account) {
        super(context);
        this.listener = listener;
        this.realName = realName;
        this.account = account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so layout params declared on the XML root are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_alipay, null);
        setContentView(view);

        ((TextView) view.findViewById(R.id.tv_name)).setText(realName);
        ((TextView) view.findViewById(R.id.tv_account)).setText(account);
        // Neither tap dismisses the dialog here; closing it is left to the listener, which
        // receives this dialog instance.
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> listener.onPositiveClick(this));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> listener.onNegativeClick(this));
    }
}
