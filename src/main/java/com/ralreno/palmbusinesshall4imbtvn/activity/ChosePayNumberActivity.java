/*
 * Shows the pay numbers linked to the logged-in phone and lets the user pick one before choosing a
 * user. initData reads the caller's extras and starts the list request; bindData hands the parsed
 * response to fxHandler, which builds the list adapter. A list click marks the row and prepares an
 * intent to ChoseUserActivity. The bottom button then opens that intent with request 12, or, if no
 * row has been picked yet, opens BandPayNumberActivity with request 11. onActivityResult reloads
 * the list after binding and closes this screen when the user step returns result code 1.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.adapter.ChosePayNumberAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberFromPhoneResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberInfo;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;

import java.util.ArrayList;

/**
 * 缴费号选择
 */

public class ChosePayNumberActivity extends BaseActivity implements View.OnClickListener,IBindData,AdapterView.OnItemClickListener{

	private Button bt_choice_pay_number_2_band_pay_number;
	private ListView lv_paynum_choice;
	private String payNum = "";
	private ArrayList<PayNumberInfo> payNumberInfos;
	private PayNumberFromPhoneResp payNumberFromPhoneResp;
	private String loginPhone;
	private ChosePayNumberAdapter adapter;
	/**
	 * Caller extras activity, webUrl and loginTypeUser are only forwarded to ChoseUserActivity in
	 * the intent built on a row click.
	 */
	private String activity;
	/**
	 * intent is built by onItemClick and stays null until a row is clicked; isChoice guards its
	 * use in onClick.
	 */
	private Intent myIntent,intent;
	private boolean isChoice = false;
	private Context context;
	private String webUrl;
	/**
	 * Boxed Boolean, filled from getBooleanExtra with a default of false when the extra is
	 * missing.
	 */
	private Boolean loginTypeUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_pay_number);
		initView();
		initData();
	}
	
	private void initView() {
		bt_choice_pay_number_2_band_pay_number = (Button) findViewById(R.id.bt_choice_pay_number_2_band_pay_number);
		lv_paynum_choice = (ListView) findViewById(R.id.lv_paynum_choice);
	}

	private void initData() {
		setTitle("缴费号选择");
		bt_choice_pay_number_2_band_pay_number.setOnClickListener(this);
		lv_paynum_choice.setOnItemClickListener(this);
		myIntent = getIntent();
		activity = myIntent.getStringExtra("activity");
		webUrl = myIntent.getStringExtra("webUrl");
		loginTypeUser = myIntent.getBooleanExtra("loginTypeUser",false);
		LoginState loginState = IMBTVNApplication.loginState;
		loginPhone = loginState.getUserName();
		context = ChosePayNumberActivity.this;
		initPayNumberList();
	}

	/**
	 * Called from initData and again after returning from BandPayNumberActivity; each call creates
	 * a new response object and shows the progress bar again.
	 */
	private void initPayNumberList() {
		PromptManager.showCustomProgressBar(this);
		payNumberFromPhoneResp = new PayNumberFromPhoneResp();
		new NetWorkTask().execute(this, Constants.GET_QUERY_PAYNUM_FROM_PHONE_INFO,
				"https://service.example:16889/interplatform/rest/v1/gueryPayNum" + "?phoneNum=" + loginPhone,
				payNumberFromPhoneResp,fxHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_choice_pay_number_2_band_pay_number:
				// Before any row is clicked the button leads to binding a new pay number; after a
				// click its text becomes "下一步" and it opens the prepared user-selection intent.
				if (isChoice) {
					startActivityForResult(intent, 12);
				} else {
					startActivityForResult(new Intent(ChosePayNumberActivity.this,BandPayNumberActivity.class), 11);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void bindData(int tag, Object object) {
		switch (tag) {
			case Constants.GET_QUERY_PAYNUM_FROM_PHONE_INFO:
				PromptManager.hideCustomProgressBar();
				if (object != null) {
					payNumberFromPhoneResp = (PayNumberFromPhoneResp) object;
					// The tag travels as the message object, and the handler unboxes it to decide
					// which response to render.
					fxHandler.obtainMessage(1, tag).sendToTarget();
				} else {
					ToastUtil.showShortToast(this, getString(R.string.binddata_null));
				}
				break;
			default:
				break;
		}
	}
	
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle bundle = msg.getData();
			switch (what) {
				case 1:
					PromptManager.hideCustomProgressBar();
					// The cast works because bindData always posts message 1 with an Integer tag
					// as obj.
					switch ((Integer) msg.obj) {
						case Constants.GET_QUERY_PAYNUM_FROM_PHONE_INFO:
							payNumberInfos = payNumberFromPhoneResp.getPayNumberInfos();
							// A null list shows a toast and leaves any earlier adapter in place.
							if(payNumberInfos != null){
								adapter = new ChosePayNumberAdapter(context, payNumberInfos, payNum);
								lv_paynum_choice.setAdapter(adapter);
							}else{
								ToastUtil.showShortToast(context,"列表空了");
							}
							break;
					}
					break;
				case Constants.HANDLER_SHOW_ERRORMESSAGE:
					PromptManager.hideCustomProgressBar();
					String errMessage = null;
					if (bundle != null) {
						errMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
					}
					// Concatenating with "" shows "null" when no bundle message was supplied.
					ToastUtil.showShortToast(context, "" + errMessage);
					break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// checkIndex records the selected row and notifyDataSetChanged redraws the list with it;
		// clicking another row replaces the prepared intent with that row's data.
		adapter.checkIndex = position;
		adapter.notifyDataSetChanged();
		intent = new Intent(ChosePayNumberActivity.this,ChoseUserActivity.class);
		intent.putExtra("payNum", payNumberInfos.get(position).getPayNumber());
		intent.putExtra("contactPerson", payNumberInfos.get(position).getContactPerson());
		intent.putExtra("payNumAddressName", payNumberInfos.get(position).getAddressName());
		intent.putExtra("activity", activity);
		intent.putExtra("loginTypeUser", loginTypeUser);
		intent.putExtra("webUrl", webUrl);
		bt_choice_pay_number_2_band_pay_number.setText("下一步");
		isChoice = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 reloads the list whatever the result code, so a newly bound pay number can
		// appear. Request 12 closes this screen only when ChoseUserActivity returns result code 1,
		// which it sets after a submit.
		switch (requestCode) {
			case 11:
				initPayNumberList();
				break;
			case 12:
				if (1 == resultCode) {
					finish();
				}
			default:
				break;
		}
	}
}
