/*
 * Checks each form on the account screens (login, register, find password, change password, change
 * login phone and feedback) against the replacement RestServer. Each wrong field must show its
 * error on that field and hold focus, and the fields are tested in the order the form checks them.
 * Local checks are tapped through submit, which does not wait, so they must take effect at once.
 * Requests that reach the server are tapped directly and awaited with Waits.until on the resulting
 * toast. The server is put into the needed state beforehand with serverGet calls, such as
 * registering a phone or changing a password behind the app's back, or is stopped with serverDown.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import static com.ralreno.palmbusinesshall4imbtvn.Steps.logInState;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.next;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.serverGet;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.text;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.type;
import static com.ralreno.palmbusinesshall4imbtvn.activity.AccountJobsTest.PHONE;
import static com.ralreno.palmbusinesshall4imbtvn.activity.AccountJobsTest.PWD;
import static com.ralreno.palmbusinesshall4imbtvn.activity.AccountJobsTest.fromMenu;
import static com.ralreno.palmbusinesshall4imbtvn.activity.AccountJobsTest.main;
import static com.ralreno.palmbusinesshall4imbtvn.activity.AccountJobsTest.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.Waits;
import com.ralreno.palmbusinesshall4imbtvn.util.CreateRandomCode;
import com.ralreno.palmbusinesshall4imbtvn.view.TimeButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Socket;

import imbtvn.server.RestServer;

/** The checks each account form makes: each wrong field shows its message on the field, in the code's order. */
@RunWith(RobolectricTestRunner.class)
public class AccountFormChecksTest {

    /**
     * FREE starts unregistered. TAKEN is registered with serverGet only in the change-login-phone
     * test, and is otherwise used as a phone a code was not sent to.
     */
    static final String FREE = "13700137000", TAKEN = "13600136000";

    /**
     * Runs before each test through the shared AccountJobsTest helper, so every test starts from
     * the launcher screen it provides.
     */
    @Before
    public void startApp() {
        AccountJobsTest.startMain();
    }

    /**
     * The server and the static login state are shared with other test classes. Both are cleared
     * once after the last test here.
     */
    @AfterClass
    public static void stopServer() {
        IMBTVNApplication.releaseLoginState();
        RestServer.stop();
    }

    @Test
    public void loginChecksPhonePasswordThenCaptcha() {
        LoginActivity login = openLogin();
        // An empty phone and a ten-digit one get the same message. The length is checked before
        // the password.
        submit(login, R.id.login_btn);
        assertError(login, R.id.et_user_name, "请输入11位手机号");
        type(login, R.id.et_user_name, "1380013800");
        submit(login, R.id.login_btn);
        assertError(login, R.id.et_user_name, "请输入11位手机号");
        type(login, R.id.et_user_name, PHONE);
        type(login, R.id.et_password, "12345");
        submit(login, R.id.login_btn);
        assertError(login, R.id.et_password, "请输入6位密码");

        // The shown bitmap is kept so the test can later prove the captcha changed.
        ImageView captcha = (ImageView) login.findViewById(R.id.iv_showRandomCode);
        Object shown = ((BitmapDrawable) captcha.getDrawable()).getBitmap();
        type(login, R.id.et_password, PWD);
        // Prefixing "x" makes the typed code one character too long, so it can never match the
        // current code.
        type(login, R.id.et_check_code, "x" + CreateRandomCode.getInstance().getCode());
        submit(login, R.id.login_btn);
        assertError(login, R.id.et_check_code, "验证码输入错误，请重新输入");
        // A wrong code clears the field and draws a new captcha, as the asserts that follow check.
        assertEquals("", text(login, R.id.et_check_code));
        assertNotSame(shown, ((BitmapDrawable) captcha.getDrawable()).getBitmap());

        shown = ((BitmapDrawable) captcha.getDrawable()).getBitmap();
        // Tapping the image alone also draws a new captcha.
        captcha.performClick();
        assertNotSame(shown, ((BitmapDrawable) captcha.getDrawable()).getBitmap());
        assertFalse(IMBTVNApplication.isLogin);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndClearsTheFields() throws Exception {
        // Registers PHONE with PWD directly on the server, so only the password below is wrong.
        serverGet("registration?phoneNum=" + PHONE + "&password=" + PWD);
        LoginActivity login = openLogin();
        type(login, R.id.et_user_name, PHONE);
        type(login, R.id.et_password, "999999");
        type(login, R.id.et_check_code, CreateRandomCode.getInstance().getCode());
        login.findViewById(R.id.login_btn).performClick();
        // The server's message comes back as a toast. The fields are cleared afterwards, so the
        // second wait is needed before reading them.
        Waits.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Waits.until(() -> text(login, R.id.et_user_name).isEmpty());

        assertEquals("", text(login, R.id.et_password));
        assertFalse(IMBTVNApplication.isLogin);
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerChecksEachFieldInOrder() throws Exception {
        // PHONE is registered first, so the check button below gets the server's refusal.
        serverGet("registration?phoneNum=" + PHONE + "&password=" + PWD);
        RegisterActivity register = openRegister();
        type(register, R.id.et_register_username, "1370013700");
        submit(register, R.id.btn_check);
        assertError(register, R.id.et_register_username, "请输入11位手机号");
        type(register, R.id.et_register_username, PHONE);
        // Unlike submit, this button sends a request, so the test waits for the toast.
        register.findViewById(R.id.btn_check).performClick();
        Waits.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.et_register_username, "");
        submit(register, R.id.btn_register);
        assertError(register, R.id.et_register_username, "请输入11位手机号");
        // Every local check passes up to the code. No code has been requested yet, so the final
        // submit reports it expired.
        type(register, R.id.et_register_username, FREE);
        submit(register, R.id.btn_register);
        assertError(register, R.id.et_verification_code, "请输入短信验证码");
        type(register, R.id.et_verification_code, "111111");
        type(register, R.id.et_register_pwd, "12345");
        submit(register, R.id.btn_register);
        assertError(register, R.id.et_register_pwd, "请输入6位注册密码");
        type(register, R.id.et_register_pwd, PWD);
        submit(register, R.id.btn_register);
        assertError(register, R.id.et_register_checkpwd, "请输入6位确认密码");
        type(register, R.id.et_register_checkpwd, "654321");
        submit(register, R.id.btn_register);
        assertError(register, R.id.et_register_checkpwd, "注册密码与确认密码不一致，请重新输入！");
        type(register, R.id.et_register_checkpwd, PWD);
        submit(register, R.id.btn_register);
        assertError(register, R.id.et_verification_code, "验证码已失效，请重新获取验证码！");

        // Requesting a code for FREE stores it on the server. The test then types a six-digit
        // value sure to differ from it: "222222" if it is "111111", otherwise "111111".
        register.findViewById(R.id.btn_check).performClick();
        Waits.until(() -> RestServer.getSmsCode(FREE) != null);
        type(register, R.id.et_verification_code, RestServer.getSmsCode(FREE).equals("111111") ? "222222" : "111111");
        submit(register, R.id.btn_register);
        assertError(register, R.id.et_verification_code, "验证码错误，请重新输入！");
        // The right code typed with a different phone is still refused, so a code is bound to the
        // phone it was sent to.
        type(register, R.id.et_register_username, TAKEN);
        type(register, R.id.et_verification_code, RestServer.getSmsCode(FREE));
        submit(register, R.id.btn_register);
        assertError(register, R.id.et_verification_code, "验证码错误，请重新输入！");

        // registered elsewhere meanwhile: the server's refusal is shown and the screen stays
        serverGet("registration?phoneNum=" + FREE + "&password=" + PWD);
        // Going back to FREE with its valid code reaches the server, which refuses because FREE
        // was just registered there.
        type(register, R.id.et_register_username, FREE);
        register.findViewById(R.id.btn_register).performClick();
        Waits.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // After 300 ms the same toast must still be the latest, so no success message followed the
        // refusal.
        Waits.idleFor(300);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // With the port closed, the same tap must end in the network-failure toast, and the screen
        // stays open.
        serverDown();
        register.findViewById(R.id.btn_register).performClick();
        Waits.until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerNeedsTheAgreementByRowOrBox() {
        RegisterActivity register = openRegister();
        CheckBox box = (CheckBox) register.findViewById(R.id.cb_register_agree);
        // The agreement box starts checked. Unchecking it blocks submission before any field check
        // runs.
        assertTrue(box.isChecked());
        box.performClick();
        submit(register, R.id.btn_register);
        assertEquals("需同意用户注册协议", ShadowToast.getTextOfLatestToast());

        // Tapping the row toggles the box too. With the box checked again, submission moves on to
        // the phone check.
        register.findViewById(R.id.ll_register_agree).performClick();
        assertTrue(box.isChecked());
        submit(register, R.id.btn_register);
        assertError(register, R.id.et_register_username, "请输入11位手机号");

        register.findViewById(R.id.ll_register_agree).performClick();
        assertFalse(box.isChecked());
        // The toast is reset so the assert below sees a new refusal, not the one shown earlier.
        ShadowToast.reset();
        submit(register, R.id.btn_register);
        assertEquals("需同意用户注册协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findPasswordChecksPhoneRegistrationAndCode() throws Exception {
        serverGet("registration?phoneNum=" + PHONE + "&password=" + PWD);
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPwdActivity forget = next(login);
        submit(forget, R.id.btn_check);
        assertError(forget, R.id.edt_login_number, "请输入11位注册手机号");
        // This value has eleven digits but is still refused, with a different message from the
        // length check.
        type(forget, R.id.edt_login_number, "12345678901");
        submit(forget, R.id.btn_check);
        assertError(forget, R.id.edt_login_number, "请输入正确的手机号码！");
        type(forget, R.id.edt_login_number, FREE);
        // FREE is not registered, so the server's answer to the code request is the not-registered
        // toast.
        forget.findViewById(R.id.btn_check).performClick();
        Waits.until(() -> "该手机号不是已注册用户！".equals(ShadowToast.getTextOfLatestToast()));

        type(forget, R.id.edt_login_number, "");
        submit(forget, R.id.btn_find_password);
        assertError(forget, R.id.edt_login_number, "请输入11位注册手机号");
        type(forget, R.id.edt_login_number, PHONE);
        submit(forget, R.id.btn_find_password);
        assertError(forget, R.id.edt_verification_code, "请输入短信验证码");
        type(forget, R.id.edt_verification_code, "111111");
        submit(forget, R.id.btn_find_password);
        assertError(forget, R.id.edt_verification_code, "验证码已失效，请重新获取验证码！");

        forget.findViewById(R.id.btn_check).performClick();
        Waits.until(() -> RestServer.getSmsCode(PHONE) != null);
        type(forget, R.id.edt_verification_code, RestServer.getSmsCode(PHONE).equals("111111") ? "222222" : "111111");
        submit(forget, R.id.btn_find_password);
        assertError(forget, R.id.edt_verification_code, "验证码错误，请重新输入！");
        // PHONE's valid code under FREE is refused, which ties the code to its phone here too.
        type(forget, R.id.edt_login_number, FREE);
        type(forget, R.id.edt_verification_code, RestServer.getSmsCode(PHONE));
        submit(forget, R.id.btn_find_password);
        assertError(forget, R.id.edt_verification_code, "验证码错误，请重新输入！");
        assertFalse(forget.isFinishing());
    }

    @Test
    public void findPasswordCodeWithTheServerDownShowsTheFailure() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPwdActivity forget = next(login);
        // The server is stopped before the code is requested. The request fails, and the progress
        // dialog it raised must close again.
        serverDown();
        type(forget, R.id.edt_login_number, PHONE);
        forget.findViewById(R.id.btn_check).performClick();
        Waits.until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changePasswordChecksOldThenNewTwiceThenShowsTheServersRefusal() throws Exception {
        // Registers and logs in through the helper, so the old password the app knows is PWD.
        AccountJobsTest.registerAndLogIn();
        ChangePwdActivity change = fromMenu(R.id.ll_menu_item_modify_pwd);
        type(change, R.id.edt_old_password, "12345");
        submit(change, R.id.btn_submit);
        assertError(change, R.id.edt_old_password, "请输入6位旧密码");
        // A six-digit wrong old password is refused by submit without waiting, so it is compared
        // locally against the stored password.
        type(change, R.id.edt_old_password, "999999");
        submit(change, R.id.btn_submit);
        assertError(change, R.id.edt_old_password, "旧密码输入有误请重新输入");
        type(change, R.id.edt_old_password, PWD);
        submit(change, R.id.btn_submit);
        assertError(change, R.id.edt_new_passwrod, "请输入6位新密码");
        type(change, R.id.edt_new_passwrod, "654321");
        submit(change, R.id.btn_submit);
        assertError(change, R.id.edt_new_passwrod_again, "请再次输入6位新密码");
        // The two new entries differ in the last digit. That mismatch is reported by toast, not on
        // a field.
        type(change, R.id.edt_new_passwrod_again, "654320");
        submit(change, R.id.btn_submit);
        assertEquals("新密码与确认密码不同，请重新输入！", ShadowToast.getTextOfLatestToast());
        // New equal to old is also refused locally.
        type(change, R.id.edt_new_passwrod, PWD);
        type(change, R.id.edt_new_passwrod_again, PWD);
        submit(change, R.id.btn_submit);
        assertEquals("新密码与旧密码不能相同，请重新输入！", ShadowToast.getTextOfLatestToast());

        // the password changed elsewhere: the server's 110000 refusal is shown and the user stays logged in
        serverGet("modifyPassword?phoneNum=" + PHONE + "&oldPassword=" + PWD + "&newPassword=111111&type=0");
        // Now every local check passes. The server still holds a different old password, so it
        // refuses the change.
        type(change, R.id.edt_new_passwrod, "654321");
        type(change, R.id.edt_new_passwrod_again, "654321");
        submit(change, R.id.btn_submit);
        Waits.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Waits.idleFor(300);
        assertTrue(IMBTVNApplication.isLogin);
        assertFalse(change.isFinishing());
    }

    @Test
    public void changeLoginPhoneChecksPasswordNewPhoneAndCode() throws Exception {
        AccountJobsTest.registerAndLogIn();
        // TAKEN is registered on the server, so asking for a code for it below is refused.
        serverGet("registration?phoneNum=" + TAKEN + "&password=" + PWD);
        ChangeLoginPhoneActivity change = fromMenu(R.id.ll_menu_item_change_phone);
        EditText newPhone = (EditText) change.findViewById(R.id.et_new_phone);
        // The new-phone field stays disabled until the login password has been checked.
        assertFalse(newPhone.isEnabled());
        type(change, R.id.et_login_password, "12345");
        // Five digits and a wrong six-digit password get the same message, and the field stays
        // disabled after both.
        submit(change, R.id.bt_login_password_check);
        assertError(change, R.id.et_login_password, "请输入正确的登录密码");
        type(change, R.id.et_login_password, "999999");
        submit(change, R.id.bt_login_password_check);
        assertError(change, R.id.et_login_password, "请输入正确的登录密码");
        assertFalse(newPhone.isEnabled());
        type(change, R.id.et_login_password, PWD);
        submit(change, R.id.bt_login_password_check);
        assertTrue(newPhone.isEnabled());

        // A ten-digit phone leaves the code button unclickable. An eleven-digit one makes it
        // clickable.
        type(change, R.id.et_new_phone, "1370013700");
        assertFalse(change.findViewById(R.id.bt_get_verification_code).isClickable());
        type(change, R.id.et_new_phone, TAKEN);
        assertTrue(change.findViewById(R.id.bt_get_verification_code).isClickable());
        change.findViewById(R.id.bt_get_verification_code).performClick();
        Waits.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal for a taken phone, the submit button stays unclickable.
        assertFalse(change.findViewById(R.id.bt_submit).isClickable());

        type(change, R.id.et_new_phone, FREE);
        ((TimeButton) change.findViewById(R.id.bt_get_verification_code)).setLenght(1000L);
        change.findViewById(R.id.bt_get_verification_code).performClick();
        Waits.until(() -> "短信验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(change.findViewById(R.id.bt_submit).isClickable());
        submit(change, R.id.bt_submit);
        assertError(change, R.id.et_verification_code, "请输入短信验证码");
        // The typed code is sure to differ from the one the server sent to FREE.
        type(change, R.id.et_verification_code, RestServer.getSmsCode(FREE).equals("111111") ? "222222" : "111111");
        submit(change, R.id.bt_submit);
        assertError(change, R.id.et_verification_code, "验证码错误，请重新输入！");
        Waits.until(newPhone::isEnabled);
        // FREE's real code under another phone is refused, so the code is bound to FREE.
        type(change, R.id.et_new_phone, "13500135000");
        type(change, R.id.et_verification_code, RestServer.getSmsCode(FREE));
        submit(change, R.id.bt_submit);
        assertError(change, R.id.et_verification_code, "验证码错误，请重新输入！");
        assertTrue(IMBTVNApplication.isLogin);
    }

    @Test
    public void changeLoginPhoneWithTheServerDownShowsTheFailureAndStopsWatchingSmsWhenClosed() {
        // Sets up login state and password directly, so the screen can be built without going
        // through the menu.
        logInState(PHONE);
        IMBTVNApplication.loginState.setPassword(PWD);
        // The controller is kept so the test can tear the screen down itself.
        ActivityController<ChangeLoginPhoneActivity> screen = Robolectric.buildActivity(ChangeLoginPhoneActivity.class).setup();
        ChangeLoginPhoneActivity change = screen.get();
        type(change, R.id.et_login_password, PWD);
        submit(change, R.id.bt_login_password_check);
        type(change, R.id.et_new_phone, FREE);
        serverDown();
        change.findViewById(R.id.bt_get_verification_code).performClick();
        Waits.until(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After destroy, no observer may remain on the SMS content URI.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(change.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());
    }

    @Test
    public void feedbackRefusesEmptyText() {
        // The feedback form is reached from the service tab through the shared helper.
        AccountJobsTest.tab(R.id.tab_rb_service);
        main.findViewById(R.id.ll_service_opinions).performClick();
        OpinionsActivity opinions = next(main);
        type(opinions, R.id.et_contact_information, PHONE);
        // Content of spaces only counts as empty.
        type(opinions, R.id.et_opinions_content, "   ");
        submit(opinions, R.id.ll_opinions_submit);
        assertEquals("反馈意见不能为空，请填写！", ShadowToast.getTextOfLatestToast());
        // Waiting 300 ms shows that the screen stays open, and the server has received no
        // feedback.
        Waits.idleFor(300);
        assertFalse(opinions.isFinishing());
        assertTrue(RestServer.getFeedback().isEmpty());
    }

    private static RegisterActivity openRegister() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_login_top_register).performClick();
        return next(login);
    }

    /** Stops the replacement server and waits until its port refuses connections. */
    private static void serverDown() {
        // Stopping may take effect after this returns, so the probe loop waits for it.
        RestServer.stop();
        Waits.until(() -> {
            // A successful connection means the port is still open, so the loop keeps waiting. A
            // refused one ends it.
            try (Socket probe = new Socket("127.0.0.1", RestServer.PORT)) {
                return false;
            } catch (IOException refused) {
                return true;
            }
        });
    }

    /** Taps a button whose checks run before any request. */
    private static void submit(Activity activity, int button) {
        // No looper run or wait follows, so only work done during the click itself is visible to
        // the asserts.
        activity.findViewById(button).performClick();
    }

    private static void assertError(Activity activity, int field, String message) {
        EditText edit = (EditText) activity.findViewById(field);
        assertEquals(message, String.valueOf(edit.getError()));
        // The form must also move focus to the wrong field.
        assertTrue(edit.hasFocus());
        // The error is cleared so a later assert on the same field cannot pass on a stale message.
        edit.setError(null);
    }
}
