/*
 * Walks the Me tab and the settings screens it opens, one user story per test, against the test
 * server. Each test starts from Flow.freshApp and logs in through Me.open or the local settings
 * helper. It then drives the screens with Flow calls and checks either the shown text or the
 * server's stored value through Me.profile. Tests that change an account or request SMS codes each
 * log in as a separate seed account (mei, jun, hua, ling, bo). Read-only tests share demo.
 */
package com.app.bfb.user_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.register_login.Flow;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.activity.ChangeAlipayActivity;
import com.app.bfb.user_setting.activity.ChangeMobile;
import com.app.bfb.user_setting.activity.ChangeNewPassword;
import com.app.bfb.user_setting.activity.ChangeQQActivity;
import com.app.bfb.user_setting.activity.CheckChangeNewPassword;
import com.app.bfb.user_setting.activity.ModifyNickNameActivity;
import com.app.bfb.user_setting.activity.SettingActivity;
import com.app.bfb.user_setting.widget.dialog.ConfirmAlipayDialog;
import com.app.bfb.wallet.activity.MyIncomeActivity;
import com.app.bfb.wallet.activity.RemainingSumActivity;
import com.app.bfb.wallet.activity.SettlementDetailListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LoginChecker;

/** The Me tab and the settings it opens, walked as the user does (seed account demo / 小明). */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Holds the main screen of the current test. It is set by Me.open or by the settings helper.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from a fresh app instead of the previous
        // test's login or screens.
        Flow.freshApp();
    }

    /** Settings of a seed account (each job that changes the account or sends codes has its own). */
    private SettingActivity settings(String account, String nickname) {
        // Every account reached through this helper uses the password pass1234. The demo account
        // uses abc123, so tests on demo call Me.open themselves.
        main = Me.open(account, "pass1234");
        Flow.click(main, R.id.set_img);
        SettingActivity settings = Flow.next(main, SettingActivity.class);
        // Waiting for the nickname ensures the settings screen has loaded the profile before any
        // row is tapped.
        Flow.waitForText(settings, R.id.nickname_text, nickname);
        return settings;
    }

    // US1
    @Test
    public void dashboardShowsProfileIncomeAndApps() {
        main = Me.open("demo", "abc123");
        // Me.text goes through Flow.seen, so these checks are on text the user can see, not just
        // text set on a hidden view.
        assertEquals("小明", Me.text(main, R.id.nick_name));
        assertEquals("邀请码：AKB001", Me.text(main, R.id.user_id));
        assertEquals("¥128.5", Me.text(main, R.id.balance));
        // The only check here is Me.app's wait for a "My apps" tile titled 我的订单 in the server's
        // list.
        Me.app(main, "我的订单");
    }

    // US3
    @Test
    public void copyInviteCode() {
        main = Me.open("demo", "abc123");
        Flow.click(main, R.id.copyLayout);
        Flow.waitForToast("复制成功");
        // Me.clipboard reads the first item of the primary clip. The code must be copied without
        // the 邀请码： prefix shown on screen.
        assertEquals("AKB001", Me.clipboard());
    }

    // US4
    @Test
    public void incomeSettlementAndBalanceOpenFromMe() {
        main = Me.open("demo", "abc123");
        Flow.click(main, R.id.todayIncomeLayout);
        // The default of -1 tells a missing extra apart from the expected position 0.
        assertEquals(0, Flow.next(main, MyIncomeActivity.class).getIntent().getIntExtra("position", -1));
        // Waits until the month's estimate shows something other than "0", meaning the server's
        // figure has arrived, before its row is tapped.
        AppHost.waitFor("the month's estimate", () -> !Me.text(main, R.id.predictMonthEstimateIncome).equals("0"));
        Flow.click(main, R.id.monthIncomeEstimateLayout);
        // Flow.next is read from main even though the income screen was started, because each tap
        // here is made on the Me tab itself.
        assertEquals("本月预估收入", Me.text(Flow.next(main, SettlementDetailListActivity.class), R.id.tv_title));
        Flow.click(main, R.id.balanceConstraint);
        Flow.next(main, RemainingSumActivity.class);
    }

    // US5
    @Test
    public void settingsShowTheProfile() {
        main = Me.open("demo", "abc123");
        Flow.click(main, R.id.set_img);
        SettingActivity settings = Flow.next(main, SettingActivity.class);
        Flow.waitForText(settings, R.id.QQ_text, "12345678");
        // Both the phone row and the Alipay row show the same masked number: the first three and
        // last four digits, with four stars between.
        assertEquals("138****0000", Me.text(settings, R.id.mobile_number_text));
        assertEquals("138****0000", Me.text(settings, R.id.alipay_text));
    }

    // US7
    @Test
    public void changeNickname() {
        SettingActivity settings = settings("mei", "阿美");
        Flow.click(settings, R.id.nickname_layout);
        ModifyNickNameActivity edit = Flow.next(settings, ModifyNickNameActivity.class);
        // The edit field must be prefilled with the current nickname before it is overwritten.
        Flow.waitForText(edit, R.id.et_nickname, "阿美");
        Flow.type(edit, R.id.et_nickname, "大明");
        Flow.click(edit, R.id.tv_save);
        Flow.waitForToast("设置成功");
        Flow.back(edit);
        // Me.profile asks the server for only this field and reads it by reflection. The argument
        // must therefore name a public field of UsersInfoReal exactly, here nickName.
        assertEquals("大明", Me.profile("nickName"));
    }

    // US11
    @Test
    public void bindQqWithACodeToMyPhone() throws Exception {
        SettingActivity settings = settings("jun", "阿俊");
        Flow.click(settings, R.id.QQ_layout);
        ChangeQQActivity qq = Flow.next(settings, ChangeQQActivity.class);
        // jun's number 13811110002 masks to 138****0002. Its presence in the hint shows the screen
        // has loaded whose phone will receive the code.
        AppHost.waitFor("the screen's profile", () -> Me.text(qq, R.id.verification_code_hint).contains("138****0002"));
        Flow.type(qq, R.id.qqEdit, "87654321");
        Flow.click(qq, R.id.getCode);
        // Requesting a QQ-binding code goes through a captcha, which Flow.passCaptcha answers
        // before the code is read.
        Flow.passCaptcha(qq);
        // The code is fetched for the full number that the hint showed masked.
        Flow.type(qq, R.id.verification_edit, Flow.smsCode("13811110002"));
        Flow.click(qq, R.id.submit_btn);
        // Submitting asks for confirmation in a HintDialogV2. The binding toast only follows its
        // confirm button.
        Flow.press(HintDialogV2.class, R.id.tv_confirm);
        Flow.waitForToast("QQ绑定成功");
        assertEquals("87654321", Me.profile("qq"));
    }

    // US9
    @Test
    public void changeMobileAfterCheckingTheOldOne() throws Exception {
        SettingActivity settings = settings("hua", "阿华");
        Flow.click(settings, R.id.mobile_number_layout);
        ChangeMobile change = Flow.next(settings, ChangeMobile.class);
        // The first step sends a code to hua's current number, and the test enters it without a
        // captcha.
        Flow.click(change, R.id.getCode);
        Flow.type(change, R.id.verificationEdit, Flow.smsCode("13811110003"));
        Flow.click(change, R.id.commitBtn);
        // The title changing to 更换手机号码 marks the second step, where the new number is entered on
        // the same ChangeMobile screen.
        Flow.waitForText(change, R.id.title_text, "更换手机号码");
        Flow.type(change, R.id.numberEdit, "13600000009");
        Flow.click(change, R.id.getCode);
        // Unlike the first step, the code to the new number needs the captcha first.
        Flow.passCaptcha(change);
        Flow.type(change, R.id.verificationEdit, Flow.smsCode("13600000009"));
        Flow.click(change, R.id.commitBtn);
        Flow.waitForToast("手机号绑定成功");
        assertEquals("13600000009", Me.profile("mobile"));
    }

    // US10
    @Test
    public void changeAlipayAfterCheckingMyPhone() throws Exception {
        SettingActivity settings = settings("ling", "阿玲");
        Flow.click(settings, R.id.alipay_layout);
        ChangeAlipayActivity alipay = Flow.next(settings, ChangeAlipayActivity.class);
        Flow.waitForText(alipay, R.id.mobileText, "138****0004");
        Flow.type(alipay, R.id.alipayName, "林玲");
        Flow.type(alipay, R.id.alipayAccount, "ling@example.com");
        Flow.click(alipay, R.id.submit_btn);
        // After confirming the Alipay details, the flow opens ChangeMobile to check the user's
        // phone. The binding only completes after that code is entered.
        Flow.press(ConfirmAlipayDialog.class, R.id.tv_confirm);
        ChangeMobile check = Flow.next(alipay, ChangeMobile.class);
        Flow.click(check, R.id.getCode);
        Flow.passCaptcha(check);
        Flow.type(check, R.id.verificationEdit, Flow.smsCode("13811110004"));
        Flow.click(check, R.id.commitBtn);
        Flow.waitForToast("支付宝绑定成功");
        assertEquals("ling@example.com", Me.profile("alipay"));
    }

    // US12
    @Test
    public void changePasswordWithACode() throws Exception {
        SettingActivity settings = settings("bo", "阿波");
        Flow.click(settings, R.id.retrieve_password);
        CheckChangeNewPassword check = Flow.next(settings, CheckChangeNewPassword.class);
        Flow.click(check, R.id.getCode);
        // bo's code goes to 13811110005 and is entered without a captcha step.
        Flow.type(check, R.id.verificationEdit, Flow.smsCode("13811110005"));
        Flow.click(check, R.id.commitBtn);
        ChangeNewPassword change = Flow.next(check, ChangeNewPassword.class);
        Flow.type(change, R.id.pwd1, "newpass1");
        Flow.type(change, R.id.pwd2, "newpass1");
        Flow.click(change, R.id.commitBtn);
        Flow.waitForToast("密码修改成功");
        // A successful password change leaves the app logged out, which LoginChecker reports.
        assertTrue(!LoginChecker.isLoggedIn());
    }

    // US19
    @Test
    public void hideBalanceSwitch() {
        SettingActivity settings = settings("hua", "阿华");
        Flow.click(settings, R.id.switch_left_money_privacy);
        Flow.waitForToast("已开启隐藏");
        assertTrue(((CompoundButton) settings.findViewById(R.id.switch_left_money_privacy)).isChecked());
        // The server stores the hidden-balance flag as the string "1" once the switch is on.
        assertEquals("1", Me.profile("if_balance_hide"));
    }

    // US7: the nickname may not be empty
    @Test
    public void emptyNicknameIsNotSaved() {
        main = Me.open("demo", "abc123");
        Flow.click(main, R.id.set_img);
        SettingActivity settings = Flow.next(main, SettingActivity.class);
        Flow.waitForText(settings, R.id.nickname_text, "小明");
        Flow.click(settings, R.id.nickname_layout);
        ModifyNickNameActivity edit = Flow.next(settings, ModifyNickNameActivity.class);
        Flow.waitForText(edit, R.id.et_nickname, "小明");
        // A single space counts as an empty nickname.
        Flow.type(edit, R.id.et_nickname, " ");
        Flow.click(edit, R.id.tv_save);
        Flow.waitForToast("请输入昵称");
        // The refusal is checked on the server too: demo's nickname there is still 小明.
        assertEquals("小明", Me.profile("nickName"));
    }
}
