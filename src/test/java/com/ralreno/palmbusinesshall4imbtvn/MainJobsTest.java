/*
 * Runs the launcher screen under Robolectric against the replacement RestServer and checks its
 * tabs, sliding menu, update check, share sheet, back key, start broadcast and teardown. Before
 * each test, startServer starts the server and clears the login state held in static fields on
 * IMBTVNApplication, so nothing leaks from an earlier test. Each test builds the screen through
 * start, which sets the newest version the server reports unless a newer one is wanted, then waits
 * until the start's update check has settled. Taps go through click, which runs the main looper
 * once so posted work lands before the asserts. Slower server work is awaited with Waits.until,
 * which fails after ten seconds.
 */
package com.ralreno.palmbusinesshall4imbtvn;

import static com.ralreno.palmbusinesshall4imbtvn.Steps.logInState;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.main;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.next;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.activity.LoginActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.TwoDimensionCodeActivity;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.fragment.MineFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import imbtvn.server.RestServer;

/** The main screen's jobs, run from MainActivity on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * The phone that logInState records as logged in.
     */
    private static final String PHONE = "13900000001";

    /**
     * Runs before every test, including those that stop the server themselves, so each test begins
     * with the server up and nobody logged in.
     */
    @Before
    public void startServer() {
        RestServer.start();
        IMBTVNApplication.releaseLoginState();
        IMBTVNApplication.isReceiveMsg = true;
    }

    /**
     * Runs once after all tests. It releases the login again because tests leave their own login
     * state in the shared application object.
     */
    @AfterClass
    public static void stopServer() {
        IMBTVNApplication.releaseLoginState();
        RestServer.stop();
    }

    @Test
    public void tabsSwitchFragmentAndTitleAndMineShowsTheChosenUser() {
        // The login and the chosen user are set before the screen is built, and so before the Mine
        // tab first shows.
        logInState(PHONE);
        UserState user = new UserState();
        user.setPayNum("3100001001");
        user.setCustName("张伟");
        IMBTVNApplication.userState = user;
        IMBTVNApplication.isChoiceUser = true;
        MainActivity main = start(false);

        click(main, R.id.tab_rb_mine);
        // Tab indexes follow the fragments list: 0 is home, 1 is mine and 2 is service. The top
        // logo shows only on home, as the asserts that follow check.
        assertTab(main, 1, "我的", View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mine_title_is_choice_user).getVisibility());
        assertEquals("3100001001", text(main, R.id.tv_mine_paynum));
        assertEquals("张伟", text(main, R.id.tv_mine_user_name));
        click(main, R.id.tab_rb_service);
        assertTab(main, 2, "服务", View.GONE);
        click(main, R.id.tab_rb_home);
        assertTab(main, 0, "掌上营业厅", View.VISIBLE);
    }

    @Test
    public void slidingMenuOpensFromItsIcon() {
        MainActivity main = start(false);
        click(main, R.id.iv_slidingmenu);
        assertTrue(main.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void newerVersionAtStartShowsDotsAndNotesAndItsFileIsNotInstalled() throws Exception {
        // The server now names version 2, "1.1". The semicolon-separated notes are expected as
        // three separate rows in the update dialog.
        RestServer.setNewestVersion(2, "1.1", "修复问题;新增功能;界面优化");
        MainActivity main = start(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_red_point_top_home_left).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_is_updata).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ViewGroup lines = (ViewGroup) dialog.findViewById(R.id.ll_updata_content);
        List<String> notes = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            // Only TextView children count as note rows. Any other child of the content layout is
            // skipped.
            if (lines.getChildAt(i) instanceof TextView) {
                notes.add(((TextView) lines.getChildAt(i)).getText().toString());
            }
        }
        assertArrayEquals(new String[] {"修复问题", "新增功能", "界面优化"}, notes.toArray());

        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        // The expected download path mirrors two cases: external storage when it is mounted,
        // otherwise the app's cache directory.
        File apk = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), "PalmBusinessHall4IMBTVN.apk")
                : new File(main.getCacheDir(), "PalmBusinessHall4IMBTVN.apk");
        // This waits for the full 1024 bytes the server sends. The extra 500 ms lets the app's
        // post-download handling run before the start-activity check.
        Waits.until(() -> apk.length() == 1024);
        Waits.idleFor(500);
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("PalmBusinessHall4IMBTVN 1.1 (2)"));
        // the file carries neither this app's package nor its signature: no installer opens
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void menuUpdateCheckHidesDotsWhenUpToDateAndSaysWhenItFails() throws Exception {
        MainActivity main = start(true);
        // The test expects the start's check to raise the update alert. Cancelling it clears the
        // way for the menu checks.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancle_btn).performClick();

        // With the server naming version 1, "1.0", a check from the menu must hide both update
        // dots.
        RestServer.setNewestVersion(1, "1.0", "无");
        click(main, R.id.iv_slidingmenu);
        click(main, R.id.ll_menu_item_update);
        Waits.until(() -> main.findViewById(R.id.iv_red_point_top_home_left).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.iv_is_updata).getVisibility());

        // an answer that is not the version's JSON, then no answer at all
        RestServer.setBody("autoUpdate", "<html>busy</html>");
        // The non-JSON answer must end in the failure toast rather than an exception.
        click(main, R.id.ll_menu_item_update);
        Waits.until(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset after stopping the server. Otherwise the second wait would match the
        // toast left by the first failure and prove nothing.
        RestServer.stop();
        ShadowToast.reset();
        click(main, R.id.ll_menu_item_update);
        Waits.until(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareSheetSendsToWeChatOrOpensTheQrScreenAndCancels() {
        MainActivity main = start(false);
        View dim = main.findViewById(R.id.ll_choice_share);

        // Share items 0 and 1 both lead to the same not-installed prompt. Its positive button
        // starts an activity whose data string is the download address.
        for (int item = 0; item < 2; item++) {
            PopupWindow sheet = openShareSheet(main);
            assertTrue(sheet.isShowing());
            assertEquals(View.VISIBLE, dim.getVisibility());
            // Tapping an item must both close the sheet and hide the dimming layer that opening it
            // showed.
            clickShareItem(sheet, item);
            assertFalse(sheet.isShowing());
            assertEquals(View.GONE, dim.getVisibility());
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(prompt.isShowing());
            assertEquals("未安装微信客户端，是否现在去下载？", shadowOf(prompt).getMessage().toString());
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Waits.idleFor(0);
            assertEquals("http://weixin.qq.com", shadowOf(main).getNextStartedActivity().getDataString());
        }

        // Item 2 opens the QR screen. next builds it from the intent main started and fails after
        // ten seconds if none appears.
        clickShareItem(openShareSheet(main), 2);
        TwoDimensionCodeActivity qr = next(main);
        assertEquals("二维码", text(qr, R.id.tv_top_base_title));

        // A fresh sheet checks that the cancel button also hides the dimming layer, not just the
        // sheet.
        PopupWindow sheet = openShareSheet(main);
        sheet.getContentView().findViewById(R.id.cancle_btn).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(View.GONE, dim.getVisibility());
    }

    @Test
    public void backKeySendsTheAppHomeWithoutFinishing() {
        MainActivity main = start(false);
        // Only the key-down event is sent. The screen reacts to it by starting the home intent
        // while staying alive.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void startBroadcastReachesOnlyFromSendersWithTheAppsSignaturePermission() throws Exception {
        MainActivity main = start(false);
        String permission = MainActivity.START_ACTIVITY_PERMISSION;
        // The permission must be signature-level. Then only apps signed like this one can hold it.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE,
                main.getPackageManager().getPermissionInfo(permission, 0).protectionLevel);
        // Every receiver registered for START_ACTIVITY is checked. A registration without the
        // permission would fail here.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(MainActivity.START_ACTIVITY)) {
                assertEquals(permission, w.broadcastPermission);
            }
        }
        // Sent from the app itself, so the permission holds. startServer left nobody logged in,
        // and the expected result is LoginActivity.
        main.sendBroadcast(new Intent(MainActivity.START_ACTIVITY).putExtra("activity", "userInformation")
                .putExtra("loginTypeUser", true));
        Waits.idleFor(0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedMainScreenLetsGoOfTheMineTabsReceiverAndDropsALatePosterFailure() {
        // An HTML body makes the poster request fail.
        RestServer.setBody("adPicture", "<html>busy</html>");
        ActivityController<MainActivity> controller;
        // Setup, the Mine tab tap and teardown all run while the class lock is held. The failing
        // answer can only reach the app after destroy.
        synchronized (RestServer.class) { // the server answers once the screen has closed
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            click(controller.get(), R.id.tab_rb_mine);
            controller.pause().stop().destroy();
        }
        // Once destroyed, no receiver is left for the Mine tab's refresh intent.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(MineFragment.initUiReceiver)));
        // This lets the late poster failure run against the closed screen. The test passes as long
        // as nothing throws.
        Waits.idleFor(1000);
    }

    /** Starts the launcher, the server naming a newer version or this one; waits for the start's update check. */
    private static MainActivity start(boolean newer) {
        // When newer is true, the version set by the caller or the server's own is left in place.
        if (!newer) {
            RestServer.setNewestVersion(1, "1.0", "无");
        }
        MainActivity main = main();
        // A newer version waits for the update alert. Otherwise it waits until a dialog has
        // appeared and closed again, taken as the end of the start's check.
        Waits.until(() -> newer ? ShadowAlertDialog.getLatestAlertDialog() != null
                : ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    private static PopupWindow openShareSheet(MainActivity main) {
        // The share item lives in the sliding menu, so the menu opens first. The assert then
        // checks that choosing share closes it.
        click(main, R.id.iv_slidingmenu);
        click(main, R.id.ll_menu_item_share);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void clickShareItem(PopupWindow sheet, int position) {
        GridView grid = (GridView) sheet.getContentView().findViewById(R.id.share_gv);
        // The item view is built fresh from the adapter, and the position doubles as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Runs the looper once so the item's handling, such as dismissing the sheet, happens
        // before the caller asserts.
        Waits.idleFor(0);
    }

    private static void assertTab(MainActivity main, int index, String title, int logo) {
        // Exactly one fragment, the one at index, may be visible. The message names the tab that
        // fails.
        for (int i = 0; i < main.fragments.size(); i++) {
            assertEquals("tab " + i, i == index, main.fragments.get(i).isVisible());
        }
        assertEquals(title, text(main, R.id.tv_top_title));
        assertEquals(logo, main.findViewById(R.id.iv_top_imbtvn).getVisibility());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A zero wait still runs the main looper once, draining work the click posted.
        Waits.idleFor(0);
    }
}
