/*
 * Runs the product, order, recharge and payment screens under Robolectric against the local
 * RestServer, starting each test from the main screen. setUp clears the static login state in
 * IMBTVNApplication, reseeds the server through PayJobsTest.seed and binds account 3100001001, so
 * each test starts logged out on the same data. The helpers log in and pick the account's first
 * user, which the app keeps in IMBTVNApplication and writes into the query of each page it loads.
 * The js helper acts as the page by calling the WebView's android_imbtvn bridge, and the server is
 * stopped once after the whole class.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import static com.ralreno.palmbusinesshall4imbtvn.Steps.logIn;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.logInState;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.main;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.next;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.pull;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.rows;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.text;
import static com.ralreno.palmbusinesshall4imbtvn.activity.PayJobsTest.PHONE;
import static com.ralreno.palmbusinesshall4imbtvn.activity.PayJobsTest.PWD;
import static com.ralreno.palmbusinesshall4imbtvn.activity.PayJobsTest.bind;
import static com.ralreno.palmbusinesshall4imbtvn.activity.PayJobsTest.choose;
import static com.ralreno.palmbusinesshall4imbtvn.activity.PayJobsTest.seed;
import static com.ralreno.palmbusinesshall4imbtvn.activity.PayJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.DataSetObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.MainActivity;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.Waits;
import com.ralreno.palmbusinesshall4imbtvn.data.PackageInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import imbtvn.server.RestServer;

/** Product, H5 order/recharge and payment jobs, run from the main screen on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /**
     * Query prefix that page URLs start with once the first user of 3100001001 is chosen;
     * custAddress comes last and is empty here, so the recharge URL fills it by appending the
     * encoded address right after this string.
     */
    private static final String USER = "sPhoneNo=6610010001&terminalNo=3100001001&sCustName=%E5%BC%A0%E4%BC%9F&custAddress=";

    /**
     * Login state and monthNum are cleared before seeding so nothing a previous test set leaks in,
     * such as the monthNum of 12 the detail test leaves; bind runs after seed, the same order the
     * paging test repeats when it reseeds.
     */
    @Before
    public void setUp() throws Exception {
        IMBTVNApplication.releaseLoginState();
        IMBTVNApplication.isReceiveMsg = true;
        IMBTVNApplication.monthNum = "";
        seed();
        bind("3100001001");
    }

    @AfterClass
    public static void stopServer() {
        RestServer.stop();
    }

    @Test
    public void myBusinessOrderLoadsTheOrderPageWhoseBridgeSetsTheTitleAndCloses() throws Exception {
        // The order page's query adds smCode=dt and the user's flag as sHDFlag=1 after the shared
        // user prefix.
        Activity order = fromMine(R.id.ll_mine_business_order);
        WebView wv = order.findViewById(R.id.wv);
        assertEquals("https://portal.example:16890/palmweb/npage/product/operate/index.html?" + USER
                + "&smCode=dt&mobile_no=" + PHONE + "&runCode=A&sHDFlag=1", shadowOf(wv).getLastLoadedUrl());
        // The title is passed percent-encoded, as the page sends it, and the assertion below
        // expects its decoded text once the main looper has idled.
        js(wv, "setH5Title", "%E8%AE%A2%E5%8D%95%E7%A1%AE%E8%AE%A4");
        Waits.idleFor(0);
        assertEquals("订单确认", text(order, R.id.tv_top_base_title));
        // onFinish on the bridge closes the screen by itself, with no back press.
        js(wv, "onFinish");
        assertTrue(order.isFinishing());
    }

    @Test
    public void rechargeLoadsTheFeePageForTheUser() throws Exception {
        Activity recharge = fromMine(R.id.ll_mine_recharge);
        // Unlike the order page, this URL fills custAddress with the user's encoded address and
        // carries neither sHDFlag nor smCode.
        assertEquals("https://portal.example:16890/palmweb/npage/fee/index.html?" + USER
                + "%E4%B8%8A%E6%B5%B7%E5%B8%82%E9%BB%84%E6%B5%A6%E5%8C%BA%E5%8D%97%E4%BA%AC%E4%B8%9C%E8%B7%AF100%E5%8F%B71%E5%AE%A4"
                + "&mobile_no=" + PHONE + "&runCode=A", shadowOf((WebView) recharge.findViewById(R.id.wv)).getLastLoadedUrl());
        assertEquals("充值缴费", text(recharge, R.id.tv_top_base_title));
    }

    @Test
    public void productListShowsTheCategoryForTheUsersHdFlag() {
        MainActivity main = mainWithUser();
        ProductListActivity list = tile(main, R.id.ibtn_pay_program);
        PullToRefreshListView ptr = list.findViewById(R.id.pull_2_refresh_listView);
        // With the user's flag 1 only two seeded products are listed, and the wait ends once both
        // rows are in.
        Waits.until(() -> rows(ptr) == 2);
        assertEquals("付费节目", text(list, R.id.tv_top_base_title));
        // texts reads each row's name and price and joins them with a space, giving one entry per
        // product.
        assertEquals(Arrays.asList("影视点播包 30元/月", "高清体育包 15元/月"),
                texts(ptr.getRefreshableView(), R.id.tv_product_name, R.id.tv_product_price));
    }

    @Test
    public void productListPagesOnWithoutRepeatsAndKeepsTheHdFlag() throws Exception {
        // The fifth field, i % 2, is 0 for every 标清 row and 1 for every 高清 row, so only the 90 odd
        // rows match the user's flag; with the 2 seeded products that makes 92 rows to page
        // through.
        String[] extra = new String[180];
        for (int i = 0; i < extra.length; i++) {
            extra[i] = "prod|ZT000003|X" + i + "|" + (i % 2 == 0 ? "标清" : "高清") + i + "|" + i % 2 + "|2016-01-01|2099-12-31|R" + i + "|1元/月";
        }
        // The account is bound again after the reseed, in setUp's order.
        seed(extra);
        bind("3100001001");
        ProductListActivity list = tile(mainWithUser(), R.id.ibtn_pay_program);
        PullToRefreshListView ptr = list.findViewById(R.id.pull_2_refresh_listView);
        // Pages hold 40 rows: 40 at first, 80 after one pull-up, then 92 when the last page brings
        // the remaining 12.
        Waits.until(() -> rows(ptr) == 40);
        ListAdapter adapter = ptr.getRefreshableView().getAdapter();
        int[] told = {0};
        // Counts data-set changes so the test can check that appending a page notifies the adapter
        // exactly once.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0]++;
            }
        });
        pull(ptr, true);
        Waits.until(() -> rows(ptr) == 80);
        // One notification for the whole page; a count of 0, or one per row, fails here.
        assertEquals(1, told[0]);
        pull(ptr, true);
        Waits.until(() -> rows(ptr) == 92);
        Set<String> ids = new HashSet<>();
        // Position 0 of the adapter is not a product row, so products sit at 1 to 92; 92 distinct
        // ids show that no page repeated a row, and the name check shows no 标清 row got through.
        for (int i = 1; i <= 92; i++) {
            PackageInfo p = (PackageInfo) adapter.getItem(i);
            assertFalse(p.getProdOfferName().startsWith("标清"));
            ids.add(p.getProdOfferId());
        }
        assertEquals(92, ids.size());
    }

    @Test
    public void productDetailLoadsTheProductPageAndPaysThroughItsBridge() throws Exception {
        ProductListActivity list = tile(mainWithUser(), R.id.ibtn_pay_program);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_2_refresh_listView)).getRefreshableView();
        // Row 2 is the second product, offer P0302 with price PRC0302, as the URL below shows.
        PayJobsTest.clickRow(lv, 2);
        Activity detail = next(list);
        WebView wv = detail.findViewById(R.id.wv);
        // The detail URL adds the offer id, encoded name, price id and price text to the user
        // prefix and ends with an empty monthNum, which setUp cleared.
        assertEquals("https://palmhall.example:16890/palmweb/npage/index/operate/hddetail.html?" + USER
                + "&sOfferId=P0302&sOfferName=%E9%AB%98%E6%B8%85%E4%BD%93%E8%82%B2%E5%8C%85&prcId=PRC0302&prcDesc=15%E5%85%83%2F%E6%9C%88"
                + "&mobile_no=" + PHONE + "&runCode=A&sHDFlag=1&monthNum=", shadowOf(wv).getLastLoadedUrl());
        assertEquals("商品详情", text(detail, R.id.tv_top_base_title));

        // No result is primed, so PayTask.pay answers with status 6001 and the screen toasts a
        // cancelled payment.
        js(wv, "alipayNative", "partner=2088&out_trade_no=1001&total_fee=15.00");
        Waits.until(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // Primes only the next pay call with status 9000, reported as success; later calls fall
        // back to 6001.
        PayTask.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
        js(wv, "alipayNative", "partner=2088&out_trade_no=1002&total_fee=15.00");
        Waits.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts makes the zero count below refer only to the first wxpayNative call.
        ShadowToast.reset();
        // A request with appid, noncestr, package, partnerid, prepayid, sign and timestamp shows
        // no toast within 300 ms, while the one below with only appid and prepayid toasts a
        // failure.
        js(wv, "wxpayNative", "appid=wx1&noncestr=n&package=Sign=WXPay&partnerid=p&prepayid=w&sign=s&timestamp=1");
        Waits.idleFor(300);
        assertEquals(0, ShadowToast.shownToastCount());
        js(wv, "wxpayNative", "appid=wx1&prepayid=w");
        Waits.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
        // pageTag(true) closes the screen and sets IMBTVNApplication.monthNum to 12, which setUp
        // resets before the next test.
        js(wv, "pageTag", true);
        assertTrue(detail.isFinishing());
        assertEquals("12", IMBTVNApplication.monthNum);

        // Opening the same row again gives a new detail screen whose bridge still closes it
        // through onFinish.
        PayJobsTest.clickRow(lv, 2);
        Activity again = next(list);
        js((WebView) again.findViewById(R.id.wv), "onFinish");
        assertTrue(again.isFinishing());
    }

    @Test
    public void productDetailBackIconLeavesTheBanksPaymentPage() {
        ProductListActivity list = tile(mainWithUser(), R.id.ibtn_pay_program);
        PayJobsTest.clickRow(((PullToRefreshListView) list.findViewById(R.id.pull_2_refresh_listView)).getRefreshableView(), 2);
        Activity detail = next(list);
        // With a bank payment page on top of the WebView history, the back icon finishes the
        // screen rather than stepping back through that history.
        shadowOf((WebView) detail.findViewById(R.id.wv)).pushEntryToHistory("https://ibsbjstar.ccb.com.cn/pay");
        detail.findViewById(R.id.iv_base_top_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void productDetailLoginSendsAUserWithoutOneThroughLoginAndChoiceAndBack() throws Exception {
        // No login here, so the detail URL below has empty user fields, sHDFlag=2 and an empty
        // monthNum.
        MainActivity main = main();
        ProductListActivity list = tile(main, R.id.ibtn_wireline_base_package);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_2_refresh_listView)).getRefreshableView();
        PayJobsTest.clickRow(lv, 2);
        Activity detail = next(list);
        WebView wv = detail.findViewById(R.id.wv);
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("https://palmhall.example:16890/palmweb/npage/index/operate/detail.html"
                + "?sPhoneNo=&terminalNo=&sCustName=&custAddress=&sOfferId=P0102&"));
        assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("&mobile_no=&runCode=&sHDFlag=2&monthNum="));

        // login with month 6 leads through the login screen, where PHONE and PWD are entered, and
        // the user choice, where the first user is picked, to a fresh detail screen whose URL
        // carries the user prefix, flag 1 and monthNum=6.
        js(wv, "login", "6");
        Activity again = choose(next(logIn(next(main), PHONE, PWD)), 0, 0);
        assertTrue(again instanceof ProductDetailActivity);
        String url = shadowOf((WebView) again.findViewById(R.id.wv)).getLastLoadedUrl();
        assertTrue(url, url.contains("?" + USER + "&sOfferId=P0102&") && url.endsWith("&mobile_no=" + PHONE + "&runCode=A&sHDFlag=1&monthNum=6"));
    }

    @Test
    public void aioPackageShowsItsReminder() {
        MainActivity main = main();
        // The all-in-one package tile opens its reminder, whose description must equal the
        // aio_package_description string.
        main.findViewById(R.id.ll_aio_package).performClick();
        Activity reminder = next(main);
        assertEquals("一体机套餐", text(reminder, R.id.title));
        assertEquals(reminder.getString(R.string.aio_package_description), text(reminder, R.id.package_description));
    }

    // ---- helpers ----

    /** Logs in and picks 3100001001's first user through 我的 选择用户; returns the main screen. */
    private static MainActivity mainWithUser() {
        logInState(PHONE);
        MainActivity main = main();
        // Switching to the 我的 tab and idling lets that tab's views show before its choice button
        // is clicked.
        main.findViewById(R.id.tab_rb_mine).performClick();
        Waits.idleFor(0);
        main.findViewById(R.id.bt_mine_choice_user).performClick();
        // choose with 0, 0 picks the account's first user, the one USER describes.
        choose(next(main), 0, 0);
        // Back to the home tab so the caller can click the product tiles.
        main.findViewById(R.id.tab_rb_home).performClick();
        Waits.idleFor(0);
        return main;
    }

    /**
     * Clicks a home tile and returns the screen it started; a tile that opens another kind of
     * screen fails here with a ClassCastException.
     */
    private static ProductListActivity tile(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return next(main);
    }

    /** Opens a 我的 tile as a logged-in user and picks 3100001001's first user on the way. */
    private static Activity fromMine(int id) {
        logInState(PHONE);
        MainActivity main = main();
        main.findViewById(R.id.tab_rb_mine).performClick();
        Waits.idleFor(0);
        main.findViewById(id).performClick();
        // The tile first opens the user choice; picking the first user there leads on to the
        // tile's own screen, which is returned.
        return choose(next(main), 0, 0);
    }

    /**
     * Calls a method of the page's android_imbtvn bridge as the page does: below target SDK 17 every public
     * method is open to JavaScript, from 17 on only those marked for it.
     */
    private static void js(WebView wv, String name, Object... args) throws Exception {
        Object bridge = shadowOf(wv).getJavascriptInterface("android_imbtvn");
        // Matches by name only, so the first public method with that name is invoked and args must
        // fit its parameters; a boolean argument such as true reaches a boolean parameter by
        // unboxing.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                // Fails instead of invoking when the app targets SDK 17 or later and the method
                // lacks @JavascriptInterface, since the page could not reach it then.
                assertTrue(name + " is not open to JavaScript", wv.getContext().getApplicationInfo().targetSdkVersion < 17
                        || m.isAnnotationPresent(JavascriptInterface.class));
                // Needed when the bridge class is not public: invoking its public method by
                // reflection from this package would otherwise throw IllegalAccessException.
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        // Reached only when no public method of the bridge has this name.
        fail("no bridge method " + name);
    }
}
