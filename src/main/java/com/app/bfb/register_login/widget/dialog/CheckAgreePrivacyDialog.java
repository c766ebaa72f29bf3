/*
 * Shows a dialog that cannot be cancelled and asks the user to agree to a user agreement and a
 * privacy policy. onCreate inflates the layout, binds the views and builds the message text with
 * two tappable, colored titles. Tapping a title reports its position to the listener's
 * onLinkClick, and the cancel and confirm buttons report to onNegativeClick and onPositiveClick
 * with this dialog. When the listener is null, every tap does nothing.
 */
package com.app.bfb.register_login.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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

public class CheckAgreePrivacyDialog extends BaseDialog {
    /**
     * The span ranges in onCreate come from this text: indexOf finds each bracketed title, and the
     * lengths 9 and 6 count their characters including both brackets. If either title changes,
     * those numbers must change too, and a title missing from the text would make indexOf return
     * -1 and break setSpan.
     */
    private static final String messageText = "为保障您的个人信息安全，使用登录功能需要您阅读并同意《星河云用户协议》和《隐私政策》";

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
    private Context context;
    private AgreementListener listener;
    /**
     * The listener may be null; every callback checks it before calling.
     */
    public CheckAgreePrivacyDialog(@NonNull Context context, AgreementListener listener) {
        super(context);
        this.context = context;
        this.listener=listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_check_agree_privacy, null);
        setContentView(view);
        // Binding must follow setContentView and come before any bound field is touched below.
        ButterKnife.bind(this, view);
        // Turning off cancel makes the user choose one of the two buttons, since back presses no
        // longer close the dialog.
        setCancelable(false);
        tvTitle.setText("请阅读并同意以下协议");
        SpannableStringBuilder builder = new SpannableStringBuilder(messageText);
        // The first title reports position 0 and the second reports position 1.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if(listener!=null){
                    listener.onLinkClick(0);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link color but drops the default underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, messageText.indexOf("《星河云用户协议》"), messageText.indexOf("《星河云用户协议》") + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if(listener!=null){
                    listener.onLinkClick(1);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, messageText.indexOf("《隐私政策》"), messageText.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Also paints both titles in a fixed color over the same ranges as the clickable spans.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")), messageText.indexOf("《星河云用户协议》"), messageText.indexOf("《星河云用户协议》") + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF108EE9")), messageText.indexOf("《隐私政策》"), messageText.indexOf("《隐私政策》") + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(builder);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Only the last movement method stays set; LinkMovementMethod sends taps to the clickable
        // spans and, as a subclass of ScrollingMovementMethod, still scrolls the text.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tv_cancel.setVisibility(View.VISIBLE);
        tv_cancel.setText("取消");
        verticalDivision.setVisibility(View.VISIBLE);
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText("同意");
    }

    /**
     * Chooses the callback by view id; this method never dismisses the dialog, but passes it to
     * the listener, which can close it.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
       switch (view.getId()){
           case R.id.tv_cancel:
               if(listener!=null){
                   listener.onNegativeClick(this);
               }
               break;
           case R.id.tv_confirm:
               if(listener!=null){
                   listener.onPositiveClick(this);
               }
               break;
       }
    }

    /**
     * Adds title taps to the usual button callbacks, with 0 for the user agreement and 1 for the
     * privacy policy.
     */
    public interface AgreementListener extends DialogClickListener{
        void onLinkClick(int position);
    }
}
