/*
 * Downloads one URL over HTTP on a new thread into the path given at construction, then reports to
 * the Handler. Success sends what 11 with the path as obj, after the body is fully written and the
 * streams are closed. Any exception deletes the file and sends Constants.HANDLER_SHOW_ERRORMESSAGE
 * with a message text in its Bundle.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralreno.palmbusinesshall4imbtvn.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包
 */
public class DownloadHelper {

	private static final String TAG = DownloadHelper.class.getSimpleName();

	private String mCachePath;
	private Handler mHandler;

	/**
	 * @param cachePath 安装包保存的文件路径
	 * @param handler 下载完成时收到 what = 11、obj = cachePath；失败时收到 what = 3，
	 *            Bundle 中 "errorMessage" 为提示
	 */
	public DownloadHelper(Context context, String cachePath, Handler handler) {
		mCachePath = cachePath;
		mHandler = handler;
	}

	/**
	 * 在后台线程下载 url 到 cachePath
	 */
	public void startDownload(final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					download(url);
					// Reached only when download returned normally, so the file at mCachePath is
					// complete.
					mHandler.obtainMessage(11, mCachePath).sendToTarget();
				} catch (Exception e) {
					LogUtil.e(TAG, url + " " + e);
					// Removes whatever was partly written so that no truncated file is left at the
					// path.
					new File(mCachePath).delete();
					Bundle bundle = new Bundle();
					bundle.putString(Constants.KEY_ERROR_MESSAGE, "下载新版本失败，请稍后重试");
					Message msg = mHandler.obtainMessage(Constants.HANDLER_SHOW_ERRORMESSAGE);
					msg.setData(bundle);
					msg.sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Uses a 10 s connect timeout and a 30 s read timeout; any status other than 200, redirects
	 * included, throws with the code in the message. The finally blocks close out, then in, and
	 * disconnect even when the status check or file creation throws.
	 */
	private void download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(mCachePath);
			try {
				byte[] buf = new byte[8192];
				int n;
				// Copies in 8 KB chunks until read returns -1 at end of stream.
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

}
