/*
 * Shows a startup advertisement image for three seconds with a skip countdown, then opens
 * MainActivity. start passes the ad data as a Serializable extra that onCreate reads back. A
 * static Handler ticks once per second, updating the skip text and recording the ad's show count
 * when the countdown ends. A tap on the image opens the ad target; skip or a missing image or
 * missing data goes straight to MainActivity. finish() cancels any pending tick.
 */
package com.app.bfb.start_up.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.activity.MiddlePage;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.start_up.entities.AdvertisementInfo;
import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.EventTracker;
import unnamed.LoginChecker;
import unnamed.StoragePaths;
import unnamed.StatusBarUtils;

public class Advertisement extends BaseActivity {

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.skipTv)
    TextView skipTv;

    private AdvertisementInfo.ImageBean imageBean;
    private Handler handler;

    public static void start(Context activity, AdvertisementInfo.ImageBean data) {
        Intent intent = new Intent(activity, Advertisement.class);
        intent.putExtra("DATA", data);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the status bar style is in place when the window is
        // created.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertisement);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        imageBean = (AdvertisementInfo.ImageBean) getIntent().getSerializableExtra("DATA");
        if (imageBean != null) {
            // The handler is created before the image file check so that goToMain's finish() can
            // cancel its first tick if the file is missing.
            handler = new CountDownHandler(this, imageBean.img_id, skipTv);
            // First tick after one second; with the count starting at 3 the text reads 2, 1, 0 and
            // navigation happens on the third tick, about three seconds in.
            handler.sendEmptyMessageDelayed(0, 1000);
            File file = new File(StoragePaths.adImageDir, imageBean.img_id);
            if (file.exists()) {
                Glide.with(this).load(file).into(imageView);
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }
    }

    @OnClick({R.id.imageView, R.id.skipTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView:
                // Both click paths record state 3 for this ad instead of increasing the show count
                // as the countdown does.
                LoginChecker.recordAdState(imageBean.img_id, 3);
                MiddlePage.start(this, imageBean.info);
                finish();
                EventTracker.trackEventWithParam("Start-advertising", "Type", "Click");
                break;
            case R.id.skipTv:
                LoginChecker.recordAdState(imageBean.img_id, 3);
                goToMain();
                EventTracker.trackEventWithParam("Start-advertising", "Type", "Skip");
                break;
        }
    }

    private void goToMain() {
        startActivity(new Intent(Advertisement.this, MainActivity.class));
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Removing message 0 stops a pending tick from starting MainActivity again after the user
        // has already left by click or skip.
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * Static with weak references so a queued delayed message does not keep the Activity or its
     * views reachable.
     */
    static class CountDownHandler extends Handler {

        int remindNumber = 3;
        WeakReference<Activity> activityRef;
        WeakReference<String> imgIdRef;
        WeakReference<TextView> skipTvRef;

        CountDownHandler(Activity activity, String imgId, TextView skipTv) {
            activityRef = new WeakReference<>(activity);
            imgIdRef = new WeakReference<>(imgId);
            skipTvRef = new WeakReference<>(skipTv);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case 0: {
                    remindNumber--;
                    if (remindNumber <= 0) {
                        // The show count is read and stored as count + 1 only when the countdown
                        // runs out.
                        int count = LoginChecker.getAdShowCount(imgIdRef.get());
                        LoginChecker.recordAdState(imgIdRef.get(), count + 1);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else
                        sendEmptyMessageDelayed(0, 1000);
                    // Runs on every tick, including the last, so the text reads "0 跳过" as the
                    // activity closes.
                    skipTvRef.get().setText(String.format("%s 跳过", remindNumber));
                }
                break;
            }
        }
    }
}
