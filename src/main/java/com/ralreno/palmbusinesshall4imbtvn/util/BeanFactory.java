/*
 * Maps "activity" names to the activity classes to open, using a fixed table filled once when the
 * class loads. getClass looks a name up and returns null for any name not in the table, so callers
 * decide what to do with unknown names.
 */
package com.ralreno.palmbusinesshall4imbtvn.util;

import com.ralreno.palmbusinesshall4imbtvn.activity.AccountInformationActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.BandPayNumberActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.BusinessInformationActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.ChangeLoginPhoneActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.ChangePwdActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.MineBusinessOrderActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.OrderInformationActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.PayHistoryActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.ProductDetailActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.RechargeMineActivity;
import com.ralreno.palmbusinesshall4imbtvn.activity.UserInformationActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 由广播或登录带来的 "activity" 名称找到要打开的界面
 */
public class BeanFactory {

	/**
	 * Only the static block below writes this map; after that it is only read.
	 */
	private static final Map<String, Class<?>> CLASSES = new HashMap<String, Class<?>>();

	static {
		CLASSES.put("bandPayNumber", BandPayNumberActivity.class);
		CLASSES.put("changePhone", ChangeLoginPhoneActivity.class);
		CLASSES.put("changePassword", ChangePwdActivity.class);
		CLASSES.put("userInformation", UserInformationActivity.class);
		CLASSES.put("accountInformation", AccountInformationActivity.class);
		CLASSES.put("businessInformation", BusinessInformationActivity.class);
		// 首页与"我的"用了两种写法
		CLASSES.put("orderInfo", OrderInformationActivity.class);
		CLASSES.put("orderInfomation", OrderInformationActivity.class);
		CLASSES.put("mineBusinessOrder", MineBusinessOrderActivity.class);
		CLASSES.put("payHistory", PayHistoryActivity.class);
		CLASSES.put("mineRecharge", RechargeMineActivity.class);
		CLASSES.put("productDetail", ProductDetailActivity.class);
	}

	/**
	 * 名称对应的界面类，未知名称返回 null
	 */
	public static Class<?> getClass(String key) {
		// Matching is exact and case-sensitive: "payHistory" finds PayHistoryActivity, while
		// "PayHistory" or null gives null. This static getClass(String) is an overload and does
		// not replace Object.getClass().
		return CLASSES.get(key);
	}

}
