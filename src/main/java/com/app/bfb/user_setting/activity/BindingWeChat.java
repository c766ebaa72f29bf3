/*
 * Prompts a signed-in user to link a WeChat account to their account. The static
 * checkWeChatBinding asks the server for the binding status and opens this screen when the wechat
 * flag is "1", then finishes the calling screen unless it is MainActivity. On this screen, the
 * bind button runs a fresh Umeng WeChat authorization, and its listener passes the returned
 * profile map to bindWeChatAccount. A 200 reply posts the binding events and closes the screen.
 * Codes 50024 and 50025 hand the map to BindingWeChatResult with request code 13, and a RESULT_OK
 * from there closes this screen too.
 */
package com.app.bfb.user_setting.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.entities.BindingInfo;
import com.blankj.utilcode.util.AppUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.BindingChangedEvent;
import unnamed.WechatBindEvent;
import unnamed.EventTracker;
import unnamed.StatusBarUtils;
import unnamed.ToastHelper;

public class BindingWeChat extends BaseActivity {

    /**
     * Set when a WeChat authorization starts, and read by onResume to schedule hiding the progress
     * HUD. Nothing resets it, so each later resume also schedules a delayed dismiss.
     */
    private boolean awaitingAuth = false;

    /**
     * Shows the HUD and queries the binding status with an empty parameter map. On either outcome
     * it sets RESULT_OK on the caller and finishes it, except for MainActivity, which stays open.
     * The binding screen opens only for code 200 with data.wechat equal to "1". Any other code
     * shows the server message.
     */
    public static void checkWeChatBinding(final BaseActivity activity) {
        activity.progressHud.show();
        TreeMap<String, String> param = new TreeMap<>();
        ApiManager.getInstance().getBindingStatus(param, new ApiCallback<BasicInfo<BindingInfo>>() {

            @Override
            public void onSuccess(BasicInfo<BindingInfo> resp) {
                activity.progressHud.dismiss();
                if (resp.code == 200) {
                    if (resp.data.wechat.equals("1")) {
                        Intent intent = new Intent(activity, BindingWeChat.class);
                        activity.startActivity(intent);
                    }
                } else {
                    ToastHelper.showToast(resp.msg);
                }
                activity.setResult(RESULT_OK);
                if (activity instanceof MainActivity) {
                    return;
                } else {
                    activity.finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                activity.progressHud.dismiss();
                activity.setResult(RESULT_OK);
                if (activity instanceof MainActivity) {
                    return;
                } else {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_wechat);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusViewById = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusViewById != null) {
            // The getColor overload that takes a theme exists only from API 23, so older devices
            // use the one-argument form. The two branches also use different colour resources.
            if (Build.VERSION.SDK_INT >= 23) {
                statusViewById.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusViewById.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }

        // Lets the user cancel the HUD while waiting on the authorization or on the server.
        progressHud.setCancellable(true);
        findViewById(R.id.tv_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isAppInstalled("com.tencent.mm")) {
                    awaitingAuth = true;
                    progressHud.show();
                    UMShareConfig config = new UMShareConfig();
                    // Asks the SDK to authorize before it fetches user info, so getPlatformInfo
                    // delivers the profile map that bindWeChatAccount reads.
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI umAPI = UMShareAPI.get(BindingWeChat.this);
                    // Clearing any stored WeChat authorization first forces a new one, so the
                    // profile comes from the account currently signed in to WeChat.
                    umAPI.deleteOauth(BindingWeChat.this, SHARE_MEDIA.WEIXIN, null);
                    umAPI.setShareConfig(config);
                    umAPI.getPlatformInfo(BindingWeChat.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    ToastHelper.showToast("请先安装微信");
                }
                // The tracking event fires on every tap, whether or not WeChat is installed.
                EventTracker.trackEventWithParam("Binding-MyWeiXin", "Type", "MyWeiXin");
            }
        });

        findViewById(R.id.skipTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping here only finishes the screen and sets no result.
                finish();
                EventTracker.trackEventWithParam("Binding-MyWeiXin", "Type", "Skip");
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the WeChat authorization: hide the progress HUD after a delay.
        if (awaitingAuth) {
            // The 5-second sleep runs on a separate thread so the UI thread is not blocked. The
            // dismiss happens whether or not the authorization has finished by then.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    progressHud.dismiss();
                }
            }).start();
        }
    }

    // The back key is swallowed; the user has to bind or skip.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the outcome of the WeChat authorization. A completed one forwards the profile map
     * to bindWeChatAccount, which dismisses the HUD once the server replies. Errors and
     * cancellation dismiss it at once, and onStart does nothing.
     */
    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            bindWeChatAccount(data);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            progressHud.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            progressHud.dismiss();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * Builds the bind request from the profile map: openid and unionid both take the map's
     * unionid, webname takes name, avatar takes iconurl, and web is fixed to wechat. A missing key
     * puts a null value into the TreeMap.
     */
    private void bindWeChatAccount(final Map<String, String> WeChatMap) {
        Map<String, String> param = new TreeMap<>();
        param.put("web", "wechat");
        param.put("openid", WeChatMap.get("unionid"));
        param.put("unionid", WeChatMap.get("unionid"));
        param.put("webname", WeChatMap.get("name"));
        param.put("avatar", WeChatMap.get("iconurl"));
        ApiManager.getInstance().bindWeChatAccount(param, new ApiCallback<BasicResult<String>>() {

            @Override
            public void onSuccess(BasicResult<String> resp) {
                progressHud.dismiss();
                if (resp.meta.code == 200) {
                    // Both events tell other subscribers that the binding changed before this
                    // screen closes.
                    EventBus.getDefault().post(new BindingChangedEvent());
                    EventBus.getDefault().post(new WechatBindEvent(false));
                    finish();
                } else if (resp.meta.code == 50024 || resp.meta.code == 50025) {
                    // The map is cast to HashMap so it can travel as a Serializable extra. Request
                    // code 13 is the one onActivityResult checks.
                    BindingWeChatResult.launch(BindingWeChat.this, resp.meta.code, (HashMap<String, String>) WeChatMap, 13);
                } else {
                    ToastHelper.showToast(resp.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from BindingWeChatResult closes this screen. That activity returns it
        // from skip, a successful bind or a login. Its close button sets no result, so this screen
        // stays open.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
