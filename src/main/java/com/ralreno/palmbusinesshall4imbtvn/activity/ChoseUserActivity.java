/*
 * Lists the users under a chosen pay number and stores the picked one as the application's current
 * user. initData reads the pay number, contact and address from the intent, shows them, and
 * requests the user list. bindData passes the parsed response to fxHandler, which fills the
 * contact phone, the group fields and the list. onItemClick copies the selected UserInfo fields
 * into this activity's fields and marks the row. onClick then packs them into a new UserState,
 * publishes it through IMBTVNApplication and a broadcast, and routes onward according to the
 * activity extra.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.adapter.ChoseUserAdapter;
import com.ralreno.palmbusinesshall4imbtvn.data.UserInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.UserListResp;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.fragment.MineFragment;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.BeanFactory;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;

import java.util.ArrayList;

/**
 * 用户选择
 */

public class ChoseUserActivity extends BaseActivity implements View.OnClickListener,IBindData,AdapterView.OnItemClickListener{
	private ListView lv_choice_users;
	private CheckBox cb_list_choice_user;
	private String activity;
	private TextView tv_user_name;
	/**
	 * Set only by onItemClick; until a row is clicked the submit button does nothing.
	 */
	private boolean isChoiceUser;
	private TextView tv_check_paynum;
	private TextView tv_user_phone;
	private TextView tv_paynum_address;
	private Button bt_choice_user_submit;
	private String payNum;
	private String contactPerson;
	/**
	 * Contact phone and group fields come from the list response, not from a selected row.
	 */
	private String contactPhone;
	private String payNumAddressName;
	private UserListResp userListResp;
	private ArrayList<UserInfo> userInfos;
	private ChoseUserAdapter adapter;
	private Intent myIntent;
	private UserInfo userInfo;
	private UserState userState;
	private String group_id;
	private String group_name;
	private String addressName;
	/**
	 * These per-user fields are overwritten from the selected UserInfo on each row click and are
	 * read back only when onClick builds the UserState.
	 */
	private String userId,phone_no;
	private String mainFlag_name;
	private String sm_code;
	private String stbNo;
	private String smName;
	private String webUrl;
	private boolean loginTypeUser;
	private String scno,stbType,cmNo,cmResName,broadbandNo,runCode;
	private String sHDFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_user);
		initView();
		initData();
	}

	private void initView() {
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_check_paynum = (TextView) findViewById(R.id.tv_check_paynum);
		tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
		tv_paynum_address = (TextView) findViewById(R.id.tv_paynum_address);
		lv_choice_users = (ListView) findViewById(R.id.lv_choice_users);
		bt_choice_user_submit = (Button) findViewById(R.id.bt_choice_user_submit);
	}

	private void initData() {
		setTitle("用户选择");
		lv_choice_users.setOnItemClickListener(this);
		// A single UserState is created per screen and filled in onClick just before it is
		// published.
		userState = new UserState();
		bt_choice_user_submit.setOnClickListener(this);
		myIntent = getIntent();
		contactPerson = myIntent.getStringExtra("contactPerson");
		payNum = myIntent.getStringExtra("payNum");
		payNumAddressName = myIntent.getStringExtra("payNumAddressName");
		activity = myIntent.getStringExtra("activity");
		webUrl = myIntent.getStringExtra("webUrl");
		loginTypeUser = myIntent.getBooleanExtra("loginTypeUser",false);
		tv_user_name.setText(contactPerson);
		tv_check_paynum.setText(payNum);
		tv_paynum_address.setText(payNumAddressName);
		PromptManager.showCustomProgressBar(this);
		userListResp = new UserListResp();
		// The pay number from the intent is sent as the terminal_no query parameter.
		new NetWorkTask().execute(this, Constants.GET_PAYNUM_2_USERLIST_INFO,
				"https://service.example:16889/interplatform/rest/v1/userDetails" + "?terminal_no=" + payNum,
				userListResp,fxHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_choice_user_submit:
				// Every field, including the raw UserInfo object, is copied from the latest row
				// click into the UserState before it is published.
				if(isChoiceUser){
					userState.setCustName(contactPerson);
					userState.setPayNum(payNum);
					userState.setContactPhone(contactPhone);
					userState.setGroup_id(group_id);
					userState.setGroupName(group_name);
					userState.setAddressName(addressName);
					userState.setUserId(userId);
					userState.setPhoneNo(phone_no);
					userState.setMainFlagName(mainFlag_name);
					userState.setSm_code(sm_code);
					userState.setSmName(smName);
					userState.setSc_no(scno);
					userState.setStbNo(stbNo);
					userState.setStbType(stbType);
					userState.setCmNo(cmNo);
					userState.setCmResName(cmResName);
					userState.setBroadbandNo(broadbandNo);
					userState.setRunCode(runCode);
					userState.setUserInfo(userInfo);
					userState.setsHDFlag(sHDFlag);
					// Published through static fields of IMBTVNApplication, and the broadcast with
					// the MineFragment.initUiReceiver action then tells receivers of that action
					// that the state changed.
					IMBTVNApplication.isChoiceUser= isChoiceUser;
					IMBTVNApplication.userState = userState;
					Intent intentBroadcast = new Intent(MineFragment.initUiReceiver);
					sendBroadcast(intentBroadcast);
					// "choiceUser" just returns, "adWeb" opens AdWebActivity with the forwarded
					// webUrl, and any other value opens the class BeanFactory returns for that
					// name. Each branch sets result code 1, which ChosePayNumberActivity waits for
					// under request 12 to close itself.
					if("choiceUser".equals(activity)){
						setResult(1);
						finish();
					}else if("adWeb".equals(activity)){
							Intent intent = new Intent(this, AdWebActivity.class);
							intent.putExtra("webUrl", webUrl);
						setResult(1);
						startActivity(intent);
						overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
					}else{
						startActivity(new Intent(ChoseUserActivity.this,BeanFactory.getClass(activity)));
						setResult(1);
						overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
					}
					finish();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void bindData(int tag, Object object) {
		switch (tag) {
			case Constants.GET_PAYNUM_2_USERLIST_INFO:
				PromptManager.hideCustomProgressBar();
				// A null object leaves the progress bar hidden and the list empty, with no message
				// shown.
				if(object != null){
					userListResp = (UserListResp) object;
					fxHandler.obtainMessage(1, tag).sendToTarget();
				}
				break;
			default:
				break;
		}
	}

	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
				case 1:
					PromptManager.hideCustomProgressBar();
					switch ((Integer) msg.obj) {
						case Constants.GET_PAYNUM_2_USERLIST_INFO:
							tv_user_phone.setText(userListResp.getContact_phone());
							contactPhone = userListResp.getContact_phone();
							group_id = userListResp.getGroup_id();
							group_name = userListResp.getGroup_name();
							userInfos = userListResp.getUserInfos();
							if(userInfos != null){
								// scno is set only by a row click, which needs this adapter, so on
								// the first load it is still null when passed in.
								adapter = new ChoseUserAdapter(ChoseUserActivity.this,userInfos,scno);
								lv_choice_users.setAdapter(adapter);
							}
							break;
					}
					break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stores the selected position in the adapter and redraws the list; only the clicked row's
		// checkbox is set directly below.
		adapter.checkIndex = position;
		adapter.notifyDataSetChanged();
		cb_list_choice_user = (CheckBox) view.findViewById(R.id.cb_list_choice_user);
		// The row data comes from the adapter's getItem, so it matches the list built from
		// userInfos.
		userInfo = (UserInfo) adapter.getItem(position);
		userId = userInfo.getUserId();
		phone_no = userInfo.getPhone_no();
		smName = userInfo.getSmName();
		sm_code = userInfo.getSm_code();
		mainFlag_name = userInfo.getMainFlag_name();
		stbNo = userInfo.getStb_no();
		stbType = userInfo.getStbType();
		addressName = userInfo.getAddr_name();
		scno = userInfo.getSc_no();
		cmNo = userInfo.getCm_no();
		cmResName = userInfo.getCm_res_name();
		broadbandNo = userInfo.getBroadbandNo();
		runCode = userInfo.getRun_code();
		sHDFlag = userInfo.getsHDFlag();
		cb_list_choice_user.setChecked(true);
		isChoiceUser = true;
		// Changes the submit button's background and makes it clickable once a user has been
		// picked.
		bt_choice_user_submit.setBackgroundResource(R.drawable.common_btn_background);
		bt_choice_user_submit.setClickable(true);
	}
}
