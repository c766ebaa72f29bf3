/*
 * Runs the app's main screen: a bottom tab bar whose tabs swap fragments in R.id.content, a
 * no-network banner and some delayed startup jobs. The tab list comes from server configuration
 * when it is valid and its icons are cached locally, otherwise from a built-in five-tab default;
 * tabBar.tab, the children of tabBarLayout and the icon file lists share one position order.
 * selectTab maps a tab's choose code to a fragment, which is created once and then hidden or
 * shown, and found again by tag after recreation. EventBus events drive tab changes, the badge,
 * network state, login follow-ups, exit and an invite dialog queued on the application's task
 * queues.
 */
package com.app.bfb.start_up.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.shinichi.library.glide.FileTarget;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.app.bfb.R;
import com.app.bfb.activity.NoNetTutorialActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.NoNetworkFragment;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.fragment.ClassifyOutFragment;
import com.app.bfb.goods.fragment.DouListFragment;
import com.app.bfb.marketing.fragment.BusinessCollegeFragment;
import com.app.bfb.marketing.fragment.CommunityFragment;
import com.app.bfb.marketing.fragment.FaddishGoodsFragment;
import com.app.bfb.register_login.activity.RegisterActivityV2;
import com.app.bfb.register_login.widget.dialog.InviteRegisterDialog;
import com.app.bfb.share.activity.ShareRegisterActivity;
import com.app.bfb.start_up.entities.AdvertisementInfo;
import com.app.bfb.start_up.entities.TransformInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.start_up.fragment.HomeFragmentV2;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.user_setting.fragment.MemberFragment;
import com.app.bfb.web_view.MainWebViewActivity;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppJumpHelper;
import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.AppUtils2;
import unnamed.BoolValueHolder;
import unnamed.ClipboardEvent;
import unnamed.ClipboardWatcher;
import unnamed.CustomActivityManager;
import unnamed.DateHelper;
import unnamed.DebugUtil;
import unnamed.DialogClickListener;
import unnamed.EventTracker;
import unnamed.FileUtils2;
import unnamed.FinishSystemEvent;
import unnamed.IntValueHolder;
import unnamed.InviteRegisterEvent;
import unnamed.LoginChecker;
import unnamed.LoginStateEvent;
import unnamed.SettingsLoader;
import unnamed.StatusBarUtils;
import unnamed.StoragePaths;
import unnamed.ToastHelper;
import unnamed.ToggleState;
import unnamed.TransformLauncher;
import unnamed.UpdateDialog;
import unnamed.VersionInfoHolder;

/**
 * 主页
 */
public class MainActivity extends BaseActivity  implements View.OnTouchListener {

    /**
     * Bound by ButterKnife.bind in onCreate, so these views are null until that call.
     */
    @BindView(R.id.main_view)
    ConstraintLayout mainView;
    /**
     * Holds one child LinearLayout per tab in tab order; each child has its icon view at position
     * 0 and its label at position 1, which updateTabStyle relies on.
     */
    @BindView(R.id.tabBarLayout)
    LinearLayout tabBarLayout;
    /**
     * Offline banner; its visibility follows NetworkUtils at creation and ToggleState events
     * afterwards.
     */
    @BindView(R.id.cv_no_net)
    View cvNoNet;

    /**
     * Each fragment is created on first selection and afterwards only hidden or shown; after
     * recreation onCreate looks them up again by the same tags used when adding them, so a tag
     * must change in both places together.
     */
    private NoNetworkFragment noNetworkFragment;
    private HomeFragmentV2 homeFragment;
    private ClassifyOutFragment classifyFragment;
    private DouListFragment douListFragment;
    private FaddishGoodsFragment hotGoodsFragment;
    private CommunityFragment communityFragment;
    private BusinessCollegeFragment businessCollegeFragment;
    private MemberFragment memberFragment;
    /**
     * Despite its type name this is a fragment added to R.id.content; it is created only in
     * onTransformResult after a successful transform, so it stays null until the choose-6 tab has
     * been opened while logged in.
     */
    public MainWebViewActivity mainWebView;

    /**
     * The tab list on screen, either the server configuration or the built-in default; null until
     * initTabBar runs, and selectTab and updateTabStyle return early while it is null.
     */
    private ConfigurationInfo.TabBar tabBar;
    /**
     * Position in tabBar.tab of the selected tab, not a choose code; saved in onSaveInstanceState
     * under "index".
     */
    private int currentIndex = 0;
    /**
     * Local icon files index-aligned with tabBar.tab; only buildTabBar fills them, so they stay
     * empty under the default tab bar, where setTabIcon uses bundled resources instead.
     */
    private final List<File> tabNormalIcons = new ArrayList<>();
    private final List<File> tabSelectIcons = new ArrayList<>();
    /**
     * Set by buildTabBar; switches setTabIcon to the cached files and updateTabStyle to the
     * configured text colours.
     */
    private boolean useRemoteStyle = false;

    /**
     * Read through the application instance when the activity object is constructed, so
     * MainApplication.sInstance must already be set; these are the fallback colours when remote
     * colour strings are absent or fail to parse.
     */
    private final int selectedTextColor = MainApplication.sInstance.getResources().getColor(R.color._FF4D4F);
    private final int normalTextColor = MainApplication.sInstance.getResources().getColor(R.color._999999);
    /**
     * Runs the transform request for the choose-6 tab and reports back to onTransformResult.
     */
    public final TransformLauncher transformLauncher = new TransformLauncher(this);
    private FragmentManager fragmentManager;
    /**
     * Badge view of the choose-7 tab; created only when the tab bar has such a tab, so it stays
     * null otherwise.
     */
    public BGABadgeImageView burstBadge;
    /**
     * Non-null only between a restore in onCreate and the first selectTab that clears it; while
     * set, selecting the already current tab is not treated as a repeat tap, so the restored tab
     * is shown without a scroll or refresh.
     */
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so the transparent status bar is set before any
        // base-class setup runs.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registration comes before anything can post to this activity; onDestroy unregisters it,
        // and every @Subscribe method below runs on the main thread.
        EventBus.getDefault().register(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Kept in a field because selectTab, onTransformResult and eventSetTabSelection all build
        // transactions from it.
        fragmentManager = this.getSupportFragmentManager();

        // Posting through the tab bar view puts the ClipboardEvent on the main thread's queue, so
        // it is sent after onCreate has returned rather than during it.
        tabBarLayout.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ClipboardEvent());
            }
        });

        // On recreation the fragment manager has already restored the old fragments, so the fields
        // are pointed back at them by tag instead of adding duplicates; the saved index and url
        // are restored as well.
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
            homeFragment = (HomeFragmentV2) fragmentManager.findFragmentByTag(HomeFragmentV2.class.getName());
            classifyFragment = (ClassifyOutFragment) fragmentManager.findFragmentByTag(ClassifyOutFragment.class.getName());
            douListFragment = (DouListFragment) fragmentManager.findFragmentByTag(DouListFragment.class.getName());
            mainWebView = (MainWebViewActivity) fragmentManager.findFragmentByTag(MainWebViewActivity.class.getName());
            communityFragment = (CommunityFragment) fragmentManager.findFragmentByTag(CommunityFragment.class.getName());
            // This one tag is a literal rather than the class name; it must match the literal used
            // when selectTab adds the fragment.
            hotGoodsFragment = (FaddishGoodsFragment) fragmentManager.findFragmentByTag("faddishGoodsFragment");
            businessCollegeFragment = (BusinessCollegeFragment) fragmentManager.findFragmentByTag(BusinessCollegeFragment.class.getName());
            memberFragment = (MemberFragment) fragmentManager.findFragmentByTag(MemberFragment.class.getName());
            noNetworkFragment = (NoNetworkFragment) fragmentManager.findFragmentByTag(NoNetworkFragment.class.getName());

            currentIndex = savedInstanceState.getInt("index", 0);
            Intent intent = getIntent();
            // Puts the saved url extra back on the intent so it survives recreation; a missing
            // value becomes the empty string.
            intent.putExtra("url", savedInstanceState.getString("url", ""));
            setIntent(intent);
        }
        // initTabBar must run before selectTab, since selectTab returns immediately while tabBar
        // is null.
        initTabBar();
        selectTab(currentIndex);

        // Initial banner state; later changes arrive as ToggleState events.
        cvNoNet.setVisibility(NetworkUtils.isConnected() ? View.GONE : View.VISIBLE);
        cvNoNet.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, NoNetTutorialActivity.class)));

        // Starts the advertisement download, session reset and daily report 800 ms after onCreate,
        // on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdvertisement();
                refreshSessionState();
                reportDailyLaunch();
            }
        }, 800);
    }

    /**
     * Used by the invite flow to choose between the main and the other task queue; 0 means the
     * first tab.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Switches to the tab at position index by adding or showing its fragment and hiding the rest
     * in one transaction, then records index as current; index must be a valid position in
     * tabBar.tab. Reselecting the current tab runs that fragment's refresh or scroll-to-top
     * instead. Offline, every choice shows the no-network fragment. For choose 6 when logged out
     * and for choose 29, index is reset to currentIndex so the selection does not move.
     */
    public void selectTab(int index) {
        if (null == tabBar || tabBar.tab.isEmpty()) {
            return;
        }

        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        // The network check picks the branch once; when offline the choose code is not looked at.
        if (DebugUtil.isNetworkAvailable()) {
            // Dispatch is by the tab's choose code, not its position; a code not listed here
            // leaves the transaction empty, and index still becomes current.
            switch (tabBar.tab.get(index).choose) {
                case 1:
                    updateTabStyle(index);
                    // A repeat tap means the current tab is tapped again, its fragment exists and
                    // no restore is pending; e.g. currentIndex 0, index 0, homeFragment present
                    // and savedState null scrolls home to the top. Any other path clears
                    // savedState.
                    if (currentIndex == index && null != homeFragment && savedState == null) {
                        homeFragment.scrollToTop(true);
                    } else {
                        savedState = null;
                    }
                    // If home is already visible the transaction stays empty, so a repeat tap only
                    // scrolls and re-hides nothing.
                    if (null == homeFragment || homeFragment.isHidden()) {
                        hideAllFragments(transaction);
                        StatusBarUtils.setLightStatusBar(this, true);
                        if (null == homeFragment) {
                            homeFragment = new HomeFragmentV2();
                            transaction.add(R.id.content, homeFragment, HomeFragmentV2.class.getName());
                        } else {
                            transaction.show(homeFragment);
                        }
                    }
                    EventTracker.trackEventWithParam("Home-TabBar", "Type", "Home");
                    break;
                case 2:
                    updateTabStyle(index);
                    StatusBarUtils.setLightStatusBar(this, true);
                    hideAllFragments(transaction);
                    // This case has no repeat-tap branch and leaves savedState untouched.
                    if (null == douListFragment) {
                        douListFragment = new DouListFragment();
                        transaction.add(R.id.content, douListFragment, DouListFragment.class.getName());
                    } else {
                        transaction.show(douListFragment);
                    }
                    EventTracker.trackEventWithParam("Home-TabBar", "Type", "VideoShopping");
                    break;
                case 6:
                    updateTabStyle(index);
                    // This tab needs a login: logged-in users get the web view fragment, created
                    // through an asynchronous transform request on first use; others keep the
                    // previous tab's style and index and are sent to the verification flow.
                    if (LoginChecker.isLoggedIn()) {
                        StatusBarUtils.setLightStatusBar(this, true);
                        hideAllFragments(transaction);
                        // This transaction only hides the other fragments; the new web view is
                        // added later in its own transaction by onTransformResult, which also
                        // dismisses the progress indicator.
                        if (null == mainWebView) {
                            progressHud.show();
                            transformLauncher.requestTransform(tabBar.tab.get(index).skip_url, this::onTransformResult);
                        } else {
                            transaction.show(mainWebView);
                        }
                    } else {
                        // Restyles the previous tab and resets index, so the currentIndex
                        // assignment after the switch changes nothing.
                        updateTabStyle(currentIndex);
                        index = currentIndex;
                        AppJumpHelper.preloadVerify(this);
                    }
                    EventTracker.trackEventWithParam("Home-TabBar", "Type", "H5");
                    break;
                case 7:
                    updateTabStyle(index);
                    if (currentIndex == index && null != hotGoodsFragment && savedState == null) {
                        hotGoodsFragment.refreshCurrentTab();
                    } else {
                        savedState = null;
                    }
                    // Selecting this tab clears its dot; burstBadge exists whenever a choose-7 tab
                    // was built, and that is the only way to reach this case.
                    burstBadge.hiddenBadge();
                    StatusBarUtils.setLightStatusBar(this, true);
                    hideAllFragments(transaction);
                    if (null == hotGoodsFragment) {
                        hotGoodsFragment = new FaddishGoodsFragment();
                        // Tagged with the same literal that onCreate uses to find it again.
                        transaction.add(R.id.content, hotGoodsFragment, "faddishGoodsFragment");
                    } else {
                        transaction.show(hotGoodsFragment);
                    }
                    EventTracker.trackEventWithParam("Home-TabBar", "Type", "Hot");
                    break;
                case 8:
                    updateTabStyle(index);
                    if (currentIndex == index && null != businessCollegeFragment && savedState == null) {
                        businessCollegeFragment.refresh();
                    } else {
                        savedState = null;
                    }
                    StatusBarUtils.setLightStatusBar(this, true);
                    hideAllFragments(transaction);
                    if (null == businessCollegeFragment) {
                        businessCollegeFragment = new BusinessCollegeFragment();
                        transaction.add(R.id.content, businessCollegeFragment, BusinessCollegeFragment.class.getName());
                    } else {
                        transaction.show(businessCollegeFragment);
                    }
                    EventTracker.trackEventWithParam("Home-TabBar", "Type", "New-School");
                    break;
                case 3:
                    updateTabStyle(index);
                    if (currentIndex == index && null != classifyFragment && savedState == null) {
                        classifyFragment.reloadInner();
                    } else {
                        savedState = null;
                    }
                    StatusBarUtils.setLightStatusBar(this, true);
                    hideAllFragments(transaction);
                    if (null == classifyFragment) {
                        classifyFragment = new ClassifyOutFragment();
                        transaction.add(R.id.content, classifyFragment, ClassifyOutFragment.class.getName());
                    } else {
                        transaction.show(classifyFragment);
                    }
                    EventTracker.trackEventWithParam("Home-TabBar", "Type", "Category");
                    break;
                case 4:
                    updateTabStyle(index);
                    if (currentIndex == index && null != communityFragment && savedState == null) {
                        communityFragment.refreshCurrentPage();
                    } else {
                        savedState = null;
                    }
                    StatusBarUtils.setLightStatusBar(this, true);
                    hideAllFragments(transaction);
                    if (null == communityFragment) {
                        communityFragment = new CommunityFragment();
                        transaction.add(R.id.content, communityFragment, CommunityFragment.class.getName());
                    } else {
                        transaction.show(communityFragment);
                    }
                    EventTracker.trackEventWithParam("Home-TabBar", "Type", "School");
                    break;
                case 5:
                    updateTabStyle(index);
                    if (currentIndex == index && null != memberFragment && savedState == null) {
                        memberFragment.scrollToTopAndRefresh();
                    } else {
                        savedState = null;
                    }
                    StatusBarUtils.setLightStatusBar(this, true);
                    hideAllFragments(transaction);
                    if (null == memberFragment) {
                        memberFragment = new MemberFragment();
                        transaction.add(R.id.content, memberFragment, MemberFragment.class.getName());
                    } else {
                        transaction.show(memberFragment);
                    }
                    EventTracker.trackEventWithParam("Home-TabBar", "Type", "PersonalCenter");
                    break;
                // The invite tab never becomes selected: index is reset at once, no style changes
                // and no fragment is shown. Logged-in users have their code fetched and then open
                // the share screen; logged-out users go to verification.
                case 29:
                    index = currentIndex;
                    if (LoginChecker.isLoggedIn()) {
                        progressHud.show();
                        Map<String, String> params = new HashMap<>();
                        // Only the yaoqingma field is requested, and that is the value passed to
                        // ShareRegisterActivity.
                        params.put("fields", "yaoqingma");
                        ApiManager.getInstance().getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
                            @Override
                            public void onSuccess(BasicInfo<UsersInfoReal> info) {
                                // The progress indicator shown before the request is dismissed on
                                // success and on failure alike.
                                progressHud.dismiss();
                                if (info.isSuccess()) {
                                    ShareRegisterActivity.start(MainActivity.this, info.data.yaoqingma);
                                } else {
                                    ToastHelper.showToast(info.msg);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                progressHud.dismiss();
                                ToastHelper.showToast(msg);
                            }
                        });
                    } else {
                        AppJumpHelper.preloadVerify(this);
                    }
                    EventTracker.trackEventWithParam("Home-TabBar", "Type", "Invitation");
                    break;
            }
        } else {
            // Offline, the tapped tab is still styled and recorded as current, so
            // eventSetTabSelection can reselect it once the no-network fragment is removed.
            updateTabStyle(index);
            hideAllFragments(transaction);
            if (null == noNetworkFragment) {
                noNetworkFragment = new NoNetworkFragment();
                transaction.add(R.id.content, noNetworkFragment, NoNetworkFragment.class.getName());
            } else {
                transaction.show(noNetworkFragment);
            }
        }
        // commitAllowingStateLoss lets this run even after state has been saved, at the cost that
        // this change can be lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();
        // Assigned after the switch, so inside it currentIndex still names the previous tab, which
        // the repeat-tap checks depend on.
        currentIndex = index;
    }

    /**
     * Completes a choose-6 selection: on success the transformed url is stored on the intent under
     * "url" and a new web view fragment is added in its own transaction; on failure a toast is
     * shown and mainWebView stays null, so the next tap requests again. Any other status only
     * dismisses the progress indicator.
     */
    private void onTransformResult(SettingsLoader.Result result) {
        progressHud.dismiss();
        switch (result.status) {
            case SUCCESS:
                // The url goes on the activity intent before the fragment is created, and
                // onSaveInstanceState saves that same extra.
                Intent intent = getIntent();
                intent.putExtra("url", ((TransformInfo) result.data).url);
                setIntent(intent);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                mainWebView = new MainWebViewActivity();
                transaction.add(R.id.content, mainWebView, MainWebViewActivity.class.getName());
                transaction.commitAllowingStateLoss();
                break;
            case FAILURE:
                ToastHelper.showToast(result.message);
                break;
        }
    }

    /**
     * Hides each fragment field that is non-null, the no-network one included, so callers only
     * need to add or show the target afterwards in the same transaction.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (null != homeFragment) {
            transaction.hide(homeFragment);
        }
        if (null != douListFragment) {
            transaction.hide(douListFragment);
        }
        if (null != mainWebView) {
            transaction.hide(mainWebView);
        }
        if (null != classifyFragment) {
            transaction.hide(classifyFragment);
        }
        if (null != communityFragment) {
            transaction.hide(communityFragment);
        }
        if (null != hotGoodsFragment) {
            transaction.hide(hotGoodsFragment);
        }
        if (null != businessCollegeFragment) {
            transaction.hide(businessCollegeFragment);
        }
        if (null != memberFragment) {
            transaction.hide(memberFragment);
        }
        if (null != noNetworkFragment) {
            transaction.hide(noNetworkFragment);
        }
    }

    /**
     * Restyles every tab view: the one at selectIndex gets its selected icon and colour, all
     * others the normal ones. It walks tabBarLayout's children and reads tabBar.tab at the same
     * position, so both must have the same length and order, as both tab-bar builders produce.
     * Under the remote style, any exception from Color.parseColor, such as for a null or malformed
     * string, falls back to the built-in colours.
     */
    private void updateTabStyle(int selectIndex) {
        if (null == tabBar) {
            return;
        }

        for (int index = 0; index < tabBarLayout.getChildCount(); index++) {
            LinearLayout layout = (LinearLayout) tabBarLayout.getChildAt(index);
            ImageView imageView = (ImageView) layout.getChildAt(0);
            TextView textView = (TextView) layout.getChildAt(1);
            if (index == selectIndex) {
                setTabIcon(tabBar.tab.get(index).choose, index, true, imageView);
                if (useRemoteStyle) {
                    try {
                        textView.setTextColor(Color.parseColor(tabBar.select_text_colors));
                    } catch (Exception e) {
                        e.printStackTrace();
                        textView.setTextColor(selectedTextColor);
                    }
                } else {
                    textView.setTextColor(selectedTextColor);
                }
            } else {
                setTabIcon(tabBar.tab.get(index).choose, index, false, imageView);
                if (useRemoteStyle) {
                    try {
                        textView.setTextColor(Color.parseColor(tabBar.normal_text_colors));
                    } catch (Exception e) {
                        e.printStackTrace();
                        textView.setTextColor(normalTextColor);
                    }
                } else {
                    textView.setTextColor(normalTextColor);
                }
            }
        }
    }

    /**
     * 查找当前正在展示的Fragment
     * @return 当前Fragment
     */
    public Fragment getVisibleFragment(){
        // Returns the first fragment in this manager's list that is visible, or null when none is.
        for(Fragment fragment : getSupportFragmentManager().getFragments()){
            if(null != fragment && fragment.isVisible()){
                return fragment;
            }
        }
        return null;
    }

    /**
     * Press animation for tab views other than the home tab: on finger lift the view jumps to 0.8
     * scale and a Rebound spring with tension 200 and friction 5 brings it back to 1. Returning
     * false leaves the event unconsumed, so the view's click listener still calls selectTab.
     */
    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Spring spring = SpringSystem.create().createSpring();
            spring.setCurrentValue(.8f);
            spring.setSpringConfig(new SpringConfig(200, 5));
            spring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    super.onSpringUpdate(spring);
                    float value = (float) spring.getCurrentValue();
                    view.setScaleX(value);
                    view.setScaleY(value);
                }
            });
            spring.setEndValue(1);
        }
        return false;
    }

    /**
     * Touch listener used for the choose-1 tab; its onTouch plays the same spring animation as the
     * activity's own onTouch and also returns false, leaving the click to run selectTab.
     */
    View.OnTouchListener springTouchListener = new View.OnTouchListener() {

        GestureDetector gestureDetector = new GestureDetector(MainApplication.sInstance, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (null != homeFragment) {
                    homeFragment.scrollToTop(true);
                }
                return super.onDoubleTapEvent(e);
            }
        });

        @Override
        public boolean onTouch(final View v, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                Spring spring = SpringSystem.create().createSpring();
                spring.setCurrentValue(.8f);
                spring.setSpringConfig(new SpringConfig(200, 5));
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        super.onSpringUpdate(spring);
                        float value = (float) spring.getCurrentValue();
                        v.setScaleX(value);
                        v.setScaleY(value);
                    }
                });
                spring.setEndValue(1);
            }
            return false;
        }
    };

    /**
     * Downloads each configured tab's normal and selected icons through Glide's cache and copies
     * them into StoragePaths.iconDir under the last path segment of their URLs, so a later
     * initTabBar can find them and build the remote tab bar. The tab bar on screen is not changed
     * here.
     */
    public void preloadTabIcons() {
        ConfigurationInfo.TabBar tabBar = LoginChecker.getTabBarConfig();
        if (null == tabBar) {
            return;
        }
        for (ConfigurationInfo.TabBar.Tab tab : tabBar.tab) {
            // One listener serves both downloads of a tab; it takes the URL from the model
            // argument, so each icon is saved under its own name.
            RequestListener requestListener = new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    // Returning true marks the failure as handled, so Glide skips the target's
                    // failure callback; a failed icon simply stays missing and the default tab bar
                    // is used again next time.
                    return true;
                }

                public boolean handleResource(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    String cachePath = FileUtils2.getPathFromUri(MainActivity.this, Uri.fromFile(resource));
                    if (FileUtils2.isDirReady(new File(StoragePaths.iconDir))) {
                        String imageUrl = (String) model;
                        // The file name is everything after the last slash; e.g. a URL ending in
                        // /tab/home_on.png gives home_on.png, the name initTabBar and buildTabBar
                        // look for. The destination is plain string concatenation, so iconDir
                        // needs a trailing separator to match their File(dir, name) lookup.
                        String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                        String destinationPath = StoragePaths.iconDir + fileName;
                        FileUtils.copy(cachePath, destinationPath);
                    }
                    // Returning true tells Glide the resource was handled, so the FileTarget's
                    // onResourceReady is not called; the copy above is the only use of the file.
                    return true;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    return handleResource(resource, model, target, dataSource, isFirstResource);
                }
            };

            FileTarget fileTarget = new FileTarget() {

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }
            };

            // downloadOnly fetches the raw file into Glide's disk cache without decoding it, which
            // gives the listener a file to copy.
            Glide.with(this).downloadOnly().load(tab.normal_icon)
                    .addListener(requestListener)
                    .into(fileTarget);
            Glide.with(this).downloadOnly().load(tab.select_icon)
                    .addListener(requestListener)
                    .into(new FileTarget());
        }
    }

    /**
     * Chooses between the server tab bar and the default. The default is built when the
     * configuration fails isTabBarValid, when any tab's choose code is not in CHOOSE_LIST, when
     * is_update_icon is set, or when any icon file is missing locally; the last two also start
     * preloadTabIcons so the icons can be found on a later launch. buildTabBar runs only when
     * every check passes.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTabBar() {
        ConfigurationInfo.TabBar tabBar = LoginChecker.getTabBarConfig();
        if (!isTabBarValid(tabBar)) {
            buildDefaultTabBar();
            return;
        }

        for (ConfigurationInfo.TabBar.Tab tab : tabBar.tab) {
            boolean validChoose = false;
            // A single unknown choose code rejects the whole configuration rather than dropping
            // only that tab.
            for (int value : ConfigurationInfo.TabBar.Tab.CHOOSE_LIST) {
                if (tab.choose == value) {
                    validChoose = true;
                    break;
                }
            }
            if (!validChoose) {
                buildDefaultTabBar();
                return;
            }
        }

        // When the server flags new icons, any cached files are not used this launch; the icons
        // are downloaded again and the default tab bar is shown.
        if (tabBar.is_update_icon) {
            preloadTabIcons();
            buildDefaultTabBar();
            return;
        }


        for (ConfigurationInfo.TabBar.Tab tab : tabBar.tab) {
            // Same name rule as preloadTabIcons; e.g. an icon URL ending in /icons/mine_0.png is
            // looked up as mine_0.png inside iconDir.
            String normalFileName = tab.normal_icon.substring(tab.normal_icon.lastIndexOf("/") + 1);
            String selectFileName = tab.select_icon.substring(tab.select_icon.lastIndexOf("/") + 1);
            File normalFile = new File(StoragePaths.iconDir, normalFileName);
            File selectFile = new File(StoragePaths.iconDir, selectFileName);
            if (!normalFile.exists() || !selectFile.exists()) {
                preloadTabIcons();
                buildDefaultTabBar();
                return;
            }
        }
        buildTabBar(tabBar);
    }

    /**
     * Stores the configuration and builds one tab view per configured tab. The icon file lists are
     * filled first because setTabIcon, called in the view loop with useRemoteStyle already true,
     * reads them by position. Each tab view is tagged with its position, and its click handler
     * passes that tag to selectTab.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void buildTabBar(ConfigurationInfo.TabBar tabBar) {
        this.tabBar = tabBar;
        this.useRemoteStyle = true;

        for (ConfigurationInfo.TabBar.Tab tab : tabBar.tab) {
            String normalFileName = tab.normal_icon.substring(tab.normal_icon.lastIndexOf("/") + 1);
            String selectFileName = tab.select_icon.substring(tab.select_icon.lastIndexOf("/") + 1);
            File normalFile = new File(StoragePaths.iconDir, normalFileName);
            File selectFile = new File(StoragePaths.iconDir, selectFileName);
            tabNormalIcons.add(normalFile);
            tabSelectIcons.add(selectFile);
        }

        // A remote background image is loaded when tab_bg is set; a failed load or an empty tab_bg
        // leaves the bar white.
        if (!TextUtils.isEmpty(tabBar.tab_bg)) {
            Glide.with(this).load(tabBar.tab_bg).into(new SimpleTarget() {
                // Glide delivers the loaded image here as an Object; it is cast to Drawable and
                // set as the tab bar background.
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    this.applyBackground((Drawable) resource, transition);
                }

                public void applyBackground(@NonNull Drawable res, @Nullable Transition<? super Drawable> transition) {
                    tabBarLayout.setBackground(res);
                }

                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    tabBarLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color._ffffff));
                }
            });
        } else {
            tabBarLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color._ffffff));
        }

        for (int index = 0; index < tabBar.tab.size(); index++) {
            LinearLayout tabLayout = new LinearLayout(MainActivity.this);
            // Zero width with weight 1 splits the bar's width equally among all tabs.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.f);
            tabLayout.setOrientation(LinearLayout.VERTICAL);
            tabLayout.setGravity(Gravity.CENTER);
            // The click handler reads this position tag, so tab views must stay in tabBar.tab
            // order.
            tabLayout.setTag(index);
            tabLayout.setLayoutParams(layoutParams);
            // The home tab (choose 1) gets springTouchListener; the others use the activity's
            // onTouch, which animates the same way.
            if (tabBar.tab.get(index).choose == 1) {
                tabLayout.setOnTouchListener(springTouchListener);
            } else {
                tabLayout.setOnTouchListener(this);
            }
            tabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    selectTab(index);
                }
            });

            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(30), SizeUtils.dp2px(30));
            // The choose-7 tab gets a badge-capable image view, kept in burstBadge and shown with
            // its dot from the start; selectTab hides the dot on selection and BoolValueHolder
            // events toggle it.
            if (tabBar.tab.get(index).choose == 7) {
                burstBadge = new BGABadgeImageView(MainActivity.this);
                burstBadge.setLayoutParams(iconLayoutParams);
                burstBadge.showCirclePointBadge();
                tabLayout.addView(burstBadge);
                setTabIcon(tabBar.tab.get(index).choose, index, false, burstBadge);
            } else {
                ImageView imageView = new ImageView(MainActivity.this);
                imageView.setLayoutParams(iconLayoutParams);
                tabLayout.addView(imageView);
                setTabIcon(tabBar.tab.get(index).choose, index, false, imageView);
            }

            TextView textView = new TextView(MainActivity.this);
            textView.setText(tabBar.tab.get(index).tab_name);
            textView.setTextSize(12);
            // An unparsable or missing normal_text_colors falls back to the built-in normal
            // colour.
            try {
                textView.setTextColor(Color.parseColor(tabBar.normal_text_colors));
            } catch (Exception e) {
                e.printStackTrace();
                textView.setTextColor(normalTextColor);
            }
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tabLayout.addView(textView);

            tabBarLayout.addView(tabLayout);
        }
    }

    /**
     * Fallback tab bar of five fixed tabs with choose codes 1, 7, 29, 4 and 5 in that order.
     * useRemoteStyle is not set here, so icons come from bundled resources and labels use the
     * built-in colour. Tab views are built the same way as in buildTabBar, on a plain white
     * background.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void buildDefaultTabBar() {
        ConfigurationInfo.TabBar tabBar = new ConfigurationInfo.TabBar();
        tabBar.tab = new ArrayList<>();

        ConfigurationInfo.TabBar.Tab mainTab = new ConfigurationInfo.TabBar.Tab();
        mainTab.choose = 1;
        mainTab.tab_name = "首页";
        tabBar.tab.add(mainTab);

        ConfigurationInfo.TabBar.Tab tab4 = new ConfigurationInfo.TabBar.Tab();
        tab4.choose = 7;
        tab4.tab_name = "爆款";
        tabBar.tab.add(tab4);

        ConfigurationInfo.TabBar.Tab tab1 = new ConfigurationInfo.TabBar.Tab();
        tab1.choose = 29;
        tab1.tab_name = "邀请";
        tabBar.tab.add(tab1);

        ConfigurationInfo.TabBar.Tab tab3 = new ConfigurationInfo.TabBar.Tab();
        tab3.choose = 4;
        tab3.tab_name = "爱粉圈";
        tabBar.tab.add(tab3);

        ConfigurationInfo.TabBar.Tab tab2 = new ConfigurationInfo.TabBar.Tab();
        tab2.choose = 5;
        tab2.tab_name = "我的";
        tabBar.tab.add(tab2);

        // Assigned before the views are built, since selectTab and updateTabStyle read it once the
        // tabs can be tapped.
        this.tabBar = tabBar;
        tabBarLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color._ffffff));

        for (int index = 0; index < tabBar.tab.size(); index++) {
            LinearLayout tabLayout = new LinearLayout(MainActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.f);
            tabLayout.setOrientation(LinearLayout.VERTICAL);
            tabLayout.setGravity(Gravity.CENTER);
            tabLayout.setTag(index);
            tabLayout.setLayoutParams(layoutParams);
            if (tabBar.tab.get(index).choose == 1) {
                tabLayout.setOnTouchListener(springTouchListener);
            } else {
                tabLayout.setOnTouchListener(this);
            }
            tabLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    selectTab(index);
                }
            });

            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(30), SizeUtils.dp2px(30));
            if (tabBar.tab.get(index).choose == 7) {
                burstBadge = new BGABadgeImageView(MainActivity.this);
                burstBadge.setLayoutParams(iconLayoutParams);
                burstBadge.showCirclePointBadge();
                tabLayout.addView(burstBadge);
                setTabIcon(tabBar.tab.get(index).choose, index, false, burstBadge);
            } else {
                ImageView imageView = new ImageView(MainActivity.this);
                imageView.setLayoutParams(iconLayoutParams);
                tabLayout.addView(imageView);
                setTabIcon(tabBar.tab.get(index).choose, index, false, imageView);
            }

            TextView textView = new TextView(MainActivity.this);
            textView.setText(tabBar.tab.get(index).tab_name);
            textView.setTextSize(12);
            textView.setTextColor(normalTextColor);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tabLayout.addView(textView);

            tabBarLayout.addView(tabLayout);
        }
    }

    /**
     * Rejects a null configuration, a version of zero or less, and a null or empty tab list; each
     * rejection sends initTabBar to the default tab bar.
     */
    private boolean isTabBarValid(ConfigurationInfo.TabBar tabBar) {
        if (null == tabBar) {
            return false;
        } else if (tabBar.version <= 0) {
            return false;
        } else if (null == tabBar.tab) {
            return false;
        } else if (tabBar.tab.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Sets a tab icon. Under the remote style it loads the cached file at position from the
     * selected or normal list and ignores choose; otherwise it picks a bundled resource by choose
     * code. Codes 2 and 6 have no bundled icon and leave the view unchanged, which cannot happen
     * with the default tab bar because it uses neither.
     */
    private void setTabIcon(int choose, int position, boolean selected, ImageView imageView) {
        if (useRemoteStyle) {
            File file;
            if (selected) {
                file = tabSelectIcons.get(position);
            } else {
                file = tabNormalIcons.get(position);
            }
            Glide.with(this).load(file).into(imageView);
        } else {
            switch (choose) {
                case 1:
                    if (selected) {
                        imageView.setImageResource(R.mipmap.ic_tab_home_1);
                    } else {
                        imageView.setImageResource(R.mipmap.ic_tab_home_0);
                    }
                    break;
                case 4:
                    if (selected) {
                        imageView.setImageResource(R.mipmap.ic_tab_fans_circle_1);
                    } else {
                        imageView.setImageResource(R.mipmap.ic_tab_fans_circle_0);
                    }
                    break;
                case 5:
                    if (selected) {
                        imageView.setImageResource(R.mipmap.ic_tab_my_1);
                    } else {
                        imageView.setImageResource(R.mipmap.ic_tab_my_0);
                    }
                    break;
                case 29:
                    if (selected) {
                        imageView.setImageResource(R.mipmap.ic_tab_invite_1);
                    } else {
                        imageView.setImageResource(R.mipmap.ic_tab_invite_0);
                    }
                    break;
                case 7:
                    if (selected) {
                        imageView.setImageResource(R.mipmap.ic_tab_burst_1);
                    } else {
                        imageView.setImageResource(R.mipmap.ic_tab_burst_0);
                    }
                    break;
                case 3:
                    if (selected) {
                        imageView.setImageResource(R.mipmap.ic_tab_classify_1);
                    } else {
                        imageView.setImageResource(R.mipmap.ic_tab_classify_0);
                    }
                    break;
                case 8:
                    if (selected) {
                        imageView.setImageResource(R.mipmap.ic_tab_community_1);
                    } else {
                        imageView.setImageResource(R.mipmap.ic_tab_community_0);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled, so holding the key does not reach the
        // exit path; the key is consumed either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches no child view handles hide the soft keyboard when a view has focus, and count as
        // handled only if the keyboard was actually hidden.
        if (null != getCurrentFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Starts at zero, so the first back press always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * Double press to exit: a press more than 2000 ms after the last toast shows the toast again
     * and restarts the window, one within it ends the process. E.g. presses at 10.0 s and 11.5 s
     * exit; presses at 10.0 s and 12.5 s only show the toast twice.
     */
    public void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The analytics SDK is told before System.exit ends the process without the usual
            // lifecycle callbacks.
            MobclickAgent.onKillProcess(MainApplication.sInstance);
            finish();
            System.exit(0);
        }
    }

    /**
     * Fetches the advertisement configuration; on code 200 it starts downloading any new images
     * and stores the configuration through LoginChecker. Failures are ignored.
     */
    private void loadAdvertisement() {
        ApiManager.getInstance().getAdvertisement(new ApiCallback<BasicResult<AdvertisementInfo>>() {
            @Override
            public void onSuccess(BasicResult<AdvertisementInfo> info) {
                if (info.meta.code == 200) {
                    downloadAdImages(info.results);
                    LoginChecker.saveAdvertisement(info.results);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Downloads each advertisement image whose file, named by img_id in adImageDir, does not exist
     * yet, and copies it there from Glide's cache. Existing files are never refreshed, so a
     * changed image needs a new img_id to be fetched.
     */
    public void downloadAdImages(final AdvertisementInfo info) {
        for (final AdvertisementInfo.ImageBean image : info.image) {
            File file = new File(StoragePaths.adImageDir, image.img_id);
            if (file.exists()) {
                continue;
            }

            RequestListener requestListener = new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    // As in preloadTabIcons, returning true keeps Glide from passing the result on
                    // to the FileTarget.
                    return true;
                }

                public boolean handleResource(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    String cachePath = FileUtils2.getPathFromUri(MainApplication.sInstance, Uri.fromFile(resource));
                    if (FileUtils2.isDirReady(new File(StoragePaths.adImageDir))) {
                        // Built by concatenation, so adImageDir needs a trailing separator to
                        // match the File(dir, name) existence check above.
                        FileUtils.copy(cachePath, StoragePaths.adImageDir + image.img_id);
                    }
                    return true;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    return handleResource(resource, model, target, dataSource, isFirstResource);
                }
            };

            FileTarget fileTarget = new FileTarget() {

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }
            };

            Glide.with(this).downloadOnly().load(image.img)
                    .addListener(requestListener)
                    .into(fileTarget);
        }
    }

    /**
     * Resets the stored version check time to zero and tells the application's main task queue to
     * skip its update slot.
     */
    private void refreshSessionState() {
        LoginChecker.setVersionCheckTime(0L);
        MainApplication.sInstance.getHelper().mainQueue.skip(ClipboardWatcher.TaskQueue.SLOT_UPDATE);
    }

    private void checkVersion() {
        final String version = AppUtils2.getVersionName(this);
        Map<String, String> params = new TreeMap<>();
        params.put("version", version);
        ApiManager.getInstance().checkVersion(params, new ApiCallback<BasicInfo<VersionsInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VersionsInfo> info) {
                switch (info.code) {
                    case 200:
                        if (needUpdate(version, info.data.version)) {
                            if (!info.data.isup.equals("1")) {
                                LoginChecker.setIgnoredVersion(version);
                                LoginChecker.setUpdateDate(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date()));
                                LoginChecker.setUpdateCount(LoginChecker.getUpdateCount() + 1);
                            }

                            final VersionsInfo data = info.data;
                            MainApplication.sInstance.getHelper().mainQueue.enqueue(ClipboardWatcher.TaskQueue.SLOT_UPDATE,
                                    new ClipboardWatcher.ClipTask() {
                                        @Override
                                        public void run() {
                                            new UpdateDialog(MainActivity.this, data).show();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        }
                        EventBus.getDefault().postSticky(new VersionInfoHolder(info.data));
                        break;
                    case -30001:
                        LoginChecker.setVersionCheckTime(0L);
                        MainApplication.sInstance.getHelper().mainQueue.skip(ClipboardWatcher.TaskQueue.SLOT_UPDATE);
                        break;
                    default:
                        MainApplication.sInstance.getHelper().mainQueue.skip(ClipboardWatcher.TaskQueue.SLOT_UPDATE);
                        break;
                }
            }

            @Override
            public void onFailure(String msg) {
                MainApplication.sInstance.getHelper().mainQueue.skip(ClipboardWatcher.TaskQueue.SLOT_UPDATE);
            }
        });
    }

    private boolean needUpdate(String localVersion, String remoteVersion) {
        if (!localVersion.equals(remoteVersion)) {
            return true;
        } else if (LoginChecker.getUpdateCount() < 3) {
            String dateString = LoginChecker.getUpdateDate();
            Date date = DateHelper.parseDate(dateString, "yyyy/MM/dd");
            return null == date || !DateHelper.isToday(date);
        } else {
            return false;
        }
    }

    /**
     * Reports the first launch of each day: it returns at once when the stored check time falls
     * today, and only a code-200 reply stores the new time, so a failed report is retried next
     * launch. A stored value of 0 maps to 1970, never today, so a first run always reports.
     */
    private void reportDailyLaunch() {
        if (DateHelper.isToday(new Date(LoginChecker.getLastCheckTime()))) {
            return;
        }
        ApiManager.getInstance().reportDailyLaunch(new ApiCallback<BasicResult<String>>() {
            @Override
            public void onSuccess(BasicResult<String> result) {
                if (result.meta.code == 200) {
                    LoginChecker.setLastCheckTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
        // Saves the tab position and the url extra that onCreate restores.
        outState.putInt("index", currentIndex);
        outState.putString("url", getIntent().getStringExtra("url"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI only when the result code is RESULT_OK.
        if (resultCode == RESULT_OK) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dialog shown by the current invite task, if any; onCancel and bindInviter dismiss it.
     */
    private InviteRegisterDialog inviteRegisterDialog;

    /**
     * Schedules the invite-register dialog for a non-null invite code. finish is first called for
     * the invite and clipboard-search slots of both queues. The task goes on the main queue when
     * the first tab (position 0) is current and on the other queue otherwise; the dialog's cancel
     * button and bindInviter finish the current task of that same queue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void popupInviteRegister(InviteRegisterEvent event) {
        final String inviteCode = event.getInviteCode();
        if (null == inviteCode) {
            return;
        }
        MainApplication.sInstance.getHelper().otherQueue.finish(ClipboardWatcher.TaskQueue.SLOT_INVITE);
        MainApplication.sInstance.getHelper().otherQueue.finish(ClipboardWatcher.TaskQueue.SLOT_CLIPBOARD_SEARCH);
        MainApplication.sInstance.getHelper().mainQueue.finish(ClipboardWatcher.TaskQueue.SLOT_INVITE);
        MainApplication.sInstance.getHelper().mainQueue.finish(ClipboardWatcher.TaskQueue.SLOT_CLIPBOARD_SEARCH);
        if (getCurrentIndex() == 0) {
            MainApplication.sInstance.getHelper().mainQueue.enqueue(ClipboardWatcher.TaskQueue.SLOT_INVITE, new ClipboardWatcher.ClipTask() {
                @Override
                public void run() {
                    inviteRegisterDialog = new InviteRegisterDialog(MainActivity.this, inviteCode, new DialogClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            // Confirming does not close the dialog or finish the task here;
                            // bindInviter does both after a code-200 reply.
                            bindInviter(inviteCode);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                            MainApplication.sInstance.getHelper().mainQueue.finishCurrent();
                        }
                    });
                    inviteRegisterDialog.show();
                }

                @Override
                public void onCancel() {
                    // Cancelling the task closes the dialog it created and drops the reference.
                    if (null != inviteRegisterDialog) {
                        inviteRegisterDialog.dismiss();
                        inviteRegisterDialog = null;
                    }
                }
            });
        } else {
            MainApplication.sInstance.getHelper().otherQueue.enqueue(ClipboardWatcher.TaskQueue.SLOT_INVITE, new ClipboardWatcher.ClipTask() {
                @Override
                public void run() {
                    inviteRegisterDialog = new InviteRegisterDialog(MainActivity.this, inviteCode, new DialogClickListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            bindInviter(inviteCode);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                            MainApplication.sInstance.getHelper().otherQueue.finishCurrent();
                        }
                    });
                    inviteRegisterDialog.show();
                }

                @Override
                public void onCancel() {
                    if (null != inviteRegisterDialog) {
                        inviteRegisterDialog.dismiss();
                        inviteRegisterDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Sends the invite code as the tjr parameter. On code 200 it opens registration with the code
     * from the top activity, closes the dialog and finishes the current task on the queue picked
     * by the same position-0 rule as popupInviteRegister; otherwise it shows the server message
     * and leaves the dialog open.
     */
    private void bindInviter(final String inviteCode) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("tjr", inviteCode);
        ApiManager.getInstance().bindInviter(params, new ApiCallback<BasicResult<List<TjrInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<TjrInfo>> result) {
                progressHud.dismiss();
                if (result.meta.code == 200) {
                    RegisterActivityV2.launchWithCode(CustomActivityManager.getInstance().getTopActivity(), inviteCode);
                    inviteRegisterDialog.dismiss();
                    if (getCurrentIndex() == 0 ) {
                        MainApplication.sInstance.getHelper().mainQueue.finishCurrent();
                    }else {
                        MainApplication.sInstance.getHelper().otherQueue.finishCurrent();
                    }
                } else {
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Fetches tao_rate and team_info_copy_switch in one request. tao_rate is stored through
     * LoginChecker; team_info_copy_switch is a JSON string parsed with Gson, whose non-empty
     * total_team and income_team values are parsed as integers into the application's static
     * limits. Failures are ignored.
     */
    private void loadConfiguration() {
        Map<String, String> params = new TreeMap<>();
        params.put("name", "tao_rate,team_info_copy_switch");
        ApiManager.getInstance().getConfiguration(params, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                if (result.meta.code == 200) {
                    LoginChecker.setTaoRate(result.results.tao_rate);
                    if (!TextUtils.isEmpty(result.results.team_info_copy_switch)) {
                        ConfigurationInfo.TeamMobileCopy mobileCopy = new Gson().fromJson(result.results.team_info_copy_switch, ConfigurationInfo.TeamMobileCopy.class);
                        if (mobileCopy != null) {
                            if (!TextUtils.isEmpty(mobileCopy.total_team)) {
                                MainApplication.totalTeamLimit = Integer.parseInt(mobileCopy.total_team);
                            }
                            if (!TextUtils.isEmpty(mobileCopy.income_team)) {
                                MainApplication.incomeTeamLimit = Integer.parseInt(mobileCopy.income_team);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Removes the no-network fragment if there is one, then reselects a tab: the event's value as
     * a new position, or -1 to reselect the current one, which runs the network check in selectTab
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSetTabSelection(IntValueHolder event) {
        if (null != noNetworkFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(noNetworkFragment);
            transaction.commitAllowingStateLoss();
            noNetworkFragment = null;
        }
        if (event.getValue() != -1) {
            currentIndex = event.getValue();
        }
        selectTab(currentIndex);
    }

    /**
     * Finishes this activity and ends the process without the back-press confirmation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventFinishSystem(FinishSystemEvent event) {
        finish();
        System.exit(0);
    }

    /**
     * Shows or hides the dot on the choose-7 tab; ignored when the tab bar has no such tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventRefreshData(BoolValueHolder event) {
        if (burstBadge != null) {
            if (event.getFlag()) {
                burstBadge.showCirclePointBadge();
            } else {
                burstBadge.hiddenBadge();
            }
        }
    }

    /**
     * Acts only on events with loggedIn true, reloading configuration and push tags; other events
     * do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLogout(LoginStateEvent event) {
        if (event.loggedIn) {
            loadConfiguration();
            MainApplication.sInstance.fetchPushTags();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChange (ToggleState toggleState){
        // A true value means connected and hides the banner.
        cvNoNet.setVisibility(toggleState.value ? View.GONE : View.VISIBLE);
    }

}
