/*
 * Shows the same bottom-anchored share sheet as ShareDialog, but for a link given as title, url,
 * thumbnail and description, sent as a web card to one of four SHARE_MEDIA targets. Tapping a
 * button checks that the matching client app is installed, shows the progress HUD and starts a
 * ShareAction. Its shareListener closes the HUD and reports the outcome by toast. Dismissing the
 * dialog also releases the share SDK for the activity. Unlike ShareDialog, it takes no callback
 * and posts no crash reports.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.bfb.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareLinkDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private String title;
    private String url;
    private String thumbnail;
    private String description;
    /**
     * Created in initViews during onCreate and dismissed by every shareListener callback.
     */
    private KProgressHUD progressHud;

    public ShareLinkDialog(String title, String url, String thumbnail, String description, Activity activity) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.url = url;
        this.thumbnail = thumbnail;
        this.description = description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Zero decor padding with MATCH_PARENT width makes the sheet fill the bottom edge of the
        // screen.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.ShareAnimBottom);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Reapplies the full-width, wrap-height size after setAttributes so the window keeps it.
        window.setLayout(attributes.width, attributes.height);
        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss(), including from the cancel button, so the SDK state held for
        // this activity is released whenever the sheet closes.
        UMShareAPI.get(activity).release();
    }

    /**
     * The four target buttons share this dialog's onClick, and the cancel button only calls the
     * overridden dismiss.
     */
    private void initViews() {
        progressHud = KProgressHUD.create(activity);

        findViewById(R.id.WX_img).setOnClickListener(this);
        TextView friend_img = (TextView) findViewById(R.id.friend_img);
        findViewById(R.id.QQ_img).setOnClickListener(this);
        TextView QQ_interspace_img = (TextView) findViewById(R.id.QQ_interspace_img);

        friend_img.setOnClickListener(this);
        QQ_interspace_img.setOnClickListener(this);

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // QQ_img and QQ_interspace_img need the QQ package, while WX_img and friend_img need the
        // WEIXIN package. If the app is missing, a toast is shown and the method returns before
        // the HUD is shown.
        if (!(v.getId() == R.id.WX_img || v.getId() == R.id.friend_img)) {
            if (!AppUtils2.isAppInstalled(activity, "com.tencent.mobileqq")) {
                ToastHelper.showToast(activity.getString(R.string.not_install_qq));
                return;
            }
        } else {
            if (!AppUtils2.isAppInstalled(activity, "com.tencent.mm")) {
                ToastHelper.showToast(activity.getString(R.string.not_install_wx));
                return;
            }
        }
        // Stays visible until the SDK calls one of the shareListener methods.
        progressHud.show();
        switch (v.getId()) {
            case R.id.WX_img:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.friend_img:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.QQ_img:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.QQ_interspace_img:
                share(SHARE_MEDIA.QZONE);
                break;
        }
    }

    //分享
    private void share(SHARE_MEDIA platform) {
        // The thumbnail string is passed to UMImage unchanged, and the SDK loads the image from
        // it.
        UMImage image = new UMImage(activity, thumbnail);
        UMWeb web = new UMWeb(url);
        web.setThumb(image);
        web.setTitle(title);
        web.setDescription(description);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(shareListener).share();
    }

    /**
     * Shared by every share from this dialog, and each method dismisses the HUD before anything
     * else.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @param platform 平台类型
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            progressHud.dismiss();
            LogUtils.log("--------开始分享-------");
        }

        /**
         * @param platform 平台类型
         * @param t        错误原因
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            progressHud.dismiss();
            // This plain failure toast always appears, followed by a second one with detail.
            ToastHelper.showToast(activity.getString(R.string.share_defeated));
            try {
                String s = t.toString();
                // Cuts from the full-width colon to the next space, so "E：abc def" yields "：abc".
                // If either mark is absent, indexOf gives -1 and substring throws, which sends
                // control to the catch.
                String substring = s.substring(s.indexOf("："));
                String errorMsg = substring.substring(0, substring.indexOf(" "));
                ToastHelper.showToast(activity.getString(R.string.share_defeated) + errorMsg);
                LogUtils.log("------分享失败-----" + errorMsg);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                // Falls back to the throwable's own message when the string parsing above failed.
                ToastHelper.showToast(activity.getString(R.string.share_defeated) + t.getMessage());
                LogUtils.log("------分享失败-----" + t.getMessage());
            }
        }

        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            progressHud.dismiss();
            ToastHelper.showToast(activity.getString(R.string.share_succeed));
            LogUtils.log("------分享成功-----");
        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            progressHud.dismiss();
            ToastHelper.showToast(activity.getString(R.string.operation_cancel));
        }
    };
}
