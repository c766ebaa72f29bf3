/*
 * Robolectric tests for the sign-up paths: the registration screen reached from the login gate,
 * and the invite-code registration screen started directly with a code. Each test begins from a
 * fresh app and a bare host activity. Flow types, taps, passes the captcha and reads sent SMS
 * codes from the test server. Results are judged by the login state, which screens finish, and the
 * referrer Flow reports once sign-up completes.
 */
package com.app.bfb.register_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.AppHost;
import com.app.bfb.R;
import com.app.bfb.base.widget.dialog.HintDialogV2;
import com.app.bfb.register_login.activity.InputInviteInfoActivity;
import com.app.bfb.register_login.activity.InputSmsCodeActivity;
import com.app.bfb.register_login.activity.RegisterActivity;
import com.app.bfb.register_login.activity.RegisterActivityV2;
import com.app.bfb.register_login.activity.ScanActivity;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.register_login.widget.dialog.CheckAgreePrivacyDialog;
import com.app.bfb.social.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppJumpHelper;
import unnamed.LoginChecker;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    /**
     * Plain activity that only starts the first screen of each test; setUp rebuilds it each time.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Flow.freshApp();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // RL6, RL8
    @Test
    public void registerThenPickReferrer() throws Exception {
        AppJumpHelper.preloadVerify(host);
        StartLoginPage page = Flow.next(host, StartLoginPage.class);
        Flow.click(page, R.id.ll_reg_con);
        RegisterActivityV2 register = Flow.next(page, RegisterActivityV2.class);
        // With the phone still empty, asking for a code must give the 11-digit toast and send
        // nothing.
        Flow.click(register, R.id.getCode);
        Flow.waitForToast("请输入11位数字手机号码");
        Flow.type(register, R.id.et_account, "13612340001");
        Flow.type(register, R.id.et_pwd, "abc12345");
        // The confirmation differs from the password by one character, so the code request must
        // stop at the mismatch toast; it goes through only after the fields match.
        Flow.type(register, R.id.et_pwd1, "abc12346");
        Flow.click(register, R.id.getCode);
        Flow.waitForToast("两次输入的密码不一致");
        Flow.type(register, R.id.et_pwd1, "abc12345");
        Flow.click(register, R.id.getCode);
        Flow.passCaptcha(register);
        Flow.type(register, R.id.verification_edit, Flow.smsCode("13612340001"));
        Flow.click(register, R.id.tv_register);
        // On this screen the terms dialog appears when registering rather than when asking for the
        // code.
        Flow.press(CheckAgreePrivacyDialog.class, Flow.CONFIRM);
        InputInviteInfoActivity invite = Flow.next(register, InputInviteInfoActivity.class);
        // The account is logged in before any referrer is chosen, so the invite screen works for a
        // logged-in user.
        assertTrue(LoginChecker.isLoggedIn());

        // An unknown code must show an error mentioning the referrer once focus leaves the field
        // through the tap on the root view.
        Flow.type(invite, R.id.et_code, "ZZZ999");
        Flow.click(invite, R.id.cl_root);
        AppHost.waitFor("unknown referrer", () -> invite.findViewById(R.id.tv_error_msg).isShown());
        assertTrue(((TextView) invite.findViewById(R.id.tv_error_msg)).getText().toString().contains("推荐人"));
        Flow.click(invite, R.id.iv_scan);
        ScanActivity scan = Flow.next(invite, ScanActivity.class);
        // Scanning a poster's register link must fill the code field with the poster's uidcode and
        // list exactly one referrer.
        Flow.showQr(scan, "http://newapi.shopapi.example/h5/register?appname=akb&uid=10001&uidcode=AKB001");
        Flow.back(scan);
        RecyclerView list = invite.findViewById(R.id.recyclerView);
        AppHost.waitFor("the poster's referrer", () -> list.getChildCount() == 1);
        assertEquals("AKB001", ((TextView) invite.findViewById(R.id.et_code)).getText().toString());

        // A number that matches two users lists two rows, and the second row (index 1) is the one
        // confirmed.
        Flow.type(invite, R.id.et_code, "13800000000");
        AppHost.waitFor("the phone's and the QQ number's owners", () -> list.getChildCount() == 2);
        Screens.click(Screens.row(list, 1));
        Flow.click(invite, R.id.tv_confirm);
        Flow.back(invite);
        assertTrue(register.isFinishing());
        // The referrer recorded must be the user of the chosen second row, not the first.
        assertEquals("莉莉", Flow.referrer());
    }

    // RL7
    @Test
    public void registerFromAnInviteCode() throws Exception {
        RegisterActivity.start(host, "AKB001");
        RegisterActivity register = Flow.next(host, RegisterActivity.class);
        Flow.type(register, R.id.et_phone, "13800000000");
        Flow.click(register, R.id.tv_get_code);
        Flow.press(CheckAgreePrivacyDialog.class, Flow.CONFIRM);
        Flow.passCaptcha(register);
        // A phone that already has an account brings up a hint. Cancel keeps the register screen,
        // so a second phone can be tried on it.
        AppHost.waitFor("already registered", () -> Flow.showing(HintDialogV2.class) != null);
        Flow.press(HintDialogV2.class, R.id.tv_cancel);

        Flow.type(register, R.id.et_phone, "13612340002");
        Flow.click(register, R.id.tv_get_code);
        Flow.passCaptcha(register);
        InputSmsCodeActivity code = Flow.next(register, InputSmsCodeActivity.class);
        Flow.type(code, R.id.et_code, Flow.smsCode("13612340002"));
        Flow.click(code, R.id.tv_verify_code);
        AppHost.waitFor("login", LoginChecker::isLoggedIn);
        Flow.back(code);
        assertTrue(register.isFinishing());
    }

    // RL7: asked again while the first code is still valid, the code screen keeps the invite code
    @Test
    public void registerWithACodeAlreadySent() throws Exception {
        RegisterActivity.start(host, "AKB001");
        RegisterActivity register = Flow.next(host, RegisterActivity.class);
        Flow.type(register, R.id.et_phone, "13612340005");
        Flow.click(register, R.id.tv_get_code);
        Flow.press(CheckAgreePrivacyDialog.class, Flow.CONFIRM);
        Flow.passCaptcha(register);
        InputSmsCodeActivity first = Flow.next(register, InputSmsCodeActivity.class);
        // Closing the first code screen with its own back icon returns to the register screen
        // while that code is still valid.
        Flow.click(first, R.id.iv_back);
        Flow.back(first);
        Flow.click(register, R.id.tv_get_code);
        Flow.passCaptcha(register);
        InputSmsCodeActivity code = Flow.next(register, InputSmsCodeActivity.class);
        Flow.type(code, R.id.et_code, Flow.smsCode("13612340005"));
        Flow.click(code, R.id.tv_verify_code);
        AppHost.waitFor("login", LoginChecker::isLoggedIn);
        // The referrer must still be the owner of the invite code the screen was started with,
        // even though the code screen was opened twice.
        assertEquals("小明", Flow.referrer());
    }

    // RL7: an invite number that is both a phone and a QQ number: the user says which
    @Test
    public void inviteNumberOfTwoUsersIsTheOneChosen() throws Exception {
        // The invite number matches two users, so a choice dialog appears after the code is
        // verified.
        RegisterActivity.start(host, "13800000000");
        RegisterActivity register = Flow.next(host, RegisterActivity.class);
        Flow.type(register, R.id.et_phone, "13612340004");
        Flow.click(register, R.id.tv_get_code);
        Flow.press(CheckAgreePrivacyDialog.class, Flow.CONFIRM);
        Flow.passCaptcha(register);
        InputSmsCodeActivity code = Flow.next(register, InputSmsCodeActivity.class);
        Flow.type(code, R.id.et_code, Flow.smsCode("13612340004"));
        Flow.click(code, R.id.tv_verify_code);
        // Cancel in that dialog is the choice expected to pick the same user as the second row in
        // registerThenPickReferrer.
        Flow.press(HintDialogV2.class, R.id.tv_cancel);
        AppHost.waitFor("login", LoginChecker::isLoggedIn);
        assertEquals("莉莉", Flow.referrer());
    }
}
