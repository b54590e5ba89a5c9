/*
 * Checks the message centre, message read state, the unread dot, the notice list with pull to
 * refresh and paging, and the home banner against RestServer. Before each test, login is cleared,
 * messages are switched on and the server is started; each test builds its own launcher with
 * Steps.main. Accounts are registered through the server and marked logged in with logInState,
 * without going through the login screen. openCentre, openNotices and centre reach the lists, and
 * text and tapRow go through the adapter's getView, so they work without any layout pass.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import static com.ralreno.palmbusinesshall4imbtvn.Steps.logInState;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.main;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.next;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.pull;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.resume;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.rows;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.serverGet;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.serverWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.MainActivity;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.Waits;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.view.CustomProgressBar;
import com.ralreno.palmbusinesshall4imbtvn.view.banner.SimpleImageBanner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import imbtvn.server.RestServer;

/** Message centre, message read state, the unread dot, notices and the home banner, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    /**
     * The account every test here registers, with password 123456.
     */
    private static final String PHONE = "13912345678";

    @Before
    public void setUp() {
        IMBTVNApplication.releaseLoginState();
        IMBTVNApplication.isReceiveMsg = true;
        RestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        RestServer.stop();
    }

    @Test
    public void messageCentreListsNoticeThenMessagesAndOpensTheTappedOne() throws Exception {
        registerAndLogIn();
        // Changing the password through the server adds a second message, so the centre has the
        // notice plus two messages, three rows.
        serverGet("modifyPassword?phoneNum=" + PHONE + "&oldPassword=123456&newPassword=654321&type=0");
        MsgCenterActivity centre = openCentre(main(), 3);
        ListView lv = (ListView) centre.findViewById(R.id.lv_msg);
        // The notice comes first, then the messages newest first: the password change before the
        // registration.
        assertEquals("系统升级公告", text(lv, 0, R.id.tv_message_title));
        assertEquals("密码修改", text(lv, 1, R.id.tv_message_title));
        assertEquals("注册成功", text(lv, 2, R.id.tv_message_title));

        tapRow(lv, 2);
        PersionMsgDetailActivity detail = next(centre);
        assertEquals("注册成功", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void openingAMessageMarksItReadAndTheRedDotGoes() throws Exception {
        registerAndLogIn();
        MainActivity main = main();
        View dot = main.findViewById(R.id.iv_red_point_top_home_right);
        // The unread dot appears once the logged-in user's messages have loaded.
        Waits.until(() -> dot.getVisibility() == View.VISIBLE);

        // Two rows: the notice and the registration message.
        MsgCenterActivity centre = openCentre(main, 2);
        tapRow((ListView) centre.findViewById(R.id.lv_msg), 1);
        PersionMsgDetailActivity detail = next(centre);
        assertEquals("\t\t\t\t欢迎使用掌上营业厅，手机号" + PHONE + "已注册成功。",
                ((TextView) detail.findViewById(R.id.tv_details)).getText().toString());
        // Opening the message marks it read on the server; the toast confirms it.
        Waits.until(() -> "消息已读!".equals(ShadowToast.getTextOfLatestToast()));
        resume(main);
        // After resuming, the dot goes, and the centre lists one row, so the read message is no
        // longer listed.
        Waits.until(() -> dot.getVisibility() == View.GONE);
        openCentre(main, 1);
    }

    @Test
    public void centreShowsTheNoticeAloneWhenLoggedOutOrMessagesSwitchedOff() throws Exception {
        registerAndLogIn();
        // With messages switched off, only the notice is shown even while logged in.
        IMBTVNApplication.setIsReceiveMsg(false);
        openCentre(main(), 1);

        // Logged out with messages on, again only the notice is shown.
        IMBTVNApplication.releaseLoginState();
        IMBTVNApplication.setIsReceiveMsg(true);
        MsgCenterActivity centre = openCentre(main(), 1);
        ListView lv = (ListView) centre.findViewById(R.id.lv_msg);
        assertEquals("系统升级公告", text(lv, 0, R.id.tv_message_title));
        tapRow(lv, 0);
        assertTrue(next(centre) instanceof NoticeActivity);
    }

    @Test
    public void noticeListOpensANoticeAndReloads() throws Exception {
        NoticeActivity notices = openNotices();
        PullToRefreshListView ptr = (PullToRefreshListView) notices.findViewById(R.id.pull_2_refresh_listView);
        ListView lv = ptr.getRefreshableView();
        // The notices read here sit at positions 1 and 3 of the refreshable view's adapter,
        // consistent with rows(ptr) of 3 after the reload.
        assertEquals("系统升级公告", text(lv, 1, R.id.tv_notice_title));
        assertEquals("掌上营业厅上线", text(lv, 3, R.id.tv_notice_title));

        // false pulls from the top to reload; the paging test passes true to pull up for the next
        // page.
        pull(ptr, false);
        assertTrue(ptr.isRefreshing());
        Waits.until(() -> !ptr.isRefreshing());
        assertEquals(3, rows(ptr));

        tapRow(lv, 1);
        NoticeDetailActivity detail = next(notices);
        assertEquals("系统升级公告", ((TextView) detail.findViewById(R.id.tv_notice_detail_title)).getText().toString());
        // The detail shows today's date at 08:00:00.
        assertEquals(LocalDate.now() + " 08:00:00",
                ((TextView) detail.findViewById(R.id.tv_notice_detail_date)).getText().toString());
        assertEquals("本周六凌晨2点至5点系统升级，期间暂停缴费业务。",
                ((TextView) detail.findViewById(R.id.tv_notice_detail_content)).getText().toString());
    }

    @Test
    public void noticeListPullsUpTheNextPage() throws Exception {
        // Builds 22 notice lines for i from 10 to 31; for example, i = 10 gives id N110, title
        // 公告10 and content 内容10.
        String[] more = new String[22];
        for (int i = 10; i < 32; i++) {
            more[i - 10] = "notice|N1" + i + "|1|" + i + "|10:00:00|公告" + i + "|内容" + i + "|";
        }
        serverWith(more);
        NoticeActivity notices = openNotices();
        PullToRefreshListView ptr = (PullToRefreshListView) notices.findViewById(R.id.pull_2_refresh_listView);
        ListView lv = ptr.getRefreshableView();
        // With these 22 plus 3 notices, 25 in all, the first page shows 20 rows and the mode is
        // BOTH while more remain.
        assertEquals(20, rows(ptr));
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

        // a pull that fails leaves the next pull the same page
        RestServer.stop();
        pull(ptr, true);
        Waits.until(() -> !ptr.isRefreshing());
        // After the failed pull, the next pull up asks for the same page and gets the remaining 5
        // rows, 25 in all, and the mode drops to PULL_FROM_START because no more are left.
        serverWith(more);
        pull(ptr, true);
        assertTrue(ptr.isRefreshing());
        Waits.until(() -> rows(ptr) == 25);
        // The last of the 22 added notices, for i = 31, is at position 25.
        assertEquals("公告31", text(lv, 25, R.id.tv_notice_title));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
    }

    @Test
    public void noticeReloadWithAnEmptyAnswerEnds() throws Exception {
        PullToRefreshListView ptr = (PullToRefreshListView) openNotices().findViewById(R.id.pull_2_refresh_listView);
        // An empty notice answer must still end the refresh.
        RestServer.setBody("notice", "");
        pull(ptr, false);
        assertTrue(ptr.isRefreshing());
        Waits.until(() -> !ptr.isRefreshing());
    }

    @Test
    public void centreShowsTheNoticeWhenMessagesFailAndDropsItsProgressOnAnEmptyNoticeAnswer() throws Exception {
        registerAndLogIn();
        // With an empty message answer, the centre falls back to the notice row alone.
        RestServer.setBody("message", "");
        ListView lv = (ListView) centre().findViewById(R.id.lv_msg);
        Waits.until(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("系统升级公告", text(lv, 0, R.id.tv_message_title));

        // When the notice answer is also empty, the centre shows its CustomProgressBar and then
        // dismisses it.
        RestServer.setBody("notice", "");
        centre();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressBar);
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeBannerShowsTheAdsScrollsAndReloads() {
        MainActivity main = main();
        SimpleImageBanner banner = (SimpleImageBanner) main.findViewById(R.id.simple_image_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        Waits.until(() -> pager.getAdapter() != null);
        // Four ads give four pages and four indicator children.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((android.view.ViewGroup) banner.getChildAt(1)).getChildCount());

        // After 5 seconds of main-looper time, the banner has scrolled once, to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());

        // A reload replaces the pager adapter with a new one of the same size.
        PagerAdapter before = pager.getAdapter();
        PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) main.findViewById(R.id.home_pulltorefresh_scrollview);
        pull(ptr, false);
        assertTrue(ptr.isRefreshing());
        Waits.until(() -> !ptr.isRefreshing());
        assertNotSame(before, pager.getAdapter());
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void homeBannerFailureShowsPlaceholderAndMessage() {
        // The server is stopped before the launcher is built, so the banner request fails: a
        // toast, the empty_photo background and no adapter.
        RestServer.stop();
        MainActivity main = main();
        SimpleImageBanner banner = (SimpleImageBanner) main.findViewById(R.id.simple_image_banner);
        Waits.until(() -> ShadowToast.showedToast("网络连接失败，请稍后重试"));
        assertEquals(R.drawable.empty_photo, shadowOf(banner.getBackground()).getCreatedFromResId());
        assertEquals(null, ((ViewPager) banner.getChildAt(0)).getAdapter());
    }

    private static void registerAndLogIn() throws Exception {
        serverGet("registration?phoneNum=" + PHONE + "&password=123456");
        // Marks the account logged in directly, without the login screen.
        logInState(PHONE);
    }

    /** Taps the top bar's message icon and waits for the centre's rows. */
    private static MsgCenterActivity openCentre(MainActivity main, int rows) {
        main.findViewById(R.id.rl_right_menu).performClick();
        MsgCenterActivity centre = next(main);
        ListView lv = (ListView) centre.findViewById(R.id.lv_msg);
        // Waits for the exact row count, idles 200 ms and checks again, so a late extra row still
        // fails the test.
        Waits.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        Waits.idleFor(200);
        assertEquals(rows, lv.getAdapter().getCount());
        return centre;
    }

    /** The message centre, opened as the top bar's icon does, with no progress bar left from before. */
    private static MsgCenterActivity centre() {
        // Hides the progress bar left by an earlier centre and runs pending work, so
        // getLatestDialog then reflects the new screen; setup creates, starts and resumes it.
        PromptManager.hideCustomProgressBar();
        Waits.idleFor(0);
        return Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
    }

    private static NoticeActivity openNotices() {
        MsgCenterActivity centre = openCentre(main(), 1);
        // Logged out, the centre lists only the notice row at 0, and tapping it opens the notice
        // list.
        tapRow((ListView) centre.findViewById(R.id.lv_msg), 0);
        NoticeActivity notices = next(centre);
        ListView lv = ((PullToRefreshListView) notices.findViewById(R.id.pull_2_refresh_listView)).getRefreshableView();
        Waits.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        return notices;
    }

    static String text(ListView lv, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row, so this reads a row whether or
        // not the list has laid it out.
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tapRow(ListView lv, int position) {
        // Clicks with a freshly built row and the adapter's own item id for that position.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
    }
}
