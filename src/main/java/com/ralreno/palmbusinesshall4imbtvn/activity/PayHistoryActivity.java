/*
 * Shows the signed-in user's payment history for one of the last twelve months in a
 * pull-to-refresh list that loads ten records per page. The months are radio buttons spread over a
 * two-page ViewPager. Choosing a month stores its query string in qryYm and calls initMonthData,
 * which resets currentPage to 1 and starts a NetWorkTask. The result comes back through bindData,
 * which fills or clears the shared payHistoryInfos list and posts message 1 (rows to show) or 3
 * (nothing to show) to fxHandler, which updates the adapter, the empty view and the list's pull
 * mode. onRefresh reuses the same qryYm to reload page 1 on a pull down or fetch the next page on
 * a pull up, and currentPage tells bindData whether to replace or append.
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
import com.ralreno.palmbusinesshall4imbtvn.adapter.PayHistoryAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.PayHistoryInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.PayHistoryInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;

import java.util.ArrayList;

public class PayHistoryActivity extends BaseActivity implements View.OnClickListener, IBindData,
		PullToRefreshBase.OnRefreshListener<ListView> {
	private ViewPager vp_month_choice;
	private ImageView iv_mouth_lift, iv_mouth_right;
	private LinearLayout ll_mouth_lift, ll_mouth_right;
	private View view1, view2;
	private RadioButton rb_month_no, rb_month_no2;
	private PayHistoryAdapter adapter;
	private PullToRefreshListView pull_2_refresh_listView;
	private ListView lv_pay_history;
	private TextView empty_tips;
	private RadioGroup rg_viewpage_month_1, rg_viewpage_month_2;
	/**
	 * Month numbers with the current month at index 0 and each earlier month after it; indices 1
	 * to 11 label the radio buttons.
	 */
	private int now12Months[];
	private UserState userState;
	/**
	 * qryYm is the month currently shown, kept so that a pull to refresh queries the same month
	 * the user last chose.
	 */
	private String phone_no, qryYm;
	private PayHistoryInfoResp payHistoryInfoResp;
	/**
	 * Once it exists, this single list instance is shared with the adapter; later responses clear
	 * and addAll into it rather than replacing it, so notifyDataSetChanged sees the new rows.
	 */
	private ArrayList<PayHistoryInfo> payHistoryInfos;
	/**
	 * Query strings aligned with now12Months; index i is sent as sQryYm for the month i months
	 * back.
	 */
	private String now12MonthString[];
	/**
	 * Last page requested for qryYm; 1 means the next response replaces the list, any higher value
	 * means it is appended.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_history);
		// initView must run first because initData uses the pager and list it looks up.
		initView();
		initData();
	}

	private void initView() {
		vp_month_choice = (ViewPager) findViewById(R.id.vp_month_choice);
		iv_mouth_lift = (ImageView) findViewById(R.id.iv_mouth_lift);
		iv_mouth_right = (ImageView) findViewById(R.id.iv_mouth_right);
		ll_mouth_lift = (LinearLayout) findViewById(R.id.ll_mouth_lift);
		ll_mouth_right = (LinearLayout) findViewById(R.id.ll_mouth_right);
		pull_2_refresh_listView = (PullToRefreshListView) findViewById(R.id.pull_2_refresh_listView);
		// The refreshable view is the plain ListView inside the pull-to-refresh wrapper; the
		// adapter and empty view are set on it, not on the wrapper.
		lv_pay_history = pull_2_refresh_listView.getRefreshableView();
	}

	private void initData() {
		// 设置顶部提示标题  
		setTitle("缴费历史");
		empty_tips = (TextView) findViewById(R.id.tv_request_result);
		empty_tips.setText("查询结果为空");
		// 设置刷新事件  
		pull_2_refresh_listView.setOnRefreshListener(this);

		LayoutInflater mInflater = getLayoutInflater();

		// Inflated without a parent so the pager adapter can attach each page itself in
		// instantiateItem.
		view1 = mInflater.inflate(R.layout.item_viewpage_month_1, null);
		view2 = mInflater.inflate(R.layout.item_viewpage_month_2, null);

		// Must run after view1 and view2 exist, since it looks up their radio buttons, and before
		// qryYm is read below, since it fills now12MonthString.
		initMonthView();

		final ArrayList<View> pageViews = new ArrayList<View>();
		pageViews.add(view1);
		pageViews.add(view2);

		PagerAdapter pagerAdapter = new PagerAdapter() {

			/** 
			 * 判断显示的是来自哪个页卡的内容 
			 */
			@Override
			public boolean isViewFromObject(View v, Object o) {
				// Pages are keyed by the view itself, because instantiateItem returns the view as
				// its key.
				return (v == o);
			}

			/** 
			 * 得到当前界面的数目 
			 */
			@Override
			public int getCount() {
				return 2;
			}

			/** 
			 * 初始化position位置的界面 
			 */
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// An exception while adding, such as a view that already has a parent, is only
				// printed; the view is returned as the key either way.
				try {
					container.addView(pageViews.get(position));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return pageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(pageViews.get(position));
			}

		};

		vp_month_choice.setAdapter(pagerAdapter);

		userState = IMBTVNApplication.userState;
		// Assumes the application's userState is already set; a null state or phone number throws
		// here.
		phone_no = userState.getPhoneNo().trim();
		// Index 0 is the current month, so the screen opens on this month's history.
		qryYm = now12MonthString[0];
		initMonthData(qryYm);
	}

	/**
	 * The parameter shadows the field of the same name; callers set the field first so that
	 * onRefresh later reuses that month.
	 */
	private void initMonthData(String qryYm) {
		// 显示加载进度条
		PromptManager.showCustomProgressBar(this);
		// 新月份从第一页开始
		currentPage = 1;
		// A fresh response object for each request; the URL always asks for page 1 with ten rows.
		payHistoryInfoResp = new PayHistoryInfoResp();
		new NetWorkTask().execute(PayHistoryActivity.this, Constants.GET_PAY_HISTORY_INFO,
				"https://service.example:16889/interplatform/rest/v1/payHistory?sPhoneNo=" + phone_no + "&sQryYm="
						+ qryYm + "&currentPage=1&pageSize=10", payHistoryInfoResp, fxHandler);
	}

	private void initMonthView() {
		now12Months = Utils.getNow12Month();
		now12MonthString = Utils.getNow12MonthString();

		// Buttons 2 to 6 sit on the first page and 7 to 12 on the second; button n shows
		// now12Months[n - 1], so rb_month_2 shows last month.
		RadioButton rb_month_2 = (RadioButton) view1.findViewById(R.id.rb_month_2);
		RadioButton rb_month_3 = (RadioButton) view1.findViewById(R.id.rb_month_3);
		RadioButton rb_month_4 = (RadioButton) view1.findViewById(R.id.rb_month_4);
		RadioButton rb_month_5 = (RadioButton) view1.findViewById(R.id.rb_month_5);
		RadioButton rb_month_6 = (RadioButton) view1.findViewById(R.id.rb_month_6);
		RadioButton rb_month_7 = (RadioButton) view2.findViewById(R.id.rb_month_7);
		RadioButton rb_month_8 = (RadioButton) view2.findViewById(R.id.rb_month_8);
		RadioButton rb_month_9 = (RadioButton) view2.findViewById(R.id.rb_month_9);
		RadioButton rb_month_10 = (RadioButton) view2.findViewById(R.id.rb_month_10);
		RadioButton rb_month_11 = (RadioButton) view2.findViewById(R.id.rb_month_11);
		RadioButton rb_month_12 = (RadioButton) view2.findViewById(R.id.rb_month_12);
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

		rg_viewpage_month_1 = (RadioGroup) view1.findViewById(R.id.rg_viewpage_month_1);
		rg_viewpage_month_2 = (RadioGroup) view2.findViewById(R.id.rg_viewpage_month_2);

		// Each case sets the field qryYm before requesting so later refreshes stay on that month;
		// any id without a case sends no request.
		rg_viewpage_month_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_month_now:
					// 本月数据
					qryYm = now12MonthString[0];
					initMonthData(qryYm);
					break;
				case R.id.rb_month_2:
					// 一个月前的数据
					qryYm = now12MonthString[1];
					initMonthData(qryYm);
					break;
				case R.id.rb_month_3:
					// 两个月前的数据
					qryYm = now12MonthString[2];
					initMonthData(qryYm);
					break;
				case R.id.rb_month_4:
					// 三个月前的数据
					qryYm = now12MonthString[3];
					initMonthData(qryYm);
					break;
				case R.id.rb_month_5:
					// 四个月前的数据
					qryYm = now12MonthString[4];
					initMonthData(qryYm);
					break;
				case R.id.rb_month_6:
					// 五个月前的数据
					qryYm = now12MonthString[5];
					initMonthData(qryYm);
					break;
				default:
					break;
				}
			}
		});

		rg_viewpage_month_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_month_7:
					// 六个月前数据
					qryYm = now12MonthString[6];
					initMonthData(qryYm);
					break;
				case R.id.rb_month_8:
					// 七个月前的数据
					qryYm = now12MonthString[7];
					initMonthData(qryYm);
					break;
				case R.id.rb_month_9:
					// 八个月前的数据
					qryYm = now12MonthString[8];
					initMonthData(qryYm);
					break;
				case R.id.rb_month_10:
					// 九个月前的数据
					qryYm = now12MonthString[9];
					initMonthData(qryYm);
					break;
				case R.id.rb_month_11:
					// 十个月前的数据
					qryYm = now12MonthString[10];
					initMonthData(qryYm);
					break;
				case R.id.rb_month_12:
					// 十一个月前的数据
					qryYm = now12MonthString[11];
					initMonthData(qryYm);
					break;
				default:
					break;
				}
			}
		});

		// The pager starts on page 0, so only the right arrow is shown at first.
		iv_mouth_lift.setVisibility(View.GONE);

		vp_month_choice.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Checks rb_month_no2 or rb_month_no on the page being left; their ids match no
				// case in either listener, so this sends no request.
				switch (arg0) {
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
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		ll_mouth_lift.setOnClickListener(this);
		ll_mouth_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The arrow areas move the pager directly and check the same button on the page being left
		// that onPageSelected does.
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

	/**
	 * Receives the parsed response or null and only updates payHistoryInfos; UI work goes to
	 * fxHandler as message 1 or 3, with the tag as the message object.
	 */
	@Override
	public void bindData(int tag, Object object) {
		switch (tag) {
		case Constants.GET_PAY_HISTORY_INFO:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				payHistoryInfoResp = (PayHistoryInfoResp) object;
				// The first non-empty response becomes the shared list itself; later responses
				// take the else branch and change it in place.
				if (payHistoryInfos == null) {
					// totalNum is compared as a string, so only the exact value "0" counts as
					// empty.
					if (!"0".equals(payHistoryInfoResp.getTotalNum())) {
						payHistoryInfos = payHistoryInfoResp.getPayHistoryInfo();
						fxHandler.obtainMessage(1, tag).sendToTarget();
					} else {
						fxHandler.obtainMessage(3, tag).sendToTarget();
					}
				} else {
					// Page 1 means a new month or a pull down, so old rows are dropped; after two
					// pull ups currentPage is 3 and the rows are appended after the first two
					// pages.
					if (currentPage == 1) {
						payHistoryInfos.clear();
					}
					if (!"0".equals(payHistoryInfoResp.getTotalNum())) {
						payHistoryInfos.addAll(payHistoryInfoResp.getPayHistoryInfo());
						fxHandler.obtainMessage(1, tag).sendToTarget();
					} else {
						fxHandler.obtainMessage(3, tag).sendToTarget();
					}
				}
			} else {
				// A null response empties the list so rows from the previous query do not stay on
				// screen.
				if (payHistoryInfos != null) {
					payHistoryInfos.clear();
				}
				fxHandler.obtainMessage(3, tag).sendToTarget();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Message 1 shows the list rows and message 3 shows the query as empty; both hide the progress
	 * bar and end any running refresh.
	 */
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				PromptManager.hideCustomProgressBar();
				pull_2_refresh_listView.onRefreshComplete();
				// 判断是否存在下一页，如果有就还可以上拉
				if (payHistoryInfoResp.isExistNextPage()) {
					pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					// 否则只能下拉
					pull_2_refresh_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				// msg.obj holds the boxed tag posted by bindData and is unboxed for the
				// comparison.
				if ((Integer) msg.obj == Constants.GET_PAY_HISTORY_INFO) {
					// The adapter is created once, on the first message with data, around the
					// shared list; after that a notify is enough because the list object is
					// reused.
					if (adapter == null) {
						if (payHistoryInfos != null) {
							adapter = new PayHistoryAdapter(PayHistoryActivity.this, payHistoryInfos);
							lv_pay_history.setAdapter(adapter);
						}
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 3:
				PromptManager.hideCustomProgressBar();
				pull_2_refresh_listView.onRefreshComplete();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				empty_tips.setText("当月无缴费数据");
				// The ListView shows empty_tips only while the adapter has no rows, so after an
				// empty later page the earlier rows stay visible.
				lv_pay_history.setEmptyView(empty_tips);
				ToastUtil.showShortToast(PayHistoryActivity.this, "缴费历史解析为空");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Stamps the header with the current date and time, then requests by pull direction, always
	 * for the month in qryYm.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel  
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// 判断是上拉还是下拉  
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			// 下拉重新刷新列表  
			payHistoryInfoResp = new PayHistoryInfoResp();
			new NetWorkTask().execute(PayHistoryActivity.this, Constants.GET_PAY_HISTORY_INFO,
					"https://service.example:16889/interplatform/rest/v1/payHistory?sPhoneNo=" + phone_no + "&sQryYm="
							+ qryYm + "&currentPage=1&pageSize=10", payHistoryInfoResp, fxHandler);
			// Set after the task starts; bindData reads it to decide between replacing and
			// appending.
			currentPage = 1;
		} else {
			payHistoryInfoResp = new PayHistoryInfoResp();
			// Pull up is only offered in Mode.BOTH, that is, when a next page exists; the counter
			// is incremented before the URL is built, so the first pull up after page 1 asks for
			// currentPage=2.
			currentPage += 1;
			new NetWorkTask().execute(PayHistoryActivity.this, Constants.GET_PAY_HISTORY_INFO,
					"https://service.example:16889/interplatform/rest/v1/payHistory?sPhoneNo=" + phone_no + "&sQryYm="
							+ qryYm + "&currentPage=" + currentPage + "&pageSize=10", payHistoryInfoResp, fxHandler);
		}
	}

}
