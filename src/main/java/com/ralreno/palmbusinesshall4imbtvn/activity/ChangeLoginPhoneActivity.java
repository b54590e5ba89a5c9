/*
 * Lets a logged-in user replace the phone number they log in with, in three gated steps: confirm
 * the current login password, request an SMS code for a new number, then submit. Clicks go through
 * onClick, and network results come back through bindData, which forwards them as messages to
 * registchkHandler (number check) or fxHandler (SMS send and the change request). The generated
 * code is stored in preferences joined to the number it was sent to, and submit compares against
 * that stored string. A content observer on the SMS store fills the code field from unread inbox
 * messages. After a successful change, saved credentials and login state are reset and the user is
 * sent to the login screen.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginPhoneChangeResp;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginState;
import com.ralreno.palmbusinesshall4imbtvn.data.Result;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.PreferenceUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;
import com.ralreno.palmbusinesshall4imbtvn.view.TimeButton;
import com.ralreno.palmbusinesshall4imbtvn.view.TimeButtonObserver;

/**
 * 
 * 功能 ：修改注册手机号
 * 
 */
public class ChangeLoginPhoneActivity extends BaseActivity implements View.OnClickListener,
		IBindData {

	private EditText et_login_password;
	private TextView bt_login_password_check;
	private EditText et_new_phone;
	private EditText et_verification_code;
	private Button bt_submit;
	private TextView tv_old_phone;
	// 点击获取验证码
	private TimeButton bt_get_verification_code;

	private Dialog dialogDefult;
	private View view;
	private TextView tv_dialog_defult_title, tv_dialog_phone;
	private Button bt_dialog_submit;

	/**
	 * newPhone is re-read from the field on every click in onClick, so the handlers use whatever
	 * the field held at the last click. loginPhone is the old number, set once in initData from
	 * the login state.
	 */
	private String newPhone, loginPhone;
	private LinearLayout ll_et_new_phone, ll_et_verification_code,
			ll_et_login_password;
	/**
	 * Passed to NetWorkTask for the SMS send, then replaced in bindData by the object that comes
	 * back.
	 */
	private Result smsResult;

	private LoginPhoneChangeResp loginPhoneChangeResp;

	private String verification_code;

	/**
	 * Registered in initData and unregistered in onDestroy.
	 */
	private SmsContent content;

	/**
	 * Both NetWorkTask calls pass this handler. An error from the SMS send therefore also lands in
	 * the error branch and invalidates the stored code. What 1 is only posted by bindData for the
	 * phone change response.
	 */
	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int ID = msg.what;
			Bundle bundle = msg.getData();
			switch (ID) {
			case 1:
				PromptManager.hideCustomProgressBar();
				// Only a response code equal to SUCCESS_CODE shows the dialog. Any other code just
				// hides the progress bar, with no message.
				if (loginPhoneChangeResp != null
						&& loginPhoneChangeResp.getResCode() != null
						&& loginPhoneChangeResp.getResCode()
								.equals(Constants.SUCCESS_CODE)) {
					// 修改成功，使验证码失效
					PreferenceUtil.saveRandomNum(ChangeLoginPhoneActivity.this,
							PreferenceUtil.ERROR_CODE, 3);
					view = getLayoutInflater().inflate(
							R.layout.dialog_one_button, null);
					// The dialog is shown first, and setContentView then replaces its content with
					// the one-button layout.
					dialogDefult = new AlertDialog.Builder(
							ChangeLoginPhoneActivity.this)
							.setInverseBackgroundForced(true).show();
					dialogDefult.setContentView(view);
					tv_dialog_phone = (TextView) view
							.findViewById(R.id.tv_dialog_phone);
					tv_dialog_defult_title = (TextView) view
							.findViewById(R.id.tv_dialog_defult_title);
					tv_dialog_defult_title.setText("修改成功");
					bt_dialog_submit = (Button) view
							.findViewById(R.id.bt_dialog_submit);
					tv_dialog_phone.setText(newPhone);
					// This button is the only way out after a successful change. The new number is
					// saved before the login state is released, so the login screen starts from
					// the new number with no stored password.
					bt_dialog_submit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 1.保存新的手机号
							PreferenceUtil.saveUserName(
									ChangeLoginPhoneActivity.this, newPhone);
							// 2.重置自动登录密码
							PreferenceUtil.saveUserNamePwd(
									ChangeLoginPhoneActivity.this, null);
							// 3.重置本地登陆状态,返回登录页面
							IMBTVNApplication.releaseLoginState();
							startActivity(new Intent(
									ChangeLoginPhoneActivity.this,
									LoginActivity.class));
							overridePendingTransition(
									R.anim.tran_next_in,
									R.anim.tran_next_out);
							// Finishing keeps Back from returning to this screen after the login
							// state has been released.
							finish();
						}
					});
				}
				break;
			case Constants.HANDLER_SHOW_ERRORMESSAGE:
				PromptManager.hideCustomProgressBar();
				if (bundle != null) {
					String errMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
					// 请求失败，使验证码失效
					PreferenceUtil.saveRandomNum(ChangeLoginPhoneActivity.this,
							PreferenceUtil.ERROR_CODE, 3);
					ToastUtil.showShortToast(ChangeLoginPhoneActivity.this, ""
							+ errMessage);
				}
				break;
			default:
				break;
			}
		}
	};
	// 手机号校验通过后生成并发送短信验证码
	private Handler registchkHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int ID = msg.what;
			switch (ID) {
			// Sent by bindData when the server reports that the new number passed the check.
			case 1:
				// Submit becomes usable here for the first time. initData and a correct password
				// check both leave it unclickable.
				bt_submit.setBackgroundResource(R.drawable.button_login_normal);
				bt_submit.setClickable(true);
				// The stored value is the number followed directly by the code. For an 11-digit
				// number and the 6 generated characters, that is a 17-character string, which is
				// what submit compares against.
				String random = Utils.randomChars(6);
				// 验证码连同接收它的手机号一起保存
				PreferenceUtil.saveRandomNum(ChangeLoginPhoneActivity.this,
						newPhone + random, 3);
				smsResult = new Result();
				// The result arrives in bindData under GET_SMS_AUTHENTICATION_CODE_INFO. The
				// countdown only starts there, after the server confirms the send.
				new NetWorkTask()
						.execute(
								ChangeLoginPhoneActivity.this,
								Constants.GET_SMS_AUTHENTICATION_CODE_INFO,
								"https://api.example:16889/interplatform/rest/v1/smsAuthenticationCode?phoneNum="
										+ newPhone
										+ "&authenticationCode=" + random,
								smsResult, fxHandler);
				break;
			// Number check errors only toast. Unlike fxHandler's error branch, they leave any
			// stored code valid.
			case Constants.HANDLER_SHOW_ERRORMESSAGE:
				PromptManager.hideCustomProgressBar();
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String errMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
					ToastUtil.showShortToast(ChangeLoginPhoneActivity.this, ""
							+ errMessage);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData dereferences every view field.
		setContentView(R.layout.activity_change_login_phon);
		initView();
		initData();
		// 恢复倒计时按钮的状态
		bt_get_verification_code.onCreate(savedInstanceState);
	}

	private void initView() {
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		ll_et_login_password = (LinearLayout) findViewById(R.id.ll_et_login_password);
		bt_login_password_check = (TextView) findViewById(R.id.bt_login_password_check);
		tv_old_phone = (TextView) findViewById(R.id.tv_old_phone);
		et_new_phone = (EditText) findViewById(R.id.et_new_phone);
		et_verification_code = (EditText) findViewById(R.id.et_verification_code);
		bt_get_verification_code = (TimeButton) findViewById(R.id.bt_get_verification_code);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		ll_et_new_phone = (LinearLayout) findViewById(R.id.ll_et_new_phone);
		ll_et_verification_code = (LinearLayout) findViewById(R.id.ll_et_verification_code);
	}

	private void initData() {
		super.setTitle("修改注册手机号");
		// 获取原登录手机号
		LoginState loginState = IMBTVNApplication.loginState;
		// Expects the screen to open after login, since loginState is dereferenced without a null
		// check.
		loginPhone = loginState.getUserName();
		tv_old_phone.setText(loginPhone);
		// 给按钮添加点击监听
		bt_login_password_check.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		bt_submit.setClickable(false);

		bt_get_verification_code.setOnClickListener(this);
		// 注册短信接收
		content = new SmsContent(new Handler());
		// With notifyForDescendants true, a change under any sms sub-URI triggers onChange.
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);
		// 密码验证框输入信息前，其他框置灰
		et_new_phone.setEnabled(false);
		ll_et_new_phone
				.setBackgroundResource(R.drawable.sms_checkcode_btn_grey);
		et_verification_code.setEnabled(false);
		ll_et_verification_code
				.setBackgroundResource(R.drawable.sms_checkcode_btn_grey);
		bt_get_verification_code.setClickable(false);
		bt_get_verification_code
				.setBackgroundResource(R.drawable.sms_checkcode_btn_grey);
		// 输入手机号码后，获取验证码按钮才可以按
		et_new_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is greyed on every edit and re-enabled only when the current text is
				// 11 characters and passes isMobile. Deleting one digit from a valid number greys
				// it again.
				bt_get_verification_code.setClickable(false);
				bt_get_verification_code
						.setBackgroundResource(R.drawable.sms_checkcode_btn_grey);
				String phone = et_new_phone.getText().toString();
				if (phone.length() == 11 && Utils.isMobile(phone)) {
					bt_get_verification_code
							.setBackgroundResource(R.drawable.common_btn_background);
					bt_get_verification_code.setClickable(true);
				}
			}
		});

		// 59 * 1000 ms gives a 59-second countdown before a new code can be requested.
		bt_get_verification_code
				.setTextBefore("获取验证码")
				.setTextTiming("s后重发", bt_get_verification_code)
				.setTextAfter("重新获取", bt_get_verification_code)
				// 设置倒计时时间
				.setLenght(59 * 1000);
		// Locks the new number field while the countdown runs and unlocks it when the countdown
		// ends.
		bt_get_verification_code
				.setObserver(new TimeButtonObserver() {

					@Override
					public void onFrozen() {
						// 倒计时开始时
						et_new_phone.setEnabled(false);
						ll_et_new_phone
								.setBackgroundResource(R.drawable.sms_checkcode_btn_grey);
					}

					@Override
					public void onRelease() {
						// 倒计时结束时
						ll_et_new_phone
								.setBackgroundResource(R.drawable.bg_general_edittext);
						et_new_phone.setEnabled(true);
					}
				});

	}

	@Override
	public void onClick(View v) {

		// Read for every button, including the password check, so newPhone always matches the
		// field at the last click.
		newPhone = et_new_phone.getText().toString().trim();

		switch (v.getId()) {
		case R.id.bt_get_verification_code:
			// Only an 11-character value that also passes isMobile goes on. A rejection sets error
			// text and sends no request.
			if (newPhone == null || newPhone.length() == 0
					|| newPhone.length() != 11) {
				Utils.setErrorText(et_new_phone, "请输入11位手机号");
				return;
			}
			if (!Utils.isMobile(newPhone)) {
				Utils.setErrorText(et_new_phone, "请输入正确的手机号码！");
				return;
			}
			// 短信发送及数据库验证
			PromptManager.showCustomProgressBar(this);
			// The progress bar shown here is hidden by whichever branch receives the result.
			// bindData's GET_REGISTER_CHK_INFO branch forwards that result to registchkHandler.
			RegisterActivity.registchk(this, registchkHandler, newPhone);
			break;
		case R.id.bt_login_password_check:
			String loginPasswordStr = et_login_password.getText().toString()
					.trim();
			// The password must be exactly 6 characters before it is compared with the password
			// held in loginState.
			if (loginPasswordStr == null || loginPasswordStr.length() == 0
					|| loginPasswordStr.length() != 6) {
				Utils.setErrorText(et_login_password, "请输入正确的登录密码");
				return;
			}
			// et_login_password是否有输入信息
			if (loginPasswordStr != null) {
				// 判断是否输入正确原登录密码
				if (loginPasswordStr.equals(IMBTVNApplication.loginState
						.getPassword())) {
					ToastUtil.showShortToast(this, "登录密码输入正确");
					bt_login_password_check
							.setBackgroundResource(R.drawable.sms_checkcode_btn_grey);
					// The check button and password field are disabled on success, so the check
					// runs once per screen. The code button is still enabled only by the
					// TextWatcher.
					bt_login_password_check.setEnabled(false);
					// 验证正确开放其他输入框
					ll_et_new_phone
							.setBackgroundResource(R.drawable.bg_general_edittext);
					et_new_phone.setEnabled(true);
					ll_et_verification_code
							.setBackgroundResource(R.drawable.bg_general_edittext);
					et_verification_code.setEnabled(true);
					// 锁定登录密码输入框
					ll_et_login_password
							.setBackgroundResource(R.drawable.sms_checkcode_btn_grey);
					et_login_password.setEnabled(false);
					bt_submit
							.setBackgroundResource(R.drawable.sms_checkcode_btn_grey);
					bt_submit.setClickable(false);
				} else {
					// 登录密码输入错误，锁定验证码获取
					ll_et_new_phone
							.setBackgroundResource(R.drawable.sms_checkcode_btn_grey);
					// A wrong password locks every later step and greys the code and submit
					// buttons.
					et_new_phone.setEnabled(false);
					bt_get_verification_code
							.setBackgroundResource(R.drawable.sms_checkcode_btn_grey);
					bt_get_verification_code.setClickable(false);
					et_verification_code.setEnabled(false);
					ll_et_verification_code
							.setBackgroundResource(R.drawable.sms_checkcode_btn_grey);
					bt_submit
							.setBackgroundResource(R.drawable.sms_checkcode_btn_grey);
					bt_submit.setClickable(false);
					Utils.setErrorText(et_login_password, "请输入正确的登录密码");
				}
			}
			break;
		case R.id.bt_submit:
			// Submit checks in order: a valid number, a non-empty code, a stored value that is not
			// ERROR_CODE, and a stored value equal to newPhone plus the typed code. If the number
			// is edited after the countdown, the joined string no longer matches and the code is
			// rejected.
			verification_code = et_verification_code.getText().toString().trim();

			if (!Utils.isMobile(newPhone)) {
				Utils.setErrorText(et_new_phone, "请输入正确的手机号码！");
				return;
			}
			// 验证码不为空，验证一致；失效，更新验证码；
			if (verification_code == null || verification_code.length() == 0) {
				Utils.setErrorText(et_verification_code, "请输入短信验证码");
				return;
			}
			// ERROR_CODE is written after a completed change and after any fxHandler error, so
			// each code serves one change request at most.
			if (PreferenceUtil.getRandomNum(this, 3).equals(PreferenceUtil.ERROR_CODE)) {
				Utils.setErrorText(et_verification_code,
						"验证码已失效，请重新获取验证码！");
				return;
			}
			if (!PreferenceUtil.getRandomNum(this, 3).equals(newPhone + verification_code)) {
				Utils.setErrorText(et_verification_code,
						"验证码错误，请重新输入！");
				return;
			}
			// 请求手机号修改接口
			PromptManager.showCustomProgressBar(this);
			// A fresh response object is used for each submit. bindData swaps in the returned
			// object before posting message 1.
			loginPhoneChangeResp = new LoginPhoneChangeResp();
			new NetWorkTask()
					.execute(
							this,
							Constants.GET_LOGINPHONE_CHANGE_RESP,
							"https://api.example:16889/interplatform/rest/v1/replacePhoneNum?oldPhoneNum="
									+ loginPhone + "&newPhoneNum=" + newPhone,
							loginPhoneChangeResp, fxHandler);
			break;
		default:
			break;
		}
	}

	@Override
	public void bindData(int tag, Object object) {
		switch (tag) {
		case Constants.GET_LOGINPHONE_CHANGE_RESP:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				loginPhoneChangeResp = (LoginPhoneChangeResp) object;
				fxHandler.sendEmptyMessage(1);
			}
			break;
		case Constants.GET_SMS_AUTHENTICATION_CODE_INFO:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				smsResult = (Result) object;
				if (Constants.SUCCESS_CODE.equals(smsResult.getResCode())) {
					ToastUtil.showShortToast(this, "短信验证码已发送，请查收");
					// 按钮倒计时
					bt_get_verification_code.startTime();
					et_new_phone.setEnabled(false);
				} else {
					ToastUtil.showShortToast(this, smsResult.getResMsg());
				}
			} else {
				ToastUtil.showShortToast(this, smsResult.getResMsg());
			}
			break;
		// 验证手机号是否已经被其他用户添加
		case Constants.GET_REGISTER_CHK_INFO:
			PromptManager.hideCustomProgressBar();
			Result registResp = (Result) object;
			if (registResp == null) {
				break;
			}
			String resultCode = registResp.getResCode();
			if (Constants.SUCCESS_CODE.equals(resultCode)) {
				registchkHandler.sendEmptyMessage(1);
			} else {
				// A non-success code is turned into an error message carrying the server's text
				// for registchkHandler to toast.
				Message msg = new Message();
				msg.what = Constants.HANDLER_SHOW_ERRORMESSAGE;
				Bundle bundle = new Bundle();
				bundle.putString(Constants.KEY_ERROR_MESSAGE, registResp.getResMsg());
				msg.setData(bundle);
				registchkHandler.sendMessage(msg);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops onChange from writing into this activity's views after it is
		// destroyed.
		getContentResolver().unregisterContentObserver(content);
		// 结束定时器，一定要
		bt_get_verification_code.onDestroy();
	}

	/**
	 * Fills the verification code field whenever the SMS store changes.
	 */
	class SmsContent extends ContentObserver {
		private Cursor cursor = null;

		public SmsContent(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			// Selects unread inbox messages from the Constants.VERIFICATION sender, newest first,
			// because the sort is _id descending.
			cursor = managedQuery(Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "read", "body" },
					" address=? and read=?", new String[] { Constants.VERIFICATION, "0" },
					"_id desc");

			if (cursor != null && cursor.getCount() > 0) {
				ContentValues values = new ContentValues();
				values.put("read", "1");
				// Moving from before the first row lands on the newest matching message, and only
				// that one is read.
				cursor.moveToNext();
				int smsbodyColumn = cursor.getColumnIndex("body");
				String smsBody = cursor.getString(smsbodyColumn);
				// The field receives whatever Utils.getDynamicPassword returns for the message
				// body.
				et_verification_code.setText(Utils.getDynamicPassword(smsBody));
			}
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		}
	}
}
