/*
 * Covers the settings rows that lead to their own screens: username change, saved-account
 * switching, Taobao authorisation, cache and info pages, My apps tiles, app update and the
 * new-user guide. Each test starts from a fresh app and a reset server. It reaches its screen
 * through Me.settings or Me.open and drives it with Flow calls. Results are checked on screen, in
 * recorded intents, in files, or on the server via Me.profile and guideShares. The update test
 * first points the file provider at storage shared across the run, because StoragePaths is fixed
 * once per run.
 */
package com.app.bfb.user_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.base.widget.dialog.CommonConfirmDialog;
import com.app.bfb.register_login.Flow;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.marketing.entities.CommunityItemDataInfo;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.app.bfb.user_setting.activity.AccreditManagement;
import com.app.bfb.user_setting.activity.NewGuideActivityV2;
import com.app.bfb.user_setting.activity.VideoPlayActivity;
import com.app.bfb.user_setting.activity.ChangeUserNameActivity;
import com.app.bfb.user_setting.activity.ChangeUserNameInfosActivity;
import com.app.bfb.user_setting.activity.SettingActivity;
import com.app.bfb.user_setting.activity.SwitchAccountActivity;
import com.app.bfb.web_view.WebViewActivity;

import com.app.bfb.goods.activity.BrowseHistory;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.marketing.widget.dialog.HomeCommonDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.CustomActivityManager;
import unnamed.LoginChecker;
import unnamed.StoragePaths;
import unnamed.UpdateDialog;

/** The settings rows that open their own screens: username, accounts, authorisations, cache, pages, update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Runs before every test.
     */
    @Before
    public void setUp() throws Exception {
        Flow.freshApp();
        // Resetting the server before each test means a username, saved accounts or a share count
        // changed in one test does not carry into the next.
        AppHost.server().reset();
    }

    // US8
    @Test
    public void changeTheUsernameOnce() {
        SettingActivity settings = Me.settings("mei", "pass1234", "阿美");
        String before = Me.text(settings, R.id.user_name_text);
        Flow.click(settings, R.id.user_name_layout);
        ChangeUserNameInfosActivity infos = Flow.next(settings, ChangeUserNameInfosActivity.class);
        Flow.click(infos, R.id.btn_submit);
        ChangeUserNameActivity change = Flow.next(infos, ChangeUserNameActivity.class);
        Flow.type(change, R.id.et_nick_name, "meimei");
        Flow.click(change, R.id.btn_submit);
        Flow.press(CommonConfirmDialog.class, R.id.tv_confirm);
        Flow.waitForToast("用户名修改成功");
        assertEquals("meimei", Me.profile("ddusername"));
        AppHost.waitFor("the new username in the settings", () -> !Me.text(settings, R.id.user_name_text).equals(before));
        Flow.click(settings, R.id.user_name_layout);
        ChangeUserNameInfosActivity again = Flow.next(settings, ChangeUserNameInfosActivity.class);
        // The submit button is gone on the second visit: once the username is changed, the info
        // screen offers no further change.
        assertEquals(View.GONE, again.findViewById(R.id.btn_submit).getVisibility());
    }

    // US17, D6
    @Test
    public void switchBetweenSavedAccounts() {
        SettingActivity settings = Me.settings("lily", "lily2024", "莉莉");
        Flow.click(settings, R.id.manager_account_btn);
        SwitchAccountActivity accounts = Flow.next(settings, SwitchAccountActivity.class);
        // Right after lily logs in, her account is the only one saved.
        AppHost.waitFor("lily's saved account", () -> ((RecyclerView) accounts.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        Flow.click(accounts, R.id.tv_add_account);
        StartLoginPage login = Flow.next(accounts, StartLoginPage.class);
        Flow.type(login, R.id.et_account, "demo");
        Flow.type(login, R.id.et_pwd, "abc123");
        Flow.click(login, R.id.tv_login);
        // Logging in from the add-account page needs the privacy agreement dialog confirmed.
        Flow.press(CheckAgreePrivacyDialog.class, R.id.tv_confirm);
        // demo's user id is 10001 and lily's is 10002. These ids are how the test tells which
        // account is active.
        AppHost.waitFor("demo logged in", () -> "10001".equals(LoginChecker.getUserId()));
        Flow.back(login);
        Flow.back(accounts);

        // A new main screen logged in as demo. Its switch-account list should now hold both lily
        // and demo.
        SettingActivity again = Me.settings("demo", "abc123", "小明");
        Flow.click(again, R.id.manager_account_btn);
        SwitchAccountActivity list = Flow.next(again, SwitchAccountActivity.class);
        RecyclerView saved = list.findViewById(R.id.recyclerView);
        AppHost.waitFor("two saved accounts", () -> saved.getAdapter().getItemCount() == 2);
        // Row 1 of the two saved accounts is lily here, which the name check below confirms before
        // the tap.
        View lily = Me.item(saved, 1);
        assertEquals("lily", ((TextView) lily.findViewById(R.id.tv_name)).getText().toString());
        com.app.bfb.social.Screens.click(lily);
        Flow.waitForToast("切换成功");
        assertEquals("10002", LoginChecker.getUserId());
        assertEquals("莉莉", Me.profile("nickName"));
        Flow.click(again, R.id.manager_account_btn);
        SwitchAccountActivity manage = Flow.next(again, SwitchAccountActivity.class);
        RecyclerView left = manage.findViewById(R.id.recyclerView);
        // tv_manage puts the list into delete mode, so each row shows its delete icon.
        Flow.click(manage, R.id.tv_manage);
        // After the switch, lily (10002) must be the one that remains. The assertions below
        // therefore expect row 1 to be demo's.
        com.app.bfb.social.Screens.click(Me.item(left, 1).findViewById(R.id.iv_delete));
        assertEquals(1, left.getAdapter().getItemCount());
        assertEquals("10002", unnamed.AccountHelper.getAccounts().get(0).userId);
    }

    // US18
    @Test
    public void taobaoAuthorisationState() {
        SettingActivity settings = Me.settings("demo", "abc123", "小明");
        Flow.click(settings, R.id.accredit_management_layout);
        AccreditManagement auth = Flow.next(settings, AccreditManagement.class);
        Flow.waitForText(auth, R.id.tv_taobao_state, "已授权");
        Flow.click(auth, R.id.ll_taobao);
        // For an authorised account, tapping the Taobao row starts no new screen.
        assertTrue(Flow.started().isEmpty());

        // demo is logged out before the unauthorised account lily logs in, to see the other state
        // of the row.
        Flow.click(settings, R.id.exit_account_btn);
        settings = Me.settings("lily", "lily2024", "莉莉");
        Flow.click(settings, R.id.accredit_management_layout);
        auth = Flow.next(settings, AccreditManagement.class);
        Flow.waitForText(auth, R.id.tv_taobao_state, "去授权");
        Flow.click(auth, R.id.ll_taobao);
        // For lily the tap ends in the failure toast, and no authorisation is recorded.
        Flow.waitForToast("授权失败");
    }

    // US20
    @Test
    public void clearCacheAndReadAboutUs() {
        SettingActivity settings = Me.settings("demo", "abc123", "小明");
        // The ll_ua row is hidden on this settings screen.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_ua).getVisibility());
        Flow.click(settings, R.id.clear_cache_layout);
        Flow.waitForToast("清除成功");
        Flow.click(settings, R.id.About_Us_layout);
        WebViewActivity about = Flow.next(settings, WebViewActivity.class);
        // The URL is passed as the assertion message, so a failure shows which page was opened.
        assertTrue(about.getIntent().getStringExtra("url"), about.getIntent().getStringExtra("url").contains("/h5/about"));
        // The agreement row is tapped on settings, so Flow.next reads the screen it starts.
        Flow.click(settings, R.id.user_agreement_layout);
        assertTrue(Flow.next(settings, WebViewActivity.class).getIntent().getStringExtra("url").contains("/h5/agreement"));
    }

    /** Taps the tile of that title among the Me tab's "My apps". */
    static void tapApp(MainActivity main, String title) {
        // The home page's notice dialog is waited for and dismissed before the tile is looked up
        // and tapped.
        AppHost.waitFor("the home page's notice", () -> Flow.showing(HomeCommonDialog.class) != null);
        Flow.showing(HomeCommonDialog.class).dismiss();
        View tile = Me.app(main, title);
        // Idling before and after the tap lets queued layout and the tap's own work finish, so
        // Flow.next finds the started screen.
        Flow.idle();
        com.app.bfb.social.Screens.click(tile);
        Flow.idle();
    }

    // US2
    @Test
    public void myAppsTileOpensItsPage() {
        MainActivity main = Me.open("demo", "abc123");
        tapApp(main, "我的足迹");
        Flow.next(main, BrowseHistory.class);
    }

    // US21: from the "check for updates" tile (router choose 16)
    @Test
    public void updateDownloadsTheApkForTheInstaller() throws Exception {
        // The update download writes to storage, so the permission is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(unnamed.Permissions.STORAGE.permission);
        // Must run before the download, so the installer URI and the file both resolve under the
        // run's shared StoragePaths folder.
        sharedStorageAsInOneProcess();
        // Removes any APK left by an earlier run, so the file read below comes from this download.
        new File(StoragePaths.imageDir, "app-1.3.6.apk").delete();
        MainActivity main = Me.open("demo", "abc123");
        tapApp(main, "检查更新");
        AppHost.waitFor("the update dialog", () -> Flow.showing(UpdateDialog.class) != null);
        // The dialog shows the server's version, 1.3.6, which is also part of the APK's file name.
        assertEquals("1.3.6", ((TextView) Flow.showing(UpdateDialog.class).findViewById(R.id.versions)).getText().toString());
        com.app.bfb.social.Screens.click(Flow.showing(UpdateDialog.class).findViewById(R.id.confirm));
        AppHost.waitFor("the installer", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This is the standard MIME type for an Android package, so the intent targets the package
        // installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(StoragePaths.imageDir, "app-1.3.6.apk");
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("app-1.3.6.apk"));
        // The downloaded APK is opened as a zip. Its version.txt entry must read 1.3.6, which
        // proves the served file was written whole.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("1.3.6", new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // US21: a download that fails; the settings row has no version to offer until one has been checked
    @Test
    public void updateErrors() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(unnamed.Permissions.STORAGE.permission);
        MainActivity main = Me.open("demo", "abc123");
        tapApp(main, "检查更新");
        AppHost.waitFor("the update dialog", () -> Flow.showing(UpdateDialog.class) != null);
        // The server is stopped only after the dialog is up, so the version check succeeds and
        // only the download fails.
        AppHost.server().stop();
        try {
            com.app.bfb.social.Screens.click(Flow.showing(UpdateDialog.class).findViewById(R.id.confirm));
            Flow.waitForToast(RuntimeEnvironment.getApplication().getString(R.string.connected_error));
        } finally {
            // Restarting in finally keeps the server up for the settings steps below, even if the
            // toast wait fails.
            AppHost.server().start();
        }
        // Nothing was started after the failed download: no installer intent is waiting.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Flow.click(main, R.id.set_img);
        SettingActivity settings = Flow.next(main, SettingActivity.class);
        Flow.waitForText(settings, R.id.nickname_text, "小明");
        Flow.click(settings, R.id.update_layout);
        // The settings update row shows this toast here instead of offering a version.
        Flow.waitForToast("获取版本号失败，稍后重试");
    }

    // US23: the guide's videos play; shared to WeChat (installed, no Umeng service behind it) the share is counted
    @Test
    public void newUserGuideVideosPlayAndShare() {
        // Registers a package named com.tencent.mm with Robolectric's package manager, so the app
        // finds WeChat installed.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new android.content.pm.ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        MainActivity main = Me.open("demo", "abc123");
        Flow.click(main, R.id.newGuide);
        NewGuideActivityV2 guide = Flow.next(main, NewGuideActivityV2.class);
        RecyclerView list = guide.findViewById(R.id.recyclerView);
        // The guide list from the server holds exactly two videos.
        AppHost.waitFor("the guide's videos", () -> list.getAdapter().getItemCount() == 2);
        com.app.bfb.social.Screens.click(Me.item(list, 0).findViewById(R.id.iv_img));
        VideoPlayActivity video = Flow.next(guide, VideoPlayActivity.class);
        assertEquals("新手必看：三分钟学会领券购物", Me.text(video, R.id.tv_content));
        // The player gets the video link as the "link" extra, which ends with the first guide
        // video's file path.
        assertTrue(video.getIntent().getStringExtra("link").endsWith("/static/guide_301.mp4"));
        // The share button is tapped in the guide list; the player screen was only recorded as
        // started.
        com.app.bfb.social.Screens.click(Me.item(list, 0).findViewById(R.id.tv_share));
        Flow.press(ShareCommodityDialog.class, R.id.tv_wechat);
        // guideShares makes a new request on every call, so this wait polls the server until the
        // count reaches 6.
        AppHost.waitFor("the share counted", () -> guideShares(301) == 6);
    }

    /** How often the server has counted shares of that guide video. */
    private static int guideShares(int id) {
        // Tab "3" of the community list is where the guide videos come from.
        java.util.Map<String, String> params = new java.util.TreeMap<>();
        params.put("tab", "3");
        java.util.List<Integer> count = new java.util.ArrayList<>();
        ApiManager.getInstance().fetchCommunityList(params, new ApiCallback<BasicResult<java.util.List<CommunityItemDataInfo>>>() {
            @Override
            public void onSuccess(BasicResult<java.util.List<CommunityItemDataInfo>> result) {
                for (CommunityItemDataInfo item : result.results) {
                    if (item.id == id) {
                        count.add(item.share_count);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request adds -1. That never equals a real count, so a caller waiting
                // for a number keeps polling.
                count.add(-1);
            }
        });
        AppHost.waitFor("the guide's videos", () -> !count.isEmpty());
        // Returns the first count added. A duplicate id would add more than one, but only the
        // first is used.
        return count.get(0);
    }

    // US8: an empty name is not sent; a name another account has is refused
    @Test
    public void usernameRefused() {
        SettingActivity settings = Me.settings("jun", "pass1234", "阿俊");
        Flow.click(settings, R.id.user_name_layout);
        ChangeUserNameInfosActivity infos = Flow.next(settings, ChangeUserNameInfosActivity.class);
        Flow.click(infos, R.id.btn_submit);
        ChangeUserNameActivity change = Flow.next(infos, ChangeUserNameActivity.class);
        // A lone space is refused on the device with the format rule, before any confirmation
        // dialog.
        Flow.type(change, R.id.et_nick_name, " ");
        Flow.click(change, R.id.btn_submit);
        Flow.waitForToast("请输入6-20个字符，可由英文、数字、“_”、“-”组成");
        // lily is another seed account's username, so the server refuses it after confirmation.
        Flow.type(change, R.id.et_nick_name, "lily");
        Flow.click(change, R.id.btn_submit);
        Flow.press(CommonConfirmDialog.class, R.id.tv_confirm);
        Flow.waitForToast("该用户名已被使用");
        // The server still has jun's original username.
        assertEquals("jun", Me.profile("ddusername"));
    }

    /**
     * The app's storage folder (StoragePaths) is fixed at the first test of the run, Robolectric gives each
     * test new folders: the file provider is pointed at the first one, as the same process would see it.
     */
    private static void sharedStorageAsInOneProcess() throws Exception {
        // FileProvider keeps its parsed path configurations in this private static map, keyed by
        // authority. Clearing it makes the next lookup parse them again against the external
        // directory set below.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // External storage becomes the parent of StoragePaths.filesPath, the folder fixed at the
        // run's first test.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.filesPath).getParentFile().toPath());
    }

    /**
     * Deletes a file or directory tree.
     */
    private static void deleteAll(File f) {
        // listFiles returns null for a plain file or a path that does not exist, so those skip
        // straight to the delete.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        // Children are removed first because File.delete does not remove a directory that still
        // has entries.
        f.delete();
    }
}
