/*
 * Shows one paged feed of community posts for the tab and sub-nav pair named in the fragment
 * arguments. Pull-to-refresh and load-more both fill one list that the adapter displays. Every row
 * action from the adapter goes to a single listener, which checks login, storage permission and
 * goods_status, then asks CommunityShareManager for posters, share text or images and passes the
 * result to the clipboard, the image preview, share dialogs or other apps. A NEED_AUTH answer
 * stores the action, opens authorisation with request code 1, and onActivityResult replays it.
 * EventBus events toggle the new-message bar and reload after login.
 */
package com.app.bfb.marketing.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.app.bfb.marketing.adapter.FaddishGoodsAdapter;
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

import unnamed.AppJumpHelper;
import unnamed.AppUtils2;
import unnamed.AuthFailureReporter;
import unnamed.AuthSuccessEvent;
import unnamed.BoolValueHolder;
import unnamed.CallResult;
import unnamed.ClipboardUtils;
import unnamed.CommunityShareManager;
import unnamed.DensityUtils;
import unnamed.DialogClickListener;
import unnamed.EventTracker;
import unnamed.ItemClickListener;
import unnamed.LoadingDialog;
import unnamed.LoginChecker;
import unnamed.LoginStateEvent;
import unnamed.Permissions;
import unnamed.SerializationUtils;
import unnamed.ShareHintDialog;
import unnamed.ShareHelper;
import unnamed.ToastHelper;

/**
 * Uses the members context, activity, progressHud and visible, which are not declared here and so
 * come from LazyFragment. context is reassigned while the image preview's dialogs are open, so any
 * dialog built from context uses whichever context is current at that moment.
 */
public class FaddishGoodsItemFragment extends LazyFragment {

    /**
     * Drives both kinds of load: its refresh callback calls loadData(1) and its load-more callback
     * calls loadData(2). Every autoRefresh call in this class goes through the same refresh path.
     */
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Shown in place of the list only when a refresh leaves the list empty; see updateEmptyView.
     */
    @BindView(R.id.no_data)
    View noData;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Its visibility follows BoolValueHolder events. A tap sends navPosition to the host listener.
     */
    @BindView(R.id.newMessage)
    RelativeLayout newMessage;
    /**
     * Set once, when the view is first inflated, and released in onDestroy. This matches
     * fragmentView, which is kept and reused when the view is recreated.
     */
    Unbinder unbinder;
    /**
     * Built over the items list. loadData and the share handlers pair each change to that list, or
     * to one of its entries, with a notify call on this adapter.
     */
    public FaddishGoodsAdapter adapter;

    /**
     * Visible only while scrollOffset is above scrollThreshold. Both scrollToTop and reaching row
     * 0 hide it.
     */
    @BindView(R.id.top_btn)
    ImageView topBtn;
    /**
     * Index into tabResult.results, read from the argument "position". Tracking labels report it
     * one-based.
     */
    private int tabPosition;
    /**
     * Index into the chosen tab's nav list, read from the argument "index". loadData sends that
     * entry's typeid.
     */
    private int navPosition;
    /**
     * The whole tab and nav tree, passed in as a Serializable. Every lookup indexes it with
     * tabPosition and navPosition, so both must be in range for it.
     */
    private BasicResult<List<CommunityTabDataInfo>> tabResult;
    /**
     * Created in onCreateView before the first lazyLoad. The order matters because autoRefresh
     * leads to loadData, which calls this field.
     */
    private CommunityShareManager loader;
    private View fragmentView;
    /**
     * The only backing list for the feed. A refresh replaces its contents and load-more appends to
     * it.
     */
    private final List<CommunityItemDataInfo2> items = new ArrayList<>();
    /**
     * scrollOffset sums every dy since the last scrollToTop. scrollThreshold is one screen height
     * in pixels and is set in initViews.
     */
    private int scrollOffset, scrollThreshold;

    /**
     * The row index and action code saved before a request that may need authorisation, so that
     * onActivityResult can replay the action. pendingAction stays 0 until a NEED_AUTH answer sets
     * it.
     */
    private int clickedPosition, pendingAction;
    /**
     * Values for pendingAction. They are final fields with constant initialisers, which makes them
     * constant variables, so the switch in onActivityResult can use them as case labels.
     */
    final int copyPasswordAction = 1;
    final int savePictureAction = 2;
    final int shareAction = 3;
    /**
     * The row data passed with the last action. The share handlers raise its share_count, and
     * onActivityResult hands it back to the replayed action.
     */
    private CommunityItemDataInfo2 clickedItem;
    /**
     * Host callback for the new-message bar, set through setListener. It may be null, and the
     * click handler checks for that.
     */
    private ItemClickListener itemClickListener;
    /**
     * viewCreated becomes true on first inflation. dataLoaded becomes true after a successful load
     * and false again on login. Together they gate lazyLoad.
     */
    public boolean viewCreated, dataLoaded;
    /**
     * The single handler for every row action. The image preview also calls it directly to reuse
     * onExtraAction.
     */
    private FaddishGoodsAdapter.OnItemOperateListener itemOperateListener;
    /**
     * Set when a WEIXIN_CIRCLE share starts. While it is true, the share dialog's dismiss listener
     * leaves context alone; the hint dialog later clears it and restores context.
     */
    private boolean shareToCircle = false;

    /**
     * Optional host observer. It receives every scroll delta after the top button has been
     * updated.
     */
    private ScrollCallback scrollCallback;

    /**
     * Replaces any earlier observer. Passing null stops forwarding, because onScrolled checks for
     * null.
     */
    public void setOnListViewOnScrollListener(ScrollCallback callback) {
        scrollCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        assert bundle != null;
        tabPosition = bundle.getInt("position", 0);
        navPosition = bundle.getInt("index", 0);
        // The cast checks only the raw BasicResult type. The list's element type is not checked,
        // so a mismatch would only surface when results are read.
        tabResult = (BasicResult<List<CommunityTabDataInfo>>) bundle.getSerializable("tabInfo");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView != null) {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
        } else {
            fragmentView = inflater.inflate(R.layout.fragment_community_item, container, false);
            // Must be set before lazyLoad below, which checks it.
            viewCreated = true;
            unbinder = ButterKnife.bind(this, fragmentView);
            initViews();
            // Registered once here and unregistered in onDestroy. EventBus rejects a second
            // registration of the same subscriber, and the branch for the kept view never reaches
            // this line.
            EventBus.getDefault().register(this);
            loader = new CommunityShareManager();
            // Loads now if the fragment is already visible. Otherwise nothing loads here until
            // lazyLoad is called again.
            lazyLoad();
        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == 0) {
                ToastHelper.showToast(data != null ? data.getStringExtra("DATA") : null);
            } else {
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_success));
                EventBus.getDefault().post(new AuthSuccessEvent());
                // A pendingAction of 0, or any other unknown value, falls to default and replays
                // nothing. pendingAction is not reset here, so it keeps its value until another
                // NEED_AUTH answer changes it.
                switch (pendingAction) {
                    case copyPasswordAction:
                        if (itemOperateListener != null) {
                            itemOperateListener.onCopyKl(clickedPosition, clickedItem);
                        }
                        break;
                    case savePictureAction:
                        if (itemOperateListener != null) {
                            itemOperateListener.onSavePictures(clickedPosition, clickedItem);
                        }
                        break;
                    case shareAction:
                        if (itemOperateListener != null) {
                            itemOperateListener.onShare(clickedPosition, clickedItem);
                        }
                        break;
                    default:
                        break;
                }
            }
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

    @OnClick({R.id.newMessage, R.id.top_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.newMessage:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(navPosition, null);
                }
                break;
            case R.id.top_btn:
                scrollToTop();
                break;
            default:
                break;
        }
    }

    @Override
    public void lazyLoad() {
        if (visible && viewCreated && !dataLoaded) {
            scrollToTop();
            refresh.autoRefresh();
        }
    }

    private void initViews() {
        // Runs once from onCreateView, after binding, because it uses the bound views. Threshold
        // example: on a screen 2340 pixels tall, the top button appears once the list has scrolled
        // more than 2340 pixels down.
        scrollThreshold = DensityUtils.getScreenHeight(context);
        adapter = new FaddishGoodsAdapter(items);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Adds 12dp on the left, right and bottom of every row, and on the top only for position
        // 0. Rows are therefore 12dp apart, and the list has 12dp of space at both ends.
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
        // Type 1 asks loadData to replace the list (refresh); type 2 asks it to append (load
        // more).
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(2);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //判断是否滚动到顶部
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // On any change of scroll state, hides the top button if row 0 is the first
                // visible row. The cast relies on the LinearLayoutManager set a few lines above.
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstItemPosition == 0) {
                    //滚动到顶部处理逻辑
                    topBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so scrollOffset tracks the distance from the
                // top since the last reset. Example: with a threshold of 2000, deltas of 900, 900
                // and 300 give 2100 and show the button; a later delta of -200 gives 1900 and
                // hides it.
                scrollOffset += dy;
                if (scrollOffset > scrollThreshold) {
                    topBtn.setVisibility(View.VISIBLE);
                } else {
                    topBtn.setVisibility(View.INVISIBLE);
                }
                // Forwarded after the button update, with the original arguments unchanged.
                if (scrollCallback != null) scrollCallback.onScrolled(recyclerView, dx, dy);
            }
        });

        // Every row action from the adapter lands here. Each handler stores the row index and item
        // wherever a later replay or share-count update needs them.
        itemOperateListener = new FaddishGoodsAdapter.OnItemOperateListener() {
            @Override
            public void onImageClick(int index, boolean isShowAll, int clickIndex, CommunityItemDataInfo2 item) {
                // isShowAll chooses the path. With it, a post with several goods opens the detail
                // of the tapped goods entry when its goods_status is true, and a post with one
                // goods opens the image preview; without it, the preview always opens. Label
                // example: tabPosition 0 and navPosition 2 give "1-2" on the first path. The
                // second path gives "1-2" when isAllTab is true and "1-3" otherwise.
                clickedPosition = index;
                clickedItem = item;
                if (isShowAll) {
                    EventTracker.trackEventWithParam("Community-ItemClick", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition))));
                    // On this branch clickIndex must be a valid index into item.goods. When the
                    // preview opens instead, it must be valid for item.image.
                    if (item.goods.size() > 1) {
                        if (item.goods.get(clickIndex).goods_status) {
                            AppJumpHelper.openGoodsDetail((BaseActivity) activity, item.goods.get(clickIndex));
                        } else {
                            ToastHelper.showToast("宝贝已抢光");
                        }
                    } else {
                        showImagePreview(clickIndex, item);
                    }
                } else {
                    if (isAllTab()) {
                        EventTracker.trackEventWithParam("Community-ItemClick", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition))));
                    } else {
                        EventTracker.trackEventWithParam("Community-ItemClick", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition + 1))));
                    }

                    showImagePreview(clickIndex, item);
                }
            }

            @Override
            public void onGoodsClick(int position, CommunityItemDataInfo2 item) {
                // Expects at least one goods entry and uses only the first.
                if (item.goods.get(0).goods_status) {
                    AppJumpHelper.openGoodsDetail((BaseActivity) activity, item.goods.get(0));
                } else {
                    ToastHelper.showToast("宝贝已抢光");
                }
            }

            @Override
            public void onSavePictures(int index, CommunityItemDataInfo2 item) {
                EventTracker.trackEventWithParam("Community-AllPictureSave", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition))));
                clickedPosition = index;
                clickedItem = item;
                if (LoginChecker.isLoggedIn()) {
                    if (PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                        ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                        progressHud.show();
                        loader.createSharePoster(getLayoutInflater(), item, new CommunityShareManager.ResultCallback<Pair<List<File>, String>>() {
                            @Override
                            public void onResult(CallResult<Pair<List<File>, String>> result) {
                                progressHud.dismiss();
                                switch (result.status) {
                                    case SUCCESS:
                                        ToastHelper.showToast(result.data.second);
                                        break;
                                    case FAILURE:
                                        ToastHelper.showToast(result.message);
                                        break;
                                    case NEED_AUTH:
                                        // Recorded before any screen opens, so onActivityResult
                                        // knows which action to replay when TbAuthActivity
                                        // returns.
                                        pendingAction = savePictureAction;
                                        // Branches on the first goods entry's itemSource. Source 1
                                        // logs in through AlibcLogin and then opens TbAuthActivity
                                        // with request code 1. Source 3 opens the link with an
                                        // ACTION_VIEW intent when the checked package is
                                        // installed, and in WebViewActivity otherwise. Any other
                                        // source does nothing. Only source 1 comes back through
                                        // onActivityResult.
                                        switch (item.goods.get(0).itemSource) {
                                            case 1: // 淘宝
                                                AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                                    @Override
                                                    public void onSuccess(int loginResult, String userid, String avatarUrl) {
                                                        TbAuthActivity.start(FaddishGoodsItemFragment.this, result.data.second, 1);
                                                    }

                                                    @Override
                                                    public void onFailure(int i, String s) {
                                                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                                        AuthFailureReporter.reportAuthFailure(i, s);
                                                    }
                                                });
                                                break;
                                            case 3: // 拼多多
                                                boolean flag = AppUtils2.isAppInstalled(context, "com.xunmeng.pinduoduo");
                                                if (flag) {
                                                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(result.data.second)));
                                                } else {
                                                    WebViewActivity.open(context, result.data.second);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    } else {
                        // Without the permission, only the request is made. Granting just closes
                        // the loading dialog, so saving starts on the next tap. A denial also
                        // shows a toast.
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
                    }
                } else {
                    AppJumpHelper.preloadVerify(activity);
                }
            }

            @Override
            public void onCopyKl(int index, CommunityItemDataInfo2 item) {
                EventTracker.trackEventWithParam("Community-CopyPassword", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition))));
                clickedPosition = index;
                clickedItem = item;
                if (LoginChecker.isLoggedIn()) {
                    boolean flag = false;
                    for (CommunityItemDataInfo2.Goods iem : item.goods) {
                        if (iem.goods_status) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        progressHud.show();
                        loader.getShareText(item, new CommunityShareManager.ResultCallback<String>() {
                            @Override
                            public void onResult(CallResult<String> result) {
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
                                        // Uses the same NEED_AUTH routing as saving pictures, but
                                        // here result.data is a plain string used directly as the
                                        // link, and source 5 is handled as well.
                                        pendingAction = copyPasswordAction;
                                        switch (item.goods.get(0).itemSource) {
                                            case 1: // 淘宝
                                                AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                                    @Override
                                                    public void onSuccess(int loginResult, String userid, String avatarUrl) {
                                                        TbAuthActivity.start(FaddishGoodsItemFragment.this, result.data, 1);
                                                    }

                                                    @Override
                                                    public void onFailure(int i, String s) {
                                                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                                        AuthFailureReporter.reportAuthFailure(i, s);
                                                    }
                                                });
                                                break;
                                            case 3: // 拼多多
                                                boolean flag = AppUtils2.isAppInstalled(context, "com.xunmeng.pinduoduo");
                                                if (flag) {
                                                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(result.data)));
                                                } else {
                                                    WebViewActivity.open(context, result.data);
                                                }
                                                break;
                                            case 5:
                                                try {
                                                    if (TextUtils.isEmpty(result.data)) {
                                                        return;
                                                    }
                                                    // Source 5 expects three fields joined by the
                                                    // literal separator _**_, which is escaped for the
                                                    // regex. For example "a_**_b_**_c" splits into a, b
                                                    // and c, which go to the AppJumpHelper call in that
                                                    // order. Any other field count is ignored, and so is
                                                    // an empty string. The return above leaves only this
                                                    // onResult call.
                                                    String[] data = result.data.split("_\\*\\*_");
                                                    if (data.length == 3) {
                                                        AppJumpHelper.openVipshop(context, data[0], data[1], data[2]);
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    } else {
                        ToastHelper.showToast("宝贝已抢光");
                    }
                } else {
                    AppJumpHelper.preloadVerify(activity);
                }
            }

            @Override
            public void onShare(int position, CommunityItemDataInfo2 item) {
                EventTracker.trackEventWithParam("Community-ShareItem", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition))));
                clickedPosition = position;
                clickedItem = item;
                if (LoginChecker.isLoggedIn()) {
                    progressHud.show();
                    loader.startShareGeneration(getLayoutInflater(), item, new CommunityShareManager.ResultCallback<Pair<List<File>, String>>() {
                        @Override
                        public void onResult(CallResult<Pair<List<File>, String>> result) {
                            progressHud.dismiss();
                            switch (result.status) {
                                // result.data.first is the file list that the dialog shows and
                                // that is later turned into share media.
                                case SUCCESS: {
                                    new ShareCommodityDialog(activity, result.data.first, new ShareCommodityDialog.OnShareListener() {
                                        @Override
                                        public void onShare(final SHARE_MEDIA media, ShareCommodityDialog dialog) {
                                            if (PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                                                // WEIXIN and WEIXIN_CIRCLE check one package; QQ and
                                                // QZONE check another. If the app is missing, a
                                                // toast shows and the method returns before anything
                                                // is counted or reported.
                                                switch (media) {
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
                                                    default:
                                                        break;
                                                }
                                                if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                    shareToCircle = true;
                                                }
                                                // The share count is raised locally and the row
                                                // redrawn before the report is sent, so the row
                                                // updates without waiting for the report.
                                                // clickedItem and clickedPosition hold the values
                                                // stored when this action started.
                                                clickedItem.share_count += 1;
                                                adapter.notifyItemChanged(clickedPosition);
                                                loader.reportItemAction("1", String.valueOf(clickedItem.item_id));
                                                dialog.dismiss();
                                                progressHud.show();
                                                // Turns the files into UMImage objects and URIs.
                                                // WEIXIN and QQ share the URI list through
                                                // ShareHelper, QZONE shares the images through
                                                // ShareAction, and WEIXIN_CIRCLE shows a hint dialog
                                                // whose positive button opens the app.
                                                loader.prepareShareMedia(media, result.data.first, new CommunityShareManager.ResultCallback<Pair<UMImage[], ArrayList<Uri>>>() {
                                                    @Override
                                                    public void onResult(CallResult<Pair<UMImage[], ArrayList<Uri>>> innerResult) {
                                                        progressHud.dismiss();
                                                        switch (innerResult.status) {
                                                            case SUCCESS:
                                                                switch (media) {
                                                                    case WEIXIN:
                                                                        ShareHelper.shareToWeChat(activity, innerResult.data.second);
                                                                        break;
                                                                    case WEIXIN_CIRCLE: {
                                                                        new ShareHintDialog(activity, true, true, new DialogClickListener() {
                                                                            @Override
                                                                            public void onPositiveClick(Dialog dialog) {
                                                                                // Both buttons end the circle share: they reset
                                                                                // context to the fragment's own context and clear
                                                                                // shareToCircle. This undoes a context switched in
                                                                                // from the image preview.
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
                                                                        }).show();
                                                                    }
                                                                    break;
                                                                    case QQ:
                                                                        ShareHelper.shareToQQ(activity, innerResult.data.second);
                                                                        break;
                                                                    case QZONE:
                                                                        new ShareAction(activity).setPlatform(media).withMedias(innerResult.data.first).share();
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                                break;
                                                            case FAILURE:
                                                                ToastHelper.showToast(innerResult.message);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                });
                                            } else {
                                                // Same request-only handling as in onSavePictures:
                                                // granting closes the loading dialog, and a denial
                                                // also shows a toast.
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
                                            }

                                        }

                                        @Override
                                        public void onSaveImages(ShareCommodityDialog dialog) {
                                            if (PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                                                progressHud.show();
                                                loader.saveImagesToAlbum(result.data.first, new CommunityShareManager.ResultCallback<String>() {
                                                    @Override
                                                    public void onResult(CallResult<String> result) {
                                                        progressHud.dismiss();
                                                        switch (result.status) {
                                                            case SUCCESS:
                                                                dialog.onImagesSaved();
                                                                break;
                                                            case FAILURE:
                                                                ToastHelper.showToast(result.message);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                });
                                            } else {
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
                                            }
                                        }
                                    }).show();
                                    // Runs right after show(), before the user makes any choice,
                                    // so the post text is on the clipboard while the dialog is
                                    // open.
                                    ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                                }
                                break;
                                case FAILURE:
                                    ToastHelper.showToast(result.message);
                                    break;
                                case NEED_AUTH:
                                    // Uses the same routing as saving pictures, with pendingAction
                                    // set to shareAction. Only sources 1 and 3 are handled here.
                                    pendingAction = shareAction;
                                    switch (item.goods.get(0).itemSource) {
                                        case 1:
                                            AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                                                @Override
                                                public void onSuccess(int loginResult, String userid, String avatarUrl) {
                                                    TbAuthActivity.start(FaddishGoodsItemFragment.this, result.data.second, 1);
                                                }

                                                @Override
                                                public void onFailure(int i, String s) {
                                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.auth_fail));
                                                    AuthFailureReporter.reportAuthFailure(i, s);
                                                }
                                            });
                                            break;
                                        case 3:
                                            boolean flag = AppUtils2.isAppInstalled(context, "com.xunmeng.pinduoduo");
                                            if (flag) {
                                                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(result.data.second)));
                                            } else {
                                                WebViewActivity.open(context, result.data.second);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                            }
                        }
                    });
                } else {
                    AppJumpHelper.preloadVerify(activity);
                }
            }

            @Override
            public void onExtraAction(int index, CommunityItemDataInfo2 item) {
                clickedPosition = index;
                clickedItem = item;
                if (LoginChecker.isLoggedIn()) {
                    progressHud.show();
                    loader.generateShareImages(item, new CommunityShareManager.ResultCallback<List<File>>() {
                        @Override
                        public void onResult(CallResult<List<File>> result) {
                            switch (result.status) {
                                // PROCESSING can arrive several times and only updates the HUD
                                // label. SUCCESS and FAILURE dismiss the HUD and clear the label,
                                // so the next show starts with no label.
                                case PROCESSING:
                                    progressHud.setLabel(result.message);
                                    break;
                                case SUCCESS:
                                    progressHud.dismiss();
                                    progressHud.setLabel(null);
                                    // Built with context, not activity, so that it appears in
                                    // whatever window context points to at this moment.
                                    ShareCommodityDialog dialog = new ShareCommodityDialog(context, result.data, new ShareCommodityDialog.OnShareListener() {

                                        @Override
                                        public void onShare(final SHARE_MEDIA media, ShareCommodityDialog dialog) {
                                            if (PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                                                switch (media) {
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
                                                    default:
                                                        break;
                                                }
                                                if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                    shareToCircle = true;
                                                }
                                                clickedItem.share_count += 1;
                                                adapter.notifyItemChanged(clickedPosition);
                                                loader.reportItemAction("1", String.valueOf(clickedItem.item_id));
                                                dialog.dismiss();
                                                progressHud.show();
                                                loader.prepareShareMedia(media, result.data, new CommunityShareManager.ResultCallback<Pair<UMImage[], ArrayList<Uri>>>() {
                                                    @Override
                                                    public void onResult(CallResult<Pair<UMImage[], ArrayList<Uri>>> innerResult) {
                                                        progressHud.dismiss();
                                                        switch (innerResult.status) {
                                                            case SUCCESS:
                                                                switch (media) {
                                                                    case WEIXIN:
                                                                        ShareHelper.shareToWeChat(activity, innerResult.data.second);
                                                                        break;
                                                                    case WEIXIN_CIRCLE: {
                                                                        new ShareHintDialog(context, true, true, new DialogClickListener() {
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
                                                                                dialog.dismiss();
                                                                                if (shareToCircle) {
                                                                                    context = getContext();
                                                                                    shareToCircle = false;
                                                                                }
                                                                            }
                                                                        }).show();
                                                                    }
                                                                    break;
                                                                    case QQ:
                                                                        ShareHelper.shareToQQ(activity, innerResult.data.second);
                                                                        break;
                                                                    case QZONE:
                                                                        new ShareAction(activity).setPlatform(media).withMedias(innerResult.data.first).share();
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                                break;
                                                            case FAILURE:
                                                                ToastHelper.showToast(innerResult.message);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                });
                                            } else {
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
                                            }
                                        }

                                        @Override
                                        public void onSaveImages(ShareCommodityDialog dialog) {
                                            if (PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                                                progressHud.show();
                                                loader.saveImagesToAlbum(result.data, new CommunityShareManager.ResultCallback<String>() {
                                                    @Override
                                                    public void onResult(CallResult<String> result) {
                                                        progressHud.dismiss();
                                                        switch (result.status) {
                                                            case SUCCESS:
                                                                dialog.onImagesSaved();
                                                                break;
                                                            case FAILURE:
                                                                ToastHelper.showToast(result.message);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                });
                                            } else {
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
                                            }
                                        }
                                    });
                                    // Restores context when the dialog closes, unless a
                                    // WEIXIN_CIRCLE share has set shareToCircle; in that case the
                                    // hint dialog restores it later.
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (!shareToCircle)
                                                context = getContext();
                                        }
                                    });
                                    dialog.show();
                                    // Copies the HTML-rendered post text right after the dialog is
                                    // shown, as in onShare.
                                    ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                                    break;
                                case FAILURE:
                                    progressHud.dismiss();
                                    progressHud.setLabel(null);
                                    ToastHelper.showToast(result.message);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    AppJumpHelper.preloadVerify(activity);
                }
            }

            @Override
            public void onCopyText(int position, CommunityItemDataInfo2 item) {
                if (isAllTab()) {
                    // When isAllTab is true the label uses navPosition as it is; otherwise it uses
                    // navPosition + 1. Example: tab 0, nav 1 gives "1-1" or "1-2".
                    EventTracker.trackEventWithParam("Community-CopyText", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition))));
                } else {
                    EventTracker.trackEventWithParam("Community-CopyText", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition + 1))));
                }
                if (item.goods.size() == 1) {
                    if (item.goods.get(0).goods_status) {
                        ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                        ToastHelper.showToast("复制成功");
                    } else {
                        ToastHelper.showToast("宝贝已抢光");
                    }
                } else {
                    boolean flag = false;
                    for (CommunityItemDataInfo2.Goods iem : item.goods) {
                        if (iem.goods_status) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.content)));
                        ToastHelper.showToast("复制成功");
                    } else {
                        ToastHelper.showToast("宝贝已抢光");
                    }
                }
            }

            @Override
            public void onCopyComment(int position, CommunityItemDataInfo2 item) {
                EventTracker.trackEventWithParam("Community-CopyComment", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition))));
                if (item.goods.size() == 1) {
                    if (item.goods.get(0).goods_status) {
                        ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.commits)));
                        ToastHelper.showToast("复制成功");
                    } else {
                        ToastHelper.showToast("宝贝已抢光");
                    }
                } else {
                    boolean flag = false;
                    for (CommunityItemDataInfo2.Goods iem : item.goods) {
                        if (iem.goods_status) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        ClipboardUtils.copyToClipboard(context, String.valueOf(Html.fromHtml(item.commits)));
                        ToastHelper.showToast("复制成功");
                    } else {
                        ToastHelper.showToast("宝贝已抢光");
                    }
                }
            }
        };
        // The adapter has no handler until this line, so the listener must be fully built before
        // it is set.
        adapter.setOnItemOperateListener(itemOperateListener);
    }

    /**
     * Collects the img field of each image entry in order and opens the preview at index, which
     * must fall within that list. It configures the ImagePreview singleton and starts it on
     * activity.
     */
    void showImagePreview(int index, CommunityItemDataInfo2 item) {
        List<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < item.image.size(); i++) {
            imageUrls.add(item.image.get(i).img);
        }
        // In setFolderName, replace removes the slash, leaving the bare folder name. The download
        // listener only records tracking, and the long-press listener opens DiscernQRCodeDialog.
        ImagePreview.getInstance()
                .setContext(activity)
                // 从第几张图片开始，索引从0开始;
                .setIndex(index)
                .setImageList(imageUrls)
                // 加载策略
                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                .setFolderName("/aikebao".replace("/", ""))
                .setZoomTransitionDuration(500)
                .setEnableClickClose(true)
                // 是否启用上拉/下拉关闭
                .setEnableDragClose(true)
                // 是否显示关闭页面按钮
                .setShowCloseButton(false)
                // 是否显示下载按钮
                .setShowDownButton(true)
                // 是否显示顶部的指示器（第几张/总数）
                .setShowIndicator(true)
                //如果加载图片error，展示的占位图id
                .setErrorPlaceHolder(R.drawable.load_failed)
                .setBigImageDownloadListener(new OnBigImageDownloadListener() {
                    @Override
                    public void onClick(final View view, int position) {
                        // Uses the same label rule as onCopyText: navPosition as it is when
                        // isAllTab is true, navPosition + 1 otherwise.
                        if (isAllTab()) {
                            EventTracker.trackEventWithParam("Community-PictureSave", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition))));
                        } else {
                            EventTracker.trackEventWithParam("Community-PictureSave", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition + 1))));
                        }
                    }

                    @Override
                    public void onPermissionsRequest(boolean isGrant) {
                        // Only a refusal gets a toast, which explains what the album permission is
                        // for.
                        if (!isGrant) {
                            ToastHelper.showToast("相册权限使用说明:用于保存图片到相册");
                        }
                    }
                })
                // 大图长按事件;
                .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                    @Override
                    public boolean onLongClick(final String url, final View view, int index) {
                        DiscernQRCodeDialog discernQRCodeDialog = new DiscernQRCodeDialog(view.getContext(), url, new DiscernQRCodeDialog.ActionCallback() {
                            @Override
                            public void onShareClicked() {
                                // The deep copy lets the image list be cut down without changing
                                // the row's real item. The loop adds only the entry at index, so
                                // item2 ends with exactly one image when index is in range and
                                // with none otherwise.
                                CommunityItemDataInfo2 item2 = SerializationUtils.deepCopy(item);
                                item2.image.clear();
                                for (int i = 0; i < item.image.size(); i++) {
                                    if (i == index) {
                                        item2.image.add(item.image.get(index));
                                    }
                                }
                                // Points context at the preview, so the dialogs of onExtraAction
                                // attach there; its dismiss listener or the hint dialog later
                                // restores the fragment context. clickedPosition was stored by
                                // onImageClick just before the preview opened, so it is the row
                                // whose image was pressed.
                                context = view.getContext();
                                itemOperateListener.onExtraAction(clickedPosition, item2);
                            }

                            @Override
                            public void onQrCodeClicked() {
                                // Records the QR-code tap with the same label rule as the other
                                // preview events.
                                if (isAllTab()) {
                                    EventTracker.trackEventWithParam("Community-ScabQR", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition))));
                                } else {
                                    EventTracker.trackEventWithParam("Community-ScabQR", "Tab-Position", (((tabPosition + 1)) + "-" + ((navPosition + 1))));
                                }
                            }
                        });
                        discernQRCodeDialog.show();
                        return true;
                    }
                })
                .start();
    }

    /**
     * Scans the current tab's nav list for an entry whose typename equals the fixed label and
     * returns true on the first match. Callers use the result to decide whether navPosition is
     * reported as it is or plus one. tabPosition must be in range and every typename checked must
     * be non-null.
     */
    public boolean isAllTab() {
        boolean findAll = false;
        for (int i = 0; i < tabResult.results.get(tabPosition).nav.size(); i++) {
            if (tabResult.results.get(tabPosition).nav.get(i).typename.equals("全部")) {
                findAll = true;
                break;
            }
        }
        return findAll;
    }

    /**
     * Receives the same arguments as RecyclerView.OnScrollListener.onScrolled, after this fragment
     * has handled them.
     */
    public interface ScrollCallback {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /**
     * Replaces any earlier listener. Only the new-message bar calls it.
     */
    public void setListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * loadType 1 replaces the list and 2 appends to it. The request sends the current tab's tabid
     * and the nav entry's typeid as strings. Every answer stops both the refresh and load-more
     * indicators with no delay and then updates the empty view.
     */
    private void loadData(final int loadType) {
        loader.loadCommunityPage(loadType, String.valueOf(tabResult.results.get(tabPosition).tabid), String.valueOf(tabResult.results.get(tabPosition).nav.get(navPosition).typeid), true, new CommunityShareManager.ResultCallback<List<CommunityItemDataInfo2>>() {
            @Override
            public void onResult(CallResult<List<CommunityItemDataInfo2>> result) {
                progressHud.dismiss();
                refresh.finishRefresh(0);
                refresh.finishLoadMore(0);
                switch (result.status) {
                    case SUCCESS:
                        // dataLoaded becomes true only on success, so after a failed first load,
                        // lazyLoad can try again.
                        dataLoaded = true;
                        if (loadType == 1) {
                            // Removal is announced before the clear, while items.size() still
                            // holds the old count.
                            adapter.notifyItemRangeRemoved(0, items.size());
                            items.clear();
                        }
                        items.addAll(result.data);
                        // The start index is the old size. Example: with 20 rows and 10 new ones,
                        // items grows to 30, and rows 20 through 29 are announced as inserted.
                        adapter.notifyItemRangeInserted(items.size() - result.data.size(), result.data.size());
                        // Turns off load-more when the result says there is no more data, and
                        // turns it back on when there is.
                        refresh.setNoMoreData(!result.hasMore);
                        break;
                    case FAILURE:
                        // A failed refresh is silent and keeps the old rows; only a failed
                        // load-more shows the message.
                        if (loadType == 2)
                            ToastHelper.showToast(result.message);
                        break;
                    default:
                        break;
                }
                updateEmptyView(items, loadType);
            }
        });
    }

    /**
     * The empty view appears only after a refresh that leaves the list empty. A load-more never
     * shows it, so the list stays visible after load-more.
     */
    private void updateEmptyView(List<CommunityItemDataInfo2> list, int loadType) {
        if (list.isEmpty() && loadType == 1) {
            mRecyclerView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }
    }

    private void scrollToTop() {
        // scrollOffset must start again at 0 because the list goes back to the top, otherwise the
        // top button would reappear too early.
        scrollOffset = 0;
        // Stops any fling first, so it cannot move the list away from the top after the jump.
        mRecyclerView.stopScroll();
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (manager != null) {
            manager.scrollToPositionWithOffset(0, 0);
        }
        topBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Like refreshData, but it also posts BoolValueHolder(false). This fragment's own subscriber
     * receives that event and hides the new-message bar, as do any other subscribers.
     */
    public void resetAndRefresh() {
        scrollToTop();
        EventBus.getDefault().post(new BoolValueHolder(false));
        refresh.autoRefresh();
    }

    /**
     * Goes through autoRefresh, so it runs loadData(1) even when dataLoaded is already true.
     */
    public void refreshData() {
        scrollToTop();
        refresh.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(BoolValueHolder valueHolder) {
        if (valueHolder.getFlag()) {
            newMessage.setVisibility(View.VISIBLE);
        } else {
            newMessage.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChange(LoginStateEvent event) {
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
