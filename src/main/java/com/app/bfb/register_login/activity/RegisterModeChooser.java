/*
 * Stores the InputSmsCodeActivity given at construction in a final field visible within the
 * package.
 */
package com.app.bfb.register_login.activity;

/**
 * 持有发起验证的 {@link InputSmsCodeActivity}，供它弹出的“选择注册方式”对话框
 * （{@link RegisterModeDialogListener}）在按钮点击后回到该页面继续验证。
 */
class RegisterModeChooser {

    final InputSmsCodeActivity activity;

    RegisterModeChooser(InputSmsCodeActivity activity) {
        this.activity = activity;
    }
}
