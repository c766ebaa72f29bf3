/*
 * Shows a paged, pull-to-refresh list of community posts that
 * CommunityShareManager.searchCommunityPage returns for a keyword given to start(), and lets the
 * user act on each post. The adapter reports taps through one OnItemOperateListener. Its handlers
 * check login, ask for storage permission where needed, call the repository and branch on the
 * CallResult status: SUCCESS, FAILURE, NEED_AUTH, and also PROCESSING in onExtraAction. Each
 * handler saves the post in position and currentItem, and a NEED_AUTH result records the action in
 * authType, so that onActivityResult can run the same handler again once authorization succeeds.
 * goodsList backs the adapter and is filled only by requestGoods, and refreshContentView swaps in
 * an empty view when the list has no items.
 */
package com.app.bfb.marketing.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;
import cc.shinichi.library.view.listener.OnBigImageLongClickListener;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.marketing.adapter.FaddishGoodsAdapter;
import com.app.bfb.marketing.entities.CommunityItemDataInfo2;
import com.app.bfb.marketing.widget.dialog.DiscernQRCodeDialog;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppJumpHelper;
import unnamed.AppUtils2;
import unnamed.AuthFailureReporter;
import unnamed.AuthSuccessEvent;
import unnamed.CallResult;
import unnamed.ClipboardUtils;
import unnamed.CommunityShareManager;
import unnamed.DensityUtils;
import unnamed.DialogClickListener;
import unnamed.LoadingDialog;
import unnamed.LoginChecker;
import unnamed.LoginStateEvent;
import unnamed.Permissions;
import unnamed.SerializationUtils;
import unnamed.ShareHintDialog;
import unnamed.ShareHelper;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * The fields below are shared by the listener callbacks, the request callbacks and
 * onActivityResult. position, currentItem and authType together describe the action to replay
 * after authorization, so any new action that can hit NEED_AUTH has to set all three before it
 * redirects.
 */
public class SeekFaddishGoodsResultActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.top_btn)
    ImageView mTopBtn;
    /**
     * Context used for dialogs, toasts and clipboard calls inside the listener. It is normally
     * this activity, but onShareClicked in previewImages points it at the image viewer's context
     * so the share dialog appears there, and the dismiss listener in onExtraAction sets it back.
     */
    private Context context;
    /**
     * Assigned near the end of onCreate, after the listeners that use it are installed. Any path
     * that calls requestGoods or a listener handler before that assignment would dereference a
     * null field.
     */
    private CommunityShareManager repository;
    /**
     * Inflated once in onCreate and swapped in as the refresh content by refreshContentView
     * whenever goodsList is empty.
     */
    View emptyView;
    private FaddishGoodsAdapter adapter;
    private FaddishGoodsAdapter.OnItemOperateListener operateListener;
    /**
     * Modes passed through to searchCommunityPage. requestGoods also treats REFRESH_MODE as the
     * signal to clear goodsList and jump to the top before it appends the returned page.
     */
    final int REFRESH_MODE = 1;
    final int LOAD_MORE_MODE = 2;
    final int RETRY_MODE = 3;
    /**
     * Search text shown in the title and sent with every page request. It is overwritten from the
     * SEEK extra, so it becomes null if the launching intent lacks that extra.
     */
    private String keyword = "";
    /**
     * Handed to the adapter by reference at construction. Only requestGoods changes its contents,
     * and each change there is followed by the matching notify call so the RecyclerView stays in
     * step with the list.
     */
    private final List<CommunityItemDataInfo2> goodsList = new ArrayList<>();
    /**
     * Grid index of the post last acted on. notifyItemChanged uses it as the adapter position
     * after a share, and onActivityResult and onShareClicked pass it back into the listener.
     */
    private int position;
    /**
     * Post last acted on; onActivityResult passes it back to the handler named by authType, and
     * the share callbacks increment its share_count.
     */
    private CommunityItemDataInfo2 currentItem;
    /**
     * seekId and index come from the id and index extras, defaulting to 0, and are sent unchanged
     * with every page request.
     */
    int seekId;
    // Action to repeat after authorization: 1 copy command, 2 save pictures, 3 share
    private int authType;
    /**
     * Distance in pixels, one screen height, past which the back-to-top button is shown. It is
     * read once, when the activity object is constructed.
     */
    private final int topButtonThreshold = DensityUtils.getScreenHeight(MainApplication.sInstance);
    /**
     * Running sum of the vertical deltas reported by onScrolled. Only scrollToTop resets it, which
     * keeps it equal to the distance from the top as long as the list moves only by scrolling.
     */
    private int scrollOffset;
    int index;
    /**
     * Builds and starts the launch intent. The keys SEEK, id and index must match those read in
     * readIntentExtras, otherwise the screen gets null for the keyword and 0 for the numbers.
     */
    public static void start(Context context, String keyword, int id, int index) {
        Intent intent = new Intent(context, SeekFaddishGoodsResultActivity.class);
        intent.putExtra("SEEK", keyword);
        intent.putExtra("id", id);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Status bar setup starts before super.onCreate. The lookup of the status bar view below
        // must wait until setContentView has built the decor view.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_faddish_goods_result);
        ButterKnife.bind(this);
        // Subscribes onLoginStateChange to LoginStateEvent; the matching unregister is in
        // onDestroy, and without it the bus would keep delivering to a destroyed activity.
        EventBus.getDefault().register(this);


        // When a status bar view is found it gets a solid background, and setLightStatusBar then
        // requests dark icons so they remain readable on it.
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The getColor overload that takes a Theme exists only from API 23, so older versions
            // use the single-argument form with the _000000 resource.
            if (Build.VERSION.SDK_INT >= 23) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        StatusBarUtils.setLightStatusBar(this, true);

        // The extras must be read before the title is set, because setText uses keyword.
        readIntentExtras(getIntent());
        // Passing mRefreshLayout as parent with attachToRoot false resolves the layout parameters
        // from the XML without adding the view yet.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_seek_no_result, mRefreshLayout, false);

        mTvTitle.setText(keyword);
        context = this;
        // Pull-down reloads from the first page and pull-up appends the next one. Both go through
        // requestGoods, whose callback ends whichever animation is running once the result
        // arrives.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestGoods(REFRESH_MODE);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestGoods(LOAD_MORE_MODE);
            }
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pads each row by 12dp on the left, right and bottom. Only the row at layout position 0
        // also gets 12dp on top, so the gap between two rows stays 12dp rather than 24dp.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = DensityUtils.dp2px(12.0F);
                outRect.right = DensityUtils.dp2px(12.0F);
                outRect.bottom = DensityUtils.dp2px(12.0F);
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = DensityUtils.dp2px(12.0F);
                }
            }
        });

        // Backed directly by goodsList, so the adapter always shows the current contents of that
        // list.
        adapter = new FaddishGoodsAdapter(goodsList);
        // Kept in a field rather than passed inline so that onActivityResult and the image
        // viewer's share action can call the same handlers again later.
        operateListener = new FaddishGoodsAdapter.OnItemOperateListener() {
            @Override
            public void onImageClick(int gridIndex, boolean isImageMode, int position, CommunityItemDataInfo2 item) {

                // With more than one goods entry, the tapped index chooses which goods to open,
                // and an entry whose goods_status is false only shows a toast. With one entry or
                // none, the tap opens the image preview at that index.
                if (item.goods.size() > 1) {
                    if (item.goods.get(position).goods_status) {
                        AppJumpHelper.openGoodsDetail(SeekFaddishGoodsResultActivity.this, item.goods.get(position));
                    } else {
                        ToastHelper.showToast("宝贝已抢光");
                    }
                } else {
                    // gridIndex and item are saved before previewing because a share started from
                    // the viewer's long-press menu reuses this position.
                    SeekFaddishGoodsResultActivity.this.position = gridIndex;
                    currentItem = item;
                    SeekFaddishGoodsResultActivity.this.previewImages(position, item);
                }
            }

            @Override
            public void onGoodsClick(int gridIndex, CommunityItemDataInfo2 item) {
                // Always reads the first goods entry, so the post must have at least one. A false
                // goods_status blocks opening and shows a toast.
                if (item.goods.get(0).goods_status) {
                    AppJumpHelper.openGoodsDetail(SeekFaddishGoodsResultActivity.this, item.goods.get(0));
                } else {
                    ToastHelper.showToast("宝贝已抢光");
                }
            }

            @Override
            public void onSavePictures(int gridIndex, CommunityItemDataInfo2 item) {
                // position and currentItem are stored first so that a NEED_AUTH result can be
                // replayed by onActivityResult with the same post.
                position = gridIndex;
                SeekFaddishGoodsResultActivity.this.currentItem = item;
                // Without login the user is sent to verification and the action is not queued, so
                // it does not resume after logging in.
                if (LoginChecker.isLoggedIn()) {
                    // When storage permission is missing, this call only requests it. Granting
                    // dismisses the loading dialog but does not continue the save, so the user has
                    // to tap again.
                    if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                        final LoadingDialog requestDialog = new LoadingDialog(context);
                        requestDialog.show();
                        PermissionUtils.permission(Permissions.STORAGE.permission)
                                .callback(new PermissionUtils.SimpleCallback() {
                                    @Override
                                    public void onGranted() {
                                        requestDialog.dismiss();
                                    }

                                    @Override
                                    public void onDenied() {
                                        ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                        requestDialog.dismiss();
                                    }
                                })
                                .request();
                    } else {
                        // The post text, with HTML removed by Html.fromHtml, is copied before
                        // generation starts, so it stays in the clipboard even if generation
                        // fails.
                        ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                        progressHud.show();
                        // On SUCCESS the second value of the returned pair is shown as the
                        // message. On NEED_AUTH that same string is used as the authorization
                        // target passed on below.
                        repository.startShareGeneration(getLayoutInflater(),
                                item, new CommunityShareManager.ResultCallback<Pair<List<File>, String>>() {
                                    @Override
                                    public void onResult(CallResult<Pair<List<File>, String>> shareResult) {
                                        progressHud.dismiss();
                                        switch (shareResult.status) {
                                            case SUCCESS:
                                                ToastHelper.showToast(shareResult.data.second);
                                                break;
                                            case FAILURE:
                                                ToastHelper.showToast(shareResult.message);
                                                break;
                                            case NEED_AUTH:
                                                // authType 2 makes onActivityResult call
                                                // onSavePictures again after authorization.
                                                authType = 2;
                                                // itemSource picks the authorization route. Source 1
                                                // logs in through AlibcLogin and then starts
                                                // TbAuthActivity with the value 1, the same
                                                // requestCode that onActivityResult checks. Source 3
                                                // opens the returned link, and any other source does
                                                // nothing.
                                                switch (item.goods.get(0).itemSource) {
                                                    case 1: {
                                                        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                                            @Override
                                                            public void onSuccess(int code, String subCode, String message) {
                                                                TbAuthActivity.start(SeekFaddishGoodsResultActivity.this, shareResult.data.second, 1);
                                                            }

                                                            @Override
                                                            public void onFailure(int i, String s) {
                                                                // A failed login shows a toast and reports the error
                                                                // code and text. The authorization screen is never
                                                                // started, so no replay follows.
                                                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                                                AuthFailureReporter.reportAuthFailure(i, s);
                                                            }
                                                        });
                                                    }
                                                    break;
                                                    case 3: {
                                                        // The returned string is opened as an ACTION_VIEW
                                                        // Uri only when isAppInstalled finds that package.
                                                        // Otherwise the link opens in WebViewActivity, so
                                                        // the flow works without that app.
                                                        if (AppUtils2.isAppInstalled(context, "com.xunmeng.pinduoduo")) {
                                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareResult.data.second)));
                                                        } else {
                                                            WebViewActivity.open(context, shareResult.data.second);
                                                        }
                                                    }
                                                    break;
                                                }
                                                break;
                                        }
                                    }
                                });
                    }
                } else {
                    AppJumpHelper.preloadVerify(SeekFaddishGoodsResultActivity.this);
                }

            }

            @Override
            public void onCopyKl(int gridIndex, CommunityItemDataInfo2 item) {
                // Fetches share text for the post. On SUCCESS it is copied, a toast confirms it
                // and ClipboardUtils.launchApp is asked to open the named package. On NEED_AUTH
                // the returned string itself is the authorization target.
                position = gridIndex;
                currentItem = item;
                if (LoginChecker.isLoggedIn()) {
                    progressHud.show();
                    repository.getShareText(item, new CommunityShareManager.ResultCallback<String>() {
                        @Override
                        public void onResult(CallResult<String> shareResult) {
                            progressHud.dismiss();
                            switch (shareResult.status) {
                                case SUCCESS:
                                    ClipboardUtils.copyToClipboard(SeekFaddishGoodsResultActivity.this, shareResult.data);
                                    ToastHelper.showToast("口令复制成功");
                                    ClipboardUtils.launchApp(SeekFaddishGoodsResultActivity.this, "com.tencent.mm");
                                    break;
                                case FAILURE:
                                    ToastHelper.showToast(shareResult.message);
                                    break;
                                case NEED_AUTH:
                                    // authType 1 makes onActivityResult call onCopyKl again.
                                    authType = 1;
                                    switch (item.goods.get(0).itemSource) {
                                        case 1: {
                                            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                                @Override
                                                public void onSuccess(int code, String subCode, String message) {
                                                    TbAuthActivity.start(SeekFaddishGoodsResultActivity.this, shareResult.data, 1);
                                                }

                                                @Override
                                                public void onFailure(int i, String s) {
                                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                                    AuthFailureReporter.reportAuthFailure(i, s);
                                                }
                                            });
                                        }
                                        break;
                                        case 3: {
                                            if (AppUtils2.isAppInstalled(context, "com.xunmeng.pinduoduo")) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareResult.data)));
                                            } else {
                                                WebViewActivity.open(context, shareResult.data);
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    AppJumpHelper.preloadVerify(SeekFaddishGoodsResultActivity.this);
                }
            }

            @Override
            public void onShare(int gridIndex, CommunityItemDataInfo2 item) {
                // Builds a share poster for the post. On SUCCESS a ShareCommodityDialog offers the
                // poster files for sharing or saving, and the post text is copied right after the
                // dialog opens.
                position = gridIndex;
                currentItem = item;
                if (LoginChecker.isLoggedIn()) {
                    progressHud.show();
                    repository.createSharePoster(getLayoutInflater(), item, new CommunityShareManager.ResultCallback<Pair<List<File>, String>>() {
                        @Override
                        public void onResult(CallResult<Pair<List<File>, String>> result) {
                            progressHud.dismiss();
                            switch (result.status) {
                                case SUCCESS:
                                    // The dialog receives only the file list (result.data.first);
                                    // the share and save callbacks below read the same list from
                                    // the captured result.
                                    ShareCommodityDialog dialog = new ShareCommodityDialog(SeekFaddishGoodsResultActivity.this, result.data.first, new ShareCommodityDialog.OnShareListener() {
                                        @Override
                                        public void onShare(SHARE_MEDIA platform, ShareCommodityDialog dialogRef) {
                                            // The same permission gate as onSavePictures applies:
                                            // with storage permission missing, the share is
                                            // dropped after the request and must be started again.
                                            if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                                                final LoadingDialog requestDialog = new LoadingDialog(context);
                                                requestDialog.show();
                                                PermissionUtils.permission(Permissions.STORAGE.permission)
                                                        .callback(new PermissionUtils.SimpleCallback() {
                                                            @Override
                                                            public void onGranted() {
                                                                requestDialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onDenied() {
                                                                ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                                                requestDialog.dismiss();
                                                            }
                                                        })
                                                        .request();
                                                return;
                                            }
                                            // Confirms that the target app is installed before
                                            // anything is counted. Platforms other than the four
                                            // listed skip the check and go straight on.
                                            switch (platform) {
                                                case WEIXIN:
                                                case WEIXIN_CIRCLE:
                                                    if (!AppUtils2.isAppInstalled(SeekFaddishGoodsResultActivity.this, "com.tencent.mm")) {
                                                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                                                        return;
                                                    }
                                                    break;
                                                case QQ:
                                                case QZONE:
                                                    if (!AppUtils2.isAppInstalled(SeekFaddishGoodsResultActivity.this, "com.tencent.mobileqq")) {
                                                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                                        return;
                                                    }
                                            }
                                            // share_count is incremented and the row redrawn
                                            // before media preparation finishes, so the count
                                            // rises even if prepareShareMedia later fails. The
                                            // report uses the same item id.
                                            currentItem.share_count++;
                                            adapter.notifyItemChanged(position);
                                            repository.reportItemAction("1", String.valueOf(currentItem.item_id));
                                            dialogRef.dismiss();
                                            progressHud.show();
                                            // The successful result is a pair. The UMImage array
                                            // in first feeds the QZONE ShareAction, and the Uri
                                            // list in second goes to shareToWeChat and shareToQQ.
                                            repository.prepareShareMedia(platform, result.data.first, new CommunityShareManager.ResultCallback<Pair<UMImage[], ArrayList<Uri>>>() {
                                                @Override
                                                public void onResult(CallResult<Pair<UMImage[], ArrayList<Uri>>> shareResult) {
                                                    progressHud.dismiss();
                                                    switch (shareResult.status) {
                                                        case SUCCESS:
                                                            // Platforms outside these four cases get no share,
                                                            // even though the count above was already updated.
                                                            switch (platform) {
                                                                case WEIXIN:
                                                                    ShareHelper.shareToWeChat(SeekFaddishGoodsResultActivity.this, shareResult.data.second);
                                                                    break;
                                                                case WEIXIN_CIRCLE:
                                                                    // No direct share happens for WEIXIN_CIRCLE. A hint
                                                                    // dialog is shown instead, and its positive button
                                                                    // only opens the app through ShareHelper.openWeChat.
                                                                    ShareHintDialog shareChannelDialog = new ShareHintDialog(
                                                                            context, true, true, new DialogClickListener() {
                                                                        @Override
                                                                        public void onPositiveClick(Dialog dlg) {
                                                                            dlg.dismiss();
                                                                            ShareHelper.openWeChat(SeekFaddishGoodsResultActivity.this);
                                                                        }

                                                                        @Override
                                                                        public void onNegativeClick(Dialog dlg) {
                                                                            dlg.dismiss();
                                                                        }
                                                                    });
                                                                    shareChannelDialog.show();
                                                                    break;
                                                                case QQ:
                                                                    ShareHelper.shareToQQ(SeekFaddishGoodsResultActivity.this, shareResult.data.second);
                                                                    break;
                                                                case QZONE:
                                                                    new ShareAction(SeekFaddishGoodsResultActivity.this)
                                                                            .setPlatform(platform)
                                                                            .withMedias(shareResult.data.first)
                                                                            .share();
                                                                    break;
                                                            }
                                                            break;
                                                        case FAILURE:
                                                            ToastHelper.showToast(shareResult.message);
                                                            break;
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSaveImages(ShareCommodityDialog dialogRef) {
                                            if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                                                final LoadingDialog requestDialog = new LoadingDialog(context);
                                                requestDialog.show();
                                                PermissionUtils.permission(Permissions.STORAGE.permission)
                                                        .callback(new PermissionUtils.SimpleCallback() {
                                                            @Override
                                                            public void onGranted() {
                                                                requestDialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onDenied() {
                                                                ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                                                requestDialog.dismiss();
                                                            }
                                                        })
                                                        .request();
                                                return;
                                            }
                                            progressHud.show();
                                            repository.saveImagesToAlbum(result.data.first, new CommunityShareManager.ResultCallback<String>() {
                                                @Override
                                                public void onResult(CallResult<String> shareResult) {
                                                    progressHud.dismiss();
                                                    switch (shareResult.status) {
                                                        case SUCCESS:
                                                            dialogRef.onImagesSaved();
                                                            break;
                                                        case FAILURE:
                                                            ToastHelper.showToast(shareResult.message);
                                                            break;
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    dialog.show();
                                    // The text is copied after show, so the clipboard holds the
                                    // post text while the user picks a target.
                                    ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                                    break;
                                case FAILURE:
                                    ToastHelper.showToast(result.message);
                                    break;
                                case NEED_AUTH:
                                    // authType 3 makes onActivityResult call onShare again.
                                    authType = 3;
                                    // Same routing as the other NEED_AUTH branches: source 1 goes
                                    // through AlibcLogin to TbAuthActivity, source 3 opens
                                    // result.data.second directly or in WebViewActivity.
                                    switch (item.goods.get(0).itemSource) {
                                        case 1:
                                            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                                @Override
                                                public void onSuccess(int code, String subCode, String message) {
                                                    TbAuthActivity.start(SeekFaddishGoodsResultActivity.this, result.data.second, 1);
                                                }

                                                @Override
                                                public void onFailure(int i, String s) {
                                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                                    AuthFailureReporter.reportAuthFailure(i, s);
                                                }
                                            });
                                            break;
                                        case 3:
                                            if (AppUtils2.isAppInstalled(context, "com.xunmeng.pinduoduo")) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.data.second)));
                                            } else {
                                                WebViewActivity.open(context, result.data.second);
                                            }
                                            break;
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    AppJumpHelper.preloadVerify(SeekFaddishGoodsResultActivity.this);
                }
            }

            @Override
            public void onExtraAction(int gridIndex, CommunityItemDataInfo2 item) {
                // Works like onShare, but builds the images with generateShareImages, which may
                // report PROCESSING before its final result. This handler is also what the image
                // viewer's share action calls, with a copy of the post reduced to one image.
                position = gridIndex;
                currentItem = item;
                if (LoginChecker.isLoggedIn()) {
                    progressHud.show();
                    repository.generateShareImages(item, new CommunityShareManager.ResultCallback<List<File>>() {
                        @Override
                        public void onResult(CallResult<List<File>> result) {
                            // The HUD is dismissed only on SUCCESS or FAILURE, while PROCESSING
                            // just updates its label. Clearing the label afterwards means the next
                            // HUD starts without stale progress text.
                            switch (result.status) {
                                case SUCCESS:
                                    progressHud.dismiss();
                                    progressHud.setLabel(null);
                                    // Built with the context field, which may point at the image
                                    // viewer when the call comes from onShareClicked, so the
                                    // dialog opens over the viewer.
                                    ShareCommodityDialog dialog = new ShareCommodityDialog(context, result.data, new ShareCommodityDialog.OnShareListener() {
                                        @Override
                                        public void onShare(SHARE_MEDIA platform, ShareCommodityDialog dialogRef) {
                                            if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                                                final LoadingDialog requestDialog = new LoadingDialog(context);
                                                requestDialog.show();
                                                PermissionUtils.permission(Permissions.STORAGE.permission)
                                                        .callback(new PermissionUtils.SimpleCallback() {
                                                            @Override
                                                            public void onGranted() {
                                                                requestDialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onDenied() {
                                                                ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                                                requestDialog.dismiss();
                                                            }
                                                        })
                                                        .request();
                                                return;
                                            }
                                            switch (platform) {
                                                case WEIXIN:
                                                case WEIXIN_CIRCLE:
                                                    if (!AppUtils2.isAppInstalled(SeekFaddishGoodsResultActivity.this, "com.tencent.mm")) {
                                                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                                                        return;
                                                    }
                                                    break;
                                                case QQ:
                                                case QZONE:
                                                    if (!AppUtils2.isAppInstalled(SeekFaddishGoodsResultActivity.this, "com.tencent.mobileqq")) {
                                                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                                        return;
                                                    }
                                            }
                                            // As in onShare, the count and the report happen
                                            // before media preparation, and position must still be
                                            // the row of the post.
                                            currentItem.share_count++;
                                            adapter.notifyItemChanged(position);
                                            repository.reportItemAction("1", String.valueOf(currentItem.item_id));
                                            dialogRef.dismiss();
                                            progressHud.show();
                                            // result.data is the plain file list here, so it is
                                            // passed directly instead of through a pair.
                                            repository.prepareShareMedia(platform, result.data, new CommunityShareManager.ResultCallback<Pair<UMImage[], ArrayList<Uri>>>() {
                                                @Override
                                                public void onResult(CallResult<Pair<UMImage[], ArrayList<Uri>>> shareResult) {
                                                    progressHud.dismiss();
                                                    switch (shareResult.status) {
                                                        case SUCCESS:
                                                            switch (platform) {
                                                                case WEIXIN:
                                                                    ShareHelper.shareToWeChat(SeekFaddishGoodsResultActivity.this, shareResult.data.second);
                                                                    break;
                                                                case WEIXIN_CIRCLE:
                                                                    ShareHintDialog shareChannelDialog = new ShareHintDialog(
                                                                            context, true, true, new DialogClickListener() {
                                                                        @Override
                                                                        public void onPositiveClick(Dialog dlg) {
                                                                            dlg.dismiss();
                                                                            ShareHelper.openWeChat(SeekFaddishGoodsResultActivity.this);
                                                                        }

                                                                        @Override
                                                                        public void onNegativeClick(Dialog dlg) {
                                                                            dlg.dismiss();
                                                                        }
                                                                    });
                                                                    shareChannelDialog.show();
                                                                    break;
                                                                case QQ:
                                                                    ShareHelper.shareToQQ(SeekFaddishGoodsResultActivity.this, shareResult.data.second);
                                                                    break;
                                                                case QZONE:
                                                                    new ShareAction(SeekFaddishGoodsResultActivity.this)
                                                                            .setPlatform(platform)
                                                                            .withMedias(shareResult.data.first)
                                                                            .share();
                                                                    break;
                                                            }
                                                            break;
                                                        case FAILURE:
                                                            ToastHelper.showToast(shareResult.message);
                                                            break;
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSaveImages(ShareCommodityDialog dialogRef) {
                                            if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                                                final LoadingDialog requestDialog = new LoadingDialog(context);
                                                requestDialog.show();
                                                PermissionUtils.permission(Permissions.STORAGE.permission)
                                                        .callback(new PermissionUtils.SimpleCallback() {
                                                            @Override
                                                            public void onGranted() {
                                                                requestDialog.dismiss();
                                                            }

                                                            @Override
                                                            public void onDenied() {
                                                                ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                                                requestDialog.dismiss();
                                                            }
                                                        })
                                                        .request();
                                                return;
                                            }
                                            progressHud.show();
                                            repository.saveImagesToAlbum(result.data, new CommunityShareManager.ResultCallback<String>() {
                                                @Override
                                                public void onResult(CallResult<String> shareResult) {
                                                    progressHud.dismiss();
                                                    switch (shareResult.status) {
                                                        case SUCCESS:
                                                            dialogRef.onImagesSaved();
                                                            break;
                                                        case FAILURE:
                                                            ToastHelper.showToast(shareResult.message);
                                                            break;
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    // The dialog may have been opened from the image preview; fall back to this activity
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            context = SeekFaddishGoodsResultActivity.this;
                                        }
                                    });
                                    dialog.show();
                                    // Copied after show, with the same HTML stripping used for the
                                    // other copies.
                                    ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                                    break;
                                case PROCESSING:
                                    // Keeps the HUD visible and shows the progress message. A
                                    // later SUCCESS or FAILURE callback closes the HUD.
                                    progressHud.setLabel(result.message);
                                    break;
                                case FAILURE:
                                    progressHud.dismiss();
                                    progressHud.setLabel(null);
                                    ToastHelper.showToast(result.message);
                                    break;
                            }
                        }
                    });
                } else {
                    AppJumpHelper.preloadVerify(SeekFaddishGoodsResultActivity.this);
                }
            }

            @Override
            public void onCopyText(int gridIndex, CommunityItemDataInfo2 item) {
                // With exactly one goods entry the text is copied only when that entry's
                // goods_status is true, and nothing is shown otherwise. With zero or several
                // entries it is always copied.
                if (item.goods.size() == 1){
                    if (item.goods.get(0).goods_status) {
                        ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                        ToastHelper.showToast("复制成功");
                    }
                }else {
                    ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                    ToastHelper.showToast("复制成功");
                }
            }

            @Override
            public void onCopyComment(int gridIndex, CommunityItemDataInfo2 item) {
                // Same rule as onCopyText, but copies the commits field instead of content.
                if (item.goods.size() == 1){
                    if (item.goods.get(0).goods_status) {
                        ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.commits)));
                        ToastHelper.showToast("复制成功");
                    }
                }else {
                    ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.commits)));
                    ToastHelper.showToast("复制成功");
                }
            }
        };
        adapter.setOnItemOperateListener(operateListener);
        mRecyclerView.setAdapter(adapter);
        // Example with a 2000px screen: after 2100px of downward scrolling scrollOffset passes the
        // threshold and the button appears, and scrolling back 200px brings it to 1900 and hides
        // it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if (scrollOffset > topButtonThreshold) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Whenever the scroll state changes with row 0 as the first visible row, the
                // button is hidden even if scrollOffset is still above the threshold. The cast
                // relies on the LinearLayoutManager set earlier in onCreate.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0)
                    mTopBtn.setVisibility(View.INVISIBLE);
            }
        });
        // Created after the adapter and listeners but before the first requestGoods, which is the
        // first use in onCreate.
        repository = new CommunityShareManager();

        // The HUD covers the first load, and requestGoods dismisses it when the result arrives,
        // whatever the status.
        progressHud.show();
        requestGoods(REFRESH_MODE);

    }

    private void readIntentExtras(Intent intent) {
        // getStringExtra returns null for a missing key, and the int extras fall back to 0.
        keyword = intent.getStringExtra("SEEK");
        seekId = intent.getIntExtra("id", 0);
        index = intent.getIntExtra("index", 0);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1, the value passed to TbAuthActivity.start, is handled. resultCode 0
        // (RESULT_CANCELED) shows the DATA extra, with a null intent guarded. Any other code
        // counts as success and posts AuthSuccessEvent.
        if (requestCode == 1) {
            if (resultCode == 0) {
                ToastHelper.showToast(data != null ? data.getStringExtra("DATA") : null);
            } else {
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_success));
                EventBus.getDefault().post(new AuthSuccessEvent());
                // Replays the action that hit NEED_AUTH, using the saved position and currentItem,
                // so the user does not have to tap again. The null check covers a result arriving
                // before onCreate has built the listener.
                switch (authType) {
                    case 1:
                        if (operateListener != null) {
                            operateListener.onCopyKl(position, currentItem);
                        }
                        break;
                    case 2:
                        if (operateListener != null) {
                            operateListener.onSavePictures(position, currentItem);
                        }
                        break;
                    case 3:
                        if (operateListener != null) {
                            operateListener.onShare(position, currentItem);
                        }
                }
            }
            // The AlibcLogin session is logged out after every result for this request code,
            // whether authorization succeeded or not. Both callbacks are empty, so the outcome is
            // ignored.
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {
                }

                @Override
                public void onFailure(int i, String s) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops LoginStateEvent from reaching this activity
        // once it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ButterKnife attaches this handler to the listed view ids. The switch compares against R.id
     * constants and ignores any id it does not match.
     */
    @OnClick({2131296435, 2131297869, 2131297574})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
            case R.id.tv_title:
                onBackPressed();
                break;
            case R.id.top_btn:
                scrollToTop();
                break;
        }
    }

    private void scrollToTop() {
        // Resets scrollOffset to match the jump and ends any refresh or load-more animation at
        // once.
        scrollOffset = 0;
        mRefreshLayout.finishRefresh(0);
        mRefreshLayout.finishLoadMore(0);
        // The jump runs in a posted Runnable so it happens after pending layout, such as the
        // notifyDataSetChanged that requestGoods issues right after calling this method.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // stopScroll cancels a running fling that would otherwise move the list again
                // after the jump.
                mRecyclerView.stopScroll();
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
                mTopBtn.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void requestGoods(int requestMode) {
        // Fetches one page for keyword, seekId and index in the given mode. Whatever the status,
        // the callback ends the HUD and both refresh animations and then re-chooses the content
        // view. On FAILURE goodsList is left untouched, so a failed refresh keeps the old rows.
        repository.searchCommunityPage(keyword, seekId, index, requestMode, new CommunityShareManager.ResultCallback<List<CommunityItemDataInfo2>>() {
            @Override
            public void onResult(CallResult<List<CommunityItemDataInfo2>> result) {
                progressHud.dismiss();
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                switch (result.status) {
                    case SUCCESS:
                        // Clearing only on refresh makes load-more append to the existing rows
                        // while a refresh replaces them.
                        if (requestMode == REFRESH_MODE) {
                            scrollToTop();
                            goodsList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        goodsList.addAll(result.data);
                        // The insert range starts at the old size. With 20 rows and a 10-item
                        // page, goodsList grows to 30 and rows 20 to 29 are announced. After a
                        // refresh the list was cleared first, so the range starts at 0.
                        adapter.notifyItemRangeInserted(goodsList.size() - result.data.size(), result.data.size());
                        // When hasMore is false further pull-up loading is blocked, until a later
                        // result reports more data and clears the flag.
                        mRefreshLayout.setNoMoreData(!result.hasMore);
                        break;
                    case FAILURE:
                        ToastHelper.showToast(result.message);
                        break;
                }
                // Runs after both SUCCESS and FAILURE, so a first load that fails or returns
                // nothing shows the empty view.
                refreshContentView();
            }
        });
    }

    private void refreshContentView(){
        // The refresh layout hosts either emptyView or the RecyclerView, never both, so this must
        // run after every change to goodsList.
        if (goodsList.isEmpty()){
            mRefreshLayout.setRefreshContent(emptyView);
        }else{
            mRefreshLayout.setRefreshContent(mRecyclerView);
        }
    }

    /**
     * Opens the full-screen image viewer at the given index over the post's image URLs, with the
     * download button and a long-press menu enabled.
     */
    void previewImages(int position, CommunityItemDataInfo2 item) {

        List<String> thumbList = new ArrayList<>();
        for (int i = 0; i < item.image.size(); i++) {
            thumbList.add(item.image.get(i).img);
        }
        // Slashes are removed so the viewer receives a bare folder name.
        String folderName = "/aikebao".replace("/", "");
        ImagePreview.getInstance()
                .setContext(this)
                .setIndex(position)
                .setImageList(thumbList)
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setFolderName(folderName)
                .setZoomTransitionDuration(500)
                .setEnableClickClose(true)
                .setEnableDragClose(true)
                .setShowCloseButton(false)
                .setShowDownButton(true)
                .setShowIndicator(true)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    @Override
                    public void onPermissionsRequest(boolean pass) {
                        // When the permission check fails, only an explanatory toast is shown; the
                        // download is not retried here.
                        if (!pass) {
                            ToastHelper.showToast("相册权限使用说明:用于保存图片到相册");
                        }
                    }

                    @Override
                    public void onClick(View view, int currentPosition) {
                    }
                })
                .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                    @Override
                    public boolean onLongClick(String data, View view, int currentPosition) {
                        // The long-pressed image's data string goes to DiscernQRCodeDialog, built
                        // with the viewer's own context so it shows over the viewer.
                        DiscernQRCodeDialog qrCodeDialog = new DiscernQRCodeDialog(view.getContext(), data,
                                new DiscernQRCodeDialog.ActionCallback() {
                                    @Override
                                    public void onQrCodeClicked() {
                                    }

                                    @Override
                                    public void onShareClicked() {
                                        // Share only the long-pressed image
                                        CommunityItemDataInfo2 item1 = SerializationUtils.deepCopy(item);
                                        // The deep copy leaves the post in goodsList unchanged. If
                                        // currentPosition lies outside the image list, the copy
                                        // ends up with no images.
                                        item1.image.clear();
                                        for (int i = 0; i < item.image.size(); i++) {
                                            if (i == currentPosition) {
                                                item1.image.add(item.image.get(currentPosition));
                                            }
                                        }
                                        // The context field is switched to the viewer so the share
                                        // dialog from onExtraAction opens there; that dialog's
                                        // dismiss listener switches it back.
                                        context = view.getContext();
                                        // Passes the activity's saved position from onImageClick,
                                        // not currentPosition, so the share_count update lands on
                                        // the post's row.
                                        operateListener.onExtraAction(SeekFaddishGoodsResultActivity.this.position, item1);
                                    }
                                });
                        qrCodeDialog.show();
                        return true;
                    }
                })
                .start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        // Logging in reloads the list from the first page with the HUD shown. Logging out only
        // rebinds every current row without fetching data.
        if (event.loggedIn) {
            progressHud.show();
            requestGoods(REFRESH_MODE);
        } else {
            adapter.notifyItemRangeChanged(0, goodsList.size());
        }
    }
}
