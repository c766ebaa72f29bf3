/*
 * Displays whether WeChat and QQ are linked to the account. It lets the user link one through
 * UMeng authorization, or open UnbindThirdParty to remove it. Each row chooses its action by
 * comparing its label with the not_bound string, so the labels set by loadBindingStatus drive the
 * flow, and the platform field remembers which row was tapped for the later callbacks. A completed
 * authorization goes through authListener to bindThirdParty, which updates the label and sets
 * bindChanged. Returning from an unbind with codes 1001 resets the label and reloads the phone
 * extras, and finish posts a StringEvent when a link was added.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.user_setting.entities.BindingInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.BindingChangedEvent;
import unnamed.DebounceClickListener;
import unnamed.LogUtils;
import unnamed.StatusBarUtils;
import unnamed.StringEvent;
import unnamed.ToastHelper;
import unnamed.UserResult;
import unnamed.WechatBindEvent;

public class BindingActivity extends BaseActivity {

    /**
     * The three phone extras are used here only to be forwarded to UnbindThirdParty. loadUserInfo
     * rewrites them in this Intent after an unbind.
     */
    public static void start(Activity activity, String filterPhone, String phone, String areaCode) {
        Intent intent = new Intent(activity, BindingActivity.class);
        intent.putExtra("filter_mobile", filterPhone);
        intent.putExtra("mobile", phone);
        intent.putExtra("area_code", areaCode);
        activity.startActivity(intent);
    }

    /**
     * Either "wechat" or "qq". It is set on each row tap, sent as the "web" field, and read by
     * bindThirdParty and onActivityResult to choose which label to change.
     */
    private String platform;
    private TextView wechatText;
    private TextView qqText;
    /**
     * Set only by the WeChat row before authorization. Once it is true, every later onResume
     * schedules the loading indicator to be dismissed.
     */
    private boolean authPending = false;
    /**
     * True once a link succeeds, and false again after a returning unbind. finish reads it to
     * decide whether to post a StringEvent.
     */
    private boolean bindChanged = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_activity);
        StatusBarUtils.setLightStatusBar(this, true);
        View tag = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (tag != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tag.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                tag.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        initViews();
        loadBindingStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A background thread sleeps 5000 ms, then dismisses progressHud. An interrupt only cuts
        // the wait short.
        if (authPending){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 5秒后强制关闭loading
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

    private void initViews() {
        setupTitleBar(true, getString(R.string.binding_register), false, false);
        wechatText = findViewById(R.id.WX_text);
        qqText = findViewById(R.id.QQ_text);

        findViewById(R.id.WX_layout).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                platform = "wechat";
                // The label text is the only record of binding state, so before loadBindingStatus
                // answers, the row acts on whatever text the layout shows.
                if (wechatText.getText().toString().equals(getString(R.string.not_bound))) {
                    authPending = true;
                    authorize(SHARE_MEDIA.WEIXIN);
                } else {
                    UnbindThirdParty.launch(BindingActivity.this, platform, getIntent().getStringExtra("filter_mobile"), getIntent().getStringExtra("mobile"), getIntent().getStringExtra("area_code"));
                }
            }
        });

        findViewById(R.id.QQ_layout).setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                platform = "qq";
                if (qqText.getText().toString().equals(getString(R.string.not_bound))) {
                    authorize(SHARE_MEDIA.QQ);
                } else {
                    UnbindThirdParty.launch(BindingActivity.this, platform, getIntent().getStringExtra("filter_mobile"), getIntent().getStringExtra("mobile"), getIntent().getStringExtra("area_code"));
                }
            }
        });
    }

    /**
     * Deletes any stored authorization for the platform, then requests the user's profile with
     * authorization required. The outcome arrives in authListener.
     */
    public void authorize(SHARE_MEDIA shareMedia) {
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.deleteOauth(this, shareMedia, null);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(config);
        umShareAPI.getPlatformInfo(this, shareMedia, authListener);
    }

    private void loadBindingStatus() {
        progressHud.show();
        TreeMap<String, String> body = new TreeMap<>();
        ApiManager.getInstance().getBindingStatus(body, new ApiCallback<BasicInfo<BindingInfo>>() {
            @Override
            public void onSuccess(BasicInfo<BindingInfo> model) {
                progressHud.dismiss();
                // The server marks an unlinked platform with "1", and any other value shows as
                // bound. A non-200 code shows both rows as not bound, while onFailure leaves the
                // labels as they were.
                if (model.code == 200) {
                    if (model.data.qq.equals("1")) {
                        qqText.setText(getResources().getString(R.string.not_bound));
                    } else {
                        qqText.setText(getResources().getString(R.string.bound));
                    }
                    if (model.data.wechat.equals("1")) {
                        wechatText.setText(getResources().getString(R.string.not_bound));
                    } else {
                        wechatText.setText(getResources().getString(R.string.bound));
                    }
                } else {
                    qqText.setText(getResources().getString(R.string.not_bound));
                    wechatText.setText(getResources().getString(R.string.not_bound));
                    ToastHelper.showToast(model.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    private void bindThirdParty(String open_id, String union_id, String webname, String avatar) {
        Map<String, String> body = new TreeMap<>();
        body.put("web", platform);
        body.put("openid", open_id);
        body.put("unionid", union_id);
        body.put("webname", webname);
        body.put("avatar", avatar);
        ApiManager.getInstance().bindThirdParty(body, new ApiCallback<BasicResult<UserResult>>() {
            @Override
            public void onSuccess(BasicResult<UserResult> model) {
                // On a 200 meta code, BindingChangedEvent is posted, and the WeChat branch also
                // posts WechatBindEvent(false). The last tapped platform's label turns to bound
                // and bindChanged is set. Any other code only shows the server message.
                if (model.meta.code == 200) {
                    EventBus.getDefault().post(new BindingChangedEvent());
                    ToastHelper.showToast(model.results.message);
                    if (platform.equals("qq")) {
                        qqText.setText(getResources().getString(R.string.bound));
                    } else {
                        EventBus.getDefault().post(new WechatBindEvent(false));
                        wechatText.setText(getResources().getString(R.string.bound));
                    }
                    bindChanged = true;
                } else {
                    ToastHelper.showToast(model.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastHelper.showToast(msg);
            }
        });
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
            LogUtils.log("------成功了-------" + data.get("uid"));
            // QQ sends its uid as openid and its unionid separately, while any other platform
            // sends unionid for both fields. Errors and cancellations below are only logged, so
            // the labels stay as they were.
            if (platform.equals(SHARE_MEDIA.QQ)) {
                bindThirdParty(data.get("uid"), data.get("unionid"), data.get("name"), data.get("iconurl"));
            } else {
                bindThirdParty(data.get("unionid"), data.get("unionid"), data.get("name"), data.get("iconurl"));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            LogUtils.log("------失败-------" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            LogUtils.log("------取消了-------");
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to UMShareAPI first so the authorization flow can complete. Only requestCode
        // and resultCode both equal to 1001 count as a returning unbind, which resets the last
        // tapped label to not bound, clears bindChanged and refreshes the phone extras.
        UMShareAPI.get(BindingActivity.this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == 1001) {
            if (platform.equals("wechat")) {
                wechatText.setText(getResources().getString(R.string.not_bound));
            } else {
                qqText.setText(getResources().getString(R.string.not_bound));
            }
            bindChanged = false;
            loadUserInfo();
        }
    }

    @Override
    public void finish() {
        // Posts an empty StringEvent only if a link succeeded and no later unbind has reset the
        // flag.
        if (bindChanged) {
            EventBus.getDefault().post(new StringEvent(""));
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources once the activity is destroyed.
        UMShareAPI.get(this).release();
    }

    private void loadUserInfo() {
        progressHud.show();
        Map<String, String> body = new TreeMap<>();
        // Only the three phone fields are requested. They are written back into this activity's
        // Intent, so later taps on a bound row pass the fresh values to UnbindThirdParty. On
        // failure the old extras remain.
        body.put("fields", "mobile,filter_mobile,area_code");
        ApiManager.getInstance().getUserInfo(body, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> model) {
                progressHud.dismiss();
                if (model.code == 200) {
                    UsersInfoReal usersInfoReal = model.data;
                    getIntent().putExtra("filter_mobile", usersInfoReal.filter_mobile);
                    getIntent().putExtra("mobile", usersInfoReal.mobile);
                    getIntent().putExtra("area_code", usersInfoReal.area_code);
                } else {
                    ToastHelper.showToast(model.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }
}
