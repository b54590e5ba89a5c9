package com.ralreno.palmbusinesshall4imbtvn.activity;

import static com.ralreno.palmbusinesshall4imbtvn.Steps.next;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.serverGet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.MainActivity;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.Waits;
import com.ralreno.palmbusinesshall4imbtvn.view.banner.SimpleImageBanner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import imbtvn.server.RestServer;

/** Message centre, message read state, the unread dot, notices and the home banner, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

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
        serverGet("modifyPassword?phoneNum=" + PHONE + "&oldPassword=123456&newPassword=654321&type=0");
        MsgCenterActivity centre = openCentre(main().get(), 3);
        ListView lv = (ListView) centre.findViewById(R.id.lv_msg);
        assertEquals("系统升级公告", text(lv, 0, R.id.tv_message_title));
        assertEquals("密码修改", text(lv, 1, R.id.tv_message_title));
        assertEquals("注册成功", text(lv, 2, R.id.tv_message_title));

        tapRow(lv, 2);
        PersionMsgDetailActivity detail = next(centre, PersionMsgDetailActivity.class);
        assertEquals("注册成功", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void openingAMessageMarksItReadAndTheRedDotGoes() throws Exception {
        registerAndLogIn();
        ActivityController<MainActivity> main = main();
        View dot = main.get().findViewById(R.id.iv_red_point_top_home_right);
        Waits.until(() -> dot.getVisibility() == View.VISIBLE);

        MsgCenterActivity centre = openCentre(main.get(), 2);
        tapRow((ListView) centre.findViewById(R.id.lv_msg), 1);
        PersionMsgDetailActivity detail = next(centre, PersionMsgDetailActivity.class);
        assertEquals("\t\t\t\t欢迎使用掌上营业厅，手机号" + PHONE + "已注册成功。",
                ((TextView) detail.findViewById(R.id.tv_details)).getText().toString());
        Waits.until(() -> "消息已读!".equals(ShadowToast.getTextOfLatestToast()));
        main.pause().resume();
        Waits.until(() -> dot.getVisibility() == View.GONE);
        openCentre(main.get(), 1);
    }

    @Test
    public void centreShowsTheNoticeAloneWhenLoggedOutOrMessagesSwitchedOff() throws Exception {
        registerAndLogIn();
        IMBTVNApplication.setIsReceiveMsg(false);
        openCentre(main().get(), 1);

        IMBTVNApplication.releaseLoginState();
        IMBTVNApplication.setIsReceiveMsg(true);
        MsgCenterActivity centre = openCentre(main().get(), 1);
        ListView lv = (ListView) centre.findViewById(R.id.lv_msg);
        assertEquals("系统升级公告", text(lv, 0, R.id.tv_message_title));
        tapRow(lv, 0);
        next(centre, NoticeActivity.class);
    }

    @Test
    public void noticeListOpensANoticeAndReloads() throws Exception {
        NoticeActivity notices = openNotices();
        PullToRefreshListView ptr = (PullToRefreshListView) notices.findViewById(R.id.pull_2_refresh_listView);
        ListView lv = ptr.getRefreshableView();
        assertEquals("系统升级公告", text(lv, 1, R.id.tv_notice_title));
        assertEquals("掌上营业厅上线", text(lv, 3, R.id.tv_notice_title));

        pull(ptr, true);
        assertTrue(ptr.isRefreshing());
        Waits.until(() -> !ptr.isRefreshing());
        assertEquals(3, rows(lv));

        tapRow(lv, 1);
        NoticeDetailActivity detail = next(notices, NoticeDetailActivity.class);
        assertEquals("系统升级公告", ((TextView) detail.findViewById(R.id.tv_notice_detail_title)).getText().toString());
        assertEquals(LocalDate.now() + " 08:00:00",
                ((TextView) detail.findViewById(R.id.tv_notice_detail_date)).getText().toString());
        assertEquals("本周六凌晨2点至5点系统升级，期间暂停缴费业务。",
                ((TextView) detail.findViewById(R.id.tv_notice_detail_content)).getText().toString());
    }

    @Test
    public void noticeListPullsUpTheNextPage() throws Exception {
        Path data = Files.createTempFile("notices", ".txt");
        List<String> lines = Files.readAllLines(Paths.get("stubs", "server", "data.txt"), StandardCharsets.UTF_8);
        for (int i = 10; i < 32; i++) {
            lines.add("notice|N1" + i + "|1|" + i + "|10:00:00|公告" + i + "|内容" + i + "|");
        }
        Files.write(data, lines, StandardCharsets.UTF_8);
        System.setProperty("imbtvn.server.data", data.toString());
        try {
            RestServer.start();
            NoticeActivity notices = openNotices();
            PullToRefreshListView ptr = (PullToRefreshListView) notices.findViewById(R.id.pull_2_refresh_listView);
            ListView lv = ptr.getRefreshableView();
            assertEquals(20, rows(lv));
            assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

            scroll(lv, 1);
            pull(ptr, false);
            assertTrue(ptr.isRefreshing());
            Waits.until(() -> rows(lv) == 25);
            assertEquals("公告31", text(lv, 25, R.id.tv_notice_title));
            assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
        } finally {
            System.clearProperty("imbtvn.server.data");
        }
    }

    @Test
    public void homeBannerShowsTheAdsScrollsAndReloads() {
        MainActivity main = main().get();
        SimpleImageBanner banner = (SimpleImageBanner) main.findViewById(R.id.simple_image_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        Waits.until(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((android.view.ViewGroup) banner.getChildAt(1)).getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());

        PagerAdapter before = pager.getAdapter();
        PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) main.findViewById(R.id.home_pulltorefresh_scrollview);
        pull(ptr, true);
        assertTrue(ptr.isRefreshing());
        Waits.until(() -> !ptr.isRefreshing());
        assertNotSame(before, pager.getAdapter());
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void homeBannerFailureShowsPlaceholderAndMessage() {
        RestServer.stop();
        MainActivity main = main().get();
        SimpleImageBanner banner = (SimpleImageBanner) main.findViewById(R.id.simple_image_banner);
        Waits.until(() -> ShadowToast.showedToast("网络连接失败，请稍后重试"));
        assertEquals(R.drawable.empty_photo, shadowOf(banner.getBackground()).getCreatedFromResId());
        assertEquals(null, ((ViewPager) banner.getChildAt(0)).getAdapter());
    }

    private static void registerAndLogIn() throws Exception {
        serverGet("registration?phoneNum=" + PHONE + "&password=123456");
        IMBTVNApplication app = (IMBTVNApplication) RuntimeEnvironment.getApplication();
        app.getLoginState().setUserName(PHONE);
        IMBTVNApplication.isLogin = true;
        app.getLoginState().setLoginType("0");
    }

    private static ActivityController<MainActivity> main() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps the top bar's message icon and waits for the centre's rows. */
    private static MsgCenterActivity openCentre(MainActivity main, int rows) {
        main.findViewById(R.id.rl_right_menu).performClick();
        MsgCenterActivity centre = next(main, MsgCenterActivity.class);
        ListView lv = (ListView) centre.findViewById(R.id.lv_msg);
        Waits.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        Waits.idleFor(200);
        assertEquals(rows, lv.getAdapter().getCount());
        return centre;
    }

    private static NoticeActivity openNotices() {
        MsgCenterActivity centre = openCentre(main().get(), 1);
        tapRow((ListView) centre.findViewById(R.id.lv_msg), 0);
        NoticeActivity notices = next(centre, NoticeActivity.class);
        ListView lv = ((PullToRefreshListView) notices.findViewById(R.id.pull_2_refresh_listView)).getRefreshableView();
        Waits.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        return notices;
    }

    static String text(ListView lv, int position, int id) {
        View row = lv.getAdapter().getView(position, null, lv);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list's own rows, without the pull-to-refresh header and footer. */
    static int rows(ListView lv) {
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Scrolls the list to its end (1) or its top (-1), as a user's swipes would. */
    static void scroll(ListView lv, int direction) {
        while (lv.canScrollList(direction)) {
            lv.scrollListBy(200 * direction);
        }
    }

    static void tapRow(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
    }

    /** Drags a finger down (or up) across the view and lets go, as a user pulls to refresh or for more. */
    static void pull(View view, boolean down) {
        Waits.idleFor(50);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + (down ? 25 : -25) * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + (down ? 750 : -750), 0));
    }
}
