/*
 * Shows the user's position on a Baidu map and lists nearby business halls, fetched page by page
 * from a REST service, both as rows and as numbered markers. mLocClient reports a fix every 5000
 * ms to MyLocationListenner. The first fix that succeeds stores the city code and coordinates and
 * calls initListView, whose NetWorkTask answers through bindData. bindData merges the page into
 * the static businessHallInfos and posts message 1 to fxHandler, which sets the pull mode, fills
 * the adapter and redraws markers through initGeo. Pull-to-refresh reloads page 1 or fetches the
 * next page, and static setNewCenterPoint switches to the map and centres it on one hall.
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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.ralreno.palmbusinesshall4imbtvn.adapter.NearbyBusinessHallAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessHallInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.NearbyBusinessHallResp;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;

import java.util.ArrayList;

/**
 * Acts as its own listener for markers, the locate button, list rows, geocoder results and
 * pull-to-refresh, and as the IBindData target that NetWorkTask reports to.
 */
public class NearbyBusinessHallActivity extends BaseActivity implements IBindData,	BaiduMap.OnMarkerClickListener, View.OnClickListener, AdapterView.OnItemClickListener, OnGetGeoCoderResultListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private Button requestLocButton;
    private MapView bd_map;
    /**
     * Bitmap rendered from the ll_currentpoint layout, passed as the location icon to every
     * MyLocationConfiguration, including the ones the locate button sets.
     */
    private BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;

    private RadioGroup rg_business_hall;
    private PullToRefreshListView pull_2_refresh_listView;
    private ListView lv_content;
    private TextView empty_tips;
    /**
     * Made visible only when the first hall response creates the adapter.
     */
    private LinearLayout ll_nearby_bussiness_hall_map;
    /**
     * These views, the map and the hall list are static so that static setNewCenterPoint can reach
     * them. They point at whatever the most recently created instance set in initView and
     * bindData, until that instance is destroyed.
     */
    private static LinearLayout ll_nearby_bussiness_hall_list;
    private static RadioButton rb_business_hall2;
    private static RadioButton rb_business_hall1;
    
    /**
     * Inflated once and reused for every info window; onMarkerClick rewrites its two text views
     * before each show.
     */
    private LinearLayout ll_marker_pop;
    private TextView tv_marker_name;
    private TextView tv_marker_address;
    
    private static BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Only the first fix that succeeds centres the map and starts the hall query. Later fixes,
     * every 5000 ms, only move the location dot.
     */
    boolean isFirstLoc = true;// 是否首次定位
    GeoCoder mSearch = null;
    private UiSettings mUiSettings;
     
    /**
     * A fresh instance goes to each NetWorkTask, bindData replaces it with the returned object,
     * and fxHandler reads isExistNextPage from it.
     */
    private NearbyBusinessHallResp nearbyBusinessHallResp;
    /**
     * Static, so a later instance of this screen reuses the same list object while this one lives.
     * A page-1 response clears it and a later page appends to it.
     */
    private static ArrayList<BusinessHallInfo> businessHallInfos;
    private NearbyBusinessHallAdapter nearbyBusinessHallAdapter; 
    private static final String TAG = NearbyBusinessHallActivity.class.getSimpleName();
    
    /**
     * Set by the first successful fix and sent as city_code in every query; null before that.
     */
    private String cityCode;
    /**
     * Page of the latest request: 1 after initListView or a pull-down, raised before a pull-up
     * request, and lowered again when that request's result is null.
     */
    private int currentPage = 1;

    /**
     * initView must run first, because initData attaches listeners to the views and mUiSettings
     * that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_nearby_business_hall);
	initView();
	initData();
    }

    /**
     * Receives each fix from mLocClient, which was registered with it in initView.
     */
    public class MyLocationListenner implements BDLocationListener {
	@Override
	public void onReceiveLocation(BDLocation location) {
	    // bd_map is set to null in onDestroy, so fixes arriving after that are ignored.
	    if (location == null || bd_map == null) {
		return;
	    }
	    // Every non-null fix moves the location dot, including one whose type is not among the
	    // three accepted below.
	    MyLocationData locData = new MyLocationData.Builder()
		    .accuracy(location.getRadius())
		    .direction(0.0F)// 此处设置开发者获取到的方向信息，顺时针0-360
		    .latitude(location.getLatitude())
		    .longitude(location.getLongitude()).build();
	    mBaiduMap.setMyLocationData(locData);
	    int type = location.getLocType();
	    // 定位失败的结果不算首次定位，等下一次成功定位再查询
	    if (isFirstLoc && (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation || type == BDLocation.TypeOffLineLocation)) {
		isFirstLoc = false;
		//当前点城市
		String city = location.getCity();
		cityCode = location.getCityCode();
		LogUtil.i(TAG, "当前点城市名称--" + city);
		LogUtil.i(TAG, "当前点城市代码--" + cityCode);
		LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
		// Latitude goes to coordinate_y and longitude to coordinate_x, and each query sends them
		// under those names.
		coordinate_y = location.getLatitude();
		coordinate_x = location.getLongitude();
		// latitude 纬度，
		LogUtil.i(TAG, "经度--" + String.valueOf(coordinate_x));
		LogUtil.i(TAG, "纬度--" + String.valueOf(coordinate_y));
		// Centres the map on this first fix, then initListView starts the first hall query.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
		initListView();
	    }
	}

	/**
	 * Not an override of the listener interface, so nothing here calls it.
	 */
	public void onReceivePoi(BDLocation poiLocation) {
	}
    }
    
    /**
     * The progress bar shown here stays up until bindData or the error message in fxHandler hides
     * it.
     */
    private void initView() {
	setTitle("附近营业厅");
	// 调用进度条
	PromptManager.showCustomProgressBar(this, "正在进行定位，请稍后...");
	//界面初始化
	empty_tips = (TextView) findViewById(R.id.tv_request_result);
	ll_nearby_bussiness_hall_map = (LinearLayout) findViewById(R.id.ll_nearby_bussiness_hall_map);
	ll_nearby_bussiness_hall_list = (LinearLayout) findViewById(R.id.ll_nearby_bussiness_hall_list);
	pull_2_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_2_refresh_listView);
	//自定义气泡pop
	ll_marker_pop = (LinearLayout) getLayoutInflater().inflate(R.layout.ll_marker_pop, null);
	tv_marker_name = (TextView) ll_marker_pop.findViewById(R.id.tv_marker_name);
	tv_marker_address = (TextView) ll_marker_pop.findViewById(R.id.tv_marker_address);
	//Listview初始化
	lv_content = pull_2_refresh_listView.getRefreshableView();
	//radioGroup初始化
	rg_business_hall = (RadioGroup) findViewById(R.id.rg_business_hall);
	rb_business_hall1 = (RadioButton) findViewById(R.id.rb_business_hall1);
	rb_business_hall2 = (RadioButton) findViewById(R.id.rb_business_hall2);
	
	requestLocButton = (Button) findViewById(R.id.button1);
	bd_map = (MapView) findViewById(R.id.bd_map);
	mBaiduMap = bd_map.getMap();
	
	//隐藏百度公司标识
	bd_map.removeViewAt(1);
	//隐藏缩放组件
	bd_map.showZoomControls(false);
	//隐藏比例尺控件
	bd_map.showScaleControl(false);
		
        mUiSettings = mBaiduMap.getUiSettings();
        
        //禁用俯视手势
        mUiSettings.setOverlookingGesturesEnabled(false);

	mLocClient = new LocationClient(this);
	
        mUiSettings = mBaiduMap.getUiSettings();
	
	//自定义View当前地点图层
        View view_currentpoint = View.inflate(this, R.layout.ll_currentpoint, null);
        // fromView snapshots the inflated view once, so later changes to that view do not reach
        // the icon.
        mCurrentMarker = BitmapDescriptorFactory.fromView(view_currentpoint);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
    		mCurrentMode, true, mCurrentMarker));
	
	mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	// 开启定位图层
	mBaiduMap.setMyLocationEnabled(true);
	// 注册监听函数
	mLocClient.registerLocationListener(myListener);
	// 声明option
	LocationClientOption option = new LocationClientOption();
	// 打开GPS
	option.setOpenGps(true);
	// bd09ll is the coordinate system the Baidu map draws in, so fix coordinates go into LatLng
	// and into the query without conversion.
	option.setCoorType("bd09ll");// 设置坐标类型
	// 时间间隔
	option.setScanSpan(5000);
	// 设置是否需要地址信息，默认为不需要
	option.setIsNeedAddress(true);
	// 将option注册到Locationclient中
	mLocClient.setLocOption(option);
	// 开始定位
	mLocClient.start();  
    }

    private void initData() {
	requestLocButton.setOnClickListener(this);
	
	// 设置Marker覆盖点的Click事件监听  
	mBaiduMap.setOnMarkerClickListener(this);
	// 监听ListView每一项的点击事件 
	lv_content.setOnItemClickListener(this);
	//设置一个监听事件，以便于去加载更多
	pull_2_refresh_listView.setOnRefreshListener(this);
	//监听RadioGroup变化
	rg_business_hall.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 在这里进行RadioGroup动态显示设置
		switch (checkedId) {
		// Checking the first button shows the list panel; checking the second hides it and leaves
		// the map uncovered.
		case R.id.rb_business_hall1:
		    ll_nearby_bussiness_hall_list.setVisibility(View.VISIBLE);
		    break;

		case R.id.rb_business_hall2:
		    ll_nearby_bussiness_hall_list.setVisibility(View.GONE);
		    break;
		    
		default:
		    break;
		}
	    }
	});
	 mUiSettings.setRotateGesturesEnabled(true);
    }
    
    private Double coordinate_x = 0.0;
    private Double coordinate_y = 0.0;
    /**
     * Requests page 1 with 20 halls per page near the stored coordinates and city code; the answer
     * comes back to bindData under tag GET_NEARBY_BUSINESSHALL_INFO, and errors reach fxHandler.
     */
    private void initListView() {
        nearbyBusinessHallResp = new NearbyBusinessHallResp();
	PromptManager.showCustomProgressBar(this);
	new NetWorkTask().execute(NearbyBusinessHallActivity.this, Constants.GET_NEARBY_BUSINESSHALL_INFO,
		"https://hall-service.example:16889/interplatform/rest/v1/businessHall?currentPage=1&pageSize=20&coordinate_x=" + coordinate_x + "&coordinate_y=" + coordinate_y + "&city_code=" + cityCode, nearbyBusinessHallResp, fxHandler);
        // bindData reads currentPage when the answer arrives, and a value of 1 then makes it clear
        // the old list.
        currentPage = 1;
    }
    
    /**
     * Draws one marker per hall; each marker's zIndex is its list index, so onMarkerClick can look
     * the hall up again, e.g. the hall at index 2 gets zIndex 2.
     */
    private void initGeo() {
	for (int i = 0; i < businessHallInfos.size(); i++) {
	    LogUtil.i(TAG, i + "--纬度：" + Float.valueOf(businessHallInfos.get(i).getBusinessHallCoordinateY())+"  经度"+ Float.valueOf(businessHallInfos.get(i).getBusinessHallCoordinateX()));
	}
	
	//自定义View图层
        View view_points = View.inflate(this, R.layout.ll_points, null);
	TextView tv_point_num = (TextView) view_points.findViewById(R.id.tv_point_num);
	for (int i = 0; i < businessHallInfos.size(); i++) {
	    tv_point_num.setText(businessHallInfos.get(i).getBusinessHallNum());
	  //定义Maker坐标点
	  LatLng point = new LatLng(Float.valueOf(businessHallInfos.get(i).getBusinessHallCoordinateY()), Float.valueOf(businessHallInfos.get(i).getBusinessHallCoordinateX()));
	  //构建Marker图标
	  BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view_points);
	  //构建MarkerOption，用于在地图上添加Marker
	  OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(i).draggable(true).title(businessHallInfos.get(i).getBusinessHallName());
	  //在地图上添加Marker，并显示
	  mBaiduMap.addOverlay(option);
	}
    }
    
    @Override
    public void bindData(int tag, Object object) {
	switch (tag) {
	case Constants.GET_NEARBY_BUSINESSHALL_INFO:
	    PromptManager.hideCustomProgressBar();
	    if (object != null) {
		nearbyBusinessHallResp = (NearbyBusinessHallResp) object;
		// The first response ever adopts the returned list object as it is, which can be null when
		// the answer has no halls.
		if (businessHallInfos == null) {
		    businessHallInfos = nearbyBusinessHallResp.getBusinessHallInfos();
		}else {
		    // Page 1 replaces the contents and later pages append: page 1 with 20 halls and then
		    // page 2 with 5 leaves 25 rows.
		    if (currentPage == 1) {
			businessHallInfos.clear();
		    }
		    if (nearbyBusinessHallResp.getBusinessHallInfos() != null) {// 无营业厅的应答不带列表
			businessHallInfos.addAll(nearbyBusinessHallResp.getBusinessHallInfos());
		    }
		}
		// Posts what 1 with the tag as obj so that fxHandler refreshes the adapter and markers.
		fxHandler.obtainMessage(1, tag).sendToTarget();
	    } else {
		// A null result is treated as a network failure, and the empty tips view is shown. The
		// refresh ends, and a failed next page is asked for again on the next pull.
		pull_2_refresh_listView.onRefreshComplete();
		if (currentPage > 1) {
		    currentPage--;
		}
		lv_content.setEmptyView(empty_tips);
		ToastUtil.showShortToast(NearbyBusinessHallActivity.this, "网络异常");
	    }
	break;

	default:
	    break;
	}
    }

    /**
     * Passed to each NetWorkTask; handles what 1, posted by bindData, and
     * HANDLER_SHOW_ERRORMESSAGE, which carries its text in the bundle.
     */
    private Handler fxHandler = new Handler() {
	@Override
	public void handleMessage(Message message) {
	    int what = message.what;
	    Bundle bundle = message.getData();
	    switch (what) {
	    case 1:
		// An answer that arrives after onDestroy is dropped, as fixes are.
		if (bd_map == null) {
		    break;
		}
		PromptManager.hideCustomProgressBar();
		// 下拉刷新完毕
		pull_2_refresh_listView.onRefreshComplete();
		// 根据不同的tag填充相关的Adapter,刷新内容
		int tag = (Integer) message.obj;
		switch (tag) {
		case Constants.GET_NEARBY_BUSINESSHALL_INFO://信息查询
		    if (businessHallInfos != null) {
			// BOTH allows a pull-up to load the next page; PULL_FROM_START allows only reloading
			// from the top.
			if (nearbyBusinessHallResp.isExistNextPage()) {
			    //设置刷新模式为全部
			    pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.BOTH);
			}else {
			    //设置刷新模式为下拉
			    pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			// The adapter is created for the first response. Every response redraws the markers,
			// so each marker's zIndex stays an index into the list as it now is.
			if (nearbyBusinessHallAdapter == null) {
			    nearbyBusinessHallAdapter = new NearbyBusinessHallAdapter(NearbyBusinessHallActivity.this, businessHallInfos);
			    lv_content.setAdapter(nearbyBusinessHallAdapter);
			    ll_nearby_bussiness_hall_map.setVisibility(View.VISIBLE);
			    initGeo();
			} else {
			    nearbyBusinessHallAdapter.notifyDataSetChanged();
			    mBaiduMap.clear();
			    initGeo();
			}
		    }
		    break;
		}
		break;
	    // Ends the refresh and the progress bar, toasts the message and shows the service-error
	    // text as the list's empty view.
	    case Constants.HANDLER_SHOW_ERRORMESSAGE:
		PromptManager.hideCustomProgressBar();
		pull_2_refresh_listView.onRefreshComplete();
		String errorMessage = null;
		if (bundle != null) {
		    errorMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
		}
		// Appending "" turns a missing message into the text "null" rather than passing null.
		ToastUtil.showShortToast(NearbyBusinessHallActivity.this, errorMessage + "");
		empty_tips.setText("服务异常，请稍候重试！");
		lv_content.setEmptyView(empty_tips);
		break;

	    default:
		break;
	    }
	}
    };

    //点击气泡，事件监听
    @Override
    public boolean onMarkerClick(Marker marker) {
	    LatLng ll = marker.getPosition();
	    tv_marker_name.setText(businessHallInfos.get(marker.getZIndex()).getBusinessHallName());
	    tv_marker_address.setText(businessHallInfos.get(marker.getZIndex()).getBusinessHallAddress());
        
            InfoWindow mInfoWindow;  
            mInfoWindow = new InfoWindow(ll_marker_pop, ll, -70);  
            mBaiduMap.showInfoWindow(mInfoWindow);  
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));	//点击改变中心点
            MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel());//设置缩放级别为最大
            mBaiduMap.setMapStatus(u);
        return false;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.button1:
	    //设置缩放级别为最大
            MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel());
            mBaiduMap.setMapStatus(u);
	    // The last call wins, so the mode ends up NORMAL before FOLLOWING sees a fix; the map is
	    // moved to the last fix here instead.
	    mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
	    MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker));
	    mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
	    // getLocationData has nothing before the first fix, and then only the zoom is applied.
	    MyLocationData loc = mBaiduMap.getLocationData();
	    if (loc != null) {
	        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(loc.latitude, loc.longitude)));
	    }
	    break;
	default:
	    break;
	}
    }

    //跳转至详情页面，并传输数据过去
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) { 
	Intent intent = new Intent(this, NearbyBusinessHallDetailsActivity.class);
	intent.putExtra("position2", position - 1);
	intent.putExtra("businessHallInfoArrayList", businessHallInfos);
	startActivity(intent);
	overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
    }
    
  //下拉刷新监听
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	// Update the LastUpdatedLabel
	String label = DateUtils.formatDateTime(getApplicationContext(),
		System.currentTimeMillis(),
		DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
			| DateUtils.FORMAT_ABBREV_ALL);
	refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	// Do work to refresh the list here
	if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
	    // 下拉刷新数据请求
	    nearbyBusinessHallResp = new NearbyBusinessHallResp();
	    new NetWorkTask().execute(this, Constants.GET_NEARBY_BUSINESSHALL_INFO,
		    "https://hall-service.example:16889/interplatform/rest/v1/businessHall?currentPage=1&pageSize=20&coordinate_x=" + coordinate_x + "&coordinate_y=" + coordinate_y + "&city_code=" + cityCode, nearbyBusinessHallResp, fxHandler);
	    currentPage = 1;
	} else {
	    // 上拉加载更多内容
	    nearbyBusinessHallResp = new NearbyBusinessHallResp();
	    // Raised before the request: from page 2 this asks for page 3, and a null result in
	    // bindData brings it back to 2.
	    currentPage++ ;
	    new NetWorkTask().execute(this, Constants.GET_NEARBY_BUSINESSHALL_INFO,
		    "https://hall-service.example:16889/interplatform/rest/v1/businessHall?currentPage=" + currentPage + "&pageSize=20&coordinate_x=" + coordinate_x + "&coordinate_y=" + coordinate_y + "&city_code=" + cityCode, nearbyBusinessHallResp, fxHandler);
	}
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
	if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	    Toast.makeText(NearbyBusinessHallActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
		    .show();
	    return;
	}else {
	    coordinate_x = result.getLocation().latitude;
	    coordinate_y = result.getLocation().longitude;
	}
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	    Toast.makeText(NearbyBusinessHallActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
		    .show();
	}
    }
    
    /**
     * Needs a live instance of this screen, since the statics are null before initView and after
     * onDestroy, and a position inside businessHallInfos, or get throws.
     */
    public static void setNewCenterPoint(int position) {
	ll_nearby_bussiness_hall_list.setVisibility(View.GONE);
	// Checks the map button and hides the list; the check also reaches the RadioGroup listener,
	// which hides the list again.
	rb_business_hall1.setChecked(false);
	rb_business_hall2.setChecked(true);
	mBaiduMap.hideInfoWindow();
	//定义Maker坐标点
	LatLng point = new LatLng(Float.valueOf(businessHallInfos.get(position).getBusinessHallCoordinateY()), Float.valueOf(businessHallInfos.get(position).getBusinessHallCoordinateX()));
	//构建Marker图标
	BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.points);
	//构建MarkerOption，用于在地图上添加Marker
	OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).zIndex(position).draggable(true).title(businessHallInfos.get(position).getBusinessHallName());
	//在地图上添加Marker，并显示
	mBaiduMap.addOverlay(option);
	
	LatLng centerPointLatLng = new LatLng(Float.valueOf(businessHallInfos.get(position).getBusinessHallCoordinateY()), Float.valueOf(businessHallInfos.get(position).getBusinessHallCoordinateX()));
	//定义地图状态
	MapStatus mMapStatus = new MapStatus.Builder()
	    .target(centerPointLatLng)
	    .zoom(mBaiduMap.getMaxZoomLevel())
	    .build();
	//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
	MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
	//改变地图状态
	mBaiduMap.setMapStatus(mMapStatusUpdate); 
    }
    
    @Override
    protected void onPause() {
	// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
	bd_map.onPause();
	super.onPause();
    }

    @Override
    protected void onResume() {
	// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
	bd_map.onResume();
	super.onResume();
    }
    
    @Override
    protected void onDestroy() {
	// 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        bd_map.onDestroy();
	bd_map = null;
	// The statics are let go by the instance that set them last, so they keep no destroyed screen.
	if (rb_business_hall1 == findViewById(R.id.rb_business_hall1)) {
	    ll_nearby_bussiness_hall_list = null;
	    rb_business_hall1 = null;
	    rb_business_hall2 = null;
	    mBaiduMap = null;
	    businessHallInfos = null;
	}
        super.onDestroy();
    }
    
  //控件截图
    private Bitmap getViewBitmap(View addViewContent) {
    	    addViewContent.setDrawingCacheEnabled(true);
    	 
    	    addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
    	            View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
    	            View.MeasureSpec.UNSPECIFIED));
    	    addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
    	    addViewContent.buildDrawingCache();
    	    Bitmap cacheBitmap = addViewContent.getDrawingCache();
    	    Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
    	 
    	    return bitmap;
    	}
}
