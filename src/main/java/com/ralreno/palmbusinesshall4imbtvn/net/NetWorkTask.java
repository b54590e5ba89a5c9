/*
 * Runs one network request on an AsyncTask background thread and hands its result back to the
 * caller on the UI thread. execute expects params[0] as the caller (an IBindData, a Context or a
 * Fragment), params[1] as an Integer tag choosing the request, params[2] as the URL, params[3] as
 * a response object of the class that tag expects and params[4] as a Handler. doInBackground
 * passes those to the matching DataMode method, and onPostExecute calls bindData with the same tag
 * and the returned Result. Each constructor stores itself in a static field, so cancelTask reaches
 * only the most recently created task.
 */
package com.ralreno.palmbusinesshall4imbtvn.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.data.AccounInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.AddPayNumResp;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginPhoneChangeResp;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginResp;
import com.ralreno.palmbusinesshall4imbtvn.data.LogoutResp;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageReadResp;
import com.ralreno.palmbusinesshall4imbtvn.data.NearbyBusinessHallResp;
import com.ralreno.palmbusinesshall4imbtvn.data.NoticeInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.OrderInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PackageListInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayHistoryInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberFromPhoneResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberFromUserResp;
import com.ralreno.palmbusinesshall4imbtvn.data.RelievePayNumResp;
import com.ralreno.palmbusinesshall4imbtvn.data.Result;
import com.ralreno.palmbusinesshall4imbtvn.data.UserListResp;
import com.ralreno.palmbusinesshall4imbtvn.data.WlanInfoResp;

/**
 *
 * Description : 联网线程
 *
 */
@SuppressLint("NewApi")
public class NetWorkTask extends AsyncTask<Object, Integer, Object> {

	private static final String TAG = "NetWorkTask";
	/**
	 * Set directly from params[0], or for a fragment from its activity; DataMode is built from it.
	 */
	private Context mContext; // 写上下文，请求分类配置数据使用
	private Fragment mFragment; // 写上下文，请求分类配置数据使用
	/**
	 * Kept so onPostExecute and onCancelled refer to the request that was run.
	 */
	private int mTag; // 本次请求tag
	/**
	 * Non-null only when params[0] implements IBindData; it is the only callback onPostExecute
	 * calls.
	 */
	private IBindData mBindData;// 请求后，数据显示实现接口

	/**
	 * Overwritten by every constructor call, so with several tasks alive only the newest can be
	 * cancelled through cancelTask.
	 */
	private static NetWorkTask nWorkTask;
	public NetWorkTask() {
		nWorkTask = this;
	}

	@Override
	protected Object doInBackground(Object... params) {

		Result result = null;
		// The three checks are independent, so one object can fill several fields: an Activity
		// implementing IBindData sets mBindData and mContext, and a Fragment implementing
		// IBindData sets mBindData, mFragment and mContext.
		if (params[0] instanceof IBindData) {
			mBindData = (IBindData) params[0];// 获取回调接口
		}

		if (params[0] instanceof Context) {
			mContext = (Context) params[0];// 获取上下文
		}

		if (params[0] instanceof Fragment) {
			mFragment = (Fragment) params[0]; // 获取fragment
			// getActivity() is null while the fragment is detached; mFragment is then non-null, so
			// the check below still passes and DataMode receives a null context.
			mContext = mFragment.getActivity(); // 获取所在Activity
		}

		// Reached when params[0] is neither a Context nor a Fragment, for example a plain
		// IBindData object; the task returns null and, with both fields null, onPostExecute only
		// logs.
		if (mContext == null && mFragment == null) {
			return null;
		}

		DataMode dm = new DataMode(mContext);
		// 该方法内方便添加每次回调回来的结果集，mBindData在bindData方法中，对应就是返回的结果集中的type
		mTag = (Integer) params[1];
		// Every case reads the URL from params[2], casts params[3] to the response class its
		// DataMode method takes and params[4] to Handler; a wrong type throws ClassCastException
		// on the background thread.
		switch (mTag) {
		/** 登录 **/
		case Constants.GET_LOGIN_INFO:
			String loginUrl = (String) params[2];
			LoginResp loginResp = (LoginResp) params[3];
			Handler loginHandler = (Handler) params[4];
			result = dm.getLoginInfos(loginUrl, loginResp, loginHandler);
			break;
		/** 注册 **/
		case Constants.GET_REGISTER_INFO:
			String registerUrl = (String) params[2];
			Result registerResp = (Result) params[3];
			Handler registerHandler = (Handler) params[4];
			result = dm.getRegisterInfos(registerUrl, registerResp, registerHandler);
			break;
		/** 根据手机号获取缴费号码 **/
		case Constants.GET_QUERY_PAYNUM_FROM_PHONE_INFO:
			String payNumberFromPhoneUrl = (String) params[2];
			PayNumberFromPhoneResp payNumberFromPhoneResp = (PayNumberFromPhoneResp) params[3];
			Handler payNumberFromPhoneHandler = (Handler) params[4];
			result = dm.getPayNumberFromPhoneInfo(payNumberFromPhoneUrl,
					payNumberFromPhoneResp, payNumberFromPhoneHandler);
			break;
		/** 添加缴费号码 **/
		case Constants.GET_ADD_PAYNUM_INFO:
			String addPayNumUrl = (String) params[2];
			AddPayNumResp addPayNumResp = (AddPayNumResp) params[3];
			Handler addPayNumHandler = (Handler) params[4];
			result = dm.getAddPayNumResp(addPayNumUrl, addPayNumResp, addPayNumHandler);
			break;
		/** 解除缴费号码 **/
		case Constants.GET_RELIEVE_PAYNUM_INFO:
			String relievePayNumUrl = (String) params[2];
			RelievePayNumResp relievePayNumResp = (RelievePayNumResp) params[3];
			Handler relievePayNumHandler = (Handler) params[4];
			result = dm.getRelievePayNumResp(relievePayNumUrl, relievePayNumResp, relievePayNumHandler);
			break;
		/** 用户列表 **/
		case Constants.GET_PAYNUM_2_USERLIST_INFO:
			String userListUrl = (String) params[2];
			UserListResp userListResp = (UserListResp) params[3];
			Handler userListHandler = (Handler) params[4];
			result = dm.getUserListResp(userListUrl, userListResp, userListHandler);
			break;
		/** 广告 **/
		case Constants.GET_POSTER_INFO:
			String adUrl = (String) params[2];
			AdInfoResp adInfoResp = (AdInfoResp) params[3];
			Handler adHandler = (Handler) params[4];
			result = dm.getAdInfoResp(adUrl, adInfoResp, adHandler);
			break;
		/** 通知公告 **/
		case Constants.GET_NOTICE_INFO:
			String noticUrl = (String) params[2];
			NoticeInfoResp noticInfoResp = (NoticeInfoResp) params[3];
			Handler noticeHandler = (Handler) params[4];
			result = dm.getNoticeResp(noticUrl, noticInfoResp,
					noticeHandler);
			break;
		/** 消息接口 **/
		case Constants.GET_MESSAGE_INFO:
			String msgUrl = (String) params[2];
			MessageInfoResp msgInfoResp = (MessageInfoResp) params[3];
			Handler msgHandler = (Handler) params[4];
			result = dm.getMessageResp(msgUrl, msgInfoResp, msgHandler);
			break;
		/** 找回密码 **/
		case Constants.GET_FIND_PASSWORD_INFO:
			String findPwdUrl = (String) params[2];
			Result findPwdResp = (Result) params[3];
			Handler findPwdHandler = (Handler) params[4];
			result = dm.getFindPwdInfos(findPwdUrl, findPwdResp, findPwdHandler);
			break;
		/** 修改密码 **/
		case Constants.GET_MODIFY_PASSWORD_INFO:
			String pwdModifyUrl = (String) params[2];
			Result pwdModifyResp = (Result) params[3];
			Handler pwdModifyHandler = (Handler) params[4];
			result = dm.getPwdModifyInfos(pwdModifyUrl, pwdModifyResp, pwdModifyHandler);
			break;

			/** 设置意见反馈 **/
			case Constants.SUBMIT_OPINIONS_INFO:
				String submitOpinionsUrl = (String) params[2];
				Result submitOpinionsResp = (Result) params[3];
				Handler submitHandler = (Handler) params[4];
				result = dm.getSubmitOpinionsResp(submitOpinionsUrl, submitOpinionsResp, submitHandler);
			break;
		/** 获取网络状态 **/
		case Constants.GET_WLAN_INFO:
			String wlanUrl = (String) params[2];
			WlanInfoResp wlanInfoResp = (WlanInfoResp) params[3];
			Handler wlanHandler = (Handler) params[4];
			result = dm.getWlanInfoResp(wlanUrl, wlanInfoResp, wlanHandler);
			break;

		/** 获取附近营业厅信息 **/
		case Constants.GET_NEARBY_BUSINESSHALL_INFO:
			String nearbyBusinessHallUrl = (String) params[2];
			NearbyBusinessHallResp nearbyBusinessHallResp = (NearbyBusinessHallResp) params[3];
			Handler nearbyBusinessHallHandler = (Handler) params[4];
			result = dm.getNearbyBusinessHallResp(nearbyBusinessHallUrl,
					nearbyBusinessHallResp, nearbyBusinessHallHandler);
			break;
		/** 根据用户获取缴费号码 **/
		case Constants.GET_QUERY_PAYNUM_FROM_USER_INFO:
			String payNumberFromUserUrl = (String) params[2];
			PayNumberFromUserResp payNumberFromUserResp = (PayNumberFromUserResp) params[3];
			Handler payNumberFromUserHandler = (Handler) params[4];
			result = dm.getPayNumberFromUserResp(payNumberFromUserUrl,
					payNumberFromUserResp, payNumberFromUserHandler);
			break;
		/** 账户信息 **/
		case Constants.GET_ACCOUNT_INFO:
			String accounInfoUrl = (String) params[2];
			AccounInfoResp accounInfoResp = (AccounInfoResp) params[3];
			Handler accounInfoHandler = (Handler) params[4];
			result = dm.getAccounInfoResp(accounInfoUrl, accounInfoResp, accounInfoHandler);
			break;
		/** 工单信息 **/
		case Constants.GET_ORDER_INFO:
			String orderInfoUrl = (String) params[2];
			OrderInfoResp orderInfoResp = (OrderInfoResp) params[3];
			Handler orderInfoHandler = (Handler) params[4];
			result = dm.getOrderInfoResp(orderInfoUrl, orderInfoResp, orderInfoHandler);
			break;
		/** 缴费历史 **/
		case Constants.GET_PAY_HISTORY_INFO:
			String payHistoryUrl = (String) params[2];
			PayHistoryInfoResp payHistoryInfoResp = (PayHistoryInfoResp) params[3];
			Handler payHistoryHandler = (Handler) params[4];
			result = dm.getPayHistoryInfoResp(payHistoryUrl, payHistoryInfoResp, payHistoryHandler);
			break;
		/** 业务信息 **/
		case Constants.GET_BUSINESS_INFO:
			String businessInfoUrl = (String) params[2];
			BusinessInfoResp businessInfoResp = (BusinessInfoResp) params[3];
			Handler businessInfoHandler = (Handler) params[4];
			result = dm.getBusinessInfoResp(businessInfoUrl, businessInfoResp, businessInfoHandler);
			break;
		/** 更换登录手机号 **/
		case Constants.GET_LOGINPHONE_CHANGE_RESP:
			String loginPhoneChangeUrl = (String) params[2];
			LoginPhoneChangeResp loginPhoneChangeResp = (LoginPhoneChangeResp) params[3];
			Handler loginPhoneChangeHandler = (Handler) params[4];
			result = dm.getLoginPhoneChangeResp(loginPhoneChangeUrl,
					loginPhoneChangeResp, loginPhoneChangeHandler);
			break;
		/** 消息已读 **/
		case Constants.GET_MESSAGE_READ:
			String messageReadUrl = (String) params[2];
			MessageReadResp messageReadResp = (MessageReadResp) params[3];
			Handler messageReadHandler = (Handler) params[4];
			result = dm.getMessageReadResp(messageReadUrl, messageReadResp, messageReadHandler);
			break;
		/* 检错号码校验短信验证码 */
		case Constants.GET_SMS_AUTHENTICATION_CODE_INFO:
			String smsUrl = (String) params[2];
			Result smsResp = (Result) params[3];
			Handler smsHandler = (Handler) params[4];
			result = dm.getSmsResp(smsUrl, smsResp, smsHandler);
			break;
		/** 套餐列表 **/
		case Constants.GET_HOME_BUSINESS_ORDER_INFO:
			String packageListUrl = (String) params[2];
			PackageListInfoResp packageListInfoResp = (PackageListInfoResp) params[3];
			Handler packageListHandler = (Handler) params[4];
			result = dm.getHomeBusinessOrderResp(packageListUrl, packageListInfoResp, packageListHandler);
			break;
			

		/* 基本返回对象参数 */
		case Constants.GET_REGISTER_CHK_INFO:
			// params[3] is not read for this tag, but params[4] still is, so the caller must pass
			// five elements with anything at index 3.
			String registerChkUrl = (String) params[2];
			Handler registerChkHandler = (Handler) params[4];
			result = dm.getBasicRespResult(registerChkUrl, registerChkHandler);
			break;

			
		case Constants.GET_LOGOUT_INFO:
			/*用户注销*/
			String logoutUserUrl = (String) params[2];
			LogoutResp logoutResp = (LogoutResp) params[3];
			Handler lougoutUserHandler = (Handler) params[4];
			result = dm.getLogoutInfos(logoutUserUrl, logoutResp, lougoutUserHandler);
			break;
		default:
			break;
		}
		// null for the default case; otherwise whatever the DataMode method returned.
		return result;
	}

	/**
	 * Runs on the UI thread after doInBackground unless the task was cancelled. The callback fires
	 * only when the stored context or fragment itself implements IBindData and mBindData is set:
	 * an Activity implementing IBindData passed with GET_LOGIN_INFO reaches
	 * bindData(GET_LOGIN_INFO, result). A fragment that does not implement IBindData, inside an
	 * activity that does, leaves mBindData null, so nothing is called.
	 */
	@Override
	protected void onPostExecute(Object result) {
		/** 根据不同的类型进行处理 **/
		if (mContext instanceof IBindData) {
			if (mBindData != null) {
				mBindData.bindData(mTag, result);
			}
		} else if (mFragment instanceof IBindData) {

			if (mBindData != null) {
				mBindData.bindData(mTag, result);
			}
		}
		else if (result instanceof Boolean) {
			mBindData.bindData(mTag, result);
		}
		 else {

			// Reached when neither the stored context nor the fragment implements IBindData and
			// the result is not a Boolean.
			Log.i(TAG, "NetWorkTask --> onPostExecute --> Nothing");
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Adds nothing to the superclass; doInBackground here never publishes progress.
		super.onProgressUpdate(values);
	}

	/** 当前任务已取消 **/
	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute once cancel succeeded, so bindData is not
		// invoked for a cancelled request.
		super.onCancelled();
		Log.i(TAG, "当前连接的线程已取消，tag = " + mTag);
	}
	
	/**手动取消当前任务**/
	public static void cancelTask()
	{
		Log.i(TAG, "当前连接的线程要取消cancelTask()，tag = ");
		// cancel(true) also interrupts the background thread; a task that has already finished is
		// left as it is, and if no task was ever constructed nothing happens.
		if(nWorkTask!=null && !nWorkTask.isCancelled())
		{
			nWorkTask.cancel(true);
		}
	}
}
