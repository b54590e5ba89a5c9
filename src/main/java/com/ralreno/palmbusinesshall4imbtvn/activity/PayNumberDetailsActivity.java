/*
 * Shows the contact details of a payment account and one row per user under it, loaded with a
 * single request when the screen opens. initData takes the account from the payNumber intent
 * extra, or from the signed-in user's state when the extra is absent, and starts a NetWorkTask.
 * bindData stores the response and posts message 1 to fxHandler, which copies the header fields
 * into the text views and inflates an item_lv_user_info row into ll_user_list for each UserInfo.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.UserInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.UserListResp;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;

import java.util.ArrayList;

public class PayNumberDetailsActivity extends BaseActivity implements IBindData {
	private UserState userState;
	private TextView tv_user_name;
	private TextView tv_pay_number;
	private TextView tv_phone;
	private TextView tv_group_name;
	private TextView tv_address;
	private LinearLayout ll_user_list;
	private UserListResp userListResp;
	/**
	 * Users taken from the response; each becomes one inflated row.
	 */
	private ArrayList<UserInfo> userInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_number_details);
		initView();
		initData();
	}

	private void initView() {
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_pay_number = (TextView) findViewById(R.id.tv_pay_number);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_user_list = (LinearLayout) findViewById(R.id.ll_user_list);
	}

	private void initData() {
		// 设置顶部提示标题  
		setTitle("详情");
		String payNumber = getIntent().getStringExtra("payNumber");
		// Falls back to the logged-in account; this path assumes IMBTVNApplication.userState is
		// set.
		if (payNumber == null) {
			userState = IMBTVNApplication.userState;
			payNumber = userState.getPayNum();
		}
		// 显示加载进度条
		PromptManager.showCustomProgressBar(this);
		// Passed to the task, then replaced by the object bindData receives.
		userListResp = new UserListResp();
		new NetWorkTask().execute(PayNumberDetailsActivity.this, Constants.GET_PAYNUM_2_USERLIST_INFO,
				"https://service.example:16889/interplatform/rest/v1/userDetails?terminal_no=" + payNumber, userListResp,
				fxHandler);
	}

	@Override
	public void bindData(int tag, Object object) {
		// The progress bar is hidden in both branches; on null only a toast is shown and the
		// fields keep their layout text.
		PromptManager.hideCustomProgressBar();
		if (object != null) {
			userListResp = (UserListResp) object;
			fxHandler.obtainMessage(1, tag).sendToTarget();
		} else {
			ToastUtil.showShortToast(PayNumberDetailsActivity.this, this.getString(R.string.binddata_null));
		}
	}

	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 1:
				PromptManager.hideCustomProgressBar();
				// msg.obj is the tag from bindData, unboxed to match this request.
				if ((Integer) msg.obj == Constants.GET_PAYNUM_2_USERLIST_INFO) {
					tv_user_name.setText(userListResp.getContact_person());
					tv_pay_number.setText(userListResp.getPayNumber());
					tv_phone.setText(userListResp.getContact_phone());
					tv_group_name.setText(userListResp.getGroup_name());
					tv_address.setText(userListResp.getAddress());
					userInfos = userListResp.getUserInfos();
					// A null user list leaves ll_user_list untouched; rows are added and never
					// cleared, so each successful message appends another set.
					if (userInfos != null) {
						for (int i = 0; i < userInfos.size(); i++) {
							// Inflated without a parent and added by hand, since ll_user_list is a
							// LinearLayout with no adapter.
							View view = View.inflate(PayNumberDetailsActivity.this, R.layout.item_lv_user_info, null);
							TextView tv_phone_no = (TextView) view.findViewById(R.id.tv_phone_no);
							TextView tv_card_type = (TextView) view.findViewById(R.id.tv_card_type);
							TextView tv_business_type = (TextView) view.findViewById(R.id.tv_business_type);
							TextView tv_sc_no = (TextView) view.findViewById(R.id.tv_sc_no);
							TextView tv_stb_no = (TextView) view.findViewById(R.id.tv_stb_no);
							TextView tv_stb_type = (TextView) view.findViewById(R.id.tv_stb_type);
							TextView tv_cm_no = (TextView) view.findViewById(R.id.tv_cm_no);
							TextView tv_cm_type = (TextView) view.findViewById(R.id.tv_cm_type);
							TextView tv_broadband_no = (TextView) view.findViewById(R.id.tv_broadband_no);
							UserInfo userInfo = userInfos.get(i);
							tv_phone_no.setText(userInfo.getPhone_no());
							tv_card_type.setText(userInfo.getMainFlag_name());
							tv_business_type.setText(userInfo.getSmName());
							tv_sc_no.setText(userInfo.getSc_no());
							tv_stb_no.setText(userInfo.getStb_no());
							tv_stb_type.setText(userInfo.getStbType());
							tv_cm_no.setText(userInfo.getCm_no());
							tv_cm_type.setText(userInfo.getCm_res_name());
							tv_broadband_no.setText(userInfo.getBroadbandNo());
							ll_user_list.addView(view);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
