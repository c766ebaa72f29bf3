/*
 * Confirmation dialog on the dialog_hint_v2 layout: the constructor's title and value fill its two
 * text views. Each button passes the dialog itself to the DialogClickListener, and since the
 * dialog never dismisses itself, the listener must close it.
 */
package com.app.bfb.base.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;

import unnamed.BaseDialog;
import unnamed.DialogClickListener;

/** Asks the user to confirm a value: a title, the value, and cancel / OK buttons. */
public class CommonConfirmDialog extends BaseDialog {
    private final DialogClickListener listener;
    private final String title;
    private final String content;

    /**
     * listener must be non-null; both buttons call it without a check.
     */
    public CommonConfirmDialog(@NonNull Context context, DialogClickListener listener, String title, String content) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_v2);
        // Touching outside does not close it, so the user has to answer through a button.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView cancel = findViewById(R.id.tv_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(v -> listener.onNegativeClick(this));
        TextView confirm = findViewById(R.id.tv_confirm);
        confirm.setText(R.string.ok);
        confirm.setOnClickListener(v -> listener.onPositiveClick(this));
    }
}
