/*
 * Lets a logged-in user change a six-digit password. onCreate binds the three input fields and the
 * submit button, and reads the login phone number from the application's shared login state. On
 * submit, onClick checks the inputs locally, shows a progress bar and starts a NetWorkTask, with
 * this activity as the IBindData callback and fxHandler as the handler. bindData posts message 1
 * to fxHandler when the result code equals Constants.SUCCESS_CODE. The handler then removes the
 * saved credentials preference and calls myLogin to log out and open the login screen.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.Result;
import com.ralreno.palmbusinesshall4imbtvn.fragment.MineFragment;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PreferenceUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements
		View.OnClickListener, IBindData, CompoundButton.OnCheckedChangeListener {
	private String TAG = ChangePwdActivity.class.getSimpleName();
	private EditText edt_old_password, edt_new_passwrod,edt_new_passwrod_again;
	/**
	 * Hold the texts from the last submit; onClick overwrites all three from the fields before it
	 * validates them.
	 */
	String old_password = "", new_passwrod = "",new_passwrod_again = "";
	private Button btn_submit;
	/**
	 * Phone number of the logged-in user, read in initData and sent as the phoneNum query
	 * parameter.
	 */
	private String loginPhone;
	/**
	 * A new instance is handed to NetWorkTask for each request; bindData replaces it with the
	 * parsed response, whose message the handler later shows.
	 */
	private Result pwdModifyResp;
	private String phoneNum = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		initView();
		setListener();
		initData();
	}

	private void initView() {
		edt_old_password = (EditText) findViewById(R.id.edt_old_password);
		edt_new_passwrod = (EditText) findViewById(R.id.edt_new_passwrod);
		edt_new_passwrod_again = (EditText) findViewById(R.id.edt_new_passwrod_again);
		btn_submit = (Button) findViewById(R.id.btn_submit);


	}

	private void setListener() {
		btn_submit.setOnClickListener(this);
	}

	private void initData() {
		// Reads the static login state without a null check, so this screen relies on a login
		// state object already existing when it opens.
		LoginState loginState = IMBTVNApplication.loginState;
		loginPhone = loginState.getUserName();
		setTitle("修改密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				old_password = edt_old_password.getText().toString();
				new_passwrod = edt_new_passwrod.getText().toString();
				new_passwrod_again = edt_new_passwrod_again.getText().toString();
				//旧密码
				if (old_password == null || 6 != old_password.length()) {
					Utils.setErrorText(edt_old_password, "请输入6位旧密码");
					break;
				} else {
					if(!old_password.equals(IMBTVNApplication.loginState.getPassword())){
						Utils.setErrorText(edt_old_password, "旧密码输入有误请重新输入");
						break;
					}
				}
				//新密码和确认密码
				if (new_passwrod == null || 6 != new_passwrod.length()) {
					Utils.setErrorText(edt_new_passwrod, "请输入6位新密码");
					break;
				}
				if (new_passwrod_again == null || 6 != new_passwrod_again.length()) {
					Utils.setErrorText(edt_new_passwrod_again, "请再次输入6位新密码");
					break;
				}
				// Example: old "111111", new "222222", confirm "222222" passes both comparisons;
				// confirm "222223" stops here, and new "111111" stops at the next check.
				if(!new_passwrod.equals(new_passwrod_again)){
					ToastUtil.showShortToast(ChangePwdActivity.this, "新密码与确认密码不同，请重新输入！");
					break;
				}
				if(new_passwrod.equals(old_password)){
					ToastUtil.showShortToast(ChangePwdActivity.this, "新密码与旧密码不能相同，请重新输入！");
					break;
				}
				// The progress bar shown here is hidden again in bindData, and again in the
				// handler.
				PromptManager.showCustomProgressBar(this);
				pwdModifyResp = new Result();
				// Both passwords go through Uri.encode, so characters such as & or = in them
				// cannot split or add query parameters; type is always sent as 0.
				new NetWorkTask().execute(this, Constants.GET_MODIFY_PASSWORD_INFO,
						"https://service.example:16889/interplatform/rest/v1/modifyPassword" + "?phoneNum="+loginPhone
								+ "&newPassword=" + Uri.encode(new_passwrod)
								+ "&oldPassword="+Uri.encode(old_password)
								+ "&type=0",
						pwdModifyResp, fxHandler);
				break;

			default:
				break;
		}

	}

	@Override
	public void bindData(int tag, Object object) {
		switch (tag) {
			case Constants.GET_MODIFY_PASSWORD_INFO:
				PromptManager.hideCustomProgressBar();
				if (object != null) {
					pwdModifyResp = (Result) object;
					if (Constants.SUCCESS_CODE.equals(pwdModifyResp.getResCode())) {
						fxHandler.sendEmptyMessage(1);
					}
				} else {
					ToastUtil.showShortToast(this,pwdModifyResp.getResMsg());
					LogUtil.i(TAG, "注册数据解析为空！");
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so messages run
	 * on the main thread and can touch the views. Message 1 comes from bindData on success;
	 * HANDLER_SHOW_ERRORMESSAGE carries its text in the message bundle.
	 */
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle bundle = msg.getData();
			switch (what) {
				case 1:
					PromptManager.hideCustomProgressBar();
					ToastUtil.showShortToast(ChangePwdActivity.this,pwdModifyResp.getResMsg());
					// Removes the stored USER_NAME_PWD preference before myLogin sends the user to
					// the login screen.
					PreferenceUtil.removeData(ChangePwdActivity.this, PreferenceUtil.USER_NAME_PWD);
					myLogin();
					break;

				case Constants.HANDLER_SHOW_ERRORMESSAGE:
					PromptManager.hideCustomProgressBar();
					String errMessage = null;
					if (bundle != null) {
						errMessage = bundle
								.getString(Constants.KEY_ERROR_MESSAGE);
					}
					// Concatenating with "" turns a missing message into the text "null" instead
					// of throwing.
					ToastUtil.showShortToast(ChangePwdActivity.this, "" + errMessage);
					break;
			}
		}
	};


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	private void setEtVisible(EditText et, boolean bShowPassword) {
		if (bShowPassword) {
			et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	/**
	 * Both branches open LoginActivity with SHOW_HOME_TAB set to true. Only when logged in does it
	 * first release the login state, broadcast the MineFragment.initUiReceiver action so listeners
	 * refresh, and finish this screen.
	 */
	private void myLogin() {
		Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
		intent.putExtra(Constants.SHOW_HOME_TAB, true);
			//注销
			if (IMBTVNApplication.isLogin) {
				IMBTVNApplication.releaseLoginState();
				ToastUtil.showShortToast(ChangePwdActivity.this, "您已注销成功!");
				Intent intentBroadcast = new Intent(MineFragment.initUiReceiver);
				sendBroadcast(intentBroadcast);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
				finish();
				// Closing the sliding menu is signalled through a handler held by the application
				// object, sent after finish has been called.
				IMBTVNApplication imbtvnApplication = (IMBTVNApplication) getApplication();
				imbtvnApplication.getCloseSLidingMenuHandler().sendEmptyMessage(
						Constants.GET_CLOSE_SLIDING_MENU_INFO);
			} else {
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
		}

}
