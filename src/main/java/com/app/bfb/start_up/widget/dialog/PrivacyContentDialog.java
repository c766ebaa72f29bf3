/*
 * Shows a privacy-terms dialog whose body can carry tappable links, and reports button and link
 * taps to a caller-supplied listener. onCreate inflates the layout, binds the views and fills the
 * body from the caller's HTML text, or from a built-in default when that text is empty.
 * toClickableText and applyLinkSpan replace each HTML anchor with a ClickableSpan that passes the
 * anchor's href, parsed as an int, to onLinkClick. The dialog does not dismiss itself: the
 * listener receives the dialog and decides what to do.
 */
package com.app.bfb.start_up.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;

import unnamed.BaseDialog;
import unnamed.DialogClickListener;
import unnamed.StringUtil;

public class PrivacyContentDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.verticalDivision)
    View verticalDivision;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;


    /**
     * May be null. Every callback checks it first, so with no listener taps have no effect.
     */
    private LinkClickListener listener;

    /**
     * Raw HTML body. It is replaced in onCreate when empty.
     */
    private String content;

    public PrivacyContentDialog(@NonNull Context context, String content, LinkClickListener listener) {
        super(context);
        this.listener = listener;
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_content_privacy, null);
        setContentView(view);
        // Must follow setContentView, because tvContent is read right after.
        ButterKnife.bind(this, view);

        // The default text contains no anchor tags, so with it the body shows no tappable links.
        if (StringUtil.isEmpty(content)) {
            content = "【用户协议与隐私政策】\n" +
                    "感谢您使用示例商城！我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请您认真阅读《示例商城用户协议》和《隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任。在使用App的过程中，我们基于您的授权会获取您的以下权限，您有权拒绝或取消授权：\n" +
                    "1.设备信息:使用设备验证码进行帐号安全和服务推送；\n" +
                    "2.位置信息:优化服务和推荐信息；\n" +
                    "3.相机、麦克风与存储:保存商品图片，聊天评论等;\n" +
                    "4.个人常用设备信息（包括硬件型号、设备MAC地址、操作系统类型、软件列表唯一设备识别码（如IMEI/android ID/IDFA/OPENUDID/GUID、SIM卡IMSI信息等在内的描述个人常用设备基本情况的信息））：提高服务安全性、保障运营质量及效率；\n" +
                    "5.剪切板 在您分享或接收被分享的信息、商品搜索等情形下，我们需要访问您的剪切板，读取其中包含的口令、链接，以实现跳转、分享、活动等功能或服务。\n" +
                    "6.第三方SDK。您可点击查看第三方SDK收集信息规则。\n" +
                    "7.个性化推荐：为了将您感兴趣的商品或服务信息展示给您，我们可能会收集您的订单信息、浏览信息等进行数据分析以形成用户画像，以便为您提供服务、个性化内容和建议。您可以在“我的-设置-个性化推荐”中进行关闭，不影响您使用本软件的其它功能。\n" +
                    "【\"刷单\"行为法律风险提醒】\n" +
                    "根据《中华人民共和国刑法》第221条、第222条、第276条规定, \"刷单\"属于严重违法犯罪行为, \"示例商城\"遵照《中华人民共和国刑法》, 严格执行淘宝、京东、拼多多等电商平台以及国家相关部门关于打击\"刷单\"等违法行为的政策和法律法规，对此类违法行为零容忍。\n" +
                    "\"示例商城\"全力配合淘宝、京东、拼多多等电商平台, 对涉嫌虚假交易、刷单等违法行为的数据进行严格筛查。针对涉嫌虚假交易、组织和参与刷单等违法行为的账号信息及数据，\"示例商城\"会主动向公安机关报案。请大家务必自觉遵守国家法律法规以及示例商城推广规则! 感谢广大示例商城用户一直以来的支持!";
        }
        tvContent.setText(toClickableText(content));
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans, and
        // links would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onNegativeClick(this);
                }
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onPositiveClick(this);
                }
                break;
        }
    }

    /**
     * Example: "See <a href="3">terms</a>" becomes "See terms" with a clickable span over
     * characters 4 to 9, and tapping it calls onLinkClick(3).
     */
    private CharSequence toClickableText(String string) {
        Spanned spanned = Html.fromHtml(string);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);

        URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            applyLinkSpan(spannableStringBuilder, urlSpan);
            // Removes the original URLSpan. Since it is also a ClickableSpan, leaving it would let
            // LinkMovementMethod fire it too and try to open "3" as a URL.
            spannableStringBuilder.removeSpan(urlSpan);
        }
        return spannableStringBuilder;
    }

    private void applyLinkSpan(SpannableStringBuilder spannableStringBuilder, final URLSpan urlSpan) {
        int start = spannableStringBuilder.getSpanStart(urlSpan);
        int end = spannableStringBuilder.getSpanEnd(urlSpan);
        // The new spans reuse the URLSpan's range and flags, so they cover exactly the anchor
        // text.
        int flags = spannableStringBuilder.getSpanFlags(urlSpan);

        // the link target is a numeric id that is handed to the listener
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (listener != null) {
                    // The href must be a decimal integer. Otherwise Integer.parseInt throws
                    // NumberFormatException inside the tap handler.
                    listener.onLinkClick(Integer.parseInt(urlSpan.getURL()));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                // Keeps the link colour but removes the default underline.
                ds.setUnderlineText(false);
            }
        };

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF108EE9"));
        spannableStringBuilder.setSpan(clickableSpan, start, end, flags);
        spannableStringBuilder.setSpan(foregroundColorSpan, start, end, flags);
    }

    /**
     * Extends the shared dialog button callbacks with a link callback. Despite its name, the url
     * argument is the href parsed as an int.
     */
    public interface LinkClickListener extends DialogClickListener {
        void onLinkClick(int url);
    }
}
