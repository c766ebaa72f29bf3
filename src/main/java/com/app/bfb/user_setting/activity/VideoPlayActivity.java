/*
 * Plays a video whose link, cover image and caption arrive as Intent extras from launch. The cover
 * is loaded with Glide into a plain ImageView that serves as the player's thumbnail, and playback
 * starts as soon as the screen is created. Pause, resume and destroy are forwarded to
 * GSYVideoManager, whose static calls act on shared player state rather than on this view.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import unnamed.StatusBarUtils;

/**
 * 新手教程视频播放：播放视频并显示其说明文字
 */
public class VideoPlayActivity extends BaseActivity {

    public static void launch(Activity activity, String link, String cover, String content) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("link", link);
        intent.putExtra("cover", cover);
        intent.putExtra("content", content);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Intent intent = getIntent();
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_content)).setText(intent.getStringExtra("content"));

        StandardGSYVideoPlayer videoPlayer = findViewById(R.id.video_player);
        // The thumbnail view is built in code rather than in the layout, and CENTER_CROP fills the
        // player area with the cover.
        ImageView coverView = new ImageView(this);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(coverView).load(intent.getStringExtra("cover")).into(coverView);
        videoPlayer.setThumbImageView(coverView);
        // The second argument turns on caching while playing; no cache path or headers are given,
        // and the title is empty.
        videoPlayer.setUp(intent.getStringExtra("link"), true, null, null, "");
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        // All videos are released before super.onDestroy, so playback does not outlive the screen.
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
