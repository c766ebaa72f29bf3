/*
 * Shows one tab of a community feed as a pull-to-refresh list of posts and carries out the
 * per-post actions the adapter reports. onCreate reads the tab data from the arguments, and
 * onCreateView builds the view once. lazyLoad then calls autoRefresh, whose listener runs
 * loadData; loadData asks CommunityShareManager for a page and merges the result into items. Each
 * post action goes through operateListener to a repository call and branches on the CallResult
 * status. A NEED_AUTH status starts an external authorisation, and onActivityResult replays the
 * action using pendingAuthType, clickedPosition and clickedItem. Only the tab whose tabid is 1
 * registers on EventBus, for the new-message and login events.
 */
package com.app.bfb.marketing.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;
import cc.shinichi.library.view.listener.OnBigImageLongClickListener;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.LazyFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.marketing.adapter.CommunityAdapter;
import com.app.bfb.marketing.entities.CommunityItemDataInfo2;
import com.app.bfb.marketing.entities.CommunityTabDataInfo;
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

import unnamed.EventTracker;
import unnamed.AppUtils2;
import unnamed.AuthFailureReporter;
import unnamed.DensityUtils;
import unnamed.ToastHelper;
import unnamed.LoginChecker;
import unnamed.LoadingDialog;
import unnamed.CallResult;
import unnamed.RecyclerState;
import unnamed.CommunityShareManager;
import unnamed.LoginStateEvent;
import unnamed.Permissions;
import unnamed.ShareHelper;
import unnamed.ShareHintDialog;
import unnamed.BoolValueHolder;
import unnamed.AuthSuccessEvent;
import unnamed.DialogClickListener;
import unnamed.ItemClickListener;
import unnamed.AppJumpHelper;
import unnamed.SerializationUtils;
import unnamed.ClipboardUtils;

/**
 * Extends LazyFragment, which supplies the visible flag and the context, activity and progressHud
 * fields used throughout. lazyLoad is overridden so loading starts only once the tab is visible
 * and its view exists.
 */
public class CommunityItemFragment extends LazyFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroy. It is bound only the
     * first time the view is inflated.
     */
    Unbinder unbinder;
    /**
     * Cached so a second onCreateView returns the same tree with its adapter and scroll position
     * intact, instead of inflating and binding again.
     */
    private View rootView;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data)
    View noData;

    @BindView(R.id.newMessage)
    RelativeLayout newMessage;
    @BindView(R.id.top_btn)
    ImageView topBtn;
    @BindView(R.id.relative)
    RelativeLayout relativeLayout;
    /**
     * Set through setListener. Its only use is the newMessage click, which calls it with navIndex
     * and a null second argument.
     */
    private ItemClickListener itemClickListener;

    /**
     * Public so code outside the fragment can reach the list adapter. It is built in initViews and
     * rebinds rows after share counts change or the login state flips.
     */
    public CommunityAdapter adapter;
    /**
     * Index into the current tab's nav list. It selects the typeid sent by loadData and forms the
     * second part of every tracking label.
     */
    private int navIndex;
    /**
     * Index into tabResult.results that picks this fragment's tab. Tracking labels send it
     * one-based, so position 0 is reported as "1".
     */
    private int tabPosition;
    /**
     * True when the selected tab's tabid equals 1. It switches on EventBus registration and both
     * event handlers, and it is passed to the adapter and the page loader.
     */
    private boolean isFirstTab;

    /**
     * Deserialized from the "tabInfo" argument. It holds every tab's data, and this fragment reads
     * only the entry at tabPosition.
     */
    private BasicResult<List<CommunityTabDataInfo>> tabResult;

    /**
     * Records which action hit NEED_AUTH so onActivityResult can repeat it after authorisation: 1
     * is copy goods, 2 is save and 3 is share grid. It keeps the last value set, and any other
     * value replays nothing.
     */
    private int pendingAuthType;

    /**
     * Created in onCreateView before lazyLoad, so it exists before loadData or any action callback
     * can use it.
     */
    private CommunityShareManager repository;
    /**
     * A single listener handles every row action. It is kept in a field so onActivityResult and
     * the image-preview share path can call its methods directly.
     */
    private CommunityAdapter.OnItemOperateListener operateListener;

    /**
     * The row and item of the last action that needs them. Later callbacks use them: the share
     * dialogs bump share_count and refresh this row, and onActivityResult replays the action with
     * them.
     */
    private int clickedPosition;
    private CommunityItemDataInfo2 clickedItem;

    /**
     * Set just before lazyLoad runs in onCreateView, so lazyLoad knows the bound views exist.
     */
    public boolean viewCreated;
    /**
     * Becomes true after the first successful load, so later lazyLoad calls do nothing.
     * onLoginStateChange clears it to force a reload.
     */
    public boolean dataLoaded;
    /**
     * Running total of vertical scroll deltas in pixels. scrollToTop resets it, because after a
     * jump to the top the deltas no longer add up to the real offset.
     */
    private int scrollDistance;
    /**
     * Set to the screen height in pixels. The top button appears once the list has scrolled more
     * than one screen.
     */
    private int topBtnThreshold;

    /**
     * Passed to loadData and on to loadCommunityPage. A refresh replaces items, while a load-more
     * appends to them.
     */
    final int refreshType = 1;
    final int loadMoreType = 2;
    final int extraType = 3;
    /**
     * The fragment's copy of the feed. Only loadData changes it, and it reports each change to the
     * adapter as removed and inserted ranges.
     */
    private final List<CommunityItemDataInfo2> items = new ArrayList<>();
    /**
     * Set when WEIXIN_CIRCLE is chosen in a share dialog. While it is true, the dismiss listener
     * leaves context alone, and the ShareHintDialog buttons restore context and clear the flag
     * instead.
     */
    private boolean shareToCircle = false;
    /**
     * Tracks which corner background relativeLayout last received. The flat background is set only
     * once on leaving the top, not on every scroll event.
     */
    private boolean headerShadowed = false;

    /**
     * Reads "position", "index" and "tabInfo" from the arguments, each defaulting as shown. The
     * host must supply a Bundle with "tabInfo", because initViews dereferences tabResult without a
     * check.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getArguments() != null;
        tabPosition = getArguments().getInt("position", 0);
        navIndex = getArguments().getInt("index", 0);
        // Unchecked cast. The Serializable must really be a BasicResult whose results list holds
        // CommunityTabDataInfo, or a ClassCastException appears later, when an element is read.
        tabResult = (BasicResult<List<CommunityTabDataInfo>>) getArguments().getSerializable("tabInfo");
    }

    /**
     * The first call inflates, binds, registers and starts loading. Later calls detach the cached
     * root from its old parent, because a view can have only one parent, and return it unchanged.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.community_item_fragment, container, false);
            // Must be set before lazyLoad below, or the viewCreated check there fails and the
            // first visible tab never loads.
            viewCreated = true;
            unbinder = ButterKnife.bind(this, rootView);
            // initViews computes isFirstTab, so it has to run before the EventBus registration
            // check on the next line.
            initViews();
            if (isFirstTab) {
                EventBus.getDefault().register(this);
            }
            repository = new CommunityShareManager();
            // Starts loading only if the tab is already visible. Otherwise LazyFragment is
            // expected to call lazyLoad again once it becomes visible.
            lazyLoad();
        }
        return rootView;
    }

    /**
     * Releases the ButterKnife bindings and unregisters from EventBus, but only for the first tab,
     * mirroring the condition used when registering.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (isFirstTab) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Request code 1 is the last argument given to TbAuthActivity.start in every NEED_AUTH branch.
     * Result code 0, Activity.RESULT_CANCELED, shows the "DATA" extra as a toast, and any other
     * code counts as success.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 0) {
                ToastHelper.showToast(data != null ? data.getStringExtra("DATA") : null);
            } else {
                // 授权成功
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_success));
                // Posts the event before replaying, so other screens learn of the authorisation
                // even when pendingAuthType matches no case.
                EventBus.getDefault().post(new AuthSuccessEvent());
                // Replays the pending action with the same row and item. If the repository again
                // answers NEED_AUTH, the whole authorisation round trip repeats.
                switch (pendingAuthType) {
                    case 1:
                        if (operateListener != null) {
                            operateListener.onCopyGoodsClick(clickedPosition, clickedItem);
                        }
                        break;
                    case 2:
                        if (operateListener != null) {
                            operateListener.onSaveClick(clickedPosition, clickedItem);
                        }
                        break;
                    case 3:
                        if (operateListener != null) {
                            operateListener.onShareGridClick(clickedPosition, clickedItem);
                        }
                        break;
                }
            }
            // Logs out of the Alibc session after every request-code-1 result, whether it
            // succeeded or failed. Both callbacks are left empty, so the logout outcome is
            // ignored.
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int resultCode, String msg, String result) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }

    /**
     * Handles both clicks bound by ButterKnife: the top button jumps to the first row, and the
     * new-message bar is passed to itemClickListener.
     */
    @OnClick({R.id.top_btn, R.id.newMessage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn:
                scrollToTop();
                break;
            case R.id.newMessage:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(navIndex, null);
                }
                break;
        }
    }

    /**
     * Runs only when the tab is visible, its view exists and nothing has loaded yet. It scrolls to
     * the top, and autoRefresh then fires onRefresh, which calls loadData with refreshType.
     */
    @Override
    public void lazyLoad() {
        if (visible && viewCreated && !dataLoaded) {
            scrollToTop();
            refresh.autoRefresh();
        }
    }

    /**
     * Builds the list, then installs the refresh, scroll and row-action listeners. It runs once,
     * from the first onCreateView.
     */
    private void initViews() {
        // Throws if tabPosition is outside results. The caller must pass a valid "position"
        // argument.
        isFirstTab = tabResult.results.get(tabPosition).tabid == 1;
        // Screen height in pixels: on a 1920 px tall screen the top button shows once
        // scrollDistance passes 1920.
        topBtnThreshold = DensityUtils.getScreenHeight(context);
        adapter = new CommunityAdapter(items, isFirstTab);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Adds 12 dp of space on the left, right and bottom of every row.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // 基础间距统一设置
                outRect.left = DensityUtils.dp2px(12.0F);
                outRect.right = DensityUtils.dp2px(12.0F);
                outRect.bottom = DensityUtils.dp2px(12.0F);

                // 第一项（position==0）的 top 单独设置为 12dp
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = DensityUtils.dp2px(12.0F);
                }
            }
        });
        // Pull-down calls loadData with refreshType and pull-up calls it with loadMoreType.
        // autoRefresh also goes through onRefresh.
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(refreshType);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(loadMoreType);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When scrolling settles with row 0 visible, the button is hidden even if the
                // summed deltas are still above the threshold.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up. For example,
                // +2500 then −800 leaves 1700, which on a 1920 px screen hides the button again.
                scrollDistance += dy;
                if (scrollDistance > topBtnThreshold) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.INVISIBLE);
                }
                // canScrollVertically(-1) is false only when the list cannot move further up,
                // meaning it sits at its top. The rounded background is set on every such event,
                // and the flat one only once, on leaving the top.
                if (!recyclerView.canScrollVertically(-1)) {
                    // 滚到顶部了
                    relativeLayout.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_solid_eef2f5_corners_16, null));
                    headerShadowed = true;
                } else if (headerShadowed) {
                    // 没滚到顶部
                    relativeLayout.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.shape_solid_eef2f5_corners_0, null));
                    headerShadowed = false;
                }
                // Posts the RecyclerView and this event's delta on every scroll callback, so
                // subscribers can react to the scroll as it happens.
                EventBus.getDefault().post(new RecyclerState(recyclerView, dy));
            }
        });
        operateListener = new CommunityAdapter.OnItemOperateListener() {
            // With multi set and more than one goods entry, the tapped image index selects the
            // goods entry, so goods are assumed to line up with images. In every other case the
            // image preview opens at the tapped image.
            @Override
            public void onImageClick(int position, boolean multi, int imagePosition, CommunityItemDataInfo2 item) {
                clickedPosition = position;
                clickedItem = item;
                if (multi) {
                    EventTracker.trackEventWithParam("Community-ItemClick", "Tab-Position", (tabPosition + 1) + "-" + navIndex);
                    // For example, with three goods and imagePosition 2, goods 2 opens if its
                    // goods_status is true. Otherwise a toast appears and nothing opens.
                    if (item.goods.size() > 1) {
                        if (item.goods.get(imagePosition).goods_status) {
                            AppJumpHelper.openGoodsDetail((BaseActivity) activity, item.goods.get(imagePosition));
                        } else {
                            ToastHelper.showToast("宝贝已抢光");
                        }
                    } else {
                        showImagePreview(imagePosition, item);
                    }
                } else {
                    // The label's nav part is navIndex when isAllNavSelected is true and navIndex
                    // + 1 otherwise. For tabPosition 0 and navIndex 2 that gives "1-2" or "1-3".
                    if (isAllNavSelected()) {
                        EventTracker.trackEventWithParam("Community-ItemClick", "Tab-Position", (tabPosition + 1) + "-" + navIndex);
                    } else {
                        EventTracker.trackEventWithParam("Community-ItemClick", "Tab-Position", (tabPosition + 1) + "-" + (navIndex + 1));
                    }
                    showImagePreview(imagePosition, item);
                }
            }

            // Always uses the first goods entry, so the item must have at least one.
            @Override
            public void onGoodsClick(int position, CommunityItemDataInfo2 item) {
                if (item.goods.get(0).goods_status) {
                    AppJumpHelper.openGoodsDetail((BaseActivity) activity, item.goods.get(0));
                } else {
                    ToastHelper.showToast("宝贝已抢光");
                }
            }

            // Saves a poster for the post. Requires login, otherwise preloadVerify runs. Requires
            // storage permission, otherwise it only requests the permission and returns, and the
            // user has to tap again.
            @Override
            public void onSaveClick(int position, CommunityItemDataInfo2 item) {
                EventTracker.trackEventWithParam("Community-AllPictureSave", "Tab-Position", (tabPosition + 1) + "-" + navIndex);
                clickedPosition = position;
                clickedItem = item;
                if (LoginChecker.isLoggedIn()) {
                    if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                        LoadingDialog loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();
                        PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onDenied() {
                                ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                loadingDialog.dismiss();
                            }
                        }).request();
                        return;
                    }
                    // Html.fromHtml strips the markup, so the clipboard gets the plain text of the
                    // post before the poster is built.
                    ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                    progressHud.show();
                    // A successful result holds the poster files and a message to show. A
                    // NEED_AUTH result holds, in second, the value handed to the authorisation
                    // step.
                    repository.createSharePoster(getLayoutInflater(), item, new CommunityShareManager.ResultCallback<Pair<List<File>, String>>() {
                        @Override
                        public void onResult(@NonNull CallResult<Pair<List<File>, String>> result) {
                            progressHud.dismiss();
                            switch (result.status) {
                                case SUCCESS:
                                    ToastHelper.showToast(result.data.second);
                                    break;
                                case FAILURE:
                                    ToastHelper.showToast(result.message);
                                    break;
                                // Records save as the pending action, then starts authorisation
                                // according to the first goods entry's itemSource. itemSource
                                // values other than 1 and 3 do nothing here.
                                case NEED_AUTH:
                                    pendingAuthType = 2;
                                    switch (item.goods.get(0).itemSource) {
                                        // itemSource 1 shows the Alibc login first. On success,
                                        // TbAuthActivity opens for result with the value from the
                                        // NEED_AUTH result, and its answer arrives in
                                        // onActivityResult.
                                        case 1:
                                            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                                @Override
                                                public void onSuccess(int resultCode, String msg, String result1) {
                                                    TbAuthActivity.start(CommunityItemFragment.this, result.data.second, 1);
                                                }

                                                @Override
                                                public void onFailure(int code, String msg) {
                                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                                    AuthFailureReporter.reportAuthFailure(code, msg);
                                                }
                                            });
                                            break;
                                        // itemSource 3 treats the NEED_AUTH string as a URI. It
                                        // opens with ACTION_VIEW when the checked package is
                                        // installed, and in WebViewActivity otherwise, so no
                                        // onActivityResult replay follows this branch.
                                        case 3:
                                            // 跳转拼多多 app
                                            if (AppUtils2.isAppInstalled(context, "com.xunmeng.pinduoduo")) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.data.second)));
                                            } else {
                                                // 打开网页
                                                WebViewActivity.open(context, result.data.second);
                                            }
                                            break;
                                    }
                            }

                        }
                    });
                } else {
                    // Runs when LoginChecker reports no login, and the action is dropped. The user
                    // must tap again after logging in.
                    AppJumpHelper.preloadVerify(activity);
                }

            }

            // Fetches share text for the post. On success it copies the text, shows a toast and
            // launches the app with the given package name. Its NEED_AUTH handling matches
            // onSaveClick, with pending type 1 and result.data itself as the authorisation value.
            @Override
            public void onCopyGoodsClick(int position, CommunityItemDataInfo2 item) {
                EventTracker.trackEventWithParam("Community-CopyPassword", "Tab-Position", (tabPosition + 1) + "-" + navIndex);
                clickedPosition = position;
                clickedItem = item;
                if (LoginChecker.isLoggedIn()) {
                    progressHud.show();
                    repository.getShareText(item, new CommunityShareManager.ResultCallback<String>() {
                        @Override
                        public void onResult(@NonNull CallResult<String> result) {
                            progressHud.dismiss();
                            switch (result.status) {
                                case SUCCESS:
                                    ClipboardUtils.copyToClipboard(activity, result.data);
                                    ToastHelper.showToast("口令复制成功");
                                    ClipboardUtils.launchApp(activity, "com.tencent.mm");
                                    break;
                                case FAILURE:
                                    ToastHelper.showToast(result.message);
                                    break;
                                case NEED_AUTH:
                                    pendingAuthType = 1;
                                    switch (item.goods.get(0).itemSource) {
                                        case 1:
                                            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                                @Override
                                                public void onSuccess(int resultCode, String msg, String result1) {
                                                    TbAuthActivity.start(CommunityItemFragment.this, result.data, 1);
                                                }

                                                @Override
                                                public void onFailure(int code, String msg) {
                                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                                    AuthFailureReporter.reportAuthFailure(code, msg);
                                                }
                                            });
                                            break;
                                        case 3:
                                            // 跳转拼多多 app
                                            if (AppUtils2.isAppInstalled(context, "com.xunmeng.pinduoduo")) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.data)));
                                            } else {
                                                // 打开网页
                                                WebViewActivity.open(context, result.data);
                                            }
                                            break;
                                    }
                            }

                        }
                    });
                } else {
                    AppJumpHelper.preloadVerify(activity);
                }
            }

            // Like onShareClick, but the images come from startShareGeneration, which returns a
            // Pair. The dialog uses first, the file list, and the NEED_AUTH branch uses second,
            // with pending type 3.
            @Override
            public void onShareGridClick(int position, CommunityItemDataInfo2 item) {
                EventTracker.trackEventWithParam("Community-ShareItem", "Tab-Position", (tabPosition + 1) + "-" + navIndex);
                clickedPosition = position;
                clickedItem = item;
                if (LoginChecker.isLoggedIn()) {
                    progressHud.show();
                    repository.startShareGeneration(getLayoutInflater(), item, new CommunityShareManager.ResultCallback<Pair<List<File>, String>>() {
                        @Override
                        public void onResult(@NonNull CallResult<Pair<List<File>, String>> result) {
                            progressHud.dismiss();
                            switch (result.status) {
                                case SUCCESS:
                                    // The dialog offers the generated files for sharing or saving.
                                    // The post's plain text goes to the clipboard right after the
                                    // dialog opens, so it is ready to paste in the target app.
                                    ShareCommodityDialog dialog = new ShareCommodityDialog(activity, result.data.first, new ShareCommodityDialog.OnShareListener() {
                                        @Override
                                        public void onShare(SHARE_MEDIA which, ShareCommodityDialog dialog) {
                                            // The permission check comes first. If storage is not
                                            // granted, the chosen platform is not remembered and
                                            // the user must pick it again after granting.
                                            if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                                                LoadingDialog loadingDialog = new LoadingDialog(context);
                                                loadingDialog.show();
                                                PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                                                    @Override
                                                    public void onGranted() {
                                                        loadingDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onDenied() {
                                                        ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                                        loadingDialog.dismiss();
                                                    }
                                                }).request();
                                                return;
                                            }
                                            // Platforms that need an installed app are checked by
                                            // package name. A missing app ends the share with a
                                            // toast, and platforms not listed here skip the check.
                                            switch (which) {
                                                case WEIXIN:
                                                case WEIXIN_CIRCLE:
                                                    if (!AppUtils2.isAppInstalled(activity, "com.tencent.mm")) {
                                                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                                                        return;
                                                    }
                                                    break;
                                                case QQ:
                                                case QZONE:
                                                    if (!AppUtils2.isAppInstalled(activity, "com.tencent.mobileqq")) {
                                                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                                        return;
                                                    }
                                                    break;
                                            }
                                            if (which == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                shareToCircle = true;
                                            }
                                            // The share count is raised locally and reported to
                                            // the server before the media is prepared, so a later
                                            // FAILURE toast does not undo the count.
                                            clickedItem.share_count += 1;
                                            adapter.notifyItemChanged(clickedPosition);
                                            repository.reportItemAction(String.valueOf(tabResult.results.get(tabPosition).tabid), String.valueOf(clickedItem.item_id));
                                            dialog.dismiss();
                                            progressHud.show();
                                            // The result pairs UMImage objects with content URIs.
                                            // WEIXIN and QQ share the URIs, QZONE shares the
                                            // UMImage array through ShareAction, and other
                                            // platforms do nothing on success.
                                            repository.prepareShareMedia(which, result.data.first, new CommunityShareManager.ResultCallback<Pair<UMImage[], ArrayList<Uri>>>() {
                                                @Override
                                                public void onResult(@NonNull CallResult<Pair<UMImage[], ArrayList<Uri>>> result) {
                                                    progressHud.dismiss();
                                                    switch (result.status) {
                                                        case SUCCESS:
                                                            switch (which) {
                                                                case WEIXIN:
                                                                    ShareHelper.shareToWeChat(activity, result.data.second);
                                                                    break;
                                                                case QQ:
                                                                    ShareHelper.shareToQQ(activity, result.data.second);
                                                                    break;
                                                                case WEIXIN_CIRCLE:
                                                                    // For WEIXIN_CIRCLE nothing is sent directly. A hint
                                                                    // dialog asks first, and only its positive button
                                                                    // opens the app. Both buttons restore context if a
                                                                    // circle share set shareToCircle.
                                                                    ShareHintDialog shareChannelDialog = new ShareHintDialog(activity, true, true, new DialogClickListener() {
                                                                        @Override
                                                                        public void onPositiveClick(Dialog dialog) {
                                                                            if (shareToCircle) {
                                                                                context = getContext();
                                                                                shareToCircle = false;
                                                                            }
                                                                            dialog.dismiss();
                                                                            ShareHelper.openWeChat(activity);
                                                                        }

                                                                        @Override
                                                                        public void onNegativeClick(Dialog dialog) {
                                                                            if (shareToCircle) {
                                                                                context = getContext();
                                                                                shareToCircle = false;
                                                                            }
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                                    shareChannelDialog.show();
                                                                    break;
                                                                case QZONE:
                                                                    new ShareAction(activity).setPlatform(which).withMedias(result.data.first).share();
                                                                    break;
                                                            }
                                                            break;
                                                        case FAILURE:
                                                            ToastHelper.showToast(result.message);
                                                            break;
                                                    }

                                                }
                                            });
                                        }

                                        // Saves the generated files to the album after the same
                                        // storage-permission check. On success it tells the dialog
                                        // through onImagesSaved instead of showing a toast.
                                        @Override
                                        public void onSaveImages(ShareCommodityDialog dialog) {
                                            if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                                                LoadingDialog loadingDialog = new LoadingDialog(context);
                                                loadingDialog.show();
                                                PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                                                    @Override
                                                    public void onGranted() {
                                                        loadingDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onDenied() {
                                                        ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                                        loadingDialog.dismiss();
                                                    }
                                                }).request();
                                                return;
                                            }
                                            progressHud.show();
                                            repository.saveImagesToAlbum(result.data.first, new CommunityShareManager.ResultCallback<String>() {
                                                @Override
                                                public void onResult(@NonNull CallResult<String> result) {
                                                    progressHud.dismiss();
                                                    switch (result.status) {
                                                        case SUCCESS:
                                                            dialog.onImagesSaved();
                                                            break;
                                                        case FAILURE:
                                                            ToastHelper.showToast(result.message);
                                                            break;
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    dialog.show();
                                    ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                                    break;
                                case FAILURE:
                                    ToastHelper.showToast(result.message);
                                    break;
                                case NEED_AUTH:
                                    // Records share grid as the pending action, then authorises by
                                    // itemSource exactly as the other NEED_AUTH branches do.
                                    pendingAuthType = 3;
                                    switch (item.goods.get(0).itemSource) {
                                        case 1:
                                            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                                @Override
                                                public void onSuccess(int resultCode, String msg, String result1) {
                                                    TbAuthActivity.start(CommunityItemFragment.this, result.data.second, 1);
                                                }

                                                @Override
                                                public void onFailure(int code, String msg) {
                                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                                    AuthFailureReporter.reportAuthFailure(code, msg);
                                                }
                                            });
                                            break;
                                        case 3:
                                            // 跳转拼多多 app
                                            if (AppUtils2.isAppInstalled(context, "com.xunmeng.pinduoduo")) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.data.second)));
                                            } else {
                                                // 打开网页
                                                WebViewActivity.open(context, result.data.second);
                                            }
                                            break;
                                    }
                            }

                        }
                    });
                } else {
                    AppJumpHelper.preloadVerify(activity);
                }

            }

            // Generates share images and opens the share dialog. It takes no tracking event and no
            // permission check of its own, and it is also called from the image preview's QR
            // dialog with a one-image copy of the post.
            @Override
            public void onShareClick(int position, CommunityItemDataInfo2 item) {
                clickedPosition = position;
                clickedItem = item;
                if (LoginChecker.isLoggedIn()) {
                    progressHud.show();
                    repository.generateShareImages(item, new CommunityShareManager.ResultCallback<List<File>>() {
                        @Override
                        public void onResult(@NonNull CallResult<List<File>> result) {
                            switch (result.status) {
                                // PROCESSING can arrive several times before the final status.
                                // Each one replaces the HUD label with the progress message while
                                // the HUD stays up.
                                case PROCESSING:
                                    progressHud.setLabel(result.message);
                                    break;
                                case SUCCESS:
                                    // The label is cleared after dismissing, so the next
                                    // progressHud.show elsewhere does not show stale progress
                                    // text.
                                    progressHud.dismiss();
                                    progressHud.setLabel(null);
                                    // Built with the context field, not with activity. When the
                                    // share starts from the image preview, that field holds the
                                    // preview view's context, so the dialog appears over the
                                    // preview.
                                    ShareCommodityDialog dialog = new ShareCommodityDialog(context, result.data, new ShareCommodityDialog.OnShareListener() {
                                        @Override
                                        public void onShare(SHARE_MEDIA which, ShareCommodityDialog dialog) {
                                            if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                                                LoadingDialog loadingDialog = new LoadingDialog(context);
                                                loadingDialog.show();
                                                PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                                                    @Override
                                                    public void onGranted() {
                                                        loadingDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onDenied() {
                                                        ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                                        loadingDialog.dismiss();
                                                    }
                                                }).request();
                                                return;
                                            }
                                            switch (which) {
                                                case WEIXIN:
                                                case WEIXIN_CIRCLE:
                                                    if (!AppUtils2.isAppInstalled(activity, "com.tencent.mm")) {
                                                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                                                        return;
                                                    }
                                                    break;
                                                case QQ:
                                                case QZONE:
                                                    if (!AppUtils2.isAppInstalled(activity, "com.tencent.mobileqq")) {
                                                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                                        return;
                                                    }
                                                    break;
                                            }
                                            if (which == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                shareToCircle = true;
                                            }
                                            clickedItem.share_count += 1;
                                            adapter.notifyItemChanged(clickedPosition);
                                            repository.reportItemAction(String.valueOf(tabResult.results.get(tabPosition).tabid), String.valueOf(clickedItem.item_id));
                                            dialog.dismiss();
                                            progressHud.show();
                                            repository.prepareShareMedia(which, result.data, new CommunityShareManager.ResultCallback<Pair<UMImage[], ArrayList<Uri>>>() {
                                                @Override
                                                public void onResult(@NonNull CallResult<Pair<UMImage[], ArrayList<Uri>>> result) {
                                                    progressHud.dismiss();
                                                    switch (result.status) {
                                                        case SUCCESS:
                                                            switch (which) {
                                                                case WEIXIN:
                                                                    ShareHelper.shareToWeChat(activity, result.data.second);
                                                                    break;
                                                                case QQ:
                                                                    ShareHelper.shareToQQ(activity, result.data.second);
                                                                    break;
                                                                case WEIXIN_CIRCLE:
                                                                    // Built with the context field, so it follows the
                                                                    // same context as the share dialog it replaces.
                                                                    ShareHintDialog shareChannelDialog = new ShareHintDialog(context, true, true, new DialogClickListener() {
                                                                        @Override
                                                                        public void onPositiveClick(Dialog dialog) {
                                                                            if (shareToCircle) {
                                                                                context = getContext();
                                                                                shareToCircle = false;
                                                                            }
                                                                            dialog.dismiss();
                                                                            ShareHelper.openWeChat(activity);
                                                                        }

                                                                        @Override
                                                                        public void onNegativeClick(Dialog dialog) {
                                                                            if (shareToCircle) {
                                                                                context = getContext();
                                                                                shareToCircle = false;
                                                                            }
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                                    shareChannelDialog.show();
                                                                    break;
                                                                case QZONE:
                                                                    new ShareAction(activity).setPlatform(which).withMedias(result.data.first).share();
                                                                    break;
                                                            }
                                                            break;
                                                        case FAILURE:
                                                            ToastHelper.showToast(result.message);
                                                            break;
                                                    }

                                                }
                                            });
                                        }

                                        @Override
                                        public void onSaveImages(ShareCommodityDialog dialog) {
                                            if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                                                LoadingDialog loadingDialog = new LoadingDialog(context);
                                                loadingDialog.show();
                                                PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                                                    @Override
                                                    public void onGranted() {
                                                        loadingDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onDenied() {
                                                        ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                                        loadingDialog.dismiss();
                                                    }
                                                }).request();
                                                return;
                                            }
                                            progressHud.show();
                                            repository.saveImagesToAlbum(result.data, new CommunityShareManager.ResultCallback<String>() {
                                                @Override
                                                public void onResult(@NonNull CallResult<String> result) {
                                                    progressHud.dismiss();
                                                    switch (result.status) {
                                                        case SUCCESS:
                                                            dialog.onImagesSaved();
                                                            break;
                                                        case FAILURE:
                                                            ToastHelper.showToast(result.message);
                                                            break;
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    // Restores context to the fragment's own context when the
                                    // dialog closes. It is skipped while a circle share is
                                    // pending, because the ShareHintDialog still needs the context
                                    // and restores it itself.
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (!shareToCircle) {
                                                context = getContext();
                                            }
                                        }
                                    });
                                    dialog.show();
                                    // Copies the post text after showing the dialog, as in
                                    // onShareGridClick.
                                    ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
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
                    AppJumpHelper.preloadVerify(activity);
                }
            }

            // With exactly one goods entry, the text is copied only while that goods' goods_status
            // is true; a sold-out single item copies nothing and shows no message. With zero or
            // several entries it always copies.
            @Override
            public void onCopyTextClick(int position, CommunityItemDataInfo2 item) {
                if (isAllNavSelected()) {
                    EventTracker.trackEventWithParam("Community-CopyText", "Tab-Position", (tabPosition + 1) + "-" + navIndex);
                } else {
                    EventTracker.trackEventWithParam("Community-CopyText", "Tab-Position", (tabPosition + 1) + "-" + (navIndex + 1));
                }
                if (item.goods.size() == 1) {
                    if (item.goods.get(0).goods_status) {
                        ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                        ToastHelper.showToast("复制成功");
                    }
                } else {
                    ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                    ToastHelper.showToast("复制成功");
                }
            }

            // Same rule as onCopyTextClick, but copies item.commits instead of item.content, and
            // always tracks with navIndex.
            @Override
            public void onCopyCommentClick(int position, CommunityItemDataInfo2 item) {
                EventTracker.trackEventWithParam("Community-CopyComment", "Tab-Position", (tabPosition + 1) + "-" + navIndex);
                if (item.goods.size() == 1) {
                    if (item.goods.get(0).goods_status) {
                        ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.commits)));
                        ToastHelper.showToast("复制成功");
                    }
                } else {
                    ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.commits)));
                    ToastHelper.showToast("复制成功");
                }
            }

            // Generates the images and saves them straight to the album without a dialog. Login
            // and storage permission are checked first, with the same early returns as
            // onSaveClick.
            @Override
            public void onSavePicturesClick(int position, CommunityItemDataInfo2 item) {
                EventTracker.trackEventWithParam("Community-AllPictureSave", "Tab-Position", (tabPosition + 1) + "-" + navIndex);
                clickedPosition = position;
                clickedItem = item;
                if (LoginChecker.isLoggedIn()) {
                    if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                        LoadingDialog loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();
                        PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onDenied() {
                                ToastHelper.showToast(getString(R.string.storage_permission_denied));
                                loadingDialog.dismiss();
                            }
                        }).request();
                        return;
                    }
                    progressHud.show();
                    repository.generateShareImages(item, new CommunityShareManager.ResultCallback<List<File>>() {
                        @Override
                        public void onResult(@NonNull CallResult<List<File>> result) {
                            switch (result.status) {
                                case PROCESSING:
                                    progressHud.setLabel(result.message);
                                    break;
                                case SUCCESS:
                                    progressHud.dismiss();
                                    progressHud.setLabel(null);
                                    // Dismissed and shown again so the HUD drops the generation
                                    // label and stays up, without text, during the save.
                                    progressHud.show();
                                    repository.saveImagesToAlbum(result.data, new CommunityShareManager.ResultCallback<String>() {
                                        @Override
                                        public void onResult(@NonNull CallResult<String> result) {
                                            progressHud.dismiss();
                                            switch (result.status) {
                                                case SUCCESS:
                                                    ToastHelper.showToast("保存成功");
                                                    break;
                                                case FAILURE:
                                                    ToastHelper.showToast(result.message);
                                                    break;
                                            }
                                        }
                                    });
                                    break;
                                // A generation failure clears the HUD and its label before the
                                // toast. No save is attempted.
                                case FAILURE:
                                    progressHud.dismiss();
                                    progressHud.setLabel(null);
                                    ToastHelper.showToast(result.message);
                                    break;
                            }
                        }
                    });
                } else {
                    AppJumpHelper.preloadVerify(activity);
                }

            }


        };
        // Installed only after every callback is defined, so the adapter never gets a partly built
        // listener.
        adapter.setOnItemOperateListener(operateListener);
    }


    /**
     * Opens a full-screen preview of all the post's images starting at position. It wires tracking
     * for the download button and a QR-code dialog for long presses.
     */
    void showImagePreview(int position, CommunityItemDataInfo2 item) {
        List<String> images = new ArrayList<>();
        // Collects only the img URL of each image entry, in order. That keeps the preview index
        // equal to the adapter's image index.
        for (int i = 0; i < item.image.size(); i++) {
            images.add(item.image.get(i).img);
        }

        // The folder name expression removes every slash, so images are saved under "shopalbum".
        ImagePreview.getInstance()
                // 上下文
                .setContext(activity)
                // 设置从第几张开始看（索引从 0 开始）
                .setIndex(position)
                // 需要预览的图片 Url 的 List
                .setImageList(images)
                // 设置图片加载策略
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                // 保存图片的文件夹名
                .setFolderName("/shopalbum".replace("/", ""))
                // 放大和缩小的时间
                .setZoomTransitionDuration(500)
                // 是否点击图片关闭预览
                .setEnableClickClose(true)
                // 是否上下滑动，关闭预览
                .setEnableDragClose(true)
                // 是否显示关闭页面按钮
                .setShowCloseButton(false)
                // 是否显示下载按钮
                .setShowDownButton(true)
                // 是否显示索引 Indicator
                .setShowIndicator(true)
                // 设置错误占位图
                .setErrorPlaceHolder(R.drawable.load_failed)

                // 大图下载按钮点击事件
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    @Override
                    public void onClick(View v, int position) {
                        // Only records tracking. The download itself is left to ImagePreview.
                        if (isAllNavSelected()) {
                            EventTracker.trackEventWithParam("Community-PictureSave", "Tab-Position", (tabPosition + 1) + "-" + navIndex);
                        } else {
                            EventTracker.trackEventWithParam("Community-PictureSave", "Tab-Position", (tabPosition + 1) + "-" + (navIndex + 1));
                        }
                    }

                    // Called with isAccepted false when the preview's storage request is refused.
                    // It explains why the permission is needed.
                    @Override
                    public void onPermissionsRequest(boolean isAccepted) {
                        if (!isAccepted) {
                            ToastHelper.showToast("相册权限使用说明:用于保存图片到相册");
                        }
                    }
                })
                .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                    // Opens a QR-code dialog for the pressed image. Returning true consumes the
                    // long press, so the preview does not also act on it.
                    @Override
                    public boolean onLongClick(String url, View view, int position) {
                        new DiscernQRCodeDialog(view.getContext(), url, new DiscernQRCodeDialog.ActionCallback() {
                            @Override
                            public void onShareClicked() {
                                // Works on a deep copy so removing images does not touch the
                                // adapter's item. The loop keeps only the pressed image; for
                                // example, with four images and position 2 the copy holds just
                                // image 2.
                                CommunityItemDataInfo2 tempItem = SerializationUtils.deepCopy(item);
                                tempItem.image.clear();
                                for (int i = 0; i < item.image.size(); i++) {
                                    if (i == position) {
                                        tempItem.image.add(item.image.get(position));
                                    }
                                }
                                // Points context at the preview's context before sharing, so the
                                // share dialogs in onShareClick appear above the preview. The
                                // dismiss listener or the hint dialog buttons switch it back.
                                context = view.getContext();
                                // Uses clickedPosition from the onImageClick that opened this
                                // preview, so the share-count refresh targets that row.
                                operateListener.onShareClick(clickedPosition, tempItem);
                            }

                            @Override
                            public void onQrCodeClicked() {
                                if (isAllNavSelected()) {
                                    EventTracker.trackEventWithParam("Community-ScabQR", "Tab-Position", (tabPosition + 1) + "-" + navIndex);
                                } else {
                                    EventTracker.trackEventWithParam("Community-ScabQR", "Tab-Position", (tabPosition + 1) + "-" + (navIndex + 1));
                                }
                            }
                        }).show();
                        return true;
                    }
                })
                // 开始预览
                .start();
    }

    /**
     * Returns true when any nav entry of the current tab has that exact typename, whatever
     * navIndex is. An empty nav list gives false.
     */
    public boolean isAllNavSelected() {
        for (int i = 0; i < tabResult.results.get(tabPosition).nav.size(); i++) {
            if (tabResult.results.get(tabPosition).nav.get(i).typename.equals("全部")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the listener the new-message bar reports to. Until it is set, taps on the bar do
     * nothing.
     */
    public void setListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Loads a page for this tab's tabid and the typeid at navIndex. On success it replaces items
     * for a refresh or appends for a load-more, and either way it ends the refresh or load-more
     * animation and updates the empty view.
     */
    private void loadData(int type) {
        // Throws if navIndex is outside the current tab's nav list. The "index" argument has to
        // match that list.
        repository.loadCommunityPage(type, String.valueOf(tabResult.results.get(tabPosition).tabid), String.valueOf(tabResult.results.get(tabPosition).nav.get(navIndex).typeid), isFirstTab, new CommunityShareManager.ResultCallback<List<CommunityItemDataInfo2>>() {
            @Override
            public void onResult(@NonNull CallResult<List<CommunityItemDataInfo2>> result) {
                progressHud.dismiss();
                // The delay of 0 ms ends whichever animation is running at once. The other call is
                // harmless, since only one of refresh or load-more is active.
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                switch (result.status) {
                    case SUCCESS:
                        dataLoaded = true;
                        if (type == refreshType) {
                            // Removal is notified with the old size before clearing, so the
                            // adapter's count still matches. For example, 10 old rows are reported
                            // as removed range 0–9, and then the list empties.
                            adapter.notifyItemRangeRemoved(0, items.size());
                            items.clear();
                        }
                        items.addAll(result.data);
                        // The start of the new range is computed after the append. With 10 rows
                        // and 5 new ones it is 15 − 5 = 10 and the count is 5; after a refresh the
                        // start is 0.
                        adapter.notifyItemRangeInserted(items.size() - result.data.size(), result.data.size());
                        // Tells the layout whether more pages exist. When hasMore is false,
                        // pull-up no longer calls onLoadMore.
                        refresh.setNoMoreData(!result.hasMore);
                        break;
                    case FAILURE:
                        // Only a failed load-more shows its message. A failed refresh keeps the
                        // old rows and stays silent.
                        if (type == loadMoreType) {
                            ToastHelper.showToast(result.message);
                        }
                        break;
                }
                // Runs after a success or a failure, so a failed first refresh with no rows shows
                // the no-data view.
                updateEmptyState(items, type);
            }
        });
    }

    /**
     * The no-data view appears only for an empty list after a refresh. An empty list after a
     * load-more still shows the RecyclerView.
     */
    private void updateEmptyState(List<CommunityItemDataInfo2> lst, int type) {
        if (lst.isEmpty() && type == refreshType) {
            mRecyclerView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * Jumps without animation. stopScroll comes first so an ongoing fling cannot move the list
     * away from row 0 again.
     */
    private void scrollToTop() {
        scrollDistance = 0;
        mRecyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        topBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Also posts false to every BoolValueHolder subscriber, which hides the new-message bar on the
     * first tab before reloading.
     */
    public void resetAndRefresh() {
        scrollToTop();
        EventBus.getDefault().post(new BoolValueHolder(false));
        refresh.autoRefresh();
    }

    /**
     * Same as resetAndRefresh but posts no event, so the new-message bar keeps its state.
     */
    public void scrollTopAndRefresh() {
        scrollToTop();
        refresh.autoRefresh();
    }

    /**
     * Delivered on the main thread because it changes a view's visibility. Only the first tab
     * reacts: true shows the new-message bar and false hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(BoolValueHolder event) {
        if (isFirstTab) {
            if (event.getFlag()) {
                newMessage.setVisibility(View.VISIBLE);
            } else {
                newMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the first tab reacts. Logging in clears dataLoaded and reloads right away when the tab
     * is visible, and otherwise on its next lazyLoad. Logging out rebinds every current row
     * without loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
        if (isFirstTab) {
            if (event.loggedIn) {
                dataLoaded = false;
                if (getUserVisibleHint()) {
                    lazyLoad();
                }
            } else {
                adapter.notifyItemRangeChanged(0, items.size());
            }
        }
    }
}
