/*
 * Drives the app's account screens end to end under Robolectric against the in-process RestServer.
 * Each test starts at MainActivity, clicks through the real views and checks toasts, the static
 * login fields of IMBTVNApplication, or what the server recorded. Before every test, startMain
 * resets the server and the application's static state, then rebuilds the launcher into the shared
 * static field main. Helpers such as openLogin, fromMenu, tab and chooseUser chain screens by
 * clicking, then take the activity the previous one started with Steps.next. SmsInbox answers the
 * register screen's SMS query with one stored message.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import static com.ralreno.palmbusinesshall4imbtvn.Steps.dialog;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.logIn;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.main;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.next;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.resume;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.serverGet;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.text;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.MainActivity;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.Waits;
import com.ralreno.palmbusinesshall4imbtvn.util.PreferenceUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import imbtvn.server.RestServer;

/** The account jobs, each run from MainActivity through the screens' own clicks on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Account data shared by the tests; PWD is the password every registration call sets, and
     * NEW_PHONE is used only by the change-phone test.
     */
    static final String PHONE = "13800138000", NEW_PHONE = "13900139000", PWD = "123456";

    /**
     * Launcher of the current test, static so the static helpers can reach it; startMain replaces
     * it before every test.
     */
    static MainActivity main;

    @Before
    public void startApp() {
        // Runs before every test, so no test sees the screens or login of an earlier one.
        startMain();
    }

    /** Reseeds the server, resets the app's static state and starts the launcher screen. */
    static void startMain() {
        // The server is set up before main() builds the launcher, so the screens created there
        // talk to this run's server.
        RestServer.start();
        // Fixes the newest version the server reports, so no test depends on a value an earlier
        // test left.
        RestServer.setNewestVersion(1, "1.0", "");
        // The application's static fields outlive a single test in the same JVM, so they are reset
        // here: logged out, messages switched on, map cleared.
        IMBTVNApplication.releaseLoginState();
        IMBTVNApplication.isReceiveMsg = true;
        IMBTVNApplication.map = null;
        main = main();
    }

    /**
     * After the whole class, logs out and stops the server so later test classes do not inherit
     * either.
     */
    @AfterClass
    public static void stopServer() {
        IMBTVNApplication.releaseLoginState();
        RestServer.stop();
    }

    @Test
    public void logInFromTheMenuHeader() throws Exception {
        // Registers the account straight through the server's HTTP API, so only the login itself
        // goes through the UI.
        serverGet("registration?phoneNum=" + PHONE + "&password=" + PWD);
        LoginActivity login = openLogin();
        // Ticking remember-password before logging in is what makes a fresh LoginActivity prefill
        // both fields at the end of this test.
        login.findViewById(R.id.ll_is_remember_pwd).performClick();
        logIn(login, PHONE, PWD);
        // A successful login closes the sliding menu, so waiting for that ensures the toast and
        // the static login state below are settled.
        Waits.until(() -> !main.getSlidingMenu().isMenuShowing());

        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(IMBTVNApplication.isLogin);
        assertEquals(PHONE, IMBTVNApplication.loginState.getUserName());
        // Resuming main makes the menu header show the logged-in username.
        backToMain();
        assertEquals(PHONE, text(menu().findViewById(R.id.tv_username_info)));
        // A LoginActivity built directly, not reached by a click, shows only what
        // remember-password saved.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PHONE, text(again, R.id.et_user_name));
        assertEquals(PWD, text(again, R.id.et_password));
    }

    @Test
    public void registerThroughLoginWithTheCodeFromTheSms() throws Exception {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        LoginActivity login = openLogin();
        login.findViewById(R.id.ll_login_top_register).performClick();
        RegisterActivity register = next(login);
        type(register, R.id.et_register_username, PHONE);
        register.findViewById(R.id.btn_check).performClick();
        // The toast is shown only after the server answered the code request, so
        // RestServer.getSmsCode has a code afterwards.
        Waits.until(() -> "短信验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        TextView countdown = (TextView) register.findViewById(R.id.btn_check);
        // The check button becomes a countdown and stays disabled; the pattern allows 58 or 59
        // because a tick may already have passed when it is read.
        assertTrue(countdown.getText().toString().matches("5[89]s后重发"));
        assertFalse(countdown.isEnabled());

        // The sender must equal the first selection argument the register screen queries with, or
        // SmsInbox.query returns no row and the code field stays empty.
        SmsInbox.receive("10690000", "您的注册验证码为" + RestServer.getSmsCode(PHONE) + "，10分钟内有效。");
        // Notifying the inbox URI wakes the app's observer; idling the main looper runs it, after
        // which the verification code field holds the server's code.
        register.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RestServer.getSmsCode(PHONE), text(register, R.id.et_verification_code));

        register.findViewById(R.id.ll_register_protocol).performClick();
        RegisterProtocolActivity protocol = next(register);
        WebView page = (WebView) protocol.findViewById(R.id.wv_register_protocol);
        assertEquals("file:///android_asset/register_protocol_content.html", shadowOf(page).getLastLoadedUrl());
        // open throws if the asset is absent, so this proves the page the WebView loaded exists in
        // the app's assets.
        protocol.getAssets().open("register_protocol_content.html").close();

        type(register, R.id.et_register_pwd, PWD);
        type(register, R.id.et_register_checkpwd, PWD);
        register.findViewById(R.id.btn_register).performClick();
        // The register screen finishes itself on success.
        Waits.until(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Registering saves no remembered credentials.
        assertNull(PreferenceUtil.getUserNamePwd(register));

        // Resuming the login screen shows the phone that was just registered in the username
        // field.
        resume(login);
        assertEquals(PHONE, text(login, R.id.et_user_name));
        logIn(login, PHONE, PWD);
        assertTrue(IMBTVNApplication.isLogin);
    }

    @Test
    public void findPasswordResetsItAndTheSentOneLogsIn() throws Exception {
        serverGet("registration?phoneNum=" + PHONE + "&password=" + PWD);
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPwdActivity forget = next(login);
        // Opening forget-password finishes the login screen rather than stacking on it.
        assertTrue(login.isFinishing());
        type(forget, R.id.edt_login_number, PHONE);
        forget.findViewById(R.id.btn_check).performClick();
        Waits.until(() -> "短信验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.edt_verification_code, RestServer.getSmsCode(PHONE));
        forget.findViewById(R.id.btn_find_password).performClick();
        Waits.until(forget::isFinishing);
        // As with a login, the sliding menu closing marks the flow as complete.
        Waits.until(() -> !main.getSlidingMenu().isMenuShowing());

        assertEquals("新密码已通过短信发送至" + PHONE + "，请查收", ShadowToast.getTextOfLatestToast());
        // The finished forget screen starts a new login screen, which accepts the password the
        // server reports it sent by SMS.
        LoginActivity again = next(forget);
        logIn(again, PHONE, RestServer.getSentPassword(PHONE));
        assertTrue(IMBTVNApplication.isLogin);
    }

    @Test
    public void changePasswordLogsOutAndTheNewOneLogsIn() throws Exception {
        // registerAndLogIn does not tick remember-password, which is why no credentials are
        // stored.
        registerAndLogIn();
        assertNull(PreferenceUtil.getUserNamePwd(main));
        ChangePwdActivity change = fromMenu(R.id.ll_menu_item_modify_pwd);
        type(change, R.id.edt_old_password, PWD);
        type(change, R.id.edt_new_passwrod, "654321");
        type(change, R.id.edt_new_passwrod_again, "654321");
        change.findViewById(R.id.btn_submit).performClick();
        // A successful change finishes the screen, logs out and starts a login screen, which the
        // next lines use.
        Waits.until(change::isFinishing);
        Waits.until(() -> !main.getSlidingMenu().isMenuShowing());

        assertFalse(IMBTVNApplication.isLogin);
        LoginActivity login = next(change);
        logIn(login, PHONE, "654321");
        assertTrue(IMBTVNApplication.isLogin);
    }

    @Test
    public void changeLoginPhoneMovesTheAccountToTheNewPhone() throws Exception {
        registerAndLogIn();
        ChangeLoginPhoneActivity change = fromMenu(R.id.ll_menu_item_change_phone);
        assertEquals(PHONE, text(change, R.id.tv_old_phone));
        type(change, R.id.et_login_password, PWD);
        // The new-phone field is enabled only after the password check succeeds.
        change.findViewById(R.id.bt_login_password_check).performClick();
        assertEquals("登录密码输入正确", ShadowToast.getTextOfLatestToast());
        assertTrue(change.findViewById(R.id.et_new_phone).isEnabled());
        type(change, R.id.et_new_phone, NEW_PHONE);
        change.findViewById(R.id.bt_get_verification_code).performClick();
        Waits.until(() -> "短信验证码已发送，请查收".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.et_verification_code, RestServer.getSmsCode(NEW_PHONE));
        change.findViewById(R.id.bt_submit).performClick();
        // The success dialog is taken through its phone field; confirming it logs out and opens a
        // login screen prefilled with the new number.
        Dialog done = dialog(R.id.tv_dialog_phone);
        assertEquals("修改成功", text(done.findViewById(R.id.tv_dialog_defult_title)));
        assertEquals(NEW_PHONE, text(done.findViewById(R.id.tv_dialog_phone)));
        done.findViewById(R.id.bt_dialog_submit).performClick();
        assertFalse(IMBTVNApplication.isLogin);
        LoginActivity login = next(change);
        assertEquals(NEW_PHONE, text(login, R.id.et_user_name));
        logIn(login, NEW_PHONE, PWD);
        assertTrue(IMBTVNApplication.isLogin);
    }

    @Test
    public void logOutFromTheMenu() throws Exception {
        registerAndLogIn();
        // Binds a pay number on the server so the choose-user flow has a row to pick.
        serverGet("addPayNum?phoneNum=" + PHONE + "&payNum=3100001001");
        tab(R.id.tab_rb_mine);
        main.findViewById(R.id.bt_mine_choice_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // chooseUser walks the pay-number and user screens that the choose-user button started.
        chooseUser(main);
        // After a user is chosen, the mine tab shows its chosen-user header.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mine_title_is_choice_user).getVisibility());

        main.showLeftMenu(null);
        menu().findViewById(R.id.ll_menu_item_logout).performClick();
        // The logout confirmation is the latest dialog; confirming and idling runs the posted
        // logout work.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(confirm.isShowing());
        assertEquals("您已注销成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(IMBTVNApplication.isLogin);
        assertEquals("登录", text(menu().findViewById(R.id.tv_username_info)));
        // Logging out also returns the mine tab to its no-user header.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mine_title_no_choice_user).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_mine_title_is_choice_user).getVisibility());
        // Logout starts the login screen as well.
        assertTrue(next(main) instanceof LoginActivity);
    }

    @Test
    public void settingsMessageSwitchAndCache() throws Exception {
        registerAndLogIn();
        // Writes 4096 bytes into the cache directory so the settings screen has a nonzero size to
        // show.
        File junk = new File(main.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = fromMenu(R.id.ll_menu_item_setting);
        // The pattern matches "", "0", "B" and "0B", so any shown real size passes.
        assertFalse(text(settings, R.id.tvCacheSize).matches("0?B?"));

        // The toggle flips the static message switch off.
        settings.findViewById(R.id.togglebtn_mswitch).performClick();
        assertFalse(IMBTVNApplication.isReceiveMsg());
        settings.findViewById(R.id.relativeLayoutClearCache).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("尊敬的用户，您好，您确定清除所有的缓存数据吗？", shadowOf(ask).getMessage().toString());
        // The positive button clears the cache; idling lets the deletion and the size refresh run
        // before the checks.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(junk.exists());
        assertEquals("0B", text(settings, R.id.tvCacheSize));

        // With messages switched off, the centre shows a single row even while logged in; the
        // extra idle lets any later adapter change land before counting.
        main.findViewById(R.id.rl_right_menu).performClick();
        MsgCenterActivity messages = next(main);
        ListView list = (ListView) messages.findViewById(R.id.lv_msg);
        Waits.until(() -> list.getAdapter() != null);
        Waits.idleFor(300);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        AboutActivity about = fromMenu(R.id.ll_menu_item_about);
        assertEquals("1.0", text(about, R.id.tv_about_version));
    }

    @Test
    public void customerPhoneDials55501() {
        CustomerPhoneActivity phone = fromMenu(R.id.ll_menu_item_customer_phone);
        phone.findViewById(R.id.bt_dial).performClick();
        // The dial button's ACTION_CALL intent is captured by the shadow activity, not carried
        // out.
        Intent call = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:55501", call.getDataString());
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        tab(R.id.tab_rb_service);
        main.findViewById(R.id.ll_service_opinions).performClick();
        OpinionsActivity opinions = next(main);
        // The counter shows characters left out of 300; the seven-character text typed next (two
        // characters, space, ampersand, space, two characters) leaves 293.
        assertEquals("300字", text(opinions, R.id.tv_opinions_statistics));
        type(opinions, R.id.et_opinions_content, "画面 & 卡顿");
        assertEquals("293字", text(opinions, R.id.tv_opinions_statistics));
        type(opinions, R.id.et_contact_information, PHONE);
        opinions.findViewById(R.id.ll_opinions_submit).performClick();
        Waits.until(opinions::isFinishing);

        assertEquals("反馈意见提交成功！", ShadowToast.getTextOfLatestToast());
        // The server keeps each submission as contact then content; the last entry is this one.
        List<String[]> received = RestServer.getFeedback();
        assertEquals(PHONE, received.get(received.size() - 1)[0]);
        assertEquals("画面 & 卡顿", received.get(received.size() - 1)[1]);
    }

    @Test
    public void helpCentreHeadingsOpenAndCloseTheirSections() {
        tab(R.id.tab_rb_service);
        main.findViewById(R.id.ll_service_help_center).performClick();
        HelpCenterActivity help = next(main);
        // The sections container is found as the parent of one known heading; each RelativeLayout
        // child is a heading and the view right after it is its body.
        ViewGroup sections = (ViewGroup) help.findViewById(R.id.rl_helpcenter_aboutus_soft_explain).getParent();
        // Drawables are compared by constant state, because getDrawable returns a new instance on
        // each call.
        Object open = help.getDrawable(R.drawable.expander_icon_open).getConstantState();
        Object closed = help.getDrawable(R.drawable.expander_icon_close).getConstantState();
        int headings = 0;
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (!(sections.getChildAt(i) instanceof RelativeLayout)) {
                continue;
            }
            ViewGroup heading = (ViewGroup) sections.getChildAt(i);
            // The detail is the heading's next sibling, and the arrow is the last ImageView inside
            // the heading.
            View detail = sections.getChildAt(i + 1), arrow = null;
            for (int j = 0; j < heading.getChildCount(); j++) {
                arrow = heading.getChildAt(j) instanceof ImageView ? heading.getChildAt(j) : arrow;
            }
            // One click opens the section with the open icon, a second closes it with the closed
            // icon.
            heading.performClick();
            assertEquals(View.VISIBLE, detail.getVisibility());
            assertEquals(open, arrow.getBackground().getConstantState());
            heading.performClick();
            assertEquals(View.GONE, detail.getVisibility());
            assertEquals(closed, arrow.getBackground().getConstantState());
            headings++;
        }
        // Only RelativeLayout children are counted, and all 17 must toggle.
        assertEquals(17, headings);
    }

    @Test
    public void userInformationAsksForLoginAndAUserThenShowsIt() throws Exception {
        // Registers and binds a pay number without logging in, so user information first sends to
        // login.
        serverGet("registration?phoneNum=" + PHONE + "&password=" + PWD);
        serverGet("addPayNum?phoneNum=" + PHONE + "&payNum=3100001001");
        tab(R.id.tab_rb_mine);
        main.findViewById(R.id.ll_mine_user_information).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginActivity login = next(main);
        logIn(login, PHONE, PWD);
        // peek leaves the intent queued, so chooseUser's next(login) can still take the pay-number
        // screen it names.
        Intent asked = shadowOf(login).peekNextStartedActivity();
        assertEquals("userInformation", asked.getStringExtra("activity"));
        assertTrue(asked.getBooleanExtra("loginTypeUser", false));

        // After a user is chosen, the user-choice screen starts user information with that user's
        // details.
        UserInformationActivity info = next(chooseUser(login));
        assertEquals("张伟", text(info, R.id.tv_user_name));
        assertEquals("3100001001", text(info, R.id.tv_pay_number));
        assertEquals("6610010001", text(info, R.id.tv_phone_no));
        assertEquals("8001000100010001", text(info, R.id.tv_sc_no));

        // Once a user is chosen, the first home shortcut opens user information directly.
        tab(R.id.tab_rb_home);
        main.findViewById(R.id.ll_home_common1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6610010001", text((UserInformationActivity) next(main), R.id.tv_phone_no));
    }

    // ---- helpers ----

    /** ChosePayNumber (started by {@code from}) → first pay number → 下一步 → ChoseUser → first user → 确定. */
    static ChoseUserActivity chooseUser(Activity from) {
        // The caller must have just started ChosePayNumberActivity, since next takes the activity
        // it started.
        ChosePayNumberActivity payNumbers = next(from);
        pickFirst((ListView) payNumbers.findViewById(R.id.lv_paynum_choice));
        payNumbers.findViewById(R.id.bt_choice_pay_number_2_band_pay_number).performClick();
        ChoseUserActivity users = next(payNumbers);
        pickFirst((ListView) users.findViewById(R.id.lv_choice_users));
        users.findViewById(R.id.bt_choice_user_submit).performClick();
        // Idles so the submit's posted work finishes before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
        return users;
    }

    private static void pickFirst(ListView list) {
        // The list fills asynchronously; populateItems then creates child views so getChildAt(0)
        // exists for the click.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    /**
     * Registers on the server, logs in through the menu header without remember-password, then
     * resumes main.
     */
    static void registerAndLogIn() throws Exception {
        serverGet("registration?phoneNum=" + PHONE + "&password=" + PWD);
        logIn(openLogin(), PHONE, PWD);
        backToMain();
    }

    static LoginActivity openLogin() {
        main.showLeftMenu(null);
        menu().findViewById(R.id.ll_username_info).performClick();
        return next(main);
    }

    /**
     * T is inferred from the caller's assignment; the idle lets work posted by the menu click run
     * before the started activity is taken.
     */
    static <T extends Activity> T fromMenu(int row) {
        main.showLeftMenu(null);
        menu().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(main);
    }

    static void tab(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View menu() {
        // The left menu is a fragment in id_left_menu_frame; its root view holds the header and
        // menu rows.
        return main.getSupportFragmentManager().findFragmentById(R.id.id_left_menu_frame).getView();
    }

    static void backToMain() {
        resume(main);
    }

    /** The phone's SMS inbox: one unread message from a sender. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Static because the provider instance is created by Robolectric; receive overwrites the
         * single stored message.
         */
        static String sender, body;

        static void receive(String from, String text) {
            sender = from;
            body = text;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {"_id", "address", "read", "body"});
            if (body != null && args[0].equals(sender) && "0".equals(args[1])) {
                rows.addRow(new Object[] {1, sender, 0, body});
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing, so the stored message stays until receive replaces it.
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}
