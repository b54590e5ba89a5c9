/*
 * Home screen fragment with shortcut buttons, product category buttons, package entries and a
 * server-fed poster carousel. onCreateView inflates the layout, looks up the views, registers this
 * fragment as click and pull-to-refresh listener, and then starts a NetWorkTask for poster data; a
 * pull from the top starts the same request again. The response reaches bindData, which stores the
 * AdInfo list in ads and posts UPDATEVIEW to fxHandler. The handler collects the photo URIs, loads
 * each one with Universal Image Loader, and passes the filled BitmapDrawable array to posterView.
 * The handler also turns HANDLER_SHOW_ERRORMESSAGE messages into a toast.
 */
package com.ralreno.palmbusinesshall4imbtvn.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.MainActivity;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.activity.ProductDetailKindlyReminderActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.ProductListActivity;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;
import com.ralreno.palmbusinesshall4imbtvn.view.MyPosterOnClick;
import com.ralreno.palmbusinesshall4imbtvn.view.MyPosterView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 首页fragment-home6，新界面
 */
public class HomeFragment6 extends Fragment implements View.OnClickListener,
		IBindData, PullToRefreshBase.OnRefreshListener<ScrollView> {
	// 调试标记
	private final String TAG = HomeFragment6.class.getSimpleName();

	/**
	 * Root of the inflated layout; initView looks up every child through it, so it must be
	 * assigned before initView runs.
	 */
	private View view;

	// 海报业务----------------------------------------------------
	private MyPosterView posterView;// 广告条
	private PullToRefreshScrollView home_pulltorefresh_scrollview;// 滚动条
	/**
	 * Inner ScrollView wrapped by the pull-to-refresh container.
	 */
	private ScrollView scrollview;// 将上下拉刷新布局的滚动条转换成scrollview
	private LinearLayout ll_home_common1;// 常用按钮
	private LinearLayout ll_home_common2;
	private LinearLayout ll_home_common3;
	private LinearLayout ll_home_common4;
	private ImageButton ibtn_wireline_base_package;// 家庭产品
	private ImageButton ibtn_high_definition_program;
	private ImageButton ibtn_pay_program;
	private ImageButton ibtn_wireless_digital_tv;
	private LinearLayout ll_interactive_package;// 增值产品
	private LinearLayout ll_broadband_package;// 套餐
	private LinearLayout ll_aio_package;// 固移融合

	/**
	 * Passed to every NetWorkTask call; bindData overwrites it with the object delivered for
	 * GET_POSTER_INFO, and onRefresh passes whatever instance is current.
	 */
	private AdInfoResp adInfoResp;
	/**
	 * Null until the first poster response; bindData either adopts the returned list or refills
	 * this one.
	 */
	private ArrayList<AdInfo> ads;
	// 为posterview提供数据
	private BitmapDrawable[] bitmapDrawables;
	/**
	 * Parallel to bitmapDrawables: index i in both refers to ads entry i, which is how a finished
	 * image finds its slot.
	 */
	private ArrayList<String> imageuris;
	/** 加载海报进度条 */
	private ProgressBar ad_progressbar;
	/**
	 * Set to each URI in turn as the load loop runs, so afterwards it holds the last one.
	 */
	String uri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and not attached; the fragment framework attaches the returned
		// view.
		view = inflater.inflate(R.layout.fragment_home6, null, false);
		// 初始化视图
		initView();
		// 初始化数据
		initData();

		// 首页海报
		adInfoResp = new AdInfoResp();
		// The tag GET_POSTER_INFO comes back as the first argument of bindData, and fxHandler is
		// handed over with the request.
		new NetWorkTask()
				.execute(
						this,
						Constants.GET_POSTER_INFO,
						"https://hall.example:16889/interplatform/rest/v1/adPicture?adType=1000&currentPage=1&pageSize=4",
						adInfoResp, fxHandler);

		return view;
	}

	/***
	 * @title 初始化视图
	 */
	private void initView() {
		home_pulltorefresh_scrollview = (PullToRefreshScrollView) view
				.findViewById(R.id.home_pulltorefresh_scrollview);// 上下拉刷新滚动条
		// The pull-to-refresh widget wraps a plain ScrollView, returned here.
		scrollview = home_pulltorefresh_scrollview.getRefreshableView();// 将上下拉刷新布局的滚动条转换成scrollview

		ll_home_common1 = (LinearLayout) view
				.findViewById(R.id.ll_home_common1);// 常用按钮--个人信息
		ll_home_common2 = (LinearLayout) view
				.findViewById(R.id.ll_home_common2);// 常用按钮--账户信息
		ll_home_common3 = (LinearLayout) view
				.findViewById(R.id.ll_home_common3);// 常用按钮--业务信息
		ll_home_common4 = (LinearLayout) view
				.findViewById(R.id.ll_home_common4);// 常用按钮--话费充值

		// 首页里面的广告条
		posterView = (MyPosterView) view.findViewById(R.id.homePoster);
		ad_progressbar = (ProgressBar) view.findViewById(R.id.ad_progressbar);
		ibtn_wireline_base_package = (ImageButton) view
				.findViewById(R.id.ibtn_wireline_base_package);// 家庭产品--有线基本包
		ibtn_high_definition_program = (ImageButton) view
				.findViewById(R.id.ibtn_high_definition_program);// 家庭产品--高清节目
		ibtn_pay_program = (ImageButton) view
				.findViewById(R.id.ibtn_pay_program);// 家庭产品--付费节目
		ibtn_wireless_digital_tv = (ImageButton) view
				.findViewById(R.id.ibtn_wireless_digital_tv);// 家庭产品--无线数字电视
		ll_interactive_package = (LinearLayout) view
				.findViewById(R.id.ll_interactive_package);// 增值业务--互动套餐
		ll_broadband_package = (LinearLayout) view
				.findViewById(R.id.ll_broadband_package);// 套餐--宽带套餐
		ll_aio_package = (LinearLayout) view.findViewById(R.id.ll_aio_package);// 固移融合
	}

	/**
	 * @title 初始化数据
	 */
	private void initData() {
		// Only pulling from the top is enabled, so the mode check in onRefresh matches for every
		// refresh started here.
		home_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		home_pulltorefresh_scrollview.setOnRefreshListener(this);
		// All eleven views share this fragment as listener, and onClick tells them apart by view
		// id.
		ll_home_common1.setOnClickListener(this);
		ll_home_common2.setOnClickListener(this);
		ll_home_common3.setOnClickListener(this);
		ll_home_common4.setOnClickListener(this);
		ibtn_wireline_base_package.setOnClickListener(this);
		ibtn_high_definition_program.setOnClickListener(this);
		ibtn_pay_program.setOnClickListener(this);
		ibtn_wireless_digital_tv.setOnClickListener(this);
		ll_interactive_package.setOnClickListener(this);
		ll_broadband_package.setOnClickListener(this);
		ll_aio_package.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// 常用按钮通过广播启动页面，并要求用户登录
		Intent broadcast = new Intent(
				MainActivity.START_ACTIVITY);
		// The four shortcut cases do not start a page themselves; they broadcast
		// MainActivity.START_ACTIVITY carrying the page name and loginTypeUser true, and the
		// broadcast receiver decides what to open.
		switch (v.getId()) {
		case R.id.ll_home_common1:// 常用按钮--个人信息
			broadcast.putExtra("activity", "userInformation");
			broadcast.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(broadcast);
			break;
		case R.id.ll_home_common2:// 常用按钮--账户信息
			broadcast.putExtra("activity", "accountInformation");
			broadcast.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(broadcast);

			break;
		case R.id.ll_home_common3:// 常用按钮--业务信息

			broadcast.putExtra("activity", "businessInformation");
			broadcast.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(broadcast);

			break;
		case R.id.ll_home_common4:// 常用按钮--话费充值

			broadcast.putExtra("activity", "mineRecharge");
			broadcast.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(broadcast);

			break;
		// The four family products and the interactive package all open ProductListActivity with a
		// tag constant, a title, qryType "12" and a product-specific qryValue.
		case R.id.ibtn_wireline_base_package:// 家庭产品--有线基本包

			Intent wirelineBasePackageIntent = new Intent(getActivity(),
					ProductListActivity.class);
			wirelineBasePackageIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_WIRELINE_BASE_PACKAGE_INFO);
			wirelineBasePackageIntent.putExtra("uiTitle", "有线基本包");
			wirelineBasePackageIntent.putExtra("qryType", "12");
			wirelineBasePackageIntent.putExtra("qryValue", "ZT000001");
			startActivity(wirelineBasePackageIntent);

			break;
		case R.id.ibtn_high_definition_program:// 家庭产品--高清节目

			Intent programIntent = new Intent(getActivity(),
					ProductListActivity.class);
			programIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_HIGH_DEFINITION_PROGRAM_INFO);
			programIntent.putExtra("uiTitle", "高清节目");
			programIntent.putExtra("qryType", "12");
			programIntent.putExtra("qryValue", "ZT000002");
			startActivity(programIntent);

			break;
		case R.id.ibtn_pay_program:// 家庭产品--付费节目

			Intent payProgramIntent = new Intent(getActivity(),
					ProductListActivity.class);
			payProgramIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_PAY_PROGRAM_INFO);
			payProgramIntent.putExtra("uiTitle", "付费节目");
			payProgramIntent.putExtra("qryType", "12");
			payProgramIntent.putExtra("qryValue", "ZT000003");
			startActivity(payProgramIntent);

			break;
		case R.id.ibtn_wireless_digital_tv:// 家庭产品--无线数字电视

			Intent wirelessDigitalTVIntent = new Intent(getActivity(),
					ProductListActivity.class);
			wirelessDigitalTVIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_WIRELESS_DIGITAL_TV_INFO);
			wirelessDigitalTVIntent.putExtra("uiTitle", "无线数字电视");
			wirelessDigitalTVIntent.putExtra("qryType", "12");
			wirelessDigitalTVIntent.putExtra("qryValue", "ZT000006");
			startActivity(wirelessDigitalTVIntent);

			break;
		case R.id.ll_interactive_package:// 互动套餐（增值产品）

			Intent interactivePackageIntent = new Intent(getActivity(),
					ProductListActivity.class);
			interactivePackageIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_INTERACTIVE_PACKAGE_INFO);
			interactivePackageIntent.putExtra("uiTitle", "互动套餐");
			interactivePackageIntent.putExtra("qryType", "12");
			interactivePackageIntent.putExtra("qryValue", "ZT000004");
			startActivity(interactivePackageIntent);

			break;
		case R.id.ll_broadband_package:// 套餐--宽带套餐

			// The two package entries open ProductDetailKindlyReminderActivity and pass only the
			// tag constant.
			Intent boradbandIntent = new Intent(getActivity(),
					ProductDetailKindlyReminderActivity.class);
			boradbandIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_BROADBAND_PACKAGE_INFO);
			startActivity(boradbandIntent);

			break;
		case R.id.ll_aio_package:// 套餐--固移融合

			Intent aioIntent = new Intent(getActivity(),
					ProductDetailKindlyReminderActivity.class);
			aioIntent.putExtra("homeBusinessOrderTag", Constants.GET_H5_AIO_PACKAGE_INFO);
			startActivity(aioIntent);

			break;

		default:
			break;
		}
	}

	@Override
	public void bindData(int tag, Object object) {
		// The tag is the one given to NetWorkTask.execute, so a new request type needs its own
		// case here.
		switch (tag) {
		case Constants.GET_POSTER_INFO:// 首页海报
			if (object != null) {
				adInfoResp = (AdInfoResp) object;
				// On the first response, ads becomes the list returned by getAdInfos. currentPage
				// is only ever set to 1 in this class, so each later response clears ads and adds
				// the new entries: 4 ads and then a refresh returning 3 leaves 3.
				if (ads == null) {
					ads = adInfoResp.getAdInfos();
				} else {
					if (currentPage == 1) {
						ads.clear();
					}
					ads.addAll(adInfoResp.getAdInfos());
				}
				// The view update is left to fxHandler rather than done here.
				fxHandler.sendEmptyMessage(UPDATEVIEW);
			} else if (getActivity() != null) {// 已离开页面则不再提示
				// On a null response the refresh ends and the toast is shown; no UPDATEVIEW
				// message is sent.
				home_pulltorefresh_scrollview.onRefreshComplete();
				ToastUtil.showShortToast(getActivity(), "海报数据异常，请稍候重试！");
			}
			break;
		default:
			break;
		}
	}

	// 首页广告海报
	private int currentPage = 1;

	/**
	 * Used as a switch label next to Constants.HANDLER_SHOW_ERRORMESSAGE, so the two values must
	 * differ or the switch will not compile.
	 */
	private final int UPDATEVIEW = 0x01;

	/**
	 * Created without an explicit Looper, so it runs on the thread that constructs the fragment.
	 */
	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
			Bundle bundle = msg.getData();
			switch (type) {

			case UPDATEVIEW:
				// The refresh indicator is stopped first, whatever the ad data holds.
				home_pulltorefresh_scrollview.onRefreshComplete();
				if (ads != null) {
					// Reusing and clearing the list keeps URIs from an earlier response out: 4 ads
					// and then 3 gives 3 URIs, not 7.
					if (imageuris == null || imageuris.size() == 0) {
						imageuris = new ArrayList<String>();
					} else {
						imageuris.clear();// 注意如果这两个数组一直累加则需要清空，否则会和第一次获得的值重复，导致数组越界的错误
					}
					// bitmapDrawable数组也是一样
					for (int i = 0; i < ads.size(); i++) {
						String adPicUrl = ads.get(i).getPhotoName();
						LogUtil.i("adPicUrl", adPicUrl);
						imageuris.add(adPicUrl);
					}
				}
				// 要处理多个图片显示，首先要知道图片数量
				bitmapDrawables = new BitmapDrawable[imageuris.size()];// 图片数量是不定的，需要在服务器接口的返回中获取
				// 将图片存储成BitmapDrawable类型的数组以供轮播
				for (int i = 0; i < imageuris.size(); i++) {
					// 利用Universal-Image-Loader开源框架实现图片的异步加载到内存中，避免OOM
					uri = imageuris.get(i);
					// A new all-null array sized to the URI count is built before this loop. Each
					// load runs asynchronously, so the callbacks below can arrive in any order and
					// after the loop has finished.
					ImageLoader.getInstance().loadImage(uri,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									// 下载图片前显示进度条
									ad_progressbar.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// 找到图片对应的位置，最后一张加载完成后交给海报控件
									for (int i = 0; i < imageuris.size(); i++) {
										// Scans imageuris for the entry matching the finished URI
										// and stores the bitmap at that same index.
										if (imageUri == imageuris.get(i)) {
											bitmapDrawables[i] = new BitmapDrawable(
													loadedImage);
											// The completion that fills the last empty slot hands
											// the array to posterView, in whatever order the images
											// load. If an image fails or is cancelled, setData is
											// not called.
											if (!Arrays.asList(bitmapDrawables).contains(null)) {
												// 将bitmapDrawables[]数组里的数据传给海报类控件
												posterView
														.setData(
																bitmapDrawables,
																new MyPosterOnClick() {

																	@Override
																	public void onMyclick(
																			int position) {
																	}
																}, true, 3);
											}
										}
									}
									// 下载图片后隐藏进度条
									ad_progressbar.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

									// 下载图片失败后隐藏进度条
									ad_progressbar.setVisibility(View.GONE);
									// Stays null for any failure type not listed below, and is
									// logged as such.
									String message = null;
									switch (failReason.getType()) {
									case IO_ERROR:
										message = "Input/Output error";
										break;
									case DECODING_ERROR:
										message = "Image can't be decoded";
										break;
									case NETWORK_DENIED:
										message = "Downloads are denied";
										break;
									case OUT_OF_MEMORY:
										message = "Out Of Memory error";
										break;
									case UNKNOWN:
										message = "Unknown error";
										break;
									}
									LogUtil.i(TAG, "海报下载失败---" + message);
								}

								/**
								 * 当图像加载被取消时调用
								 */
								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

									// 下载取消后隐藏进度条
									ad_progressbar.setVisibility(View.GONE);
								}
							});

				}
				break;

			// The refresh is stopped even after the fragment has left its activity; only the toast
			// and the progress bar depend on getActivity.
			case Constants.HANDLER_SHOW_ERRORMESSAGE:// 请求出错
				home_pulltorefresh_scrollview.onRefreshComplete();
				if (getActivity() == null) {
					break;// 已离开页面
				}
				ad_progressbar.setVisibility(View.GONE);
				String errorMessage = null;
				if (bundle != null) {
					errorMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
				}
				// Appending "" turns a missing message into the text "null" instead of passing a
				// null to makeText.
				Toast.makeText(getActivity(), errorMessage + "",
						Toast.LENGTH_SHORT).show();
				break;
			default:

				break;
			}
		}

	};

	// 下拉刷新回调
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 更新上拉下拉时间
		String label = DateUtils.formatDateTime(getActivity()
				.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// The label shows the date and time in abbreviated form.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			new NetWorkTask()
					.execute(
							this,
							Constants.GET_POSTER_INFO,
							"https://hall.example:16889/interplatform/rest/v1/adPicture?adType=1000&currentPage=1&pageSize=4",
							adInfoResp, fxHandler);
			// Reset to 1 so that bindData replaces the ads list instead of extending it.
			currentPage = 1;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
