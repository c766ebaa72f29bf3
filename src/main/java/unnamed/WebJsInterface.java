/*
 * Lets the page shown in a WebViewFragment call native actions: sharing links and images, opening
 * shopping apps (or loading the link in the same WebView when an app is absent or its SDK call
 * fails), saving images to the gallery, payment, clipboard access and a JSON command bridge. Every
 * method works through the same host Activity and the fragment. The fragment's webView receives
 * fallback loads and script results, and its progressHud is shown while background work runs. The
 * WebView calls these methods on a background thread, so view work is posted with runOnUiThread or
 * moved with RxJava schedulers: I/O runs on Schedulers.io and results are observed on the main
 * thread. Within this class, weChatReferer is written only by setWeChatReferer.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import cc.shinichi.library.tool.utility.file.SingleMediaScanner;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alipay.sdk.app.PayTask;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.exception.ServerDataErrorException;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.share.activity.ShareCommodityActivity;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.web_view.WebViewFragment;
import com.app.bfb.web_view.entities.JsBridgeMessage;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class WebJsInterface {

    /**
     * Host Activity, used as the context for dialogs, intents, sharing, permissions and
     * broadcasts. The constructor casts it to BaseActivity when it is not a MainActivity, and
     * sendCommand casts it without checking, so any other Activity type fails there with
     * ClassCastException.
     */
    private Activity activity;

    /**
     * Owning fragment. Its webView takes fallback URLs and the payment result script, its
     * progressHud brackets share and save work, and sendCommand writes its pendingCallbackId.
     */
    private WebViewFragment webViewFragment;
    /** H5传入的微信referer */
    public String weChatReferer;
    /**
     * Router that openNativeUI uses to open a native page from a parsed InfoBean. It is chosen
     * once in the constructor and never replaced.
     */
    private TransformLauncher homeNativeOpener;

    public WebJsInterface(WebViewFragment webViewFragment, Activity activity) {
        this.activity = activity;
        this.webViewFragment = webViewFragment;
        // the H5 tab's page is added to a running MainActivity, which may no longer register result launchers: use its router
        homeNativeOpener = activity instanceof MainActivity ? ((MainActivity) activity).transformLauncher : new TransformLauncher((BaseActivity) this.activity, false);
    }

    /**
     * 网站分享弹框
     */
    @JavascriptInterface
    public void shouShareDialog(final String url, final String title, final String icon, final String desc) {
        // Bridge calls arrive off the UI thread, so the dialog is built in a posted runnable.
        // ShareLinkDialog takes the title before the url, the reverse of this method's parameter
        // order.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareLinkDialog(title, url, icon, desc, activity).show();
            }
        });
    }

    /**
     * Opens a product in a native app chosen by type, falling back to loading url in this WebView
     * in some branches. It then returns the app's version name to the page.
     */
    @JavascriptInterface
    public String openApp(String type, final String url, final String openId, String shareToken) {
        // 默认为淘宝
        int i = 1;
        // A type that is not an integer, including null, throws inside parseInt and leaves i at 1.
        // So "abc" takes the first branch exactly as "1" would, "2" and "3" take the next cases,
        // "14" takes the last, and any other number does nothing.
        try {
            i = Integer.parseInt(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (i) {
            case 1:// 淘宝
                // With a non-empty shareToken the url is ignored. The token is copied to the
                // clipboard before the checked package is launched, so it is already there when
                // that app comes to the front.
                if (!TextUtils.isEmpty(shareToken)) {
                    if (AppUtils2.isAppInstalled(activity, "com.taobao.taobao")) {
                        ToastHelper.showToast("正在打开淘宝");
                        ClipboardUtils.copyToClipboard(activity, shareToken);
                        ClipboardUtils.launchApp(activity, "com.taobao.taobao");
                    } else {
                        ToastHelper.showToast("请安装淘宝，" + "如已经安装请进入设置-应用管理-爱客宝，打开读取已安装应用列表。");
                    }

                } else {
                    if (AppUtils2.isAppInstalled(activity, "com.taobao.taobao")) {
                        ToastHelper.showToast("正在打开淘宝");
                        // Without a token the url goes through the trade SDK as a native open,
                        // with client type, back URL and native-failure mode set on the show
                        // params.
                        AlibcShowParams alibcShowParams = new AlibcShowParams();
                        alibcShowParams.setOpenType(OpenType.Native);
                        alibcShowParams.setClientType("taobao");
                        alibcShowParams.setBackUrl("alisdk://");
                        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
                        // Empty title, null extras and default web clients are passed. The success
                        // callback is empty and failures are only logged, so a failed open leaves
                        // the page unchanged and gives no message.
                        AlibcTrade.openByUrl(activity, "", url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                LogUtils.log("----------alibaba---------" + s);
                            }
                        });
                    } else {
                        // 在当前WebView中打开
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Replaces the current page in the same WebView rather than
                                // opening a new screen; loadUrl must run on the UI thread, hence
                                // the post.
                                webViewFragment.webView.loadUrl(url);
                            }
                        });
                    }
                }
                break;
            case 2:// 京东
                try {
                    KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
                    keplerAttachParameter.setCustomerInfo(LoginChecker.getCustomerInfo());
                    // Customer info from LoginChecker is attached to the page open. If building it
                    // throws JSONException, or the SDK throws KeplerBufferOverflowException, the
                    // url is loaded in this WebView instead.
                    KeplerApiManager.getWebViewService().openJDUrlPage(url, keplerAttachParameter, activity, null, 15);
                } catch (KeplerBufferOverflowException | JSONException e) {
                    e.printStackTrace();
                    // 在当前WebView中打开
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webViewFragment.webView.loadUrl(url);
                        }
                    });
                }
                break;
            case 3:// 拼多多
                if (AppUtils2.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                    Uri uri = UriParser.toPinduoduoUri(openId);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // When the app is present, openId (not url) builds the deep-link Uri through
                    // UriParser; url is used only for the WebView fallback.
                    activity.startActivity(intent);
                } else {
                    // 在当前WebView中打开
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webViewFragment.webView.loadUrl(url);
                        }
                    });
                }
                break;
            case 14:// 1688
                // Only openId is passed on here; url and shareToken play no part in this case.
                AppJumpHelper.open1688(activity, openId);
                break;
            default:
                break;
        }
        // Reached for every type, including unknown ones, so the version name comes back whenever
        // no exception escaped the switch.
        return AppUtils2.getVersionName(activity);
    }

    /**
     * 首页搜索
     */
    @JavascriptInterface
    public void search(String content) {
        // Logged-out users get AppJumpHelper.preloadVerify instead, and content is dropped. The
        // search is not repeated after login from here.
        if (LoginChecker.isLoggedIn()) {
            SeekCommodityResultActivity.start(activity, 1, content, false);
        } else {
            AppJumpHelper.preloadVerify(activity);
        }
    }

    /**
     * 关闭当前
     */
    @JavascriptInterface
    public void closeWebView() {
        // Finishes the whole host Activity, not just this fragment, so everything else in that
        // Activity closes too.
        activity.finish();
    }

    /**
     * 分享图片
     */
    @JavascriptInterface
    public void shareImg(String type, String imgUrl) {
        // Matches "wechat" and "QQ" case-sensitively. Any other value does nothing, and a null
        // type throws NullPointerException from the String switch.
        switch (type) {
            case "wechat":
                // The install check comes first, so a missing client gets a toast instead of a
                // share attempt.
                if (AppUtils2.isAppInstalled(MainApplication.sInstance, "com.tencent.mm")) {
                    // Keeps progressHud in step with the share: shown on start, dismissed on
                    // result, error or cancel.
                    UMShareListener listener = new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            webViewFragment.progressHud.show();
                            LogUtils.log("--------开始分享-------");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            webViewFragment.progressHud.dismiss();
                            LogUtils.log("------分享成功-----");
                            // The success toast is limited to QQ and QZONE. For this WEIXIN share
                            // the test is false, so success is only logged.
                            if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_succeed));
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            webViewFragment.progressHud.dismiss();
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_defeated));
                            LogUtils.log("------分享失败-----" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            webViewFragment.progressHud.dismiss();
                        }
                    };
                    // The image is built from imgUrl and set as its own thumbnail before
                    // ShareAction sends it with the chosen platform and the listener.
                    UMImage image = new UMImage(activity, imgUrl);
                    image.setThumb(image);
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).setCallback(listener).share();
                } else {
                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                }
                break;
            case "QQ":
                if (AppUtils2.isAppInstalled(MainApplication.sInstance, "com.tencent.mobileqq")) {
                    // Same listener shape as the wechat branch, but here the platform is QQ, so a
                    // successful share does show the success toast.
                    UMShareListener listener = new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            webViewFragment.progressHud.show();
                            LogUtils.log("--------开始分享-------");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            webViewFragment.progressHud.dismiss();
                            LogUtils.log("------分享成功-----");
                            if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_succeed));
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            webViewFragment.progressHud.dismiss();
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_defeated));
                            LogUtils.log("------分享失败-----" + throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            webViewFragment.progressHud.dismiss();
                        }
                    };
                    UMImage image = new UMImage(activity, imgUrl);
                    image.setThumb(image);
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(image).setCallback(listener).share();
                } else {
                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存图片
     */
    @JavascriptInterface
    public void saveImg(final String imgUrl) {
        // Without storage permission the request is started and the method returns. onGranted is
        // empty, so the page must call saveImg again once permission is given.
        if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
            PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onDenied() {
                    ToastHelper.showToast(activity.getString(R.string.storage_permission_denied));
                }
            }).request();
            return;
        }

        // The HUD is shown on the UI thread before the pipeline starts. Both the success and error
        // consumers below dismiss it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webViewFragment.progressHud.show();
            }
        });
        // loadBitmap yields the Bitmap, flatMap writes it as a JPEG named by the current
        // millisecond timestamp plus ".jpg", map makes the file visible to the gallery, and the
        // subscriber reports on the main thread.
        ShareCommodityActivity.loadBitmap(imgUrl).flatMap(new Function<Bitmap, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(final Bitmap bitmap) throws Exception {
                // From Android 10 (Q) onward the image goes to StoragePaths.imageDir, and on older
                // versions to StoragePaths.externalPath. The same version test decides how the
                // gallery is told in the next step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return ShareCommodityActivity.saveBitmapAsJpeg(bitmap, StoragePaths.imageDir, System.currentTimeMillis() + ".jpg", 1024);
                } else {
                    return ShareCommodityActivity.saveBitmapAsJpeg(bitmap, StoragePaths.externalPath, System.currentTimeMillis() + ".jpg", 1024);
                }
            }
        }).map(new Function<File, File>() {
            @Override
            public File apply(File file) throws Exception {
                //通知相册更新
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FileUtils2.insertImageUri(MainApplication.sInstance.getContentResolver(), file);
                    new SingleMediaScanner(MainApplication.sInstance, file.getPath(), new SingleMediaScanner.ScanListener() {
                        @Override
                        public void onScanFinish() {
                        }
                    });
                } else {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath()));
                    activity.sendBroadcast(intent);
                }
                return file;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>() {
            // Each outcome ends with the HUD dismissed and a toast; a failure is also printed.
            @Override
            public void accept(File file) throws Exception {
                webViewFragment.progressHud.dismiss();
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.picture_save_to));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                webViewFragment.progressHud.dismiss();
                ToastHelper.showToast(MainApplication.sInstance.getString(R.string.picture_save_fail));
            }
        });
    }

    /**
     * 打开原生分享图片弹框
     */
    @JavascriptInterface
    public void openNativeShareImgDialog(final String imgUrl) {
        // The dialog is built and shown entirely on the UI thread. It starts with an empty list
        // and its onSaveImages does nothing, so only the share targets act.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        ShareCommodityDialog shareDialog = new ShareCommodityDialog(activity, new ArrayList<>(), new ShareCommodityDialog.OnShareListener() {
            @Override
            public void onSaveImages(ShareCommodityDialog dialog) {
            }

            @Override
            public void onShare(SHARE_MEDIA share_media, ShareCommodityDialog dialog) {
                // Every share target needs storage permission first. When it is missing the
                // request is made and this tap is dropped, so the user taps again after granting.
                if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                    PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void onDenied() {
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.storage_permission_denied));
                        }
                    }).request();
                    return;
                }

                // WEIXIN and QQ download the poster and share its URIs through ShareHelper.
                // WEIXIN_CIRCLE copies the poster into the public image folder and shows a hint
                // dialog. QZONE shares imgUrl directly through ShareAction. Other targets do
                // nothing.
                switch (share_media) {
                    case WEIXIN:
                        if (AppUtils2.isAppInstalled(MainApplication.sInstance, "com.tencent.mm")) {
                            webViewFragment.progressHud.show();
                            // posterFileFromUrl gives a single File, which is wrapped in a
                            // one-element list because toShareUris takes a list. The HUD shown
                            // just above is dismissed on both success and error.
                            ShareCommodityActivity.posterFileFromUrl(imgUrl)
                                    .flatMap(new Function<File, ObservableSource<ArrayList<Uri>>>() {
                                        @Override
                                        public ObservableSource<ArrayList<Uri>> apply(@NonNull File file) throws Exception {
                                            ArrayList<File> fileArrayList = new ArrayList<>();
                                            fileArrayList.add(file);
                                            return ShareCommodityActivity.toShareUris(fileArrayList);
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ArrayList<Uri>>() {
                                        @Override
                                        public void accept(ArrayList<Uri> uris) throws Exception {
                                            webViewFragment.progressHud.dismiss();
                                            ShareHelper.shareToWeChat(activity, uris);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            webViewFragment.progressHud.dismiss();
                                            ToastHelper.showToast("生成分享图片失败，请稍后重试");
                                        }
                                    });
                        } else {
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                        }
                        break;
                    case WEIXIN_CIRCLE:
                        if (AppUtils2.isAppInstalled(MainApplication.sInstance, "com.tencent.mm")) {
                            webViewFragment.progressHud.show();
                            ShareCommodityActivity.posterFileFromUrl(imgUrl)
                                    .flatMap(new Function<File, ObservableSource<List<File>>>() {
                                        @Override
                                        public ObservableSource<List<File>> apply(@NonNull File file) throws Exception {
                                            List<File> fileArrayList = new ArrayList<>();
                                            fileArrayList.add(file);
                                            // The target folder follows the same Android 10 split
                                            // as saveImg.
                                            return ShareCommodityActivity.copyFilesToDir(fileArrayList, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                                    ? StoragePaths.imageDir : StoragePaths.externalPath);
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<File>>() {
                                        @Override
                                        public void accept(List<File> files) throws Exception {
                                            //通知相册更新
                                            for (File file : files) {
                                                // Each copied file is made visible to the gallery,
                                                // using the same version-dependent scan as saveImg,
                                                // before the HUD is dismissed and the hint dialog
                                                // opens.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                    new SingleMediaScanner(MainApplication.sInstance, file.getPath(), new SingleMediaScanner.ScanListener() {
                                                        @Override
                                                        public void onScanFinish() {
                                                        }
                                                    });
                                                } else {
                                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath()));
                                                    activity.sendBroadcast(intent);
                                                }
                                            }
                                            webViewFragment.progressHud.dismiss();
                                            // The positive button dismisses the dialog and then
                                            // opens the client through ShareHelper.openWeChat; the
                                            // negative button only dismisses.
                                            new ShareHintDialog(activity, true, true, new DialogClickListener() {
                                                @Override
                                                public void onPositiveClick(Dialog dialog) {
                                                    dialog.dismiss();
                                                    ShareHelper.openWeChat(activity);
                                                }

                                                @Override
                                                public void onNegativeClick(Dialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            webViewFragment.progressHud.dismiss();
                                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_defeated));
                                            throwable.printStackTrace();
                                        }
                                    });
                        } else {
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_wx));
                        }
                        break;
                    case QQ:
                        if (AppUtils2.isAppInstalled(MainApplication.sInstance, "com.tencent.mobileqq")) {
                            webViewFragment.progressHud.show();
                            // Same pipeline as the WEIXIN case, ending in ShareHelper.shareToQQ.
                            ShareCommodityActivity.posterFileFromUrl(imgUrl)
                                    .flatMap(new Function<File, ObservableSource<ArrayList<Uri>>>() {
                                        @Override
                                        public ObservableSource<ArrayList<Uri>> apply(@NonNull File file) throws Exception {
                                            ArrayList<File> fileArrayList = new ArrayList<>();
                                            fileArrayList.add(file);
                                            return ShareCommodityActivity.toShareUris(fileArrayList);
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<ArrayList<Uri>>() {
                                        @Override
                                        public void accept(ArrayList<Uri> uris) throws Exception {
                                            webViewFragment.progressHud.dismiss();
                                            ShareHelper.shareToQQ(activity, uris);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            webViewFragment.progressHud.dismiss();
                                            ToastHelper.showToast("生成分享图片失败，请稍后重试");
                                        }
                                    });
                        } else {
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                        }
                        break;
                    case QZONE:
                        if (AppUtils2.isAppInstalled(MainApplication.sInstance, "com.tencent.mobileqq")) {
                            // QZONE hands a UMImage built from imgUrl to the share SDK. No poster
                            // file is made, and the listener, not this method, shows and dismisses
                            // the HUD.
                            UMShareListener listener = new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                    webViewFragment.progressHud.show();
                                    LogUtils.log("--------开始分享-------");
                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    webViewFragment.progressHud.dismiss();
                                    LogUtils.log("------分享成功-----");
                                    //分享到QQ或QZONE时提示
                                    if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                                        ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_succeed));
                                    }
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    webViewFragment.progressHud.dismiss();
                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.share_defeated));
                                    LogUtils.log("------分享失败-----" + throwable.getMessage());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    webViewFragment.progressHud.dismiss();
                                }
                            };
                            UMImage image = new UMImage(activity, imgUrl);
                            image.setThumb(image);
                            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(image).setCallback(listener).share();
                        } else {
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.not_install_qq));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // setup runs before show, and both stay inside the UI-thread runnable.
        shareDialog.setup();
        shareDialog.show();
            }
        });
    }

    /**
     * 支付宝支付
     */
    @JavascriptInterface
    public void alipay(final String orderInfo) {
        // payV2 runs inside Observable.create subscribed on Schedulers.io, off the main thread.
        // The result map is handled on the main thread, where the WebView can be scripted.
        Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Map<String, String>> emitter) throws Exception {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> resultMap) throws Exception {
                Logger.i("支付结果如下：");
                // Each key and value is logged before the whole map is serialized.
                for (String key : resultMap.keySet()) {
                    Logger.i(key + "|" + resultMap.get(key));
                }
                Logger.i("支付结果end");

                // Gson turns the map into a JSON object, so a map {a=1} becomes the call
                // alipayResult({"a":"1"}). The object literal is valid script, so the page
                // function receives an object, not a string.
                String json = new Gson().toJson(resultMap);
                Logger.i("支付结果json == " + json);
                // evaluateJavascript runs the call in the current page; the returned value is only
                // logged.
                webViewFragment.webView.evaluateJavascript("javascript: alipayResult(" + json + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger.i("onReceiveValue == " + value);
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors, including anything thrown by payV2, reach the user only as a toast;
                // alipayResult is not called in that case.
                ToastHelper.showToast("支付异常，错误信息：" + throwable.toString());
            }
        });
    }

    /**
     * 获取剪贴板内容
     */
    @JavascriptInterface
    public String getClipboardContent() {
        // 获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) MainApplication.sInstance.getSystemService(Context.CLIPBOARD_SERVICE);
        // Starts as an empty string, so the method returns "" rather than null when there is no
        // clip, the first item is null or its text is empty. Only the first item is read.
        CharSequence content = "";
        if (cm != null && cm.hasPrimaryClip()) {
            ClipData clipData = cm.getPrimaryClip();
            if (clipData != null && clipData.getItemAt(0) != null && !TextUtils.isEmpty(clipData.getItemAt(0).getText())) {
                content = clipData.getItemAt(0).getText();
            }
        }
        Logger.i("getClipboardContent == " + content.toString());
        return content.toString();
    }

    /**
     * 设置剪贴板内容
     */
    @JavascriptInterface
    public void setClipboardContent(String content) {
        // The value is logged and then passed on unchanged, null included.
        Logger.i("setClipboardContent == " + content);
        //放入剪切板
        ClipboardUtils.copyToClipboard(MainApplication.sInstance, content);
    }

    /**
     * 打开微信小程序
     */
    @JavascriptInterface
    public void openWXMicroProgram(String originId, String path) {
        // originId and path go through unchanged, with the application context rather than the
        // Activity.
        AppJumpHelper.openWxMiniProgram(MainApplication.sInstance, originId, path);
    }

    /**
     * 打开唯品会
     */
    @JavascriptInterface
    public void openWeiPinHui(String actionUrl, String promotion_type, String apptype) {
        // All three strings are passed unchanged to AppJumpHelper, with the application context.
        AppJumpHelper.openVipshop(MainApplication.sInstance, actionUrl, promotion_type, apptype);
    }

    /**
     * 设置从H5传过来的微信referer
     */
    @JavascriptInterface
    public void setWeChatReferer(String weChatReferer) {
        // Overwrites any earlier value; a null from the page clears it.
        this.weChatReferer = weChatReferer;
    }

    /**
     * 打开微信客服
     */
    @JavascriptInterface
    public void openWeChatService(String corpId, String customUrl) {
        // corpId and customUrl are passed unchanged, with the application context.
        AppJumpHelper.openWxCustomerService(MainApplication.sInstance, corpId, customUrl);
    }

    /**
     * 发送指令到客户端
     */
    @JavascriptInterface
    public void sendCommand(String json) {
        Logger.i("JsInterface sendCommand json == " + json);
        // An empty json is toasted and reported to the crash service, but execution continues into
        // the parse below, whose failures that catch handles.
        if (TextUtils.isEmpty(json)) {
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
            CrashReport.postCatchedException(new ServerDataErrorException("sendCommand json为空"));
        }

        try {
            // The message's bridgeCallback is stored on the fragment before dispatch, so it is
            // already set when JsBridgeInvokeDispatcher handles the message. A later command
            // replaces it, and dispatch runs on the calling bridge thread.
            JsBridgeMessage msg = GsonProvider.getGson().fromJson(json, JsBridgeMessage.class);
            webViewFragment.pendingCallbackId = msg.bridgeCallback;
            JsBridgeInvokeDispatcher.getInstance().dispatch((BaseActivity) activity, msg);
        } catch (Exception e) {
            // Any parse or dispatch exception ends here: the user sees the data-error toast, and
            // the exception is logged and reported wrapped in ServerDataErrorException.
            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.data_error));
            Logger.e(e, "");
            CrashReport.postCatchedException(new ServerDataErrorException(e));
        }
    }

    /**
     * 打开pdf链接
     */
    @JavascriptInterface
    public void openPdf(final String url) {
        // A null url is ignored. Otherwise ACTION_VIEW is started only when resolveActivity finds
        // a handler, so with no viewer installed nothing happens.
        if (url != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse(url);
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW, uri);
                    if (pdfIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(pdfIntent);
                    }
                }
            });
        }
    }

    /**
     * 打开原生页面
     */
    @JavascriptInterface
    public void openNativeUI(String infoBeanJsonString){
        if (infoBeanJsonString != null) {
            try {
                // ClickThrottle runs before any parsing, so a call that it flags as too fast is
                // dropped without looking at the JSON.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // Parsing happens on the bridge thread. Malformed JSON throws and is swallowed by
                // the catch below, so the page gets no error back.
                final HomeTypeSettingInfo.InfoBean infoBean = new Gson().fromJson(infoBeanJsonString, HomeTypeSettingInfo.InfoBean.class);
                if (infoBean != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the dispatch moves to the UI thread, using the router chosen in
                            // the constructor.
                            homeNativeOpener.dispatchOperation(infoBean);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
