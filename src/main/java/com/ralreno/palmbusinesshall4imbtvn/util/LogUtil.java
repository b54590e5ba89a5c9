/*
 * Thin wrappers over android.util.Log that pass each message through String.valueOf, so null logs
 * as "null"; the one-argument i uses the fixed tag below.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import android.util.Log;

/**
 * 日志输出。消息为 null 时输出 "null"，不抛异常
 */
public class LogUtil {

	private static final String TAG = "PalmBusinessHall";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

}
