/*
 * Scans QR codes from the camera or from a gallery image and acts on invite posters. From a result
 * containing appname=akb and uid=, it takes the uidcode value. That value is returned to the
 * caller when a type extra was given, posted as an InviteRegisterEvent for a logged-out user, or
 * used to start referrer binding. Binding checks the code, fetches phone data, then opens a verify
 * screen under request code 103, and the return from that screen closes this one. Other codes are
 * offered as links or rejected, with spotting restarted for another try.
 */
package com.app.bfb.register_login.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.CameraPreview;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.user_setting.activity.ChangeReferrerVerifyActivityV2;
import com.app.bfb.user_setting.activity.ReferrerActivity;
import com.app.bfb.user_setting.entities.InviteCodeChangeInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.blankj.utilcode.util.PermissionUtils;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.BitmapUtils;
import unnamed.FileUtils2;
import unnamed.ImagePicker;
import unnamed.InviteRegisterEvent;
import unnamed.LoadingDialog;
import unnamed.LoginChecker;
import unnamed.Permissions;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

/**
 * Acts as the scanner view's delegate, so decoded text from the live camera arrives in
 * onScanQRCodeSuccess, the same method the gallery decode task calls.
 */
public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {

    /**
     * Two alternative control containers; updateContainerVisibility decides which of them is
     * shown.
     */
    @BindView(R.id.s_ll_container)
    LinearLayout s_ll_container;
    @BindView(R.id.ll_container)
    LinearLayout ll_container;

    private ZXingView zxingView;
    private final static String TAG = "ScanActivity";
    /**
     * Holds the torch state that onViewClicked toggles; the camera is never queried. It starts
     * false, and both flashlight buttons flip it.
     */
    private Boolean flashlightOn = false;
    private static final int REQUEST_PICK_IMAGE = 101;

    /**
     * Checked and requested only above SDK 30; lower levels start the camera without asking here.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA};
    /**
     * Null when started without a type extra. Null means the invite code is acted on here;
     * non-null means it is handed back to the caller.
     */
    private String inviteType;

    /**
     * Starts the scanner for a result. A non-null type makes a recognised invite come back as
     * RESULT_OK with the code in the inviteCode extra.
     */
    public static void start(Activity context, String type, int requestCode) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("type", type);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this,true);
        StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        inviteType = getIntent().getStringExtra("type");
        zxingView = findViewById(R.id.zxingview);
        zxingView.setDelegate(this);
        // Decoding is not limited to the drawn scan box, and only QR codes are recognised.
        zxingView.getScanBoxView().setOnlyDecodeScanBoxArea(false);
        zxingView.setType(BarcodeType.ONLY_QR_CODE, null);
        // Must run after ButterKnife.bind, because it reads the bound containers.
        updateContainerVisibility(); // 在设置完委托后调用
    }

    private void updateContainerVisibility() {
        // At SDK 30 and below, the choice follows MainApplication.scAck. "1" shows s_ll_container,
        // any other non-null value shows ll_container, and null leaves the layout's own visibility
        // untouched.
        if (Build.VERSION.SDK_INT <= 30) {
            if (MainApplication.scAck != null && s_ll_container != null && ll_container != null) {
                if (MainApplication.scAck.equals("1")) {
                    s_ll_container.setVisibility(View.VISIBLE);
                    ll_container.setVisibility(View.GONE);
                } else {
                    s_ll_container.setVisibility(View.GONE);
                    ll_container.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 当 Build.VERSION.SDK_INT > 30 时，隐藏 s_ll_container
            s_ll_container.setVisibility(View.GONE);
            ll_container.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the foreground and reopens the camera that onStop closed. SDK 30
        // is the same boundary that the layout choice uses.
        if (Build.VERSION.SDK_INT <= 30) {
            // 对于 Android 11 及以下，直接启动相机和扫描
            zxingView.startCamera(); // 启动相机
            startSpotDelayed(); // 延迟启动扫描
        } else {
            // 对于 Android 11 以上版本，需要先请求权限
            if (!PermissionUtils.isGranted(cameraPermissions)) {
                // The explanation dialog stays up while the system permission prompt is shown, and
                // both callbacks dismiss it.
                LoadingDialog loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                loadingDialog.setContent(
                        "相机和相册权限使用说明",
                        "用于图片扫码识别场景"
                );

                PermissionUtils.permission(cameraPermissions)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                loadingDialog.dismiss();
                                enableSurfaceAndStart(); // 启动扫描
                            }

                            @Override
                            public void onDenied() {
                                ToastHelper.showToast(getString(R.string.camera_storage_permission_denied));
                                // Without camera permission the screen closes instead of scanning.
                                finish();
                                loadingDialog.dismiss();
                            }
                        })
                        .request();
            } else {
                startScanning(); // 权限已经存在，直接启动扫描
            }
        }
    }

    /**
     * Used only after a fresh grant. It reads the mCameraPreview field from the superclass of the
     * view's runtime class and sets that preview's mSurfaceCreated flag to true before starting.
     * If either field is not found, the stack trace is printed and scanning is not started.
     */
    private void enableSurfaceAndStart() {
        // 通过反射将预览的 mSurfaceCreated 标记为 true 后再启动扫描
        try {
            Field declaredField = zxingView.getClass().getSuperclass().getDeclaredField("mCameraPreview");
            declaredField.setAccessible(true);
            CameraPreview cameraPreview = (CameraPreview) declaredField.get(zxingView);
            Field surfaceCreatedView = cameraPreview.getClass().getDeclaredField("mSurfaceCreated");
            surfaceCreatedView.setAccessible(true);
            surfaceCreatedView.set(cameraPreview, true);

            startScanning(); // 启动扫描
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * startCamera must come first; startSpotAndShowRect then begins decoding frames and shows the
     * scan box.
     */
    private void startScanning() {
        zxingView.startCamera(); // 启动相机
        zxingView.startSpotAndShowRect(); // 启动扫描并显示扫描区域
    }

    /**
     * The Handler is created in onStart on the main thread, so the 800 ms delayed start of
     * spotting also runs there.
     */
    private void startSpotDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                zxingView.startSpotAndShowRect();
            }
        }, 800);
    }

    /**
     * Pairs with onStart, which starts the camera again when the screen returns.
     */
    @Override
    public void onStop() {
        zxingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    public void onDestroy() {
        zxingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    /**
     * Handles both live scans and gallery decodes; a gallery image with no readable code arrives
     * here as null.
     */
    @Override
    public void onScanQRCodeSuccess(final String result) {
        Logger.i(TAG, "result:" + result);
        if (result == null) {
            ToastHelper.showToast("未识别到二维码");
            zxingView.startSpot();
            return;
        }
        // Example: "x?appname=akb&uid=7&uidcode=K9" splits into "x?appname=akb", "uid=7" and
        // "uidcode=K9". The text after the first "=" of the last part gives inviteCode "K9". With
        // no uidcode= part the code stays null, and with several parts the last one wins.
        if (result.contains("appname=akb") && result.contains("uid=")) {
            String inviteCode = null;
            // A logged-in user with no type goes to referrer binding, and the screen stays open
            // until that flow ends. With a type, the code is returned instead.
            if (LoginChecker.isLoggedIn()) {
                String[] split = result.split("&");
                for (String s : split) {
                    if (s.contains("uidcode=")) {
                        inviteCode = s.substring(s.indexOf("=") + 1);
                    }
                }
                if (inviteType == null) {
                    bindReferrer(inviteCode);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("inviteCode", inviteCode);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // Logged out: with no type the code is broadcast as an InviteRegisterEvent,
                // otherwise it is returned. The screen closes in both cases.
                String[] split = result.split("&");
                for (String s : split) {
                    if (s.contains("uidcode=")) {
                        inviteCode = s.substring(s.indexOf("=") + 1);
                    }
                }
                if (inviteType == null) {
                    EventBus.getDefault().post(new InviteRegisterEvent(inviteCode));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("inviteCode", inviteCode);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        }else{
            // For a non-invite code with no type, the user may open the raw text as a URI in
            // another app. With a type, the scan is rejected and spotting resumes.
            if(inviteType ==null){
                Map<String, String> content = new LinkedHashMap<>();
                content.put(HintDialogV2.KEY_TITLE,"二维码不是示例邀请海报");
                content.put(HintDialogV2.KEY_CONTENT,"可能存在风险，是否打开此链接？");
                HintDialogV2.Builder mBaseHint = new HintDialogV2.Builder();
                mBaseHint.setContent(content);
                mBaseHint.setType(HintDialogV2.Builder.Type.TYPE_TWO);
                mBaseHint.setCancelText(getString(R.string.cancel));
                mBaseHint.setConfirmText("打开链接");
                new HintDialogV2(this, mBaseHint, new HintDialogV2.OnButtonClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Finishes only when an app accepts the intent. On
                        // ActivityNotFoundException the dialog closes and the screen stays,
                        // without spotting being restarted.
                        try {
                            Uri uri = Uri.parse(result);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            finish();
                        }catch (ActivityNotFoundException e){
                            e.printStackTrace();
                            ToastHelper.showToast("打开浏览器出错");
                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        // Resumes spotting so another code can be scanned.
                        zxingView.startSpot();
                    }
                }).show();
            }else{
                ToastHelper.showToast("请扫描示例App邀请海报");
                zxingView.startSpot();
            }
        }

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Logger.e(TAG, "打开相机出错");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Spotting is restarted for every returning activity before the request code is examined,
        // including after an image pick.
        super.onActivityResult(requestCode, resultCode, data);
        zxingView.startSpotAndShowRect();
        switch (requestCode) {
            // 103 is the request code passed to ChangeReferrerVerifyActivityV2.start in
            // handleInviteChange.
            case 103:
                //换绑推荐人页面返回，关闭页面
                finish();
                break;
            case REQUEST_PICK_IMAGE:
                // Only an OK result with a data Uri is decoded. The Uri is turned into a file
                // path, passed to BitmapUtils.decode with the 400 and 400 arguments, and the
                // bitmap is decoded on a background thread.
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String picPath = FileUtils2.getPathFromUri(this, uri);
                        Bitmap bitmap = BitmapUtils.decode(picPath, 400, 400);
                        new QrDecodeTask(this, bitmap).execute();
                    }
                }
                break;
        }
    }

    /**
     * R.id.zxingview is listed but has no case below, so a tap on the preview does nothing.
     */
    @OnClick({R.id.flashlight, R.id.back_btn, R.id.zxingview, R.id.photo_album, R.id.flashlight1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.flashlight:
            case R.id.flashlight1:
                // Both flashlight buttons share this one flag, so either button reverses what the
                // other did.
                if (flashlightOn) {
                    zxingView.closeFlashlight();
                    flashlightOn = false;
                } else {
                    zxingView.openFlashlight();
                    flashlightOn = true;
                }
                break;
            case R.id.photo_album:
                // Uses the same explain-then-request steps as onStart, but a denial only shows a
                // toast and leaves the scanner running.
                if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                    LoadingDialog loadingDialog = new LoadingDialog(this);
                    loadingDialog.show();
                    loadingDialog.setContent("相机和相册权限使用说明", "用于图片扫码识别场景");

                    PermissionUtils.permission(Permissions.STORAGE.permission)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    loadingDialog.dismiss();
                                    ImagePicker.openGallery(ScanActivity.this);
                                }

                                @Override
                                public void onDenied() {
                                    // 处理权限被拒绝的情况
                                    ToastHelper.showToast(getString(R.string.camera_storage_permission_denied));
                                    loadingDialog.dismiss();
                                }
                            })
                            .request();
                } else {
                    ImagePicker.openGallery(ScanActivity.this);
                }
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Decodes a picked image on a background thread. The activity is held weakly, so a destroyed
     * activity can be collected and its result dropped. The bitmap is held strongly until decoding
     * ends.
     */
    static class QrDecodeTask extends AsyncTask<Void, Void, String> {
        private WeakReference<Bitmap> bitmapRef;
        private final Bitmap bitmap;
        private WeakReference<ScanActivity> activityRef;

        QrDecodeTask(ScanActivity scanActivity, Bitmap bitmap) {
            this.bitmapRef = new WeakReference<>(bitmap);
            this.bitmap = bitmap;
            this.activityRef = new WeakReference<>(scanActivity);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs on the background thread. Its result, which may be null, is handed to
            // onPostExecute on the main thread.
            return QRCodeDecoder.syncDecodeQRCode(bitmap);
        }

        @Override
        protected void onPostExecute(String result) {
            deliverResult(result);
        }

        protected void deliverResult(String result) {
            // Drops the result when the activity has already been collected.
            if (activityRef.get() != null) {
                activityRef.get().onScanQRCodeSuccess(result);
            }
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    /**
     * Asks the server whether the current user may switch to this referrer before any change. The
     * code is sent under key "tjr" and may be null when the poster had no uidcode part. A non-200
     * code or a failure shows the message and leaves the scanner open.
     */
    private void bindReferrer(String inviteCode) {
        //绑定推荐人前优先校验是否可绑定
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("tjr", inviteCode);
        ApiManager.getInstance().checkInviteCodeChange(map, new ApiCallback<BasicInfo<InviteCodeChangeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<InviteCodeChangeInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    handleInviteChange(result.data);
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    private void handleInviteChange(final InviteCodeChangeInfo changeInfo) {
        // When switching is not allowed, ReferrerActivity shows the current referrer's code,
        // nickname and avatar instead.
        if (!changeInfo.ifAllowChange) {
            //不可换绑，跳转换绑结果页面
            ReferrerActivity.start(this, changeInfo.currentInviteCode, changeInfo.currentNickName, changeInfo.currentAvatar);
        } else {
            //可换绑，进行手机验证
            progressHud.show();
            Map<String, String> map = new TreeMap<>();
            // Requests only the mobile, filter_mobile and area_code fields. They are passed to the
            // verification screen together with changeInfo.
            map.put("fields", "mobile,filter_mobile,area_code");
            ApiManager.getInstance().getUserInfo(map, new ApiCallback<BasicInfo<UsersInfoReal>>() {
                @Override
                public void onSuccess(BasicInfo<UsersInfoReal> result) {
                    progressHud.dismiss();
                    if (result.code == 200) {
                        // Opened with request code 103, so onActivityResult closes this screen
                        // when verification returns.
                        ChangeReferrerVerifyActivityV2.start(ScanActivity.this, result.data.mobile, result.data.area_code, result.data.filter_mobile, changeInfo, 103);
                    } else {
                        ToastHelper.showToast(result.msg);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    progressHud.dismiss();
                    ToastHelper.showToast(msg);
                    // A failed request closes the scanner, while a non-200 reply above only shows
                    // its message.
                    finish();
                }
            });
        }
    }
}
