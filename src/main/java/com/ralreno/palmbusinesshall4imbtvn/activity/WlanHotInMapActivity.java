/*
 * Shows the WLAN hotspots passed in through the launching Intent as markers on a Baidu map, marks
 * the one at the given index with its own icon, and centers on it at the highest zoom. Each
 * marker's z-index is set to its list index, so onMarkerClick can look up the hotspot's name and
 * address for the popup. The LocationClient started in initView delivers fixes to
 * MyLocationListenner, which feeds the my-location layer until onDestroy stops the client and
 * nulls mMapView. onCreate must call initView before initData, because initData attaches listeners
 * to views and the map that initView creates, and initGeo draws with the marker views that
 * initView inflates.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.WlanInfo;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;

import java.util.ArrayList;

/**
 * 功能：WLAN热点在百度地图显示所有HotPoints
 * WLAN信息查询
 */
public class WlanHotInMapActivity extends Activity implements BaiduMap.OnMarkerClickListener, View.OnClickListener {
    private ImageButton ib_map_top_back;// 返回
    private TextView tv_marker_name; // pop name
    private TextView tv_marker_address; // pop address
    /**
     * Popup layout inflated without a parent; onMarkerClick fills its two text views and hands it
     * to an InfoWindow.
     */
    private LinearLayout ll_marker_pop; // point pop
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tv_point_num;
    private ImageView ivPointBg;
    private UiSettings mUiSettings;// 可以对百度地图相关组件的操作
    private Button btn_location; // 定位
    /**
     * Marker template inflated once and never attached; initGeo rewrites its icon and number
     * before each fromView call, so each marker is a snapshot of the template's state at that
     * moment.
     */
    private View view_points;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    private LocationClient mLocClient;
    /**
     * Receives every fix from mLocClient once it is registered in initView.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    boolean isFirstLoc = false;// 是否首次定位
    /**
     * Hotspot list from the Intent; marker z-index values are indices into this list.
     */
    private ArrayList<WlanInfo> wlanInfos;
    /**
     * Index of the highlighted hotspot, 0 when the Intent has no "position" extra.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlan_hot_in_map);
        initView();
        initData();

    }

    private void initView() {
        view_points = View.inflate(this, R.layout.ll_points, null);
        ivPointBg = (ImageView) view_points.findViewById(R.id.ivPointBg);
        tv_point_num = (TextView) view_points.findViewById(R.id.tv_point_num);

        ib_map_top_back = (ImageButton) findViewById(R.id.ib_map_top_back);
        ll_marker_pop = (LinearLayout) getLayoutInflater().inflate(R.layout.ll_marker_pop, null);
        tv_marker_name = (TextView) ll_marker_pop.findViewById(R.id.tv_marker_name);
        tv_marker_address = (TextView) ll_marker_pop.findViewById(R.id.tv_marker_address);

        mMapView = (MapView) findViewById(R.id.bd_map);// 获取mapView
        mBaiduMap = mMapView.getMap();// 获取百度地图对象

        // 去掉百度logo
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);// 关闭ZoomControls
        mMapView.showScaleControl(false);// 关闭比例尺

        mUiSettings = mBaiduMap.getUiSettings();// 初始化百度地图操作界面
        mUiSettings.setOverlookingGesturesEnabled(false);// 关闭倾斜

        mLocClient = new LocationClient(this);

        // 定位需要的资源文件
        View view_currentpoint = View.inflate(this, R.layout.ll_currentpoint, null);
        // The current-location icon is rendered from a layout view rather than a drawable.
        mCurrentMarker = BitmapDescriptorFactory.fromView(view_currentpoint);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        btn_location = (Button) findViewById(R.id.btn_location);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 定位初始化
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll asks for latitude and longitude in Baidu's coordinate system, the same system the
        // map's LatLng values use.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a new fix every 1000 ms, each one delivered to onReceiveLocation.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        // Starts delivery to myListener; onDestroy stops it.
        mLocClient.start();

    }

    private void initData() {
        ib_map_top_back.setOnClickListener(this);
        btn_location.setOnClickListener(this);
        mBaiduMap.setOnMarkerClickListener(this);

        position = getIntent().getIntExtra("position",0);
        // If this extra is missing, wlanInfos is null and initGeo throws NullPointerException on
        // its first get; a position outside the list throws IndexOutOfBoundsException.
        wlanInfos = (ArrayList<WlanInfo>) getIntent().getSerializableExtra("wlanInfoArrayList");

        initGeo(position);
    }

    /**
     * 更多热点信息定位
     */
    private void initGeo(int position) {
        LogUtil.i("WlanHotInMapActivity",wlanInfos.get(position).getWlanCoordinateY());
        LogUtil.i("WlanHotInMapActivity",wlanInfos.get(position).getWlanCoordinateX());
        LogUtil.i("WlanHotInMapActivity",wlanInfos.get(position).getWlanName());

        ivPointBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_current_point));
        tv_point_num.setText(wlanInfos.get(position).getWifiPositionId());
        // Coordinate Y is used as latitude and X as longitude, both parsed with Float.valueOf, so
        // a non-numeric string throws NumberFormatException; zIndex(position) records the list
        // index that onMarkerClick reads.
        mBaiduMap.addOverlay(new MarkerOptions().position(
                new LatLng(Float.valueOf(wlanInfos.get(position).getWlanCoordinateY()),
                        Float.valueOf(wlanInfos.get(position).getWlanCoordinateX())))
                .icon(BitmapDescriptorFactory.fromView(view_points)).zIndex(position)
                .draggable(true).title(wlanInfos.get(position).getWlanName()));

        LatLng centerPointLatLng = new LatLng(Float.valueOf(wlanInfos.get(position).getWlanCoordinateY()),
                Float.valueOf(wlanInfos.get(position).getWlanCoordinateX()));
        // Centers on the highlighted hotspot at the map's maximum zoom level.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(centerPointLatLng)
                .zoom(mBaiduMap.getMaxZoomLevel())
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        // Adds every other hotspot with the ordinary icon, for example indices 0, 1, 3 and 4 when
        // position is 2 of 5, so the highlighted one is not drawn twice.
        for (int i =0; i<wlanInfos.size();i++){
            if (position == i){continue;}

            // 增加marker标记点
            ivPointBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_gcoding));
            tv_point_num.setText(wlanInfos.get(i).getWifiPositionId());
            mBaiduMap.addOverlay(new MarkerOptions().position(
                    new LatLng(Float.valueOf(wlanInfos.get(i).getWlanCoordinateY()),
                            Float.valueOf(wlanInfos.get(i).getWlanCoordinateX())))
                    .icon(BitmapDescriptorFactory.fromView(view_points)).zIndex(i)
                    .draggable(true).title(wlanInfos.get(i).getWlanName()));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker's z-index is its index in wlanInfos, because both marker loops in initGeo set
        // zIndex to the list index.
        LatLng ll = marker.getPosition();
        tv_marker_name.setText(wlanInfos.get(marker.getZIndex()).getWlanName());
        tv_marker_address.setText(wlanInfos.get(marker.getZIndex()).getWlanAddress());
        // The popup is anchored at the marker's position with a y offset of -70.
        InfoWindow mInfoWindow = new InfoWindow(ll_marker_pop, ll, -70);

        // 显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
        // Two separate updates: the first centers on the marker, the second zooms in to the
        // maximum level.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));

        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel());
        mBaiduMap.setMapStatus(u);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_map_top_back:
                finish();
                break;
            case R.id.btn_location:
                MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel());
                mBaiduMap.setMapStatus(u);

                // FOLLOWING is set for a moment, but it recenters only on a new fix. NORMAL is
                // restored right away, so the map does not stay locked to the user's position,
                // and the map is moved to the last fix here.
                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker));
                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
                // getLocationData holds the last fix set by the listener; it is null before the
                // first fix arrives, and then the map is not moved.
                MyLocationData loc = mBaiduMap.getLocationData();
                if (loc != null) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(loc.latitude, loc.longitude)));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Lifecycle calls are forwarded to the MapView, which needs them to pause and resume its
        // rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // The listener checks this field, so a fix delivered after destruction is dropped.
        mMapView = null;
        super.onDestroy();
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || WlanHotInMapActivity.this.mMapView == null) {
                return;
            }
            // Accuracy comes from the fix radius, while direction is a fixed 100.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);
            // Runs once each time isFirstLoc is true: clears the flag, shows the city name in a
            // toast and animates the map to the fix.
            if (isFirstLoc) {
                isFirstLoc = false;
                String city = location.getCity();// 获得位置信息
                ToastUtil.showShortToast(WlanHotInMapActivity.this, city);
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Draws a view into a bitmap: it measures with UNSPECIFIED specs so the view takes its natural
     * size, lays it out at that size, builds the drawing cache and copies the cached bitmap with
     * createBitmap.
     */
    private Bitmap getViewBitmap(View addViewContent) {

        addViewContent.setDrawingCacheEnabled(true);

        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0,
                addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        return bitmap;
    }

}
