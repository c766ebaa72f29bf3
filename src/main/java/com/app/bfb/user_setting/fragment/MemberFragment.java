/*
 * Drives a personal-center screen. It first shows a logged-out placeholder state, then, once the
 * user is logged in, fills in profile, balance, income figures, a notice flipper and a grid of app
 * entries from several independent network loads. onResume issues only the loads whose cached
 * field is missing, or all of them when AccountHelper.enabled is set. Pull-to-refresh reissues
 * them with cache mode 2, and each load stops the refresh indicator and stores its result in a
 * field that the click handlers later read. EventBus events reset the screen on logout, reload
 * user info and toggle badges; registering in onViewCreated is undone in onDestroyView, along with
 * clearing subscriptions and unbinding views.
 */
package com.app.bfb.user_setting.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.base.widget.view.CustomFlipper;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.message.activity.MessageCentre;
import com.app.bfb.message.entities.MsgListInfo;
import com.app.bfb.message.entities.MsgSummaryInfo;
import com.app.bfb.order.activity.OrderListActivity;
import com.app.bfb.share.activity.ShareRegisterActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.activity.BindingActivity;
import com.app.bfb.user_setting.activity.ChangeAlipayActivity;
import com.app.bfb.user_setting.activity.ChangeMobile;
import com.app.bfb.user_setting.activity.NewGuideActivityV2;
import com.app.bfb.user_setting.activity.SettingActivity;
import com.app.bfb.user_setting.adapter.MyAppCenterAdapter;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.ExamineInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.wallet.activity.MyIncomeActivity;
import com.app.bfb.wallet.activity.RemainingSumActivity;
import com.app.bfb.wallet.activity.SettlementDetailListActivity;
import com.app.bfb.wallet.activity.WithdrawDeposit;
import com.app.bfb.wallet.entities.LastMonthIncome;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountHelper;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppJumpHelper;
import unnamed.AuthSuccessEvent;
import unnamed.BigDecimalUtils;
import unnamed.BooleanHolder;
import unnamed.ClipboardUtils;
import unnamed.CustomerServiceHelper;
import unnamed.DensityUtils;
import unnamed.EventTracker;
import unnamed.ItemClickListener;
import unnamed.LocalDataStore;
import unnamed.LoginChecker;
import unnamed.LoginStateEvent;
import unnamed.Permissions;
import unnamed.RefreshDataEvent;
import unnamed.RefreshUserInfoEvent;
import unnamed.RequestParams;
import unnamed.SystemUtils;
import unnamed.ToastHelper;
import unnamed.VersionInfoHolder;

/**
 * Fragment whose fields fall into three groups: views bound through ButterKnife, task-code
 * constants for the configuration load, and the cached response objects that decide what onResume
 * reloads.
 */
public class MemberFragment extends BaseFragment {
    @BindView(R.id.set_portrait)
    ImageView setPortrait;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.user_id)
    TextView userId;
    private int modeNone = 0;
    private int modeOne = 1;
    private int modeTwo = 2;
    /**
     * These final values are the task codes compared in loadPersonalCenterConfig's switch, and
     * being final constants is what lets them serve as case labels. A code opens a page only when
     * showLoading is true: the my_wecha click passes 2 (modeFour), while the startup and login
     * calls pass 1 with showLoading false.
     */
    private final int modeThree = 1;
    private final int modeFour = 2;
    private final int modeFive = 3;
    private final int modeSix = 4;
    private final int modeSeven = 5;
    @BindView(R.id.iv_medal)
    ImageView ivMedal;
    @BindView(R.id.predictDayIncome)
    TextView predictDayIncome;
    @BindView(R.id.yesterdayMonthIncome)
    TextView yesterdayMonthIncome;
    @BindView(R.id.predictMonthIncome)
    TextView predictMonthIncome;
    @BindView(R.id.lastMonthEstimateTv)
    TextView lastMonthEstimateTv;
    @BindView(R.id.predictMonthEstimateIncome)
    TextView predictMonthEstimateIncome;
    @BindView(R.id.lastMonthIncomeEstimateTv)
    TextView lastMonthIncomeEstimateTv;
    @BindView(R.id.my_wecha)
    TextView myWecha;
    @BindView(R.id.customFlipper)
    CustomFlipper customFlipper;
    @BindView(R.id.tv_upgrade_title)
    TextView tvUpgradeTitle;
    @BindView(R.id.upgradeConstraint)
    ConstraintLayout upgradeConstraint;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.alipayHint)
    RelativeLayout alipayHint;
    @BindView(R.id.extract)
    TextView extract;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_apps)
    LinearLayout llApps;
    @BindView(R.id.userIdLayout)
    LinearLayout userIdLayout;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.anchor_2)
    ConstraintLayout anchor_2;
    @BindView(R.id.tv_partake)
    TextView tvPartake;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.balanceHint)
    TextView balanceHint;
    @BindView(R.id.view1)
    View background;
    @BindView(R.id.balanceConstraint)
    LinearLayout balanceConstraint;
    @BindView(R.id.balanceHintRightArrow)
    ImageView balanceHintRightArrowImg;
    /**
     * Looked up with findViewById in initViews rather than bound by annotation, so it is only
     * valid after initViews has run.
     */
    BGABadgeImageView setImgBadge;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Message-centre badge, toggled by loadMsgSummary, by the BooleanHolder event, and hidden on
     * logout.
     */
    BGABadgeTextView msgBadge;
    MyAppCenterAdapter appAdapter;
    /**
     * Backing list handed to the adapter once in initViews; bindAppList clears and refills this
     * same instance, so the adapter sees the new items without being recreated.
     */
    List<MyAppsBean> appList = new ArrayList<>();
    /**
     * Reset to false on every resume and checked in onStop to decide whether the progress hud has
     * to be dismissed.
     */
    private boolean loadingShown;
    /**
     * Replaced on each successful notice load. The flipper adapter reads it by position, and
     * dismissNotice removes entries from it after the server confirms a notice as read.
     */
    private List<MsgListInfo> noticeList;
    /**
     * Null until a configuration load succeeds. The my_wecha click opens its URL directly when
     * present, and otherwise reloads the configuration with task 2.
     */
    private ConfigurationInfo.ShowPersonalCenter showPersonalCenter;
    /**
     * Cached income response; loadLastMonthIncome stores it only for code 200 with non-null data,
     * so onResume's null/code/data check decides whether it must be fetched again.
     */
    private BasicInfo<LastMonthIncome> lastMonthIncomeInfo;
    /**
     * onResume refetches the app list when this is null or empty; logout sets it back to null.
     */
    private List<MyAppsBean> myAppsList;
    private BasicInfo<ExamineInfo> examineInfo;
    /**
     * Null before the first user-info load and again after logout. Several click cases check it,
     * and onResume loads it only while it is null.
     */
    private UsersInfoReal userInfo;
    private int pendingCount;
    /**
     * Holds the subscriptions of the three RxJava loads only; the callback-style requests are not
     * added here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before initViews, because initViews immediately uses the bound
        // recyclerView and mRefreshLayout.
        View view = inflater.inflate(R.layout.fragment_member, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        if (LoginChecker.isLoggedIn()) {
            // Task 1 with showLoading false only stores the configuration and updates the my_wecha
            // visibility; no page is opened.
            loadPersonalCenterConfig(false, 1);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with unregister in onDestroyView. resetViews then paints the
        // logged-out state, which the loads started in onResume overwrite when the user is logged
        // in.
        EventBus.getDefault().register(this);
        resetViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume so that only a hud shown during this resumed period is dismissed
        // in onStop.
        loadingShown = false;
        if (LoginChecker.isLoggedIn()) {
            // Cache mode 3 is used here, while pull-to-refresh and RefreshUserInfoEvent build
            // their parameters with cache mode 2.
            RequestParams params = new RequestParams.Builder()
                    .setCacheMode(3)
                    .setSaveFlag(1)
                    .build();
            // Each loader runs only when its cached result is missing, so returning to the screen
            // does not refetch data that is already shown.
            if (userInfo == null) loadUserInfo(params);
            if (lastMonthIncomeInfo == null || lastMonthIncomeInfo.code != 200 || lastMonthIncomeInfo.data == null)
                loadLastMonthIncome(params);
            if (myAppsList == null || myAppsList.isEmpty()) loadMyApps(params);
            // The flag forces all three loads regardless of the cache and is cleared right after,
            // so the forced reload happens once per setting of the flag.
            if (AccountHelper.enabled) {
                loadUserInfo(params);
                loadLastMonthIncome(params);
                loadMyApps(params);
                AccountHelper.enabled = false;
            }
        } else {
            // Logged-out users see the default app list from LocalDataStore instead of a server
            // list.
            bindAppList(LocalDataStore.defaultMyApps());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the hud only when this fragment marked it as shown, leaving a hud that is
        // showing for another reason alone.
        if (progressHud != null && loadingShown) {
            progressHud.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // clear() disposes the pending subscriptions but leaves the container usable, so a
        // recreated view can add new subscriptions to it. It runs before unbind so that no late
        // result reaches unbound views.
        disposables.clear();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 handles an authorization result. Result code 0 shows the message from the
        // "DATA" extra, which may be null when no intent came back. Any other result code shows
        // the success string and posts AuthSuccessEvent. Both paths then log out of the AlibcLogin
        // session, with callbacks that ignore the outcome.
        if (requestCode == 1) {
            final String toastTitle;
            if (resultCode == 0) {
                toastTitle = data != null ? data.getStringExtra("DATA") : null;
                ToastHelper.showToast(toastTitle);
            } else {
                toastTitle = MainApplication.sInstance.getString(R.string.auth_success);
                ToastHelper.showToast(toastTitle);
                EventBus.getDefault().post(new AuthSuccessEvent());
            }
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {

                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        } else {
            // SettingActivity is started with request code 100 from the portrait and settings
            // clicks, and a result code of 100 carries the new portrait under the "bitmap" extra.
            // The image is replaced only when a bitmap is present.
            if (resultCode == 100) {
                Bitmap bitmap = data.getParcelableExtra("bitmap");
                if (bitmap != null) {
                    setPortrait.setImageBitmap(bitmap);
                }
            }
        }
    }


    /**
     * The raw ids listed here are the views whose clicks reach this method; the switch then
     * matches view.getId() against R.id constants, and an id with no case does nothing.
     */
    @OnClick({2131297962, 2131297409, 2131297408, 2131297195, 2131297527, 2131296457, 2131297606, 2131296593,
            2131296882, 2131296440, 2131297570, 2131298033, 2131297157, 2131297001, 2131297202, 2131296895, 2131297923,
            2131297156, 2131296999, 2131296716, 2131297172})
    public void onViewClicked(View view) {
        // Only the set_img and set_portrait cases use this intent, to start SettingActivity for a
        // result.
        Intent mIntent = new Intent();
        // When logged in, the tapped view is dispatched; when logged out, every listed view leads
        // to the login verification flow in the else branch instead.
        if (LoginChecker.isLoggedIn()) {
            switch (view.getId()) {
                case R.id.upgradeConstraint:
                    WebViewActivity.open(context, userInfo.user_grade_url);
                    break;
                case R.id.tv_all_order:
                    OrderListActivity.start(context, 2);
                    break;
                case R.id.invitationTvLayout:
                    if (userInfo != null) {
                        ShareRegisterActivity.start(context, userInfo.yaoqingma);
                        EventTracker.trackEventWithParam("PersonalInfo", "Type", "invitation");
                    }
                    break;
                case R.id.monthIncomeEstimateLayout:
                    // The settlement list opens only when both the title and the date of the
                    // current month's estimate are present, passing the title and list type 2. The
                    // click is tracked even when nothing opens.
                    if (lastMonthIncomeInfo != null && lastMonthIncomeInfo.data != null && lastMonthIncomeInfo.data.month_income_estimate_title != null && lastMonthIncomeInfo.data.month_income_estimate_date != null) {

                        SettlementDetailListActivity.start(context, lastMonthIncomeInfo.data.month_income_estimate_title, 2);

                    }
                    EventTracker.trackEventWithParam("Income", "Type", "CurrentMonth-jiesuanyugu");
                    break;
                case R.id.lastMonthIncomeEstimateLayout:
                    if (lastMonthIncomeInfo != null && lastMonthIncomeInfo.data != null && lastMonthIncomeInfo.data.last_month_income_estimate_title != null && lastMonthIncomeInfo.data.last_month_income_estimate_date != null) {
                        // Same rule as the current-month case, but for the previous month's title
                        // and date, with list type 3.
                        SettlementDetailListActivity.start(context, lastMonthIncomeInfo.data.last_month_income_estimate_title, 3);
                    }
                    EventTracker.trackEventWithParam("Income", "Type", "PrecedingMonth-jiesuanyugu");
                    break;
                case R.id.set_img:
                    mIntent.setClass(context, SettingActivity.class);
                    // Request code 100 lets onActivityResult receive the new portrait bitmap when
                    // SettingActivity returns result code 100.
                    startActivityForResult(mIntent, 100);
                    EventTracker.trackEventWithParam("PersonalInfo", "Type", "HeadPhoto");
                    break;
                case R.id.copyLayout:
                    if (userInfo != null) {
                        ClipboardUtils.copyToClipboard(MainApplication.sInstance, userInfo.yaoqingma);
                        ToastHelper.showToast("复制成功");
                        EventTracker.trackEventWithParam("PersonalInfo", "Type", "CopyCode");
                    }
                    break;
                case R.id.newGuide:
                    NewGuideActivityV2.start(activity, false);
                    EventTracker.trackEventWithParam("VIPTool", "Index", "3");
                    break;
                case R.id.todayIncomeLayout:
                    // The four income rows open MyIncomeActivity with indexes 0 to 3: today,
                    // yesterday, current month and previous month, in the order of their tracking
                    // labels.
                    MyIncomeActivity.start(context, 0);
                    EventTracker.trackEventWithParam("Income", "Type", "ToadyForcast");
                    break;
                case R.id.yesterdayIncomeLayout:
                    MyIncomeActivity.start(context, 1);
                    EventTracker.trackEventWithParam("Income", "Type", "YesterdayForcast");
                    break;
                case R.id.monthIncomeLayout:
                    MyIncomeActivity.start(context, 2);
                    EventTracker.trackEventWithParam("Income", "Type", "CurrentMonthForcast");
                    break;
                case R.id.lastMonthIncomeLayout:
                    MyIncomeActivity.start(context, 3);
                    EventTracker.trackEventWithParam("Income", "Type", "PrecedingMonthForcast");
                    break;
                case R.id.team_management:
                    // The progress hud is passed along so the helper can show it while it works.
                    CustomerServiceHelper.openCustomService(activity, progressHud);
                    break;
                case R.id.my_wecha:
                    // When the configuration has not been loaded yet, it is requested with
                    // showLoading true and task 2 (modeFour), so the success callback opens
                    // wechat_qq_skip_url itself.
                    if (showPersonalCenter != null) {
                        WebViewActivity.open(context, showPersonalCenter.wechat_qq_skip_url);
                    } else {
                        loadPersonalCenterConfig(true, 2);
                    }

                    EventTracker.trackEventWithParam("PersonalInfo", "Type", "MyWeiXin");
                    break;
                case R.id.msg_img_1:
                    navigateTo(MessageCentre.class);
                    break;
                case R.id.set_portrait:

                    mIntent.setClass(context, SettingActivity.class);
                    startActivityForResult(mIntent, 100);
                    EventTracker.trackEventWithParam("PersonalInfo", "Type", "HeadPhoto");
                    break;
                case R.id.bindingAlipay:
                    if (userInfo != null) {
                        // An empty mobile, or the value "0", counts as no bound phone number, so
                        // phone binding is opened before the alipay page can be reached.
                        if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
                            ChangeMobile.start(activity, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                            ToastHelper.showToast("请先绑定手机号码");
                        } else {
                            navigateTo(ChangeAlipayActivity.class);
                        }
                    }
                    break;
                case R.id.inviteFriend:
                    if (userInfo != null) {
                        ShareRegisterActivity.start(context, userInfo.yaoqingma);
                    }
                    EventTracker.trackEventWithParam("VIPTool", "Index", "1");
                    break;
                case R.id.extract:
                    // ifBalanceHide is copied from the user info in loadUserInfo. A value of 1
                    // runs the withdrawal checks, a value of 0 opens the balance detail, and any
                    // other value does nothing.
                    if (MainApplication.ifBalanceHide == 1) {
                        if (userInfo != null) {
                            // First check: without a bound phone number, a dialog offers phone
                            // binding and the click handling stops here.
                            if (TextUtils.isEmpty(userInfo.mobile) || userInfo.mobile.equals("0")) {
                                Map<String, String> map = new LinkedHashMap<>();
                                map.put(HintDialogV2.KEY_CONTENT, "您还没绑定手机号，请前往绑定");
                                HintDialogV2.Builder dialogBuilder = new HintDialogV2.Builder();
                                dialogBuilder.setContent(map);
                                dialogBuilder.setType(HintDialogV2.Builder.Type.TYPE_ONE);
                                dialogBuilder.setConfirmText("前往绑定");
                                // The confirm action reads the userInfo field when the button is
                                // pressed, not when the dialog is built.
                                new HintDialogV2(context, dialogBuilder, dialog -> {
                                    ChangeMobile.start((Activity) context, userInfo.mobile, userInfo.filter_mobile, userInfo.area_code);
                                    dialog.dismiss();
                                }).show();
                                return;
                            }
                            // Second check uses filter_alipay and filter_realname, while the hint
                            // shown by bindUserInfo depends on alipay. An empty filter_alipay,
                            // "0", or an empty filter_realname leads to the binding dialog.
                            if (TextUtils.isEmpty(userInfo.filter_alipay) || userInfo.filter_alipay.equals("0") || TextUtils.isEmpty(userInfo.filter_realname)) {

                                Map<String, String> map = new LinkedHashMap<>();
                                map.put(HintDialogV2.KEY_CONTENT, "您还没有绑定支付宝账号，请前往绑定");
                                HintDialogV2.Builder dialogBuilder = new HintDialogV2.Builder();
                                dialogBuilder.setContent(map);
                                dialogBuilder.setType(HintDialogV2.Builder.Type.TYPE_ONE);
                                dialogBuilder.setConfirmText("前往绑定");
                                new HintDialogV2(context, dialogBuilder, dialog -> {
                                    navigateTo(ChangeAlipayActivity.class);
                                    dialog.dismiss();
                                }).show();

                                return;
                            }
                            // Reached only when both checks pass; the withdrawal page receives
                            // filter_alipay, filter_realname and the current withdraw_money.
                            WithdrawDeposit.start(context, userInfo.filter_alipay, userInfo.filter_realname, userInfo.withdraw_money);
                        }
                        return;
                    } else if (MainApplication.ifBalanceHide == 0) {
                        if (userInfo != null) {
                            navigateTo(RemainingSumActivity.class);
                            EventTracker.trackEventWithParam("Balance", "sum", "count");
                        }
                    }
                    break;
                case R.id.balanceConstraint:
                    // The balance row acts only when ifBalanceHide is 0. With 1 the withdrawal
                    // button is the only entry, which matches the arrow visibility set in
                    // bindUserInfo.
                    if (userInfo != null) {
                        if (MainApplication.ifBalanceHide == 0) {
                            navigateTo(RemainingSumActivity.class);
                            EventTracker.trackEventWithParam("Balance", "sum", "count");
                        }
                    }
                    break;
            }
        } else {
            AppJumpHelper.preloadVerify(activity);
        }
    }

    private void initViews(View v) {
        setImgBadge = v.findViewById(R.id.set_img);
        msgBadge = v.findViewById(R.id.msg_img_1);
        // Four columns, with vertical scrolling disabled so the grid never scrolls inside the
        // ScrollView. bindAppList sets an explicit height so that every row still shows.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        appAdapter = new MyAppCenterAdapter(appList);
        recyclerView.setAdapter(appAdapter);
        // Tapping an app item requires login, like the view clicks; logged-out taps go to login
        // verification.
        appAdapter.setOnItemOperateListener(new MyAppCenterAdapter.OnItemOperateListener() {
            @Override
            public void onItemOperate(MyAppsBean operation) {
                if (LoginChecker.isLoggedIn()) {
                    showOperation(operation);
                } else {
                    AppJumpHelper.preloadVerify(activity);
                }
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets 15dp below it; bindAppList counts this as the gap between rows
                // plus one extra 15dp after the last row.
                outRect.bottom = DensityUtils.dp2px(15);
            }
        });
//        加载刷新
        initRefresh();
//        加载消息
        loadMsgSummary();
    }

    //初始化刷新
    private void initRefresh() {
//        初始化刷新
        mRefreshLayout.setEnableLoadMore(false);
        // Loading more is disabled. Each loader's callbacks call finishRefresh(0), so the
        // indicator stops as soon as the first of the parallel loads finishes. When logged out,
        // the refresh ends immediately.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (LoginChecker.isLoggedIn()) {
                    RequestParams params = new RequestParams.Builder()
                            .setCacheMode(2)
                            .setSaveFlag(1)
                            .build();
                    loadUserInfo(params);
                    loadLastMonthIncome(params);
                    loadMyApps(params);
                    loadMsgSummary();
                } else refreshLayout.finishRefresh(0);
            }
        });
    }

    /**
     * Requires the host activity to be MainActivity. The finish listener is cleared before
     * dispatching, so a listener set earlier is not invoked for this operation.
     */
    private void showOperation(OperationBaseBean operation) {
        ((MainActivity) activity).transformLauncher.setOnFinishListener(null);
        ((MainActivity) activity).transformLauncher.dispatchOperation(operation);
    }

    /**
     * Asks only for mobile, filter_mobile and area_code while the hud is shown. It opens
     * BindingActivity with filter_mobile, mobile and area_code in that order, or shows the server
     * or error message.
     */
    private void openBindingPage() {
        progressHud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("fields", "mobile,filter_mobile,area_code");
        ApiManager.getInstance().getUserInfo(map,
                new ApiCallback<BasicInfo<UsersInfoReal>>() {
                    @Override
                    public void onSuccess(BasicInfo<UsersInfoReal> basicInfo) {
                        progressHud.dismiss();
                        if (basicInfo.code == 200) {
                            BindingActivity.start(activity, basicInfo.data.filter_mobile,basicInfo.data.mobile,basicInfo.data.area_code);
                        } else {
                            ToastHelper.showToast(basicInfo.msg);
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        progressHud.dismiss();
                        ToastHelper.showToast(err);
                    }
                });
    }

    private void loadUserInfo(RequestParams params) {
        Map<String, String> map = new TreeMap<>();
        // Comma-separated field list sent under "fields". The response carries the if_* flags that
        // are copied into MainApplication below.
        map.put("fields", "id,filter_ddusername,mobile,filter_mobile,alipay,filter_alipay,realname,filter_realname,nickName,yaoqingma,if_fans,fans_day,period,withdraw_money,user_grade,role_img,user_grade_url,avatar,team_management_wechat,area_code,ifEnableModifyAccount,if_order_hide,if_order_history_hide,if_balance_hide,if_withdrawal_hide");
        disposables.add(ApiManager.getInstance().fetchUserInfo(params, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer<BasicInfo<UsersInfoReal>>() {
                    @Override
                    public void accept(BasicInfo<UsersInfoReal> info) throws Exception {
                        // The refresh indicator is stopped before the code check, so it ends for
                        // non-200 responses too.
                        mRefreshLayout.finishRefresh(0);
                        if (info.code == 200) {
                            if (info.data != null) {
                                // A missing yesterday_estimate is replaced with "0" before the
                                // object is cached.
                                if (info.data.yesterday_estimate == null) {
                                    info.data.yesterday_estimate = "0";
                                }
                                userInfo = info.data;
                                // The flags are stored globally before bindUserInfo runs, because
                                // bindUserInfo and the extract and balance clicks read
                                // ifBalanceHide from MainApplication.
                                MainApplication.ifOrderHistoryHide = userInfo.if_order_history_hide;
                                MainApplication.ifBalanceHide = userInfo.if_balance_hide;
                                MainApplication.ifWithdrawalHide = userInfo.if_withdrawal_hide;
                                bindUserInfo();
                                // Notices are loaded only after a successful user-info load, so
                                // every user-info reload also rebuilds the flipper.
                                loadNotices();
                                AccountHelper.initAccountIfEmpty(info.data);
                            }
                        } else {
                            ToastHelper.showToast(info.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mRefreshLayout.finishRefresh(0);
                    }
                }));
    }

    private void loadLastMonthIncome(RequestParams params) {
        disposables.add(ApiManager.getInstance().fetchLastMonthIncome(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer<BasicInfo<LastMonthIncome>>() {
                    @Override
                    public void accept(BasicInfo<LastMonthIncome> info) throws Exception {
                        mRefreshLayout.finishRefresh(0);
                        if (info.code == 200) {
                            if (info.data != null) {
                                // The field is assigned only for code 200 with non-null data,
                                // which keeps onResume's reload check meaningful.
                                // yesterday_estimate defaults to "0" as in loadUserInfo.
                                lastMonthIncomeInfo = info;
                                if (lastMonthIncomeInfo.data.yesterday_estimate == null) {
                                    lastMonthIncomeInfo.data.yesterday_estimate = "0";
                                }
                                bindIncomeViews();
                            }
                        } else {
                            ToastHelper.showToast(info.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mRefreshLayout.finishRefresh(0);
                    }
                }));
    }

    private void loadMyApps(RequestParams params) {
        disposables.add(ApiManager.getInstance().fetchMyApps(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer<BasicResult<List<MyAppsBean>>>() {
                    @Override
                    public void accept(BasicResult<List<MyAppsBean>> appsListInfo) throws Exception {
                        mRefreshLayout.finishRefresh(0);
                        // BasicResult reports status through meta.code and carries its payload in
                        // results, unlike BasicInfo, which uses code and data.
                        if (appsListInfo.meta.code == 200) {
                            if (appsListInfo.results != null) {
                                myAppsList = appsListInfo.results;
                                bindAppList(myAppsList);
                            }
                        } else {
                            ToastHelper.showToast(appsListInfo.meta.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mRefreshLayout.finishRefresh(0);
                    }
                }));
    }

    private void loadNotices() {
        ApiManager.getInstance().getNoticeList(new ApiCallback<BasicResult<List<MsgListInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<MsgListInfo>> basicResult) {
                // Flipping stops before the list is replaced so the old adapter is not animated
                // over new data. An empty list hides the flipper.
                customFlipper.stopFlipping();
                if (basicResult.meta.code == 200) {
                    noticeList = basicResult.results;
                    if (noticeList.isEmpty()) {
                        customFlipper.setVisibility(View.GONE);
                    } else {
                        // Switches every 3000 ms and animates with the values 100 and the pixel
                        // equivalent of 37dp. The adapter reads noticeList by position, so later
                        // removals show up after notifyDataChanged.
                        customFlipper
                                .setInterval(3000)
                                .setAnimation(100, DensityUtils.dp2px(37))
                                .setAdapter(new CustomFlipper.Adapter() {
                                    @Override
                                    public View createView(ViewGroup parent) {
                                        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
                                    }

                                    @Override
                                    public int getCount() {
                                        return noticeList.size();
                                    }

                                    @Override
                                    public void bindView(View flipperView, int position) {
                                        TextView notice = flipperView.findViewById(R.id.tv_type);
                                        TextView title = flipperView.findViewById(R.id.tv_title);
                                        notice.setText(Html.fromHtml(noticeList.get(position).msg_type));
                                        title.setText(Html.fromHtml(noticeList.get(position).msg_content));
                                    }
                                })
                                .setOnItemClickListener(new CustomFlipper.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int index) {
                                        // The notice's operation is dispatched first and then
                                        // marked read. Because dismissNotice removes the entry
                                        // only in its asynchronous callback, noticeList.get(index)
                                        // is still the same notice when the tracking map is built.
                                        showOperation(noticeList.get(index).info);
                                        dismissNotice(index);
                                        HashMap<String, String> maps = new HashMap<>();
                                        maps.put("Tab-Notification", noticeList.get(index).msg_list_type_id);
                                        maps.put("Source", "PersonalCenter");
                                        EventTracker.trackEventWithParams("Notification-Speaker", maps);
                                    }
                                });
                        customFlipper.setVisibility(View.VISIBLE);
                        customFlipper.startFlipping();
                    }
                }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    private void dismissNotice(int position) {
        Map<String, String> params = new TreeMap<>();
        // The id is read at call time; the removal happens only after the server reports code 200.
        params.put("msg_id", noticeList.get(position).msg_id);
        ApiManager.getInstance().markNoticeRead(params, new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> basicResult) {
                if (basicResult.meta.code == 200) {
                    // The size check guards against the list having shrunk or been replaced while
                    // the request was pending. For example, removing position 2 from a two-item
                    // list is skipped.
                    if (noticeList.size() > position) {
                        noticeList.remove(position);
                        customFlipper.notifyDataChanged();
                    }
                    // Once the last notice is read, flipping stops and the flipper is hidden;
                    // failures leave the list unchanged.
                    if (noticeList.size() <= 0) {
                        customFlipper.stopFlipping();
                        customFlipper.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    @SuppressLint("DefaultLocale")
    private void bindUserInfo() {
        // The member icon serves as both placeholder and error image, so a missing or failed
        // avatar shows the default icon.
        Glide.with(setPortrait).load(userInfo.avatar).apply(new RequestOptions().placeholder(R.mipmap.ic_bfb_member).error(R.mipmap.ic_bfb_member)).into(setPortrait);
        Permissions.userGrade = userInfo.user_grade;
        nickName.setVisibility(View.VISIBLE);
        userIdLayout.setVisibility(View.VISIBLE);
        extract.setVisibility(View.VISIBLE);
        // The invitation code is inserted into the invitation_code format string, and the balance
        // is formatted through BigDecimalUtils.formatMoney into the Rmb format string.
        userId.setText(String.format(getString(R.string.invitation_code), userInfo.yaoqingma));
        balance.setText(String.format(getString(R.string.Rmb), BigDecimalUtils.formatMoney(userInfo.withdraw_money)));
        // The arrow is shown only when the balance row leads somewhere, which is when
        // ifBalanceHide is 0, matching the balanceConstraint click case.
        if(MainApplication.ifBalanceHide==0){
            balanceHintRightArrowImg.setVisibility(View.VISIBLE);
        }else {
            balanceHintRightArrowImg.setVisibility(View.GONE);
        }

        // Logged-in layout: the nickname sits 10dp below the portrait's top and above the id row.
        // resetViews instead centres it between the portrait's top and bottom.
        connectConstraint(nickName, ConstraintSet.TOP, setPortrait, ConstraintSet.TOP, SizeUtils.dp2px(10));

        connectConstraint(nickName, ConstraintSet.BOTTOM, userIdLayout, ConstraintSet.TOP, 0);

        if (!TextUtils.isEmpty(userInfo.nickName)) {
            // Names containing wide characters are cut at 10 characters, other names at 15, and
            // "..." is appended. For example, a 20-character ASCII name becomes its first 15
            // characters plus "...", 18 in all. Without a nickname, filter_ddusername is shown
            // with the 15-character rule.
            if (SystemUtils.hasWideChars(userInfo.nickName)) {
                nickName.setText(userInfo.nickName.length() > 10 ? userInfo.nickName.substring(0, 10) + "..." : userInfo.nickName);
            } else {
                nickName.setText(userInfo.nickName.length() > 15 ? userInfo.nickName.substring(0, 15) + "..." : userInfo.nickName);
            }
        } else {
            nickName.setText(userInfo.filter_ddusername.length() > 15 ? userInfo.filter_ddusername.substring(0, 15) + "..." : userInfo.filter_ddusername);
        }
        // A non-empty alipay value other than "0" hides the binding hint and uses an 18dp bottom
        // margin under the app area. Otherwise the hint is shown and the margin grows to 67dp.
        if (!TextUtils.isEmpty(userInfo.alipay) && !userInfo.alipay.equals("0")) {
            alipayHint.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llApps.getLayoutParams();
            layoutParams.bottomMargin = SizeUtils.dp2px(18);
            llApps.setLayoutParams(layoutParams);
        } else {
            alipayHint.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llApps.getLayoutParams();
            layoutParams.bottomMargin = SizeUtils.dp2px(67);
            llApps.setLayoutParams(layoutParams);
        }
    }

    private void bindIncomeViews() {
        // Replaces the 17sp "0" spans set by resetViews with plain formatted amounts; all six
        // fields come from the cached lastMonthIncomeInfo.
        predictDayIncome.setText(BigDecimalUtils.formatMoney(lastMonthIncomeInfo.data.today_estimate));
        yesterdayMonthIncome.setText(BigDecimalUtils.formatMoney(lastMonthIncomeInfo.data.yesterday_estimate));

        predictMonthIncome.setText(BigDecimalUtils.formatMoney(lastMonthIncomeInfo.data.month_estimate));
        lastMonthEstimateTv.setText(BigDecimalUtils.formatMoney(lastMonthIncomeInfo.data.last_month_estimate));

        predictMonthEstimateIncome.setText(BigDecimalUtils.formatMoney(lastMonthIncomeInfo.data.month_income_estimate));
        lastMonthIncomeEstimateTv.setText(BigDecimalUtils.formatMoney(lastMonthIncomeInfo.data.last_month_income_estimate));
    }

    private void bindAppList(List<MyAppsBean> apps) {
        try {
            // The shared list is refilled in place. If apps is null, addAll throws after clear,
            // the exception is caught below, and the grid is left empty.
            appList.clear();
            appList.addAll(apps);
            appAdapter.notifyDataSetChanged();
            // Logged out, the base height is 45dp. Logged in, items are treated as squares of a
            // quarter of the screen width minus 24dp. Example: with a 1080px screen at density 3,
            // itemWidth = (1080 - 36 - 36) / 4 = 252; 6 apps give rows = ceil(1.5) = 2; height =
            // 252 * 2 + 1 * 45 = 549px before padding.
            int recyclerViewHeight = DensityUtils.dp2px(45);
            if (LoginChecker.isLoggedIn()) {
                int itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(12)
                        - DensityUtils.dp2px(12)) / 4;
                // With no apps, rows is 0 and the formula gives -1 * 15dp, which the extra 15dp
                // added below cancels, leaving only the padding.
                int rows = (int) Math.ceil(apps.size() / 4.0);
                recyclerViewHeight = itemWidth * rows + (rows - 1) * DensityUtils.dp2px(15);
            }
            // The added 15dp matches the bottom decoration of the last row, since the formula
            // above counts only the rows - 1 gaps between rows.
            int padding = recyclerView.getPaddingTop() + recyclerView.getPaddingBottom()
                    + DensityUtils.dp2px(15);
            recyclerViewHeight += padding;
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            lp.height = recyclerViewHeight;
            recyclerView.setLayoutParams(lp);


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @SuppressLint("SetTextI18n")
    private void resetViews() {
        // Puts every view into its logged-out state. It is used at view creation and on logout,
        // before any data arrives.
        setPortrait.setImageResource(R.mipmap.ic_bfb_member);
        userIdLayout.setVisibility(View.GONE);
        ivMedal.setVisibility(View.GONE);
        nickName.setVisibility(View.VISIBLE);
        myWecha.setVisibility(View.GONE);
        nickName.setText(R.string.login_and_registration);
        balance.setText("0");
        extract.setVisibility(View.GONE);
        upgradeConstraint.setVisibility(View.GONE);
        connectConstraint(nickName, ConstraintSet.TOP, setPortrait, ConstraintSet.TOP, 0);
        connectConstraint(nickName, ConstraintSet.BOTTOM, setPortrait, ConstraintSet.BOTTOM, 0);
        setPortrait.setImageResource(R.mipmap.ic_bfb_member);
        alipayHint.setVisibility(View.GONE);
        // Each amount shows "0" at 17, where true tells SpanUtils the size is in sp;
        // bindIncomeViews later replaces these with plain formatted text.
        SpanUtils.with(predictDayIncome).append("0").setFontSize(17, true).create();
        SpanUtils.with(yesterdayMonthIncome).append("0").setFontSize(17, true).create();
        SpanUtils.with(predictMonthIncome).append("0").setFontSize(17, true).create();
        SpanUtils.with(lastMonthEstimateTv).append("0").setFontSize(17, true).create();
        SpanUtils.with(predictMonthEstimateIncome).append("0").setFontSize(17, true).create();
        SpanUtils.with(lastMonthIncomeEstimateTv).append("0").setFontSize(17, true).create();
        customFlipper.stopFlipping();
        customFlipper.setVisibility(View.GONE);
        // The grid falls back to the local default apps, and bindAppList sizes it with the 45dp
        // logged-out base height.
        bindAppList(LocalDataStore.defaultMyApps());
    }

    /**
     * Each call clones the layout's current constraints, so the new connection replaces the
     * previous one on the same side of the view while other constraints stay. Two calls therefore
     * clone and apply twice.
     */
    private void connectConstraint(View view, int direction1, View connectView, int direction2, int margin) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.connect(view.getId(), direction1, connectView.getId(), direction2, margin);
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * The hud is shown whether or not showLoading is set. showLoading only decides whether a page
     * opens after success, and task picks which URL, using the values of modeThree to modeSeven.
     */
    private void loadPersonalCenterConfig(boolean showLoading, int task) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("name", "show_personal_center");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> configurationInfoBasicResult) {
                progressHud.dismiss();
                if (configurationInfoBasicResult.meta.code == 200) {
                    // The configuration is stored before the switch so that a later my_wecha click
                    // uses it without another request.
                    showPersonalCenter = configurationInfoBasicResult.results.show_personal_center;
                    updateWechatVisibility();
                    if (showLoading) {
                        switch (task) {
                            case modeThree:
                                WebViewActivity.open(context, configurationInfoBasicResult.results.show_personal_center.guide_teacher);
                                break;
                            case modeFour:
                                WebViewActivity.open(context, configurationInfoBasicResult.results.show_personal_center.wechat_qq_skip_url);
                                break;
                            case modeFive:
                                WebViewActivity.open(context, configurationInfoBasicResult.results.show_personal_center.apply_dividend_url);
                                break;
                            case modeSix:
                                WebViewActivity.open(context, configurationInfoBasicResult.results.show_personal_center.team_data_url);
                                break;
                            case modeSeven:
                                WebViewActivity.open(context, configurationInfoBasicResult.results.show_personal_center.wechat_robot_url);
                                break;
                        }
                    }
                } else {
                    // On a non-200 code or a failure, the my_wecha entry is made visible so the
                    // user can still tap it, and that tap retries the configuration load.
                    myWecha.setVisibility(View.VISIBLE);
                    ToastHelper.showToast(configurationInfoBasicResult.meta.msg);
                }
            }

            @Override
            public void onFailure(String err) {
                myWecha.setVisibility(View.VISIBLE);
                progressHud.dismiss();
                ToastHelper.showToast(err);
            }
        });
    }

    /**
     * Does nothing while the configuration is missing; otherwise the my_wecha_num flag alone
     * decides visibility.
     */
    private void updateWechatVisibility() {
        if (showPersonalCenter != null) {
            if (showPersonalCenter.my_wechat_num) {
                myWecha.setVisibility(View.VISIBLE);
            } else {
                myWecha.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On login only the configuration is reloaded. On logout the cached responses are cleared so
     * onResume fetches them again after the next login, then the views are reset and the message
     * badge hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogout(LoginStateEvent event) {
        if (event.loggedIn) {
            loadPersonalCenterConfig(false, 1);
        } else {
            userInfo = null;
            lastMonthIncomeInfo = null;
            myAppsList = null;
            examineInfo = null;
            resetViews();
            if (msgBadge != null) msgBadge.hiddenBadge();
        }
    }

    /**
     * The event's value directly shows or hides the dot on the message icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventHomeRedDot(BooleanHolder homeRedDotEvent) {
        if (homeRedDotEvent.value) {
            msgBadge.showCirclePointBadge();
        } else {
            msgBadge.hiddenBadge();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(RefreshDataEvent event) {

    }

    /**
     * Forces a user-info reload with the same cache mode 2 that pull-to-refresh uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(RefreshUserInfoEvent event) {
        RequestParams params = new RequestParams.Builder()
                .setCacheMode(2)
                .setSaveFlag(1)
                .build();
        loadUserInfo(params);
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered on
     * registration and marks the settings icon.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEventNewVersion(VersionInfoHolder event) {
        setImgBadge.showCirclePointBadge();
    }

    /**
     * Both views are null-checked because the host may call this while the fragment has no bound
     * view; autoRefresh triggers the same listener as a manual pull.
     */
    public void scrollToTopAndRefresh() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * The request is posted with an 800 ms delay on the calling thread's looper. A success shows
     * the dot as soon as one summary has unread messages and stops there; a success with none
     * unread leaves the badge as it is, while a failure or being logged out hides it.
     */
    private void loadMsgSummary() {
        if (LoginChecker.isLoggedIn()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiManager.getInstance().getMessageSummary(new ApiCallback<BasicResult<List<MsgSummaryInfo>>>() {
                        @Override
                        public void onSuccess(BasicResult<List<MsgSummaryInfo>> listBasicResult) {
                            if (listBasicResult.meta.code == 200) {
                                for (int i = 0; i < listBasicResult.results.size(); i++) {
                                    if (listBasicResult.results.get(i).msg_have_noread) {
                                        msgBadge.showCirclePointBadge();
                                        return;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            msgBadge.hiddenBadge();
                        }
                    });
                }
            }, 800);
        } else {
            msgBadge.hiddenBadge();
        }
    }

    /**
     * Adapter for a looping notice list: with more than one notice it reports Integer.MAX_VALUE
     * items and maps each position back into the list with a modulo.
     */
    public class NoticeAdapter extends RecyclerView.Adapter {
        private List<MsgListInfo> notices;
        private ItemClickListener<MsgListInfo> itemClickListener;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindNoticeHolder((ViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createNoticeHolder(parent, viewType);
        }

        @NonNull
        public ViewHolder createNoticeHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
        }

        public void bindNoticeHolder(@NonNull ViewHolder holder, int position) {
            // Example: with 3 notices, position 7 shows 7 % 3 = 1, and that wrapped index is what
            // the holder reports on click.
            int i = position % notices.size();
            holder.bindNotice(notices.get(i), i);
        }

        @Override
        public int getItemCount() {
            // No list gives 0 items and a single notice gives 1, so only lists of two or more are
            // repeated.
            return notices == null ? 0 : notices.size() > 1 ? Integer.MAX_VALUE : notices.size();
        }

        public void setNotices(List<MsgListInfo> notices) {
            this.notices = notices;
            // Stores the list reference as given and rebinds all rows.
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(ItemClickListener<MsgListInfo> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.tv_type)
            TextView tvType;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            private MsgListInfo notice;
            private int position;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            /**
             * Keeps the notice and its wrapped list index so a click reports the real position,
             * not the adapter position.
             */
            public void bindNotice(MsgListInfo notice, int position) {
                this.notice = notice;
                this.position = position;
                tvType.setText(notice.msg_type);
                tvTitle.setText(notice.msg_content);
            }

            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener has been set.
                if (itemClickListener != null) itemClickListener.onItemClick(position, notice);
            }
        }
    }

}
