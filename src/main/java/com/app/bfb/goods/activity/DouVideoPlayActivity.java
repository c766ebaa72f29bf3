/*
 * Shows a full-screen feed of short videos that pages one video at a time, each with a product
 * card offering buy, share, copy, download and open actions. onCreate fills the feed from the
 * DouVideoCache singleton and the categories passed to start, then scrolls to the chosen item.
 * When scrolling stops, the scroll listener plays only the item it settled on. Refresh, load-more
 * and the category popup all go through loadVideos, which reads loadMode and pageNo to decide
 * whether to replace or append. Buy and share both set selectedVideo and operateAction and then
 * call fetchTaoCommand. Share first loads the goods gallery. The reply goes to shareCommand or
 * handleCommand, or to a login and auth round trip that calls fetchTaoCommand again from
 * onActivityResult.
 */
package com.app.bfb.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.utility.file.SingleMediaScanner;

import com.ali.auth.third.core.storage.aes.MD5;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.AutoLoopScrollView;
import com.app.bfb.goods.entities.DouVideoInfo;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.goods.entities.MallClassifyInfo;
import com.app.bfb.goods.entities.TaoCommandInfo;
import com.app.bfb.goods.widget.view.DouGSYVideoPlayer;
import com.app.bfb.share.activity.ShareGoodsActivity;
import com.app.bfb.share.entities.ShareInfo;
import com.app.bfb.share.widget.dialog.DouVideoDialog;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.LogUtils;
import unnamed.EventTracker;
import unnamed.AppUtils2;
import unnamed.AuthFailureReporter;
import unnamed.DensityUtils;
import unnamed.ShopSpanFactory;
import unnamed.ToastHelper;
import unnamed.StatusBarUtils;
import unnamed.LoginChecker;
import unnamed.LoadingDialog;
import unnamed.ApiManager;
import unnamed.DownloadCallback;
import unnamed.ApiCallback;
import unnamed.CategoryPopup;
import unnamed.Permissions;
import unnamed.StoragePaths;
import unnamed.AuthSuccessEvent;
import unnamed.ItemClickListener;
import unnamed.AppJumpHelper;
import unnamed.BigDecimalUtils;
import unnamed.ClipboardUtils;

/**
 * 文件名:com.app.bfb.goods.activity.DouVideoPlayActivity.java
 * 描述: 短视频播放 页面
 */
public class DouVideoPlayActivity extends BaseActivity {
    /**
     * Length of the download timeout. After 15000 ms the CountDownTimer in onDownload hides the
     * HUD and cancels the request, but only if the HUD is still showing. It ticks every 1000 ms,
     * but onTick does nothing.
     */
    public static final int TIMEOUT_MS = 15000;
    /**
     * Request code passed to TbAuthActivity.start. onActivityResult only handles results that
     * carry this code.
     */
    private static final int REQUEST_AUTH = 1;
    /**
     * Value of loadMode that makes loadVideos clear and replace the list and scroll back to the
     * top. onLoadMore uses 1 instead, which appends and keeps the current item.
     */
    private static final int MODE_REFRESH = 2;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;
    private DouVideoPlayAdapter adapter;
    /**
     * Adapter position of the item the pager settled on when scrolling last went idle. When it
     * changes, all players are released and the new item is started. It starts equal to the
     * position passed to start.
     */
    private int lastPosition;
    /**
     * Built on the first tap on the category header and reused after that, so its item and dismiss
     * listeners are attached only once.
     */
    private CategoryPopup categoryPopup;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_category)
    TextView mTvCategory;
    @BindView(R.id.ll_category)
    LinearLayout mLlCategory;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Index into categories of the category being shown. loadVideos reads that category's catid,
     * and the popup changes the index.
     */
    private int categoryIndex;
    /**
     * Position whose ViewHolder starts the video and the name loop as soon as it is bound. It is
     * set from the intent, reset to 0 on refresh, and set to lastPosition after a load-more.
     * Rebinding after notifyDataSetChanged therefore restarts only that item.
     */
    private int playPosition;
    /**
     * Last page requested. Refresh resets it to 1, and load-more raises it before the request. A
     * failed load-more lowers it again, so the next pull asks for the same page.
     */
    private int pageNo;
    /**
     * Set just before each loadVideos call and read in its callbacks to choose between replace
     * (MODE_REFRESH) and append (1). It holds one value, so it always reflects the latest request.
     */
    private int loadMode;
    /**
     * HUD that cannot be cancelled, shown while a video downloads. Completion, failure or the
     * timeout timer dismisses it, and the timer checks whether it is still showing.
     */
    KProgressHUD downloadHud;
    /**
     * Filled once from the intent, indexed by categoryIndex, and handed to the category popup.
     */
    List<MallClassifyInfo> categories = new ArrayList<>();
    /**
     * Backing list for the adapter, first filled from DouVideoCache in onCreate. loadVideos clears
     * it or appends to it, and every change is followed by notifyDataSetChanged.
     */
    List<DouVideoInfo> videoList = new ArrayList<>();
    private int operateAction; //1 立即购买，2：分享
    /**
     * Video whose buy or share action is in progress. fetchTaoCommand, loadGoodsGallery,
     * handleCommand and shareCommand all read this field, so a second tap before a reply replaces
     * the target.
     */
    private DouVideoInfo selectedVideo;
    /**
     * Kept, together with downloadCall, so onDestroy can cancel a pending timeout and the download
     * request still running.
     */
    private CountDownTimer downloadTimer;
    private Call downloadCall;

    /**
     * @param activity 界面跳转
     * @param position 所选点击
     */
    public static void start(Activity activity, ArrayList<MallClassifyInfo> categories, int categoryIndex, int position, int pageNo) {
        // Categories go in as a Serializable ArrayList under the DATA key, which onCreate reads
        // back with getSerializableExtra. The videos themselves are not put in the intent;
        // onCreate takes them from DouVideoCache.
        Intent intent = new Intent(activity, DouVideoPlayActivity.class);
        intent.putExtra("DATA", categories);
        intent.putExtra("index", categoryIndex);
        intent.putExtra("position", position);
        intent.putExtra("page_no", pageNo);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dou_video_play);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, false);
        StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        Intent intent = getIntent();
        // The unchecked cast relies on start having stored an ArrayList of MallClassifyInfo under
        // DATA.
        categories.addAll((ArrayList<MallClassifyInfo>) intent.getSerializableExtra("DATA"));
        categoryIndex = intent.getIntExtra("index", 0);
        playPosition = intent.getIntExtra("position", 0);
        // lastPosition starts at the opening position, so a first idle scroll event on that same
        // item does not restart its player.
        lastPosition = playPosition;
        // Defaults to 1 when the extra is absent. Load-more continues from this page.
        pageNo = intent.getIntExtra("page_no", 1);
        // Copies the cached items into this screen's list. The cache itself is left as it is.
        videoList.addAll(DouVideoCache.getInstance().getVideos());
        downloadHud = KProgressHUD.create(this)
                .setCancellable(false);
        downloadHud.setLabel("视频下载中…");
        // categoryIndex must be a valid index into categories, because the header shows that
        // category's title.
        mTvCategory.setText(categories.get(categoryIndex).title);
        initRefresh();
        initRecyclerView();
        // Sets GSYVideoPlayer's SystemPlayerManager as the global player backend for this screen's
        // players.
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
        // Starts the trade SDK setup only if it has not run yet. The callback ignores the result.
        if (!MainApplication.alibcInited) {
            MainApplication.sInstance.initAlibcTrade(new MainApplication.InitCallback() {
                @Override
                public void onResult(Boolean isSuccess) {

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the global GSY player along with the activity, so the current video stops while
        // the screen is hidden. onResume resumes it the same way.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending timeout and the download request so their callbacks do not touch a
        // destroyed screen, then releases every GSY player.
        if (null != downloadTimer) {
            downloadTimer.cancel();
        }
        if (null != downloadCall) {
            downloadCall.cancel();
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from TbAuthActivity. A result code of 0 shows the message returned
        // under DATA. Any other code shows the success text, posts AuthSuccessEvent and fetches
        // the command again, with tag 2 for share and 1 otherwise. In both cases the trade SDK
        // session is logged out afterwards, and the logout callbacks do nothing.
        if (requestCode == REQUEST_AUTH) {
            if (resultCode == 0) {
                ToastHelper.showToast(data != null ? data.getStringExtra("DATA") : null);
            } else {
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_success));
                EventBus.getDefault().post(new AuthSuccessEvent());
                fetchTaoCommand(operateAction == 2 ? "2" : "1");
            }
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onFailure(int i, String s) {
                    //退出登录
                }

                @Override
                public void onSuccess(int i, String s, String s1) {
                    //退出登录
                }
            });
        }
    }

    @OnClick({R.id.iv_close, R.id.ll_category})
    public void onClick(View v) {
        // Close finishes the screen. The category header builds the popup only once. Picking an
        // item sets categoryIndex, shows the HUD and reloads page 1 in replace mode. Dismissing
        // the popup turns the arrow back down and shows the current category title. The arrow
        // turns up each time the popup is shown.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_category:
                if (null == categoryPopup) {
                    categoryPopup = new CategoryPopup(this, categories, categoryIndex, new ItemClickListener() {
                        @Override
                        public void onItemClick(int position, Object obj) {
                            categoryIndex = position;
                            progressHud.show();
                            loadMode = MODE_REFRESH;
                            // The assignment pageNo = 1 also serves as the argument, so the
                            // counter is reset before the request goes out.
                            loadVideos(pageNo = 1);
                        }
                    });
                    categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIvArrow.setImageResource(R.mipmap.ic_arrow_white_down);
                            mTvCategory.setText(categories.get(categoryIndex).title);
                        }
                    });
                }
                categoryPopup.showAt(mLlCategory);
                mIvArrow.setImageResource(R.mipmap.ic_arrow_white_up);
                break;
        }
    }

    /**
     * Pull-down reloads page 1 and replaces the list. Pull-up asks for the next page with loadMode
     * 1 and appends. pageNo is raised before that request, and loadVideos lowers it again if the
     * request fails.
     */
    private void initRefresh() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMode = MODE_REFRESH;
                loadVideos(pageNo = 1);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMode = 1;
                loadVideos(++pageNo);
            }
        });
        // Stops the content from scrolling to show new items when load-more finishes, so the video
        // on screen stays in place.
        mRefreshLayout.setEnableScrollContentWhenLoaded(false);
    }

    private void initRecyclerView() {
        // PagerSnapHelper makes the vertical LinearLayoutManager settle on one whole item at a
        // time, giving one video per page.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state is handled. The adapter position of the view the pager
                // settled on is compared with lastPosition. If it changed, every GSY player is
                // released first so that at most one plays, then that holder starts its video and
                // name loop. Example: swiping from item 3 to item 4 releases item 3's player and
                // starts item 4's, while a swipe that settles back on 3 does nothing.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View view = snapHelper.findSnapView(layoutManager);
                        int position = recyclerView.getChildAdapterPosition(view);
                        if (lastPosition != position) {
                            GSYVideoManager.releaseAllVideos();
                            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                            if (viewHolder instanceof DouVideoPlayAdapter.ViewHolder) {
                                DouVideoPlayAdapter.ViewHolder holder = (DouVideoPlayAdapter.ViewHolder) viewHolder;
                                holder.mVideoPlayer.startPlayLogic();
                                holder.mAutoLoopScrollView.startLoop();
                            }

                        }
                        // Updated even when the position is unchanged, so that load-more can
                        // resume on the latest item through playPosition = lastPosition.
                        lastPosition = position;
                        break;
                }
            }
        });
        adapter = new DouVideoPlayAdapter();
        // Receives the per-item actions that ViewHolder.onClick forwards and runs them against
        // this screen's state.
        adapter.setOnOperateListener(new OnOperateListener() {
            @Override
            public void onShare(int position, DouVideoInfo video) {
                // Share sets operateAction to 2 and loads the goods detail first, so the gallery
                // can be filled in before the share command is fetched.
                operateAction = 2;
                selectedVideo = video;
                loadGoodsGallery(selectedVideo);
            }

            @Override
            public void onCopy(int position, DouVideoInfo video) {
                // Copy passes the video's guide_article to a DouVideoDialog.
                new DouVideoDialog(DouVideoPlayActivity.this, "商品文案已复制到剪切板", video.guide_article).show();
            }

            @Override
            public void onDownload(int position, DouVideoInfo video) {
                // Without storage permission, a loading dialog is shown and the permission is
                // requested. If it is granted, this same method runs again with the same arguments
                // and reaches the download. If it is denied, a toast is shown. The return keeps
                // the current call from downloading before the permission is known.
                if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                    LoadingDialog loadingDialog = new LoadingDialog(MainApplication.sInstance);
                    loadingDialog.show();
                    PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            loadingDialog.dismiss();
                            onDownload(position, video);
                        }

                        @Override
                        public void onDenied() {
                            ToastHelper.showToast(getString(R.string.storage_permission_denied));
                            loadingDialog.dismiss();
                        }
                    }).request();
                    return;
                }
                downloadHud.show();
                // The file name is the MD5 of the URL plus the URL's extension, so the same URL
                // always maps to the same file. Example: a URL ending in clip.mp4 gives the suffix
                // .mp4. A URL with no dot gives index -1, so substring starts at 0 and the whole
                // URL becomes the suffix.
                int index = video.video_url.lastIndexOf(".");
                String suffix = video.video_url.substring(index == -1 ? 0 : index);
                String fileName = MD5.getMD5(video.video_url) + suffix;
                String imagePath = StoragePaths.externalPath;
                // On Android 10 (Q) and above, the file is saved to StoragePaths.imageDir instead
                // of externalPath.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    imagePath = StoragePaths.imageDir;
                }
                Call call = ApiManager.getInstance().downloadFile(video.video_url, imagePath, fileName, new DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onComplete(File file) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            new SingleMediaScanner(MainApplication.sInstance, file.getPath(), new SingleMediaScanner.ScanListener() {
                                @Override
                                public void onScanFinish() {
                                }
                            });
                        } else {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
                        }
                        // Hides the HUD and cancels the timeout so it cannot fire later, then
                        // shows the saved dialog with the guide text.
                        downloadHud.dismiss();
                        if (null != downloadTimer) {
                            downloadTimer.cancel();
                        }
                        new DouVideoDialog(DouVideoPlayActivity.this, "视频已保存至相册", "点击去微信粘贴，即可粘贴视频文案哦！", video.guide_article).show();
                    }

                    @Override
                    public void onFailure(String msg) {
                        downloadHud.dismiss();
                        if (null != downloadTimer) {
                            downloadTimer.cancel();
                        }
                        ToastHelper.showToast("下载失败");
                    }
                });
                // The request is stored for onDestroy and also captured by the timer below.
                downloadCall = call;
                // Timeout for the download. When TIMEOUT_MS runs out, onFinish hides the HUD and
                // cancels the request. The isShowing check makes this do nothing if completion or
                // failure has already hidden the HUD.
                downloadTimer = new CountDownTimer(TIMEOUT_MS, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (downloadHud.isShowing()) {
                            downloadHud.dismiss();//超时，自动关闭加载状态
                            call.cancel();
                        }
                    }
                }.start();
            }

            @Override
            public void onOpenGoods(int position, DouVideoInfo video) {
                // Opens the goods detail for this video through AppJumpHelper.
                AppJumpHelper.openDouVideoDetail(DouVideoPlayActivity.this, video);
            }

            @Override
            public void onBuy(int position, DouVideoInfo video) {
                // Buy sets operateAction to 1 and fetches the command right away with tag 1,
                // skipping the gallery lookup that share does.
                operateAction = 1;
                selectedVideo = video;
                fetchTaoCommand("1");
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Jumps to the opening item without animation. That item's holder starts playing when
        // bound, because its position equals playPosition.
        mRecyclerView.scrollToPosition(playPosition);
    }


    /**
     * Requests one page of videos for the current category, sending cat_id and page_no in a
     * TreeMap, which keeps keys in sorted order. Both callbacks hide the HUD and end the refresh
     * and load-more animations before checking the result.
     */
    private void loadVideos(int page) {
        Map<String, String> param = new TreeMap<>();
        param.put("cat_id", categories.get(categoryIndex).catid);
        param.put("page_no", String.valueOf(page));
        ApiManager.getInstance().getDouVideoList(param, new ApiCallback<BasicResult<List<DouVideoInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<DouVideoInfo>> result) {
                progressHud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                // On code 200, replace mode resets playPosition to 0 and clears the list, while
                // load-more sets playPosition to lastPosition. The page is then appended, and the
                // footer is marked as having no more data when has_next is false. Example: a
                // load-more while on item 9 sets playPosition to 9, so the rebind starts only item
                // 9 again.
                if (result.meta.code == 200) {
                    if (loadMode == MODE_REFRESH) {
                        playPosition = 0;
                        videoList.clear();
                        adapter.notifyDataSetChanged();
                    } else if (loadMode == 1) {
                        playPosition = lastPosition;
                    }
                    videoList.addAll(result.results);
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.setNoMoreData(!result.meta.has_next);
                } else {
                    ToastHelper.showToast(result.meta.msg);
                    if (loadMode == 1) {
                        pageNo--;
                    }
                }
                // Replace mode goes back to the top whether or not the request succeeded.
                if (loadMode == MODE_REFRESH) {
                    mRecyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                ToastHelper.showToast(msg);
                // A failed request follows the same rules as a reply that is not 200: load-more
                // rolls back pageNo, and replace mode goes back to the top.
                if (loadMode == 1) {
                    pageNo--;
                }
                if (loadMode == MODE_REFRESH) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * Fetches the goods detail so its commodityGallery can be copied into selectedVideo before
     * sharing. Success and failure both go on to fetchTaoCommand with tag 2, so sharing goes ahead
     * without a gallery if needed. A reply that is not 200 leaves the gallery as it was. The HUD
     * shown here stays up until fetchTaoCommand's reply hides it.
     */
    private void loadGoodsGallery(DouVideoInfo video) {
        progressHud.show();
        Map<String, String> param = new TreeMap<>();
        param.put("goods_id", video.commodityID);
        param.put("item_source", String.valueOf(video.itemSource));
        param.put("item_source_type", "1");
        param.put("sceneId", video.sceneId);
        ApiManager.getInstance().getGoodsDetail(param, new ApiCallback<BasicResult<GoodsInfo>>() {
            @Override
            public void onSuccess(BasicResult<GoodsInfo> result) {
                if (result.meta.code == 200) {
                    selectedVideo.commodityGallery = result.results.commodityGallery;
                }
                fetchTaoCommand("2");
            }

            @Override
            public void onFailure(String msg) {
                fetchTaoCommand("2");
            }
        });
    }

    /**
     * Requests a command for selectedVideo with the given tag, adding coupon_id only when it is
     * not empty. On 200, share mode goes to shareCommand and any other mode to handleCommand, with
     * copy true only for buy and tkljump true when the reply's tkljump is 1. Code -10004 opens the
     * trade SDK login, then TbAuthActivity with the reply message; its result comes back in
     * onActivityResult. Other codes and failed requests only show a toast.
     */
    private void fetchTaoCommand(String tag) {
        progressHud.show();
        Map<String, String> param = new TreeMap<>();
        param.put("shopid", selectedVideo.commodityID);
        if (!TextUtils.isEmpty(selectedVideo.coupon_id)) {
            param.put("coupon_id", selectedVideo.coupon_id);
        }
        param.put("tag", tag);
        param.put("bizSceneId", selectedVideo.sceneId);
        ApiManager.getInstance().getTaoCommand(param, new ApiCallback<BasicResult<TaoCommandInfo>>() {
            @Override
            public void onSuccess(BasicResult<TaoCommandInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    if (operateAction == 2) {
                        shareCommand(result.results);
                    } else {
                        handleCommand(operateAction == 1, result.results.tkljump == 1, result.results.kl, result.results.url);
                    }
                } else if (result.meta.code == -10004) {
                    AlibcLogin alibcLogin = AlibcLogin.getInstance();
                    alibcLogin.showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i, String s, String s1) {
                            TbAuthActivity.start(DouVideoPlayActivity.this, result.meta.msg, REQUEST_AUTH);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                            // A failed login is reported with the SDK's code and message.
                            AuthFailureReporter.reportAuthFailure(i, s);
                        }
                    });
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Decides how to open the item. If tkljump is true, the URL is opened natively through the
     * trade SDK when the app package checked by isAppInstalled is present, and in WebViewActivity
     * otherwise. If not, a non-empty kl is copied to the clipboard, and for buy the app is
     * launched or the web view opened. With neither, a non-empty URL goes to the trade SDK, and an
     * empty one gives an error toast.
     */
    private void handleCommand(boolean copy, boolean tkljump, String kl, String url) {
        // The HUD is shown only while the activity is not finishing. It is hidden at the end of
        // this method in every branch.
        if (!isFinishing()) {
            progressHud.show();
        }
        if (tkljump) {
            if (AppUtils2.isAppInstalled(this, "com.taobao.taobao")) {
                ToastHelper.showToast("正在打开淘宝");
                // Opens natively with AlibcNativeFailModeNONE as the mode used when the native
                // open fails. The callbacks only log failures.
                final AlibcShowParams showParams = new AlibcShowParams();
                showParams.setOpenType(OpenType.Native);
                showParams.setClientType("taobao");
                showParams.setBackUrl("alisdk://");
                showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                AlibcTrade.openByUrl(this, "", url, null, new WebViewClient(), new WebChromeClient(), showParams, null, null, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult result) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.log("----------alibaba---------" + msg);
                    }
                });
            } else {
                WebViewActivity.open(this, url, selectedVideo.commodityID);
            }

        } else if (!TextUtils.isEmpty(kl)) {
            ClipboardUtils.copyToClipboard(this, kl);
            ToastHelper.showToast("复制淘口令成功");
            // copy is operateAction == 1. When it is false, the command is copied to the clipboard
            // and nothing is opened.
            if (copy) {
                if (AppUtils2.isAppInstalled(this, "com.taobao.taobao")) {
                    ToastHelper.showToast("正在打开淘宝");
                    ClipboardUtils.launchApp(this, "com.taobao.taobao");
                } else {
                    WebViewActivity.open(this, url, selectedVideo.commodityID);
                }
            }
        } else {
            //kl 空时，使用链接方式打开
            ToastHelper.showToast("复制淘口令时出错，使用链接方式打开");
            if (!TextUtils.isEmpty(url)) {
                final AlibcShowParams showParams = new AlibcShowParams();
                showParams.setOpenType(OpenType.Native);
                showParams.setClientType("taobao");
                showParams.setBackUrl("alisdk://");
                showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                AlibcTrade.openByUrl(this, "", url, null, new WebViewClient(), new WebChromeClient(), showParams, null, null, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult result) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.log("----------alibaba---------" + msg);
                    }
                });

            } else {
                ToastHelper.showToast("使用链接方式打开出错，请稍后重试");
            }
        }
        progressHud.dismiss();
    }

    private void shareCommand(TaoCommandInfo commandInfo) {
        // Logs a share event, builds a ShareInfo from selectedVideo (including any gallery that
        // loadGoodsGallery set) and the command reply, then opens ShareGoodsActivity.
        EventTracker.trackEventWithParam("Goods-Details-Share", "Goods-Type", "TaoBao");
        ShareInfo shareInfo = ShareInfo.create(selectedVideo);
        shareInfo.setShareInfo(commandInfo);

        ShareGoodsActivity.start(this, shareInfo);
    }

    /**
     * Inner adapter that reads the activity's videoList and playPosition directly, so every change
     * to the list must be followed by notifyDataSetChanged from the activity.
     */
    class DouVideoPlayAdapter extends RecyclerView.Adapter {
        private OnOperateListener operateListener;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return videoList == null ? 0 : videoList.size();
        }

        @NonNull
        public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dou_video_play, parent, false));
        }

        public void bindHolder(@NonNull ViewHolder holder, int position) {
            // The cast in onBindViewHolder holds because createHolder is the only source of
            // holders and there is one view type.
            holder.bind(position, videoList.get(position));
        }

        public void setOnOperateListener(OnOperateListener listener) {
            operateListener = listener;
        }

        /**
         * Stores the bound position and video so that click handlers and the name-loop provider
         * act on the item currently bound, even after the view is recycled.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private int position;
            private DouVideoInfo video;

            @BindView(R.id.video_player)
            public DouGSYVideoPlayer mVideoPlayer;
            @BindView(R.id.autoLoopScrollView)
            public AutoLoopScrollView mAutoLoopScrollView;
            @BindView(R.id.tv_watch_no)
            TextView mTvWatchNo;
            @BindView(R.id.tv_share_text)
            TextView mTvShareText;
            @BindView(R.id.cl_root)
            ConstraintLayout mClRoot;
            @BindView(R.id.iv_img)
            ImageView mIvImg;
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.tv_coupon_price)
            TextView mTvCouponPrice;
            @BindView(R.id.tv_original_price)
            TextView mTvOriginalPrice;
            @BindView(R.id.tv_price)
            TextView mTvPrice;
            @BindView(R.id.tv_share_gain)
            TextView mTvShareGain;
            @BindView(R.id.tv_buy)
            TextView mTvBuy;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Sets up the player for the video URL with a first-frame thumbnail that fits the
             * center, looping, and no touch gestures while small. It starts playing only when this
             * position equals playPosition; every other bound item waits for the scroll listener.
             */
            public void bind(int position, DouVideoInfo video) {
                this.position = position;
                this.video = video;
                mVideoPlayer.setUp(video.video_url, true, null, null, null);
                ImageView imageView = new ImageView(itemView.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mVideoPlayer.setThumbImageView(imageView);
                Glide.with(imageView).load(video.video_first_frame).into(imageView);
                mVideoPlayer.setPlayPosition(position);
                //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
                mVideoPlayer.setAutoFullWithSize(true);
                mVideoPlayer.setReleaseWhenLossAudio(false);
                //小屏时不触摸滑动
                mVideoPlayer.setIsTouchWiget(false);
                //循环播放
                mVideoPlayer.setLooping(true);
                if (position == playPosition) {
                    mVideoPlayer.startPlayLogic();
                }
                mTvWatchNo.setText(String.format("%s观看", video.video_watch_label));
                // The provider reads ViewHolder.this.video each time it is called, so after a
                // rebind it shows the new video's flipper_data. Each entry fills the nick and
                // label. Types 1, 2 and 3 pick a background; any other type leaves whatever
                // background the recycled row already had.
                mAutoLoopScrollView.setItemProvider(new AutoLoopScrollView.ItemProvider() {
                    @Override
                    public View createView(ViewGroup parent) {
                        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dou_video_flipper, parent, false);
                    }

                    @Override
                    public void bindView(View view, int position) {
                        TextView nickTv = view.findViewById(R.id.tv_nick);
                        TextView labelTv = view.findViewById(R.id.tv_label);
                        nickTv.setText(ViewHolder.this.video.flipper_data.get(position).nick);
                        labelTv.setText(ViewHolder.this.video.flipper_data.get(position).label);
                        switch (ViewHolder.this.video.flipper_data.get(position).type) {
                            case 1:
                                labelTv.setBackgroundResource(R.mipmap.img_bg_label_dou_video1);
                                break;
                            case 2:
                                labelTv.setBackgroundResource(R.mipmap.img_bg_label_dou_video2);
                                break;
                            case 3:
                                labelTv.setBackgroundResource(R.mipmap.img_bg_label_dou_video3);
                                break;
                        }
                    }

                    @Override
                    public int getCount() {
                        return ViewHolder.this.video.flipper_data.size();
                    }
                });
                // The name loop starts only on the item that is playing. Other items start theirs
                // from the scroll listener when the pager settles on them.
                if (position == playPosition) {
                    mAutoLoopScrollView.startLoop();
                }
                mTvShareText.setText(video.guide_article);
                Glide.with(mIvImg.getContext())
                        .load(video.commodityImg)
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square_corners_10).error(R.mipmap.img_holder_square_corners_10).transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2f))))
                        .into(mIvImg);
                mTvName.setText(ShopSpanFactory.createIconText(video.commodityName, video.itemSource, video.isTMall(), 1));
                // A zero couponPrice hides both the coupon tag and the struck-through original
                // price.
                if (BigDecimalUtils.isZero(video.couponPrice)) {
                    mTvCouponPrice.setVisibility(View.GONE);
                    mTvOriginalPrice.setVisibility(View.GONE);
                } else {
                    mTvCouponPrice.setVisibility(View.VISIBLE);
                    mTvOriginalPrice.setVisibility(View.VISIBLE);
                    mTvCouponPrice.setText(String.format("%s元券", BigDecimalUtils.formatPrice(String.valueOf(video.couponPrice))));
                    // The paint flags are replaced with anti-aliasing plus strike-through, so the
                    // original price is drawn crossed out.
                    mTvOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    mTvOriginalPrice.setText(String.format(MainApplication.sInstance.getString(R.string.Rmb), BigDecimalUtils.formatMoney(String.valueOf(video.originalPrice))));
                }
                String currentPriceStr;
                // The large price is the group price when it is not zero, and otherwise the price
                // after the coupon.
                if (BigDecimalUtils.isZero(video.assembleGroupPrice)) {
                    currentPriceStr = BigDecimalUtils.formatMoney(String.valueOf(video.getUseCouponPrice()));
                } else {
                    currentPriceStr = BigDecimalUtils.formatMoney(String.valueOf(video.assembleGroupPrice));
                }
                // Splits the formatted price so the integer part and the point are drawn at 18sp
                // and the decimals at 12sp, after a 12sp currency sign. Example: 19.90 becomes 19.
                // and 90. A string with no point, or one starting with the point (index 0), is
                // drawn whole at 18sp.
                int pointIndex = currentPriceStr.indexOf('.');
                if (pointIndex > 0) {
                    String intPart = currentPriceStr.substring(0, pointIndex + 1);
                    String pointPart = currentPriceStr.substring(pointIndex + 1);
                    SpanUtils.with(mTvPrice).append("¥").setFontSize(12, true).append(intPart).setFontSize(18, true).append(pointPart).setFontSize(12, true).create();

                } else {
                    SpanUtils.with(mTvPrice).append("¥").setFontSize(12, true).append(currentPriceStr).setFontSize(18, true).create();
                }
                // For itemSource 1, the share gain is shown only once MainApplication reports it
                // is initialized. Other sources always go to updateShareGain.
                if (video.itemSource == 1) {
                    if (MainApplication.sInstance.isInitialized()) {
                        updateShareGain(video);
                    } else {
                        mTvShareGain.setVisibility(View.GONE);
                    }
                } else {
                    updateShareGain(video);
                }
                // With no coupon, the buy button shows the plain buy label. Otherwise it shows the
                // coupon amount, plus the commission when the app is initialized and the
                // commission is not zero, formatted into the buy_symbol string.
                if (BigDecimalUtils.isZero(video.couponPrice)) {
                    mTvBuy.setText(getString(R.string.promptlyBuy));
                } else {
                    String buyPrice = String.valueOf(video.couponPrice);
                    if (MainApplication.sInstance.isInitialized() && !BigDecimalUtils.isZero(video.getCommission())) {
                        buyPrice = String.valueOf(video.couponPrice + video.getCommission());
                    }
                    mTvBuy.setText(String.format(getString(R.string.buy_symbol), BigDecimalUtils.formatMoney(buyPrice)));
                }
            }

            /**
             * Each click forwards this holder's bound position and video to the listener, if one
             * is set.
             */
            @OnClick({R.id.tv_buy, R.id.iv_share, R.id.iv_copy, R.id.iv_download, R.id.cl_commodity})
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_buy:
                        if (null != operateListener) {
                            operateListener.onBuy(position, video);
                        }
                        break;
                    case R.id.iv_share:
                        if (null != operateListener) {
                            operateListener.onShare(position, video);
                        }
                        break;
                    case R.id.iv_copy:
                        if (null != operateListener) {
                            operateListener.onCopy(position, video);
                        }
                        break;
                    case R.id.iv_download:
                        if (null != operateListener) {
                            operateListener.onDownload(position, video);
                        }
                        break;
                    case R.id.cl_commodity:
                        if (null != operateListener) {
                            operateListener.onOpenGoods(position, video);
                        }
                        break;
                }
            }

            /**
             * Hidden when the commission is zero or the user is not logged in. Otherwise it shows
             * the formatted commission. It takes a GoodsInfo, and bind passes the DouVideoInfo
             * through that type.
             */
            private void updateShareGain(GoodsInfo video) {
                if ((BigDecimalUtils.isZero(video.getCommission())) || !LoginChecker.isLoggedIn()) {
                    mTvShareGain.setVisibility(View.GONE);
                } else {
                    mTvShareGain.setVisibility(View.VISIBLE);
                    mTvShareGain.setText(String.format(MainApplication.sInstance.getString(R.string.share_gain), BigDecimalUtils.formatMoney(String.valueOf(video.getCommission()))));
                }
            }
        }
    }

    /**
     * 视频列表 与 播放按钮操作监听
     */
    public interface OnOperateListener {

        /**
         * Called with the bound position and video when the share icon is tapped. The activity
         * then fetches the gallery and the share command.
         */
        void onShare(int position, DouVideoInfo video);

        void onCopy(int position, DouVideoInfo video);

        /**
         * Called when the download icon is tapped. The activity checks storage permission, then
         * downloads and scans the file.
         */
        void onDownload(int position, DouVideoInfo video);

        void onOpenGoods(int position, DouVideoInfo video);

        /**
         * Called when the buy button is tapped. The activity fetches the command with tag 1 and
         * opens or copies it.
         */
        void onBuy(int position, DouVideoInfo video);
    }

    /**
     * Holds a single list of videos for the whole process. onCreate reads it to fill the feed. It
     * is created on first use with double-checked locking on a volatile field, so only one
     * instance is ever published.
     */
    public static class DouVideoCache {
        private static volatile DouVideoCache instance;
        private List<DouVideoInfo> videos = new ArrayList<>();

        public static DouVideoCache getInstance() {
            if (null == instance) {
                synchronized (DouVideoCache.class) {
                    if (null == instance) {
                        instance = new DouVideoCache();
                    }
                }
            }
            return instance;
        }

        /**
         * Appends without filtering duplicates. clearVideos is the only method here that removes
         * items.
         */
        public void addVideos(@NonNull List<DouVideoInfo> list) {
            videos.addAll(list);
        }

        public List<DouVideoInfo> getVideos() {
            // Returns the cache's own list rather than a copy, so changes made through it affect
            // the cache.
            return videos;
        }

        public void clearVideos() {
            videos.clear();
        }
    }
}
