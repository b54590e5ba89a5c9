/*
 * Shows a pull-to-refresh list of packages fetched page by page from a business-info query, and
 * opens a detail screen for the tapped package. initData reads the query type, query value and
 * title from the launching intent and picks sHDFlag, then initPackageListView requests page 1.
 * Parsed responses come back through bindData, which replaces or extends packageInfos and posts
 * message 1 to fxHandler. fxHandler ends the refresh, sets the pull mode from isExistNextPage, and
 * creates or refreshes the adapter. Pulling from the end requests the next page with the same
 * response object, and errors arrive at fxHandler as HANDLER_SHOW_ERRORMESSAGE.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.adapter.ProductListAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.ChoseProduct;
import com.ralreno.palmbusinesshall4imbtvn.data.PackageInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.PackageListInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;

import java.util.ArrayList;

/**
 * 产品列表
 *
 */
public class ProductListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, IBindData {

	private static final String TAG = ProductListActivity.class.getSimpleName();
	
	// 状态flag
	private String sHDFlag="";
	
	// 业务来源标记
	private int homeBusinessOrderTag;
	
	/**
	 * Both come from the launching intent and are concatenated into the request URL as given,
	 * without encoding.
	 */
	private String qryType, qryValue;

	private PullToRefreshListView pull_2_refresh_listView;

	/**
	 * Positions reported by this inner list are offset by one, so onItemClick subtracts one before
	 * indexing packageInfos.
	 */
	private ListView lv_packageList;

	private TextView empty_tips;

	// 套餐列表
	private ArrayList<PackageInfo> packageInfos;

	private ProductListAdapter productListAdapter;

	// 套餐列表响应对象
	private PackageListInfoResp packageListInfoResp;
	
	// 默认首页
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wireline_base_package);

		initView();

		initData();
	}

	private void initView() {
		pull_2_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_2_refresh_listView);

		lv_packageList = pull_2_refresh_listView.getRefreshableView();

		empty_tips = (TextView) findViewById(R.id.tv_request_result);

	}

	private void initData() {

		Intent intent = getIntent();
		
		homeBusinessOrderTag = intent.getIntExtra("homeBusinessOrderTag", 0);
		
		setTitle(intent.getStringExtra("uiTitle"));
		qryType = intent.getStringExtra("qryType");
		qryValue = intent.getStringExtra("qryValue");
		
		if (IMBTVNApplication.isChoiceUser) {
			UserState userState = IMBTVNApplication.userState;
			sHDFlag=userState.getsHDFlag().trim();
		} else {
			sHDFlag="2";
		}
		
		pull_2_refresh_listView.setOnRefreshListener(this);

		lv_packageList.setOnItemClickListener(this);

		initPackageListView();
	}

	private void initPackageListView() {

		// A new response object is made for each full reload, and later next-page requests reuse
		// this same instance.
		packageListInfoResp = new PackageListInfoResp();

		PromptManager.showCustomProgressBar(this);

		new NetWorkTask().execute(ProductListActivity.this, Constants.GET_HOME_BUSINESS_ORDER_INFO,
				"https://portal.example:16889/interplatform/rest/v1/businessInfoSure?currentPage=1&pageSize=40&qry_type="
						+ qryType + "&qry_value=" + qryValue + "&sHDFlag=" + sHDFlag, packageListInfoResp, fxHandler);
		currentPage = 1;

	}

	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {

			int what = msg.what;

			Bundle bundle = msg.getData();

			switch (what) {
			case 1:
				// 网络请求成功
				PromptManager.hideCustomProgressBar();
				pull_2_refresh_listView.onRefreshComplete();
				// The empty-tips view is attached only while no list has been bound yet.
				if (packageInfos == null) {
					lv_packageList.setEmptyView(empty_tips);
				}

				// msg.obj carries the request tag that bindData passed to obtainMessage.
				switch ((Integer) msg.obj) {
				case Constants.GET_HOME_BUSINESS_ORDER_INFO:

					pull_2_refresh_listView.onRefreshComplete();
					if (packageInfos != null) {

						// BOTH enables pulling from the end to load another page; on the last page
						// only pull-from-start reload stays available.
						if (packageListInfoResp.isExistNextPage()) {

							pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}

						// The adapter is built once over the packageInfos list itself, so later
						// pages that mutate that list only need notifyDataSetChanged.
						if (productListAdapter == null) {
							productListAdapter = new ProductListAdapter(
									ProductListActivity.this, packageInfos);
							lv_packageList.setAdapter(productListAdapter);

						} else {
							productListAdapter.notifyDataSetChanged();
						}
					}

					break;
				}

				break;
			case Constants.HANDLER_SHOW_ERRORMESSAGE:
				// 网络请求错误
				PromptManager.hideCustomProgressBar();
				pull_2_refresh_listView.onRefreshComplete();
				String errTips = null;
				if (bundle != null) {
					// The error text comes from the message bundle under KEY_ERROR_MESSAGE when a
					// bundle is present.
					errTips = bundle.getString(Constants.KEY_ERROR_MESSAGE);
				}
				Toast.makeText(ProductListActivity.this, "" + errTips,
						Toast.LENGTH_SHORT).show();
				lv_packageList.setEmptyView(empty_tips);
				break;

			}
		}
	};

	// 包年列表项的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(ProductListActivity.this,
				ProductDetailActivity.class);

		ChoseProduct choseProduct = new ChoseProduct();
		
		choseProduct.setTag(homeBusinessOrderTag);
		
		// For example, tapping the first package row gives position 1, which maps to index 0.
		choseProduct.setProdOfferId(packageInfos.get(position - 1).getProdOfferId());
		choseProduct.setProdOfferName(packageInfos.get(position - 1).getProdOfferName());
		
		choseProduct.setPrcId(packageInfos.get(position - 1).getPrcList().getPrcId());
		choseProduct.setPrcDesc(packageInfos.get(position - 1).getPrcList().getPrcDesc());
		
		// The choice is handed to the detail screen through application-wide static fields rather
		// than intent extras, and monthNum is reset to empty.
		IMBTVNApplication.choseProduct = choseProduct;
		
		IMBTVNApplication.monthNum="";

		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in,
				R.anim.tran_next_out);
	}

	// 请求返回的数据
	@Override
	public void bindData(int tag, Object object) {
		switch (tag) {

		case Constants.GET_HOME_BUSINESS_ORDER_INFO:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				packageListInfoResp = (PackageListInfoResp) object;
				// The first response's list is adopted directly; after that, page 1 clears and
				// refills it while later pages append, so a second page of 40 after 40 gives 80
				// items.
				if (packageInfos == null) {
					packageInfos = packageListInfoResp.getPackageInfos();
				} else {
					if (currentPage == 1) {
						packageInfos.clear();
					}
					packageInfos.addAll(packageListInfoResp.getPackageInfos());
				}
				// UI updates are routed through fxHandler as what 1 with the tag as obj.
				fxHandler.obtainMessage(1, tag).sendToTarget();
			} else {
				ToastUtil.showShortToast(this, "数据异常，请稍候重试！");
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Pulling from the start reloads page 1; pulling from the end, possible only in BOTH mode,
		// advances currentPage before the request.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			initPackageListView();
		} else {

			currentPage++;

			PromptManager.showCustomProgressBar(this);

			new NetWorkTask()
					.execute(
							ProductListActivity.this,
							Constants.GET_HOME_BUSINESS_ORDER_INFO,
							"https://portal.example:16889/interplatform/rest/v1/businessInfoSure?currentPage=" + currentPage
									+ "&pageSize=40&qry_type=" + qryType + "&qry_value=" + qryValue + "&sHDFlag=" + sHDFlag,
							packageListInfoResp, fxHandler);
		}
	}

}
