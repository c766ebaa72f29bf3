/*
 * Opens a transit screen over the home screen, runs one operation bean on it, then closes back to
 * home. start launches two intents at once, home first and this page on top. onCreate reads the
 * bean stored under "DATA" and hands it to the TransformLauncher, whose finish callback closes
 * this page.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.base.BaseActivity;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.start_up.activity.MainActivity;

import unnamed.TransformLauncher;

/**
 * 中转页：开屏广告或推送点开后，把其中的运营操作交给 TransformLauncher 执行；
 * 首页垫在它下面（已有首页时回到该首页），操作结束后返回首页
 */
public class MiddlePage extends BaseActivity {

    private final TransformLauncher transformLauncher = new TransformLauncher(this);

    public static void start(Context context, OperationBaseBean info) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a home instance already in the task instead of stacking
        // a second one under this page.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // Starting activities from a non-Activity context, such as the application or a
            // receiver, requires NEW_TASK.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Intent intent = new Intent(context, MiddlePage.class);
        intent.putExtra("DATA", info);
        context.startActivities(new Intent[]{mainIntent, intent});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OperationBaseBean info = (OperationBaseBean) getIntent().getSerializableExtra("DATA");
        if (info == null) {
            // There is nothing to run, so the page closes at once and leaves home visible.
            finish();
            return;
        }
        transformLauncher.setOnFinishListener(success -> finish());
        // Dispatch only on a fresh create; after a recreation the operation was already
        // dispatched, and doing it again would repeat it.
        if (savedInstanceState == null) {
            transformLauncher.dispatchOperation(info);
        }
    }
}
