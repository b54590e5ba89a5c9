/*
 * Lets the logged-in user list, add and remove the pay numbers bound to their phone, up to five.
 * Each request goes through NetWorkTask with a fresh response object, a tag and fxHandler.
 * bindData receives the parsed reply, stores it in a static field and posts the tag to fxHandler,
 * which updates the screen. A successful add or delete leads to a new list query, so the list and
 * the count labels are rebuilt from the server. The views and the state are static fields shared
 * by the static methods and the handler, so initView and initData must run before any of them.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.adapter.BandPayNumberAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.AddPayNumResp;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberFromPhoneResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberFromUserResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.RelievePayNumResp;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;
import com.ralreno.palmbusinesshall4imbtvn.view.swipemenulistview.SwipeMenu;
import com.ralreno.palmbusinesshall4imbtvn.view.swipemenulistview.SwipeMenuCreator;
import com.ralreno.palmbusinesshall4imbtvn.view.swipemenulistview.SwipeMenuItem;
import com.ralreno.palmbusinesshall4imbtvn.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

/**
 * @Description 绑定缴费号activity
 */
@SuppressLint("NewApi")
public class BandPayNumberActivity extends BaseActivity implements View.OnClickListener, IBindData {

	// 绑定缴费号验证
	private Button bt_band_pay_number_verification;
	// 列表
	private static SwipeMenuListView swipemenulistview_band_pay_number;
	// 用户输入框
	private static EditText et_user_number;
	// 绑定总数
	private static TextView tv_band_count;
	// 剩余可绑定总数
	private static TextView tv_band_surplus;
	/**
	 * The dialog, its inflated view and its text and button fields are shared by the delete
	 * confirmation and the add confirmation, and each new dialog overwrites them.
	 */
	private static Dialog dialogDefult;
	/**
	 * Set to the activity in initData. The static methods and the handler cast it to Activity, so
	 * it must be set before they run.
	 */
	private static Context context;
	private static View view;
	private static TextView tv_dialog_pay_num;
	private static TextView tv_dialog_user_name;
	private static TextView tv_dialog_address;
	private static Button bt_dialog_submit;
	private static Button bt_dialog_cancel;
	private static PayNumberFromPhoneResp payNumberFromPhoneResp;
	private static ArrayList<PayNumberInfo> payNumberInfos;
	private static BandPayNumberAdapter adapter;
	private static String loginPhone;
	private static PayNumberFromUserResp payNumberFromUserResp;
	/**
	 * Number of bound pay numbers from the last list query. The remaining count shown on screen is
	 * 5 minus this value.
	 */
	private static int bandCount;
	private static AddPayNumResp addPayNumResp;
	private static RelievePayNumResp relievePayNumResp;
	// 隐藏键盘
	private static InputMethodManager inputManager;
	// 用户所输入的缴费号
	private static String payNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_band_pay_number);
		// initView must run first, because initData registers listeners on the views that initView
		// looks up.
		initView();
		initData();

	}

	private void initView() {
		swipemenulistview_band_pay_number = (SwipeMenuListView) this
				.findViewById(R.id.swipemenulistview_band_pay_number);
		et_user_number = (EditText) this.findViewById(R.id.et_user_number);
		bt_band_pay_number_verification = (Button) this.findViewById(R.id.bt_band_pay_number_verification);
		tv_band_count = (TextView) this.findViewById(R.id.tv_band_count);
		tv_band_surplus = (TextView) this.findViewById(R.id.tv_band_surplus);
		inputManager = (InputMethodManager) et_user_number.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initData() {
		// Assigned before initPayNumberList, which casts context to Activity for the progress bar
		// and passes it to NetWorkTask.
		context = this;
		setTitle("缴费号管理");
		LoginState loginState = IMBTVNApplication.loginState;
		loginPhone = loginState.getUserName();
		PromptManager.showCustomProgressBar(this);
		// 初始化缴费号列表
		initPayNumberList();
		bt_band_pay_number_verification.setOnClickListener(this);
		// Each row gets exactly one swipe item, so index 0 in the click listener below is the
		// delete item.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(R.color.common_red);
				// set item width
				deleteItem.setWidth(dp2px(80));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(16);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		swipemenulistview_band_pay_number.setMenuCreator(creator);

		swipemenulistview_band_pay_number.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// position indexes payNumberInfos, the same list the adapter was built
						// with.
						relievePayNum(payNumberInfos.get(position).getPayNumber(), payNumberInfos.get(
								position).getContactPerson(),
								payNumberInfos.get(position).getAddressName(), position);
						break;

				}
			}
		});

	}

	/**
	 * Shows a confirmation dialog for one bound number. On confirm, the row is removed locally and
	 * the unbind request is sent. A reply carrying the success code makes the handler reload the
	 * list. Relies on context, payNumberInfos and adapter already being set.
	 */
	public static void relievePayNum(final String payNumber, String contactPerson, String addressName,
			final int position) {
		// 显示自带的对话框
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.dialog_defult, null);
		dialogDefult = new AlertDialog.Builder(context).setInverseBackgroundForced(true).show();
		dialogDefult.setContentView(view);
		tv_dialog_pay_num = (TextView) view.findViewById(R.id.tv_dialog_pay_num);
		tv_dialog_user_name = (TextView) view.findViewById(R.id.tv_dialog_user_name);
		tv_dialog_address = (TextView) view.findViewById(R.id.tv_dialog_address);
		TextView tv_dialog_defult_title = (TextView) view.findViewById(R.id.tv_dialog_defult_title);
		tv_dialog_defult_title.setText("是否删除缴费号？");
		bt_dialog_submit = (Button) view.findViewById(R.id.bt_dialog_submit);
		bt_dialog_cancel = (Button) view.findViewById(R.id.bt_dialog_cancel);
		tv_dialog_pay_num.setText(payNumber);
		tv_dialog_user_name.setText(contactPerson);
		tv_dialog_address.setText(addressName);
		bt_dialog_submit.setText("删除");
		bt_dialog_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDefult.dismiss();
				// The row disappears before the server replies. The count labels change only when
				// a successful reply triggers the list reload.
				payNumberInfos.remove(position);
				adapter.notifyDataSetChanged();
				relievePayNumResp = new RelievePayNumResp();
				PromptManager.showCustomProgressBar((Activity) context);
				new NetWorkTask().execute(context, Constants.GET_RELIEVE_PAYNUM_INFO,
						"https://service.example:16889/interplatform/rest/v1/relievePayNum?phoneNum="
								+ loginPhone + "&payNum=" + payNumber,
								relievePayNumResp, fxHandler);
			}
		});
		bt_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDefult.dismiss();

			}
		});
	}

	/**
	 * Opens the details screen for one number, passing it under the extra key payNumber.
	 */
	public static void detailsPayNum(String payNumber) {
		Intent intent = new Intent(context, PayNumberDetailsActivity.class);
		intent.putExtra("payNumber", payNumber);
		context.startActivity(intent);
	}

	// 初始化缴费号列表
	private static void initPayNumberList() {
		// A new response object is created for each request. bindData later replaces the field
		// with the object it receives and posts the query tag, and the handler then rebuilds the
		// list.
		PromptManager.showCustomProgressBar((Activity) context);
		payNumberFromPhoneResp = new PayNumberFromPhoneResp();
		new NetWorkTask().execute(context, Constants.GET_QUERY_PAYNUM_FROM_PHONE_INFO,
				"https://service.example:16889/interplatform/rest/v1/gueryPayNum?phoneNum="
						+ loginPhone, payNumberFromPhoneResp, fxHandler);
	}

	/**
	 * Runs the screen updates for every request. A what of 1 means a parsed reply, with the
	 * request tag in obj. HANDLER_SHOW_ERRORMESSAGE carries an error text in the data bundle. Each
	 * branch reads its response from the static field that bindData has just written.
	 */
	private static Handler fxHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle bundle = msg.getData();
			switch (what) {
				case 1:
					if ((Integer) msg.obj == Constants.GET_QUERY_PAYNUM_FROM_PHONE_INFO) {
						PromptManager.hideCustomProgressBar();
						payNumberInfos = payNumberFromPhoneResp.getPayNumberInfos();
						// A null list hides the list view and counts zero bound numbers.
						if (payNumberInfos != null) {
							swipemenulistview_band_pay_number.setVisibility(View.VISIBLE);
							adapter = new BandPayNumberAdapter(context, payNumberInfos);
							swipemenulistview_band_pay_number.setAdapter(adapter);
							bandCount = payNumberInfos.size();
							adapter.notifyDataSetChanged();
						} else {
							swipemenulistview_band_pay_number.setVisibility(View.GONE);
							bandCount = 0;
						}
						tv_band_count.setText(bandCount + "");
						// Example: with three bound numbers the labels show 3 and 2. onClick reads
						// this second label to stop further adds once it shows 0.
						tv_band_surplus.setText((5 - bandCount) + "");
					} else if ((Integer) msg.obj == Constants.GET_RELIEVE_PAYNUM_INFO) {
						// Only the success code reloads the list and shows the toast. Any other
						// code leaves the screen unchanged.
						if (Constants.SUCCESS_CODE.equals(relievePayNumResp.getResCode())) {
							initPayNumberList();
							ToastUtil.showShortToast(context, "删除成功");
						}

					} else if ((Integer) msg.obj == Constants.GET_ADD_PAYNUM_INFO) {
						if (Constants.SUCCESS_CODE.equals(addPayNumResp.getResCode())) {
							initPayNumberList();
							ToastUtil.showShortToast(context, "添加成功");
						} else if ("1".equals(addPayNumResp.getResCode())) {
							PromptManager.hideCustomProgressBar();
							ToastUtil.showShortToast(context, "该缴费号已绑定");
						}
						// The keyboard is hidden and the input is cleared whatever the result code
						// was.
						inputManager.hideSoftInputFromWindow(et_user_number.getWindowToken(),
								0);
						et_user_number.setText("");
					} else if ((Integer) msg.obj == Constants.GET_QUERY_PAYNUM_FROM_USER_INFO) {
						PromptManager.hideCustomProgressBar();
						// The dialog is built only while the activity is not finishing, so none is
						// shown on a screen that is closing.
						if (Constants.SUCCESS_CODE.equals(payNumberFromUserResp.getResCode()) && !((Activity) context).isFinishing()) {
							// Stored in the static payNumber so the submit listener below builds
							// the add request from the number the server returned, not from the
							// raw input.
							payNumber = payNumberFromUserResp.getPayNumber();
							view = ((Activity) context).getLayoutInflater().inflate(
									R.layout.dialog_defult, null);
							dialogDefult = new AlertDialog.Builder(context).setInverseBackgroundForced(
									true).show();
							dialogDefult.setContentView(view);
							tv_dialog_pay_num = (TextView) view.findViewById(R.id.tv_dialog_pay_num);
							tv_dialog_user_name = (TextView) view.findViewById(R.id.tv_dialog_user_name);
							tv_dialog_address = (TextView) view.findViewById(R.id.tv_dialog_address);
							TextView tv_dialog_defult_title = (TextView) view.findViewById(R.id.tv_dialog_defult_title);
							tv_dialog_defult_title.setText("验证号码");
							bt_dialog_submit = (Button) view.findViewById(R.id.bt_dialog_submit);
							bt_dialog_cancel = (Button) view.findViewById(R.id.bt_dialog_cancel);
							tv_dialog_pay_num.setText(payNumber);
							tv_dialog_user_name.setText(payNumberFromUserResp.getContactPerson());
							tv_dialog_address.setText(payNumberFromUserResp.getAddressName());
							bt_dialog_submit.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogDefult.dismiss();
									PromptManager.showCustomProgressBar((Activity) context);
									addPayNumResp = new AddPayNumResp();
									new NetWorkTask().execute(context, Constants.GET_ADD_PAYNUM_INFO,
											"https://service.example:16889/interplatform/rest/v1/addPayNum?phoneNum="
													+ loginPhone + "&payNum=" + payNumber,
													addPayNumResp, fxHandler);
								}
							});
							bt_dialog_cancel.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialogDefult.dismiss();

								}
							});
						}
					}
					break;
				case Constants.HANDLER_SHOW_ERRORMESSAGE:
					PromptManager.hideCustomProgressBar();
					String errMessage = null;
					if (bundle != null) {
						errMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
					}
					// Appending an empty string turns a missing message into the text null, so the
					// toast never receives a null value.
					ToastUtil.showShortToast(context, errMessage + "");

					break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_band_pay_number_verification:
				// Stops the query once the remaining-count label reads 0, as set by the handler
				// after a list query.
				if ("0".equals(tv_band_surplus.getText())) {
					ToastUtil.showShortToast(context, "您最多能绑定5个缴费号！");
					return;
				}
				String userNumber = et_user_number.getText().toString().trim();
				if (userNumber == null || userNumber.length() == 0) {
					Utils.setErrorText(et_user_number, "请输入数字电视智能卡号或宽带账号");
					return;
				} else {
					PromptManager.showCustomProgressBar((Activity) context);
					payNumberFromUserResp = new PayNumberFromUserResp();
					// Uri.encode escapes the typed value, so characters such as & or spaces cannot
					// break the query string.
					new NetWorkTask().execute(context, Constants.GET_QUERY_PAYNUM_FROM_USER_INFO,
							"https://service.example:16889/interplatform/rest/v1/queryPayNum?query_value="
									+ Uri.encode(userNumber), payNumberFromUserResp, fxHandler);

				}

				break;
		}
	}

	/**
	 * Called with the request tag and the parsed response. A null response only shows a toast.
	 * Otherwise the response is kept in its static field, and the tag is posted to fxHandler as
	 * obj with what 1, so the screen updates happen in handleMessage.
	 */
	@Override
	public void bindData(int tag, Object object) {
		switch (tag) {
			case Constants.GET_QUERY_PAYNUM_FROM_PHONE_INFO:
				PromptManager.hideCustomProgressBar();
				if (object != null) {
					payNumberFromPhoneResp = (PayNumberFromPhoneResp) object;
					fxHandler.obtainMessage(1, tag).sendToTarget();

				} else {
					ToastUtil.showShortToast(BandPayNumberActivity.this, getString(R.string.binddata_null));
				}

				break;
			case Constants.GET_RELIEVE_PAYNUM_INFO:
				PromptManager.hideCustomProgressBar();
				if (object != null) {
					relievePayNumResp = (RelievePayNumResp) object;
					fxHandler.obtainMessage(1, tag).sendToTarget();

				} else {
					ToastUtil.showShortToast(BandPayNumberActivity.this, getString(R.string.binddata_null));
				}
				break;
			case Constants.GET_ADD_PAYNUM_INFO:
				PromptManager.hideCustomProgressBar();
				if (object != null) {
					addPayNumResp = (AddPayNumResp) object;
					fxHandler.obtainMessage(1, tag).sendToTarget();

				} else {
					ToastUtil.showShortToast(BandPayNumberActivity.this, getString(R.string.binddata_null));
				}
				break;
			case Constants.GET_QUERY_PAYNUM_FROM_USER_INFO:
				PromptManager.hideCustomProgressBar();
				if (object != null) {
					payNumberFromUserResp = (PayNumberFromUserResp) object;
					fxHandler.obtainMessage(1, tag).sendToTarget();

				} else {
					ToastUtil.showShortToast(BandPayNumberActivity.this, getString(R.string.binddata_null));
				}

				break;
		}
	}

	/**
	 * Converts dp to pixels using the screen density. For example, 80 dp at density 2.0 gives 160,
	 * and the int cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}

}
