/*
 * Static helpers that share only a SecureRandom and two precompiled patterns: field error display,
 * digit codes, mobile-number and SMS-code matching, relative and monthly date strings, a network
 * check, a chmod process call and PNG compression of a Bitmap.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class Utils {

	private static final SecureRandom RANDOM = new SecureRandom();
	/**
	 * 手机号：1 开头，第二位 3-9，共 11 位数字
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * 短信中的验证码：前后都不是数字的 6 位数字
	 */
	private static final Pattern SMS_CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

	/**
	 * 在输入框上显示错误提示并让其获得焦点
	 */
	public static void setErrorText(EditText editText, String text) {
		editText.requestFocus();
		editText.setError(text);
	}

	/**
	 * 由 length 个随机数字组成的字符串（短信验证码）
	 */
	public static String randomChars(int length) {
		StringBuilder sb = new StringBuilder(length);
		// Each digit is drawn uniformly from 0 to 9; a length of 0 gives "".
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * 是否为手机号码
	 */
	public static boolean isMobile(String mobile) {
		// matches() needs the whole string to fit: "13800138000" is true, "12800138000" and
		// "138001380001" are false. A null argument throws NullPointerException.
		return MOBILE.matcher(mobile).matches();
	}

	/**
	 * 从短信内容中取出 6 位验证码，没有时返回 ""
	 */
	public static String getDynamicPassword(String smsBody) {
		Matcher m = SMS_CODE.matcher(smsBody);
		// find stops at the first qualifying run, so later six-digit numbers in the same message
		// are ignored.
		return m.find() ? m.group() : "";
	}

	/**
	 * 把 "yyyy-MM-dd HH:mm:ss" 形式的时间转成距现在的时间差，如 "刚刚"、"5分钟前"、"3小时前"、"2天前"；
	 * 超过 30 天显示日期。无法解析时原样返回
	 */
	public static String getDisparityTime(String time) {
		Date date;
		try {
			// A new formatter per call means no SimpleDateFormat instance is shared between
			// threads; the text is read in the default time zone.
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return time;
		}
		// Integer division truncates, so 119 minutes gives "1小时前" and 1439 gives "23小时前"; a time
		// in the future gives a negative count and "刚刚".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		// Reached at 43200 minutes (30 days) or more.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active.
		return info != null && info.isConnected();
	}

	/**
	 * 本月及之前 11 个月的月份数字（1-12），[0] 为本月
	 */
	public static int[] getNow12Month() {
		int[] months = new int[12];
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 12; i++) {
			// Calendar.MONTH is zero-based, hence the +1; in March the result is 3, 2, 1, 12, 11
			// and so on.
			months[i] = c.get(Calendar.MONTH) + 1;
			c.add(Calendar.MONTH, -1);
		}
		return months;
	}

	/**
	 * 本月及之前 11 个月，格式 yyyyMM，[0] 为本月
	 */
	public static String[] getNow12MonthString() {
		String[] months = new String[12];
		Calendar c = Calendar.getInstance();
		// Pinning the day to 1 means no month step has to clamp a day such as the 31st.
		c.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMM", Locale.CHINA);
		for (int i = 0; i < 12; i++) {
			months[i] = format.format(c.getTime());
			c.add(Calendar.MONTH, -1);
		}
		return months;
	}

	/**
	 * 修改文件权限，如 chmod("644", path) 使安装程序能读取下载的安装包
	 */
	public static void chmod(String mode, String path) {
		try {
			// Passing an argument array runs chmod directly without shell parsing; waitFor blocks
			// until it exits. A nonzero exit status is not reported, only exceptions reach the
			// log.
			Runtime.getRuntime().exec(new String[] { "chmod", mode, path }).waitFor();
		} catch (Exception e) {
			LogUtil.e("Utils", "chmod " + mode + " " + path + ": " + e);
		}
	}

	/**
	 * 把图片压缩成 PNG 字节数组（如微信分享的缩略图），needRecycle 为 true 时回收原图
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect for this format.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			// Recycling comes after compress, when the bytes are already in out.
			bmp.recycle();
		}
		return out.toByteArray();
	}

}
