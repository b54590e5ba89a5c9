/*
 * Turns server replies into the app's response objects. Each public getX method sends a GET for
 * the given URL through one HttpAgent. If the first status is not the success code, it sends the
 * same URL a second time. It then hands the reply text to a matching private parser, which reads
 * ResCode and ResMsg with org.json, copies fields into the caller's mItem and builds lists of info
 * objects from JSON arrays. Errors reach the UI as a Message posted to the caller's Handler by
 * showErrorMessage, while the return value is either null or the caller's own mItem. The only
 * instance state is the HttpAgent and the Context it was built from.
 */
package com.ralreno.palmbusinesshall4imbtvn.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.data.AccounInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.AdInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.AddPayNumResp;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessHallInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.BusinessInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginPhoneChangeResp;
import com.ralreno.palmbusinesshall4imbtvn.data.LoginResp;
import com.ralreno.palmbusinesshall4imbtvn.data.LogoutResp;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.MessageReadResp;
import com.ralreno.palmbusinesshall4imbtvn.data.NearbyBusinessHallResp;
import com.ralreno.palmbusinesshall4imbtvn.data.NoticeInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.NoticeInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.OrderInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.OrderInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PackageInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.PackageListInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayHistoryInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.PayHistoryInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberFromPhoneResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberFromUserResp;
import com.ralreno.palmbusinesshall4imbtvn.data.PayNumberInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.PrcList;
import com.ralreno.palmbusinesshall4imbtvn.data.RelievePayNumResp;
import com.ralreno.palmbusinesshall4imbtvn.data.Result;
import com.ralreno.palmbusinesshall4imbtvn.data.UserInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.UserListResp;
import com.ralreno.palmbusinesshall4imbtvn.data.WlanInfo;
import com.ralreno.palmbusinesshall4imbtvn.data.WlanInfoResp;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 对应数据结构实体层
 */
public class DataMode {
	/**
	 * Name passed to LogUtil; every parser logs the ResCode it read under this tag, so replies can
	 * be matched to the class in the log.
	 */
	private static final String TAG = DataMode.class.getSimpleName();
	/**
	 * One HttpAgent built in the constructor and reused by every request method. sendMessageByGet
	 * returns its result directly as a String array: index 0 is compared with the status
	 * constants, and index 1 is either parsed or shown as error text.
	 */
	private HttpAgent httpAgent;
	private Context mContext;

	/**
	 * Builds the HttpAgent from the same Context, so the instance can send requests as soon as it
	 * is constructed; nothing else needs to be called first.
	 */
	public DataMode(Context context) {
		httpAgent = new HttpAgent(context);
		mContext = context;
	}

	/**
	 * Packs errMessage into a Bundle under Constants.KEY_ERROR_MESSAGE and sends it with what set
	 * to Constants.HANDLER_SHOW_ERRORMESSAGE, so the receiving Handler must switch on that value
	 * and read that key. The message goes through the handler's queue rather than being handled
	 * inline, so several errors from one request arrive as separate messages in order.
	 */
	public void showErrorMessage(Handler handler, String errMessage) {
		Bundle bundle = new Bundle();
		bundle.putString(Constants.KEY_ERROR_MESSAGE, errMessage);
		Message msg = new Message();
		msg.what = Constants.HANDLER_SHOW_ERRORMESSAGE;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * 判断当前接口是否跳入接口处理
	 * 
	 * @param response
	 * @param handler
	 * @return true：可以直接跳入接口处理 false：不能从当前接口直接调入接口处理
	 */
	private boolean comparisonNetworkStatus(String[] response, Handler handler) {
		// Starts false, so any status the chain below does not turn to true, including a code none
		// of the branches lists, counts as failure.
		boolean flag = false;
		// Only index 0 is examined here; index 1 is left for the caller to parse or display.
		String CODE_HTTP = response[0];
		LogUtil.i(TAG, "CODE_HTTP " + CODE_HTTP);
		// Only the success code gives true. The fail, stopped-server, not-responding,
		// restart-client and page-not-found branches are all empty, so they return false just like
		// an unknown code. Nothing is sent to the handler at this point; retrying and reporting
		// are left to the calling getX method.
		if (Constants.CODE_HTTP_SUCCEED.equals(CODE_HTTP)) {
			flag = true;
		} else if (Constants.CODE_HTTP_FAIL.equals(CODE_HTTP)) {
		} else if (Constants.CODE_STOP_SERVER.equals(CODE_HTTP)) {
		} else if (Constants.SERVER_NOT_RESPONDING.equals(CODE_HTTP)) {
		} else if (Constants.CODE_HTTP_RESTART_CLIENT.equals(CODE_HTTP)) {
		} else if (Constants.CODE_PAGE_NOT_FOUND.equals(CODE_HTTP)) {
		}
		return flag;
	}


	/**
	 * Fetches the login reply and parses it with analysisLoginInfoData. The pattern shown here is
	 * repeated by every request method in the class. Example: the first status is a fail code, the
	 * second call returns the success code, and its body is parsed into mItem and returned. If the
	 * second status also fails, its index-1 text becomes the error message.
	 */
	public LoginResp getLoginInfos(String url, LoginResp mItem, Handler handler) {
		String[] mResponse = null;
		LoginResp mData = null;
		// First attempt. The empty first argument, the null third argument and the trailing zeros
		// are passed the same way by every request in this class.
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisLoginInfoData(mResponse[1], mItem, handler);
		} else {
			// Second attempt, made only when the first status was not the success code. It differs
			// from the first call only in its fourth argument, 1 instead of 0, and its reply
			// replaces mResponse, so the first reply's text is no longer available.
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisLoginInfoData(mResponse[1], mItem, handler);
			} else {
				// Both attempts failed, so index 1 of the second reply is posted as the error text
				// and mData stays null.
				showErrorMessage(handler, mResponse[1]);
			}
		}
		// Null means both requests failed, the body was empty or the JSON was malformed. A
		// non-null value is always the same mItem object the caller passed in, not a new one.
		return mData;
	}

	/*
	 * 登录解析
	 */
	private LoginResp analysisLoginInfoData(String data, LoginResp mItem,
			Handler handler) {
		// Stays null for a null or empty body, and that case returns without posting any message
		// to the handler.
		LoginResp result = null;
		if (!TextUtils.isEmpty(data)) {
			// The result aliases the caller's mItem, so fields are written into the caller's
			// object in place rather than into a copy.
			result = mItem;
			try {
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				// On the success code both ResCode and ResMsg are copied. On any other code mItem
				// is still returned, but without these fields set, and the server's ResMsg is
				// posted instead, so callers must check the code on the returned object.
				if (Constants.SUCCESS_CODE.equals(succ)) {
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
				} else {
					// The default applies only when ResMsg is missing; a present but empty ResMsg
					// is posted as an empty string.
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}

	/*
	 * 退出解析
	 */
	private LogoutResp analysisLogoutInfoData(String data, LogoutResp mItem,
			Handler handler) {
		// Same flow as the login parser, with one extra field copied on success.
		LogoutResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					// login_no is read with optString, so a missing key stores an empty string
					// instead of failing the parse.
					String loginNo = mData.optString("login_no");
					result.setLoginNo(loginNo);
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}

	
	/**
	 * Sends the message-read request with the same two-attempt pattern as getLoginInfos and parses
	 * the reply with analysisGetMessageReadResp.
	 */
	public MessageReadResp getMessageReadResp(String url, MessageReadResp mItem,
			Handler handler) {
		String[] mResponse = null;
		MessageReadResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetMessageReadResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetMessageReadResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/*
	 * 消息已读解析
	 */
	private MessageReadResp analysisGetMessageReadResp(String data, MessageReadResp mItem,
			Handler handler) {
		// A status-only parser: ResCode and ResMsg are the only fields it copies, so the caller
		// learns the outcome from those two values or from the posted error.
		MessageReadResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	
	/**
	 * Two-attempt request for the SMS reply; the body goes to analysisGetSmsResp, which fills the
	 * caller's Result.
	 */
	public Result getSmsResp(String url, Result mItem, Handler handler) {
		String[] mResponse = null;
		Result mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetSmsResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetSmsResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/*
	 * 短信解析
	 */
	private Result analysisGetSmsResp(String data, Result mItem,
			Handler handler) {
		// Same status-only parse as analysisGetMessageReadResp, written out again for the Result
		// type. A non-success code still returns mItem unchanged, together with a posted error.
		Result result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * Two-attempt request for the login phone change; the reply is parsed by
	 * analysisGetLoginPhoneChangeResp into the caller's object.
	 */
	public LoginPhoneChangeResp getLoginPhoneChangeResp(String url, LoginPhoneChangeResp mItem,
			Handler handler) {
		String[] mResponse = null;
		LoginPhoneChangeResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetLoginPhoneChangeResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetLoginPhoneChangeResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/*
	 * 登录手机号变更解析
	 */
	private LoginPhoneChangeResp analysisGetLoginPhoneChangeResp(String data, LoginPhoneChangeResp mItem,
			Handler handler) {
		// Status-only parse again. On a non-success code the unfilled mItem comes back while the
		// server's ResMsg is posted to the handler.
		LoginPhoneChangeResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/*
	 * 注册
	 */
	public Result getRegisterInfos(String url, Result item, Handler handler) {
		// Register, find-password and modify-password share the same request code and the same
		// parser, analysisResultInfoData, so the 110000 case applies to all three.
		String[] response = null;
		Result result = null;
		response = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(response, handler)) {
			result = analysisResultInfoData(response[1], item, handler);
		} else {
			response = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(response, handler)) {
				result = analysisResultInfoData(response[1], item, handler);
			} else {
				showErrorMessage(handler, response[1]);
			}
		}
		return result;
	}
	
	/*
	 * 找回密码
	 */
	public Result getFindPwdInfos(String url, Result item, Handler handler) {
		// Identical to getRegisterInfos apart from its name; the URL alone decides which server
		// operation runs.
		String[] response = null;
		Result result = null;
		response = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(response, handler)) {
			result = analysisResultInfoData(response[1], item, handler);
		} else {
			response = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(response, handler)) {
				result = analysisResultInfoData(response[1], item, handler);
			} else {
				showErrorMessage(handler, response[1]);
			}
		}
		return result;
	}
	
	/*
	 * 修改密码
	 */
	public Result getPwdModifyInfos(String url, Result item, Handler handler) {
		// Identical to getRegisterInfos apart from its name; the reply is parsed by
		// analysisResultInfoData.
		String[] response = null;
		Result result = null;
		response = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(response, handler)) {
			result = analysisResultInfoData(response[1], item, handler);
		} else {
			response = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(response, handler)) {
				result = analysisResultInfoData(response[1], item, handler);
			} else {
				showErrorMessage(handler, response[1]);
			}
		}
		return result;
	}
	
	/*
	 * 解析；ResCode为110000时只把结果写入mItem，返回null
	 */
	private Result analysisResultInfoData(String data, Result mItem,
			Handler handler) {
		Result result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				// Success copies ResCode and ResMsg and returns mItem, as in the other status-only
				// parsers.
				if (Constants.SUCCESS_CODE.equals(succ)) {
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
				} else if("110000".equals(mData.optString("ResCode"))){
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					// The caller sees null here, as it would for malformed JSON, but no handler
					// message is posted. mItem still holds the 110000 code and its text, so a
					// caller that kept its own reference to mItem can tell the two cases apart.
					result = null;
				}else {
					// Every code other than success and 110000 returns the unfilled mItem and
					// posts the server's text, or the generic text if ResMsg is missing.
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 意见反馈
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public Result getSubmitOpinionsResp(String url, Result mItem, Handler handler) {
		// Two-attempt request for submitting feedback; the reply is parsed by
		// analysisSubmitOpinionsResult into the caller's Result.
		String[] mResponse = null;
		Result mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisSubmitOpinionsResult(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisSubmitOpinionsResult(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 意见反馈解析
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private Result analysisSubmitOpinionsResult(String data,
			Result mItem, Handler handler) {
		// Status-only parser. resCodeChangeStyle below is ResCode read a second time, so it always
		// equals resCode.
		Result result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				JSONObject jsonObj = new JSONObject(data);
				String resCode = jsonObj.optString("ResCode");
				LogUtil.i(TAG, "resCode = " + resCode);
				if (Constants.SUCCESS_CODE.equals(resCode)) {
					String resCodeChangeStyle = jsonObj.optString("ResCode");
					result.setResCode(resCodeChangeStyle);
					String resMsg = jsonObj.optString("ResMsg");
					result.setResMsg(resMsg);
				} else {
					String errMessage = jsonObj.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}

	/**
	 * 营业厅查询
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public NearbyBusinessHallResp getNearbyBusinessHallResp(String url, NearbyBusinessHallResp mItem,
			Handler handler) {
		// Two-attempt request for the nearby-hall query; the list and paging flag are filled by
		// analysisGetNearbyBusinessHallResp.
		String[] mResponse = null;
		NearbyBusinessHallResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetNearbyBusinessHallResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetNearbyBusinessHallResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 营业厅查询解析
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private NearbyBusinessHallResp analysisGetNearbyBusinessHallResp(String data, NearbyBusinessHallResp mItem,
			Handler handler) {
		NearbyBusinessHallResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				// A fresh list is made on each call before parsing starts. It is attached to mItem
				// only when the array has entries.
				ArrayList<BusinessHallInfo> businessHallInfos = new ArrayList<BusinessHallInfo>();
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					// ResCode
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					// ResMsg
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					// If_next is stored as the raw string; optString yields an empty string when
					// the key is missing, so callers should treat an empty value as no further
					// page information.
					String isExistNextPage = mData.optString("If_next");
					result.setIsExistNextPage(isExistNextPage);

					// 解析营业厅列表
					JSONArray lactorArray = mData
							.optJSONArray("BusinessHallList");
					// When BusinessHallList is absent or empty, setBusinessHallInfos is not
					// called, so mItem keeps whatever list it already held. If the same mItem is
					// reused across calls, an earlier page's halls remain visible.
					if (lactorArray != null && lactorArray.length() > 0) {
						for (int j = 0; j < lactorArray.length(); j++) {
							BusinessHallInfo businessHallInfo = new BusinessHallInfo();
							// Each field below is read with getString, which throws JSONException
							// for a missing key. One incomplete entry therefore makes the whole
							// parse return null with the generic error, and entries already built
							// are discarded.
							JSONObject orderObject = lactorArray.optJSONObject(j);

							// 名称
							businessHallInfo.setBusinessHallName(orderObject
									.getString("business_hall_name"));

							// 地址
							businessHallInfo.setBusinessHallAddress(orderObject
									.getString("address"));
							
							// 联系电话
							businessHallInfo.setBusinessHallContractPhone(orderObject.getString("contract_phone"));

							// 距离
							businessHallInfo
									.setBusinessHallDistance(orderObject.getString("distanceCount"));
							
							// 当前经度
							businessHallInfo.setBusinessHallCoordinateX(orderObject.getString("coordinate_x"));
							
							// 当前纬度
							businessHallInfo.setBusinessHallCoordinateY(orderObject.getString("coordinate_y"));

							// 营业时间
							businessHallInfo.setBusinessHallTime(orderObject
									.getString("business_time"));
							
							// 营业厅id
							businessHallInfo.setBusinessHallNum(orderObject
									.getString("business_hall_id"));
							
							// Entries are appended in array order, so the list keeps the server's
							// ordering, such as by distanceCount if the server sorts that way.
							businessHallInfos.add(businessHallInfo);
						}
						// The list is attached only after every entry has parsed, so mItem never
						// holds a partly built list from this reply.
						result.setBusinessHallInfos(businessHallInfos);
					}
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 获取广告信息
	 * @param url
	 * @return
	 */
	public AdInfoResp getAdInfoResp(String url, AdInfoResp mItem,
			Handler handler) {
		// Two-attempt request for the advertising list; parsing is done by analysisGetAdInfoResp.
		String[] mResponse = null;
		AdInfoResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetAdInfoResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetAdInfoResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 解析获取广告信息
	 * @param content
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private AdInfoResp analysisGetAdInfoResp(String content, AdInfoResp mItem,
			Handler handler) {
		AdInfoResp result = null;
		if (!TextUtils.isEmpty(content)) {
			result = mItem;
			try {
				ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();
				// This parser logs the entire reply body before parsing, while the others log only
				// the ResCode.
				LogUtil.i(TAG,  "content = "+ content);
				JSONObject mData = new JSONObject(content);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					// ResCode
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					// ResMsg
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					// 是否有下一页
					String isExistNextPage = mData.optString("If_next");
					result.setIsExistNextPage(isExistNextPage);
					// adList
					JSONArray lactorArray = mData.optJSONArray("adList");
					// An absent or empty adList leaves mItem's existing ad list untouched rather
					// than clearing it.
					if (lactorArray != null && lactorArray.length() > 0) {
						for (int j = 0; j < lactorArray.length(); j++) {
							AdInfo adInfo = new AdInfo();
							// poster_id, poster_name, photo_name and adWebUrl are all required. A
							// missing one throws JSONException, which drops the whole reply to
							// null.
							JSONObject orderObject = lactorArray.optJSONObject(j);
							
							// 广告Id
							adInfo.setPosterId(orderObject.getString("poster_id"));
							
							// 广告名称
							adInfo.setPosterName(orderObject.getString("poster_name"));

							// 广告图片路径
							adInfo.setPhotoName(orderObject.getString("photo_name"));
							
							// 广告链接
							adInfo.setAdWebUrl(orderObject.getString("adWebUrl"));
							
							adInfos.add(adInfo);
						}
						result.setAdInfos(adInfos);
					}
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 消息
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public MessageInfoResp getMessageResp(String url, MessageInfoResp mItem,
			Handler handler) {
		// Two-attempt request for the message list; the reply is parsed by analysisGetMessageResp.
		String[] mResponse = null;
		MessageInfoResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetMessageResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetMessageResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 解析消息
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private MessageInfoResp analysisGetMessageResp(String data, MessageInfoResp mItem,
			Handler handler) {
		MessageInfoResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					// ResCode
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					// ResMsg
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					//总数
					String total_num = mData.optString("total_num");
					result.setTotalNum(total_num);

					// 解析数据
					JSONArray lactorArray = mData
							.optJSONArray("List");
					// Reads the array named List. As elsewhere, nothing is set when it is missing
					// or empty.
					if (lactorArray != null && lactorArray.length() > 0) {
						for (int j = 0; j < lactorArray.length(); j++) {
							MessageInfo messageInfo = new MessageInfo();
							JSONObject listObject = lactorArray.optJSONObject(j);
							//详细信息
							messageInfo.setNoticMsg(listObject.getString("NoticMsg"));
							
							messageInfo.setNoticTitle(listObject.getString("NoticTitle"));
							
							messageInfo.setOffefid(listObject.getString("Offefid"));
							
							messageInfo.setOpTIme(listObject.getString("OpTIme"));
							
							messageInfo.setOrderno(listObject.getString("Orderno"));
							
							messageInfo.setTerminalno(listObject.getString("Terminalno"));
							
							messageInfo.setUserid(listObject.getString("Userid"));
							
							// Messages are added in array order; the list is attached once after
							// the loop.
							messageInfos.add(messageInfo);
						}
						result.setMessageInfos(messageInfos);
					}
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 查询附近的Wi环境列表
	 * @return
	 */
	public WlanInfoResp getWlanInfoResp(String url, WlanInfoResp mItem,
			Handler handler) {
		// Two-attempt request for the nearby Wi-Fi list; the reply is parsed by
		// analysisGetWlanInfoResp.
		String[] mResponse = null;
		WlanInfoResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetWlanInfoResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetWlanInfoResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 解析附近的Wi环境列表
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private WlanInfoResp analysisGetWlanInfoResp(String data, WlanInfoResp mItem,
			Handler handler) {
		WlanInfoResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				// New list per call, attached to mItem only when wlanList has entries.
				ArrayList<WlanInfo> wlanInfos = new ArrayList<WlanInfo>();
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					// ResCode
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					// ResMsg
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					// 是否有下一页
					String isExistNextPage = mData.optString("If_next");
					result.setIsExistNextPage(isExistNextPage);

					// 解析数据
					JSONArray lactorArray = mData
							.optJSONArray("wlanList");
					// An absent or empty wlanList leaves mItem's previous Wi-Fi list in place.
					if (lactorArray != null && lactorArray.length() > 0) {
						for (int j = 0; j < lactorArray.length(); j++) {
							WlanInfo wlanInfo = new WlanInfo();
							JSONObject wlanInfoObject = lactorArray
									.optJSONObject(j);
							// wifi位置id
							wlanInfo.setWifiPositionId(wlanInfoObject.getString("wifi_position_id"));
							
							// wifi位置名称
							wlanInfo.setWlanName(wlanInfoObject.getString("wifi_position_name"));

							// wifi覆盖范围
							wlanInfo.setWlanRange(wlanInfoObject.getString("wifi_range"));

							// 归属地址
							wlanInfo.setWlanAddress(wlanInfoObject.getString("address"));

							// 距离
							wlanInfo.setWlanDistance(wlanInfoObject.getString("distanceCount"));

							// 当前经度
							wlanInfo.setWlanCoordinateX(wlanInfoObject.getString("coordinate_x"));
							
							// 当前纬度
							wlanInfo.setWlanCoordinateY(wlanInfoObject.getString("coordinate_y"));
							
							wlanInfos.add(wlanInfo);
						}
						result.setWlanInfos(wlanInfos);
					}
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 公告
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public NoticeInfoResp getNoticeResp(String url, NoticeInfoResp mItem,
			Handler handler) {
		// Two-attempt request for the notice list; the reply is parsed by analysisGetNoticeResp.
		String[] mResponse = null;
		NoticeInfoResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetNoticeResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetNoticeResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 解析公告
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private NoticeInfoResp analysisGetNoticeResp(String data, NoticeInfoResp mItem,
			Handler handler) {
		NoticeInfoResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				ArrayList<NoticeInfo> noticeInfos = new ArrayList<NoticeInfo>();
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					// ResCode
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					// ResMsg
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					// 是否有下一页
					String isExistNextPage = mData.optString("If_next");
					result.setIsExistNextPage(isExistNextPage);
					// 总记录数
					String recordCounts = mData.optString("RecordCounts");
					result.setRecordCounts(recordCounts);
					
					// 解析数据
					JSONArray lactorArray = mData.optJSONArray("noticeList");
					// An absent or empty noticeList skips setNoticeInfos, so a reused mItem keeps
					// its old notices.
					if (lactorArray != null && lactorArray.length() > 0) {
						for (int j = 0; j < lactorArray.length(); j++) {
							NoticeInfo noticeInfo = new NoticeInfo();
							JSONObject noticeInfoObject = lactorArray.optJSONObject(j);
							//消息ID
							noticeInfo.setMessageID(noticeInfoObject.getString("announcement_id"));
							
							//消息标题
							noticeInfo.setMessageTitle(noticeInfoObject.getString("announcement_title"));

							//消息详情
							noticeInfo.setMessageDetails(noticeInfoObject.getString("announcement_content"));
							
							//消息类型
							noticeInfo.setMessageType(noticeInfoObject.getString("announcement_type"));
							
							//发布时间
							noticeInfo.setReleaseDate(noticeInfoObject.getString("create_date"));
							
							//图片url
							noticeInfo.setMessageImageUrl(noticeInfoObject.getString("file_url"));
							
							noticeInfos.add(noticeInfo);
						}
						result.setNoticeInfos(noticeInfos);
					}
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 查询订单列表
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public OrderInfoResp getOrderInfoResp(String url, OrderInfoResp mItem,
			Handler handler) {
		// Two-attempt request for the order list; the reply is parsed by analysisGetOrderInfoResp.
		String[] mResponse = null;
		OrderInfoResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetOrderInfoResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetOrderInfoResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 解析；失败时不提示，返回null
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private OrderInfoResp analysisGetOrderInfoResp(String data, OrderInfoResp mItem,
			Handler handler) {
		OrderInfoResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				ArrayList<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					// ResCode
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					// ResMsg
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					
					// The paging flag and total count come from the top level of the reply, next
					// to ResCode, not from inside OprList.
					String isExistNextPage = mData.optString("If_next");
					result.setIsExistNextPage(isExistNextPage);
					// 总记录数
					String totalNum = mData.optString("total_num");
					result.setTotalNum(totalNum);

					// 解析数据
					JSONArray lactorArray = mData.optJSONArray("OprList");
					// Each OprList entry needs all eight keys. Parsing stops at the first missing
					// one, and the method returns null with the generic error.
					if (lactorArray != null && lactorArray.length() > 0) {
						for (int j = 0; j < lactorArray.length(); j++) {
							OrderInfo orderInfo = new OrderInfo();
							JSONObject jsonObject = lactorArray.optJSONObject(j);
							//订单号
							orderInfo.setLoginAccept(jsonObject.getString("login_accept"));
							//操作名称
							orderInfo.setOpName(jsonObject.getString("op_name"));
							//操作时间
							orderInfo.setOpTime(jsonObject.getString("op_time"));
							//充值金额
							orderInfo.setPayMoney(jsonObject.getString("pay_money"));
							//支付方式
							orderInfo.setPayMethod(jsonObject.getString("pay_method"));
							//支付方式名称
							orderInfo.setPaymethodName(jsonObject.getString("paymethod_name"));
							//业务渠道
							orderInfo.setsPaySourceName(jsonObject.getString("sPaySourceName"));
							//业务流水号
							orderInfo.setsNetPayAccept(jsonObject.getString("sNetPayAccept"));
							// The list is attached after the loop, so a failure part way through
							// leaves mItem's earlier list in place while the method returns null.
							orderInfos.add(orderInfo);
						}
						result.setOrderInfos(orderInfos);
					}
				} else {
					// Unlike most parsers here, a non-success ResCode returns null without a
					// handler message. A JSON error still shows the generic text.
					// mItem is dropped silently; the caller gets null and the handler gets
					// nothing.
					result = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 查询充值记录
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public PayHistoryInfoResp getPayHistoryInfoResp(String url, PayHistoryInfoResp mItem,
			Handler handler) {
		// Two-attempt request for the top-up history; the reply is parsed by
		// analysisGetPayHistoryInfoResp.
		String[] mResponse = null;
		PayHistoryInfoResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetPayHistoryInfoResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetPayHistoryInfoResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 解析；失败时不提示，返回null
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private PayHistoryInfoResp analysisGetPayHistoryInfoResp(String data, PayHistoryInfoResp mItem,
			Handler handler) {
		PayHistoryInfoResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				ArrayList<PayHistoryInfo> payHistoryInfos = new ArrayList<PayHistoryInfo>();
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				// Success fills paging, total_num and the payRecList entries. Any other code
				// returns null without posting a message.
				if (Constants.SUCCESS_CODE.equals(succ)) {
					// ResCode
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					// ResMsg
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					
					String isExistNextPage = mData.optString("If_next");
					result.setIsExistNextPage(isExistNextPage);
					// 总记录数
					String total_num = mData.optString("total_num");
					result.setTotalNum(total_num);

					// 解析数据
					JSONArray lactorArray = mData.optJSONArray("payRecList");
					// An absent or empty payRecList skips setPayHistoryInfo, leaving the previous
					// list on a reused mItem.
					if (lactorArray != null && lactorArray.length() > 0) {
						for (int j = 0; j < lactorArray.length(); j++) {
							PayHistoryInfo payHistoryInfo = new PayHistoryInfo();
							JSONObject jsonObject = lactorArray.optJSONObject(j);
							
							//功能名称
							payHistoryInfo.setsFuncName(jsonObject.getString("sFuncName"));
							//充值金额
							payHistoryInfo.setsPayMoney(jsonObject.getString("sPayMoney"));
							
							payHistoryInfo.setsPaySourceNames(jsonObject.getString("sPaySourceName"));
							
							payHistoryInfo.setsOpTime(jsonObject.getString("sOpTime"));
							
							payHistoryInfo.setsLoginNo(jsonObject.getString("sLoginNo"));
							
							payHistoryInfo.setsLoginAccept(jsonObject.getString("sLoginAccept"));
							
							payHistoryInfo.setsNetPayAccept(jsonObject.getString("sNetPayAccept"));
							
							payHistoryInfos.add(payHistoryInfo);
						}
						result.setPayHistoryInfo(payHistoryInfos);
					}
				} else {
					// As in the order parser, a non-success code returns null silently; only
					// malformed JSON or a missing entry field reaches the handler.
					result = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 查询业务记录
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public BusinessInfoResp getBusinessInfoResp(String url, BusinessInfoResp mItem,
			Handler handler) {
		// Two-attempt request for the business record list; the reply is parsed by
		// analysisGetBusinessInfoResp.
		String[] mResponse = null;
		BusinessInfoResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetBusinessInfoResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetBusinessInfoResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 解析；失败时不提示，返回null
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private BusinessInfoResp analysisGetBusinessInfoResp(String data, BusinessInfoResp mItem,
			Handler handler) {
		BusinessInfoResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				ArrayList<BusinessInfo> businessInfos = new ArrayList<BusinessInfo>();
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					// ResCode
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					// ResMsg
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					
					String isExistNextPage = mData.optString("If_next");
					result.setIsExistNextPage(isExistNextPage);
					// 总记录数
					String total_num = mData.optString("totalnum");
					result.setTotal_num(total_num);

					// 解析数据
					JSONArray lactorArray = mData.optJSONArray("OprList");
					// Reads OprList, the same array name as the order parser, but maps each
					// entry's offer fields into BusinessInfo.
					if (lactorArray != null && lactorArray.length() > 0) {
						for (int j = 0; j < lactorArray.length(); j++) {
							BusinessInfo businessInfo = new BusinessInfo();
							JSONObject jsonObject = lactorArray.optJSONObject(j);
							businessInfo.setOffer_name(jsonObject.getString("offer_name"));
							businessInfo.setBegin_time(jsonObject.getString("begin_time"));
							businessInfo.setEnd_time(jsonObject.getString("end_time"));
							businessInfo.setOffer_pay(jsonObject.getString("offer_pay"));
							businessInfo.setOffer_status(jsonObject.getString("offer_status"));
							businessInfo.setOper_tim(jsonObject.getString("oper_time"));
							businessInfo.setLogin_name(jsonObject.getString("login_name"));
							businessInfos.add(businessInfo);
						}
						result.setBusinessInfos(businessInfos);
					}
				} else {
					// Non-success codes return null without any handler message, as in the order
					// and pay-history parsers.
					result = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 查询账户信息
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public AccounInfoResp getAccounInfoResp(String url, AccounInfoResp mItem,
			Handler handler) {
		// Two-attempt request for the account summary; the reply is parsed by
		// analysisGetAccounInfoResp.
		String[] mResponse = null;
		AccounInfoResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetAccounInfoResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetAccounInfoResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 解析
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private AccounInfoResp analysisGetAccounInfoResp(String data, AccounInfoResp mItem,
			Handler handler) {
		AccounInfoResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				// No array in this reply. The contract and fee fields are read from the top level
				// with optString, so missing ones become empty strings rather than failing the
				// parse.
				if (Constants.SUCCESS_CODE.equals(succ)) {
					// ResCode
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					// ResMsg
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					// sContractNo
					String sContractNo = mData.optString("sContractNo");
					result.setAccountInformationNo(sContractNo);
					// sContractName
					String sContractName = mData.optString("sContractName");
					result.setAccountInformationName(sContractName);
					// 欠费金额
					String sOweFee = mData.optString("sOweFee");
					// Fee amounts are stored as the server's strings; no arithmetic or formatting
					// is done here.
					result.setAccountInformationOweFee(sOweFee);
					// sOpTime
					String sOpTime = mData.optString("sOpTime");
					result.setAccountInformationOpTime(sOpTime);
					// 预存金额
					String sPrepayFee = mData.optString("sPrepayFee");
					result.setAccountInformationPrepayFee(sPrepayFee);
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 用户列表查询
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public UserListResp getUserListResp(String url, UserListResp mItem,
			Handler handler) {
		// Two-attempt request for the user list; the reply is parsed by analysisGetUserListResp.
		String[] mResponse = null;
		UserListResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetUserListResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetUserListResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 解析
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private UserListResp analysisGetUserListResp(String data, UserListResp mItem,
			Handler handler) {
		UserListResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					
					// Top-level fields are read with optString, so missing ones are stored as
					// empty strings; terminal_no is stored as the pay number.
					String payNumber = mData.optString("terminal_no");
					result.setPayNumber(payNumber);
					
					String group_id = mData.optString("group_id");
					result.setGroup_id(group_id);
					
					String group_name = mData.optString("group_name");
					result.setGroup_name(group_name);
					
					String region_code = mData.optString("region_code");
					result.setRegion_code(region_code);
					
					String address = mData.optString("address_name");
					result.setAddress(address);
					
					String contact_person = mData.optString("contact_person");
					result.setContact_person(contact_person);
					
					String contact_phone = mData.optString("contact_phone");
					result.setContact_phone(contact_phone);
					
					JSONArray lactorArray = mData
							.optJSONArray("UserList");
					// An absent or empty UserList skips setUserInfos, so a reused mItem keeps its
					// earlier users.
					if (lactorArray != null && lactorArray.length() > 0) {
						for (int j = 0; j < lactorArray.length(); j++) {
							UserInfo userInfo = new UserInfo();
							JSONObject userInfoObject = lactorArray
									.optJSONObject(j);
							// 用户号码
							userInfo.setPhone_no(userInfoObject.getString("phone_no"));
							
							userInfo.setSm_code(userInfoObject.getString("sm_code"));

							userInfo.setSmName(userInfoObject.getString("sm_name"));

							// 主副号码标识
							userInfo.setMain_flag(userInfoObject.getString("main_flag"));

							// 主副号码标识名称
							userInfo.setMainFlag_name(userInfoObject.getString("mainFlag_name"));

							// 机顶盒号
							userInfo.setStb_no(userInfoObject.getString("stb_no"));
							
							// 智能卡号
							userInfo.setSc_no(userInfoObject.getString("sc_no"));
							
							userInfo.setCm_no(userInfoObject.getString("cm_no"));
							
							userInfo.setCm_res_name(userInfoObject.getString("cm_res_name"));
							
							// 号码属性
							userInfo.setAttr_code(userInfoObject.getString("attr_code"));
							
							userInfo.setAttr_name(userInfoObject.getString("attr_name"));
							
							// 号码状态
							userInfo.setRun_code(userInfoObject.getString("run_code"));

							// 号码状态名称
							userInfo.setRun_name(userInfoObject.getString("run_name"));

							// 用户ID
							userInfo.setUserId(userInfoObject.getString("id_no"));

							// 宽带号
							userInfo.setBroadbandNo(userInfoObject.getString("broadband_no"));

							// 机顶盒类型
							userInfo.setStbType(userInfoObject.getString("user_type"));
							
							 //地址名称
							userInfo.setAddr_name(userInfoObject.getString("addr_name"));
							
							 //高清标识
							userInfo.setsHDFlag(userInfoObject.getString("sHDFlag"));
							
							// Users are added in array order and attached together after the loop.
							userInfos.add(userInfo);
						}
						result.setUserInfos(userInfos);
					}
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 添加缴费号
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public AddPayNumResp getAddPayNumResp(String url, AddPayNumResp mItem,
			Handler handler) {
		// Two-attempt request for adding a pay number; the reply is parsed by
		// analysisGetAddPayNumResp.
		String[] mResponse = null;
		AddPayNumResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetAddPayNumResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetAddPayNumResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 解析
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private AddPayNumResp analysisGetAddPayNumResp(String data, AddPayNumResp mItem,
			Handler handler) {
		AddPayNumResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
				} else if ("1".equals(succ)) {
					// ResCode "1" is handled the same way as the success code: ResCode and ResMsg
					// are copied and no error is posted. The caller must read the returned code to
					// tell "1" from success.
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
				} else {
					// Any other code returns the unfilled mItem and posts ResMsg or the generic
					// text.
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 解除绑定
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public RelievePayNumResp getRelievePayNumResp(String url, RelievePayNumResp mItem,
			Handler handler) {
		// Two-attempt request for removing a binding; the reply is parsed by
		// analysisGetRelievePayNumResp.
		String[] mResponse = null;
		RelievePayNumResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetRelievePayNumResp(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetRelievePayNumResp(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 解析
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private RelievePayNumResp analysisGetRelievePayNumResp(String data, RelievePayNumResp mItem,
			Handler handler) {
		// Status-only parser. Unlike the add parser, it has no "1" branch, so a "1" here is
		// reported as an error.
		RelievePayNumResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 根据手机号获取缴费号信息
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public PayNumberFromPhoneResp getPayNumberFromPhoneInfo(String url, PayNumberFromPhoneResp mItem,
			Handler handler) {
		// Two-attempt request that looks up pay numbers by phone; the reply is parsed by
		// analysisGetPayNumberFromPhoneInfo.
		String[] mResponse = null;
		PayNumberFromPhoneResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetPayNumberFromPhoneInfo(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetPayNumberFromPhoneInfo(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 根据手机号获取缴费号信息解析
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private PayNumberFromPhoneResp analysisGetPayNumberFromPhoneInfo(String data, PayNumberFromPhoneResp mItem,
			Handler handler) {
		PayNumberFromPhoneResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				ArrayList<PayNumberInfo> payNumberInfos = new ArrayList<PayNumberInfo>();
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					// ResCode
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					// ResMsg
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					// 解析数据
					JSONArray lactorArray = mData
							.optJSONArray("payNumList");
					// The reply can list several pay numbers; each needs payNumber, contact_person
					// and address_name, or the whole result becomes null.
					if (lactorArray != null && lactorArray.length() > 0) {
						for (int j = 0; j < lactorArray.length(); j++) {
							PayNumberInfo payNumberInfo = new PayNumberInfo();
							JSONObject orderObject = lactorArray
									.optJSONObject(j);
							// 缴费号
							payNumberInfo.setPayNumber(orderObject
									.getString("payNumber"));
							
							// 联系人
							payNumberInfo.setContactPerson(orderObject
									.getString("contact_person"));

							// 用户属地
							payNumberInfo.setAddressName(orderObject
									.getString("address_name"));
							
							payNumberInfos.add(payNumberInfo);
						}
						// Attached only when payNumList has entries; otherwise mItem keeps its
						// previous list.
						result.setPayNumberInfos(payNumberInfos);
					}
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 根据用户获取缴费号信息
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public PayNumberFromUserResp getPayNumberFromUserResp(String url, PayNumberFromUserResp mItem,
			Handler handler) {
		// Two-attempt request that looks up the pay number for a user; the reply is parsed by
		// analysisGetPayNumberFromUserInfo.
		String[] mResponse = null;
		PayNumberFromUserResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetPayNumberFromUserInfo(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetPayNumberFromUserInfo(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 根据用户获取缴费号信息解析
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private PayNumberFromUserResp analysisGetPayNumberFromUserInfo(String data, PayNumberFromUserResp mItem,
			Handler handler) {
		PayNumberFromUserResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					String resCode = mData.optString("ResCode");
					result.setResCode(resCode);
					String resMsg = mData.optString("ResMsg");
					result.setResMsg(resMsg);
					
					// A single record sits at the top level, unlike the phone lookup's payNumList.
					// Fields use optString, so missing ones become empty strings.
					String terminal_no = mData.optString("terminal_no");
					result.setPayNumber(terminal_no);
					
					String contactPerson = mData.optString("contact_person");
					result.setContactPerson(contactPerson);

					String addressName = mData.optString("address_name");
					result.setAddressName(addressName);
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}
	
	/**
	 * 家庭可订购业务查询
	 * @param url
	 * @param mItem
	 * @param handler
	 * @return
	 */
	public PackageListInfoResp getHomeBusinessOrderResp(String url, PackageListInfoResp mItem,
			Handler handler) {
		// Two-attempt request for the orderable home packages; the reply is parsed by
		// analysisGetHomeBusinessOrderInfo.
		String[] mResponse = null;
		PackageListInfoResp mData = null;
		mResponse = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(mResponse, handler)) {
			mData = analysisGetHomeBusinessOrderInfo(mResponse[1], mItem, handler);
		} else {
			mResponse = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(mResponse, handler)) {
				mData = analysisGetHomeBusinessOrderInfo(mResponse[1], mItem, handler);
			} else {
				showErrorMessage(handler, mResponse[1]);
			}
		}
		return mData;
	}

	/**
	 * 家庭可订购业务查询解析
	 * @param data
	 * @param mItem
	 * @param handler
	 * @return
	 */
	private PackageListInfoResp analysisGetHomeBusinessOrderInfo(String data, PackageListInfoResp mItem,
			Handler handler) {
		PackageListInfoResp result = null;
		if (!TextUtils.isEmpty(data)) {
			result = mItem;
			try {
				ArrayList<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
				JSONObject mData = new JSONObject(data);
				String succ = mData.optString("ResCode");
				LogUtil.i(TAG, "succ = " + succ);
				if (Constants.SUCCESS_CODE.equals(succ)) {
					// ResCode is checked at the top level, but everything copied below comes from
					// the nested ProdOfferOut object. getJSONObject throws when that object is
					// missing, which turns a success reply into null plus the generic error.
					JSONObject jsonObject = mData.getJSONObject("ProdOfferOut");
					// ResCode
					String resCode = jsonObject.optString("ResCode");
					// The stored ResCode is the nested one, so mItem may carry a different code
					// from the top-level value that passed the check; an absent nested ResCode is
					// stored as an empty string.
					result.setResCode(resCode);
					// ResMsg
					String resMsg = jsonObject.optString("ResMsg");
					result.setResMsg(resMsg);
					//是否有下一页
					String isExistNextPage = jsonObject.optString("If_next");
					result.setIsExistNextPage(isExistNextPage);
					
					// 解析数据
					JSONArray lactorArray = jsonObject.optJSONArray("ProdOfferList");
					// An absent or empty ProdOfferList leaves mItem's earlier package list in
					// place.
					if (lactorArray != null && lactorArray.length() > 0) {
						for (int j = 0; j < lactorArray.length(); j++) {
							PackageInfo packageInfo = new PackageInfo();
							JSONObject orderObject = lactorArray
									.optJSONObject(j);
							
							//资费ID
							packageInfo.setProdOfferId(orderObject
									.getString("prod_offer_id"));
							
							//资费名称
							packageInfo.setProdOfferName(orderObject
									.getString("prod_offer_name"));
							
							//生效时间
							packageInfo.setEffDate(orderObject
									.getString("eff_date"));
							
							//失效时间
							packageInfo.setExpDate(orderObject
									.getString("exp_date"));
							
							// PrcList is optional per entry. optJSONObject gives null when it is
							// absent or not an object, and that package is kept without a price.
							// When it is present, both PrcId and PrcDesc are required.
							JSONObject prcListJsonObject = orderObject.optJSONObject("PrcList");
							if (prcListJsonObject != null) {
								PrcList prcList = new PrcList();
								//价格ID
								prcList.setPrcId(prcListJsonObject.getString("PrcId"));
								
								//价格
								prcList.setPrcDesc(prcListJsonObject.getString("PrcDesc"));
								
								packageInfo.setPrcList(prcList);
							}
							
							// Packages are added whether or not they carry a price, so callers
							// must allow a null PrcList.
							packageInfos.add(packageInfo);
						}
						result.setPackageInfos(packageInfos);
					}
				} else {
					String errMessage = mData.optString("ResMsg", "无法读到数据！");
					showErrorMessage(handler, errMessage);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = null;
				showErrorMessage(handler, "无法读到数据！");
			}
		}
		return result;
	}

	
	/*
	 * 退出请求
	 */
	public LogoutResp getLogoutInfos(String url, LogoutResp item,
			Handler handler) {
		// Two-attempt logout request; analysisLogoutInfoData also fills login_no on success.
		String[] response = null;
		LogoutResp result = null;
		response = httpAgent.sendMessageByGet("", url, null, 0, 0);
		if (comparisonNetworkStatus(response, handler)) {
			result = analysisLogoutInfoData(response[1], item, handler);
		} else {
			response = httpAgent.sendMessageByGet("", url, null, 1, 0);
			if (comparisonNetworkStatus(response, handler)) {
				result = analysisLogoutInfoData(response[1], item, handler);
			} else {
				showErrorMessage(handler, response[1]);
			}
		}
		return result;
	}
	
	/**
	 * Generic request with no mItem argument: on success the caller gets a new Result built by
	 * setBasicRespResult rather than a filled object of its own.
	 */
	public Result getBasicRespResult(String url, Handler handler) {
		String[] response = null;
		Result result = null;
		response = httpAgent.sendMessageByGet("", url, null, 0, 0);
		// 判断加载是否成功
		if (comparisonNetworkStatus(response, handler)) {
			// A reply with a good status but an empty or unparseable body gives null here with no
			// handler message, because setBasicRespResult does not post errors.
			result = setBasicRespResult(response[1], handler);
		} else {
			response = httpAgent.sendMessageByGet("", url,null, 1, 0);
			if (comparisonNetworkStatus(response, handler)) {
				result = setBasicRespResult(response[1], handler);
			} else {
				showErrorMessage(handler, response[1]);
			}
		}
		return result;
	}

	/**
	 * Unlike the private parsers, this never posts to the handler and never compares ResCode. Any
	 * well-formed JSON yields a new Result carrying whatever ResCode and ResMsg it holds,
	 * including error codes, so the caller must check the code. The handler argument is not used.
	 */
	public Result setBasicRespResult(String data, Handler handler) {
		Result result = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject jsonObj = new JSONObject(data);
				// Both values use optString, so a JSON object without them still gives a Result
				// with empty code and message.
				String resCode = jsonObj.optString("ResCode");
				String resMsg = jsonObj.optString("ResMsg");
				result = new Result();
				result.setResCode(resCode);
				result.setResMsg(resMsg);
				return result;
			} catch (Exception e) {
				// Catches every Exception, not only JSONException, and falls through to return
				// null.
				e.printStackTrace();
			}
		}
		// Reached for null or empty input and after any exception; callers get null with no
		// message posted.
		return null;
	}
	
	

}
