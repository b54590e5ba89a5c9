/*
 * Sends blocking GET requests and turns every outcome into a two-item array: a status code and a
 * text. It checks that a network is available, then connects with a timeout that grows with the
 * retry number, and reads the whole body on 200. 404, 5xx, other codes, timeouts and other I/O
 * errors each map to their own code and message, and the connection is disconnected on every path
 * after it is opened.
 */
package com.ralreno.palmbusinesshall4imbtvn.net;

import android.content.Context;

import com.ralreno.palmbusinesshall4imbtvn.Constants;
import com.ralreno.palmbusinesshall4imbtvn.util.LogUtil;
import com.ralreno.palmbusinesshall4imbtvn.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 联网请求
 */
public class HttpAgent {

	private static final String TAG = HttpAgent.class.getSimpleName();
	/**
	 * 首次请求的连接与读取超时（毫秒），重试时加倍
	 */
	private static final int TIMEOUT = 10000;

	private Context mContext;

	public HttpAgent(Context context) {
		mContext = context;
	}

	/**
	 * 以 GET 方式请求 url。不在主线程调用。
	 *
	 * @param action 请求名称，只用于日志
	 * @param url 完整的请求地址（参数已拼在地址中）
	 * @param params 未使用，参数都在 url 中
	 * @param retry 0：首次请求；1：失败后的重试
	 * @param mode 未使用
	 * @return [0] 状态码：Constants.CODE_HTTP_SUCCEED（"200"）或失败码；[1] 成功时为应答内容（UTF-8），
	 *         失败时为给用户看的提示。不会返回 null
	 */
	public String[] sendMessageByGet(String action, String url, Object params, int retry, int mode) {
		if (!Utils.isNetWorkAvailable(mContext)) {
			return new String[] { Constants.CODE_HTTP_FAIL, "网络不可用，请检查网络设置" };
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The timeout grows with retry: 0 gives 10000 ms and 1 gives 20000 ms, for both
			// connecting and reading.
			conn.setConnectTimeout(TIMEOUT * (retry + 1));
			conn.setReadTimeout(TIMEOUT * (retry + 1));
			// This sends the request. Failing to connect throws IOException, which is caught
			// below.
			int code = conn.getResponseCode();
			LogUtil.i(TAG, action + " " + url + " -> " + code);
			if (code == HttpURLConnection.HTTP_OK) {
				return new String[] { Constants.CODE_HTTP_SUCCEED, read(conn.getInputStream()) };
			} else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				return new String[] { Constants.CODE_PAGE_NOT_FOUND, "请求的服务不存在(404)" };
			} else if (code >= 500) {
				return new String[] { Constants.CODE_STOP_SERVER, "服务器暂时无法提供服务(" + code + ")" };
			}
			// Codes such as 302, 401 or 403 fall through to this general failure, with the code
			// shown in the message.
			return new String[] { Constants.CODE_HTTP_FAIL, "请求失败(" + code + ")" };
		} catch (SocketTimeoutException e) {
			LogUtil.e(TAG, url + " " + e);
			return new String[] { Constants.SERVER_NOT_RESPONDING, "服务器无响应，请稍后重试" };
		} catch (IOException e) {
			LogUtil.e(TAG, url + " " + e);
			return new String[] { Constants.CODE_HTTP_FAIL, "网络连接失败，请稍后重试" };
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// The bytes are decoded once, after all are collected, so a multi-byte UTF-8 character
			// split across two 4096-byte reads still decodes correctly.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

}
