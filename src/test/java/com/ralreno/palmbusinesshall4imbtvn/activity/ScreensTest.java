/*
 * Starts every activity declared in the app's manifest with one shared set of extras and checks
 * that each puts a view into its content frame. Before each test the REST server is started and
 * IMBTVNApplication's static fields get a login, a chosen user and a chosen product, so screens
 * that read them find values. After the class the login state is released and the server stopped.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.Waits;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessHallInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.ChoseProduct;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.NoticeInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.data.WlanInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import imbtvn.server.RestServer;

/** Every screen in the manifest opens with the extras its callers pass, for a logged-in user with a chosen user. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs before each test; the static fields set here stay set until stopServer releases them
     * after the class.
     */
    @Before
    public void signedInWithAChosenUser() {
        RestServer.start();
        IMBTVNApplication.loginState = new LoginState();
        IMBTVNApplication.loginState.setUserName("13800138000");
        IMBTVNApplication.isLogin = true;
        UserState user = new UserState();
        user.setPayNum("3100001001");
        user.setPhoneNo("6610010001");
        user.setCustName("张伟");
        user.setAddressName("示范路1号");
        user.setRunCode("A");
        user.setsHDFlag("1");
        IMBTVNApplication.userState = user;
        IMBTVNApplication.isChoiceUser = true;
        ChoseProduct product = new ChoseProduct();
        // Tag 25 is the same value the homeBusinessOrderTag extra carries for every screen but the
        // reminder.
        product.setTag(25);
        product.setProdOfferId("P0101");
        product.setProdOfferName("有线基本包");
        product.setPrcId("PRCP0101");
        product.setPrcDesc("26元/月");
        IMBTVNApplication.choseProduct = product;
    }

    @AfterClass
    public static void stopServer() {
        IMBTVNApplication.releaseLoginState();
        RestServer.stop();
    }

    @Test
    public void everyScreenOpensWithItsCallersExtras() throws Exception {
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Adding or removing an activity in the manifest changes this count, and the test must
        // change with it.
        assertEquals(39, screens.length);
        for (ActivityInfo screen : screens) {
            // asSubclass throws ClassCastException for a manifest entry that is not an Activity.
            Class<? extends Activity> type = Class.forName(screen.name).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extrasFor(type));
            // setup drives the activity through create, start and resume and makes it visible, so
            // content set in any of those steps counts.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idles the main looper for 200 ms so work the screen posts while starting can run
            // before the check.
            Waits.idleFor(200);
            // An empty content frame means the screen set no layout; the screen's class name is
            // the failure message.
            assertTrue(screen.name, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
            // Each screen is finished before the next one is built.
            activity.finish();
        }
    }

    /**
     * Builds a fresh bundle on each call with the same keys for every screen; the type only
     * changes homeBusinessOrderTag, 31 for ProductDetailKindlyReminderActivity and 25 for any
     * other.
     */
    private static Bundle extrasFor(Class<?> type) {
        Bundle extras = new Bundle();
        BusinessHallInfo hall = new BusinessHallInfo();
        hall.setBusinessHallName("示范营业厅");
        hall.setBusinessHallCoordinateX("121.4737");
        hall.setBusinessHallCoordinateY("31.2304");
        ArrayList<BusinessHallInfo> halls = new ArrayList<BusinessHallInfo>();
        halls.add(hall);
        WlanInfo wlan = new WlanInfo();
        wlan.setWlanName("示范热点");
        wlan.setWlanCoordinateX("121.4737");
        wlan.setWlanCoordinateY("31.2304");
        ArrayList<WlanInfo> wlans = new ArrayList<WlanInfo>();
        wlans.add(wlan);
        MessageInfo message = new MessageInfo();
        message.setNoticTitle("缴费提醒");
        message.setNoticMsg("您的账户已充值。");
        message.setOpTIme("2026-12-01 10:00:00");
        message.setOrderno("1001");
        NoticeInfo notice = new NoticeInfo();
        notice.setMessageTitle("停机检修通知");
        notice.setMessageDetails("本周六凌晨系统检修。");

        extras.putString("webUrl", "https://tvhall.example:16890/palmweb/npage/index.html");
        extras.putString("activity", "accountInformation");
        extras.putBoolean("loginTypeUser", true);
        extras.putString("payNum", "3100001001");
        extras.putString("payNumber", "3100001001");
        extras.putString("contactPerson", "张伟");
        extras.putString("payNumAddressName", "示范路1号");
        extras.putInt("homeBusinessOrderTag", type == ProductDetailKindlyReminderActivity.class ? 31 : 25);
        extras.putString("uiTitle", "有线基本包");
        extras.putString("qryType", "12");
        extras.putString("qryValue", "ZT000001");
        extras.putInt("position", 0);
        extras.putInt("position2", 0);
        // Both lists go in as Serializable ArrayLists, each holding one entry at the same
        // coordinates.
        extras.putSerializable("businessHallInfoArrayList", halls);
        extras.putSerializable("wlanInfoArrayList", wlans);
        extras.putSerializable("MessageInfo", message);
        extras.putSerializable("NoticeInfo", notice);
        return extras;
    }
}
