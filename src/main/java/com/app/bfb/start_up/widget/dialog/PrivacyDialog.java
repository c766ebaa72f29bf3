/*
 * Passes a fixed built-in text and the listener to PrivacyContentDialog and adds nothing else.
 */
package com.app.bfb.start_up.widget.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 取不到服务器下发的隐私政策文案时用的同意弹框：内容是内置文案，其中《用户协议》《隐私政策》《第三方SDK》
 * 可点击（链接号 0/1/2 交给 {@link PrivacyLinkListener#onLinkClick(int)}）。
 */
public class PrivacyDialog extends PrivacyContentDialog {

    /**
     * HTML markup: <br> breaks lines, and each href holds a link number rather than an address,
     * which the base dialog hands back to the listener.
     */
    private static final String CONTENT = "【用户协议与隐私政策】<br>"
            + "感谢您使用示例商城！我们非常重视您的个人信息和隐私保护。在您使用我们的产品前，请您认真阅读"
            + "<a href=\"0\">《用户协议》</a>和<a href=\"1\">《隐私政策》</a>的全部内容，同意并接受全部条款后开始使用我们的产品和服务。<br>"
            + "在使用App的过程中，我们基于您的授权会获取以下权限，您有权拒绝或取消授权：<br>"
            + "1.设备信息：用于帐号安全和服务推送；<br>"
            + "2.存储：保存商品图片；<br>"
            + "3.剪切板：在您分享或接收被分享的信息、商品搜索等情形下读取其中的口令、链接；<br>"
            + "4.第三方SDK：您可点击查看<a href=\"2\">《第三方SDK收集信息规则》</a>。";

    public PrivacyDialog(@NonNull Context context, PrivacyLinkListener listener) {
        super(context, CONTENT, listener);
    }

    /**
     * 同意、不同意和点击协议链接的回调
     */
    public interface PrivacyLinkListener extends LinkClickListener {
    }
}
