/*
 * Plays a business-school course video and shows its like and share counts. Likes and shares
 * update the local item at once and post it, with its list positions, over EventBus so the list
 * can refresh that entry. Opening the page always reports one learn operation. When the user is
 * logged in, or logs in later, the server's like state is fetched. EventBus registration and the
 * global GSY player are tied to this activity's lifecycle.
 */
package com.app.bfb.marketing.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.marketing.entities.BusinessCollegeItemBean;
import com.app.bfb.marketing.widget.view.CourseGSYVideoPlayer;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.BigDecimalUtils;
import unnamed.CollegeItemInfo;
import unnamed.LoginChecker;
import unnamed.LoginStateEvent;
import unnamed.ShareDialog;
import unnamed.StatusBarUtils;

/**
 * 商学院视频课：播放课程视频，可点赞、分享；打开即上报一次学习
 */
public class CourseVideoPlayActivity extends BaseActivity {

    private CourseGSYVideoPlayer videoPlayer;
    private TextView tvLike;
    private TextView tvShare;
    private BusinessCollegeItemBean item;
    /**
     * The positions arrive as -1 when absent and are sent back unchanged in each CollegeItemInfo
     * event.
     */
    private int modulePosition;
    private int itemPosition;
    /**
     * Holds the pending like-status request so that toggleLike can cancel it; otherwise a late
     * response could overwrite the user's toggle.
     */
    private Call requestCall;

    public static void start(Context context, BusinessCollegeItemBean item, int modulePosition, int itemPosition) {
        Intent intent = new Intent(context, CourseVideoPlayActivity.class);
        intent.putExtra("DATA", item);
        intent.putExtra("module_position", modulePosition);
        intent.putExtra("item_position", itemPosition);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_video_play);
        // Registered here and unregistered in onDestroy, so eventLogin only receives events while
        // the activity exists.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // item is dereferenced right below, so starting without the "DATA" extra throws a
        // NullPointerException.
        item = intent.getParcelableExtra("DATA");
        modulePosition = intent.getIntExtra("module_position", -1);
        itemPosition = intent.getIntExtra("item_position", -1);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(item.course_name);

        videoPlayer = findViewById(R.id.video_player);
        ImageView cover = new ImageView(this);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(cover).load(item.img).into(cover);
        videoPlayer.setThumbImageView(cover);
        videoPlayer.setUp(item.url, true, null, null, item.course_name);

        tvLike = videoPlayer.getTvLike();
        tvShare = videoPlayer.getTvShare();
        tvLike.setText(BigDecimalUtils.formatWan(String.valueOf(item.like_nums), 2));
        tvLike.setSelected(item.is_like == 1);
        tvShare.setText(BigDecimalUtils.formatWan(String.valueOf(item.share_nums), 2));
        videoPlayer.getFlLike().setOnClickListener(v -> toggleLike());
        // Share counts go up only when the dialog's action fires, not when the dialog merely
        // opens.
        videoPlayer.getFlShare().setOnClickListener(v -> new ShareDialog(this, item, new ShareDialog.ShareCallback() {
            @Override
            public void onAction(Dialog dialog) {
                reportShare();
                dialog.dismiss();
            }
        }).show());

        // Playback starts immediately. The like state shown first comes from the passed item and
        // is corrected by fetchLikeStatus when logged in.
        videoPlayer.startPlayLogic();
        if (LoginChecker.isLoggedIn()) {
            fetchLikeStatus();
        }
        reportLearn();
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
        // Releases the shared player before unregistering, so nothing keeps playing after the
        // activity is gone.
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void toggleLike() {
        // Logged-out taps go to verification and change nothing.
        if (!LoginChecker.isLoggedIn()) {
            AppJumpHelper.preloadVerify(this);
            return;
        }
        if (requestCall != null && !requestCall.isCanceled()) {
            requestCall.cancel();
        }
        // The like is applied locally without waiting for the server; for example, 12 likes become
        // 13, and tapping again returns to 12.
        tvLike.setSelected(!tvLike.isSelected());
        item.is_like = tvLike.isSelected() ? 1 : 0;
        if (tvLike.isSelected()) {
            item.like_nums++;
        } else {
            item.like_nums--;
        }
        tvLike.setText(BigDecimalUtils.formatWan(String.valueOf(item.like_nums), 2));
        // The report passes a null callback, so the server's answer never reverts the local
        // change.
        reportOperation("3");
        EventBus.getDefault().post(new CollegeItemInfo(item, modulePosition, itemPosition));
    }

    private void fetchLikeStatus() {
        Map<String, String> params = new TreeMap<>();
        params.put("course_id", item.course_id);
        requestCall = ApiManager.getInstance().getCourseLikeStatus(params, new ApiCallback<BasicResult<Integer>>() {
            @Override
            public void onSuccess(BasicResult<Integer> data) {
                if (data.meta.code == 200) {
                    // The server value replaces is_like, but like_nums is left as it was.
                    item.is_like = data.results;
                    tvLike.setSelected(item.is_like == 1);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    // operation_type: 1 学习，2 分享，3 点赞/取消点赞
    private void reportOperation(String type) {
        Map<String, String> params = new TreeMap<>();
        params.put("course_id", item.course_id);
        params.put("operation_type", type);
        ApiManager.getInstance().reportCourseOperation(params, null);
    }

    private void reportLearn() {
        reportOperation("1");
        // learn_nums grows locally on every open, matching the one learn report sent just above.
        item.learn_nums++;
        EventBus.getDefault().post(new CollegeItemInfo(item, modulePosition, itemPosition));
    }

    private void reportShare() {
        reportOperation("2");
        item.share_nums++;
        tvShare.setText(BigDecimalUtils.formatWan(String.valueOf(item.share_nums), 2));
        EventBus.getDefault().post(new CollegeItemInfo(item, modulePosition, itemPosition));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogin(LoginStateEvent event) {
        if (event.loggedIn) {
            fetchLikeStatus();
        }
    }
}
