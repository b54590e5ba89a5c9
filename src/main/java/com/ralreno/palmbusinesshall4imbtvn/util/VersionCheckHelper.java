/*
 * On a new thread, fetches version data through HttpAgent, compares its versionCode with the
 * installed package's versionCode, and posts one message to the Handler. The result is 2 with an
 * UpdateInfo when the server is newer, 10 when it is not, and 12 when the status, ResCode, JSON or
 * number is bad. check builds the message and run sends it, so every path, exceptions included,
 * ends in exactly one sendToTarget.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.data.UpdateInfo;
import com.ralreno.palmbusinesshall4imbtvn.net.HttpAgent;

import org.json.JSONObject;

/**
 * 版本检查：向服务器取最新版本信息（ResCode、ResMsg、versionCode、versionName、newestAppDes、
 * downloadUrl），与已安装的版本比较
 */
public class VersionCheckHelper {

	private static final String TAG = VersionCheckHelper.class.getSimpleName();
	/**
	 * 有新版本，obj 为 UpdateInfo
	 */
	private static final int NEW_VERSION = 2;
	/**
	 * 已是最新版本
	 */
	private static final int UP_TO_DATE = 10;
	/**
	 * 取不到版本信息
	 */
	private static final int VERSION_UNKNOWN = 12;

	private Context mContext;
	private Handler mHandler;

	public VersionCheckHelper(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	/**
	 * 在后台线程检查版本，完成后向 handler 发送且只发送一条消息：
	 * 2（obj 为 UpdateInfo）、10（已是最新）或 12（取不到版本信息）
	 */
	public void checkVersion() {
		new Thread() {
			@Override
			public void run() {
				Message msg;
				try {
					// Any exception from check, such as JSONException or NumberFormatException,
					// turns into VERSION_UNKNOWN here.
					msg = check();
				} catch (Exception e) {
					LogUtil.e(TAG, "version check failed: " + e);
					msg = mHandler.obtainMessage(VERSION_UNKNOWN);
				}
				msg.sendToTarget();
			}
		}.start();
	}

	private Message check() throws Exception {
		String[] response = new HttpAgent(mContext).sendMessageByGet("", Constants.UPDATE_VERSION_URL,
				null, 0, 0);
		// response[0] is compared as the status code and response[1] is parsed as the JSON body.
		if (!Constants.CODE_HTTP_SUCCEED.equals(response[0])) {
			return mHandler.obtainMessage(VERSION_UNKNOWN);
		}
		JSONObject json = new JSONObject(response[1]);
		// optString returns "" for a missing key, so an absent ResCode gives VERSION_UNKNOWN
		// rather than an exception.
		if (!Constants.SUCCESS_CODE.equals(json.optString("ResCode"))) {
			return mHandler.obtainMessage(VERSION_UNKNOWN);
		}
		// getString throws when versionCode is absent and parseInt throws on non-digits; trim lets
		// " 12 " through.
		int newest = Integer.parseInt(json.getString("versionCode").trim());
		int installed = mContext.getPackageManager()
				.getPackageInfo(mContext.getPackageName(), 0).versionCode;
		LogUtil.i(TAG, "newest " + newest + " (" + json.optString("versionName") + "), installed "
				+ installed);
		// Equal codes count as up to date: with server 12 and installed 12 the result is 10.
		if (newest <= installed) {
			return mHandler.obtainMessage(UP_TO_DATE);
		}
		UpdateInfo info = new UpdateInfo();
		info.setNewestAppDes(json.optString("newestAppDes"));
		String url = json.optString("downloadUrl");
		// optString gives "" when downloadUrl is absent, so both absent and empty are stored as
		// null.
		info.setDownloadUrl(url.length() == 0 ? null : url);
		return mHandler.obtainMessage(NEW_VERSION, info);
	}

}
