/*
 * Shows a full-width bottom dialog of actions for one image: a link entry, share, save and cancel.
 * On creation it takes the image file from Glide's disk cache, or downloads it on a cache miss. It
 * scales the bitmap to 400 by 400 and hands it to QrDecodeTask, which decodes a QR code off the
 * main thread and reports back through onScanQRCodeSuccess. Only an http or https result is kept,
 * in qrUrl, and that makes the link entry visible. Clicks on the four entries reach onViewClicked
 * through the generated binding and are passed on to the caller's ActionCallback.
 */
package com.app.bfb.marketing.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.glide.FileTarget;
import cc.shinichi.library.glide.ImageLoader;
import cc.shinichi.library.tool.utility.image.DownloadPictureUtil;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.ToastHelper;
import unnamed.LoadingDialog;
import unnamed.Permissions;
import unnamed.BitmapLoader;
import unnamed.BitmapScaler;

/**
 * Implements QRCodeView.Delegate so QrDecodeTask can report through onScanQRCodeSuccess; the two
 * camera callbacks of that interface are left empty.
 */
public class DiscernQRCodeDialog extends Dialog implements QRCodeView.Delegate {

    /**
     * The four views are filled by ButterKnife.bind in onCreate and set back to null by the
     * binding's unbind.
     */
    @BindView(R.id.qrCodeTv)
    TextView qrCodeTv;
    @BindView(R.id.shareTv)
    TextView shareTv;
    @BindView(R.id.saveImgTv)
    TextView saveImgTv;
    @BindView(R.id.cancelTv)
    TextView cancelTv;
    private Context context;
    /**
     * Set only by onScanQRCodeSuccess, and only to an http or https link; it stays null until
     * then.
     */
    private String qrUrl;
    /**
     * Serves as the Glide cache lookup key, the download source and the address saved by the save
     * action.
     */
    private String imageUrl;
    private ActionCallback callback;

    /**
     * Only stores the arguments, because views exist only after onCreate. The callback may be
     * null, and every use checks for that.
     */
    public DiscernQRCodeDialog(@NonNull Context context, String imageUrl, ActionCallback callback) {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discern_qr_code);
        // Must follow setContentView, because the binding looks up the views in the window's decor
        // view.
        ButterKnife.bind(this);

        //设置dialog填满屏幕
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Clearing the decor view's padding lets the layout reach the window edges.
        decorView.setPadding(0, 0, 0, 0);

        //获取dialog的属性
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;

        //dialog进出么动画
        window.setWindowAnimations(R.style.ShareAnimBottom);

        //dialog仍未满屏
        attributes = window.getAttributes();

        // A MATCH_PARENT width with a WRAP_CONTENT height gives a sheet as wide as the screen and
        // as tall as its content, held at the bottom by the gravity set above.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // A transparent window background leaves only the layout's own backgrounds visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.setLayout(attributes.width, attributes.height);


        // The image is scaled down before it is scanned for a QR code
        File cacheFile = ImageLoader.getGlideCacheFile(context, this.imageUrl);
        // Cache miss: the cache file is null or missing, so the image is downloaded to a file
        // first.
        if (cacheFile == null || !cacheFile.exists()) {
            Glide.with(context)
                    .downloadOnly()
                    .load(this.imageUrl)
                    .addListener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            // Returning true marks the failure as handled, so the target gets no
                            // failure call and no decode is started.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            // Decodes the downloaded file and scales it with the same 400 by 400
                            // bounds as the cached path, so both paths give the decoder the same
                            // input.
                            Bitmap bitmap = BitmapLoader.fromUri(context, Uri.fromFile(file));
                            bitmap = BitmapScaler.scale(bitmap, 400, 400);
                            new QrDecodeTask(DiscernQRCodeDialog.this, bitmap).execute();
                            // Returning true means the FileTarget below never receives the file;
                            // the file is used only here.
                            return true;
                        }

                    })
                    .into(new FileTarget() {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);

                        }

                    });
        } else {
            // Cache hit: loading and scaling the bitmap run here on the main thread, and only the
            // QR decoding moves to the background.
            Bitmap bitmap = BitmapLoader.fromUri(context, Uri.fromFile(cacheFile));
            bitmap = BitmapScaler.scale(bitmap, 400, 400);
            new QrDecodeTask(DiscernQRCodeDialog.this, bitmap).execute();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if (result != null && (result.startsWith("https://") || result.startsWith("http://"))) {
            qrUrl = result;
            qrCodeTv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Camera callbacks of the delegate interface; this dialog uses no camera, so they do nothing.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    /**
     * Every branch except a pending permission request falls through to dismiss at the end.
     */
    @OnClick({R.id.qrCodeTv, R.id.shareTv, R.id.saveImgTv, R.id.cancelTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qrCodeTv:
                // Opens the decoded link in WebViewActivity first, then notifies the callback.
                WebViewActivity.open(view.getContext(), qrUrl);
                if (callback != null) {
                    callback.onQrCodeClicked();
                }
                break;
            case R.id.shareTv:
                if (callback != null) {
                    callback.onShareClicked();
                }
                break;
            case R.id.saveImgTv:
                // Without storage permission, a loading dialog is shown while the permission is
                // requested. When the user answers, granted only closes it, and denied also shows
                // a toast.
                if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                    LoadingDialog loadingDialog = new LoadingDialog(context);
                    loadingDialog.show();
                    PermissionUtils.permission(Permissions.STORAGE.permission)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onDenied() {
                                    ToastHelper.showToast(MainApplication.sInstance.getString(R.string.storage_permission_denied));
                                    loadingDialog.dismiss();
                                }
                            })
                            .request();
                    // The dialog stays open while the permission is requested
                    return;
                } else {
                    // With permission already granted, the image at imageUrl is downloaded using
                    // the application context.
                    DownloadPictureUtil.downloadPicture(view.getContext().getApplicationContext(), imageUrl);
                }
                break;
        }
        // Reached by share, the link entry, cancel and a save that already had permission.
        dismiss();
    }

    /**
     * Implemented by the caller to react to the link and share actions; save and cancel are
     * handled here without a callback.
     */
    public interface ActionCallback {
        void onShareClicked();

        void onQrCodeClicked();
    }


    // Decodes the QR code off the main thread
    static class QrDecodeTask extends AsyncTask<Void, Void, String> {
        /**
         * Weak reference to the bitmap. The strong bitmap field below keeps it reachable for as
         * long as the task itself is.
         */
        private WeakReference<Bitmap> bitmapRef;
        /**
         * Weak, so a task that outlives the dialog does not hold it; if it has been collected, the
         * result is dropped.
         */
        private WeakReference<DiscernQRCodeDialog> dialogRef;
        private final Bitmap bitmap;

        QrDecodeTask(DiscernQRCodeDialog dialog, Bitmap bitmap) {
            this.bitmap = bitmap;
            this.bitmapRef = new WeakReference<>(bitmap);
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs on AsyncTask's background thread.
            return decode(params);
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the dialog's views can be changed from here.
            deliverResult(result);
        }


        protected String decode(Void... params) {
            // The decoded text may be null; onScanQRCodeSuccess filters it out.
            return QRCodeDecoder.syncDecodeQRCode(this.bitmapRef.get());
        }


        protected void deliverResult(String result) {
            // Skips delivery if the dialog has already been collected.
            if (this.dialogRef.get() != null) {
                this.dialogRef.get().onScanQRCodeSuccess(result);
            }

        }
    }
}
