/*
 * Button listener for a HintDialogV2 that closes the dialog and calls verifyRecommenderLogin on
 * the chooser's activity, with "2" on confirm and "1" on cancel.
 */
package com.app.bfb.register_login.activity;

import android.app.Dialog;

import com.app.bfb.base.widget.dialog.HintDialogV2;

class RegisterModeDialogListener implements HintDialogV2.OnButtonClickListener {
    final RegisterModeChooser callback;

    RegisterModeDialogListener(RegisterModeChooser callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
        callback.activity.verifyRecommenderLogin("2");
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
        callback.activity.verifyRecommenderLogin("1");
    }
}
