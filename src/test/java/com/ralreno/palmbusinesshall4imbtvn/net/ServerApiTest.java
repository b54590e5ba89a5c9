package com.ralreno.palmbusinesshall4imbtvn.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.Waits;
import com.ralreno.palmbusinesshall4imbtvn.data.AccounInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.AddPayNumResp;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessHallInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginResp;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageReadResp;
import com.ralreno.palmbusinesshall4imbtvn.data.NearbyBusinessHallResp;
import com.ralreno.palmbusinesshall4imbtvn.data.NoticeInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.OrderInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PackageInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.PackageListInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayHistoryInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberFromPhoneResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberFromUserResp;
import com.ralreno.palmbusinesshall4imbtvn.data.RelievePayNumResp;
import com.ralreno.palmbusinesshall4imbtvn.data.Result;
import com.ralreno.palmbusinesshall4imbtvn.data.UpdateInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.UserInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.UserListResp;
import com.ralreno.palmbusinesshall4imbtvn.data.WlanInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.WlanInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.util.DownloadHelper;
import com.ralreno.palmbusinesshall4imbtvn.util.MobileSecurePayHelper;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import imbtvn.server.RestServer;

/** Each endpoint group of the replacement server, called as the screens call it: NetWorkTask, DataMode, bindData. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    private static final String V1 = ":16889/interplatform/rest/v1/";
    private static final String PHONE = "13912345678";

    private final List<Message> posted = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() {
        RestServer.start();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                posted.add(Message.obtain(msg));
            }
        };
    }

    @AfterClass
    public static void stopServer() {
        RestServer.stop();
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        Result free = call(33, "http://api.example" + V1 + "registchk?phoneNum=" + PHONE, new Result());
        assertEquals("000000", free.getResCode());
        String code = Utils.randomChars(6);
        Result sms = call(22, "http://api.example" + V1 + "smsAuthenticationCode?phoneNum=" + PHONE
                + "&authenticationCode=" + code, new Result());
        assertEquals("000000", sms.getResCode());
        assertEquals(code, RestServer.getSmsCode(PHONE));
        register(PHONE, "123456");
        assertEquals("000000", login(PHONE, "123456").getResCode());
        Result taken = call(33, "http://api.example" + V1 + "registchk?phoneNum=" + PHONE, null);
        assertFalse("000000".equals(taken.getResCode()));
        assertFalse(taken.getResMsg().isEmpty());
        assertTrue(posted.isEmpty());
    }

    @Test
    public void passwordChangedThenResetBySms() {
        register(PHONE, "123456");
        Result changed = call(11, "http://service.example" + V1 + "modifyPassword?phoneNum=" + PHONE
                + "&newPassword=654321&oldPassword=123456&type=0", new Result());
        assertEquals("000000", changed.getResCode());
        assertEquals("000000", login(PHONE, "654321").getResCode());
        Result found = call(10, "http://interplatform.example" + V1 + "findPassword?phoneNum=" + PHONE, new Result());
        assertEquals("000000", found.getResCode());
        String sent = RestServer.getSentPassword(PHONE);
        assertTrue(sent, sent.matches("\\d{6}"));
        assertEquals("000000", login(PHONE, sent).getResCode());
        assertTrue(posted.isEmpty());
    }

    @Test
    public void payNumberFoundBoundDetailedAndUnbound() {
        register(PHONE, "123456");
        String service = "http://service.example" + V1;
        PayNumberFromUserResp found = call(15, service + "queryPayNum?query_value=8001000100020001",
                new PayNumberFromUserResp());
        assertEquals("3100001002", found.getPayNumber());
        assertEquals("李娜", found.getContactPerson());
        String add = service + "addPayNum?phoneNum=" + PHONE + "&payNum=" + found.getPayNumber();
        assertEquals("000000", this.<AddPayNumResp>call(4, add, new AddPayNumResp()).getResCode());
        assertEquals("1", this.<AddPayNumResp>call(4, add, new AddPayNumResp()).getResCode());

        PayNumberFromPhoneResp bound = call(3, service + "gueryPayNum?phoneNum=" + PHONE, new PayNumberFromPhoneResp());
        assertEquals(1, bound.getPayNumberInfos().size());
        assertEquals("3100001002", bound.getPayNumberInfos().get(0).getPayNumber());
        assertEquals("李娜", bound.getPayNumberInfos().get(0).getContactPerson());

        UserListResp details = call(6, service + "userDetails?terminal_no=3100001001", new UserListResp());
        assertEquals("3100001001", details.getPayNumber());
        assertEquals("黄浦分公司", details.getGroup_name());
        List<UserInfo> users = details.getUserInfos();
        assertEquals(Arrays.asList("6610010001", "6610010002", "6610010003"), map(users, UserInfo::getPhone_no));
        assertEquals(Arrays.asList("1", "0", "0"), map(users, UserInfo::getsHDFlag));
        assertEquals("8001000100010001", users.get(0).getSc_no());

        RelievePayNumResp unbound = call(5, service + "relievePayNum?phoneNum=" + PHONE + "&payNum=3100001002",
                new RelievePayNumResp());
        assertEquals("000000", unbound.getResCode());
        PayNumberFromPhoneResp none = call(3, service + "gueryPayNum?phoneNum=" + PHONE, new PayNumberFromPhoneResp());
        assertEquals("000000", none.getResCode());
        assertNull(none.getPayNumberInfos());
        assertTrue(posted.isEmpty());
    }

    @Test
    public void balanceOrdersPaymentsAndOffers() {
        String[] months = Utils.getNow12MonthString();
        AccounInfoResp account = call(16, "http://api.example" + V1 + "accountInfo?sTerminalNo=3100001001",
                new AccounInfoResp());
        assertEquals("128.50", account.getAccountInformationPrepayFee());
        assertEquals("张伟", account.getAccountInformationName());

        String orders = "http://orders.example" + V1 + "orderInfo?app_phone=3100001001&sQryYm=";
        OrderInfoResp thisMonth = call(17, orders + months[0] + "&currentPage=1&pageSize=8", new OrderInfoResp());
        assertEquals("3", thisMonth.getTotalNum());
        List<String> times = map(thisMonth.getOrderInfos(), o -> o.getOpTime());
        assertTrue(times.toString(), times.get(0).compareTo(times.get(1)) >= 0 && times.get(1).compareTo(times.get(2)) >= 0);
        assertTrue(times.get(0).startsWith(months[0].substring(0, 4) + "-" + months[0].substring(4)));
        OrderInfoResp empty = call(17, orders + months[3] + "&currentPage=1&pageSize=8", new OrderInfoResp());
        assertEquals("0", empty.getTotalNum());

        String payments = "http://service.example" + V1 + "payHistory?sPhoneNo=6610010002&sQryYm=" + months[0];
        PayHistoryInfoResp page1 = call(18, payments + "&currentPage=1&pageSize=2", new PayHistoryInfoResp());
        assertEquals("3", page1.getTmpmsg());
        assertEquals(2, page1.getPayHistoryInfo().size());
        assertTrue(page1.isExistNextPage());
        PayHistoryInfoResp page2 = call(18, payments + "&currentPage=2&pageSize=2", new PayHistoryInfoResp());
        assertEquals(1, page2.getPayHistoryInfo().size());
        assertFalse(page2.isExistNextPage());

        String offers = "http://service.example" + V1 + "businessInfo?phone_no=6610010001&qryType=";
        BusinessInfoResp inEffect = call(19, offers + "1&currentPage=1&pageSize=20", new BusinessInfoResp());
        assertEquals("2", inEffect.getTotal_num());
        assertEquals(Arrays.asList("基本收视维护费", "高清频道包"), map(inEffect.getBusinessInfos(), BusinessInfo::getOffer_name));
        BusinessInfoResp ended = call(19, offers + "2&currentPage=1&pageSize=20", new BusinessInfoResp());
        assertEquals(Arrays.asList("影视点播包"), map(ended.getBusinessInfos(), BusinessInfo::getOffer_name));
        assertTrue(posted.isEmpty());
    }

    @Test
    public void catalogueFitsTheUsersDefinitionAndPages() {
        String paid = "http://portal.example" + V1 + "businessInfoSure?currentPage=1&pageSize=40&qry_type=12&qry_value=ZT000003";
        PackageListInfoResp sd = call(24, paid + "&sHDFlag=0", new PackageListInfoResp());
        assertEquals("000000", sd.getResCode());
        assertEquals(Arrays.asList("P0301", "P0303"), map(sd.getPackageInfos(), PackageInfo::getProdOfferId));
        assertEquals("PRC0301", sd.getPackageInfos().get(0).getPrcList().getPrcId());
        PackageListInfoResp hd = call(24, paid + "&sHDFlag=1", new PackageListInfoResp());
        assertEquals(Arrays.asList("P0301", "P0302"), map(hd.getPackageInfos(), PackageInfo::getProdOfferId));

        String more = "http://portal.example" + V1 + "businessInfoSure?currentPage=";
        PackageListInfoResp first = call(24, more + "1&pageSize=2&qry_type=12&qry_value=ZT000003", new PackageListInfoResp());
        assertTrue(first.isExistNextPage());
        PackageListInfoResp second = call(24, more + "2&pageSize=2&qry_type=12&qry_value=ZT000003", new PackageListInfoResp());
        assertEquals(Arrays.asList("P0303"), map(second.getPackageInfos(), PackageInfo::getProdOfferId));
        assertFalse(second.isExistNextPage());
    }

    @Test
    public void adsAndNoticesNewestFirst() {
        AdInfoResp home = call(7, "http://zsyyt.example" + V1 + "adPicture?adType=1000&currentPage=1&pageSize=4",
                new AdInfoResp());
        assertEquals(Arrays.asList("高清电视新春特惠", "宽带提速不加价", "掌上营业厅缴费立减", "少儿频道免费看"),
                map(home.getAdInfos(), AdInfo::getPosterName));
        String photo = home.getAdInfos().get(0).getPhotoName();
        assertEquals("200", new HttpAgent(RuntimeEnvironment.getApplication()).sendMessageByGet("", photo, null, 0, 0)[0]);
        AdInfoResp more = call(7, "http://service.example" + V1 + "adPicture?currentPage=1&pageSize=6", new AdInfoResp());
        assertEquals(6, more.getAdInfos().size());
        assertTrue(more.isExistNextPage());

        NoticeInfoResp notices = call(8, "http://service.example" + V1 + "notice?channelId=1001&currentPage=1&pageSize=20",
                new NoticeInfoResp());
        assertEquals("3", notices.getRecordCounts());
        assertEquals("N003", notices.getNoticeInfos().get(0).getMessageID());
        assertTrue(notices.getNoticeInfos().get(0).getReleaseDate().startsWith(LocalDate.now().toString()));
        assertTrue(posted.isEmpty());
    }

    @Test
    public void messageLeavesTheListOnceRead() {
        register(PHONE, "123456");
        String list = "http://service.example" + V1 + "message?phoneNum=" + PHONE;
        MessageInfoResp unread = call(9, list, new MessageInfoResp());
        assertEquals("1", unread.getTotalNum());
        assertEquals("注册成功", unread.getMessageInfos().get(0).getNoticTitle());
        // 1001 is the order number of the first message the server writes
        MessageReadResp read = call(21, Constants.GET_MESSAGE_READ_URL + "?phoneNum=" + PHONE + "&orderno=1001",
                new MessageReadResp());
        assertEquals("000000", read.getResCode());
        MessageInfoResp after = call(9, list, new MessageInfoResp());
        assertEquals("0", after.getTotalNum());
        assertNull(after.getMessageInfos());
        assertTrue(posted.isEmpty());
    }

    @Test
    public void hallsAndHotspotsNearestFirst() {
        String here = "&coordinate_x=121.4737&coordinate_y=31.2304&city_code=289";
        NearbyBusinessHallResp halls = call(14, "http://hall-service.example" + V1
                + "businessHall?currentPage=1&pageSize=20" + here, new NearbyBusinessHallResp());
        assertEquals(Arrays.asList("H02", "H01", "H04", "H03", "H05"),
                map(halls.getBusinessHallInfos(), BusinessHallInfo::getBusinessHallNum));
        assertTrue(Double.parseDouble(halls.getBusinessHallInfos().get(0).getBusinessHallDistance()) < 1);
        assertFalse(halls.isExistNextPage());
        WlanInfoResp hotspots = call(13, "http://wlan-service.example" + V1 + "wlan?currentPage=1&pageSize=20" + here,
                new WlanInfoResp());
        assertEquals(Arrays.asList("W01", "W02", "W03", "W05", "W04"),
                map(hotspots.getWlanInfos(), WlanInfo::getWifiPositionId));
        assertTrue(posted.isEmpty());
    }

    @Test
    public void newerVersionIsOfferedAndItsFileDownloads() throws Exception {
        new MobileSecurePayHelper(RuntimeEnvironment.getApplication(), handler).detectMobile_sp();
        Waits.until(() -> posted.size() == 1);
        assertEquals(2, posted.get(0).what);
        UpdateInfo info = (UpdateInfo) posted.get(0).obj;
        assertEquals(3, info.getNewestAppDes().split(";").length);

        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "PalmBusinessHall4IMBTVN.apk");
        new DownloadHelper(RuntimeEnvironment.getApplication(), apk.getPath(), handler).startDownload(info.getDownloadUrl());
        Waits.until(() -> posted.size() == 2);
        assertEquals(11, posted.get(1).what);
        assertTrue(apk.length() >= 100);

        int installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        RestServer.setNewestVersion(installed, "1.0", "");
        new MobileSecurePayHelper(RuntimeEnvironment.getApplication(), handler).detectMobile_sp();
        Waits.until(() -> posted.size() == 3);
        assertEquals(10, posted.get(2).what);
    }

    @Test
    public void refusalReachesTheHandlerAsWhat3WithResMsg() {
        LoginResp refused = login(PHONE, "123456");
        assertEquals(1, posted.size());
        assertEquals(3, posted.get(0).what);
        assertEquals("用户名或密码错误", posted.get(0).getData().getString("errorMessage"));
        assertNull(refused.getResCode());
        posted.clear();
        // orders, payments and offers drop a refusal without a message
        assertNull(call(17, "http://orders.example" + V1 + "orderInfo?app_phone=3999999999&sQryYm="
                + Utils.getNow12MonthString()[0] + "&currentPage=1&pageSize=8", new OrderInfoResp()));
        assertTrue(posted.isEmpty());
    }

    @Test
    public void code110000LeavesItsMessageInTheItemAndNoResult() {
        register(PHONE, "123456");
        Result again = new Result();
        assertNull(call(2, "http://api.example" + V1 + "registration?phoneNum=" + PHONE + "&password=654321", again));
        assertEquals("110000", again.getResCode());
        assertEquals("该手机号已注册", again.getResMsg());
        Result wrongOld = new Result();
        assertNull(call(11, "http://service.example" + V1 + "modifyPassword?phoneNum=" + PHONE
                + "&newPassword=654321&oldPassword=111111&type=0", wrongOld));
        assertEquals("110000", wrongOld.getResCode());
        assertEquals("原密码错误", wrongOld.getResMsg());
        Result unknown = new Result();
        assertNull(call(10, "http://interplatform.example" + V1 + "findPassword?phoneNum=13900000000", unknown));
        assertEquals("110000", unknown.getResCode());
        assertTrue(posted.isEmpty());
    }

    private void register(String phone, String password) {
        Result done = call(2, "http://api.example" + V1 + "registration?phoneNum=" + phone + "&password=" + password,
                new Result());
        assertEquals("000000", done.getResCode());
    }

    private LoginResp login(String phone, String password) {
        return call(1, "http://portal.example" + V1 + "login?loginType=0&userName=" + phone + "&password=" + password,
                new LoginResp());
    }

    /** Runs the task as a screen does and returns what reached the screen's bindData. */
    @SuppressWarnings("unchecked")
    private <T> T call(int tag, String url, Object resp) {
        Screen screen = new Screen();
        new NetWorkTask().execute(screen, tag, url, resp, handler);
        Waits.until(() -> screen.tag == tag);
        return (T) screen.result;
    }

    private static <A, B> List<B> map(List<A> list, Function<A, B> f) {
        List<B> out = new ArrayList<>();
        for (A a : list) {
            out.add(f.apply(a));
        }
        return out;
    }

    /** Where a screen stands: the context that implements IBindData. */
    private static final class Screen extends ContextWrapper implements IBindData {
        int tag = -1;
        Object result;

        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void bindData(int inType, Object retData) {
            result = retData;
            tag = inType;
        }
    }
}
