package com.app.bfb.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.app.bfb.R;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Base screen that creates the shared progress indicator and fills the common title bar.
 */
public class BaseActivity extends AppCompatActivity {
    /** Modal "loading" indicator shared by the screens while a request runs. */
    public KProgressHUD progressHud;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so subclasses can call progressHud.show() in their own
        // onCreate once super has returned.
        progressHud = KProgressHUD.create(this);
    }

    /**
     * Fills the common title bar (layout_title_bar) of the content view.
     *
     * @param showBack      show the back arrow, which finishes the screen
     * @param title         title text
     * @param showRightIcon show the icon on the right end
     * @param showRightText show the text on the right end
     */
    public void setupTitleBar(boolean showBack, String title, boolean showRightIcon, boolean showRightText) {
        // Each part of the title bar is skipped when the layout lacks it. Call this after
        // setContentView or nothing is found.
        View back = findViewById(R.id.title_back);
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            back.setOnClickListener(v -> finish());
        }
        TextView titleView = findViewById(R.id.title_text);
        if (titleView != null) {
            titleView.setText(title);
        }
        View rightIcon = findViewById(R.id.title_right_icon);
        if (rightIcon != null) {
            rightIcon.setVisibility(showRightIcon ? View.VISIBLE : View.GONE);
        }
        View rightText = findViewById(R.id.title_right_text);
        if (rightText != null) {
            rightText.setVisibility(showRightText ? View.VISIBLE : View.GONE);
        }
    }

    public void navigateTo(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed leaks its window, so it is
        // dismissed first.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        super.onDestroy();
    }
}
