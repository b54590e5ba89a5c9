/*
 * Runs phone-number registration in two stages. Asking for a code first checks with the server
 * that the number can register. The activity then makes a six-character code itself, stores it
 * joined to the phone number in preferences, and asks the server to text it. On submit it compares
 * that stored value with the entered number plus code before sending the registration request.
 * Network replies come into bindData by request tag, and successful check and registration replies
 * are passed to fxHandler as what-1 messages that start the next step. An SMS ContentObserver,
 * registered in initData and removed in onDestroy, fills the code field from incoming messages.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.ContentValues;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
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
 * 功能：注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, IBindData {
    /**
     * Used only as the log tag for LogUtil in bindData.
     */
    private String TAG = RegisterActivity.class.getSimpleName();

    private EditText et_register_username;//用户名
    private EditText et_register_pwd;//密码
    private EditText et_register_checkpwd;//确认密码

    private EditText et_verification_code;//短信验证码

    private TimeButton btn_check;//倒计时获取验证码按钮

    private Button btn_register;//注册按钮

    private LinearLayout ll_register_agree;//同意注册协议
    private CheckBox cb_register_agree;//同意注册协议

    private LinearLayout ll_register_protocol;//注册协议

    private String register_username;//用户名
    private String register_pwd;//密码
    private String register_checkpwd;//确认密码
    private String verification_code;//短信验证码

    /**
     * Shared by the registration check and the registration itself. Each request gets a fresh
     * Result before it runs, bindData replaces it with the parsed object, and fxHandler later
     * reads its message after a successful registration.
     */
    private Result registerResp;//注册返回参数
    private Result smsResult;//短信验证码返回参数

    /**
     * Only tracks the agreement row's own toggling; the register button actually tests isAgree,
     * which the checkbox listener maintains.
     */
    private boolean isAgreeProcol = true;//是否同意协议
    /**
     * The same instance must be passed to unregisterContentObserver in onDestroy, so it is kept as
     * a field.
     */
    private SmsContent content;

    /**
     * Gate for the register button, kept in step with the checkbox by the listener set in
     * initData.
     */
    private boolean isAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // initView must run first because setListener and initData both use the views it looks up.
        // The countdown button gets the saved state only after initData has set its texts and
        // length.
        initView();
        setListener();
        initData();
        btn_check.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer stops the SMS provider from calling onChange into a destroyed
        // activity; btn_check.onDestroy pairs with the btn_check.onCreate call.
        getContentResolver().unregisterContentObserver(content);
        btn_check.onDestroy();
    }

    private void initView() {
        btn_check = (TimeButton) findViewById(R.id.btn_check);
        et_register_username = (EditText) findViewById(R.id.et_register_username);
        et_verification_code = (EditText) findViewById(R.id.et_verification_code);
        et_register_pwd = (EditText) findViewById(R.id.et_register_pwd);
        et_register_checkpwd = (EditText) findViewById(R.id.et_register_checkpwd);
        btn_register = (Button) findViewById(R.id.btn_register);
        ll_register_agree = (LinearLayout) findViewById(R.id.ll_register_agree);
        cb_register_agree = (CheckBox) findViewById(R.id.cb_register_agree);
        ll_register_protocol = (LinearLayout) findViewById(R.id.ll_register_protocol);
        // Registration is allowed until the user unchecks the agreement box.
        isAgree = true;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setTitle("注册");
        content = new SmsContent(new Handler());
        // Each setter returns the button, so the idle label, the timing label, the label shown
        // after the countdown, and the length are all set in one chain.
        btn_check.setTextBefore("获取验证码").setTextTiming("s后重发", btn_check).setTextAfter("重新获取", btn_check).setLenght(59000L);
        // notifyForDescendants is true, so changes under any child URI of the SMS provider, such
        // as inbox rows, also reach onChange.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
        // Unchecking only changes the button background and clears isAgree; clicks still reach
        // onClick and are rejected there with a toast.
        cb_register_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    btn_register.setBackgroundResource(R.drawable.common_btn_background);
                    isAgree = true;
                } else {
                    btn_register.setBackgroundResource(R.drawable.button_login_click_noclick);
                    isAgree = false;
                }
            }
        });
    }

    private void setListener() {
        btn_check.setOnClickListener(this);
        ll_register_protocol.setOnClickListener(this);
        ll_register_agree.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //获取验证码按钮
            case R.id.btn_check:
                register_username = et_register_username.getText().toString();

                // Only the length is tested, so a 10-character entry stops here with the field
                // error, and no progress bar or request is started.
                if (register_username == null || register_username.length() == 0 || 11 != register_username.length()) {
                    Utils.setErrorText(et_register_username, "请输入11位手机号");
                    return;
                }
                // The progress bar shown here is hidden in bindData, or in fxHandler's error
                // branch if the task reports an error.
                PromptManager.showCustomProgressBar(RegisterActivity.this);
                registerResp = new Result();
                // The tag GET_REGISTER_CHK_INFO sends the reply to the matching branch of
                // bindData; on success that branch starts code generation through fxHandler.
                new NetWorkTask().execute(RegisterActivity.this, Constants.GET_REGISTER_CHK_INFO,
                        "https://api.example:16889/interplatform/rest/v1/registchk?phoneNum="
                                + Uri.encode(register_username), registerResp, fxHandler);
                break;
            //注册按钮
            case R.id.btn_register:
                register_username = et_register_username.getText().toString();
                verification_code = et_verification_code.getText().toString();
                register_pwd = et_register_pwd.getText().toString();
                register_checkpwd = et_register_checkpwd.getText().toString();
                // Checks run in this order and stop at the first failure: agreement, an
                // 11-character number, a non-empty code, a 6-character password, a 6-character
                // confirmation, matching passwords, a stored code that is still live, and finally
                // a matching code.
                if (!isAgree) {
                    ToastUtil.showShortToast(this, "需同意用户注册协议");
                    return;
                }
                if (register_username == null || register_username.length() == 0 || 11 != register_username.length()) {
                    Utils.setErrorText(et_register_username, "请输入11位手机号");
                    return;
                }

                if (verification_code == null || verification_code.length() == 0) {
                    Utils.setErrorText(et_verification_code, "请输入短信验证码");
                    return;
                }

                if (register_pwd == null || register_pwd.length() == 0 || 6 != register_pwd.length()) {
                    Utils.setErrorText(et_register_pwd, "请输入6位注册密码");
                    return;
                }

                if (register_checkpwd == null || register_checkpwd.length() == 0 || 6 != register_checkpwd.length()) {
                    Utils.setErrorText(et_register_checkpwd, "请输入6位确认密码");
                    return;
                }

                if (!register_pwd.equals(register_checkpwd)) {
                    Utils.setErrorText(et_register_checkpwd, "注册密码与确认密码不一致，请重新输入！");
                    return;
                }
                // Slot 1 holds the number plus code saved by fxHandler. ERROR_CODE is written
                // there after a successful registration, so a used code reads as expired.
                String sms_code = PreferenceUtil.getRandomNum(RegisterActivity.this, 1);
                if (sms_code.equals(PreferenceUtil.ERROR_CODE)) {
                    Utils.setErrorText(et_verification_code, "验证码已失效，请重新获取验证码！");
                    return;
                }
                // For example, if the code A1B2C3 was sent to 12345678901, the stored value is
                // "12345678901A1B2C3". Entering A1B2C3 with a different number fails this test,
                // which ties the code to the number it was sent to.
                if (!sms_code.equals(register_username + verification_code)) {
                    Utils.setErrorText(et_verification_code, "验证码错误，请重新输入！");
                    return;
                }

                PromptManager.showCustomProgressBar(RegisterActivity.this);
                registerResp = new Result();
                // Number and password are URL-encoded as query parameters. A success reply goes
                // through bindData to fxHandler as what 1 with this tag.
                new NetWorkTask().execute(RegisterActivity.this, Constants.GET_REGISTER_INFO,
                        "https://api.example:16889/interplatform/rest/v1/registration?phoneNum="
                                + Uri.encode(register_username) + "&password=" + Uri.encode(register_pwd),
                        registerResp, fxHandler);
                break;
            // Clicking the row flips the checkbox, and setChecked fires the checkbox listener,
            // which updates isAgree and the button background.
            case R.id.ll_register_agree:
                isAgreeProcol = cb_register_agree.isChecked();
                if (!isAgreeProcol) {
                    isAgreeProcol = true;
                    cb_register_agree.setChecked(true);
                } else if (isAgreeProcol) {
                    isAgreeProcol = false;
                    cb_register_agree.setChecked(false);
                }
                break;
            case R.id.ll_register_protocol:
                Intent intent = new Intent(RegisterActivity.this, RegisterProtocolActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // what 1：处理注册校验(33)与注册(2)的结果；what 3：显示错误信息
    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the boxed request tag that bindData passed to obtainMessage.
            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                case 1:
                    PromptManager.hideCustomProgressBar();
                    if ((Integer) msg.obj == Constants.GET_REGISTER_CHK_INFO) {
                        // The code is generated here on the device. It is stored together with the
                        // number before the SMS request is made, so a later request overwrites the
                        // previous code and only the newest one matches on submit.
                        String randomNumResult = Utils.randomChars(6);
                        // 验证码连同接收它的手机号一起保存
                        PreferenceUtil.saveRandomNum(RegisterActivity.this, register_username + randomNumResult, 1);
                        // A new progress bar covers the SMS request; bindData hides it in the
                        // GET_SMS_AUTHENTICATION_CODE_INFO branch.
                        PromptManager.showCustomProgressBar(RegisterActivity.this);
                        smsResult = new Result();
                        new NetWorkTask().execute(RegisterActivity.this, Constants.GET_SMS_AUTHENTICATION_CODE_INFO,
                                "https://api.example:16889/interplatform/rest/v1/smsAuthenticationCode?phoneNum="
                                        + Uri.encode(register_username) + "&authenticationCode=" + randomNumResult,
                                smsResult, fxHandler);
                    } else if ((Integer) msg.obj == Constants.GET_REGISTER_INFO) {
                        // On success the server message is shown and the username is saved. The
                        // password is saved only when the remember option is set. The stored code
                        // is then invalidated and the screen closes.
                        ToastUtil.showShortToast(RegisterActivity.this, registerResp.getResMsg());
                        PreferenceUtil.saveUserName(RegisterActivity.this, register_username);
                        if (PreferenceUtil.getIsRememberUserNamePwd(RegisterActivity.this)) {
                            PreferenceUtil.saveUserNamePwd(RegisterActivity.this, register_pwd);
                        }
                        PreferenceUtil.saveRandomNum(RegisterActivity.this, PreferenceUtil.ERROR_CODE, 1);
                        finish();
                    }
                    break;
                case Constants.HANDLER_SHOW_ERRORMESSAGE: {
                    PromptManager.hideCustomProgressBar();
                    // If the bundle lacks the message, the toast text becomes "null" through the
                    // string concatenation below.
                    String errMessage = null;
                    if (bundle != null) {
                        errMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
                    }
                    ToastUtil.showShortToast(RegisterActivity.this, errMessage + "");
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void bindData(int tag, Object object) {
        // Each branch hides the progress bar first, whatever the outcome.
        switch (tag) {
            case Constants.GET_REGISTER_INFO: {
                PromptManager.hideCustomProgressBar();
                if (object != null) {
                    registerResp = (Result) object;
                    // A parsed reply with a non-success code only hides the progress bar in this
                    // branch; nothing else is shown.
                    if (Constants.SUCCESS_CODE.equals(registerResp.getResCode())) {
                        fxHandler.obtainMessage(1, Constants.GET_REGISTER_INFO).sendToTarget();
                    }
                } else {
                    // With no parsed object, the toast reads the message of the Result created
                    // before the request.
                    ToastUtil.showShortToast(RegisterActivity.this, registerResp.getResMsg());
                    LogUtil.i(TAG, "注册数据解析为空！");
                }
                break;
            }
            case Constants.GET_SMS_AUTHENTICATION_CODE_INFO: {
                PromptManager.hideCustomProgressBar();
                if (object != null) {
                    smsResult = (Result) object;
                    if (Constants.SUCCESS_CODE.equals(smsResult.getResCode())) {
                        ToastUtil.showShortToast(RegisterActivity.this, "短信验证码已发送，请查收");
                        // The countdown starts only after the server confirms the send, so a
                        // failed send does not start it.
                        btn_check.startTime();
                    } else {
                        ToastUtil.showShortToast(RegisterActivity.this, smsResult.getResMsg());
                    }
                } else {
                    ToastUtil.showShortToast(RegisterActivity.this, smsResult.getResMsg());
                    LogUtil.i(TAG, "短信验证码数据解析为空！");
                }
                break;
            }
            case Constants.GET_REGISTER_CHK_INFO: {
                PromptManager.hideCustomProgressBar();
                if (object != null) {
                    registerResp = (Result) object;
                    if (Constants.SUCCESS_CODE.equals(registerResp.getResCode())) {
                        // 未注册开始发送短信验证码
                        fxHandler.obtainMessage(1, Constants.GET_REGISTER_CHK_INFO).sendToTarget();
                    } else {
                        ToastUtil.showShortToast(RegisterActivity.this, registerResp.getResMsg());
                    }
                } else {
                    ToastUtil.showShortToast(RegisterActivity.this, "业务处理失败，请联系客服管理员");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Static, so another screen can run the same registration check with its own Context and
     * Handler. It passes null as the result holder and shows no progress bar.
     */
    public static void registchk(Context context, Handler handler, String phoneNum) {
        new NetWorkTask().execute(context, Constants.GET_REGISTER_CHK_INFO,
                "https://api.example:16889/interplatform/rest/v1/registchk?phoneNum=" + Uri.encode(phoneNum), null, handler);
    }

    /**
     * Fills the verification field whenever the SMS store changes, and runs on the Handler given
     * to it in initData.
     */
    class SmsContent extends ContentObserver {

        private Cursor cursor = null;

        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            //读取收件箱中指定号码的未读短信，并将其中的验证码填入输入框
            cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[]{"_id", "address", "read", "body"}, " address=? and read=?", new String[]{"10690000", "0"}, "_id desc");
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("read", "1");
                // A fresh cursor starts before the first row, so this moves to the newest unread
                // message; only that one message is used.
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(smsbodyColumn);
                // The message body goes through Utils.getDynamicPassword, and the result replaces
                // the field text. The user still has to press register.
                et_verification_code.setText(Utils.getDynamicPassword(smsBody));
            }
            // From API 14 the activity manages cursors returned by managedQuery itself, so the
            // cursor is closed by hand only on older versions.
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
        }
    }
}
