/*
 * Shows a swipeable gallery of invitation posters and shares the one in the centre. On create it
 * fetches invite data from the API, draws a QR code and the invite text over each background
 * image, saves each result as a JPEG and hands the file paths to the gallery adapter. The buttons
 * can share the centred poster through a chooser dialog, copy the invitation code, or build a
 * single poster whose QR code comes from another source (GZH or APPLET mode) and send it to WEIXIN
 * once it is ready. The `mode` field is read in several places: it picks which SparseArray
 * receives generated paths, which QR branch runs, which file is shared and which channel code is
 * reported. A generatePosters batch is finished by counting results in onPosterProcessed, and any
 * flow that calls reportDailyTask makes finish() post a StringEvent.
 */
package com.app.bfb.share.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.utility.file.SingleMediaScanner;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.recyclerview.GalleryLayoutManager;
import com.app.bfb.share.entities.InviteRegisterUrlInfo;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppUtils2;
import unnamed.ClipboardUtils;
import unnamed.CryptoUtils;
import unnamed.DensityUtils;
import unnamed.DialogClickListener;
import unnamed.EventTracker;
import unnamed.ItemClickListener;
import unnamed.LoadingDialog;
import unnamed.LogUtils;
import unnamed.Permissions;
import unnamed.ShareHintDialog;
import unnamed.ShareHelper;
import unnamed.StatusBarUtils;
import unnamed.StoragePaths;
import unnamed.StringEvent;
import unnamed.ToastHelper;
import unnamed.UriParser;

/**
 * Activity that owns the whole poster flow: invite data loading, poster rendering, gallery display
 * and sharing. Several fields are written by async callbacks on the main thread and read later by
 * click handlers.
 */
public class ShareRegisterActivity extends BaseActivity {

    /**
     * Horizontal gallery of generated posters; its layout manager's current position is the index
     * used for sharing, saving and tracking.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created in initRecyclerView with a null list and refilled by onPosterProcessed when the
     * first batch of posters finishes.
     */
    private CardAdapter adapter;
    /**
     * getCurrentPosition() indexes posterPaths and shareBackgrounds, which works because both
     * lists follow the same order as the server's share_bg list.
     */
    private GalleryLayoutManager galleryLayoutManager;
    /**
     * Background image URLs from the API, appended in loadInviteInfo; list index i becomes key i
     * in posterImages.
     */
    private List<String> shareBackgrounds = new ArrayList<>();
    /**
     * Shared counters for the batch in progress; onPosterProcessed resets both to zero when a
     * batch ends, whether it succeeds or fails.
     */
    private int successCount = 0;
    private int failureCount = 0;
    /**
     * Poster paths keyed by background index. SparseArray keeps keys sorted, so toList returns
     * them in background order even when downloads finish out of order, for example job 2 before
     * job 0.
     */
    private SparseArray<String> posterImages = new SparseArray<>();
    /**
     * Paths generated in GZH or APPLET mode; those batches hold one target, so the key is 0, which
     * is the key shareTo reads.
     */
    private SparseArray<String> gzhImages = new SparseArray<>();
    /**
     * Null until the first POSTER batch completes; afterwards it holds the same list that was
     * passed to the adapter.
     */
    private List<String> posterPaths;
    /**
     * Text from the launch intent, drawn into every poster by encodePosterBitmap.
     */
    private String inviteText;
    private Bitmap shareBitmap;
    /**
     * Filled from kl_text in the invite response; the copy button checks it for emptiness before
     * copying.
     */
    private String invitationCode;
    /**
     * Used as the QR content for GZH posters; an empty value makes the GZH button show an error
     * toast instead.
     */
    private String gzhRegisterUrl;
    /**
     * Starts as POSTER so the initial batch from loadInviteInfo goes to posterImages; each share
     * button resets it before acting.
     */
    private ShareMode mode = ShareMode.POSTER;
    /**
     * Set by reportDailyTask; read once in finish().
     */
    private boolean inviteSent = false;

    /**
     * Launches the screen with the invite text under the "DATA" extra, the key onCreate reads
     * back.
     */
    public static void start(Context activity, String inviteText) {
        Intent i = new Intent(activity, ShareRegisterActivity.class);
        i.putExtra("DATA", inviteText);
        activity.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_register);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(this.getWindow().getDecorView());
        if (statusBarView != null) {
            // On API 23 and above, the theme-aware getColor overload is used; older versions fall
            // back to the single-argument form. Both paint the found status bar view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        TextView title = findViewById(R.id.tv_title);
        if (title != null) {
            title.setText(getString(R.string.invite));
        }

        // Read before any poster is generated, because encodePosterBitmap writes this value into
        // every poster layout.
        inviteText = getIntent().getStringExtra("DATA");
        // Must run before loadInviteInfo, since the completion path in onPosterProcessed calls
        // adapter.setItems and needs the adapter to exist.
        initRecyclerView();
        loadInviteInfo();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that share callbacks such as shareListener can be
        // delivered after the share activity returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void finish() {
        // Only a flow that reached reportDailyTask posts the empty StringEvent, so closing without
        // sharing posts nothing.
        if (inviteSent) {
            EventBus.getDefault().post(new StringEvent(""));
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI state tied to this activity.
        UMShareAPI.get(this).release();
    }

    @OnClick({R.id.iv_back, R.id.iv_rule, R.id.tv_poster, R.id.tv_kl, R.id.tv_gzh, R.id.tv_applet})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_rule:
                showInviteRule();
                break;
            case R.id.tv_poster:
                // Setting POSTER here makes shareTo use posterPaths and getChannelCode pick a
                // per-platform code.
                mode = ShareMode.POSTER;
                ShareCommodityDialog shareCommodityDialog = new ShareCommodityDialog(this, new ArrayList<>(), new ShareCommodityDialog.OnShareListener() {
                    @Override
                    public void onShare(SHARE_MEDIA share_media, ShareCommodityDialog shareCommodityDialog) {
                        // Without storage permission this only requests it, and the callbacks just
                        // close the loading dialog. The share does not continue from them, so it
                        // runs on a later tap once the permission is held.
                        if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                            LoadingDialog loadingDialog = new LoadingDialog(ShareRegisterActivity.this);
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
                        // Collects the analytics Channel for the chosen platform; the enum cases
                        // without a branch leave it unset.
                        HashMap<String, String> paramsMap = new HashMap<>();
                        switch (share_media) {
                            case WEIXIN:
                                // If the required app is missing, the method returns early with a
                                // toast, so neither the share nor the tracking event happens. The
                                // same check repeats for each platform.
                                if (!AppUtils2.isAppInstalled(MainApplication.sInstance, "com.tencent.mm")) {
                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                                    return;
                                }
                                paramsMap.put("Channel", "WeiXin");
                                break;
                            case WEIXIN_CIRCLE:
                                if (!AppUtils2.isAppInstalled(MainApplication.sInstance, "com.tencent.mm")) {
                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                                    return;
                                }
                                paramsMap.put("Channel", "PengYouQuan");
                                break;
                            case QQ:
                                if (!AppUtils2.isAppInstalled(MainApplication.sInstance, "com.tencent.mobileqq")) {
                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                    return;
                                }
                                paramsMap.put("Channel", "QQ");
                                break;
                            case QZONE:
                                if (!AppUtils2.isAppInstalled(MainApplication.sInstance, "com.tencent.mobileqq")) {
                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                                    return;
                                }
                                paramsMap.put("Channel", "QZone");
                                break;
                        }
                        // The share starts before tracking. Index is 1-based, so the third card in
                        // the gallery is reported as "3".
                        shareTo(share_media);
                        shareCommodityDialog.dismiss();
                        paramsMap.put("Index", String.valueOf(galleryLayoutManager.getCurrentPosition() + 1));
                        EventTracker.trackEventWithParams("Invitation-Share", paramsMap);
                    }


                    @Override
                    public void onSaveImages(ShareCommodityDialog commodityDialog) {
                        // Same permission gate as in onShare: a denied or missing permission stops
                        // the save here.
                        if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                            LoadingDialog loadingDialog = new LoadingDialog(ShareRegisterActivity.this);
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
                        List<File> filesToSave = new ArrayList<>();
                        // Only the poster currently centred in the gallery is copied.
                        filesToSave.add(new File(posterPaths.get(galleryLayoutManager.getCurrentPosition())));
                        // On Android Q and above the copy goes to StoragePaths.imageDir; older
                        // versions use StoragePaths.cachePath.
                        String storageDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? StoragePaths.imageDir : StoragePaths.cachePath;
                        // The copy runs on the io scheduler and its result comes back on the main
                        // thread, where the HUD and dialog are touched.
                        ShareCommodityActivity.copyFilesToDir(filesToSave, storageDir)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<File>>() {
                                    @Override
                                    public void accept(List<File> files) throws Exception {
                                        handleSaved(files);
                                    }

                                    public void handleSaved(List<File> files) throws Exception {
                                        for (File f : files) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                new SingleMediaScanner(MainApplication.sInstance, f.getPath(), new SingleMediaScanner.ScanListener() {
                                                    @Override
                                                    public void onScanFinish() {

                                                    }
                                                });
                                            } else {
                                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getPath())));
                                            }
                                        }
                                        progressHud.dismiss();
                                        // Tells the chooser dialog the save finished, after the
                                        // HUD has been dismissed.
                                        commodityDialog.onImagesSaved();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        handleSaveError(throwable);
                                    }

                                    public void handleSaveError(Throwable throwable) throws Exception {
                                        // On a copy error the HUD is closed and a fixed toast is
                                        // shown; the dialog is not notified.
                                        progressHud.dismiss();
                                        ToastHelper.showToast("\u4fdd\u5b58\u56fe\u7247\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                                        throwable.printStackTrace();
                                    }
                                });
                        // This tracking runs right after subscribing, not when the copy finishes,
                        // so it records the attempt even if the copy later fails.
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("Channel", "SaveImage");
                        paramsMap.put("Index", String.valueOf(galleryLayoutManager.getCurrentPosition() + 1));
                        EventTracker.trackEventWithParams("Invitation-Share", paramsMap);
                    }
                });
                shareCommodityDialog.show();
                break;
            case R.id.tv_kl:
                // Copies only a non-empty code; the tracking event below is sent in both cases.
                if (!TextUtils.isEmpty(invitationCode)) {
                    ClipboardUtils.copyToClipboard(this, invitationCode);
                    ToastHelper.showToast("\u590d\u5236\u6210\u529f\uff0c\u5feb\u53bb\u5206\u4eab\u5427");
                } else {
                    ToastHelper.showToast("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u83b7\u53d6");
                }
                EventTracker.trackEventWithParam("Copy_Invitation_Code", "sum", "count");
                break;
            case R.id.tv_gzh:
                // GZH mode makes the generated path go to gzhImages and, on completion, triggers
                // an automatic WEIXIN share.
                mode = ShareMode.GZH;
                if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                    LoadingDialog loadingDialog = new LoadingDialog(this);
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
                // Generates one poster from the centred background with reuse off, so the file is
                // rendered again even if a file with the same name exists.
                if (!TextUtils.isEmpty(gzhRegisterUrl)) {
                    List<String> generateTarget = new ArrayList<>();
                    generateTarget.add(shareBackgrounds.get(galleryLayoutManager.getCurrentPosition()));
                    generatePosters(generateTarget, gzhRegisterUrl, false);
                } else {
                    ToastHelper.showToast("\u6570\u636e\u52a0\u8f7d\u5f02\u5e38");
                }
                // Sends the 1-based gallery index of the background used.
                EventTracker.trackEventWithParam("Official-Accounts", "Index", String.valueOf(galleryLayoutManager.getCurrentPosition() + 1));
                break;
            case R.id.tv_applet:
                // APPLET mode gets its QR image from the API response body inside
                // encodePosterBitmap, not from the content string.
                mode = ShareMode.APPLET;
                if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                    LoadingDialog loadingDialog = new LoadingDialog(this);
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
                List<String> generateTarget = new ArrayList<>();
                generateTarget.add(shareBackgrounds.get(galleryLayoutManager.getCurrentPosition()));
                // The empty content still takes part in the md5 filename, so the name depends on
                // the background URL alone.
                generatePosters(generateTarget, "", false);
                EventTracker.trackEventWithParam("Mini-Program", "Index", String.valueOf(galleryLayoutManager.getCurrentPosition() + 1));
                break;
            default:
        }
    }

    private void showInviteRule() {
        progressHud.show();
        // A single "name" key selects which configuration entry the server returns.
        Map<String, String> params = new TreeMap<>();
        params.put("name", "invite_rule_desc");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                progressHud.dismiss();
                // On code 200 the rule URL gets the app version added by UriParser and opens in
                // WebViewActivity; any other code shows the server's message.
                if (result.meta.code == 200) {
                    WebViewActivity.open(ShareRegisterActivity.this, UriParser.appendAppVersion(result.results.invite_rule_desc));
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A network failure only closes the HUD; no message is shown.
                progressHud.dismiss();
            }
        });
    }

    private void initRecyclerView() {
        // Horizontal gallery attached with 0 as its initial position.
        galleryLayoutManager = new GalleryLayoutManager(RecyclerView.HORIZONTAL);
        galleryLayoutManager.attachToRecyclerView(mRecyclerView, 0);
        galleryLayoutManager.setItemTransformer(new GalleryLayoutManager.ItemTransformer() {
            @Override
            public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
                // Pivot at the centre so the scale below shrinks a card around its middle instead
                // of its top-left corner.
                item.setPivotX(item.getWidth() / 2f);
                item.setPivotY(item.getHeight() / 2f);
                // Scale drops linearly with distance from the centre: fraction 0 gives 1.0,
                // fraction 0.5 gives 0.94 and fraction ±1 gives 0.88.
                float scale = 1 - Math.abs(fraction) * 0.12f;
                item.setScaleX(scale);
                item.setScaleY(scale);
            }
        });
        mRecyclerView.setLayoutManager(galleryLayoutManager);
        // posterPaths is still null here; getItemCount treats null as zero items until setItems
        // supplies the list.
        adapter = new CardAdapter(posterPaths);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                // obj is the image path the holder stored at bind time.
                openBigImage(position, (String) obj);
            }

            /**
             * 打开大图
             *
             * @param position 当前位置
             */
            public void openBigImage(int position, String url) {
                Intent intent = new Intent(ShareRegisterActivity.this, BigImageBrowseActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("TAG", 2);
                // Passes the whole posterPaths list with TAG 2 so the browser can page from the
                // tapped position. The cast relies on toList having built an ArrayList.
                intent.putStringArrayListExtra("DATA", (ArrayList<String>) posterPaths);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }


    private void loadInviteInfo() {
        // The HUD stays up through the fetch; generatePosters shows it again and onPosterProcessed
        // closes it.
        progressHud.show();
        ApiManager.getInstance().getInviteRegisterUrl(new ApiCallback<BasicResult<InviteRegisterUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<InviteRegisterUrlInfo> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    // Code and GZH URL are stored for the buttons; the H5 register URL is used
                    // only as QR content for this batch.
                    invitationCode = result.results.kl_text;
                    gzhRegisterUrl = result.results.gzh_register_url;
                    // addAll appends, so each background's position in share_bg becomes its
                    // gallery index.
                    shareBackgrounds.addAll(result.results.share_bg);
                    if (!shareBackgrounds.isEmpty()) {
                        // Reuse is on here, so posters already rendered under the same md5 name
                        // are taken from disk. With no backgrounds nothing is generated and the
                        // gallery stays empty.
                        generatePosters(shareBackgrounds, result.results.h5_register_url, true);
                    }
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
     * For each target it derives a file name, then either records an existing file at once (reuse
     * on) or runs the async download, render and save pipeline. Each item then calls
     * onPosterProcessed, and the path lands in posterImages or gzhImages depending on mode when
     * the result arrives.
     */
    private void generatePosters(List<String> generateTarget, String content, boolean reuse) {
        progressHud.show();
        for (int i = 0; i < generateTarget.size(); i++) {
            // Captures the loop index for the async callback, so each result is stored under its
            // own background's key.
            final int index = i;
            // The name is the md5 of the content followed by the URL, e.g. content "A" and URL "B"
            // hash "AB". The same pair always maps to the same name, which is what lets the reuse
            // check find earlier output.
            String filename = CryptoUtils.md5(content + generateTarget.get(i)) + ".jpg";
            File file = new File(StoragePaths.imageDir, filename);
            if (reuse && file.exists()) {
                if (mode == ShareMode.POSTER) {
                    posterImages.put(i, file.getAbsolutePath());
                } else {
                    gzhImages.put(i, file.getAbsolutePath());
                }
                // Called inside the loop for cached files, so a batch made only of cached files
                // completes before this method returns.
                onPosterProcessed(generateTarget, true);
            } else {
                generatePoster(generateTarget.get(i), content, filename)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String path) throws Exception {
                                handlePoster(path);
                            }

                            public void handlePoster(String path) throws Exception {
                                if (mode == ShareMode.POSTER) {
                                    posterImages.put(index, path);
                                } else {
                                    gzhImages.put(index, path);
                                }
                                onPosterProcessed(generateTarget, true);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                handlePosterError(throwable);
                            }

                            // An error counts as a failed item, so the batch can still reach its
                            // total in onPosterProcessed.
                            public void handlePosterError(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                onPosterProcessed(generateTarget, false);
                            }
                        });
            }
        }
    }

    /**
     * Copies the values in ascending key order and closes gaps: keys {0, 2} become a two-element
     * list. A null array returns null.
     */
    public static <C> List<C> toList(SparseArray<C> sparr) {
        if (sparr == null)
            return null;
        List<C> arr = new ArrayList<>(sparr.size());
        for (int i = 0; i < sparr.size(); i++)
            arr.add(sparr.valueAt(i));
        return arr;
    }

    private Observable<String> generatePoster(String imageUrl, final String content, final
    String filename) {
        // Pipeline: download the background bitmap, render it with a QR code, save it as a JPEG
        // named by filename under StoragePaths.imageDir, then emit the absolute path.
        return ShareCommodityActivity.loadBitmap(imageUrl)
                .flatMap(new Function<Bitmap, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                        return encodeBitmap(bitmap);
                    }

                    public ObservableSource<File> encodeBitmap(Bitmap bitmap) {
                        // The 125 dp QR size is turned into pixels here before encodePosterBitmap
                        // receives it.
                        return encodePosterBitmap(bitmap, content, DensityUtils.dp2px
                                (MainApplication.sInstance, 125.0F))
                                .flatMap(new Function<Bitmap, ObservableSource<File>>() {
                                    @Override
                                    public ObservableSource<File> apply(Bitmap bitmap) throws
                                            Exception {
                                        return saveBitmap(bitmap);
                                    }

                                    public ObservableSource<File> saveBitmap(Bitmap bitmap) {
                                        // Writes into imageDir under the md5 name, the same place
                                        // the reuse check in generatePosters looks.
                                        return ShareCommodityActivity.saveBitmapAsJpeg(bitmap,
                                                StoragePaths.imageDir, filename, 1024);
                                    }
                                });
                    }
                })
                .map(new Function<File, String>() {
                    @Override
                    public String apply(File file) throws Exception {
                        return toPath(file);
                    }

                    public String toPath(File file) {
                        return file.getAbsolutePath();
                    }
                });
    }


    /**
     * Builds the QR bitmap for the current mode, inflates the gzh_qr_code layout over the
     * background, fills in the invite text and QR, measures it at full screen size and emits the
     * drawing cache as the poster. Any exception is logged and sent to onError.
     */
    public Observable<Bitmap> encodePosterBitmap(final Bitmap bg, final String content, final
    int qrWidth) {
        return
                Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(
                            ObservableEmitter<Bitmap> emitter) throws Exception {
                        try {
                            // Writes into QRCodeEncoder's static HINTS map, so the Q
                            // error-correction level also applies to later encodes in the process.
                            QRCodeEncoder.HINTS.put(EncodeHintType.ERROR_CORRECTION,
                                    ErrorCorrectionLevel.Q);
                            Bitmap qrBitmap = null;
                            // The mode is read when this runs, not when the batch started.
                            switch (mode) {
                                case POSTER:
                                    qrBitmap = QRCodeEncoder.syncEncodeQRCode(content,
                                            BGAQRCodeUtil.dp2px(ShareRegisterActivity.this,
                                                    qrWidth));
                                    break;
                                case GZH:
                                    // GZH draws a black-on-white code with the app's share logo
                                    // passed to the encoder.
                                    Bitmap logo = BitmapFactory.decodeResource(MainApplication
                                            .sInstance.getResources(), R.mipmap.ic_share_login_logo);
                                    qrBitmap = QRCodeEncoder.syncEncodeQRCode(content,
                                            BGAQRCodeUtil.dp2px(MainApplication.sInstance, qrWidth),
                                            Color.BLACK, Color.WHITE, logo);
                                    break;
                                case APPLET:
                                    // APPLET decodes the image from the ApiManager's current
                                    // response body stream and ignores the content argument.
                                    InputStream inputStream = ApiManager.getInstance()
                                            .getResponseBody().byteStream();
                                    qrBitmap = BitmapFactory.decodeStream(inputStream);
                                    break;
                            }

                            // The decor view is used only as the parent for layout params;
                            // attachToRoot is false, so the poster view is never added to the
                            // window.
                            ViewGroup viewGroup = (ViewGroup) ShareRegisterActivity.this
                                    .getWindow().getDecorView();
                            View view = LayoutInflater.from(ShareRegisterActivity.this)
                                    .inflate(R.layout.gzh_qr_code, viewGroup, false);
                            view.setBackground(new BitmapDrawable(MainApplication.sInstance
                                    .getResources(), bg));
                            ImageView qrCode = view.findViewById(R.id.qr_code_img);
                            TextView tvInviteTv = view.findViewById(R.id.inviteTv);
                            tvInviteTv.setText(inviteText);
                            qrCode.setImageBitmap(qrBitmap);
                            // EXACTLY specs force the poster to the screen size, e.g. a 1080×2340
                            // screen yields a 1080×2340 bitmap.
                            int desiredWidth = View.MeasureSpec.makeMeasureSpec(DensityUtils
                                    .getScreenWidth(MainApplication.sInstance), View.MeasureSpec
                                    .EXACTLY);
                            int desiredHeight = View.MeasureSpec.makeMeasureSpec(DensityUtils
                                    .getScreenHeight(MainApplication.sInstance), View.MeasureSpec
                                    .EXACTLY);
                            view.measure(desiredWidth, desiredHeight);
                            // A detached view gets no layout pass from the system, so measure and
                            // layout are called by hand before drawing to the cache.
                            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                            view.requestLayout();
                            view.setDrawingCacheEnabled(true);
                            // The drawing cache bitmap is what gets emitted and later saved as the
                            // JPEG.
                            Bitmap bitmap = view.getDrawingCache();
                            emitter.onNext(bitmap);
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(new Throwable(e));
                        }
                    }
                });
    }

    // Counts finished poster jobs and acts once every one of them has completed
    private void onPosterProcessed(List<String> posters, boolean success) {
        // Both counters are fields, so results from one batch add up across separate callbacks,
        // and both are reset when a batch ends.
        if (success) {
            successCount++;
        } else {
            failureCount++;
        }
        // All-failed is checked first. With 3 targets and 3 failures the error toast shows, and in
        // POSTER mode the activity closes. With 2 successes and 1 failure the next branch runs and
        // the gallery shows 2 posters.
        if (failureCount == posters.size()) {
            progressHud.dismiss();
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.error_occurred));
            if (mode == ShareMode.POSTER) {
                finish();
            }
            successCount = 0;
            failureCount = 0;
        } else if (successCount + failureCount == posters.size()) {
            progressHud.dismiss();
            if (mode == ShareMode.POSTER) {
                // Replaces posterPaths with a fresh list from the SparseArray, so it follows
                // background order and leaves out failed indices.
                posterPaths = toList(posterImages);
                adapter.setItems(posterPaths);
            } else {
                // GZH and APPLET batches end by sharing the generated image to WEIXIN straight
                // away.
                shareTo(SHARE_MEDIA.WEIXIN);
            }
            successCount = 0;
            failureCount = 0;
        }
    }

    /**
     * Selects the QR source, the map that stores results, the file shared and the reported channel
     * code.
     */
    enum ShareMode {
        POSTER, GZH, APPLET
    }

    /**
     * Simple adapter over the list of poster paths; click handling is passed to an
     * ItemClickListener.
     */
    class CardAdapter extends RecyclerView.Adapter {
        private ItemClickListener itemClickListener;
        private List<String> items;

        public CardAdapter(List<String> items) {
            this.items = items;
        }

        /**
         * Swaps in the list reference and redraws all items.
         */
        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .share_register_poster, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Binds by adapter position; the holder keeps both position and path for click events.
            holder.bindData(i, items.get(i));
        }

        @Override
        public int getItemCount() {
            // Null counts as empty, which covers the time before the first batch completes.
            return items == null ? 0 : items.size();
        }

        /**
         * Card view holder; its own click handler reports the position and path captured in
         * bindData.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.iv_background)
            ImageView mIvBackground;
            @BindView(R.id.ll_qrcode)
            View mLlQrCode;
            @BindView(R.id.iv_qrcode)
            ImageView mIvQrCode;
            private int position;
            private String imageUrl;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void bindData(int position, String imageUrl) {
                this.position = position;
                this.imageUrl = imageUrl;
                // Loads the poster with Glide using a square placeholder for loading and errors,
                // with 8 dp rounded corners.
                Glide.with(itemView.getContext())
                        .load(imageUrl)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.img_holder_square)
                                .error(R.mipmap.img_holder_square)
                                .transform(new RoundedCorners(SizeUtils.dp2px(8))))
                        .into(mIvBackground);
            }

            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, imageUrl);
                }
            }
        }
    }

    /**
     * Callback passed only to the QZONE ShareAction in shareTo; the other platforms report through
     * their own paths.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Closes any HUD left open once the share starts.
            progressHud.dismiss();
            LogUtils.log("--------\u5f00\u59cb\u5206\u4eab-------");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Reports the channel only on a successful result, which makes QZONE the one platform
            // reported after the share itself.
            reportShare(platform);
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_succeed));
            LogUtils.log("------\u5206\u4eab\u6210\u529f-----");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Shows the part of the error text from the escaped separator character up to the next
            // space. If either is missing, indexOf returns -1, substring throws
            // StringIndexOutOfBoundsException, and the catch shows the full message instead.
            try {
                String s = t.toString();
                s = s.substring(s.indexOf("\uff1a"));
                s = s.substring(0, s.indexOf(" "));
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_defeated) + s);
                LogUtils.log("------\u5206\u4eab\u5931\u8d25-----" + s);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_defeated) + t
                        .getMessage());
                LogUtils.log("------\u5206\u4eab\u5931\u8d25-----" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling only shows a toast; nothing is reported.
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.operation_cancel));
        }
    };

    private void shareTo(SHARE_MEDIA share_media) {
        // POSTER shares the centred gallery poster; other modes share the single generated image
        // stored under key 0.
        File resourceFile;
        if (mode == ShareMode.POSTER) {
            resourceFile = new File(posterPaths.get(galleryLayoutManager.getCurrentPosition()));
        } else {
            resourceFile = new File(gzhImages.get(0));
        }
        // QZONE uses the UMShareAPI ShareAction with the same file as image and thumbnail. The
        // daily task is reported right after share() is called, while the channel is reported
        // later in shareListener.onResult.
        if (share_media == SHARE_MEDIA.QZONE) {
            UMImage image = new UMImage(this, resourceFile);
            image.setThumb(new UMImage(this, resourceFile));
            new ShareAction(this)
                    .setPlatform(share_media)
                    .withMedia(image)
                    .setCallback(shareListener)
                    .share();
            reportDailyTask();
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            progressHud.show();
            List<File> filesToSave = new ArrayList<>();
            filesToSave.add(resourceFile);
            // Same Q-dependent directory choice as the save path in onClick.
            String storageDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? StoragePaths.imageDir : StoragePaths.cachePath;
            ShareCommodityActivity.copyFilesToDir(filesToSave, storageDir)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<File>>() {
                        @Override
                        public void accept(List<File> files) throws Exception {
                            handleSaved(files);
                        }

                        public void handleSaved(List<File> files) throws Exception {
                            for (File f : files) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    new SingleMediaScanner(MainApplication.sInstance, f.getPath(), new SingleMediaScanner.ScanListener() {
                                        @Override
                                        public void onScanFinish() {

                                        }
                                    });
                                } else {
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getPath())));
                                }
                            }
                            progressHud.dismiss();
                            new ShareHintDialog(ShareRegisterActivity.this, false, true, new DialogClickListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    ShareHelper.openWeChat(ShareRegisterActivity.this);
                                    //分享上报
                                    reportShare(share_media);
                                    //邀请好友
                                    reportDailyTask();
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    // Dismissing with the negative button reports nothing, so
                                    // inviteSent stays unchanged.
                                    dialog.dismiss();
                                }
                            }).show();

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleShareError(throwable);
                        }

                        public void handleShareError(Throwable throwable) throws Exception {
                            progressHud.dismiss();
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_defeated));
                            throwable.printStackTrace();
                        }
                    });
        } else {
            // Other platforms convert the file to share URIs on the io scheduler; only QQ and
            // WEIXIN then launch a helper, while both reports are sent for any platform that
            // reaches this branch.
            progressHud.show();
            final ArrayList<File> files = new ArrayList<>();
            files.add(resourceFile);
            ShareCommodityActivity.toShareUris(files)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<Uri>>() {
                        @Override
                        public void accept(ArrayList<Uri> shareFiles) throws Exception {
                            handleUris(shareFiles);
                        }

                        public void handleUris(ArrayList<Uri> shareFiles) throws Exception {
                            progressHud.dismiss();
                            // The channel is reported before the share helper runs, so it does not
                            // depend on how the share ends.
                            reportShare(share_media);
                            if (share_media == SHARE_MEDIA.QQ) {
                                ShareHelper.shareToQQ(ShareRegisterActivity.this, shareFiles);
                            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                                ShareHelper.shareToWeChat(ShareRegisterActivity.this, shareFiles);
                            }
                            reportDailyTask();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleUriError(throwable);
                        }

                        public void handleUriError(Throwable throwable) throws Exception {
                            // A URI conversion error closes the HUD and shows a fixed toast;
                            // nothing is reported.
                            progressHud.dismiss();
                            ToastHelper.showToast("\u751f\u6210\u5206\u4eab\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }
                    });
        }
    }

    private void reportShare(SHARE_MEDIA share_media) {
        // A single "type" entry carries the code from getChannelCode; both callbacks ignore the
        // outcome.
        Map<String, String> params = new TreeMap<>();
        params.put("type", getChannelCode(share_media));
        ApiManager.getInstance().reportShareChannel(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void reportDailyTask() {
        // Set before the request is sent, so finish() posts its event even if this report fails.
        inviteSent = true;
        JsonObject jsonObject = new JsonObject();
        // Fixed task identifiers with an empty payload, sent as a JSON body.
        jsonObject.addProperty("taskClassify", "daily");
        jsonObject.addProperty("taskType", "daily_invite_user");
        jsonObject.addProperty("payload", "");
        // Uses the okhttp3 create overload that takes the media type first and the content second.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());

        ApiManager.getInstance().reportTask(requestBody, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private String getChannelCode(SHARE_MEDIA share_media) {
        // Default "1". In POSTER mode WEIXIN gives "2", QZONE gives "3" and QQ gives "4", while
        // WEIXIN_CIRCLE falls to the default and stays "1". GZH gives "5" and APPLET gives "6" for
        // any platform, e.g. the automatic WEIXIN share after a GZH batch reports "5".
        String channelCode = "1";
        switch (mode) {
            case POSTER:
                switch (share_media) {
                    case WEIXIN:
                        channelCode = "2"; // 微信好友
                        break;
                    case QQ:
                        channelCode = "4"; // QQ
                        break;
                    case QZONE:
                        channelCode = "3"; // QQ空间
                        break;
                    default:
                        break;
                }
                break;
            case GZH:
                channelCode = "5";
                break;
            case APPLET:
                channelCode = "6";
                break;
        }
        return channelCode;
    }
}
