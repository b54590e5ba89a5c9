/*
 * Shows the current user's business records as a paged list with pull-to-refresh, switching
 * between two query types through a radio group. initListView and onRefresh start a NetWorkTask
 * with this activity as the IBindData callback. bindData then merges the parsed BusinessInfoResp
 * into businessInfos and posts message 1 (records found) or 3 (none) to fxHandler, which updates
 * the list and refresh state. qryType, currentPage and businessInfoResp are shared by all three
 * steps, and a new request always replaces businessInfoResp.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.adapter.BusinessInformationAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;

import java.util.ArrayList;

public class BusinessInformationActivity extends BaseActivity implements IBindData, PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView pull_2_refresh_listView;
	private RadioGroup rg_business_information;

	private ListView lv_business_information;

	private UserState userState;
	private BusinessInformationAdapter adapter;
	private TextView empty_tips;
	/**
	 * Query type sent as qryType; set to 1 or 2 by the radio buttons.
	 */
	private int qryType = 1;
	/**
	 * Page last requested; bindData treats 1 as "replace the list" and anything higher as
	 * "append".
	 */
	private int currentPage = 1;

	/**
	 * Backing list handed to the adapter once, so later loads must mutate this same list rather
	 * than reassign it.
	 */
	private ArrayList<BusinessInfo> businessInfos;

	private BusinessInfoResp businessInfoResp;
	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				PromptManager.hideCustomProgressBar();
				pull_2_refresh_listView.onRefreshComplete();
				// Pull-up loading is enabled only while the server reports another page; otherwise
				// only pull-down reload stays available.
				if (businessInfoResp.isExistNextPage()) {
					pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				switch ((Integer) msg.obj) {
				case Constants.GET_BUSINESS_INFO:
					// The adapter is built on the first successful load and afterwards just
					// notified, since it shares the businessInfos list.
					if (adapter == null) {
						adapter = new BusinessInformationAdapter(BusinessInformationActivity.this, businessInfos);
						lv_business_information.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
				break;
			// Empty result: the list may already have been cleared in bindData, so notifying lets
			// the empty view with the "no business info" text show.
			case 3:
				PromptManager.hideCustomProgressBar();
				pull_2_refresh_listView.onRefreshComplete();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				empty_tips.setText("无业务信息");
				lv_business_information.setEmptyView(empty_tips);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_information);
		initView();
		initData();
	}

	/**
	 * 获取界面控件对象
	 */
	private void initView() {
		pull_2_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_2_refresh_listView);
		rg_business_information = (RadioGroup) findViewById(R.id.rg_business_information);
		// The inner ListView holds the adapter and empty view; the wrapper handles the pull
		// gestures.
		lv_business_information = pull_2_refresh_listView.getRefreshableView();
	}

	/**
	 * 页面的入参 初始化页面为默认数据
	 */
	private void initData() {
		setTitle("业务信息");
		empty_tips = (TextView) findViewById(R.id.tv_request_result);
		empty_tips.setText("查询结果为空");
		pull_2_refresh_listView.setOnRefreshListener(this);
		// 从全局应用对象中获取全局userState
		userState = IMBTVNApplication.userState;
		// Loads page 1 of query type 1 before the radio listener is attached.
		initListView();

		rg_business_information.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_business_information1:
					qryType = 1;
					initListView();
					break;
				case R.id.rb_business_information2:
					qryType = 2;
					initListView();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 初始化BusinessInformation的listView
	 */
	private void initListView() {
		// Always requests page 1 with 20 rows and then resets currentPage, so a radio switch or
		// pull-down after paging to page 3 restarts from page 1.
		PromptManager.showCustomProgressBar(this);
		businessInfoResp = new BusinessInfoResp();
		new NetWorkTask().execute(BusinessInformationActivity.this, Constants.GET_BUSINESS_INFO, "https://service.example:16889/interplatform/rest/v1/"
				+ "businessInfo?" + "phone_no=" + userState.getPhoneNo().trim() + "&qryType=" + qryType + "&currentPage="
				+ 1 + "&pageSize=" + 20, businessInfoResp, fxHandler);
		currentPage = 1;
	}

	@Override
	public void bindData(int tag, Object object) {
		switch (tag) {
		case Constants.GET_BUSINESS_INFO:
			// 首先隐藏自定义ProgressBar对象。
			PromptManager.hideCustomProgressBar();
			// 对传递过来的参数进行空值判断
			if (object != null) {
				businessInfoResp = (BusinessInfoResp) object;
				// 校验businessInfoResp
				if (businessInfos == null) {
					// total_num is compared as text, so only the exact string "0" counts as empty.
					if (!"0".equals(businessInfoResp.getTotal_num())) {
						businessInfos = businessInfoResp.getBusinessInfos();
						fxHandler.obtainMessage(1, tag).sendToTarget();
					} else {
						fxHandler.obtainMessage(3, tag).sendToTarget();
					}
				} else {
					// A page-1 response replaces earlier rows instead of appending to them.
					if (currentPage == 1) {
						businessInfos.clear();
					}
					if (!"0".equals(businessInfoResp.getTotal_num())) {
						businessInfos.addAll(businessInfoResp.getBusinessInfos());
						fxHandler.obtainMessage(1, tag).sendToTarget();
					} else {
						fxHandler.obtainMessage(3, tag).sendToTarget();
					}
				}
			} else {
				// No response object: the empty view is set directly and no handler message is
				// sent.
				empty_tips.setText("查询结果为空");
				lv_business_information.setEmptyView(empty_tips);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Label such as the current date and time, abbreviated, shown as the last-updated text in
		// the refresh header.
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// 更新加载的时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pulling from the top reloads page 1; pulling from the bottom fetches the next page.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			initListView();
		} else {
			PromptManager.showCustomProgressBar(this);
			// Example: after page 1, currentPage becomes 2 and bindData appends that page's rows.
			currentPage++;
			businessInfoResp = new BusinessInfoResp();
			new NetWorkTask().execute(BusinessInformationActivity.this, Constants.GET_BUSINESS_INFO,
					"https://service.example:16889/interplatform/rest/v1/" + "businessInfo?" + "phone_no=" + userState.getPhoneNo().trim()
							+ "&qryType=" + qryType + "&currentPage=" + currentPage + "&pageSize=" + 20,
					businessInfoResp, fxHandler);
		}
	}
}
