/*
 * Shows one month's orders in a paged, pull-to-refresh list, with a two-page month selector above
 * it. Picking a month, pulling down or pulling up starts a NetWorkTask whose query holds the pay
 * number, the month string, the page index and a page size of 8. The result comes back through
 * bindData, which replaces or appends rows in the shared orderInfos list and posts message 1
 * (rows) or 3 (empty) to fxHandler. fxHandler then does the UI work: it hides the progress bar,
 * ends the refresh, picks the pull mode from isExistNextPage, and creates or notifies the adapter.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.adapter.OrderInformationAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.OrderInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.OrderInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;

import java.util.ArrayList;

/**
 * 
 * @ClassName: OrderInformationActivity
 * @Description: 订单信息
 */
public class OrderInformationActivity extends BaseActivity implements
		View.OnClickListener, IBindData, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Pay number from the user state, sent as app_phone in every order query.
	 */
	private String app_phone;
	/**
	 * Month string in the current query; month selection changes it, and pull-down and pull-up
	 * reuse it.
	 */
	private String qryYm;
	private UserState userState;
	private LoginState loginState;

	// 翻页视图相关变量
	private ViewPager vp_month_choice;

	/**
	 * One group per pager page; rb_month_no and rb_month_no2 are checked to clear a group's month
	 * choice, so tapping that month again counts as a change and fires onCheckedChanged.
	 */
	private RadioGroup rg_viewpage_month_1;
	private RadioGroup rg_viewpage_month_2;
	private RadioButton rb_month_no;
	private RadioButton rb_month_no2;

	/**
	 * Pager pages: view1 holds the current-month button and buttons 2 to 6, view2 holds buttons 7
	 * to 12.
	 */
	private View view1;
	private View view2;

	// 翻页指示图标
	private LinearLayout ll_mouth_lift;
	private LinearLayout ll_mouth_right;
	private ImageView iv_mouth_lift;
	private ImageView iv_mouth_right;

	private PullToRefreshListView pull_2_refresh_listView;
	private ListView lv_order_information;
	private OrderInformationAdapter adapter;
	/**
	 * Shared row list; once the adapter is built on this reference, bindData only clears and adds
	 * to it, so the adapter keeps seeing the same list.
	 */
	private ArrayList<OrderInfo> orderInfos;
	/**
	 * Month numbers used for button labels; index i labels button i+1.
	 */
	private int[] now12Months;
	/**
	 * Query strings with the same indexing as now12Months; index 0 is the month loaded first.
	 */
	private String[] now12MonthString;

	private TextView empty_tips;

	/** 当前的页数：上拉一次，累加1； */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initData uses the pager and list it looks up.
		setContentView(R.layout.activity_order_information);
		initView();
		initData();
	}

	private void initView() {
		vp_month_choice = (ViewPager) findViewById(R.id.vp_month_choice);
		pull_2_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_2_refresh_listView);
		lv_order_information = pull_2_refresh_listView.getRefreshableView();

		iv_mouth_lift = (ImageView) findViewById(R.id.iv_mouth_lift);
		iv_mouth_right = (ImageView) findViewById(R.id.iv_mouth_right);
		ll_mouth_lift = (LinearLayout) findViewById(R.id.ll_mouth_lift);
		ll_mouth_right = (LinearLayout) findViewById(R.id.ll_mouth_right);

	}

	private void initData() {
		this.setTitle("订单信息");
		empty_tips = (TextView) findViewById(R.id.tv_request_result);
		empty_tips.setText("查询结果为空");
		pull_2_refresh_listView.setOnRefreshListener(this);
		now12Months = Utils.getNow12Month();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.item_viewpage_month_1, null);
		view2 = inflater.inflate(R.layout.item_viewpage_month_2, null);

		// 初始化内容View
		initMonthView();

		// The pager always has exactly these two views; instantiateItem and destroyItem add and
		// remove the same instances.
		final ArrayList<View> pageViews = new ArrayList<View>();
		pageViews.add(view1);
		pageViews.add(view2);
		vp_month_choice.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the view itself as the page key, so a plain identity
				// check is enough.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return 2;
			}

			/**
			 * 滑动后结束，销毁一个页卡 ；
			 */
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(pageViews.get(position));
			}

			/**
			 * 每次滑动的时候生成的组件
			 */
			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				// If addView throws, the trace is printed and the view is still returned as the
				// page key.
				try {
					// 将页卡添加进ViewPager
					container.addView(pageViews.get(position));

				} catch (Exception e) {
					e.printStackTrace();
				}

				return pageViews.get(position);

			}

		});

		// Reads static application state; userState must already be set, or getPayNum is called on
		// null.
		loginState = IMBTVNApplication.loginState;
		userState = IMBTVNApplication.userState;
		app_phone = userState.getPayNum();
		// now12MonthString is filled by initMonthView above, so that call has to come before this
		// line.
		qryYm = now12MonthString[0];
		initMonthData(qryYm);
	}

	/**
	 * 
	 * @Title: initMonthData
	 * @Description: 初始化月份数据，从第一页开始查询;
	 * @param qryYm
	 *            要查询的月份;
	 */
	private void initMonthData(String qryYm) {
		// Each new month starts again at page 1 with a fresh response object; the request asks for
		// currentPage=1 and pageSize=8.
		PromptManager.showCustomProgressBar(OrderInformationActivity.this);
		currentPage = 1;
		orderInfoResp = new OrderInfoResp();
		new NetWorkTask()
				.execute(
						this,
						Constants.GET_ORDER_INFO,
						"https://orders.example:16889/interplatform/rest/v1/orderInfo?app_phone=" + app_phone + "&"
								+ "sQryYm=" + qryYm + "&currentPage=1"
								+ "&pageSize=8", orderInfoResp, fxHandler);
	}

	/**
	 * Receives messages posted by bindData: what 1 means rows are ready, 3 means empty or null
	 * data; msg.obj carries the request tag.
	 */
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle bundle = msg.getData();
			switch (what) {
			case 1:// 获取数据成功，刷新界面；
				PromptManager.hideCustomProgressBar();

				pull_2_refresh_listView.onRefreshComplete();

				// 判断是否有下一页，动态设置加载模式：仅下拉刷新，或上下拉皆可；
				if (orderInfoResp.isExistNextPage()) {
					pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

				switch ((Integer) msg.obj) {
				case Constants.GET_ORDER_INFO:

					// The adapter is created from the first non-null row list; later results only
					// need a notify because the list is shared.
					if (adapter == null) {
						if (orderInfos != null) {
							adapter = new OrderInformationAdapter(
									OrderInformationActivity.this, orderInfos);
							lv_order_information.setAdapter(adapter);
						}
					} else {
						adapter.notifyDataSetChanged();
					}
					break;
				}
				break;
			// Empty result: the notify redraws a list cleared on page 1, and empty_tips becomes
			// the list's empty view.
			case 3:
				PromptManager.hideCustomProgressBar();
				pull_2_refresh_listView.onRefreshComplete();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				empty_tips.setText("当月无订单数据");
				lv_order_information.setEmptyView(empty_tips);
				ToastUtil.showShortToast(OrderInformationActivity.this,
						"订单数据解析为空");
				break;
			}
		};
	};

	private OrderInfoResp orderInfoResp;

	/**
	 * Labels buttons 2 to 12 from now12Months[1] to [11], so both arrays need at least 12 entries.
	 */
	private void initMonthView() {
		now12Months = Utils.getNow12Month();
		now12MonthString = Utils.getNow12MonthString();
		LogUtil.i("now12Months", "now12Months size" + now12Months.length);
		for (int i = 0; i < now12Months.length; i++) {
			LogUtil.i("now12Months", i + ": " + now12Months[i]);
		}
		LogUtil.i("now12MonthString", now12MonthString.toString());

		RadioButton rb_month_2;
		RadioButton rb_month_3;
		RadioButton rb_month_4;
		RadioButton rb_month_5;
		RadioButton rb_month_6;
		RadioButton rb_month_7;
		RadioButton rb_month_8;
		RadioButton rb_month_9;
		RadioButton rb_month_10;
		RadioButton rb_month_11;
		RadioButton rb_month_12;
		rb_month_2 = (RadioButton) view1.findViewById(R.id.rb_month_2);
		rb_month_3 = (RadioButton) view1.findViewById(R.id.rb_month_3);
		rb_month_4 = (RadioButton) view1.findViewById(R.id.rb_month_4);
		rb_month_5 = (RadioButton) view1.findViewById(R.id.rb_month_5);
		rb_month_6 = (RadioButton) view1.findViewById(R.id.rb_month_6);
		rb_month_7 = (RadioButton) view2.findViewById(R.id.rb_month_7);
		rb_month_8 = (RadioButton) view2.findViewById(R.id.rb_month_8);
		rb_month_9 = (RadioButton) view2.findViewById(R.id.rb_month_9);
		rb_month_10 = (RadioButton) view2.findViewById(R.id.rb_month_10);
		rb_month_11 = (RadioButton) view2.findViewById(R.id.rb_month_11);
		rb_month_12 = (RadioButton) view2.findViewById(R.id.rb_month_12);

		rb_month_no = (RadioButton) view1.findViewById(R.id.rb_month_no);
		rb_month_no2 = (RadioButton) view2.findViewById(R.id.rb_month_no2);

		rb_month_2.setText(now12Months[1] + "月");
		rb_month_3.setText(now12Months[2] + "月");
		rb_month_4.setText(now12Months[3] + "月");
		rb_month_5.setText(now12Months[4] + "月");
		rb_month_6.setText(now12Months[5] + "月");
		rb_month_7.setText(now12Months[6] + "月");
		rb_month_8.setText(now12Months[7] + "月");
		rb_month_9.setText(now12Months[8] + "月");
		rb_month_10.setText(now12Months[9] + "月");
		rb_month_11.setText(now12Months[10] + "月");
		rb_month_12.setText(now12Months[11] + "月");

		// 翻页RadioGroup
		rg_viewpage_month_1 = (RadioGroup) view1
				.findViewById(R.id.rg_viewpage_month_1);

		rg_viewpage_month_2 = (RadioGroup) view2
				.findViewById(R.id.rg_viewpage_month_2);

		rg_viewpage_month_1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Button k maps to now12MonthString[k-1]; for example rb_month_4 queries
						// index 3. Other ids, such as the clearing buttons, fall to default and
						// send no request.
						switch (checkedId) {
						case R.id.rb_month_now:
							qryYm = now12MonthString[0];
							initMonthData(qryYm);
							break;
						case R.id.rb_month_2:
							qryYm = now12MonthString[1];
							initMonthData(qryYm);
							break;
						case R.id.rb_month_3:
							qryYm = now12MonthString[2];
							initMonthData(qryYm);
							break;
						case R.id.rb_month_4:
							qryYm = now12MonthString[3];
							initMonthData(qryYm);
							break;
						case R.id.rb_month_5:
							qryYm = now12MonthString[4];
							initMonthData(qryYm);
							break;
						case R.id.rb_month_6:
							qryYm = now12MonthString[5];
							initMonthData(qryYm);
							break;
						default:
							break;
						}
					}
				});

		rg_viewpage_month_2
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_month_7:
							qryYm = now12MonthString[6];
							initMonthData(qryYm);
							break;
						case R.id.rb_month_8:
							qryYm = now12MonthString[7];
							initMonthData(qryYm);
							break;
						case R.id.rb_month_9:
							qryYm = now12MonthString[8];
							initMonthData(qryYm);
							break;
						case R.id.rb_month_10:
							qryYm = now12MonthString[9];
							initMonthData(qryYm);
							break;
						case R.id.rb_month_11:
							qryYm = now12MonthString[10];
							initMonthData(qryYm);
							break;
						case R.id.rb_month_12:
							qryYm = now12MonthString[11];
							initMonthData(qryYm);
							break;
						default:
							break;
						}
					}
				});

		// 初始化翻页图标
		iv_mouth_lift.setVisibility(View.GONE);
		// 翻页图标监听
		vp_month_choice
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// 当ViewPager选择新页面的时候，会回调该方法，
						switch (position) {
						// Page 0 clears page 1's group and page 1 clears page 0's group, so the
						// month button left checked is always on the page being shown.
						case 0:
							iv_mouth_lift.setVisibility(View.GONE);
							iv_mouth_right.setVisibility(View.VISIBLE);
							rb_month_no2.setChecked(true);
							break;
						case 1:
							iv_mouth_lift.setVisibility(View.VISIBLE);
							iv_mouth_right.setVisibility(View.GONE);
							rb_month_no.setChecked(true);
							break;
						default:
							break;
						}
					}

					@Override
					public void onPageScrolled(int index, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int index) {
					}
				});

		ll_mouth_lift.setOnClickListener(this);
		ll_mouth_right.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The arrow areas move the pager and clear the other page's group, the same way
		// onPageSelected does.
		switch (v.getId()) {
		case R.id.ll_mouth_lift:
			vp_month_choice.setCurrentItem(0);
			rb_month_no2.setChecked(true);
			break;
		case R.id.ll_mouth_right:
			vp_month_choice.setCurrentItem(1);
			rb_month_no.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void bindData(int tag, Object data) {
		// UI changes are posted to fxHandler rather than done here; only the progress bar is
		// hidden directly.
		switch (tag) {
		case Constants.GET_ORDER_INFO:
			PromptManager.hideCustomProgressBar();
			if (data != null) {
				orderInfoResp = (OrderInfoResp) data;
				// 叠加查询结果；
				if (orderInfos == null) {
					// totalNum is compared as the string "0"; any other value, null included, is
					// taken as having rows.
					if (!"0".equals(orderInfoResp.getTotalNum())) {

						orderInfos = orderInfoResp.getOrderInfos();
						fxHandler.obtainMessage(1, tag).sendToTarget();
					} else {
						fxHandler.obtainMessage(3, tag).sendToTarget();
					}
				} else {
					// Page 1 comes from a new month or a pull-down, so old rows are dropped before
					// the new ones are added; later pages only append.
					if (currentPage == 1) {// 首页，清除，从头开始
						orderInfos.clear();
					}

					if (!"0".equals(orderInfoResp.getTotalNum())) {

						this.orderInfos.addAll(orderInfoResp.getOrderInfos());
						fxHandler.obtainMessage(1, tag).sendToTarget();
					} else {
						// On a later page an empty result keeps the rows already shown.
						fxHandler.obtainMessage(3, tag).sendToTarget();
					}
				}
			} else {
				fxHandler.obtainMessage(3, tag).sendToTarget();
			}
			break;
		default:
			break;
		}
	}

	/* 下拉重新查询第一页，上拉加载下一页 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Shows the current date and time as the last-updated label in the refresh header.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Pull-down reloads page 1 of the same month; every other mode counts as a pull-up and
		// loads the next page.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 刷新，下拉

			orderInfoResp = new OrderInfoResp();
			new NetWorkTask()
					.execute(
							this,
							Constants.GET_ORDER_INFO,
							"https://orders.example:16889/interplatform/rest/v1/orderInfo?app_phone=" + app_phone + "&"
									+ "sQryYm=" + qryYm + "&currentPage=1"
									+ "&pageSize=8", orderInfoResp, fxHandler);
			currentPage = 1;
		} else {// 加载，上拉
			// The index grows before the request, so the first pull-up after a fresh load asks for
			// currentPage=2.
			currentPage++;
			orderInfoResp = new OrderInfoResp();
			new NetWorkTask()
					.execute(
							this,
							Constants.GET_ORDER_INFO,
							"https://orders.example:16889/interplatform/rest/v1/orderInfo?app_phone=" + app_phone + "&"
									+ "sQryYm=" + qryYm + "&currentPage="
									+ currentPage + "&pageSize=8",
							orderInfoResp, fxHandler);
		}
	}
}
