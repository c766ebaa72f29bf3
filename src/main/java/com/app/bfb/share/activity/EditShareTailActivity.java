/*
 * Edits the share tail text. start passes the current text in the "DATA" extra. save trims the
 * text and submits it through SharePoster.submitTail while a progress indicator shows. On success
 * it posts an EditShareTailEvent with the saved text and closes the screen.
 */
package com.app.bfb.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import unnamed.EditShareTailEvent;
import unnamed.SharePoster;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * 编辑分享“小尾巴”（附在分享文案末尾的文字），保存到服务端后通知分享页更新
 */
public class EditShareTailActivity extends BaseActivity {

    private EditText etTail;

    public static void start(Activity activity, String shareTail) {
        Intent intent = new Intent(activity, EditShareTailActivity.class);
        intent.putExtra("DATA", shareTail);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_share_tail);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        setupTitleBar(true, "编辑小尾巴", false, false);
        etTail = findViewById(R.id.et_tail);
        String tail = getIntent().getStringExtra("DATA");
        // With no extra the box stays empty. Otherwise the text is filled in and the cursor placed
        // at its end.
        if (tail != null) {
            etTail.setText(tail);
            etTail.setSelection(etTail.length());
        }
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void save() {
        // The trimmed text is submitted without any length or empty check, so a blank tail is sent
        // as an empty string.
        String tail = etTail.getText().toString().trim();
        // The indicator stays up until the callback runs, and it is dismissed first in both
        // outcomes.
        progressHud.show();
        SharePoster.submitTail(tail, result -> {
            progressHud.dismiss();
            if (result.status == SharePoster.Result.Status.SUCCESS) {
                // The event carries the trimmed text that was sent, not a value taken from the
                // result.
                EventBus.getDefault().post(new EditShareTailEvent(tail));
                ToastHelper.showToast("保存成功");
                finish();
            } else {
                // On failure the screen stays open with the input intact and shows the result's
                // message.
                ToastHelper.showToast(result.message);
            }
        });
    }
}
