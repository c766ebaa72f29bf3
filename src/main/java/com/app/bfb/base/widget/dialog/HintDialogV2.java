/*
 * Shows a hint dialog described by a Builder. onCreate inflates dialog_hint_v2 and hides the title
 * or message when its text is null or empty. Buttons are labelled with the builder's texts, or the
 * default OK and Cancel strings when those are empty. TYPE_ONE drops the cancel button and its
 * divider, while TYPE_TWO, the default, shows both. Confirm goes to the listener's onConfirm,
 * which must dismiss the dialog itself; cancel goes to onCancel, which by default dismisses it.
 * The builder is read in onCreate, which runs on the first show.
 */
package com.app.bfb.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BaseDialog;

/**
 * Hint dialog with an optional title, a message and one (confirm) or two (cancel + confirm)
 * buttons, configured through a {@link Builder}.
 */
public class HintDialogV2 extends BaseDialog {
    /** Keys of the texts given to {@link Builder#setContent(Map)}. */
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";

    private final Builder builder;
    /**
     * Must be non-null; both button handlers call it without a check.
     */
    private final OnButtonClickListener listener;

    public HintDialogV2(@NonNull Context context, Builder builder, OnButtonClickListener listener) {
        super(context);
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hint_v2, null);
        setContentView(view);
        // A tap outside never closes it; only the buttons do.
        setCanceledOnTouchOutside(false);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        View divider = view.findViewById(R.id.v_divider);

        // get returns null for a key that was never set, and TextUtils.isEmpty treats null as
        // empty, so a missing title is hidden.
        String title = builder.content.get(KEY_TITLE);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        String content = builder.content.get(KEY_CONTENT);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        // Both null and "" pick the default OK string.
        tvConfirm.setText(TextUtils.isEmpty(builder.confirmText) ? getContext().getString(R.string.ok) : builder.confirmText);
        tvConfirm.setOnClickListener(v -> listener.onConfirm(this));
        // TYPE_ONE leaves confirm alone: cancel and the divider are hidden, and cancelText is
        // never applied.
        if (builder.type == Builder.Type.TYPE_ONE) {
            tvCancel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            tvCancel.setText(TextUtils.isEmpty(builder.cancelText) ? getContext().getString(R.string.cancel) : builder.cancelText);
            tvCancel.setOnClickListener(v -> listener.onCancel(this));
        }
    }

    public interface OnButtonClickListener {
        void onConfirm(Dialog dialog);

        /** The cancel (left) button; a one-button dialog has none. */
        default void onCancel(Dialog dialog) {
            // The default just closes the dialog; override it to react to cancel.
            dialog.dismiss();
        }
    }

    public static class Builder {
        /** TYPE_ONE: confirm button only; TYPE_TWO: cancel and confirm buttons. */
        public enum Type {
            TYPE_ONE, TYPE_TWO
        }

        /**
         * Holds a copy of the map given to setContent, so later edits to the caller's map do not
         * reach the dialog. Keys other than KEY_TITLE and KEY_CONTENT are ignored.
         */
        private final Map<String, String> content = new LinkedHashMap<>();
        /**
         * Two buttons unless setType says otherwise.
         */
        private Type type = Type.TYPE_TWO;
        private String confirmText;
        private String cancelText;

        /** Title and message under {@link #KEY_TITLE} / {@link #KEY_CONTENT}. */
        public void setContent(Map<String, String> content) {
            // Clearing first keeps a key that is missing from the new map from keeping its old
            // value.
            this.content.clear();
            this.content.putAll(content);
        }

        public void setType(Type type) {
            this.type = type;
        }

        /** Empty: the default "OK" text. */
        public void setConfirmText(String confirmText) {
            this.confirmText = confirmText;
        }

        /** Empty: the default "Cancel" text. */
        public void setCancelText(String cancelText) {
            this.cancelText = cancelText;
        }
    }
}
