// Stand-in for KProgressHUD (com.kaopiz:kprogresshud, JCenter only, not served by Maven Central):
// a small dialog with a spinner and an optional label on a dark rounded panel, built in code.
package com.kaopiz.kprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mLabelView;

    private KProgressHUD(Context context) {
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = (int) (16 * density);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth((int) (100 * density));
        panel.setMinimumHeight((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(10 * density);
        panel.setBackground(background);

        // The spinner is the platform's indeterminate ProgressBar, unlike KProgressHUD, whose
        // default style draws its own rotating spin image.
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        int spinnerSize = (int) (48 * density);
        panel.addView(spinner, new LinearLayout.LayoutParams(spinnerSize, spinnerSize));

        mLabelView = new TextView(context);
        mLabelView.setTextColor(Color.WHITE);
        mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLabelView.setGravity(Gravity.CENTER);
        mLabelView.setVisibility(View.GONE);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = (int) (8 * density);
        panel.addView(mLabelView, labelParams);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(panel);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
            window.setGravity(Gravity.CENTER);
        }
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Only the context is taken, whereas KProgressHUD also offers create(context, style) to choose
     * a pie, annular or bar indicator.
     */
    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Whether the back key dismisses the HUD (default true). */
    public KProgressHUD setCancellable(boolean isCancellable) {
        mDialog.setCancelable(isCancellable);
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabelView.setText(label);
        mLabelView.setVisibility(label == null || label.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD show() {
        if (!isShowing()) {
            if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                return this;
            }
            mDialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
