/*
 * Drives the slide-out side menu: it inflates the menu layout once, wires every item to a single
 * click handler, and shows the shared login flag from IMBTVNApplication in the header label and
 * the logout row each time the fragment resumes. A click does one of three things: it opens an
 * activity directly, it sends a broadcast whose "activity" extra names the target screen, or it
 * forwards a tag to the host activity through the IBtnCallListener captured in onAttach. The host
 * calls back through transfermsg to toggle the update badge. Logout goes through a confirm dialog.
 * It then clears the login state, fires a logout request through NetWorkTask and broadcasts to
 * MineFragment.
 */
package com.ralreno.palmbusinesshall4imbtvn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.palmbusinesshall4imbtvn.activity.AboutActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.CustomerPhoneActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.LoginActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.SettingActivity;
import com.ralreno.palmbusinesshall4imbtvn.data.LogoutResp;
import com.ralreno.palmbusinesshall4imbtvn.fragment.MineFragment;
import com.ralreno.palmbusinesshall4imbtvn.net.IBindData;
import com.ralreno.palmbusinesshall4imbtvn.net.NetWorkTask;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.PreferenceUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.ToastUtil;

/**
 * 抽屉式菜单栏
 * 登陆、改绑、修改密码、分享、联系客服、更新版本、关于、系统设置、退出登陆
 */
public class MenuLeftFragment extends Fragment implements View.OnClickListener,
        IBtnCallListener, IBindData {

    /**
     * Menu rows, looked up once in initView; initData gives each of them this fragment as its
     * click listener.
     */
    private LinearLayout ll_username_info;
    private LinearLayout ll_menu_item_band_pay_number;
    private LinearLayout ll_menu_item_change_phone;
    private LinearLayout ll_menu_item_modify_pwd;
    private LinearLayout ll_menu_item_share;
    private LinearLayout ll_menu_item_customer_phone;
    private LinearLayout ll_menu_item_update;
    private LinearLayout ll_menu_item_about;
    private LinearLayout ll_menu_item_setting;
    private LinearLayout ll_menu_item_logout;

    private TextView tv_username_info;

    /**
     * Root view kept across onCreateView calls, so the layout and the widget references below are
     * created only once per fragment instance.
     */
    private View mView;

    /**
     * Badge marking that a newer version exists; only transfermsg shows or hides it.
     */
    private ImageView iv_is_updata;
    private static final String TAG = MenuLeftFragment.class.getSimpleName();
    /**
     * Host activity used as the callback target, set in onAttach; the share and update clicks go
     * through it, so it must be set before any click arrives.
     */
    IBtnCallListener mbtnListener;

    //注销
    private LogoutResp logoutResp;
    private String userName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate only on the first call; later calls reuse the cached view, whose fields are
        // already bound.
        if (mView == null) {
            initView(inflater, container);
        }
        // Runs on every call, even with a cached view; setting the same listener again just
        // replaces it.
        initData();
        return mView;
    }

    /**
     * 初始化控件
     */
    private void initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.layout_menu, container, false);
        tv_username_info = (TextView) mView
                .findViewById(R.id.tv_username_info);
        iv_is_updata = (ImageView) mView
                .findViewById(R.id.iv_is_updata);


        //侧滑菜单item
        ll_username_info = (LinearLayout) mView
                .findViewById(R.id.ll_username_info);//点击切换登录
        ll_menu_item_band_pay_number = (LinearLayout) mView
                .findViewById(R.id.ll_menu_item_band_pay_number);//改绑付费号码
        ll_menu_item_change_phone = (LinearLayout) mView
                .findViewById(R.id.ll_menu_item_change_phone);//更换手机号码
        ll_menu_item_modify_pwd = (LinearLayout) mView
                .findViewById(R.id.ll_menu_item_modify_pwd);//修改密码
        ll_menu_item_share = (LinearLayout) mView
                .findViewById(R.id.ll_menu_item_share);//分享
        ll_menu_item_customer_phone = (LinearLayout) mView
                .findViewById(R.id.ll_menu_item_customer_phone);//联系客服
        ll_menu_item_update = (LinearLayout) mView
                .findViewById(R.id.ll_menu_item_update);//更新版本
        ll_menu_item_about = (LinearLayout) mView
                .findViewById(R.id.ll_menu_item_about);//关于
        ll_menu_item_setting = (LinearLayout) mView
                .findViewById(R.id.ll_menu_item_setting);//系统设置
        ll_menu_item_logout = (LinearLayout) mView
                .findViewById(R.id.ll_menu_item_logout);//退出

    }

    /**
     * 设置菜单项的点击监听
     */
    private void initData() {
        ll_username_info.setOnClickListener(this);
        ll_menu_item_band_pay_number.setOnClickListener(this);
        ll_menu_item_change_phone.setOnClickListener(this);
        ll_menu_item_modify_pwd.setOnClickListener(this);
        ll_menu_item_share.setOnClickListener(this);
        ll_menu_item_customer_phone.setOnClickListener(this);
        ll_menu_item_update.setOnClickListener(this);
        ll_menu_item_about.setOnClickListener(this);
        ll_menu_item_setting.setOnClickListener(this);
        ll_menu_item_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Action shared by the three broadcast-driven items; each adds an "activity" extra naming
        // its screen, and the other cases never send this intent.
        Intent intent = new Intent("palmBusinessHall4IMBTVN_start_activity");
        switch (v.getId()) {
            case R.id.ll_username_info://点击切换登录
                // When already logged in, the header row does nothing; the login screen opens only
                // while the shared flag is false.
                if (!IMBTVNApplication.isLogin) {
                    Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(mIntent);
                    getActivity().overridePendingTransition(R.anim.tran_next_in,
                            R.anim.tran_next_out);
                }
                break;
            case R.id.ll_menu_item_band_pay_number://改绑付费号码
                intent.putExtra("activity", "bandPayNumber");
                getActivity().sendBroadcast(intent);
                break;
            case R.id.ll_menu_item_change_phone://更换手机号码
                intent.putExtra("activity", "changePhone");
                getActivity().sendBroadcast(intent);
                break;
            case R.id.ll_menu_item_modify_pwd://修改密码
                intent.putExtra("activity", "changePassword");
                getActivity().sendBroadcast(intent);
                break;
            case R.id.ll_menu_item_share://分享
                // Share is handled by the host: the tag goes out with a null payload through the
                // listener set in onAttach.
                mbtnListener.transfermsg(Constants.GET_SHARE_TO, null);
                break;
            case R.id.ll_menu_item_customer_phone://联系客服
                Intent mIntent = new Intent(getActivity(), CustomerPhoneActivity.class);
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.tran_next_in,
                        R.anim.tran_next_out);
                break;
            case R.id.ll_menu_item_update://更新版本
                // Asks the host about a new version; a GET_UPDATE_VERSION_URL_INFO tag arriving
                // later in transfermsg is what shows the badge.
                mbtnListener.transfermsg(Constants.GET_UPDATE_VERSION_URL_INFO, null);
                break;
            case R.id.ll_menu_item_about://关于
                mIntent = new Intent(getActivity(), AboutActivity.class);
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.tran_next_in,
                        R.anim.tran_next_out);
                break;
            case R.id.ll_menu_item_setting://系统设置
                mIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.tran_next_in,
                        R.anim.tran_next_out);
                break;
            case R.id.ll_menu_item_logout://退出
                //弹出对话框
                View view = getActivity().getLayoutInflater()
                        .inflate(R.layout.dialog_loginout, null);
                Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
                Button btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
                // show() creates the dialog first, and the custom layout is set afterwards so it
                // replaces the builder's default content.
                final Dialog dialogLoginOut = new AlertDialog.Builder(getActivity())
                        .setInverseBackgroundForced(true)
                        .show();
                dialogLoginOut.setContentView(view);
                // Outside taps can't dismiss it, so the user has to pick confirm or cancel, or
                // press back.
                dialogLoginOut.setCanceledOnTouchOutside(false);
                dialogLoginOut.setContentView(view);
                btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before myLogin so it doesn't stay over the login
                        // screen that myLogin may start.
                        dialogLoginOut.dismiss();
                        myLogin();
                    }
                });
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogLoginOut.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Logs out when the shared flag says logged in, and otherwise just opens LoginActivity. After
     * releaseLoginState the flag is read again. If it is now false, the logout counts as done: a
     * logout request with the stored user name and loginType=0 is sent, MineFragment is told by
     * broadcast, the header shows the login label and LoginActivity opens. If it is still true,
     * the header goes back to the user name.
     */
    private void myLogin() {
        if (IMBTVNApplication.isLogin) {//已经登录
            IMBTVNApplication.releaseLoginState();
            if (!IMBTVNApplication.isLogin) {//已成功注销
                ToastUtil.showShortToast(getActivity(), "您已注销成功!");
                //发送网络请求，退出登录
                logoutResp = new LogoutResp();
                // bindData receives the parsed reply under tag GET_LOGOUT_INFO, and fxHandler is
                // passed along for its messages; local login state was already cleared above, so
                // the reply does not change what the user sees here.
                new NetWorkTask().execute(MenuLeftFragment.this, Constants.GET_LOGOUT_INFO, "https://api.example:16889/interplatform/rest/v1/logout?userName=" + PreferenceUtil.getUserName(getActivity()) + "&loginType=0", logoutResp, fxHandler);
                //发送广播给MineFragment，刷新UI
                Intent intentBroadcast = new Intent(MineFragment.initUiReceiver);
                getActivity().sendBroadcast(intentBroadcast);
                //切换到登录
                tv_username_info.setText("登录");
                Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                startActivity(intentLogin);
            } else {//注销失败，依然登录状态
                tv_username_info.setText(PreferenceUtil.getUserName(getActivity()));
            }
        } else {//切换到登录界面
            Intent mIntent = new Intent(getActivity(), LoginActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * Handles messages on the main thread; only the network-failure code is matched, and every
     * other what value, including the 1 posted by bindData, falls through to default.
     */
    @SuppressLint("HandlerLeak")
    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                case Constants.HANDLER_SHOW_ERRORMESSAGE://网络请求失败
                    if (bundle != null)
                        bundle.getString(Constants.KEY_ERROR_MESSAGE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here means that coming back from LoginActivity or another screen updates the
        // header and the logout row without recreating the view.
        initLogin();
    }

    /**
     * 登陆状态
     */
    private void initLogin() {
        // The logout row is visible only while logged in, so the confirm-dialog path in onClick
        // can only start from the logged-in state.
        if (IMBTVNApplication.isLogin) {//已登录：显示注销那一项，文本显示为用户名
            ll_menu_item_logout.setVisibility(View.VISIBLE);
            tv_username_info.setText(PreferenceUtil.getUserName(getActivity()));
        } else {//未登录：隐藏注销那一项，文本显示：登录
            ll_menu_item_logout.setVisibility(View.GONE);
            tv_username_info.setText("登录");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // The cast fails when the host doesn't implement IBtnCallListener; the rethrow adds
            // the activity's description to the message, and super.onAttach is then never reached.
            mbtnListener = (IBtnCallListener) activity;
        } catch (Exception e) {
            //如果activity没有实现相应接口回调就抛出异常
            throw new ClassCastException(activity.toString()
                    + "must implement mbtnListener");
        }
        super.onAttach(activity);
    }

    @Override
    public void transfermsg(int tag, Object object) {
        LogUtil.i("由MainActivity传输过来的信息");
        switch (tag) {
            // A new version was found, so the badge is shown; GET_APP_VERSION_ERROR hides it, and
            // any other tag leaves it as it is.
            case Constants.GET_UPDATE_VERSION_URL_INFO://发现新版本
                iv_is_updata.setVisibility(View.VISIBLE);
                break;
            case Constants.GET_APP_VERSION_ERROR://没有新版本
                iv_is_updata.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void bindData(int tag, Object object) {
        switch (tag) {
            case Constants.GET_LOGOUT_INFO://解析数据
                // NetWorkTask calls this with the parsed LogoutResp, or with null when nothing was
                // parsed; a non-null reply replaces the placeholder object created in myLogin and
                // posts what=1 to fxHandler.
                if (null != object) {
                    logoutResp = (LogoutResp) object;
                    fxHandler.sendEmptyMessage(1);
                } else {
                    LogUtil.i(TAG, "注销数据解析为空！");
                }
                break;
            default:
                break;
        }
    }

}
