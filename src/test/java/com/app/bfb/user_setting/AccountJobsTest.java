/*
 * Exercises the account flows behind the settings screen, each test starting from a fresh app and
 * a reset server. Me.settings logs in and opens settings; the tests then drive the quick-login
 * bindings, the referrer change behind an SMS check, saved-account switching, the WeChat prompt
 * after a login, and the calling-code picker. Flow.smsCode supplies the code sent to a phone, and
 * a wrong code is made as whichever of "000000" or "111111" differs from it. The one static value
 * a test changes, SmsCodeHandler.COUNTRY_CODE, is set back in a finally block.
 */
package com.app.bfb.user_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.register_login.Flow;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.register_login.activity.LoginActivity;
import com.app.bfb.user_setting.activity.AreaSelectActivity;
import com.app.bfb.user_setting.activity.BindingActivity;
import com.app.bfb.user_setting.activity.BindingWeChat;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.user_setting.activity.ChangeReferrerActivity;
import com.app.bfb.user_setting.activity.ChangeReferrerVerifyActivityV2;
import com.app.bfb.user_setting.activity.InputInviteCodeChangeActivity;
import com.app.bfb.user_setting.activity.ReferrerActivity;
import com.app.bfb.user_setting.activity.SettingActivity;
import com.app.bfb.user_setting.activity.SwitchAccountActivity;
import com.app.bfb.user_setting.activity.UnbindThirdParty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountHelper;
import unnamed.AppJumpHelper;
import unnamed.LoginChecker;

/** The account behind the settings: WeChat profile, quick-login bindings, referrer, saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test logs in anew and sees the server's initial data.
        Flow.freshApp();
        AppHost.server().reset();
    }

    // US6: without the WeChat service (Umeng absent) the profile cannot be had and stays as it was
    @Test
    public void syncFromWeChatWithoutTheService() {
        SettingActivity settings = Me.settings("demo", "abc123", "小明");
        Flow.click(settings, R.id.set_portrait_layout);
        // The popup opened by set_portrait_layout; btn_one asks for the profile to be synced from
        // WeChat.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        com.app.bfb.social.Screens.click(popup.getContentView().findViewById(R.id.btn_one));
        Flow.waitForToast("获取微信信息失败");
        // On failure the popup closes and the stored nickname stays as it was.
        assertFalse(popup.isShowing());
        assertEquals("小明", Me.profile("nickName"));
    }

    private static BindingActivity bindings(SettingActivity settings) {
        Flow.click(settings, R.id.rapid_register);
        BindingActivity binding = Flow.next(settings, BindingActivity.class);
        // Waiting on both labels ensures the screen shows the server's bindings, and it fixes the
        // starting state that callers rely on: WeChat bound, QQ not.
        Flow.waitForText(binding, R.id.WX_text, binding.getString(R.string.bound));
        Flow.waitForText(binding, R.id.QQ_text, binding.getString(R.string.not_bound));
        return binding;
    }

    // US13
    @Test
    public void unbindWeChatWithACode() throws Exception {
        BindingActivity binding = bindings(Me.settings("demo", "abc123", "小明"));
        Flow.click(binding, R.id.WX_layout);
        UnbindThirdParty unbind = Flow.next(binding, UnbindThirdParty.class);
        Flow.click(unbind, R.id.getCode);
        // The captcha must pass before a code is sent; smsCode then reads the code sent to the
        // account's phone.
        Flow.passCaptcha(unbind);
        Flow.type(unbind, R.id.verification_edit, Flow.smsCode("13800000000"));
        Flow.click(unbind, R.id.submit_btn);
        Flow.waitForToast("解绑成功");
        Flow.back(unbind);
        // The old screen shows the change at once, and a new screen loaded from the server
        // confirms it.
        Flow.waitForText(binding, R.id.WX_text, binding.getString(R.string.not_bound));
        BindingActivity again = bindings2(binding);
        assertEquals(binding.getString(R.string.not_bound), Me.text(again, R.id.WX_text));
    }

    /** The bindings as the server now has them, on a new bindings screen. */
    private static BindingActivity bindings2(BindingActivity from) {
        BindingActivity.start(from, "", "", "86");
        BindingActivity again = Flow.next(from, BindingActivity.class);
        // QQ reads not bound in both callers, so this label marks that the new screen has loaded
        // before its WeChat label is read.
        Flow.waitForText(again, R.id.QQ_text, again.getString(R.string.not_bound));
        return again;
    }

    // US13: the server refuses an unbinding with a wrong code; QQ cannot be bound without the QQ service
    @Test
    public void bindingsRefused() throws Exception {
        BindingActivity binding = bindings(Me.settings("demo", "abc123", "小明"));
        Flow.click(binding, R.id.WX_layout);
        UnbindThirdParty unbind = Flow.next(binding, UnbindThirdParty.class);
        // Submitting before any code is typed only raises a hint toast.
        Flow.click(unbind, R.id.submit_btn);
        Flow.waitForToast("请输入验证码");
        Flow.click(unbind, R.id.getCode);
        Flow.passCaptcha(unbind);
        String code = Flow.smsCode("13800000000");
        // Always differs from the real code: "111111" when the real one is "000000", otherwise
        // "000000".
        Flow.type(unbind, R.id.verification_edit, code.equals("000000") ? "111111" : "000000");
        Flow.click(unbind, R.id.submit_btn);
        Flow.waitForToast("验证码错误，请重新输入");
        // After the refusal, the unbinding screen stays open for another try.
        assertFalse(unbind.isFinishing());
        // Taps QQ on the binding screen below; without the QQ service nothing changes.
        Flow.click(binding, R.id.QQ_layout);
        // Drains pending tasks, so any change from the tap would have been applied before the
        // label is checked.
        Flow.idle();
        assertEquals(binding.getString(R.string.not_bound), Me.text(binding, R.id.QQ_text));
        BindingActivity again = bindings2(binding);
        // A fresh screen still shows WeChat bound, proving the wrong code unbound nothing.
        Flow.waitForText(again, R.id.WX_text, again.getString(R.string.bound));
    }

    // US15
    @Test
    public void changeMyReferrerAfterCheckingMyPhone() throws Exception {
        SettingActivity settings = Me.settings("mei", "pass1234", "阿美");
        Flow.click(settings, R.id.tjr_layout);
        ChangeReferrerVerifyActivityV2 verify = Flow.next(settings, ChangeReferrerVerifyActivityV2.class);
        Flow.click(verify, R.id.getCode);
        Flow.passCaptcha(verify);
        Flow.type(verify, R.id.verification_edit, Flow.smsCode("13811110001"));
        Flow.click(verify, R.id.submit);
        InputInviteCodeChangeActivity input = Flow.next(verify, InputInviteCodeChangeActivity.class);
        Flow.type(input, R.id.et_code, "AKB002");
        // the screen opens with a search of the user's own code; the user confirms once the typed code's referrer shows
        RecyclerView found = input.findViewById(R.id.recyclerView);
        Flow.seen("the referrer AKB002", () -> {
            // Only a single row whose invite code matches counts, meaning the typed code's search
            // has replaced the initial one; otherwise it returns null and the wait goes on.
            RecyclerView.ViewHolder row = found.getAdapter().getItemCount() == 1 ? found.findViewHolderForAdapterPosition(0) : null;
            return row != null && "邀请码：AKB002".contentEquals(((TextView) row.itemView.findViewById(R.id.tv_invite_code)).getText()) ? row.itemView : null;
        });
        Flow.click(input, R.id.tv_confirm);
        // The screen finishes only on success; the referrer is then read back through Flow.
        AppHost.waitFor("the referrer changed", input::isFinishing);
        assertEquals("莉莉", Flow.referrer());
    }

    // US15: a wrong code is refused; an account that may not change its referrer only sees it
    @Test
    public void referrerChangeRefused() throws Exception {
        SettingActivity settings = Me.settings("mei", "pass1234", "阿美");
        Flow.click(settings, R.id.tjr_layout);
        ChangeReferrerVerifyActivityV2 verify = Flow.next(settings, ChangeReferrerVerifyActivityV2.class);
        Flow.click(verify, R.id.getCode);
        Flow.passCaptcha(verify);
        String code = Flow.smsCode("13811110001");
        // The same derivation of a code that cannot be right.
        Flow.type(verify, R.id.verification_edit, code.equals("000000") ? "111111" : "000000");
        Flow.click(verify, R.id.submit);
        Flow.waitForToast("验证码错误，请重新输入");
        // No screen has been started, so the flow stopped at the verification step.
        assertTrue(Flow.started().isEmpty());

        SettingActivity lily = Me.settings("lily", "lily2024", "莉莉");
        Flow.click(lily, R.id.tjr_layout);
        // This account is sent to the read-only ReferrerActivity instead of the verification step.
        ReferrerActivity referrer = Flow.next(lily, ReferrerActivity.class);
        assertEquals("邀请码 AKB001", Me.text(referrer, R.id.inviteCodeCode));
        assertEquals("小明", Me.text(referrer, R.id.inviteCodeUser));
    }

    // US16: the legacy referrer screen, given the phone check's token as its missing starter would; a number that is
    // one account's phone and another's QQ asks which is meant
    @Test
    public void legacyReferrerChangeAsksPhoneOrQq() throws Exception {
        SettingActivity settings = Me.settings("mei", "pass1234", "阿美");
        Flow.click(settings, R.id.tjr_layout);
        ChangeReferrerVerifyActivityV2 verify = Flow.next(settings, ChangeReferrerVerifyActivityV2.class);
        Flow.click(verify, R.id.getCode);
        Flow.passCaptcha(verify);
        Flow.type(verify, R.id.verification_edit, Flow.smsCode("13811110001"));
        Flow.click(verify, R.id.submit);
        // Peeking leaves the started intent in place; the call below then takes it from the queue
        // to read its token.
        AppHost.waitFor("the phone checked", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String token = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("token");
        // The legacy screen is started directly with the token from the phone check.
        ChangeReferrerActivity.start(verify, token);
        ChangeReferrerActivity legacy = Flow.next(verify, ChangeReferrerActivity.class);
        Flow.type(legacy, R.id.tjrEdit, "13800000000");
        Flow.click(legacy, R.id.submit);
        // The number matches two accounts in different ways, so a HintDialogV2 asks which is
        // meant; confirming leads to the referrer asserted below.
        Flow.press(HintDialogV2.class, R.id.tv_confirm);
        Flow.waitForToast("推荐人设置成功");
        assertEquals("小明", Flow.referrer());
    }

    /**
     * Expects the login page to have just been started from screen; it logs in, waits until the
     * stored user id equals uid, then closes the login page.
     */
    private static void loginFrom(android.app.Activity screen, String account, String password, String uid) {
        StartLoginPage login = Flow.next(screen, StartLoginPage.class);
        Flow.type(login, R.id.et_account, account);
        Flow.type(login, R.id.et_pwd, password);
        Flow.click(login, R.id.tv_login);
        Flow.press(CheckAgreePrivacyDialog.class, R.id.tv_confirm);
        AppHost.waitFor(account + " logged in", () -> uid.equals(LoginChecker.getUserId()));
        Flow.back(login);
    }

    // US17: a saved account whose login has expired is dropped from the list; D6: the list survives a restart
    @Test
    public void expiredSavedAccountIsDropped() throws Exception {
        SettingActivity settings = Me.settings("lily", "lily2024", "莉莉");
        Flow.click(settings, R.id.manager_account_btn);
        SwitchAccountActivity accounts = Flow.next(settings, SwitchAccountActivity.class);
        Flow.click(accounts, R.id.tv_add_account);
        loginFrom(accounts, "demo", "abc123", "10001");
        Flow.back(accounts);
        // Adding a second login gives two saved accounts.
        AppHost.waitFor("two saved accounts", () -> AccountHelper.getAccounts() != null && AccountHelper.getAccounts().size() == 2);
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("info", Context.MODE_PRIVATE)
                .getString("ACCOUNT_LOCAL_STORAGE_KEY", "");
        // The stored value must not be empty and must not contain the earlier account's name as
        // plain text; the message prints the stored value.
        assertFalse(stored, stored.isEmpty() || stored.contains("lily"));

        // After the restart, the last login, both saved accounts and its profile are still there.
        Flow.freshApp();
        assertEquals("10001", LoginChecker.getUserId());
        assertEquals(2, AccountHelper.getAccounts().size());
        assertEquals("小明", Me.profile("nickName"));

        AppHost.server().reset();
        SettingActivity demo = Me.settings("demo", "abc123", "小明");
        Flow.click(demo, R.id.manager_account_btn);
        SwitchAccountActivity list = Flow.next(demo, SwitchAccountActivity.class);
        RecyclerView saved = list.findViewById(R.id.recyclerView);
        AppHost.waitFor("two saved accounts", () -> saved.getAdapter().getItemCount() == 2);
        // Row 1 is the other saved account, identified by its first text.
        View lily = Me.item(saved, 1);
        assertEquals("lily", Me.texts(lily).get(0));
        com.app.bfb.social.Screens.click(lily);
        Flow.waitForToast("该账号登录已失效，请重新登录");
        // The expired account's row is removed, and the current user stays 10001.
        assertEquals(1, saved.getAdapter().getItemCount());
        assertEquals("10001", LoginChecker.getUserId());
    }

    // US14: right after a login the app asks to bind WeChat; without the WeChat app the user can only skip
    @Test
    public void bindWeChatAfterLoginWithoutWeChat() {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AppJumpHelper.preloadVerify(host);
        // preloadVerify from a bare host activity starts the login page that the test drives.
        StartLoginPage page = Flow.next(host, StartLoginPage.class);
        Flow.type(page, R.id.et_account, "lily");
        Flow.type(page, R.id.et_pwd, "lily2024");
        Flow.click(page, R.id.tv_login);
        Flow.press(CheckAgreePrivacyDialog.class, R.id.tv_confirm);
        AppHost.waitFor("login", LoginChecker::isLoggedIn);
        // what the one-tap login does on success (FlyVerify has no SIM here, so it is called as that handler would)
        BindingWeChat.checkWeChatBinding(page);
        // The call starts BindingWeChat and finishes the login page passed to it.
        BindingWeChat bind = Flow.next(page, BindingWeChat.class);
        assertTrue(page.isFinishing());
        Flow.click(bind, R.id.tv_binding);
        // Without WeChat installed, binding only raises a toast; skipping closes the screen.
        Flow.waitForToast("请先安装微信");
        Flow.click(bind, R.id.skipTv);
        assertTrue(bind.isFinishing());
    }

    // US22
    @Test
    public void pickACallingCodeByItsLetter() {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AppJumpHelper.preloadVerify(host);
        StartLoginPage page = Flow.next(host, StartLoginPage.class);
        Flow.click(page, R.id.mobileTv);
        LoginActivity login = Flow.next(page, LoginActivity.class);
        Flow.click(login, R.id.areaCode);
        AreaSelectActivity areas = Flow.next(login, AreaSelectActivity.class);
        View bar = areas.findViewById(R.id.sb_index); // the letter bar: 27 letters down its height, R the 18th
        // 17.5/27 of the height is the middle of the 18th of 27 equal slots (slot index 17 spans
        // 17/27 to 18/27), so R is selected; x is the bar's centre.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN,
                bar.getWidth() / 2f, bar.getHeight() * 17.5f / 27, 0));
        Flow.idle();
        android.widget.ListView list = areas.findViewById(R.id.lv_area);
        int japan = 0; // R's rows are on the screen (near the list's end, the list shows its last screenful)
        // ListView children are only the rows on screen, so the scan covers just the visible rows
        // for the one named 日本.
        while (japan < list.getChildCount() && !"日本".equals(((android.widget.TextView) list.getChildAt(japan).findViewById(R.id.txt_name)).getText().toString())) {
            japan++;
        }
        assertTrue(japan < list.getChildCount());
        // The adapter position is the first visible position plus the child index.
        list.performItemClick(Flow.seen(list.getChildAt(japan)), list.getFirstVisiblePosition() + japan, 0);
        Flow.back(areas);
        try {
            assertEquals("+81", Me.text(login, R.id.areaCode));
        } finally {
            // The pick changes this static value; setting it back to "86" keeps it from leaking
            // into later tests.
            unnamed.SmsCodeHandler.COUNTRY_CODE = "86";
        }
    }
}
