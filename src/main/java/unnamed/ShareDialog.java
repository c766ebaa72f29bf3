/*
 * Shows a bottom-anchored share sheet for one BusinessCollegeItemBean and sends the item's link as
 * a web card to one of four SHARE_MEDIA targets. Tapping a target button first checks that the
 * matching client app is installed. If it is, the progress HUD appears and a ShareAction starts.
 * The shared shareListener closes the HUD on start, error, success or cancel, and reports the
 * outcome by toast. Once a share has been started, the caller's ShareCallback receives this
 * dialog.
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
import com.app.bfb.marketing.entities.BusinessCollegeItemBean;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareDialog extends Dialog implements View.OnClickListener{

    /**
     * Called with this dialog each time onClick starts a share. It is not called when the install
     * check fails and returns early.
     */
    public interface ShareCallback {
        void onAction(Dialog dialog);
    }

    private Activity mActivity;
    private BusinessCollegeItemBean mItem;
    /**
     * Created in initViews, so onClick and the listener depend on onCreate having run first. It is
     * shown before each share and dismissed by every shareListener callback.
     */
    private KProgressHUD progressHud;
    private ShareCallback callback;

    public ShareDialog(Activity activity, BusinessCollegeItemBean item, ShareCallback callback) {
        super(activity);
        mActivity = activity;
        mItem=item;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Zero decor padding plus MATCH_PARENT width lets the sheet span the screen from edge to
        // edge at the bottom.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.ShareAnimBottom);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Reapplies the width and height to the window after setAttributes, so the full-width,
        // wrap-height size holds.
        window.setLayout(attributes.width, attributes.height);

        initViews();
    }


    /**
     * All four target buttons route to this dialog's onClick, while the cancel button only
     * dismisses.
     */
    private void initViews() {
        progressHud = KProgressHUD.create(mActivity);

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
        // Any id other than WX_img and friend_img (that is, QQ_img or QQ_interspace_img) needs the
        // QQ package, and the other two need the WEIXIN package. If the app is missing, a toast is
        // shown and the method returns before the HUD or the callback.
        if (!(v.getId() == R.id.WX_img || v.getId() == R.id.friend_img)) {
            if (!AppUtils2.isAppInstalled(mActivity, "com.tencent.mobileqq")) {
                ToastHelper.showToast(mActivity.getString(R.string.not_install_qq));
                return;
            }
        } else {
            if (!AppUtils2.isAppInstalled(mActivity, "com.tencent.mm")) {
                ToastHelper.showToast(mActivity.getString(R.string.not_install_wx));
                return;
            }
        }
        // The HUD stays up until the SDK calls one of the shareListener methods.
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
        // Runs as soon as share() returns, so it does not wait for the share's result.
        if (callback != null) {
            callback.onAction(this);
        }
    }

    //分享
    private void share(SHARE_MEDIA platform) {
        // Builds a web card from mItem, with url as the link, course_name as the title, the
        // bundled logo as the thumbnail and a fixed description. The outcome comes back through
        // shareListener.
        UMImage image = new UMImage(mActivity, R.mipmap.img_logo_45x45);
        String url = mItem.url;
        UMWeb web = new UMWeb(url);
        web.setThumb(image);
        web.setTitle(mItem.course_name);
        web.setDescription("示例学堂");
        new ShareAction(mActivity).setPlatform(platform).withMedia(web)
                .setCallback(shareListener).share();
    }

    /**
     * One listener serves every share started from this dialog, and each of its methods dismisses
     * the HUD first.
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
            // The plain failure toast is always shown, and a second toast with detail follows from
            // either the try or the catch branch.
            ToastHelper.showToast(mActivity.getString(R.string.share_defeated));
            try {
                String s = t.toString();
                // Takes the text from the full-width colon up to the next space. For a
                // t.toString() of "E：abc def" this gives "：abc". If either mark is missing,
                // indexOf returns -1 and substring throws StringIndexOutOfBoundsException, which
                // the catch handles by using t.getMessage() instead.
                String substring = s.substring(s.indexOf("："));
                String errorMsg = substring.substring(0, substring.indexOf(" "));
                ToastHelper.showToast(mActivity.getString(R.string.share_defeated) + errorMsg);
                LogUtils.log("------分享失败-----" + errorMsg);
                // Reports the failure to Bugly as a caught exception without crashing the app.
                CrashReport.postCatchedException(new Throwable("------分享失败-----" + errorMsg));
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                ToastHelper.showToast(mActivity.getString(R.string.share_defeated) + t.getMessage());
                LogUtils.log("------分享失败-----" + t.getMessage());
                // Fallback report that carries the raw message when the string parsing above
                // failed.
                CrashReport.postCatchedException(new Throwable("------分享失败-----" + t.getMessage()));
            }
        }

        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            progressHud.dismiss();
            ToastHelper.showToast(mActivity.getString(R.string.share_succeed));
            LogUtils.log("------分享成功-----");
        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            progressHud.dismiss();
            ToastHelper.showToast(mActivity.getString(R.string.operation_cancel));
        }
    };


}
