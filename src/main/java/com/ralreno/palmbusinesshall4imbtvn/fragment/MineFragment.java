/*
 * Shows the user's account page: a title and a detail block filled from the application-wide
 * selected user, plus entries that each ask for another screen to be opened. onCreateView inflates
 * the layout, initView looks up the views and registers a receiver for the init_Ui action, and
 * initData attaches click handling and fills the texts through initUserStare. initUserStare runs
 * again whenever an init_Ui broadcast arrives, so other code refreshes this page by sending that
 * action. Clicks do not open screens directly; they broadcast a MainActivity.START_ACTIVITY intent
 * naming the wanted screen.
 */
package com.ralreno.palmbusinesshall4imbtvn.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.MainActivity;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;

/**
 *
 *
 * Description : 我的达分支页面Fragment
 *
 *
 */
public class MineFragment extends Fragment implements View.OnClickListener {
	/*标题布局*/
	private LinearLayout ll_mine_title_no_choice_user,ll_mine_title_is_choice_user;
	/*用户信息界面的布局*/
	private LinearLayout ll_mine_user_information;
	/*缴费历史界面的布局*/
	private LinearLayout ll_mine_pay_history;
	/*账户信息界面的布局*/
	private LinearLayout ll_mine_account_information;
	/*工单信息界面的布局*/
	private LinearLayout ll_mine_order_information;
	/*业务信息界面的布局*/
	private LinearLayout ll_mine_business_information;
	/*我的订单的布局*/
	private LinearLayout ll_mine_business_order;
	/*缴费界面的布局*/
	private LinearLayout ll_mine_recharge;
	/*选号登录跳转按钮*/
	private Button bt_mine_choice_user,bt_mine_rechoice_user;
	/**
	 * Detail text views filled from IMBTVNApplication.userState in initUserStare; tv_mine_paynum
	 * is the only one that also gets a placeholder string when no user is chosen.
	 */
	private TextView tv_mine_user_name,tv_mine_paynum,tv_mine_user_num,
					 tv_mine_sm_name,tv_mine_flag_name,tv_mine_sc_no,tv_mine_stb_no,
					 tv_mine_broadband_no,tv_mine_address;
	
	/**
	 * Intent action the receiver below listens for; any sender using this action makes the page
	 * re-read the selected user.
	 */
	public static String initUiReceiver = "init_Ui";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root and attachToRoot false, the view comes back unattached and the root
		// element's layout_ attributes are not resolved against the container; the fragment
		// framework attaches it.
		View view=inflater.inflate(R.layout.fragment_mine,null,false);
		// initView must run before initData, because initData sets listeners on and writes text
		// into the fields that initView fills.
		initView(view);
		initData(view);
		return view;
	}

	private void initView(View view) {
		ll_mine_account_information=(LinearLayout) view.findViewById(R.id.ll_mine_account_information);
		ll_mine_business_information=(LinearLayout) view.findViewById(R.id.ll_mine_business_information);
		ll_mine_business_order=(LinearLayout) view.findViewById(R.id.ll_mine_business_order);
		ll_mine_order_information=(LinearLayout) view.findViewById(R.id.ll_mine_order_information);
		ll_mine_pay_history=(LinearLayout) view.findViewById(R.id.ll_mine_pay_history);
		ll_mine_recharge=(LinearLayout) view.findViewById(R.id.ll_mine_recharge);
		ll_mine_user_information=(LinearLayout) view.findViewById(R.id.ll_mine_user_information);
		bt_mine_choice_user=(Button) view.findViewById(R.id.bt_mine_choice_user);
		bt_mine_rechoice_user=(Button) view.findViewById(R.id.bt_mine_rechoice_user);
		
		tv_mine_user_name=(TextView) view.findViewById(R.id.tv_mine_user_name);
		tv_mine_paynum=(TextView) view.findViewById(R.id.tv_mine_paynum);
		tv_mine_user_num=(TextView) view.findViewById(R.id.tv_mine_user_num);
		tv_mine_sm_name=(TextView) view.findViewById(R.id.tv_mine_sm_name);
		tv_mine_flag_name=(TextView)view.findViewById(R.id.tv_mine_flag_name);
		tv_mine_sc_no=(TextView) view.findViewById(R.id.tv_mine_sc_no);
		tv_mine_stb_no=(TextView) view.findViewById(R.id.tv_mine_stb_no);
		tv_mine_broadband_no=(TextView) view.findViewById(R.id.tv_mine_broadband_no);
		tv_mine_address=(TextView) view.findViewById(R.id.tv_mine_address);
		// Lets a long address scroll inside the TextView by touch instead of showing only the
		// lines that fit.
		tv_mine_address.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		ll_mine_title_no_choice_user=(LinearLayout) view.findViewById(R.id.ll_mine_title_no_choice_user);
		ll_mine_title_is_choice_user=(LinearLayout) view.findViewById(R.id.ll_mine_title_is_choice_user);
		
		// Registered once per created view and undone in onDestroyView, so a rebuilt view
		// registers again without piling up receivers; the receiver field is an instance
		// initializer, so it is already non-null here.
		getActivity().registerReceiver(receiver, new IntentFilter(initUiReceiver));
	}

	@Override
	public void onDestroyView() {
		// 视图销毁时注销，与 initView 中的注册成对
		getActivity().unregisterReceiver(receiver);
		super.onDestroyView();
	}

	private void initData(View view) {
		ll_mine_account_information.setOnClickListener(this);
		ll_mine_business_information.setOnClickListener(this);
		ll_mine_business_order.setOnClickListener(this);
		ll_mine_order_information.setOnClickListener(this);
		ll_mine_pay_history.setOnClickListener(this);
		ll_mine_recharge.setOnClickListener(this);
		ll_mine_user_information.setOnClickListener(this);
		bt_mine_choice_user.setOnClickListener(this);
		bt_mine_rechoice_user.setOnClickListener(this);
		// Fills the texts for the state at creation time; later changes arrive through the init_Ui
		// receiver.
		initUserStare();
	}
	
	private void initUserStare() {
		// Reads static application state, so the result depends on whatever last set isChoiceUser
		// and userState; when the flag is true, userState is expected to be set, since its getters
		// are called directly.
		if(IMBTVNApplication.isChoiceUser)
		{
			ll_mine_title_no_choice_user.setVisibility(View.GONE);
			ll_mine_title_is_choice_user.setVisibility(View.VISIBLE);
			UserState userState=IMBTVNApplication.userState;
			tv_mine_user_name.setText(userState.getCustName());
			tv_mine_paynum.setText(userState.getPayNum());
			tv_mine_sm_name.setText(userState.getSmName());
			tv_mine_flag_name.setText(userState.getMainFlagName());
			tv_mine_sc_no.setText(userState.getSc_no());
			tv_mine_stb_no.setText(userState.getStbNo());
			tv_mine_broadband_no.setText(userState.getBroadbandNo());
			tv_mine_address.setText(userState.getAddressName());
			tv_mine_user_num.setText(userState.getPhoneNo());
		}else
		{
			// Only the pay number text is reset in this branch; the other detail text views keep
			// whatever they last showed.
			ll_mine_title_no_choice_user.setVisibility(View.VISIBLE);
			ll_mine_title_is_choice_user.setVisibility(View.GONE);
			tv_mine_paynum.setText(getResources().getString(R.string.tv_mine_paynum));
		}
	}

	/**
	 * Runs on the main thread for each init_Ui broadcast and repeats initUserStare, so a change of
	 * selected user shows without recreating the fragment.
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			initUserStare();
		}
	};
	
	@Override
	public void onClick(View v) {
		// Every handled click sends this same action with an activity extra naming the target
		// screen and loginTypeUser set to true; which screen opens is decided by the receiver of
		// that action.
		Intent intent = new Intent(MainActivity.START_ACTIVITY);
		// Ids without a case match nothing and send no broadcast.
		switch (v.getId()) {
		case R.id.ll_mine_account_information:
			intent.putExtra("activity", "accountInformation");
			intent.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(intent);
			break;
		case R.id.ll_mine_business_information:
			intent.putExtra("activity", "businessInformation");
			intent.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(intent);
			break;
		case R.id.ll_mine_business_order:
			intent.putExtra("activity", "mineBusinessOrder");
			intent.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(intent);
			break;
		case R.id.ll_mine_order_information:
			intent.putExtra("activity", "orderInfomation");
			intent.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(intent);
			break;
		case R.id.ll_mine_pay_history:
			intent.putExtra("activity", "payHistory");
			intent.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(intent);
			break;
		case R.id.ll_mine_recharge:
			intent.putExtra("activity", "mineRecharge");
			intent.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(intent);
			break;
		case R.id.ll_mine_user_information:
			intent.putExtra("activity", "userInformation");
			intent.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(intent);
			break;
		case R.id.bt_mine_choice_user:
			intent.putExtra("activity", "choiceUser");
			intent.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(intent);
			break;
		// Both the choose and re-choose buttons send the same choiceUser key, so they lead to the
		// same screen.
		case R.id.bt_mine_rechoice_user:
			intent.putExtra("activity", "choiceUser");
			intent.putExtra("loginTypeUser", true);
			getActivity().sendBroadcast(intent);
			break;
		}
	}

}
