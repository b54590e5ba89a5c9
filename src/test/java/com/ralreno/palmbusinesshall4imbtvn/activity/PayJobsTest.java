/*
 * Drives the pay-number screens under Robolectric against the local RestServer. It covers binding
 * and unbinding pay numbers, a number's details, choosing a pay number and a user, and the
 * account, order, pay-history and business lists opened from the main screen. Before each test the
 * app is logged out, the server is reseeded from its data file and PHONE is registered. Most tests
 * bind numbers through serverGet before opening a screen, so the UI reads state that was set up on
 * the server. choose is the shared path through the pay-number list and then the user list, and it
 * returns whatever screen the user list started.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import static com.ralreno.palmbusinesshall4imbtvn.Steps.logIn;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.logInState;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.main;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.next;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.pull;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.rows;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.serverGet;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.serverWith;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.text;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.touch;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.MainActivity;
import com.ralreno.palmbusinesshall4imbtvn.MenuLeftFragment;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.Steps;
import com.ralreno.palmbusinesshall4imbtvn.Waits;
import com.ralreno.palmbusinesshall4imbtvn.view.swipemenulistview.SwipeMenuListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import imbtvn.server.RestServer;

/** Pay-number, user-choice and account-data jobs, run from the main screen on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * PHONE and PWD register the user in seed and log in through the UI in the first test. bind,
     * unbind and the server query checks also key on PHONE.
     */
    static final String PHONE = "13900001111", PWD = "123456";

    @Before
    public void setUp() throws Exception {
        // Drops any session left by an earlier test, so each test starts logged out. Tests that
        // need a session call logInState or log in on the login screen.
        IMBTVNApplication.releaseLoginState();
        IMBTVNApplication.isReceiveMsg = true;
        // With no extra rows, seed resets the server to its data file and registers PHONE again,
        // which also clears bindings made by earlier tests.
        seed();
    }

    @AfterClass
    public static void stopServer() {
        RestServer.stop();
    }

    @Test
    public void bindsAPayNumberAfterLoggingIn() {
        MainActivity main = main();
        // The session is released in setUp, so the bind entry first opens the login screen.
        // next(main) is that login screen, logIn fills in PHONE and PWD, and the screen started
        // after it is the bind screen.
        menuView(main, R.id.ll_menu_item_band_pay_number).performClick();
        BandPayNumberActivity band = next(logIn(next(main), PHONE, PWD));
        // Waiting for surplus "5" shows the bound-number query has answered. No numbers are bound
        // yet, so the count is 0.
        Waits.until(() -> "5".equals(text(band, R.id.tv_band_surplus)));
        assertEquals("0", text(band, R.id.tv_band_count));

        // This card number resolves on the server to pay number 3100001001, as the dialog check
        // below shows.
        type(band, R.id.et_user_number, "8001000100010002");
        band.findViewById(R.id.bt_band_pay_number_verification).performClick();
        AlertDialog dialog = dialog();
        assertEquals("3100001001 张伟 上海市黄浦区南京东路100号", text(dialog, R.id.tv_dialog_pay_num) + " "
                + text(dialog, R.id.tv_dialog_user_name) + " " + text(dialog, R.id.tv_dialog_address));
        dialog.findViewById(R.id.bt_dialog_submit).performClick();
        // One binding moves surplus from 5 to 4 and count from 0 to 1, and adds exactly one row to
        // the list.
        Waits.until(() -> "4".equals(text(band, R.id.tv_band_surplus)));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(band, R.id.tv_band_count));
        assertEquals(Arrays.asList("3100001001"), texts(band.findViewById(R.id.swipemenulistview_band_pay_number), R.id.tv_pay_number));
    }

    @Test
    public void bindRefusesEmptyInputUnknownOrBoundNumbersAndASixth() throws Exception {
        // Adds accounts 3100001004 and 3100001005 so that five distinct numbers can be bound.
        seed("acct|3100001004|8800001004|赵敏|02155550104|上海市静安区1号|G0106|静安分公司|289|0.00|0.00",
                "acct|3100001005|8800001005|钱进|02155550105|上海市静安区2号|G0106|静安分公司|289|0.00|0.00");
        // Four numbers are bound before the screen opens, which leaves a surplus of 1.
        bind("3100001001", "3100001002", "3100001003", "3100001004");
        BandPayNumberActivity band = openBand();
        View add = band.findViewById(R.id.bt_band_pay_number_verification);
        // With an empty field the screen sets an error on the field itself and shows no dialog.
        add.performClick();
        assertEquals("请输入数字电视智能卡号或宽带账号", ((TextView) band.findViewById(R.id.et_user_number)).getError().toString());

        // "999" matches no pay number, and the toast quotes the input back.
        type(band, R.id.et_user_number, "999");
        add.performClick();
        Waits.until(() -> "未查询到999对应的缴费号".equals(ShadowToast.getTextOfLatestToast()));

        // This broadband account resolves to 3100001003, which is already bound. The dialog still
        // shows, but the server refuses the submit.
        type(band, R.id.et_user_number, "kd021030002");
        add.performClick();
        AlertDialog dialog = dialog();
        assertEquals("3100001003", text(dialog, R.id.tv_dialog_pay_num));
        dialog.findViewById(R.id.bt_dialog_submit).performClick();
        Waits.until(() -> "该缴费号已绑定".equals(ShadowToast.getTextOfLatestToast()));

        // The fifth binding brings the surplus to 0.
        type(band, R.id.et_user_number, "3100001005");
        add.performClick();
        dialog().findViewById(R.id.bt_dialog_submit).performClick();
        Waits.until(() -> "0".equals(text(band, R.id.tv_band_surplus)));
        // The latest dialog is kept so the sixth attempt can be shown to create no new one.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        type(band, R.id.et_user_number, "3100001001");
        add.performClick();
        // No screen state changes on the sixth attempt, so the test idles for a fixed time instead
        // of waiting for a condition.
        Waits.idleFor(300);
        assertEquals("您最多能绑定5个缴费号！", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the same object and it is hidden, so the limit check ran
        // before any dialog was built.
        assertTrue(last == ShadowAlertDialog.getLatestAlertDialog() && !last.isShowing());
    }

    @Test
    public void unbindsASwipedRow() throws Exception {
        bind("3100001001", "3100001002");
        BandPayNumberActivity band = openBand();
        SwipeMenuListView list = band.findViewById(R.id.swipemenulistview_band_pay_number);
        // Child 0 is the first laid-out row, which holds 3100001001.
        SwipeMenuListView.SwipeMenuLayout row = (SwipeMenuListView.SwipeMenuLayout) list.getChildAt(0);
        // The gesture starts 20 px from the list's right edge, at the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        // Fifteen moves of 20 px each drag 300 px to the left, and ACTION_UP ends at x - 300,
        // which opens the row's swipe menu.
        for (int i = 1; i <= 15; i++) {
            list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - i * 20, y));
        }
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x - 300, y));
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
        TextView delete = (TextView) found.get(0);
        Rect shown = new Rect();
        // A visible rectangle as wide as the view shows the delete button is fully revealed, not
        // only partly.
        assertTrue(delete.getGlobalVisibleRect(shown) && shown.width() == delete.getWidth());
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        AlertDialog dialog = dialog();
        assertEquals("是否删除缴费号？ 3100001001", text(dialog, R.id.tv_dialog_defult_title) + " " + text(dialog, R.id.tv_dialog_pay_num));
        dialog.findViewById(R.id.bt_dialog_submit).performClick();
        Waits.until(() -> "4".equals(text(band, R.id.tv_band_surplus)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("3100001002"), texts(list, R.id.tv_pay_number));
        // The server's own query must list 3100001002 and no longer list 3100001001, so the delete
        // reached the server and not only the list.
        assertTrue(serverGet("gueryPayNum?phoneNum=" + PHONE).contains("3100001002") && !serverGet("gueryPayNum?phoneNum=" + PHONE).contains("3100001001"));
    }

    @Test
    public void unbindingANumberUnboundMeanwhileDropsItsRow() throws Exception {
        bind("3100001001", "3100001002");
        BandPayNumberActivity band = openBand();
        // Unbinds 3100001001 on the server while the screen still shows it. The screen's static
        // relievePayNum then brings up the same confirm dialog as a swipe delete.
        serverGet("relievePayNum?phoneNum=" + PHONE + "&payNum=3100001001");
        BandPayNumberActivity.relievePayNum("3100001001", "张伟", "上海市黄浦区南京东路100号", 0);
        dialog().findViewById(R.id.bt_dialog_submit).performClick();
        Waits.until(() -> "该缴费号未绑定".equals(ShadowToast.getTextOfLatestToast()));
        // The server refuses with "not bound", yet the row is still dropped, so the list matches
        // the server.
        assertEquals(Arrays.asList("3100001002"), texts(band.findViewById(R.id.swipemenulistview_band_pay_number), R.id.tv_pay_number));
    }

    @Test
    public void verifyingANumberShowsNoDialogOnceTheScreenIsLeft() {
        BandPayNumberActivity band = openBand();
        type(band, R.id.et_user_number, "8001000100010002");
        band.findViewById(R.id.bt_band_pay_number_verification).performClick();
        // Leaves the screen before the verify reply arrives.
        band.findViewById(R.id.iv_base_top_back).performClick();
        // Idles long enough for the late reply to be handled.
        Waits.idleFor(1000);
        Dialog last = ShadowDialog.getLatestDialog();
        // The test passes if no dialog exists, the latest one is hidden, or it is not the
        // pay-number dialog.
        assertTrue(last == null || !last.isShowing() || last.findViewById(R.id.tv_dialog_pay_num) == null);
    }

    @Test
    public void showsAPayNumbersDetails() throws Exception {
        bind("3100001001");
        BandPayNumberActivity band = openBand();
        ListView list = band.findViewById(R.id.swipemenulistview_band_pay_number);
        list.getChildAt(0).findViewById(R.id.bt_item_band_pay_number_details).performClick();
        PayNumberDetailsActivity details = next(band);
        ViewGroup users = details.findViewById(R.id.ll_user_list);
        // 3100001001 has three users. The test waits for all three rows, then checks child 2 as
        // broadband and child 0 for its card number.
        Waits.until(() -> users.getChildCount() == 3);
        assertEquals("张伟 3100001001 02155550101 黄浦分公司 上海市黄浦区南京东路100号", text(details, R.id.tv_user_name) + " "
                + text(details, R.id.tv_pay_number) + " " + text(details, R.id.tv_phone) + " "
                + text(details, R.id.tv_group_name) + " " + text(details, R.id.tv_address));
        View broadband = users.getChildAt(2);
        assertEquals("6610010003 kd021010003 CM10010003", text(broadband, R.id.tv_phone_no) + " "
                + text(broadband, R.id.tv_broadband_no) + " " + text(broadband, R.id.tv_cm_no));
        assertEquals("8001000100010001", text(users.getChildAt(0), R.id.tv_sc_no));
    }

    @Test
    public void choosesAPayNumberAndAUserAfterBindingOne() {
        // logInState creates a session without the login screen.
        logInState(PHONE);
        MainActivity main = main();
        main.findViewById(R.id.tab_rb_mine).performClick();
        Waits.idleFor(0);
        main.findViewById(R.id.bt_mine_choice_user).performClick();
        ChosePayNumberActivity pay = (ChosePayNumberActivity) next(main);
        // Nothing is bound yet, so the pay-number list comes back empty and the screen shows a
        // toast.
        Waits.until(() -> "列表空了".equals(ShadowToast.getTextOfLatestToast()));
        // This is the same button that choose uses as 下一步. With an empty list it opens the bind
        // screen, as the cast below shows.
        pay.findViewById(R.id.bt_choice_pay_number_2_band_pay_number).performClick();
        // The intent is kept so the result can be handed back by hand with receiveResult, because
        // Robolectric does not pass results between screens on its own.
        Intent bandIntent = shadowOf(pay).peekNextStartedActivity();
        BandPayNumberActivity band = (BandPayNumberActivity) next(pay);
        Waits.until(() -> "5".equals(text(band, R.id.tv_band_surplus)));
        type(band, R.id.et_user_number, "8001000100030001");
        band.findViewById(R.id.bt_band_pay_number_verification).performClick();
        dialog().findViewById(R.id.bt_dialog_submit).performClick();
        Waits.until(() -> "4".equals(text(band, R.id.tv_band_surplus)));
        band.findViewById(R.id.iv_base_top_back).performClick();
        assertTrue(band.isFinishing());
        // Back on the bind screen cancels it. After this result, choose finds the newly bound
        // 3100001003 at row 0.
        shadowOf(pay).receiveResult(bandIntent, Activity.RESULT_CANCELED, null);

        // Choosing from the Mine tab starts no further screen, so choose returns null and only the
        // Mine tab's user fields change.
        assertEquals(null, choose(pay, 0, 1));
        assertTrue(IMBTVNApplication.isChoiceUser);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_mine_title_is_choice_user).getVisibility());
        assertEquals("王芳 3100001003 6610030002 kd021030002", text(main, R.id.tv_mine_user_name) + " "
                + text(main, R.id.tv_mine_paynum) + " " + text(main, R.id.tv_mine_user_num) + " "
                + text(main, R.id.tv_mine_broadband_no));

        // 重新选择 opens the chooser again. Picking user row 0 replaces the user number and adds the
        // card number.
        main.findViewById(R.id.bt_mine_rechoice_user).performClick();
        assertEquals(null, choose(next(main), 0, 0));
        assertEquals("6610030001 8001000100030001", text(main, R.id.tv_mine_user_num) + " " + text(main, R.id.tv_mine_sc_no));
    }

    @Test
    public void showsAccountInformationAndOpensRecharge() throws Exception {
        bind("3100001002");
        logInState(PHONE);
        MainActivity main = main();
        main.findViewById(R.id.ll_home_common2).performClick();
        // Without a chosen user, the account entry goes through the chooser, and choose returns
        // the account screen it started.
        AccountInformationActivity account = (AccountInformationActivity) choose(next(main), 0, 0);
        Waits.until(() -> !text(account, R.id.tv_accoun_id).isEmpty());
        assertEquals("8800001002 李娜 36.00", text(account, R.id.tv_accoun_id) + " " + text(account, R.id.tv_accoun_name)
                + " " + text(account, R.id.tv_accoun_prepay_feet));
        account.findViewById(R.id.btn_account_recharge).performClick();
        assertEquals(RechargeMineActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountInformationShowsWhyTheServerRefused() throws Exception {
        // Adds account 3100001004 with one digital-TV user, so it can be bound and chosen.
        seed("acct|3100001004|8800001004|赵敏|02155550104|上海市静安区1号|G0106|静安分公司|289|0.00|0.00",
                "user|3100001004|6610040001|dt|数字电视|1|STB10040001|8001000100040001|||01|普通用户|A|正常|900040001||标清机顶盒|上海市静安区1号|0");
        bind("3100001004");
        logInState(PHONE);
        MainActivity main = main();
        main.findViewById(R.id.ll_home_common2).performClick();
        Activity account = choose(next(main), 0, 0);
        Waits.until(() -> "8800001004".equals(text(account, R.id.tv_accoun_id)));
        // seed() removes 3100001004 from the server while the app still has it as the chosen user.
        // The entry now opens the account screen directly, and the query comes back refused.
        seed();
        main.findViewById(R.id.ll_home_common2).performClick();
        assertTrue(next(main) instanceof AccountInformationActivity);
        Waits.until(() -> "缴费号不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listsOrdersByMonthAndPage() throws Exception {
        // Adds 8 payments to 3100001001 this month, on top of the data file's rows.
        seed(payments(8));
        bind("3100001001");
        logInState(PHONE);
        MainActivity main = main();
        main.findViewById(R.id.ll_home_common4).performClick();
        OrderInformationActivity orders = (OrderInformationActivity) choose(next(main), 0, 0);
        PullToRefreshListView ptr = orders.findViewById(R.id.pull_2_refresh_listView);
        // The first page shows 8 rows. Pulling up loads the next page for 11 in all, and pulling
        // down reloads the first 8.
        Waits.until(() -> rows(ptr) == 8);
        pull(ptr, true);
        Waits.until(() -> rows(ptr) == 11);
        pull(ptr, false);
        Waits.until(() -> rows(ptr) == 8);

        // Month 4 has no orders, so the list empties and shows a text instead.
        orders.findViewById(R.id.rb_month_4).performClick();
        Waits.until(() -> "当月无订单数据".equals(text(orders, R.id.tv_request_result)));
        assertEquals(0, rows(ptr));
        assertEquals(View.GONE, orders.findViewById(R.id.iv_mouth_lift).getVisibility());
        // The right arrow shifts the month buttons and shows the left arrow. Month button 12 then
        // shows the month 11 months back. For example, if the current month is March,
        // minusMonths(11) gives April and the label is "4月".
        orders.findViewById(R.id.ll_mouth_right).performClick();
        Waits.idleFor(0);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.iv_mouth_lift).getVisibility());
        assertEquals(LocalDate.now().minusMonths(11).getMonthValue() + "月", text(orders, R.id.rb_month_12));
        orders.findViewById(R.id.rb_month_12).performClick();
        Waits.until(() -> rows(ptr) == 1);
        assertEquals(Arrays.asList("60.00元 AP20001007"), texts(ptr.getRefreshableView(), R.id.tv_pay_money, R.id.tv_login_accept));

        main.findViewById(R.id.tab_rb_mine).performClick();
        Waits.idleFor(0);
        // A user is already chosen, so the Mine tab's order entry opens the order screen without
        // the chooser.
        main.findViewById(R.id.ll_mine_order_information).performClick();
        assertTrue(next(main) instanceof OrderInformationActivity);
    }

    @Test
    public void listsPayHistoryByMonthAndPage() throws Exception {
        seed(payments(8));
        bind("3100001001");
        logInState(PHONE);
        MainActivity main = main();
        main.findViewById(R.id.tab_rb_mine).performClick();
        Waits.idleFor(0);
        main.findViewById(R.id.ll_mine_pay_history).performClick();
        PayHistoryActivity history = (PayHistoryActivity) choose(next(main), 0, 1);
        PullToRefreshListView ptr = history.findViewById(R.id.pull_2_refresh_listView);
        // The first history page holds 10 rows, and pulling up brings the total to 11.
        Waits.until(() -> rows(ptr) == 10);
        pull(ptr, true);
        Waits.until(() -> rows(ptr) == 11);

        history.findViewById(R.id.rb_month_2).performClick();
        Waits.until(() -> rows(ptr) == 1);
        assertEquals(Arrays.asList("缴费充值 26.00元"), texts(ptr.getRefreshableView(), R.id.tv_func_name, R.id.tv_pay_money));
        history.findViewById(R.id.rb_month_4).performClick();
        Waits.until(() -> "当月无缴费数据".equals(text(history, R.id.tv_request_result)));
        assertEquals(0, rows(ptr));
        // The empty month shows both the list text and a toast.
        assertEquals("缴费历史解析为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsBusinessInEffectAndEnded() throws Exception {
        List<String> offers = new ArrayList<>();
        // Nineteen extra in-effect offers push that list past the first page of 20. A pull up then
        // brings it to 21.
        for (int i = 0; i < 19; i++) {
            offers.add("offer|6610010001|测试包" + i + "|1|-1|1.00|掌上营业厅");
        }
        seed(offers.toArray(new String[0]));
        bind("3100001001");
        logInState(PHONE);
        MainActivity main = main();
        main.findViewById(R.id.ll_home_common3).performClick();
        BusinessInformationActivity business = (BusinessInformationActivity) choose(next(main), 0, 0);
        PullToRefreshListView ptr = business.findViewById(R.id.pull_2_refresh_listView);
        Waits.until(() -> rows(ptr) == 20);
        // Row 0 is a business from the data file, shown before the added test packages.
        assertEquals("基本收视维护费 正常", texts(ptr.getRefreshableView(), R.id.tv_business_name, R.id.tv_offer_status).get(0));
        pull(ptr, true);
        Waits.until(() -> rows(ptr) == 21);
        business.findViewById(R.id.rb_business_information2).performClick();
        Waits.until(() -> rows(ptr) == 1);
        assertEquals(Arrays.asList("影视点播包 已失效"), texts(ptr.getRefreshableView(), R.id.tv_business_name, R.id.tv_offer_status));
    }

    @Test
    public void businessEmptiesTheListForAKindWithNone() throws Exception {
        bind("3100001001");
        logInState(PHONE);
        MainActivity main = main();
        main.findViewById(R.id.ll_home_common3).performClick();
        // User row 1 has one in-effect business and no ended ones, so switching kinds must empty
        // the list.
        BusinessInformationActivity business = (BusinessInformationActivity) choose(next(main), 0, 1);
        PullToRefreshListView ptr = business.findViewById(R.id.pull_2_refresh_listView);
        Waits.until(() -> rows(ptr) == 1);
        business.findViewById(R.id.rb_business_information2).performClick();
        Waits.until(() -> "无业务信息".equals(text(business, R.id.tv_request_result)));
        assertEquals(0, rows(ptr));
    }

    @Test
    public void showsNoBusinessForAUserWithoutOffers() throws Exception {
        // The users of 3100001003 have no offers at all, so the first query already shows the
        // empty text.
        bind("3100001003");
        logInState(PHONE);
        MainActivity main = main();
        main.findViewById(R.id.ll_home_common3).performClick();
        BusinessInformationActivity business = (BusinessInformationActivity) choose(next(main), 0, 1);
        Waits.until(() -> "无业务信息".equals(text(business, R.id.tv_request_result)));
        assertEquals(0, rows(business.findViewById(R.id.pull_2_refresh_listView)));
    }

    // ---- helpers, also used by ProductJobsTest ----

    /** Reseeds the server from its data file plus the given rows, and registers the app user. */
    static void seed(String... rows) throws Exception {
        // Rows added in one test do not carry over, because each call replaces the server's data
        // with the file plus these rows.
        serverWith(rows);
        serverGet("registration?phoneNum=" + PHONE + "&password=" + PWD);
    }

    /** n more payments into 3100001001 this month. */
    static String[] payments(int n) {
        String[] rows = new String[n];
        for (int i = 0; i < n; i++) {
            // Only the index changes between rows. For example, i = 3 gives time 07:03:00, amount
            // 1.03 and accept number AP33.
            rows[i] = "pay|3100001001|0|1|07:0" + i + ":00|3000000" + i + "|缴费充值|1.0" + i + "|i|支付宝|掌上营业厅|AP3" + i + "|app01";
        }
        return rows;
    }

    static void bind(String... payNums) throws Exception {
        for (String p : payNums) {
            // Binds through the server and bypasses the UI. The replies are not checked.
            serverGet("addPayNum?phoneNum=" + PHONE + "&payNum=" + p);
        }
    }

    static BandPayNumberActivity openBand() {
        // With a session in place, the menu opens the bind screen directly instead of the login
        // screen.
        logInState(PHONE);
        MainActivity main = main();
        menuView(main, R.id.ll_menu_item_band_pay_number).performClick();
        BandPayNumberActivity band = next(main);
        // Non-empty surplus text means the bound-number query has answered. idleFor(0) then lets
        // the list lay out its rows.
        Waits.until(() -> !text(band, R.id.tv_band_surplus).isEmpty());
        Waits.idleFor(0);
        return band;
    }

    static View menuView(MainActivity main, int id) {
        // The menu items live in the left-menu fragment's view, not in the activity's own layout.
        return ((MenuLeftFragment) main.getSupportFragmentManager().findFragmentById(R.id.id_left_menu_frame))
                .getView().findViewById(id);
    }

    /** Picks pay-number row p, 下一步, 确定 (which waits for a pick), user row u, 确定; returns the screen then started, or null. */
    static Activity choose(Activity chosePay, int p, int u) {
        ChosePayNumberActivity pay = (ChosePayNumberActivity) chosePay;
        clickRow(pay.findViewById(R.id.lv_paynum_choice), p);
        // On this screen the button acts as 下一步 and starts the user list.
        pay.findViewById(R.id.bt_choice_pay_number_2_band_pay_number).performClick();
        // The intent is kept so the chooser's result can be handed back by hand on the line that
        // calls receiveResult.
        Intent userIntent = shadowOf(pay).peekNextStartedActivity();
        ChoseUserActivity user = next(pay);
        // Submitting before a pick must neither close the user list nor start a screen.
        user.findViewById(R.id.bt_choice_user_submit).performClick();
        assertTrue("确定 before a pick", !user.isFinishing() && shadowOf(user).peekNextStartedActivity() == null);
        clickRow(user.findViewById(R.id.lv_choice_users), u);
        user.findViewById(R.id.bt_choice_user_submit).performClick();
        Waits.idleFor(0);
        assertTrue(user.isFinishing());
        // The user list must finish with result code 1. The same code is then passed to the
        // pay-number screen, which must finish on it.
        assertEquals(1, shadowOf(user).getResultCode());
        shadowOf(pay).receiveResult(userIntent, 1, null);
        assertTrue(pay.isFinishing());
        // Returns null when the user list started no screen, for example when it was opened from
        // the Mine tab.
        return shadowOf(user).peekNextStartedActivity() == null ? null : next(user);
    }

    static void clickRow(ListView lv, int pos) {
        Waits.until(() -> lv.getChildCount() > pos);
        // getChildAt takes a laid-out index, so the adapter position is offset by the first
        // visible position.
        lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, lv.getItemIdAtPosition(pos));
    }

    /** For each laid-out row that has them, the texts of the given views joined by blanks. */
    static List<String> texts(ListView lv, int... ids) {
        Waits.idleFor(0);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            // Rows without the first id, such as the pull-to-refresh header, are skipped.
            if (row.findViewById(ids[0]) != null) {
                StringBuilder b = new StringBuilder();
                for (int id : ids) {
                    b.append(b.length() == 0 ? "" : " ").append(text(row, id));
                }
                found.add(b.toString());
            }
        }
        return found;
    }

    /** The pay number's dialog, once it shows. */
    static AlertDialog dialog() {
        // Waits for whichever dialog holds the pay-number field, so it works for the verify, bind
        // and delete dialogs.
        return (AlertDialog) Steps.dialog(R.id.tv_dialog_pay_num);
    }
}
