/*
 * Robolectric tests that drive the login screens end to end, as a user would. Each test starts
 * from a fresh app and a bare host activity built in setUp. It reaches the login gate through a
 * protected action, then types, taps and presses dialog buttons through Flow, and waits on
 * LoginChecker for the outcome. The private helpers chain the screens in the order the app shows
 * them: gate, SMS login screen, code request, then code entry, so a test can pick up at any step.
 * Tests assert the login state, the user id, which screens finish, and which codes the test server
 * recorded as sent.
 */
package com.app.bfb.register_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.register_login.activity.InputSmsCodeActivity;
import com.app.bfb.register_login.activity.LoginActivity;
import com.app.bfb.register_login.activity.RegisterActivityV2;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.register_login.activity.ThirdLoinThroughFlyVerifyActivity;
import com.app.bfb.register_login.activity.ValidSecurityAccountActivity;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.user_setting.activity.BindPhoneActivity;
import com.app.bfb.user_setting.activity.FindPwdPhoneActivity;
import com.app.bfb.user_setting.activity.InputNewPwdActivity;
import com.app.bfb.user_setting.activity.SettingActivity;
import com.app.bfb.web_view.Pages;
import com.app.bfb.web_view.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.AccountHelper;
import unnamed.AppJumpHelper;
import unnamed.LoginChecker;
import unnamed.LoginRequiredEvent;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Plain activity with no UI of its own, used only as the context that starts the first screen;
     * setUp builds a new one before each test.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The app is reset before the host is built, so the host activity is created after
        // whatever freshApp clears.
        Flow.freshApp();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A protected action while logged out: the login gate. */
    private StartLoginPage gate() {
        // Asking for verification while logged out is the protected action here. Flow.next then
        // requires the gate to be the next activity started from the host.
        AppJumpHelper.preloadVerify(host);
        return Flow.next(host, StartLoginPage.class);
    }

    /**
     * Opens the gate and taps its mobile entry. The returned LoginActivity is where askCode
     * continues.
     */
    private LoginActivity smsLoginScreen() {
        StartLoginPage page = gate();
        Flow.click(page, R.id.mobileTv);
        return Flow.next(page, LoginActivity.class);
    }

    /** Enters a phone on the SMS login screen and asks for the code (agreeing to the terms, passing the captcha). */
    private InputSmsCodeActivity askCode(LoginActivity login, String phone) throws Exception {
        Flow.type(login, R.id.et_phone, phone);
        Flow.click(login, R.id.tv_get_code);
        // The privacy dialog is pressed only when showing, because terms already agreed in the
        // same test do not ask again. In smsCodeLogin, for example, the first request presses it
        // and the later askCode call finds none.
        if (Flow.showing(CheckAgreePrivacyDialog.class) != null) {
            Flow.press(CheckAgreePrivacyDialog.class, Flow.CONFIRM);
        }
        // The captcha comes after the terms dialog; closingTheCaptchaSendsNoCode shows the captcha
        // web page opening only after that confirm.
        Flow.passCaptcha(login);
        return Flow.next(login, InputSmsCodeActivity.class);
    }

    private void enterCode(InputSmsCodeActivity screen, String phone) throws Exception {
        // Types the code the test server recorded for this exact phone string, so the phone must
        // be the bare 11 digits. askCode may type "138 0000 0000", but the code is looked up as
        // "13800000000".
        Flow.type(screen, R.id.et_code, Flow.smsCode(phone));
        Flow.click(screen, R.id.tv_verify_code);
    }

    private void passwordLogin(StartLoginPage page, String account, String password) {
        Flow.type(page, R.id.et_account, account);
        Flow.type(page, R.id.et_pwd, password);
        Flow.click(page, R.id.tv_login);
        // Same conditional confirm as in askCode; forgottenPasswordIsReset calls this twice on one
        // page, and the dialog is expected at most on the first call.
        if (Flow.showing(CheckAgreePrivacyDialog.class) != null) {
            Flow.press(CheckAgreePrivacyDialog.class, Flow.CONFIRM);
        }
    }

    // RL1
    @Test
    public void oneTapLoginFallsBackToTheSmsLoginScreen() {
        // Device pre-verification is expected to fail under Robolectric, leaving the one-tap path
        // unavailable. smsLoginScreen must then still reach LoginActivity from the gate.
        AccountHelper.preVerifyDevice();
        Flow.idle();
        assertFalse(AccountHelper.preVerifyPassed);
        smsLoginScreen();
    }

    // RL2
    @Test
    public void qqLoginWithoutTheServiceStaysOnTheLoginPage() {
        // Registering this package with the shadow package manager makes the gate show its button
        // (asserted below); nothing else about the app is faked.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        StartLoginPage page = gate();
        assertTrue(page.findViewById(R.id.qqTv).isShown());
        Flow.click(page, R.id.qqTv);
        Flow.press(CheckAgreePrivacyDialog.class, Flow.CONFIRM);
        // The progress HUD going away marks the end of the sign-in attempt. After it the gate must
        // still be open and no one logged in.
        AppHost.waitFor("the QQ sign-in to give up", () -> !page.progressHud.isShowing());
        assertFalse(page.isFinishing());
        assertFalse(LoginChecker.isLoggedIn());
    }

    // RL3
    @Test
    public void passwordLogin() {
        StartLoginPage page = gate();
        passwordLogin(page, "13800000000", "wrong1");
        // The wrong password must leave the error text on the same page, so the second attempt
        // below reuses that page rather than opening the gate again.
        Flow.waitForText(page, R.id.tv_error_msg, "账号或密码错误");
        passwordLogin(page, "demo", "abc123");
        AppHost.waitFor("login", LoginChecker::isLoggedIn);
        // "10001" is the user id the test server holds for the demo account.
        assertEquals("10001", LoginChecker.getUserId());
        assertTrue(page.isFinishing());
    }

    // RL4, RL5
    @Test
    public void smsCodeLogin() throws Exception {
        LoginActivity login = smsLoginScreen();
        // A 3-digit phone is rejected only after the terms dialog and the captcha pass, which is
        // why both are pressed before the error is awaited.
        Flow.type(login, R.id.et_phone, "123");
        Flow.click(login, R.id.tv_get_code);
        Flow.press(CheckAgreePrivacyDialog.class, Flow.CONFIRM);
        Flow.passCaptcha(login);
        Flow.waitForText(login, R.id.tv_error_msg, "请输入正确的手机号");
        // The spaced form checks that the screen accepts grouped digits; the code lookup below
        // uses the bare digits.
        InputSmsCodeActivity code = askCode(login, "138 0000 0000");
        String sent = Flow.smsCode("13800000000");
        // Picks a code that surely differs from the one sent: if the server sent 000000, 111111 is
        // typed, otherwise 000000.
        Flow.type(code, R.id.et_code, sent.equals("000000") ? "111111" : "000000");
        Flow.click(code, R.id.tv_verify_code);
        Flow.waitForText(code, R.id.tv_error_msg, "验证码错误，请重新输入");
        enterCode(code, "13800000000");
        AppHost.waitFor("login", LoginChecker::isLoggedIn);
        // Backing out of the code screen after a successful login must find the SMS login screen
        // already finishing.
        Flow.back(code);
        assertTrue(login.isFinishing());
    }

    // RL4: a phone with no account is offered the sign-up
    @Test
    public void smsCodeLoginOfAnUnknownPhoneOffersSignUp() throws Exception {
        LoginActivity login = smsLoginScreen();
        Flow.type(login, R.id.et_phone, "13612349999");
        Flow.click(login, R.id.tv_get_code);
        Flow.press(CheckAgreePrivacyDialog.class, Flow.CONFIRM);
        Flow.passCaptcha(login);
        // Confirming the hint for a phone with no account leads to the sign-up screen instead of
        // sending a code.
        Flow.press(HintDialogV2.class, Flow.CONFIRM);
        RegisterActivityV2 register = Flow.next(login, RegisterActivityV2.class);
        // The sign-up screen is pre-filled with the phone grouped 3-4-4, and the assertion after
        // it checks that no code was sent for it.
        assertEquals("136 1234 9999", ((TextView) register.findViewById(R.id.et_account)).getText().toString());
        assertNull(AppHost.server().sentCode("13612349999"));
    }

    // RL5
    @Test
    public void closingTheCaptchaSendsNoCode() throws Exception {
        LoginActivity login = smsLoginScreen();
        Flow.type(login, R.id.et_phone, "13900000001");
        Flow.click(login, R.id.tv_get_code);
        Flow.press(CheckAgreePrivacyDialog.class, Flow.CONFIRM);
        Activity captcha = Flow.next(login, WebViewActivity.class);
        // Reports the captcha page as loaded with its title, using the URL the screen was started
        // with, before its close button is tapped.
        Pages.loaded(Pages.fragment(captcha), captcha.getIntent().getStringExtra("url"), "安全验证");
        Flow.click(captcha, R.id.iv_close);
        Flow.back(captcha);
        assertFalse(login.isFinishing());
        assertNull(AppHost.server().sentCode("13900000001"));
    }

    // RL9
    @Test
    public void riskFlaggedLoginAsksForTheAlipayName() throws Exception {
        LoginActivity login = smsLoginScreen();
        InputSmsCodeActivity code = askCode(login, "13700000002");
        enterCode(code, "13700000002");
        // Confirms the risk hint that follows entering the code; the name check screen is expected
        // next.
        Flow.press(HintDialogV2.class, Flow.CONFIRM);
        ValidSecurityAccountActivity check = Flow.next(code, ValidSecurityAccountActivity.class);
        // The name is shown masked except for its last character.
        assertEquals("*强", ((TextView) check.findViewById(R.id.tv_name)).getText().toString());
        // The name field is taken as the second child of the validPhoneCode container. Its text is
        // set directly and no submit button is tapped, so the check is expected to run on the text
        // change alone.
        TextView name = (TextView) ((ViewGroup) check.findViewById(R.id.validPhoneCode)).getChildAt(1);
        name.setText("王强");
        // A wrong name must bring up a hint and leave the user logged out; the correct name
        // afterwards logs in.
        AppHost.waitFor("the wrong name refused", () -> Flow.showing(HintDialogV2.class) != null);
        Flow.press(HintDialogV2.class, Flow.CONFIRM);
        assertFalse(LoginChecker.isLoggedIn());
        name.setText("张强");
        AppHost.waitFor("login", LoginChecker::isLoggedIn);
        Flow.back(check);
        assertTrue(code.isFinishing());
    }

    // RL10
    @Test
    public void passwordLoginWithoutPhoneBindsOne() throws Exception {
        StartLoginPage page = gate();
        passwordLogin(page, "nophone", "bind123");
        // An account with no phone opens the bind screen after a correct password, and login must
        // wait until a phone is bound.
        BindPhoneActivity bind = Flow.next(page, BindPhoneActivity.class);
        assertFalse(LoginChecker.isLoggedIn());
        Flow.type(bind, R.id.et_phone, "13612340003");
        Flow.click(bind, R.id.tv_get_code);
        Flow.passCaptcha(bind);
        InputSmsCodeActivity code = Flow.next(bind, InputSmsCodeActivity.class);
        enterCode(code, "13612340003");
        AppHost.waitFor("login", LoginChecker::isLoggedIn);
        // "10004" is the server's user id for the no-phone account.
        assertEquals("10004", LoginChecker.getUserId());
        Flow.back(code);
        Flow.back(bind);
        assertTrue(page.isFinishing());
    }

    /**
     * Runs the forgot-password flow for one fixed phone, sets both password fields to the same
     * value, then backs out of the new-password, code and find screens in reverse order, ending on
     * the gate.
     */
    private void resetPassword(StartLoginPage page, String password) throws Exception {
        Flow.click(page, R.id.tv_forget_pwd);
        FindPwdPhoneActivity find = Flow.next(page, FindPwdPhoneActivity.class);
        Flow.type(find, R.id.et_phone, "13900000001");
        Flow.click(find, R.id.tv_get_code);
        Flow.passCaptcha(find);
        InputSmsCodeActivity code = Flow.next(find, InputSmsCodeActivity.class);
        enterCode(code, "13900000001");
        InputNewPwdActivity newPwd = Flow.next(code, InputNewPwdActivity.class);
        Flow.type(newPwd, R.id.pwd1, password);
        Flow.type(newPwd, R.id.pwd2, password);
        Flow.click(newPwd, R.id.commitBtn);
        Flow.back(newPwd);
        Flow.back(code);
        Flow.back(find);
    }

    // RL11 (the seed password is set again at the end)
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        StartLoginPage page = gate();
        // After the reset, the old password must fail on the same page before the second reset
        // restores it.
        resetPassword(page, "lily2025");
        passwordLogin(page, "13900000001", "lily2024");
        Flow.waitForText(page, R.id.tv_error_msg, "账号或密码错误");
        resetPassword(page, "lily2024");
        passwordLogin(page, "13900000001", "lily2024");
        AppHost.waitFor("login", LoginChecker::isLoggedIn);
    }

    // RL12
    @Test
    public void qqLoginFromTheOneTapPageGivesUpWithoutTheService() {
        // Starting this screen straight from the host, with the messaging app not installed, must
        // make it close itself without logging in.
        ThirdLoinThroughFlyVerifyActivity.start(host);
        Activity qq = Flow.next(host, ThirdLoinThroughFlyVerifyActivity.class);
        AppHost.waitFor("the QQ page to close", qq::isFinishing);
        assertFalse(LoginChecker.isLoggedIn());
    }

    // RL15
    @Test
    public void customerServiceFromTheLoginScreens() throws Exception {
        StartLoginPage page = gate();
        Flow.click(page, R.id.iv_custom_ser);
        assertTrue(Flow.next(page, WebViewActivity.class).getIntent().getStringExtra("url").endsWith("/h5/service"));
        Flow.click(page, R.id.mobileTv);
        LoginActivity login = Flow.next(page, LoginActivity.class);
        Flow.click(login, R.id.iv_custom_ser);
        assertTrue(Flow.next(login, WebViewActivity.class).getIntent().getStringExtra("url").endsWith("/h5/service"));
        // Taps on the gate again while the SMS login screen is open, because the registration
        // entry lives on the gate page.
        Flow.click(page, R.id.ll_reg_con);
        RegisterActivityV2 register = Flow.next(page, RegisterActivityV2.class);
        Flow.click(register, R.id.iv_custom_ser);
        assertTrue(Flow.next(register, WebViewActivity.class).getIntent().getStringExtra("url").endsWith("/h5/service"));
    }

    /**
     * Calls onClick on the link-th ClickableSpan of the text directly, with no touch, and returns
     * the URL extra of the web screen it starts. An index past the spans present throws
     * ArrayIndexOutOfBoundsException. On hint2, index 0 is expected to open the agreement path and
     * index 1 the privacy path.
     */
    private String openLink(Activity screen, int textId, int link) {
        TextView text = screen.findViewById(textId);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[link].onClick(text);
        return Flow.next(screen, WebViewActivity.class).getIntent().getStringExtra("url");
    }

    // RL16
    @Test
    public void agreementLinks() {
        StartLoginPage page = gate();
        assertTrue(openLink(page, R.id.hint2, 0).endsWith("/h5/agreement"));
        assertTrue(openLink(page, R.id.hint2, 1).endsWith("/h5/privacy"));
        Flow.click(page, R.id.mobileTv);
        LoginActivity login = Flow.next(page, LoginActivity.class);
        assertTrue(openLink(login, R.id.tv_protocol, 0).endsWith("/h5/agreement"));
        Flow.click(page, R.id.ll_reg_con);
        RegisterActivityV2 register = Flow.next(page, RegisterActivityV2.class);
        assertTrue(openLink(register, R.id.hint2, 1).endsWith("/h5/privacy"));
    }

    // RL17
    @Test
    public void logOutFromTheSettings() {
        // Logs in through Flow rather than through the screens, because only the logout path is
        // under test here.
        Flow.login(host, "demo", "abc123");
        host.startActivity(new Intent(host, SettingActivity.class));
        SettingActivity settings = Flow.next(host, SettingActivity.class);
        Flow.click(settings, R.id.exit_account_btn);
        Flow.waitForToast("退出成功");
        assertFalse(LoginChecker.isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    // RL17
    @Test
    public void expiredLoginLogsOutAndOpensTheLoginGate() {
        StartLoginPage page = gate();
        passwordLogin(page, "demo", "abc123");
        AppHost.waitFor("login", LoginChecker::isLoggedIn);
        Flow.back(page);
        // Posting the event on the default EventBus is how an expired login is signalled here; no
        // server reply is involved.
        EventBus.getDefault().post(new LoginRequiredEvent());
        Flow.waitForToast("登录已过期，请重新登录");
        assertFalse(LoginChecker.isLoggedIn());
        // The gate must be started first, then the main activity, in exactly that order and
        // nothing else.
        assertEquals(Arrays.asList(StartLoginPage.class.getName(), MainActivity.class.getName()), Flow.started());
    }
}
