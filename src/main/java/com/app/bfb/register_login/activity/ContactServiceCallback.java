package com.app.bfb.register_login.activity;

/**
 * 持有发起验证的 {@link InputSmsCodeActivity}，供它弹出的“选择注册方式”对话框
 * （{@link InputSmsCodeActivityClosure8x1}）在按钮点击后回到该页面继续验证。
 */
class ContactServiceCallback {

    final InputSmsCodeActivity activity;

    ContactServiceCallback(InputSmsCodeActivity activity) {
        this.activity = activity;
    }
}
