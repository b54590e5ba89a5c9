/*
 * Shows business halls passed in through the Intent as numbered markers on a Baidu map, centred on
 * the chosen hall, while the Baidu location client feeds the device position into the map's
 * location layer. onCreate calls initView and then initData. initView builds the map, the marker
 * template view and the popup layout, and starts location updates. initData wires the click
 * listeners, reads the extras and lets initGeo draw the markers. Each marker's zIndex equals its
 * hall's list index, which onMarkerClick relies on to find the hall's name and address. The
 * lifecycle callbacks forward to the MapView, and onDestroy stops the location client.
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessHallInfo;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;

import java.util.ArrayList;

/**
 * @description 营业厅地图显示
 */
public class NearbyBusinessHallInMapActivity extends Activity implements BaiduMap.OnMarkerClickListener, View.OnClickListener {

    private static final String TAG = NearbyBusinessHallInMapActivity.class.getSimpleName();

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LinearLayout ll_marker_pop;
    private ImageView ivPointBg;
    private TextView tv_point_num;
    private TextView tv_marker_name;
    private TextView tv_marker_address;
    private Button btn_location;
    private ImageButton ib_map_top_back;

    private LocationClient mLocClient;
    /**
     * Registered with mLocClient in initView; its callbacks can arrive after onDestroy, which is
     * why it checks mMapView before touching the map.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;

    private UiSettings mUiSettings;

    /**
     * Only while true does the listener show the city toast and animate the camera to the fix, and
     * it clears the flag on that first use.
     */
    boolean isFirstLoc = false;
    /**
     * Filled once from the Intent extra; every marker's zIndex is an index into this list.
     */
    private ArrayList<BusinessHallInfo> businessHallInfos;
    /**
     * One template view is reused for every marker: its background and number text are rewritten
     * before each fromView snapshot, so each marker keeps the look the view had when it was
     * captured.
     */
    private View view_points;
    /**
     * Index of the hall to highlight and centre on, read from the "position" extra with 0 as
     * default.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_business_hall_in_map);

        initView();
        initData();
    }

    // 初始化视图
    private void initView() {
        view_points = View.inflate(this, R.layout.ll_points, null);
        ivPointBg = (ImageView) view_points.findViewById(R.id.ivPointBg);
        tv_point_num = (TextView) view_points.findViewById(R.id.tv_point_num);
        ib_map_top_back = (ImageButton) findViewById(R.id.ib_map_top_back);
        mMapView = (MapView) findViewById(R.id.bd_map);
        // 此处添加马克标记点击事件所弹出的布局
        ll_marker_pop = (LinearLayout) getLayoutInflater().inflate(R.layout.ll_marker_pop, null);
        tv_marker_name = (TextView) ll_marker_pop.findViewById(R.id.tv_marker_name);
        tv_marker_address = (TextView) ll_marker_pop.findViewById(R.id.tv_marker_address);
        mBaiduMap = mMapView.getMap();
        mMapView.removeViewAt(1); // 移除MapView的第二个子视图
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        // 地图交互设置初始化
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setOverlookingGesturesEnabled(false); // 禁止手势俯视
        // 初始化LocationClient
        mLocClient = new LocationClient(this);
        // 创建定位点对应的标志位
        View view_currentpoint = View.inflate(this, R.layout.ll_currentpoint, null);
        // The current-position icon is captured once here and reused by every
        // MyLocationConfiguration built later in onClick.
        mCurrentMarker = BitmapDescriptorFactory.fromView(view_currentpoint);
        // 为自己的地图设定一些属性
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
        // 设定定位的模式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        btn_location = (Button) findViewById(R.id.btn_location);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 向LocationClient注册“监听器”
        mLocClient.registerLocationListener(myListener);
        // 创建LocationClientOption
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 开启gps
        // bd09ll asks for latitude and longitude in Baidu's own coordinate system, the one the
        // map's LatLng values use.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms scan span makes the client deliver a new fix about every second, not just
        // once.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true); // 获取地址
        // 把定位服务“属性”赋给LocationClient
        mLocClient.setLocOption(option);
        // 尝试开启定位
        mLocClient.start();
    }

    /**
     * Must run after initView, because the listeners attach to views and to the map that initView
     * creates.
     */
    private void initData() {
        btn_location.setOnClickListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        ib_map_top_back.setOnClickListener(this);

        // The extras need a non-empty list and an index inside it, or
        // businessHallInfos.get(position) in initGeo throws.
        position = getIntent().getIntExtra("position", 0);
        businessHallInfos = (ArrayList<BusinessHallInfo>)
                getIntent().getSerializableExtra("businessHallInfoArrayList");
        initGeo(position);
    }

    /**
     * 传递营业厅点位信息至百度地图，并将地图中心移至选中的营业厅
     *
     * @param position 选中营业厅的序号
     */
    private void initGeo(int position) {
        LogUtil.i("WlanHotInMapActivity", businessHallInfos.get(position).getBusinessHallCoordinateX());
        LogUtil.i("WlanHotInMapActivity", businessHallInfos.get(position).getBusinessHallCoordinateY());
        LogUtil.i("WlanHotInMapActivity", businessHallInfos.get(position).getBusinessHallName());
        // 添加选中营业厅的点位
        ivPointBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_current_point));
        // The highlighted icon and the hall number are set on the template view first, so the
        // snapshot taken in the next call shows them.
        tv_point_num.setText(businessHallInfos.get(position).getBusinessHallNum());
        // Coordinate strings are parsed with Float: Y becomes latitude and X longitude, so Y
        // "39.9" with X "116.4" gives LatLng(39.9, 116.4). zIndex is the list index used later by
        // onMarkerClick.
        mBaiduMap.addOverlay(new MarkerOptions().
                position(new LatLng(Float.valueOf(businessHallInfos.get(position).getBusinessHallCoordinateY()),
                        Float.valueOf(businessHallInfos.get(position).getBusinessHallCoordinateX())))
                .icon(BitmapDescriptorFactory.fromView(view_points))
                .zIndex(position).draggable(true).title(businessHallInfos.get(position).getBusinessHallName()));
        // 设定中心点坐标
        LatLng centerPointLatLng = new LatLng(Float.valueOf(businessHallInfos.get(position).getBusinessHallCoordinateY()),
                Float.valueOf(businessHallInfos.get(position).getBusinessHallCoordinateX()));
        // 定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(centerPointLatLng)
                .zoom(mBaiduMap.getMaxZoomLevel()).build();
        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        // 改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // 绘制overlays
        for (int i = 0; i < businessHallInfos.size(); i++) {
            // The chosen hall was already drawn with the highlight icon, so it is skipped here.
            // With three halls and position 1, only halls 0 and 2 are added, each with the
            // standard icon and its own number.
            if (position != i) {
                ivPointBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_gcoding));
                tv_point_num.setText(businessHallInfos.get(i).getBusinessHallNum());
                OverlayOptions overlayOptions = new MarkerOptions().
                        position(new LatLng(Float.valueOf(businessHallInfos.get(i).getBusinessHallCoordinateY()),
                                Float.valueOf(businessHallInfos.get(i).getBusinessHallCoordinateX())))
                        .icon(BitmapDescriptorFactory.fromView(view_points))
                        .zIndex(i).draggable(true).title(businessHallInfos.get(i).getBusinessHallName());
                // 添加到地图中
                mBaiduMap.addOverlay(overlayOptions);
            }
        }
    }

    // 地图图标标识（Marker）
    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker's zIndex serves as the list index, so this lookup only fits markers added by
        // initGeo.
        LatLng ll = marker.getPosition();
        tv_marker_name.setText(businessHallInfos.get(marker.getZIndex()).getBusinessHallName());
        tv_marker_address.setText(businessHallInfos.get(marker.getZIndex()).getBusinessHallAddress());
        // The popup layout is shared by all markers; its two texts are rewritten above before each
        // show, and the -70 is the vertical offset handed to InfoWindow.
        InfoWindow mInfoWindow = new InfoWindow(ll_marker_pop, ll, -70);
        mBaiduMap.showInfoWindow(mInfoWindow);
        // Two separate status updates: the first recentres on the tapped marker and the second
        // zooms to the maximum level.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel());
        mBaiduMap.setMapStatus(u);
        // Returning true reports the click as handled by this listener.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_location: // 定位至当前所在位置
                MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel());
                mBaiduMap.setMapStatus(u);
                // FOLLOWING moves the map only on a new fix. Switching straight back to NORMAL
                // leaves the user free to pan afterwards, and the map is moved to the last fix here.
                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,
                        true, mCurrentMarker));
                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                        true, mCurrentMarker));
                // getLocationData returns the last data the listener pushed. It is null before the
                // first fix, and then only the zoom takes effect.
                MyLocationData loc = mBaiduMap.getLocationData();
                if (loc != null) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(loc.latitude, loc.longitude)));
                }
                break;
            case R.id.ib_map_top_back: // 返回上一目录
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    /**
     * 把添加到地图中的View转化为位图Bitmap
     * @param addViewContent
     * @return
     */
    private Bitmap getViewBitmap(View addViewContent) {

        // The view is measured with UNSPECIFIED specs so it takes its natural size, and it is laid
        // out at that size. Without layout the drawing cache would hold nothing to copy.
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
        // A new Bitmap is built from the cached drawing at the measured width and height.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        return bitmap;
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Accuracy comes from the fix radius, but direction is a fixed 100 degrees, so the
            // location icon always faces the same way.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Each fix, about one a second given the scan span, replaces the data that the
            // location layer draws and that onClick reads back.
            mBaiduMap.setMyLocationData(locData);
            // 首次定位
            if (isFirstLoc) {
                isFirstLoc = false;
                String city = location.getCity();//得到城市相关信息
                ToastUtil.showShortToast(NearbyBusinessHallInMapActivity.this, city);
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

    }

}
