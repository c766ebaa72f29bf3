package com.app.bfb.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.ClipboardWatcher;
import unnamed.CustomActivityManager;
import unnamed.LoginChecker;
import unnamed.NetworkUtil;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.PushHelper;
import unnamed.PushReceiver;
import unnamed.SystemUtils;
import unnamed.ToggleState;

public class MainApplication extends Application {
    /** Privacy-policy version the user has accepted (SplashActivity stores it on consent). */
    private static final int PRIVACY_VERSION = 136;

    // SharedPreferences ("info") keys of the logged-in session
    public static final String userName = "userName";
    public static final String uid = "uid";
    public static final String accessToken = "accessToken";

    public static MainApplication sInstance;

    static {
        // the lists' pull-to-refresh header (autoRefresh starts a load only when the layout has one)
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
    }

    /** Send SMS codes through MobTech SMSSDK instead of the app server. */
    public static boolean useMob;
    public static boolean alibcInited;

    // server configuration (GET /app/v2/configuration)
    public static String captchaUrl;
    public static String customServiceAddr;
    /** app_dispather_addr: web links under it are routed inside the app; ".invalid" = none configured yet. */
    public static String dispatcherAddr = "https://dispatcher.invalid/";
    public static String scAck;
    public static ConfigurationInfo.Microprogram miniProgramBuy = new ConfigurationInfo.Microprogram();
    public static int teamReferenceSwitch;
    public static int totalTeamLimit;
    public static int incomeTeamLimit;
    /** 0: the order filter also offers picking another month. */
    public static int A;

    // the user's privacy switches (getInfo: if_balance_hide ...)
    public static int ifBalanceHide;
    public static int ifOrderHistoryHide;
    public static int ifWithdrawalHide;

    /** MobPush registration id of this device (null until the push service answers). */
    public String registrationId;

    private ClipboardWatcher helper;
    /** Whether estimated commission is shown on goods (server flag if_see / is_show_estimate). */
    private boolean initialized;
    private boolean sdksInited;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        MobSDK.init(this);
        CustomActivityManager.register(this);
        ApiManager.getInstance().init(this);
        helper = new ClipboardWatcher();
        // MainActivity shows or hides its "no network" banner on ToggleState
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventBus.getDefault().post(new ToggleState(NetworkUtil.isConnected(context)));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (LoginChecker.getStoredVersion() >= PRIVACY_VERSION) {
            initOnSdkVersion();
            initSdks();
        }
    }

    public ClipboardWatcher getHelper() {
        return helper;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** Android 9+ forbids sharing one WebView data directory between processes. */
    public void initOnSdkVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !SystemUtils.isMainProcess(this)) {
            WebView.setDataDirectorySuffix(SystemUtils.getProcessName(this));
        }
    }

    /** Work that needs the user's privacy consent. */
    public void initSdks() {
        if (sdksInited) {
            return;
        }
        sdksInited = true;
        MobSDK.submitPolicyGrantResult(true);
        MobPush.addPushReceiver(new PushReceiver());
        MobPush.getRegistrationId(id -> registrationId = id);
        loadConfiguration();
        fetchPushTags();
        initAlibcTrade(null);
    }

    /** Starts Alibaba Baichuan (Taobao trade/login); alibcInited tells whether it is ready. */
    public void initAlibcTrade(final InitCallback callback) {
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                alibcInited = true;
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                alibcInited = false;
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    private void loadConfiguration() {
        Map<String, String> params = new TreeMap<>();
        params.put("name", "captcha_url,app_dispather_addr,app_custom_service,android_sc_ack,mini_program_buy,team_reference_switch,tabbar");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                if (result.meta.code != 200 || result.results == null) {
                    return;
                }
                ConfigurationInfo info = result.results;
                if (!TextUtils.isEmpty(info.captcha_url)) {
                    captchaUrl = info.captcha_url;
                }
                if (!TextUtils.isEmpty(info.app_dispather_addr)) {
                    dispatcherAddr = info.app_dispather_addr;
                }
                if (!TextUtils.isEmpty(info.app_custom_service)) {
                    customServiceAddr = info.app_custom_service;
                }
                scAck = info.android_sc_ack;
                if (info.mini_program_buy != null) {
                    miniProgramBuy = info.mini_program_buy;
                }
                if (!TextUtils.isEmpty(info.team_reference_switch) && TextUtils.isDigitsOnly(info.team_reference_switch)) {
                    teamReferenceSwitch = Integer.parseInt(info.team_reference_switch);
                }
                // the tab bar MainActivity builds on its next start (LoginChecker.getTabBarConfig)
                LoginChecker.setTabBarConfig(info.tabbar);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /** Binds the push alias to the logged-in user and subscribes the user's push tags. */
    public void fetchPushTags() {
        final String alias = LoginChecker.isLoggedIn() ? LoginChecker.getUserId() : "";
        Map<String, String> params = new TreeMap<>();
        params.put("name", "push_tags");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                if (result.meta.code == 200 && result.results != null) {
                    PushHelper.setAliasAndTags(MainApplication.this, alias, result.results.push_tags);
                } else {
                    PushHelper.setAliasAndTags(MainApplication.this, alias, null);
                }
            }

            @Override
            public void onFailure(String msg) {
                PushHelper.setAliasAndTags(MainApplication.this, alias, null);
            }
        });
    }

    public interface InitCallback {
        void onResult(Boolean result);
    }
}
