/*
 * Persists login details and three kinds of SMS verification codes in one private
 * SharedPreferences file, which every method opens through getPreferences. saveRandomNum stores
 * each code with a second-precision timestamp. getRandomNum reads it back and uses isTimeout to
 * return the ERROR_CODE marker instead of any code older than ten minutes. Writes use commit, so
 * each save or removal is on disk before the method returns.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreferenceUtil {

	// 用户名
	public static final String USER_NAME = "USER_NAME";
	// 用户密码
	public static final String USER_NAME_PWD = "USER_NAME_PWD";
	// 记住用户名密码
	public static final String IS_REMEMBER_USER_NAME_PWD = "IS_REMEMBER_USER_NAME_PWD";
	// 当有异常的时候code
	public static final String ERROR_CODE = "ERROR_CODE"; 
	// 随机数1 注册短信验证码
	public static final String RANDOM_REGISTER_NUM = "RANDOM_REGISTER_NUM";
	public static final String RANDOM_REGISTER_DATE = "RANDOM_REGISTER_DATE"; 

	// 随机数2 忘记密码短信验证码
	public static final String RANDOM_FORGET_PWD_NUM = "RANDOM_FORGET_PWD_NUM"; 
	public static final String RANDOM_FORGET_PWD_DATE = "RANDOM_FORGET_PWD_DATE";
	
	// 随机数3 登录修改密码
	public static final String RANDOM_LOGIN_CHANGE_PWD_NUM = "RANDOM_LOGIN_CHANGE_PWD_NUM"; 
	public static final String RANDOM_LOGIN_CHANGE_PWD_DATE = "RANDOM_LOGIN_CHANGE_PWD_DATE";
	
	/**
	 * 获得数据文件
	 */
	private static SharedPreferences getPreferences(Context context) {
		// The file name comes from the application's ApplicationInfo.name, so all methods share a
		// single file; MODE_PRIVATE keeps it to this app.
		return context.getSharedPreferences(context.getApplicationInfo().name,
				Context.MODE_PRIVATE);
	}

	/**
	 * 清空指定数据文件中所有数据
	 */
	public static void removeData(Context context) {
		SharedPreferences pereferences = getPreferences(context);
		SharedPreferences.Editor editor = pereferences.edit();
		// Wipes every key in the file: user name, password, remember flag and all stored codes.
		editor.clear();
		editor.commit();
	}

	/**
	 * 删除数据文件中指定数据
	 */
	public static void removeData(Context context, String key) {
		SharedPreferences pereferences = getPreferences(context);
		SharedPreferences.Editor editor = pereferences.edit();
		editor.remove(key);
		editor.commit();
	}
	
	/**
	 * 保存登录成功的用户名信息
	 */
	public static void saveUserName(Context context, String userName)
	{
		SharedPreferences pereferences = getPreferences(context);
		if(pereferences != null)
		{
			SharedPreferences.Editor editor = pereferences.edit();
			editor.putString(USER_NAME, userName);
			editor.commit();
		}
	}
	
	/**
	 * 获取用户名信息
	 */
	public static String getUserName(Context context){
		String userName=null;
		SharedPreferences pereferences = getPreferences(context);
		if(pereferences != null)
		{
			userName = pereferences.getString(USER_NAME, null);
		}
		return userName;
	}
	
	/**
	 * 保存登录成功的用户名密码信息
	 */
	public static void saveUserNamePwd(Context context, String pwd)
	{
		SharedPreferences pereferences = getPreferences(context);
		if(pereferences != null)
		{
			SharedPreferences.Editor editor = pereferences.edit();
			editor.putString(USER_NAME_PWD, pwd);
			editor.commit();
		}
	}
	
	/**
	 * 获取用户名密码信息
	 */
	public static String getUserNamePwd(Context context){
		String userNamePwd=null;
		SharedPreferences pereferences = getPreferences(context);
		if(pereferences != null)
		{
			userNamePwd = pereferences.getString(USER_NAME_PWD, null);
		}
		return userNamePwd;
	}
	
	
	/**
	 * 保存登录是否记住用户名密码信息
	 */
	public static void saveIsRememberUserNamePwd(Context context, boolean flag)
	{
		SharedPreferences pereferences = getPreferences(context);
		if(pereferences != null)
		{
			SharedPreferences.Editor editor = pereferences.edit();
			editor.putBoolean(IS_REMEMBER_USER_NAME_PWD, flag);
			editor.commit();
		}
	}
	
	/**
	 * get是否记住用户名密码信息
	 */
	public static boolean getIsRememberUserNamePwd(Context context){
		boolean flag=false;
		SharedPreferences pereferences = getPreferences(context);
		if(pereferences != null)
		{
			// Defaults to false, so remembering is off until saveIsRememberUserNamePwd(true) has
			// run.
			flag = pereferences.getBoolean(IS_REMEMBER_USER_NAME_PWD, false);
		}
		return flag;
	}
	

	// 随机数类型 1注册 2 忘记密码重置 3登录修改密码
	/**
	 * 保存随机码及保存时间
	 */
	public static void saveRandomNum(Context context, String randomNum,
			int randomType) {
		SharedPreferences pereferences = getPreferences(context);
		// isTimeout parses the stored string with this same pattern, so the two must stay
		// identical; the time is truncated to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(new Date());
		if (pereferences != null) {
			SharedPreferences.Editor editor = pereferences.edit();

			// Type 1 is register, 2 forgot-password reset, 3 login password change; any other
			// value writes nothing but still commits an empty edit.
			switch (randomType) {
			case 1:
				editor.putString(RANDOM_REGISTER_NUM, randomNum);
				editor.putString(RANDOM_REGISTER_DATE,
						dateString);
				break;
			case 2:
				editor.putString(RANDOM_FORGET_PWD_NUM, randomNum);
				editor.putString(RANDOM_FORGET_PWD_DATE,
						dateString);
				break;
			case 3:
				editor.putString(RANDOM_LOGIN_CHANGE_PWD_NUM, randomNum);
				editor.putString(RANDOM_LOGIN_CHANGE_PWD_DATE,
						dateString);
				break;
			default:
				break;
			}

			editor.commit();
		}
	}
	
	/**
	 * 获取指定类型的随机码，过期或类型未知时返回ERROR_CODE
	 */
	public static String getRandomNum(Context context, int randomType) {
		String randomNum = null;
		String dateString;
		SharedPreferences pereferences = getPreferences(context);

		if (pereferences != null) {
			switch (randomType) {
			case 1:
				// An absent date makes isTimeout return true, so a type that was never saved
				// yields ERROR_CODE rather than null.
				dateString = pereferences.getString(RANDOM_REGISTER_DATE,
						null);
				// 过期就返回code
				if (isTimeout(dateString)) {
					randomNum = ERROR_CODE;
				} else {				
				randomNum = pereferences.getString(RANDOM_REGISTER_NUM,
						null);
				}
				break;
			case 2:
				dateString = pereferences.getString(RANDOM_FORGET_PWD_DATE,
						null);
				// 过期就返回code
				if (isTimeout(dateString)) {
					randomNum = ERROR_CODE;
				} else {
					randomNum = pereferences.getString(RANDOM_FORGET_PWD_NUM,
							null);
				}
				break;
			case 3:
				dateString = pereferences.getString(
						RANDOM_LOGIN_CHANGE_PWD_DATE, null);
				// 过期就返回code
				if (isTimeout(dateString)) {
					randomNum = ERROR_CODE;
				} else {
					randomNum = pereferences.getString(RANDOM_LOGIN_CHANGE_PWD_NUM,
							null);
				}
				
				break;
			default:
				// Unknown types are reported the same way as expired codes.
				randomNum = ERROR_CODE;
				break;
			}
		}

		return randomNum;
	}

	/**
	 * True when no timestamp is stored, when it fails to parse, or when more than 10 * 60 * 1000 =
	 * 600000 ms have passed. For example, a code saved at 12:00:00 is valid at 12:09:59 (diff
	 * 599000) and expired at 12:10:01 (diff 601000).
	 */
	private static boolean isTimeout(String dateString) {
		boolean isTimeout = true;
		// 未保存过时间视为过期
		if (dateString == null) {
			return isTimeout;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date savedDate;
		try {
			savedDate = sdf.parse(dateString);
			Date nowDate = new Date();
			// diff is in milliseconds; a saved time later than now gives a negative diff and
			// counts as not expired.
			long diff = nowDate.getTime() - savedDate.getTime();
			LogUtil.i(diff + "seconds");
			if (diff > 10 * 60 * 1000) {
				isTimeout = true;
			} else {
				isTimeout = false;
			}
		} catch (ParseException e) {
			// isTimeout keeps its initial true here, so an unreadable timestamp counts as expired.
			e.printStackTrace();
		}

		return isTimeout;
	}
}
