/*
 * Shows the current user's account number, account name and prepaid balance. initData takes the
 * shared UserState from IMBTVNApplication, shows a progress bar and starts a NetWorkTask for the
 * account-info query keyed by the user's pay number. It passes this activity as the IBindData
 * callback, along with fxHandler. bindData hides the progress bar, keeps the parsed AccounInfoResp
 * and posts message 1 carrying the request tag, so the text views are filled on the UI thread. The
 * recharge button opens RechargeMineActivity.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.AccounInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.UserState;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;

//账户信息
public class AccountInformationActivity extends BaseActivity implements
		IBindData, View.OnClickListener {
	private TextView tv_accoun_id;// 账号
	private TextView tv_accoun_name;// 账号名称
	private TextView tv_accoun_prepay_feet;// 预存话费
	private Button btn_account_recharge;// 充值

	/**
	 * Taken from the application-wide field at startup; it must not be null, since its pay number
	 * is read at once to build the query.
	 */
	private UserState userState;
	private AccounInfoResp accounInfoResp;//账户信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_information);
		initView();
		initData();
	}

	private void initView() {
		tv_accoun_id = (TextView) findViewById(R.id.tv_accoun_id);
		tv_accoun_name = (TextView) findViewById(R.id.tv_accoun_name);
		tv_accoun_prepay_feet = (TextView) findViewById(R.id.tv_accoun_prepay_feet);
		btn_account_recharge = (Button) findViewById(R.id.btn_account_recharge);
	}

	private void initData() {
		setTitle("账户信息");
		btn_account_recharge.setOnClickListener(this);
		userState = IMBTVNApplication.userState;
		// 加载账户信息数据
		PromptManager.showCustomProgressBar(this);
		// Empty response object handed to NetWorkTask to be filled; bindData stores whatever
		// object is passed back in its place.
		accounInfoResp = new AccounInfoResp();
		new NetWorkTask().execute(AccountInformationActivity.this,
				Constants.GET_ACCOUNT_INFO, "https://api.example:16889/interplatform/rest/v1/accountInfo?sTerminalNo="
						+ userState.getPayNum(), accounInfoResp, fxHandler);
	}

	@Override
	public void bindData(int tag, Object object) {
		PromptManager.hideCustomProgressBar();
		if (null != object) {
			accounInfoResp = (AccounInfoResp) object;
			// The tag is boxed into msg.obj and unboxed again in the handler to check that this
			// reply belongs to the account query.
			fxHandler.obtainMessage(1, tag).sendToTarget();
		} else {
			ToastUtil.showShortToast(this, getString(R.string.binddata_null));
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {// 此方法在ui线程运行
			int what = msg.what;
			switch (what) {
			case 1:// 查询账户信息
				// bindData already hid the bar before posting this message.
				PromptManager.hideCustomProgressBar();
				if ((Integer) msg.obj == Constants.GET_ACCOUNT_INFO) {
					String accoun_id = accounInfoResp.getAccountInformationNo();// 账号
					String accoun_name = accounInfoResp.getAccountInformationName();// 账户名称
					accounInfoResp.getAccountInformationOpTime();// 开户时间
					accounInfoResp.getAccountInformationOweFee();// 欠费
					String prepayFee = accounInfoResp.getAccountInformationPrepayFee();// 预存话费
					tv_accoun_id.setText(accoun_id);
					tv_accoun_name.setText(accoun_name);
					tv_accoun_prepay_feet.setText(prepayFee);
				}
				break;
			case Constants.HANDLER_SHOW_ERRORMESSAGE:
				// Network failure: the error text from the message's data bundle is toasted; the
				// "" + prefix makes a missing value show as the text null.
				ToastUtil.showShortToast(AccountInformationActivity.this, "" + msg.getData().getString(Constants.KEY_ERROR_MESSAGE));
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_account_recharge:
			Intent intent = new Intent(this, RechargeMineActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
