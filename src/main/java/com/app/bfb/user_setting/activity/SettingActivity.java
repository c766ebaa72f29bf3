/*
 * Runs the settings screen: it shows the signed-in user's profile, four privacy switches, the
 * cache size and the app version, and sends each row tap to another screen, a web page or a server
 * call. onCreate builds the views, registers with EventBus and requests the profile. A successful
 * profile reply fills userInfo and binds texts and switch states, and most profile rows do nothing
 * until userInfo is set. Each privacy switch calls the server, then takes the server's value or
 * reverts while its listener is detached. Profile and privacy changes post RefreshDataEvent, which
 * this activity also receives to reload the profile. Agreement-style pages read URLs from
 * configInfo once it is fetched, and otherwise fetch the configuration first.
 */
package com.app.bfb.user_setting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.view.img.CircleImageView;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.InviteCodeChangeInfo;
import com.app.bfb.user_setting.entities.OrderPrivacyInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountHelper;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppUtils2;
import unnamed.BuildConfig;
import unnamed.ClipboardWatcher;
import unnamed.FileUtils2;
import unnamed.LoginChecker;
import unnamed.LoginManager;
import unnamed.OrderPrivacyDialog;
import unnamed.RefreshDataEvent;
import unnamed.StatusBarUtils;
import unnamed.StoragePaths;
import unnamed.ToastHelper;
import unnamed.UpdateDialog;
import unnamed.UriParser;
import unnamed.VersionInfoHolder;

/**
 * Acts as the single click listener for the rows wired in initViews; onClick dispatches on the
 * view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These ints are reused as plain codes. updatePrivacy sends 4 for the withdrawal switch, 3 for
     * balance and 2 for order history as its act value. openAgreementPage uses 2 to 6 to pick
     * which configured URL to open. fetchWechatInfo uses 1 for a full profile sync and 2 for an
     * avatar-only sync.
     */
    public static final int ACT_SYNC_PROFILE = 1;
    public static final int ACT_USER_AGREEMENT = 2;
    public static final int ACT_ABOUT_ME = 3;
    public static final int ACT_WECHAT_SKIP = 4;
    public static final int ACT_RECOMMENDATION = 5;
    public static final int ACT_BRUSH_PRIVACY = 6;
    public static final int WECHAT_SYNC_PROFILE = 1;
    public static final int WECHAT_SYNC_AVATAR = 2;

    /**
     * Flipping it calls loadOrderPrivacy; bindUserInfo sets its state from if_order_hide.
     */
    private SwitchCompat orderPrivacySwitch;
    /**
     * Null until onReceiveEventNewVersion sets it and enables updateLayout; onClick still checks
     * for null and shows a retry toast.
     */
    private VersionsInfo versionsInfo;
    private LinearLayout updateLayout;

    /**
     * Assigned only by a 200 reply in loadUserInfo, so clicks guarded by userInfo != null are
     * ignored until the profile has loaded.
     */
    private UsersInfoReal userInfo;
    private TextView qqText;
    private TextView nicknameText;
    private TextView userNameText;
    private TextView mobileText;
    private TextView alipayText;
    private TextView tjrNameText;
    private LinearLayout tjrLayout;
    private LinearLayout nicknameLayout;
    private LinearLayout qqLayout;
    private LinearLayout mobileLayout;
    private LinearLayout alipayLayout;
    private LinearLayout retrievePasswordLayout;
    private CircleImageView avatarImage;
    private ImageButton tjrBtn;
    private ImageButton qqBtn;
    private ImageButton nicknameBtn;
    private ImageButton mobileBtn;
    private ImageButton alipayBtn;
    private ImageButton retrievePasswordBtn;

    private TextView versionText;
    private TextView updateText;
    private TextView clearCacheText;
    private ImageButton versionBtn;

    /**
     * Turns true only after openAgreementPage gets a 200 config reply. While it is false, each
     * page row fetches the config first; once it is true, rows read URLs straight from configInfo.
     * It is a boxed Boolean and is unboxed in the if checks.
     */
    private Boolean configLoaded = false;
    private ConfigurationInfo configInfo;
    private LinearLayout userNameLayout;
    private SwitchCompat withdrawalHideSwitch;
    private SwitchCompat balanceHideSwitch;
    private SwitchCompat orderHistorySwitch;

    /**
     * These listener instances are detached before every programmatic setChecked and re-attached
     * afterwards, so only a user flip triggers a server call.
     */
    private final CompoundButton.OnCheckedChangeListener orderPrivacyListener = (CompoundButton buttonView, boolean isChecked) -> {
        loadOrderPrivacy();
    };

    /**
     * The withdrawal-hide switch posts act 4.
     */
    private final CompoundButton.OnCheckedChangeListener withdrawalHideListener = (CompoundButton buttonView, boolean isChecked) -> {
        updatePrivacy(ACT_WECHAT_SKIP);
    };

    /**
     * The balance-hide switch posts act 3.
     */
    private final CompoundButton.OnCheckedChangeListener balanceHideListener = (CompoundButton buttonView, boolean isChecked) -> {
        updatePrivacy(ACT_ABOUT_ME);
    };

    /**
     * The order-history-hide switch posts act 2, which updatePrivacy handles in its final else
     * branch.
     */
    private final CompoundButton.OnCheckedChangeListener orderHistoryListener = (CompoundButton buttonView, boolean isChecked) -> {
        updatePrivacy(ACT_USER_AGREEMENT);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transparent status bar is requested before super.onCreate and setContentView, ahead
        // of any content.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        StatusBarUtils.setLightStatusBar(this, true);
        View statusBarView = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (statusBarView != null) {
            // The two-argument getColor(int, Theme) exists only from API 23. Dark status-bar icons
            // requested by setLightStatusBar are also only honoured from API 23, so older devices
            // get a black bar and the one-argument getColor.
            if (Build.VERSION.SDK_INT >= 23) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // initViews must come before register: registering delivers any sticky VersionInfoHolder
        // at once, and that handler writes to versionText, updateText, versionBtn and
        // updateLayout.
        initViews();
        EventBus.getDefault().register(this);
        loadUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes for two result pairs: request 1001 answered with result 1001, or
        // request 0 answered with -1 (Activity.RESULT_OK). Every other pair leaves the screen
        // open.
        if (requestCode == 1001) {
            if (resultCode == 1001) {
                finish();
            }
        } else if (requestCode == 0) {
            if (resultCode == -1) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so the bus keeps no reference to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the accredit_management case uses this intent; the other branches build their own
        // or call static start helpers.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.update_layout:
                if (versionsInfo != null) {
                    // The update dialog is not shown directly. It is queued on the application
                    // helper's otherQueue under the update slot; run shows UpdateDialog, and
                    // cancellation does nothing.
                    MainApplication.sInstance.getHelper().otherQueue.enqueue(ClipboardWatcher.TaskQueue.SLOT_UPDATE, new ClipboardWatcher.ClipTask() {
                        @Override
                        public void run() {
                            new UpdateDialog(SettingActivity.this, versionsInfo).show();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    ToastHelper.showToast("获取版本号失败，稍后重试");
                }
                break;
            case R.id.QQ_layout:
                // The QQ editor opens only while no QQ is bound; with a QQ already set, the tap
                // does nothing. Binding needs a mobile number, and an empty mobile or the value
                // "0" both count as unbound. In that case the user is sent to ChangeMobile with a
                // prompt to bind a number first.
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.qq)) {
                        if (!TextUtils.isEmpty(userInfo.mobile) && !userInfo.mobile.equals("0")) {
                            navigateTo(ChangeQQActivity.class);
                        } else {
                            ChangeMobile.start(this, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                            ToastHelper.showToast("请先绑定手机号码");
                        }
                    }
                }
                break;
            case R.id.alipay_layout:
                // Same mobile gate as the QQ row. For example, a mobile of "0" goes to
                // ChangeMobile instead of the Alipay screen.
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.mobile) && !userInfo.mobile.equals("0")) {
                        navigateTo(ChangeAlipayActivity.class);
                    } else {
                        ChangeMobile.start(this, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                        ToastHelper.showToast("请先绑定手机号码");
                    }
                }
                break;
            case R.id.tjr_layout:
                // Sends the user's own yaoqingma to the server, which decides whether the referrer
                // may be changed.
                if (userInfo != null) {
                    submitReferrerCode(userInfo.yaoqingma);
                }
                break;
            case R.id.accredit_management_layout:
                intent.setClass(SettingActivity.this, AccreditManagement.class);
                startActivity(intent);
                break;
            case R.id.manager_account_btn:
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.mobile) && !userInfo.mobile.equals("0")) {
                        SwitchAccountActivity.start(this,0);
                    } else {
                        ChangeMobile.start(this, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                        ToastHelper.showToast("请先绑定手机号码");
                    }
                }
                break;
            case R.id.team_management_wechat_layout:
                // With config cached, the URL is read from configInfo directly. Otherwise
                // openAgreementPage fetches the config and opens the page for the same type code,
                // here 4.
                if (configLoaded) {
                    WebViewActivity.open(SettingActivity.this, UriParser.appendAppVersion(configInfo.show_personal_center.wechat_qq_skip_url));
                } else {
                    openAgreementPage(ACT_WECHAT_SKIP);
                }
                break;
            case R.id.set_portrait_layout://设置头像
                showPortraitPopup();
                break;
            case R.id.nickname_layout://修改昵称
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.mobile) && !userInfo.mobile.equals("0")) {
                        startActivity(new Intent(this, ModifyNickNameActivity.class));
                    } else {
                        ChangeMobile.start(this, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                        ToastHelper.showToast("请先绑定手机号码");
                    }
                }
                break;
            case R.id.user_name_layout:
                // The user name screen receives the raw ddusername and the ifEnableModifyAccount
                // flag, behind the same mobile gate.
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.mobile) && !userInfo.mobile.equals("0")) {
                        ChangeUserNameInfosActivity.start(this,userInfo.ddusername,userInfo.ifEnableModifyAccount);
                    } else {
                        ChangeMobile.start(this, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                        ToastHelper.showToast("请先绑定手机号码");
                    }
                }
                break;
            case R.id.mobile_number_layout:
                // No mobile gate here, because this row is where the number gets bound or changed.
                if (userInfo != null) {
                    ChangeMobile.start(this, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                }
                break;
            case R.id.rapid_register:
                if (userInfo != null) {
                    // The argument order here is filter_mobile then mobile, the reverse of
                    // ChangeMobile.start.
                    BindingActivity.start(this, userInfo.filter_mobile, userInfo.mobile, userInfo.area_code);
                }
                break;
            case R.id.retrieve_password:
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.mobile) && !userInfo.mobile.equals("0")) {
                        CheckChangeNewPassword.start(this, userInfo.filter_mobile, userInfo.mobile, userInfo.area_code);
                    } else {
                        ChangeMobile.start(this, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                        ToastHelper.showToast("请先绑定手机号码");
                    }
                }
                break;
            case R.id.clear_cache_layout:
                // The cache directory is initialised before the image folder is deleted. The toast
                // and label depend on the isCleared check afterwards, not on deleteFolder itself.
                FileUtils2.initCacheDir(SettingActivity.this);
                FileUtils2.deleteFolder(StoragePaths.imageDir);
                if (FileUtils2.isCleared(getApplicationContext())) {
                    ToastHelper.showToast("清除成功");
                    clearCacheText.setText(R.string.accomplish_cache);
                } else {
                    ToastHelper.showToast("清除失败");
                }
                break;
            case R.id.user_agreement_layout:
                if (configLoaded) {
                    WebViewActivity.open(SettingActivity.this, UriParser.appendAppVersion(configInfo.akb_user_agreement));
                } else {
                    openAgreementPage(ACT_USER_AGREEMENT);
                }
                break;
            case R.id.user_agreement_layout_brush_order:
                if (configLoaded) {
                    WebViewActivity.open(SettingActivity.this, UriParser.appendAppVersion(configInfo.brushing_orders_privacy_url));
                } else {
                    openAgreementPage(ACT_BRUSH_PRIVACY);
                }
                break;
            case R.id.rl_personalized_recommendation:
                if (configLoaded) {
                    WebViewActivity.open(SettingActivity.this, UriParser.appendAppVersion(configInfo.personalized_recommendation_url));
                } else {
                    openAgreementPage(ACT_RECOMMENDATION);
                }
                break;
            case R.id.About_Us_layout:
                if (configLoaded) {
                    WebViewActivity.open(SettingActivity.this, UriParser.appendAppVersion(configInfo.akb_about_me));
                } else {
                    openAgreementPage(ACT_ABOUT_ME);
                }
                break;
            case R.id.exit_account_btn:
                // Logs out without confirmation, then closes the screen.
                LoginManager.logout(this);
                ToastHelper.showToast("退出成功");
                finish();
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        // Looks up every view the activity keeps, wires click listeners, and fills the cache and
        // version labels.
        setupTitleBar(false, getString(R.string.set), false, false);
        tjrBtn = (ImageButton) findViewById(R.id.tjrBtn);
        qqBtn = (ImageButton) findViewById(R.id.QQ_btn);
        avatarImage = findViewById(R.id.image);
        alipayBtn = (ImageButton) findViewById(R.id.alipay_btn);
        nicknameBtn = (ImageButton) findViewById(R.id.nickname_btn);
        mobileBtn = (ImageButton) findViewById(R.id.mobile_number_btn);
        retrievePasswordBtn = (ImageButton) findViewById(R.id.retrieve_password_btn);
        versionBtn = (ImageButton) findViewById(R.id.btn_version);
        qqText = findViewById(R.id.QQ_text);
        tjrNameText = findViewById(R.id.TJR_name_text);
        nicknameText = findViewById(R.id.nickname_text);
        userNameText = findViewById(R.id.user_name_text);
        mobileText = findViewById(R.id.mobile_number_text);
        alipayText = findViewById(R.id.alipay_text);
        tjrLayout = (LinearLayout) findViewById(R.id.tjr_layout);
        nicknameLayout = (LinearLayout) findViewById(R.id.nickname_layout);
        qqLayout = (LinearLayout) findViewById(R.id.QQ_layout);
        mobileLayout = (LinearLayout) findViewById(R.id.mobile_number_layout);
        alipayLayout = (LinearLayout) findViewById(R.id.alipay_layout);
        retrievePasswordLayout = (LinearLayout) findViewById(R.id.retrieve_password);
        findViewById(R.id.accredit_management_layout).setOnClickListener(this);
        findViewById(R.id.team_management_wechat_layout).setOnClickListener(this);
        findViewById(R.id.set_portrait_layout).setOnClickListener(this);
        findViewById(R.id.rapid_register).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        userNameLayout = (LinearLayout) findViewById(R.id.user_name_layout);
        userNameLayout.setOnClickListener(this);
        Button homeQuitBtn = (Button) findViewById(R.id.exit_account_btn);
        clearCacheText = (TextView) findViewById(R.id.clear_cache_text);
        TextView versionsTextView = (TextView) findViewById(R.id.versions);
        versionText = (TextView) findViewById(R.id.tv_version);
        updateText = (TextView) findViewById(R.id.tv_update);
        findViewById(R.id.clear_cache_layout).setOnClickListener(this);
        findViewById(R.id.user_agreement_layout).setOnClickListener(this);
        findViewById(R.id.user_agreement_layout_brush_order).setOnClickListener(this);
        findViewById(R.id.rl_personalized_recommendation).setOnClickListener(this);
        findViewById(R.id.About_Us_layout).setOnClickListener(this);
        tjrLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        retrievePasswordLayout.setOnClickListener(this);

        orderPrivacySwitch = findViewById(R.id.switch_order_privacy);
        // Each privacy switch gets a larger tap target; the 26dp and 15dp amounts are converted to
        // pixels for the device density by dp2px.
        StatusBarUtils.expandTouchArea(orderPrivacySwitch, SizeUtils.dp2px(26), SizeUtils.dp2px(26), SizeUtils.dp2px(15), SizeUtils.dp2px(15));
        withdrawalHideSwitch = findViewById(R.id.switch_crash_money_privacy);
        StatusBarUtils.expandTouchArea(withdrawalHideSwitch, SizeUtils.dp2px(26), SizeUtils.dp2px(26), SizeUtils.dp2px(15), SizeUtils.dp2px(15));
        balanceHideSwitch = findViewById(R.id.switch_left_money_privacy);
        StatusBarUtils.expandTouchArea(balanceHideSwitch, SizeUtils.dp2px(26), SizeUtils.dp2px(26), SizeUtils.dp2px(15), SizeUtils.dp2px(15));
        orderHistorySwitch = findViewById(R.id.switch_order_his_privacy);
        StatusBarUtils.expandTouchArea(orderHistorySwitch, SizeUtils.dp2px(26), SizeUtils.dp2px(26), SizeUtils.dp2px(15), SizeUtils.dp2px(15));

        updateLayout = (LinearLayout) findViewById(R.id.update_layout);
        // Disabled until onReceiveEventNewVersion supplies version info, so taps on the row do
        // nothing before then.
        updateLayout.setEnabled(false);
        updateLayout.setOnClickListener(this);
        findViewById(R.id.manager_account_btn).setOnClickListener(this);
        homeQuitBtn.setOnClickListener(this);
        // Logout is only possible while a user is signed in; otherwise the button is disabled and
        // greyed out.
        if (LoginChecker.isLoggedIn()) {
            homeQuitBtn.setEnabled(true);
        } else {
            homeQuitBtn.setEnabled(false);
            homeQuitBtn.setTextColor(ContextCompat.getColor(this, R.color._999999));
        }
        // Cache size and version name are read inside try, so a failure only leaves these labels
        // unset and prints the trace instead of aborting setup.
        try {
            clearCacheText.setVisibility(View.VISIBLE);
            clearCacheText.setText(String.format(getResources().getString(R.string.use_cache), FileUtils2.getCacheSize(getApplicationContext())));
            String str = AppUtils2.getVersionName(this);
            versionsTextView.setVisibility(View.VISIBLE);
            versionsTextView.setText(String.format(getResources().getString(R.string.versions), str + " "));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout llUa = findViewById(R.id.ll_ua);
        // The UA settings row exists only when the build flag enableUaSetting is on; otherwise it
        // is removed from layout.
        if (BuildConfig.enableUaSetting){
            llUa.setVisibility(View.VISIBLE);
            llUa.setOnClickListener(this::openUaSettings);
        }else {
            llUa.setVisibility(View.GONE);
        }
    }

    private void openUaSettings(View view) {
        startActivity(new Intent(this,UASetActivity.class));
    }

    /**
     * Runs after the user flips orderPrivacySwitch. The switch value is not sent; the reply
     * decides the final state. On 200 the OrderPrivacyDialog opens and the switch follows
     * data.ifOrderHide, with 1 meaning on. On any other code or on failure, the flip is undone.
     * The listener is detached around setChecked so these programmatic changes do not call back
     * into this method.
     */
    private void loadOrderPrivacy() {
        progressHud.show();
        ApiManager.getInstance().getOrderPrivacy(new ApiCallback<BasicInfo<OrderPrivacyInfo>>() {
            @Override
            public void onSuccess(BasicInfo<OrderPrivacyInfo> result) {
                progressHud.dismiss();
                orderPrivacySwitch.setOnCheckedChangeListener(null);
                if (result.code == 200) {
                    new OrderPrivacyDialog(SettingActivity.this).show();
                    orderPrivacySwitch.setChecked(result.data.ifOrderHide == 1);
                } else {
                    ToastHelper.showToast(result.msg);
                    // Undoes the user's flip: a switch moved from off to on is set back to off.
                    orderPrivacySwitch.setChecked(!orderPrivacySwitch.isChecked());
                }
                orderPrivacySwitch.setOnCheckedChangeListener(orderPrivacyListener);
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
                orderPrivacySwitch.setOnCheckedChangeListener(null);
                orderPrivacySwitch.setChecked(!orderPrivacySwitch.isChecked());
                orderPrivacySwitch.setOnCheckedChangeListener(orderPrivacyListener);
            }
        });
    }

    /**
     * Sends only the act code, in a key-sorted TreeMap. Act 4 maps to the withdrawal switch, 3 to
     * balance, and any other value to order history. The server answers with the new flag, which
     * the matching switch adopts with its listener detached.
     */
    private void updatePrivacy(int act) {
        Map<String, String> params = new TreeMap<>();
        params.put("act", String.valueOf(act));
        progressHud.show();
        ApiManager.getInstance().setPrivacyFlag(params, new ApiCallback<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo result) {
                progressHud.dismiss();
                if (act == ACT_WECHAT_SKIP) {//提现隐藏
                    withdrawalHideSwitch.setOnCheckedChangeListener(null);
                    if (result.code == 200) {
                        // result.data is an untyped value, so it goes through String and Double,
                        // which accepts both "1" and "1.0". For example 1.0 becomes "1.0", then
                        // 1.0, then 1, so the switch is checked; 0.0 gives 0 and leaves it
                        // unchecked. The RefreshDataEvent also reaches this activity and reloads
                        // the profile.
                        withdrawalHideSwitch.setChecked(Double.valueOf(String.valueOf(result.data)).intValue() == 1);
                        EventBus.getDefault().post(new RefreshDataEvent());
                    } else {
                        withdrawalHideSwitch.setChecked(!withdrawalHideSwitch.isChecked());
                    }
                    // The server message is shown for both success and error codes.
                    ToastHelper.showToast(result.msg);
                    withdrawalHideSwitch.setOnCheckedChangeListener(withdrawalHideListener);
                } else if (act == ACT_ABOUT_ME) {//余额隐藏
                    balanceHideSwitch.setOnCheckedChangeListener(null);
                    if (result.code == 200) {
                        balanceHideSwitch.setChecked(Double.valueOf(String.valueOf(result.data)).intValue() == 1);
                        EventBus.getDefault().post(new RefreshDataEvent());
                    } else {
                        balanceHideSwitch.setChecked(!balanceHideSwitch.isChecked());
                    }
                    ToastHelper.showToast(result.msg);
                    balanceHideSwitch.setOnCheckedChangeListener(balanceHideListener);
                } else {//订单历史隐藏
                    orderHistorySwitch.setOnCheckedChangeListener(null);
                    if (result.code == 200) {
                        orderHistorySwitch.setChecked(Double.valueOf(String.valueOf(result.data)).intValue() == 1);
                        EventBus.getDefault().post(new RefreshDataEvent());
                    } else {
                        orderHistorySwitch.setChecked(!orderHistorySwitch.isChecked());
                    }
                    ToastHelper.showToast(result.msg);
                    orderHistorySwitch.setOnCheckedChangeListener(orderHistoryListener);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A network failure always reverts the switch the user just flipped, again with
                // its listener detached.
                progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
                if (act == ACT_WECHAT_SKIP) {//提现隐藏
                    withdrawalHideSwitch.setOnCheckedChangeListener(null);
                    withdrawalHideSwitch.setChecked(!withdrawalHideSwitch.isChecked());
                    withdrawalHideSwitch.setOnCheckedChangeListener(withdrawalHideListener);
                } else if (act == ACT_ABOUT_ME) {//余额隐藏
                    balanceHideSwitch.setOnCheckedChangeListener(null);
                    balanceHideSwitch.setChecked(!balanceHideSwitch.isChecked());
                    balanceHideSwitch.setOnCheckedChangeListener(balanceHideListener);
                } else {//订单历史隐藏
                    orderHistorySwitch.setOnCheckedChangeListener(null);
                    orderHistorySwitch.setChecked(!orderHistorySwitch.isChecked());
                    orderHistorySwitch.setOnCheckedChangeListener(orderHistoryListener);
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    private void showPortraitPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popupdialog, null);
        PopupWindow mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setAnimationStyle(R.style.ShareAnimBottom);
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        mPopWindow.setFocusable(true);
        mPopWindow.showAtLocation(mainView, android.view.Gravity.BOTTOM, 0, 0);
        Window w = this.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.alpha = 0.5f;
        w.setAttributes(lp);
        mPopWindow.setOnDismissListener(() -> restoreWindowAlpha(lp, w, mPopWindow));
        popupView.findViewById(R.id.btn_one).setOnClickListener(view -> onSyncProfileClicked(mPopWindow, view));
        popupView.findViewById(R.id.btn_two).setOnClickListener(view -> onSyncAvatarClicked(mPopWindow, view));
        popupView.findViewById(R.id.btn_cancel).setOnClickListener(view -> onPopupCancelClicked(mPopWindow, view));
    }

    /**
     * Sets alpha back to 1 on the same LayoutParams object captured when the sheet was shown, then
     * reapplies it to the window.
     */
    private static void restoreWindowAlpha(WindowManager.LayoutParams lp, Window w, PopupWindow mPopWindow) {
        lp.alpha = 1f;
        w.setAttributes(lp);
        mPopWindow.dismiss();
    }

    /**
     * Starts a WeChat fetch for a full profile sync (type 1) and closes the sheet without waiting
     * for the result.
     */
    private void onSyncProfileClicked(PopupWindow mPopWindow, View view) {
        fetchWechatInfo(ACT_SYNC_PROFILE);
        mPopWindow.dismiss();
    }

    /**
     * Passes type 2, which fetchWechatInfo handles as an avatar-only sync.
     */
    private void onSyncAvatarClicked(PopupWindow mPopWindow, View view) {
        fetchWechatInfo(ACT_USER_AGREEMENT);
        mPopWindow.dismiss();
    }

    private static void onPopupCancelClicked(PopupWindow mPopWindow, View view) {
        mPopWindow.dismiss();
    }

    /**
     * Requests only the listed fields. On 200 it stores the profile, copies the three hide flags
     * into static MainApplication fields, and binds the views. A non-200 reply disables the
     * editable rows and shows the message. A network failure disables the same rows and also hides
     * their arrow buttons, without a toast. This also runs again on every RefreshDataEvent.
     */
    private void loadUserInfo() {
        Map<String, String> params = new TreeMap<>();
        params.put("fields", "qq,alipay,filter_alipay,mobile,filter_mobile,filter_tjrname,filter_ddusername,nickName,updateTjr,avatar,team_management_wechat,area_code,if_order_hide,ifEnableModifyAccount,if_order_history_hide,if_balance_hide,if_withdrawal_hide");
        ApiManager.getInstance().getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
            @Override
            public void onSuccess(BasicInfo<UsersInfoReal> result) {
                if (result.code == 200) {
                    userInfo = result.data;
                    MainApplication.ifOrderHistoryHide = userInfo.if_order_history_hide;
                    MainApplication.ifBalanceHide = userInfo.if_balance_hide;
                    MainApplication.ifWithdrawalHide = userInfo.if_withdrawal_hide;
                    bindUserInfo();
                } else {
                    nicknameLayout.setEnabled(false);
                    tjrLayout.setEnabled(false);
                    qqLayout.setEnabled(false);
                    mobileLayout.setEnabled(false);
                    alipayLayout.setEnabled(false);
                    retrievePasswordLayout.setEnabled(false);
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                nicknameLayout.setEnabled(false);
                tjrLayout.setEnabled(false);
                qqLayout.setEnabled(false);
                mobileLayout.setEnabled(false);
                alipayLayout.setEnabled(false);
                retrievePasswordLayout.setEnabled(false);
                qqBtn.setVisibility(View.GONE);
                alipayBtn.setVisibility(View.GONE);
                nicknameBtn.setVisibility(View.GONE);
                tjrBtn.setVisibility(View.GONE);
                mobileBtn.setVisibility(View.GONE);
                retrievePasswordBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Nickname, user name, referrer and Alipay views are only made visible when a value exists,
     * and empty values leave them as they were. Each switch is set with its listener detached, so
     * binding never fires a server call.
     */
    private void bindUserInfo() {
        Glide.with(avatarImage).load(userInfo.avatar).into(avatarImage);
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(userInfo.nickName);
        }
        if (!TextUtils.isEmpty(userInfo.filter_ddusername)) {
            userNameText.setVisibility(View.VISIBLE);
            userNameText.setText(userInfo.filter_ddusername);
        }
        if (!TextUtils.isEmpty(userInfo.filter_tjrname)) {
            tjrBtn.setVisibility(View.VISIBLE);
            tjrNameText.setText(userInfo.filter_tjrname);
        }
        // With no QQ, the arrow button is shown as the way to bind one, matching onClick, which
        // only navigates when qq is empty.
        if (TextUtils.isEmpty(userInfo.qq)) {
            qqBtn.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.GONE);
        } else {
            qqBtn.setVisibility(View.GONE);
            qqText.setVisibility(View.VISIBLE);
            qqText.setText(userInfo.qq);
        }
        // A mobile of "0" is treated like no mobile. When a number exists, filter_mobile is
        // displayed rather than the raw mobile.
        if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
            mobileText.setVisibility(View.GONE);
        } else {
            mobileText.setVisibility(View.VISIBLE);
            mobileText.setText(userInfo.filter_mobile);
        }
        if (!TextUtils.isEmpty(userInfo.alipay)) {
            alipayText.setVisibility(View.VISIBLE);
            alipayText.setText(userInfo.filter_alipay);
        }
        orderPrivacySwitch.setOnCheckedChangeListener(null);
        orderPrivacySwitch.setChecked(userInfo.if_order_hide == 1);
        orderPrivacySwitch.setOnCheckedChangeListener(orderPrivacyListener);
        withdrawalHideSwitch.setOnCheckedChangeListener(null);
        withdrawalHideSwitch.setChecked(userInfo.if_withdrawal_hide == 1);
        withdrawalHideSwitch.setOnCheckedChangeListener(withdrawalHideListener);
        balanceHideSwitch.setOnCheckedChangeListener(null);
        balanceHideSwitch.setChecked(userInfo.if_balance_hide == 1);
        balanceHideSwitch.setOnCheckedChangeListener(balanceHideListener);
        orderHistorySwitch.setOnCheckedChangeListener(null);
        orderHistorySwitch.setChecked(userInfo.if_order_history_hide == 1);
        orderHistorySwitch.setOnCheckedChangeListener(orderHistoryListener);
    }

    /**
     * Deletes the existing WeChat authorization and sets isNeedAuthOnGetUserInfo(true), so
     * getPlatformInfo authorises again before returning user info. On completion, type 1 uploads
     * iconurl and name, type 2 uploads only iconurl, and other types are ignored. Errors show a
     * toast and are reported through CrashReport; cancellation is silent.
     */
    private void fetchWechatInfo(final int type) {
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(config);
        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (type == ACT_SYNC_PROFILE) {
                    uploadProfile(map.get("iconurl"), map.get("name"));
                } else if (type == ACT_USER_AGREEMENT) {
                    updateAvatar(map.get("iconurl"));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, final Throwable throwable) {
                ToastHelper.showToast("获取微信信息失败");
                CrashReport.postCatchedException(throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }

    private void updateAvatar(final String iconUrl) {
        // The empty nick makes uploadProfile leave nickName out of the request.
        uploadProfile(iconUrl, "");
    }

    /**
     * Only non-empty values go into the parameters, so an avatar-only call sends just avatar.
     * After a 200 reply, the local account is updated only when an avatar URL exists. With both
     * values the nick is stored trimmed, so " abc " becomes "abc". With an avatar only, an empty
     * nick is stored. A nick without an avatar updates nothing locally.
     */
    private void uploadProfile(final String iconUrl, final String nick) {
        progressHud.show();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(iconUrl)) {
            params.put("avatar", iconUrl);
        }
        if (!TextUtils.isEmpty(nick)) {
            params.put("nickName", nick);
        }
        ApiManager.getInstance().updateProfile(params, new ApiCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    ToastHelper.showToast("设置成功");
                    EventBus.getDefault().post(new RefreshDataEvent());
                    if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(nick)) {
                        AccountHelper.updateAccount(LoginChecker.getUserId(), nick.trim(), iconUrl);
                    } else if (!TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(nick)) {
                        AccountHelper.updateAccount(LoginChecker.getUserId(), "", iconUrl);
                    }
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * The subscription is sticky, so a version event posted before this activity registered is
     * still delivered at register time. It swaps the version label for the new-version text and
     * enables the update row.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEventNewVersion(VersionInfoHolder versionInfoHolder) {
        versionsInfo = versionInfoHolder.getVersionInfo();
        versionText.setVisibility(View.GONE);
        updateText.setVisibility(View.VISIBLE);
        updateText.setText(String.format(getString(R.string.find_new_version), versionsInfo.version));
        versionBtn.setVisibility(View.VISIBLE);
        updateLayout.setEnabled(true);
    }

    /**
     * Reloads the profile after any RefreshDataEvent, including the ones this activity posts
     * itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(RefreshDataEvent event) {
        loadUserInfo();
    }

    /**
     * Fetches all five page URLs in one request, so later taps can use configInfo without another
     * call. configInfo is assigned before the code is checked, but configLoaded only turns true on
     * 200, and onClick reads configInfo only when configLoaded is true. Type 6 opens
     * brushing_orders_privacy_url. Every URL passes through UriParser.appendAppVersion, and an
     * unknown type opens nothing.
     */
    private void openAgreementPage(final int type) {   //2 用户协议 3：关于我们 4：团队管理   微信，QQ二维码跳转  5.个性推荐
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("name", "akb_user_agreement,akb_about_me,personalized_recommendation_url,show_personal_center,brushing_orders_privacy_url");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                progressHud.dismiss();
                configInfo = result.results;
                if (result.meta.code == 200) {
                    configLoaded = true;
                    switch (type) {
                        case ACT_USER_AGREEMENT:
                            WebViewActivity.open(SettingActivity.this, UriParser.appendAppVersion(result.results.akb_user_agreement));
                            break;
                        case ACT_ABOUT_ME:
                            WebViewActivity.open(SettingActivity.this, UriParser.appendAppVersion(result.results.akb_about_me));
                            break;
                        case ACT_RECOMMENDATION:
                            WebViewActivity.open(SettingActivity.this, UriParser.appendAppVersion(result.results.personalized_recommendation_url));
                            break;
                        case ACT_WECHAT_SKIP:
                            WebViewActivity.open(SettingActivity.this, UriParser.appendAppVersion(result.results.show_personal_center.wechat_qq_skip_url));
                            break;
                        case ACT_BRUSH_PRIVACY:
                            WebViewActivity.open(SettingActivity.this, UriParser.appendAppVersion(result.results.brushing_orders_privacy_url));
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * Asks the server whether the invite code may be changed. On 200 the reply goes to
     * openReferrerChange; otherwise the server or error message is shown.
     */
    private void submitReferrerCode(String tjr) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("tjr", tjr);
        ApiManager.getInstance().checkInviteCodeChange(params, new ApiCallback<BasicInfo<InviteCodeChangeInfo>>() {
            @Override
            public void onSuccess(BasicInfo<InviteCodeChangeInfo> result) {
                progressHud.dismiss();
                if (result.code == 200) {
                    openReferrerChange(result.data);
                } else {
                    ToastHelper.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                progressHud.dismiss();
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * If a change is allowed, the data is marked isFromSetting and the verification screen starts
     * with request code 103. Otherwise the current referrer's code, nickname and avatar are shown.
     * userInfo is non-null here, because the referrer click is guarded before the request is made.
     */
    private void openReferrerChange(InviteCodeChangeInfo data) {
        if (data.isIfAllowChange()) {
            data.isFromSetting = true;
            ChangeReferrerVerifyActivityV2.start(this, userInfo.mobile, userInfo.area_code, userInfo.filter_mobile, data, 103);
        } else {
            ReferrerActivity.start(this, data.currentInviteCode, data.currentNickName, data.currentAvatar);
        }
    }
}
