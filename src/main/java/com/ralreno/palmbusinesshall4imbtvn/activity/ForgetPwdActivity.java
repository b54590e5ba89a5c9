/*
 * Runs the forgotten-password flow in three steps: check whether the phone number is registered,
 * send it a code made on the device, then ask the server to reset the password once the typed code
 * matches. Requests go through RegisterActivity.registchk and NetWorkTask, and bindData switches
 * on the same tags those requests use, handing follow-up work to registchkHandler or fxHandler.
 * The expected code is kept in preference slot 2 joined to the phone number, and it is overwritten
 * with PreferenceUtil.ERROR_CODE after a successful reset. A ContentObserver on the SMS provider
 * fills in the code field from an incoming message and is unregistered in onDestroy.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.Result;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PreferenceUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;
import com.ralreno.palmbusinesshall4imbtvn.view.TimeButton;

/**
 * 主用于找回密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, IBindData {

    private EditText edt_login_number;
    private TimeButton btn_check;//确认手机号输入正确并获取短信
    private EditText edt_verification_code;
    private Button btn_find_password;
    /**
     * Response of the SMS-sending request; bindData replaces it with the object it receives.
     */
    private Result smsResult;
    /**
     * Response of the reset request; fxHandler reads its message, so bindData assigns it before
     * sending what 1.
     */
    private Result findPwdResp;
    /**
     * The reference is kept so that onDestroy can unregister the same observer that initData
     * registered.
     */
    private SmsContent content;

    /**
     * Set on every button click from the number field; registchkHandler reads it later, so the
     * code is stored with the number from the latest click.
     */
    String login_number;
    String verification_code;
    private String TAG = ForgetPwdActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
        setListener();
        initData();
        // Passes the saved state to the countdown button; this pairs with btn_check.onDestroy in
        // onDestroy.
        btn_check.onCreate(savedInstanceState);
    }

    private void initView() {
        edt_login_number = (EditText) findViewById(R.id.edt_login_number);
        btn_check = (TimeButton) findViewById(R.id.btn_check);
        edt_verification_code = (EditText) findViewById(R.id.edt_verification_code);
        btn_find_password = (Button) findViewById(R.id.btn_find_password);
    }

    private void setListener() {
        btn_check.setOnClickListener(this);
        btn_find_password.setOnClickListener(this);
    }

    private void initData() {
        setTitle("忘记密码");
        // ContentObserver dispatches onChange on this Handler's thread, and since it is created
        // here on the main thread, onChange can safely set the code field.
        content = new SmsContent(new Handler());
        Uri uri = Uri.parse("content://sms/");
        // Passing true also watches descendant URIs such as the inbox, so each new message
        // triggers onChange.
        getContentResolver().registerContentObserver(uri, true, content);
        // The countdown runs 59 * 1000 ms, that is 59 seconds, before the button offers to resend.
        btn_check.setTextBefore("获取验证码").setTextTiming("s后重发", btn_check).setTextAfter("重新获取", btn_check)
                .setLenght(59 * 1000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
                login_number = edt_login_number.getText().toString().trim();
                // The length must be exactly 11 after trimming; for example, a 10-digit entry
                // stops here with the hint, and no request is sent.
                if (login_number == null || login_number.length() == 0 || 11 != login_number.length()) {
                    Utils.setErrorText(edt_login_number, "请输入11位注册手机号");
                    return;
                }
                if (!Utils.isMobile(login_number)) {
                    Utils.setErrorText(edt_login_number, "请输入正确的手机号码！");
                    return;
                }
                // The progress bar stays up until bindData or registchkHandler hides it.
                PromptManager.showCustomProgressBar(this);
                // Registration check; bindData's GET_REGISTER_CHK_INFO case decides whether
                // registchkHandler goes on to send the code.
                RegisterActivity.registchk(this, registchkHandler, login_number);
                break;
            case R.id.btn_find_password://忘记密码
                login_number = edt_login_number.getText().toString();
                if (login_number == null || login_number.length() == 0 || 11 != login_number.length()) {
                    Utils.setErrorText(edt_login_number, "请输入11位注册手机号");
                    return;
                }
                verification_code = edt_verification_code.getText().toString();
                if (verification_code == null || verification_code.length() == 0) {
                    Utils.setErrorText(edt_verification_code, "请输入短信验证码");
                    return;
                }
                //判断验证码是否正确
                if (PreferenceUtil.getRandomNum(this, 2).equals(PreferenceUtil.ERROR_CODE)) {
                    // This branch runs when slot 2 holds the ERROR_CODE marker, which fxHandler
                    // writes after a successful reset, so a code cannot be used again after a
                    // successful reset.
                    Utils.setErrorText(edt_verification_code, "验证码已失效，请重新获取验证码！");
                    return;
                } else if (!PreferenceUtil.getRandomNum(this, 2).equals(login_number + verification_code)) {
                    // The stored value is the number followed by the code, so the check passes
                    // only when both fields rebuild that exact string; a code sent to one number
                    // fails here if a different number is typed.
                    Utils.setErrorText(edt_verification_code, "验证码错误，请重新输入！");
                    return;
                }
                PromptManager.showCustomProgressBar(this);
                // Fresh Result for the reset call; bindData replaces it with the parsed response.
                findPwdResp = new Result();
                // Only the phone number goes to the server; the code has already been checked on
                // the device above.
                new NetWorkTask().execute(this, Constants.GET_FIND_PASSWORD_INFO,
                        "https://interplatform.example:16889/interplatform/rest/v1/findPassword?phoneNum="
                        + login_number, findPwdResp, fxHandler);
        }
    }

    /**
     * 获取短信验证码
     */
    private Handler registchkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle data = msg.getData();
            switch (what) {
                case 1: // 发送短信接口
                    // Six random characters from Utils.randomChars; the code is made on the
                    // device, and the server is only asked to deliver it.
                    String smsCode = Utils.randomChars(6);
                    LogUtil.i("TAG", "短信验证码已生成");
                    // 验证码连同接收它的手机号一起保存
                    PreferenceUtil.saveRandomNum(ForgetPwdActivity.this, login_number + smsCode, 2);
                    // The code is saved before the send request, so a code typed in from the SMS
                    // can be checked even while the send result is still pending.
                    smsResult = new Result();
                    // When the send succeeds, bindData's GET_SMS_AUTHENTICATION_CODE_INFO case
                    // starts the countdown.
                    new NetWorkTask()
                            .execute(ForgetPwdActivity.this, Constants.GET_SMS_AUTHENTICATION_CODE_INFO,
                                    "https://interplatform.example:16889/interplatform/rest/v1/smsAuthenticationCode?phoneNum="
                                            + login_number + "&authenticationCode=" + smsCode, smsResult, fxHandler);
                    break;
                // bindData sends this when the number is not registered, to hide the progress bar
                // and show the message.
                case Constants.HANDLER_SHOW_ERRORMESSAGE:
                    PromptManager.hideCustomProgressBar();
                    if (data != null) {
                        String responseData = data.getString(Constants.KEY_ERROR_MESSAGE);
                        // Concatenating with an empty string turns a missing message into the text
                        // null instead of throwing.
                        ToastUtil.showShortToast(ForgetPwdActivity.this, "" + responseData);
                    }
                    break;
            }
        }
    };
    /**
     * 发送短信验证码，以及找回密码
     */
    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle data = msg.getData();
            switch (what) {
                // bindData sends what 1 after a successful reset response.
                case 1:
                    PromptManager.hideCustomProgressBar();
                    ToastUtil.showShortToast(ForgetPwdActivity.this, findPwdResp.getResMsg());
                    //使验证码失效，需重新获取
                    PreferenceUtil.saveRandomNum(ForgetPwdActivity.this, PreferenceUtil.ERROR_CODE, 2);
                    Intent intent = new Intent(ForgetPwdActivity.this, LoginActivity.class);
                    // Saves an empty value in place of the stored user name and password before
                    // the move to the login screen.
                    PreferenceUtil.saveUserNamePwd(ForgetPwdActivity.this, "");
                    startActivity(intent);
                    // finish removes this screen from the back stack, so pressing back does not
                    // return to the reset form.
                    finish();
                    //关闭抽屉
                    IMBTVNApplication application = (IMBTVNApplication) getApplication();
                    application.getCloseSLidingMenuHandler().sendEmptyMessage(Constants.GET_CLOSE_SLIDING_MENU_INFO);
                    break;
                case Constants.HANDLER_SHOW_ERRORMESSAGE:
                    PromptManager.hideCustomProgressBar();
                    String responseData = null;
                    if (data != null) {
                        responseData = data.getString(Constants.KEY_ERROR_MESSAGE);
                    }
                    // responseData stays null when the message has no data, and it then shows as
                    // the text null.
                    ToastUtil.showShortToast(ForgetPwdActivity.this, "" + responseData);
                    break;
            }
        }
    };

    /**
     * Switches on the request tag of each parsed response; a null object means no parsed response
     * came back.
     */
    @Override
    public void bindData(int tag, Object object) {
        switch (tag) {
            case Constants.GET_SMS_AUTHENTICATION_CODE_INFO://短信认证
                PromptManager.hideCustomProgressBar();
                if (object != null) {
                    smsResult = (Result) object;
                    // Only SUCCESS_CODE starts the countdown; any other code shows the server's
                    // message instead.
                    if (Constants.SUCCESS_CODE.equals(smsResult.getResCode())) {
                        //验证码发送成功，开始倒计时
                        ToastUtil.showShortToast(ForgetPwdActivity.this, "短信验证码已发送，请查收");
                        btn_check.startTime();
                    } else {
                        ToastUtil.showShortToast(ForgetPwdActivity.this, smsResult.getResMsg());
                    }
                } else {
                    ToastUtil.showShortToast(ForgetPwdActivity.this, smsResult.getResMsg());
                    LogUtil.i(TAG, "注册数据解析为空！");
                }
                break;
            case Constants.GET_REGISTER_CHK_INFO://是否注册查询
                // In both non-null branches the progress bar stays up: registchkHandler hides it
                // on the error path, and bindData hides it when the SMS send result arrives.
                Result registchkResp = (Result) object;
                if (registchkResp == null) {
                    PromptManager.hideCustomProgressBar();
                } else if (Constants.SUCCESS_CODE.equals(registchkResp.getResCode())) {
                    // A success code from the registration check means the number is not
                    // registered, so the reset is refused with an error message.
                    Message msg = new Message();
                    msg.what = Constants.HANDLER_SHOW_ERRORMESSAGE;
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.KEY_ERROR_MESSAGE, "该手机号不是已注册用户！");
                    msg.setData(bundle);
                    registchkHandler.sendMessage(msg);
                } else {
                    // Any other code means the number is registered, so registchkHandler generates
                    // the code and sends it.
                    registchkHandler.sendEmptyMessage(1);
                }
                break;
            case Constants.GET_FIND_PASSWORD_INFO://找回密码
                PromptManager.hideCustomProgressBar();
                if (object != null) {
                    findPwdResp = (Result) object;
                    // With a non-success code this branch only hides the progress bar and shows no
                    // message.
                    if (Constants.SUCCESS_CODE.equals(findPwdResp.getResCode())) {
                        fxHandler.sendEmptyMessage(1);
                    }
                } else {
                    ToastUtil.showShortToast(ForgetPwdActivity.this, findPwdResp.getResMsg());
                    LogUtil.i(TAG, "注册数据解析为空！");
                }
                break;
        }
    }

    //监听短信
    class SmsContent extends ContentObserver {
        /**
         * Kept in a field across onChange calls; each call replaces it with a new query.
         */
        private Cursor cursor = null;

        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            //读取收件箱中指定号码的未读短信
            cursor = managedQuery(Uri.parse("content://sms/inbox"),
                    new String[]{"_id", "address", "read", "body"}, " address=? and read=?",
                    new String[]{"10690000", "0"}, "_id desc");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("read", "1");
                    // The query sorts by _id descending, so the first row is the newest unread
                    // message from that sender.
                    cursor.moveToNext();
                    int smsbodyColumn = cursor.getColumnIndex("body");
                    String smsBody = cursor.getString(smsbodyColumn);
                    // Utils.getDynamicPassword takes the code out of the message body; the user
                    // still has to tap the reset button to submit it.
                    edt_verification_code.setText(Utils.getDynamicPassword(smsBody));
                }
            }
            //在用managedQuery的时候，不能主动调用close()方法， 否则在Android 4.0+的系统上， 会发生崩溃
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; without it the provider would keep calling this
        // observer after the activity is gone.
        getContentResolver().unregisterContentObserver(content);
        btn_check.onDestroy();
    }
}
