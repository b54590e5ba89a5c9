/*
 * Shows WLAN hotspots near the device in two ways: as a pull-to-refresh list and as markers on a
 * Baidu map. The location client sends a fix every 5000 ms. The first fix that succeeds records
 * the coordinates and city code, then requests page 1 through NetWorkTask. bindData merges each
 * response into the static wlanInfos list and posts message 1 to fxHandler. On the main thread,
 * fxHandler sets the paging mode, updates the adapter and redraws the markers. Each marker's
 * zIndex equals its list index, and marker clicks use it to fill the info window. The static
 * setNewCenterPoint depends on static view and map references, which the owning instance clears in
 * onDestroy.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.adapter.WlanHotAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.WlanInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.WlanInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;

import java.util.ArrayList;

/**
 * WLAN热点
 */
public class WlanHotActivity extends BaseActivity implements
        IBindData,
        PullToRefreshBase.OnRefreshListener<ListView>,
        BaiduMap.OnMarkerClickListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        OnGetGeoCoderResultListener {

    private static final String TAG = WlanHotActivity.class.getSimpleName();
    private TextView empty_tips;
    private PullToRefreshListView pull_2_refresh_listView;
    private ListView lv_content;
    /**
     * Static so the static setNewCenterPoint can reach it; it holds the view of the most recently
     * created instance, until that instance is destroyed.
     */
    private static LinearLayout ll_wlan_List;
    private LinearLayout ll_content_listview;
    /**
     * Made visible by fxHandler when the first list load succeeds.
     */
    private LinearLayout ll_wlan_map;

    private LinearLayout ll_marker_pop;
    private TextView ll_content_map;
    /**
     * Stays null until the first successful load, which is how fxHandler tells the first load
     * apart from later ones.
     */
    private WlanHotAdapter adapter;
    /**
     * Replaced by a fresh instance before each request, then by the parsed response in bindData;
     * fxHandler reads isExistNextPage from it.
     */
    private WlanInfoResp wlanInfoResp;

    /**
     * Page last requested. Pull-up raises it before sending the request, a failed request lowers
     * it again, and pull-down or initListView resets it to 1.
     */
    private int currentPage = 1;
    private TextView tv_marker_name, tv_marker_address;

    private static RadioGroup rg_wlan;
    static RadioButton rb_wlan_list_mode;
    static RadioButton rb_wlan_map_mode;


    //百度地图
    private MapView mMapView;
    private Button btn_location;
    /**
     * Static for setNewCenterPoint; set in initView, so it belongs to the latest instance until
     * that instance is destroyed.
     */
    private static BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;

    private BitmapDescriptor mCurrentMarker;

    /**
     * Shared hotspot list behind the adapter, the markers, onMarkerClick and setNewCenterPoint. It
     * is null until the first response; after that it is cleared and refilled in place, so the
     * adapter always sees the same list object.
     */
    private static ArrayList<WlanInfo> wlanInfos;
    public MyLocationListenner myListener = new MyLocationListenner();
    // 搜索模块，也可去掉地图模块独立使用
    GeoCoder mSearch = null;
    /**
     * Longitude goes into coordinate_x and latitude into coordinate_y. Both stay 0.0, and cityCode
     * stays empty, until the first successful fix.
     */
    private Double coordinate_x = 0.0;//经度、纬度
    private Double coordinate_y = 0.0;
    private String cityCode = "";

    /**
     * Only the first location fix that succeeds centres the map and starts the list request. Later
     * fixes, every 5000 ms, only move the location dot.
     */
    boolean isFirstLoc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlan_hot);

        // initView must run first, because initData attaches listeners to the views and the map
        // that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        setTitle("广电多媒体WLAN热点");
        // This prompt stays up until the list response arrives; bindData and fxHandler hide it.
        PromptManager.showCustomProgressBar(this, "正在进行定位，请稍后...");
        empty_tips = (TextView) findViewById(R.id.tv_request_result);
        ll_wlan_List = (LinearLayout) findViewById(R.id.ll_wlan_List);
        ll_wlan_map = (LinearLayout) findViewById(R.id.ll_wlan_map);
        // Inflated without a parent and reused for every info window; each marker click refills
        // its two text views.
        ll_marker_pop = (LinearLayout) getLayoutInflater().inflate(R.layout.ll_marker_pop, null);
        tv_marker_name = (TextView) ll_marker_pop.findViewById(R.id.tv_marker_name);
        tv_marker_address = (TextView) ll_marker_pop.findViewById(R.id.tv_marker_address);
        pull_2_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_2_refresh_listView);
        lv_content = pull_2_refresh_listView.getRefreshableView();

        rg_wlan = (RadioGroup) findViewById(R.id.rg_wlan);
        rb_wlan_list_mode = (RadioButton) findViewById(R.id.rb_wlan_list_mode);
        rb_wlan_map_mode = (RadioButton) findViewById(R.id.rb_wlan_map_mode);

        btn_location = (Button) findViewById(R.id.btn_location);
        mMapView = (MapView) findViewById(R.id.bd_map);
        mBaiduMap = mMapView.getMap();
        mMapView.removeViewAt(1);//隐藏百度logo
        mMapView.showZoomControls(false);//隐藏放大缩写控件
        mMapView.showScaleControl(false);//隐藏比例尺
        mUiSettings = mBaiduMap.getUiSettings();
        // Turns off the overlook (tilt) gesture, so the map stays flat.
        mUiSettings.setOverlookingGesturesEnabled(false);
        mLocClient = new LocationClient(this);

        //当前点
        View view_currentpoint = View.inflate(this, R.layout.ll_currentpoint, null);
        // Renders the current-point layout as the my-location icon; onClick reuses it when it
        // swaps location modes.
        mCurrentMarker = BitmapDescriptorFactory.fromView(view_currentpoint);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;


        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient.registerLocationListener(myListener); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // bd09ll：百度经纬度坐标,bd09:百度墨卡托坐标,gcj02：国测局加密经纬度坐标,returnvalue:类型可选，默认gcj02
        option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms

        option.setIsNeedAddress(true);//获取地址
        mLocClient.setLocOption(option);
        // Starts periodic fixes delivered to myListener. The list request waits for the first fix
        // that succeeds.
        mLocClient.start();
    }

    private void initData() {
        btn_location.setOnClickListener(this);
        mBaiduMap.setOnMarkerClickListener(this);//标记点击事件

        lv_content.setOnItemClickListener(this);
        pull_2_refresh_listView.setOnRefreshListener(this);

        //RadioGroup切换
        rg_wlan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the list container's visibility changes here; the map and its markers are
                // left untouched.
                switch (checkedId) {
                    case R.id.rb_wlan_list_mode:

                        ll_wlan_List.setVisibility(View.VISIBLE);
                        break;

                    case R.id.rb_wlan_map_mode:

                        ll_wlan_List.setVisibility(View.GONE);
                        break;

                }
            }
        });
    }

    /**
     * Requests page 1 of 20 hotspots around the recorded coordinates and city code; in the code
     * shown it is called only from the first successful fix.
     */
    private void initListView() {
        wlanInfoResp = new WlanInfoResp();
        PromptManager.showCustomProgressBar(this);
        // NetWorkTask receives this activity as IBindData, plus fxHandler; bindData handles the
        // GET_WLAN_INFO result. currentPage is reset only after the request has been started.
        new NetWorkTask().execute(this, Constants.GET_WLAN_INFO, "https://wlan-service.example:16889/interplatform/rest/v1/wlan?" + "currentPage=" + 1 + "&pageSize=" + 20 + "&coordinate_x=" + coordinate_x + "&coordinate_y=" + coordinate_y + "&city_code=" + cityCode, wlanInfoResp, fxHandler);
        currentPage = 1;

    }

    /**
     * Main-thread side of a response. Message 1 is posted by bindData once the list has been
     * merged; HANDLER_SHOW_ERRORMESSAGE carries its text in the Bundle under KEY_ERROR_MESSAGE.
     */
    private Handler fxHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                case 1:
                    // 页面销毁后到达的应答不再处理，与定位结果一样
                    if (mMapView == null) {
                        break;
                    }
                    PromptManager.hideCustomProgressBar();
                    pull_2_refresh_listView.onRefreshComplete();
                    // msg.obj is the tag bindData passed. wlanInfos can still be null if the first
                    // response carried no list, and then nothing is drawn.
                    if ((Integer) msg.obj == Constants.GET_WLAN_INFO && wlanInfos != null) {
                        // Pull-up loading is allowed only while the server reports another page;
                        // otherwise only pull-down refresh remains.
                        if (wlanInfoResp.isExistNextPage()) {
                            pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                        // The adapter wraps the shared list. The first successful load also shows
                        // the map. Every load redraws the markers, so each marker's zIndex stays an
                        // index into the list as it now is.
                        if (adapter == null) {
                            adapter = new WlanHotAdapter(WlanHotActivity.this, wlanInfos);
                            lv_content.setAdapter(adapter);
                            ll_wlan_map.setVisibility(View.VISIBLE);
                            initGeo();

                        } else {
                            adapter.notifyDataSetChanged();
                            // clear removes every overlay, including any marker added by
                            // setNewCenterPoint, before initGeo redraws all markers from the list.
                            mBaiduMap.clear();
                            initGeo();

                        }

                    }
                    break;

                case Constants.HANDLER_SHOW_ERRORMESSAGE:
                    PromptManager.hideCustomProgressBar();
                    pull_2_refresh_listView.onRefreshComplete();
                    String errMessage = null;
                    if (bundle != null) {
                        errMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
                    }

                    Toast.makeText(WlanHotActivity.this, "" + errMessage, Toast.LENGTH_SHORT).show();
                    empty_tips.setText("服务异常，请稍候重试！");
                    // The empty view shows the service-error text only while the list has no rows.
                    lv_content.setEmptyView(empty_tips);
                    break;
            }
        }
    };


    @Override
    public void bindData(int tag, Object object) {
        switch (tag) {
            //初始化wlan热点
            case Constants.GET_WLAN_INFO:
                PromptManager.hideCustomProgressBar();
                if (object != null) {
                    wlanInfoResp = (WlanInfoResp) object;
                    if (wlanInfos == null) {
                        // The first list is adopted as it is; later responses copy their items
                        // into it, so the adapter and the markers keep sharing one list.
                        wlanInfos = wlanInfoResp.getWlanInfos();
                    } else {
                        if (currentPage == 1) {
                            wlanInfos.clear();
                        }
                        if (wlanInfoResp.getWlanInfos() != null) {// 无热点的应答不带列表
                            wlanInfos.addAll(wlanInfoResp.getWlanInfos());
                        }
                    }
                    // UI work is passed to fxHandler, with the tag as obj, which fxHandler checks.
                    fxHandler.obtainMessage(1, tag).sendToTarget();
                } else {
                    // 请求失败：结束刷新，下次上拉重新请求这一页
                    pull_2_refresh_listView.onRefreshComplete();
                    if (currentPage > 1) {
                        // Example: pull-up moved currentPage from 2 to 3 and the request failed.
                        // It drops back to 2, so the next pull-up asks for page 3 again.
                        currentPage--;
                    }
                    lv_content.setEmptyView(empty_tips);
                    ToastUtil.showShortToast(WlanHotActivity.this, "网络异常");
                }
                break;
        }
    }

    /**
     * Adds one marker per list entry. The coordinates are strings parsed with Float.valueOf, Y as
     * latitude and X as longitude, so a value that is not numeric throws NumberFormatException.
     */
    private void initGeo() {
        for (int i = 0; i < wlanInfos.size(); i++) {
            LogUtil.i(TAG, i + "--纬度：" + Float.valueOf(wlanInfos.get(i).getWlanCoordinateY()) + "  经度" + Float.valueOf(wlanInfos.get(i).getWlanCoordinateX()));
        }

        //覆盖物
        View view_points = View.inflate(this, R.layout.ll_points, null);
        // One view serves every marker. Its number text is changed before each fromView call,
        // which turns the view as it is at that moment into that marker's icon.
        TextView tv_point_num = (TextView) view_points.findViewById(R.id.tv_point_num);

        for (int i = 0; i < wlanInfos.size(); i++) {

            // The zIndex set to i below is how onMarkerClick finds this entry in wlanInfos again.
            tv_point_num.setText(wlanInfos.get(i).getWifiPositionId());
            //在地图上添加Marker
            mBaiduMap.addOverlay(new MarkerOptions()
                    .position(new LatLng(Float.valueOf(wlanInfos.get(i).getWlanCoordinateY()), Float.valueOf(wlanInfos.get(i).getWlanCoordinateX())))
                    //设置自定义图标
                    .icon(BitmapDescriptorFactory.fromView(view_points))
                    //设置覆盖物压盖值
                    .zIndex(i)
                    //设置是否可拖动
                    .draggable(true)
                    .title(wlanInfos.get(i).getWlanName()));
        }
    }


    @Override
    /**
     * 下拉刷新/上拉加载
     *
     * */
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Update the LastUpdatedLabel
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // The current mode tells which edge was pulled: pulling from the start reloads page 1, and
        // anything else requests the next page.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // 下拉刷新
            wlanInfoResp = new WlanInfoResp();
            // Unlike initListView, the requests from a pull carry channelId.
            new NetWorkTask().execute(this, Constants.GET_WLAN_INFO, "https://wlan-service.example:16889/interplatform/rest/v1/wlan?" + "channelId=" + Constants.CHANNEL_ID + "&currentPage=" + 1 + "&pageSize=" + 20 + "&coordinate_x=" + coordinate_x + "&coordinate_y=" + coordinate_y + "&city_code=" + cityCode, wlanInfoResp, fxHandler);
            currentPage = 1;

        } else {
            // 上拉加载
            wlanInfoResp = new WlanInfoResp();
            // Raised before the request is sent; bindData lowers it again if the request fails.
            currentPage++;
            new NetWorkTask().execute(this, Constants.GET_WLAN_INFO, "https://wlan-service.example:16889/interplatform/rest/v1/wlan?" + "channelId=" + Constants.CHANNEL_ID + "&currentPage=" + currentPage + "&pageSize=" + 20 + "&coordinate_x=" + coordinate_x + "&coordinate_y=" + coordinate_y + "&city_code=" + cityCode, wlanInfoResp, fxHandler);

        }

    }

    /**
     * Uses the marker's zIndex, set by initGeo or setNewCenterPoint, as the index into wlanInfos.
     * It fills the shared pop-up view, shows it with a y offset of -70, then centres on the marker
     * at maximum zoom.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng ll = marker.getPosition();
        tv_marker_name.setText(wlanInfos.get(marker.getZIndex()).getWlanName());
        tv_marker_address.setText(wlanInfos.get(marker.getZIndex()).getWlanAddress());
        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        InfoWindow mInfoWindow = new InfoWindow(ll_marker_pop, ll, -70);
        //显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
        // Centring and zooming are applied as two separate updates: first move to the marker, then
        // set the zoom level.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel());
        mBaiduMap.setMapStatus(u);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //定位按钮
            case R.id.btn_location:

                // Zooms to the maximum level first, then re-centres on the last fix below.
                MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel());
                mBaiduMap.setMapStatus(u);

                // FOLLOWING is applied and immediately replaced by NORMAL, so the map does not
                // stay in follow mode afterwards; FOLLOWING sees no fix in that time, so the map
                // is moved to the last fix here.
                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker));
                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
                // Null until the location listener has set any data; in that case only the zoom
                // changes.
                MyLocationData loc = mBaiduMap.getLocationData();
                if (loc != null) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(loc.latitude, loc.longitude)));
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting 1 offsets the header row that the pull-to-refresh list puts before the
        // items, which gives the index into wlanInfos. The whole list travels with the intent.
        Intent intent = new Intent(this, WlanHotDetailsActivity.class);
        intent.putExtra("position2", position - 1);
        intent.putExtra("wlanInfoArrayList", wlanInfos);
        startActivity(intent);

        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            coordinate_x = result.getLocation().latitude;
            coordinate_y = result.getLocation().longitude;

        } else {
            Toast.makeText(this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果",
                    Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Direction is fixed at 100 for every fix; accuracy comes from the fix radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Every non-null fix moves the location dot; only the first successful one, below,
            // does more.
            mBaiduMap.setMyLocationData(locData);
            int type = location.getLocType();
            // Runs once, on the first fix that succeeds. Coordinates and cityCode must be set
            // before initListView so the first request carries the real position instead of 0.0 and "".
            if (isFirstLoc && (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation || type == BDLocation.TypeOffLineLocation)) {
                isFirstLoc = false;
                String city = location.getCity();
                cityCode = location.getCityCode();
                LogUtil.i(TAG, "当前点城市名称--" + city);
                LogUtil.i(TAG, "当前点城市代码--" + cityCode);

                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                coordinate_y = location.getLatitude();
                coordinate_x = location.getLongitude();

                LogUtil.i(TAG, "经度--" + String.valueOf(coordinate_x));
                LogUtil.i(TAG, "纬度--" + String.valueOf(coordinate_y));

                // Animated move to the first fix; later fixes never re-centre the map.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);

                initListView();

            }


        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    /**
     * 切换到地图模式，并以指定热点为中心
     */
    public static void setNewCenterPoint(int position) {
        //隐藏listview
        ll_wlan_List.setVisibility(View.GONE);
        // Precondition: an instance exists and has not been destroyed, and position lies within
        // wlanInfos, because onDestroy nulls these statics. Checking the map button also fires the
        // group's listener, which hides the list again.
        rb_wlan_list_mode.setChecked(false);
        rb_wlan_map_mode.setChecked(true);

        // Closes any pop-up from an earlier marker click. The new marker uses position as its
        // zIndex, so clicking it shows this entry; it stays until the next load clears the map.
        mBaiduMap.hideInfoWindow();

        //添加覆盖物
        mBaiduMap.addOverlay(new MarkerOptions()
                .position(new LatLng(Float.valueOf(wlanInfos.get(position).getWlanCoordinateY()), Float.valueOf(wlanInfos.get(position).getWlanCoordinateX())))
                //设置自定义图标
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.points))
                //设置覆盖物压盖值
                .zIndex(position)
                //设置是否可拖动
                .draggable(true)
                .title(wlanInfos.get(position).getWlanName()));

        //以该热点为中心点，按最大缩放级别显示地图
        LatLng centerPointLatLng = new LatLng(Float.valueOf(wlanInfos.get(position).getWlanCoordinateY()), Float.valueOf(wlanInfos.get(position).getWlanCoordinateX()));
        // Centre and zoom go into a single MapStatus here, unlike the two updates in
        // onMarkerClick.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(centerPointLatLng)
                .zoom(mBaiduMap.getMaxZoomLevel())
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

    }


    @Override
    protected void onPause() {
        // MapView has to receive the activity's lifecycle calls to pause and resume its rendering.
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
        // mMapView is set to null just after this; fxHandler and the location listener check that
        // null to ignore callbacks that arrive late.
        mMapView.onDestroy();
        mMapView = null;
        // 静态引用由最后设置它们的页面在销毁时清除，不再留住已销毁的页面
        if (rg_wlan == findViewById(R.id.rg_wlan)) {
            // Reached only by the instance whose RadioGroup the static still holds, so destroying
            // an older page leaves a newer page's references in place.
            ll_wlan_List = null;
            rg_wlan = null;
            rb_wlan_list_mode = null;
            rb_wlan_map_mode = null;
            mBaiduMap = null;
            wlanInfos = null;
        }
        super.onDestroy();
    }

    private Bitmap getViewBitmap(View addViewContent) {
        ///生成缓存
        addViewContent.setDrawingCacheEnabled(true);

        // 测量固定写法
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }


}
