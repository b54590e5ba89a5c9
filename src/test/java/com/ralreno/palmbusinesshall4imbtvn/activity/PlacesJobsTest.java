/*
 * Tests the nearby business-hall and WLAN-hotspot screens opened from the 服务 tab, against the
 * local RestServer. The location fix is expected at LAT/LNG. The tests cover list distances,
 * map-mode markers and the locate button, a place's details and its single-place map, paging and
 * reloads, a delayed first fix and server failures. They also check that destroyed screens hold no
 * view or map in static fields. open goes through the main screen and list waits for the first
 * answer. The check helpers read the map's overlays and status. Each test restarts the server from
 * its data file, and tests that change its answers restart it before going on.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import static com.ralreno.palmbusinesshall4imbtvn.Steps.main;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.next;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.pull;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.rows;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.serverWith;
import static com.ralreno.palmbusinesshall4imbtvn.Steps.text;
import static com.ralreno.palmbusinesshall4imbtvn.activity.InfoJobsTest.tapRow;
import static com.ralreno.palmbusinesshall4imbtvn.activity.InfoJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.MainActivity;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.Waits;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import imbtvn.server.RestServer;

/** Nearby business halls and WLAN hotspots: list, map, markers, locate, details and on-map, from the 服务 tab. */
@RunWith(RobolectricTestRunner.class)
public class PlacesJobsTest {

    /**
     * Locate must centre on exactly these values, since the asserts allow only 1e-9.
     */
    private static final double LAT = 31.2304, LNG = 121.4737;

    @Before
    public void setUp() {
        IMBTVNApplication.releaseLoginState();
        // Restarting here undoes any stop or setBody left by the previous test.
        RestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        RestServer.stop();
    }

    @Test
    public void nearbyHallsListMapDetailsAndOnMap() {
        NearbyBusinessHallActivity halls = open(R.id.ll_service_nearby_business_hall, NearbyBusinessHallActivity.class);
        PullToRefreshListView ptr = list(halls);
        ListView lv = ptr.getRefreshableView();
        // Positions count from 1 here, as checkPaging reads the 25th of 25 rows at position 25.
        // Distances under a kilometre show in metres with one decimal, such as 345.0m; longer ones
        // show in kilometres with three decimals, such as 3.162km.
        assertEquals(5, rows(ptr));
        assertEquals("人民广场营业厅", text(lv, 1, R.id.tv_nearby_hall_name));
        assertEquals("345.0m", text(lv, 1, R.id.tv_nearby_hall_distance));
        assertEquals("南京东路营业厅", text(lv, 2, R.id.tv_nearby_hall_name));
        assertEquals("3.162km", text(lv, 3, R.id.tv_nearby_hall_distance));

        halls.findViewById(R.id.rb_business_hall2).performClick();
        // Map mode hides the list container.
        assertEquals(View.GONE, halls.findViewById(R.id.ll_nearby_bussiness_hall_list).getVisibility());
        MapView mapView = (MapView) halls.findViewById(R.id.bd_map);
        checkMarkersAndLocate(mapView, halls.findViewById(R.id.button1), "人民广场营业厅", "上海市黄浦区西藏中路50号");

        halls.findViewById(R.id.rb_business_hall1).performClick();
        tapRow(lv, 1);
        NearbyBusinessHallDetailsActivity details = next(halls);
        assertEquals("人民广场营业厅", text(details, R.id.tv_business_hal_name));
        assertEquals("09:00-17:30", text(details, R.id.tv_business_hal_time));
        assertEquals("H02", text(details, R.id.tv_business_hal_num));
        assertEquals("上海市黄浦区西藏中路50号", text(details, R.id.tv_business_hal_address));

        details.findViewById(R.id.ll_business_hall_point_in_map).performClick();
        NearbyBusinessHallInMapActivity onMap = next(details);
        // The chosen hall must be centred at its own coordinates.
        checkShownAlone((MapView) onMap.findViewById(R.id.bd_map), "人民广场营业厅", 31.2280, 121.4760);
        checkLocate((MapView) onMap.findViewById(R.id.bd_map), onMap.findViewById(R.id.btn_location));
    }

    @Test
    public void wlanHotspotsListMapDetailsAndOnMap() {
        WlanHotActivity hotspots = open(R.id.ll_service_wlan_hot, WlanHotActivity.class);
        PullToRefreshListView ptr = list(hotspots);
        ListView lv = ptr.getRefreshableView();
        assertEquals(5, rows(ptr));
        assertEquals("南京东路步行街热点", text(lv, 1, R.id.tv_wlan_name));
        assertEquals("217.0m", text(lv, 1, R.id.tv_wlan_distance));
        assertEquals("1.882km", text(lv, 3, R.id.tv_wlan_distance));

        hotspots.findViewById(R.id.rb_wlan_map_mode).performClick();
        assertEquals(View.GONE, hotspots.findViewById(R.id.ll_wlan_List).getVisibility());
        MapView mapView = (MapView) hotspots.findViewById(R.id.bd_map);
        checkMarkersAndLocate(mapView, hotspots.findViewById(R.id.btn_location), "南京东路步行街热点", "上海市黄浦区南京东路步行街");

        hotspots.findViewById(R.id.rb_wlan_list_mode).performClick();
        tapRow(lv, 2);
        WlanHotDetailsActivity details = next(hotspots);
        assertEquals("人民公园热点", text(details, R.id.tv_wlan_name));
        assertEquals("150米", text(details, R.id.tv_wlan_range));
        assertEquals("上海市黄浦区南京西路231号", text(details, R.id.tv_wlan_address));

        details.findViewById(R.id.ll_wlan_point_in_map).performClick();
        WlanHotInMapActivity onMap = next(details);
        checkShownAlone((MapView) onMap.findViewById(R.id.bd_map), "人民公园热点", 31.2300, 121.4710);
        checkLocate((MapView) onMap.findViewById(R.id.bd_map), onMap.findViewById(R.id.btn_location));
    }

    @Test
    public void listsPullUpTheNextPageAndPullDownToReloadTheFirst() throws Exception {
        List<String> places = new ArrayList<>();
        for (int i = 10; i < 30; i++) {
            // Adds 20 halls and 20 hotspots at longitudes 122.10 to 122.29, farther from the fix
            // than the data file's five. They sort after those five, and number 29 comes last: 5 +
            // 20 = 25 rows.
            places.add("hall|H" + i + "|郊区营业厅" + i + "|122." + i + "|31.2304|289|地址" + i + "|021|09:00-17:00");
            places.add("wlan|W" + i + "|郊区热点" + i + "|122." + i + "|31.2304|289|地址" + i + "|100米");
        }
        String[] rows = places.toArray(new String[0]);
        serverWith(rows);

        checkPaging(open(R.id.ll_service_nearby_business_hall, NearbyBusinessHallActivity.class),
                R.id.tv_nearby_hall_name, "郊区营业厅29", rows);
        // checkPaging ends with RestServer.start, which drops the added rows, so they are seeded
        // again for the WLAN list.
        serverWith(rows);
        checkPaging(open(R.id.ll_service_wlan_hot, WlanHotActivity.class), R.id.tv_wlan_name, "郊区热点29", rows);
    }

    @Test
    public void reloadsThatAnswerNothingOrNoPlacesEndInBothLists() {
        // The name is the server key that setBody overrides for that list's query.
        for (String name : new String[] {"businessHall", "wlan"}) {
            PullToRefreshListView ptr = list(open(name.equals("wlan") ? R.id.ll_service_wlan_hot
                    : R.id.ll_service_nearby_business_hall, Activity.class));
            // Tries an empty body and a success reply that has no places and If_next N. Each
            // reload must still end its refresh.
            for (String body : new String[] {"", "{\"ResCode\":\"000000\",\"ResMsg\":\"查询成功\",\"If_next\":\"N\"}"}) {
                RestServer.setBody(name, body);
                pull(ptr, false);
                assertTrue(ptr.isRefreshing());
                Waits.until(() -> !ptr.isRefreshing());
            }
            // Both answers leave the list empty.
            assertEquals(0, rows(ptr));
            // Restores the default answers before the other list is opened.
            RestServer.start();
        }
    }

    @Test
    public void aFailedFirstFixLeavesTheQueryToTheNextFix() {
        System.setProperty("location.type", "62");
        NearbyBusinessHallActivity halls;
        try {
            halls = open(R.id.ll_service_nearby_business_hall, NearbyBusinessHallActivity.class);
            Waits.idleFor(100);
        } finally {
            // The property is cleared in finally, so it cannot leak into later tests even if
            // opening fails.
            System.clearProperty("location.type");
        }
        // Advances the main looper by 5 s so that a later fix can start the query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(5, rows(list(halls)));
    }

    @Test
    public void closedListScreensKeepNoViewOrMapInTheirStatics() throws Exception {
        for (Class<? extends Activity> c : Arrays.asList(NearbyBusinessHallActivity.class, WlanHotActivity.class)) {
            synchronized (RestServer.class) { // the list's answer comes once the screen is gone
                Robolectric.buildActivity(c).setup().destroy();
            }
            // Lets the late answer be handled after destroy, so that any static set while handling
            // it is also checked.
            Waits.idleFor(500);
            // Reads every static field of the screen class through reflection.
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    assertFalse(f.getName(), f.get(null) instanceof View || f.get(null) instanceof BaiduMap);
                }
            }
        }
    }

    @Test
    public void serverDownShowsTheErrorInBothLists() {
        RestServer.stop();
        // Both screens are opened while the server is down, and each must show the error text and
        // the toast.
        for (Activity a : new Activity[] {open(R.id.ll_service_nearby_business_hall, NearbyBusinessHallActivity.class),
                open(R.id.ll_service_wlan_hot, WlanHotActivity.class)}) {
            TextView tips = (TextView) a.findViewById(R.id.tv_request_result);
            Waits.until(() -> tips.getVisibility() == View.VISIBLE);
            assertEquals("服务异常，请稍候重试！", tips.getText().toString());
            assertTrue(ShadowToast.showedToast("网络连接失败，请稍后重试"));
        }
    }

    /** 服务 tab, then the named entry; the location stand-in's first fix starts the query. */
    private static <T extends Activity> T open(int entry, Class<T> cls) {
        MainActivity main = main();
        main.findViewById(R.id.tab_rb_service).performClick();
        // Lets the service tab's view appear before its entry is clicked.
        Waits.idleFor(50);
        main.findViewById(entry).performClick();
        return cls.cast(next(main));
    }

    private static PullToRefreshListView list(Activity a) {
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pull_2_refresh_listView);
        // An adapter is set once the first answer arrives.
        Waits.until(() -> ptr.getRefreshableView().getAdapter() != null);
        Waits.idleFor(100);
        return ptr;
    }

    /** One numbered marker per place; a tap shows the nearest's name and address; locate recentres on the fix. */
    private static void checkMarkersAndLocate(MapView mapView, View locate, String name, String address) {
        BaiduMap map = mapView.getMap();
        List<Overlay> markers = map.getOverlays();
        // Five places give five markers, and the list order is kept, so marker 0 is the nearest.
        assertEquals(5, markers.size());
        Marker first = (Marker) markers.get(0);
        assertEquals(name, first.getTitle());
        map.performMarkerClick(first);
        assertEquals(name, ((TextView) mapView.findViewById(R.id.tv_marker_name)).getText().toString());
        assertEquals(address, ((TextView) mapView.findViewById(R.id.tv_marker_address)).getText().toString());
        // Tapping a marker centres the map on it, which moves the map away from the fix before
        // locate is tested.
        assertEquals(first.getPosition().latitude, map.getMapStatus().target.latitude, 1e-9);

        locate.performClick();
        assertEquals(LAT, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(LNG, map.getMapStatus().target.longitude, 1e-9);
    }

    /** The chosen place is the highlighted marker, centred at the closest zoom, and its tap names it. */
    private static void checkShownAlone(MapView mapView, String name, double lat, double lng) {
        BaiduMap map = mapView.getMap();
        MapStatus status = map.getMapStatus();
        assertEquals(lat, status.target.latitude, 1e-5);
        assertEquals(lng, status.target.longitude, 1e-5);
        // Closest zoom means exactly the map's maximum zoom level.
        assertEquals(map.getMaxZoomLevel(), status.zoom, 0);
        Marker chosen = (Marker) map.getOverlays().get(0);
        assertEquals(name, chosen.getTitle());
        map.performMarkerClick(chosen);
        assertEquals(name, ((TextView) mapView.findViewById(R.id.tv_marker_name)).getText().toString());
    }

    /** Also: a failed next page ends its pull and comes on the next, and markers follow a shorter reload. */
    private static void checkPaging(Activity a, int nameId, String last, String[] places) throws Exception {
        PullToRefreshListView ptr = list(a);
        assertEquals(20, rows(ptr));
        // BOTH allows a pull up while more pages remain. After the last page the mode is
        // PULL_FROM_START.
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
        // With the server stopped the next-page request fails, and the pull must still end.
        RestServer.stop();
        pull(ptr, true);
        Waits.until(() -> !ptr.isRefreshing());
        // Reseeding brings the server back with the same rows, so the repeated pull up gets the
        // page.
        serverWith(places);
        pull(ptr, true);
        Waits.until(() -> rows(ptr) == 25);
        assertEquals(last, text(ptr.getRefreshableView(), 25, nameId));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

        // A pull down reloads only the first page, taking 25 rows back to 20.
        pull(ptr, false);
        assertTrue(ptr.isRefreshing());
        Waits.until(() -> !ptr.isRefreshing());
        assertEquals(20, rows(ptr));

        // The restarted server has only the data file's five places. After the reload, both the
        // list and the map markers shrink to 5.
        RestServer.start();
        pull(ptr, false);
        Waits.until(() -> !ptr.isRefreshing());
        assertEquals(5, rows(ptr));
        assertEquals(5, ((MapView) a.findViewById(R.id.bd_map)).getMap().getOverlays().size());
    }

    /** After the map moved away, 定位 recentres on the last fix. */
    private static void checkLocate(MapView mapView, View locate) {
        // Locate runs after a marker tap or a place view has moved the map, so it proves the map
        // recentres on the last fix.
        locate.performClick();
        assertEquals(LAT, mapView.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(LNG, mapView.getMap().getMapStatus().target.longitude, 1e-9);
    }
}
