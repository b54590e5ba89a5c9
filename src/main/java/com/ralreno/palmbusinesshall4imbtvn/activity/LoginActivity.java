/*
 * Runs the login screen: it checks the phone number, the password and an on-screen image code,
 * then sends the credentials in a login request through NetWorkTask. The result comes back through
 * bindData, which passes it to fxHandler on the main thread. fxHandler then either saves the login
 * and opens the next screen, or clears the form and shows a new code. The caller picks the next
 * screen with the "activity", "loginTypeUser" and "webUrl" intent extras. Saved preferences
 * prefill the form when the screen opens and again on every resume.
 */
package com.ralreno.palmbusinesshall4imbtvn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.IMBTVNApplication;
import com.ralreno.palmbusinesshall4imbtvn.R;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginResp;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.BeanFactory;
import com.ralreno.palmbusinesshall4imbtvn.util.CreateRandomCode;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PreferenceUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PromptManager;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements IBindData, View.OnClickListener {
    private static String TAG = LoginActivity.class.getSimpleName();

    private LinearLayout ll_login_top_register;

    private EditText et_user_name;
    private EditText et_password;

    private EditText et_check_code;
    private ImageView iv_showRandomCode;
    /**
     * Name of the screen to open after a successful login, taken from the intent extra and turned
     * into a class in startActivity(String); null or empty means no screen is opened.
     */
    private String activity;
    //是否记住密码
    private boolean isRememberPassword = true;
    private LinearLayout ll_is_remember_pwd;
    private CheckBox cb_is_remember_pwd;

    private TextView tv_forget_pwd;
    private Button btn_login;//登陆按钮

    /**
     * Set when the login button passes validation and read later by fxHandler, which saves them
     * once the server reports success.
     */
    private static String userName, password;

    /**
     * When true, a successful login goes through ChosePayNumberActivity instead of straight to the
     * target screen.
     */
    private boolean loginTypeUser;//是否是普通用户

    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {

        ll_login_top_register = (LinearLayout) findViewById(R.id.ll_login_top_register);

        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_password = (EditText) findViewById(R.id.et_password);
        et_check_code = (EditText) findViewById(R.id.et_check_code);
        iv_showRandomCode = (ImageView) findViewById(R.id.iv_showRandomCode);
        ll_is_remember_pwd = (LinearLayout) findViewById(R.id.ll_is_remember_pwd);

        cb_is_remember_pwd = (CheckBox) findViewById(R.id.cb_is_remember_pwd);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        btn_login = (Button) findViewById(R.id.login_btn);

    }

    /**
     * A fresh instance is handed to each login request; bindData replaces it with the returned
     * object, and fxHandler checks its result code.
     */
    private LoginResp loginResp;

    /**
     * 初始化数据
     */
    private void initData() {

        //设置顶部标题
        setTitle("登录");
        Intent intent = getIntent();
        activity = intent.getStringExtra("activity");
        loginTypeUser = intent.getBooleanExtra("loginTypeUser", false);
        webUrl = intent.getStringExtra("webUrl");
        // Sets result code 0, which is Activity.RESULT_CANCELED, and returns the caller's own
        // intent unchanged; nothing later in this class calls setResult again.
        setResult(0, intent);

        ll_login_top_register.setOnClickListener(this);
        iv_showRandomCode.setOnClickListener(this);
        ll_is_remember_pwd.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        // The saved user name is always filled in; the saved password and a ticked checkbox appear
        // only when the remember flag was stored as true.
        et_user_name.setText(PreferenceUtil.getUserName(this));
        if (PreferenceUtil.getIsRememberUserNamePwd(this)) {
            et_password.setText(PreferenceUtil.getUserNamePwd(this));
            cb_is_remember_pwd.setChecked(true);
        } else {
            cb_is_remember_pwd.setChecked(false);
        }

        // 获取验证码
        iv_showRandomCode.setImageBitmap(CreateRandomCode.getInstance().createNeatBitmap());
        // The code is read right after its bitmap is drawn, and every refresh repeats this pair in
        // the same order, so realCode tracks the image on screen.
        realCode = CreateRandomCode.getInstance().getCode();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the prefill from initData, so returning from another screen such as
        // RegisterActivity shows whatever is saved at that moment.
        et_user_name.setText(PreferenceUtil.getUserName(this));
        if (PreferenceUtil.getIsRememberUserNamePwd(this)) {
            et_password.setText(PreferenceUtil.getUserNamePwd(this));
            cb_is_remember_pwd.setChecked(true);
        } else {
            cb_is_remember_pwd.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login_top_register://注册
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                break;
            case R.id.iv_showRandomCode://验证码
                iv_showRandomCode.setImageBitmap(CreateRandomCode.getInstance().createNeatBitmap());
                realCode = CreateRandomCode.getInstance().getCode();
                break;
            case R.id.ll_is_remember_pwd://记住密码
                // 以复选框当前状态为准进行切换
                isRememberPassword = cb_is_remember_pwd.isChecked();
                // Reads the checkbox and sets the opposite state, so a checked box becomes
                // unchecked and the reverse; the box is only saved to preferences after a
                // successful login.
                if (!isRememberPassword) {
                    isRememberPassword = true;
                    cb_is_remember_pwd.setChecked(true);
                } else {
                    if (isRememberPassword) {
                        isRememberPassword = false;
                        cb_is_remember_pwd.setChecked(false);
                    }
                }
                break;
            case R.id.tv_forget_pwd://忘记密码
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                // The login screen closes here, unlike the register path, so it is not left under
                // the forgot-password screen.
                finish();
                break;
            case R.id.login_btn://登陆
                IMBTVNApplication application = (IMBTVNApplication) getApplication();
                //验证输入的用户名
                userName = et_user_name.getText().toString().trim();
                //验证输入的密码
                password = et_password.getText().toString().trim();
                // The trimmed name must be exactly 11 characters; for example, "1380013800" has 10
                // and is rejected with an inline error.
                if (userName == null || userName.length() == 0 || 11 != userName.length()) {
                    Utils.setErrorText(et_user_name, "请输入11位手机号");

                } else if (password == null || password.length() == 0 || (6 != password.length())) {
                    // Reached only once the name has 11 characters; the trimmed password must be
                    // exactly 6 characters, so "12345" is rejected here.
                    Utils.setErrorText(et_password, "请输入6位密码");

                } else {
                    //验证输入的验证码
                    String inputCheckCode = et_check_code.getText().toString();
                    // The typed code is compared exactly, with no trimming and with case kept; on
                    // a mismatch checkCode has already drawn a new code, and this branch empties
                    // the field.
                    if (checkCode(inputCheckCode, realCode)) {

                        // The user name is stored in the shared login state before the request is
                        // sent, whatever the outcome.
                        application.getLoginState().setUserName(userName);
                        // 请求服务密码登陆
                        PromptManager.showCustomProgressBar(LoginActivity.this);
                        loginResp = new LoginResp();
                        // Only the password goes through Uri.encode, so characters such as & or =
                        // stay inside its query value; fxHandler is passed along with the request.
                        new NetWorkTask().execute(LoginActivity.this, Constants.GET_LOGIN_INFO, "https://portal.example:16889/interplatform/rest/v1/login?loginType=0&userName=" + userName + "&password=" + Uri.encode(password), loginResp,
                                fxHandler);

                    } else {
                        //验证码不一致
                        et_check_code.setText("");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断验证码是否正确
     *
     * @param inputCheckCodeStr
     * @param autoCreateCheckCodeStr
     * @return
     */
    private Boolean checkCode(String inputCheckCodeStr, String autoCreateCheckCodeStr) {
        // Returns true on a match; otherwise it shows an error on the code field and draws a new
        // code, so every wrong guess gets a fresh image.
        Boolean b = true;
        if (!inputCheckCodeStr.equals(autoCreateCheckCodeStr)) {
            Utils.setErrorText(et_check_code, "验证码输入错误，请重新输入");
            iv_showRandomCode.setImageBitmap(CreateRandomCode.getInstance().createNeatBitmap());
            realCode = CreateRandomCode.getInstance().getCode();
            b = false;
        }
        return b;
    }

    @Override
    public void bindData(int tag, Object object) {
        switch (tag) {
            case Constants.GET_LOGIN_INFO:
                PromptManager.hideCustomProgressBar();
                // A null result only hides the progress bar and logs a message, so the form stays
                // as it is and fxHandler gets no message.
                if (object != null) {
                    loginResp = (LoginResp) object;
                    fxHandler.sendEmptyMessage(1);
                } else {
                    LogUtil.d(TAG, "服务密码登录验证数据解析为空！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The code currently shown in the image, replaced every time the image is redrawn.
     */
    private String realCode;

    /**
     * Created as a field of the activity with no Looper given, so it is bound to the main thread;
     * this lets the UI work below run safely after the network callback.
     */
    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                case 1://登陆
                    PromptManager.hideCustomProgressBar();
                    IMBTVNApplication application = (IMBTVNApplication) getApplication();

                    // Success needs a non-null response whose result code equals SUCCESS_CODE;
                    // anything else, including a null code, takes the failure branch.
                    if (loginResp != null && loginResp.getResCode() != null && loginResp.getResCode().equals(Constants.SUCCESS_CODE)) {

                        IMBTVNApplication.isLogin = true;

                        // Type "0" matches the loginType=0 sent in the request URL.
                        application.getLoginState().setLoginType("0");

                        LogUtil.i(TAG, "登录成功------!");
                        ToastUtil.showShortToast(LoginActivity.this, "登录成功!");

                        PreferenceUtil.saveUserName(LoginActivity.this, userName);
                        application.getLoginState().setPassword(password);
                        // The checkbox decides whether the password is saved or its stored copy is
                        // removed, and the remember flag is saved to match.
                        if (cb_is_remember_pwd.isChecked()) {
                            PreferenceUtil.saveUserNamePwd(LoginActivity.this, password);
                            PreferenceUtil.saveIsRememberUserNamePwd(LoginActivity.this, true);
                        } else {
                            PreferenceUtil.removeData(LoginActivity.this, PreferenceUtil.USER_NAME_PWD);
                            PreferenceUtil.saveIsRememberUserNamePwd(LoginActivity.this, false);
                        }
                        // Navigation comes before finish(), so the target screen starts before
                        // this one closes.
                        startActivity(activity);

                        finish();

                        IMBTVNApplication imbtvnApplication = (IMBTVNApplication) LoginActivity.this.getApplication();
                        // Tells the application-level handler to close the sliding menu after the
                        // login.
                        imbtvnApplication.getCloseSLidingMenuHandler().sendEmptyMessage(Constants.GET_CLOSE_SLIDING_MENU_INFO);

                    } else {
                        //登陆失败

                        et_check_code.setText("");
                        // On failure the form is emptied and the saved name and password are
                        // removed; the remember flag is left as it is.
                        et_user_name.setText("");
                        et_password.setText("");
                        et_user_name.requestFocus();
                        PreferenceUtil.removeData(LoginActivity.this, PreferenceUtil.USER_NAME);
                        PreferenceUtil.removeData(LoginActivity.this, PreferenceUtil.USER_NAME_PWD);
                        IMBTVNApplication.isLogin = false;
                        // 获取验证码
                        iv_showRandomCode.setImageBitmap(CreateRandomCode.getInstance().createNeatBitmap());
                        realCode = CreateRandomCode.getInstance().getCode();
                    }
                    break;
                case Constants.HANDLER_SHOW_ERRORMESSAGE:
                    PromptManager.hideCustomProgressBar();

                    String errMessage = null;

                    if (bundle != null) {
                        errMessage = bundle.getString(Constants.KEY_ERROR_MESSAGE);
                    }

                    // If the bundle has no message, errMessage stays null and the toast shows the
                    // text "null".
                    ToastUtil.showShortToast(LoginActivity.this, "" + errMessage);
                    // 获取验证码
                    iv_showRandomCode.setImageBitmap(CreateRandomCode.getInstance().createNeatBitmap());
                    realCode = CreateRandomCode.getInstance().getCode();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Picks where to go after a successful login; it is called only from fxHandler, just before
     * finish().
     */
    private void startActivity(String activity) {

        if (activity != null && activity.length() != 0) {
            // A normal-user login is routed to ChosePayNumberActivity and forwards the target name
            // and the flag, so that screen can continue to the target.
            if (loginTypeUser) {
                Intent intent = new Intent(this, ChosePayNumberActivity.class);
                intent.putExtra("activity", activity);
                intent.putExtra("loginTypeUser", loginTypeUser);
                // webUrl is forwarded only when the caller supplied one.
                if (webUrl != null) {
                    intent.putExtra("webUrl", webUrl);
                }
                startActivity(intent);

                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            } else {
                // BeanFactory turns the stored name into the class to launch.
                startActivity(new Intent(this, BeanFactory.getClass(activity)));
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            }
        } else {
            // With no target, only the transition runs; the finish() that follows returns the user
            // to the screen that opened login.
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        }

    }

}
