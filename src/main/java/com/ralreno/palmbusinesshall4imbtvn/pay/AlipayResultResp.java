/*
 * Pulls resultStatus and result out of the raw payment string, using one regular expression per
 * key. A null string or a missing key leaves the field null.
 */
package com.ralreno.palmbusinesshall4imbtvn.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果。解析 PayTask.pay 返回的
 * resultStatus={状态码};memo={说明};result={结果} 形式的字符串。
 */
public class AlipayResultResp {

	/**
	 * 支付结果状态码，如 "9000" 支付成功，"6001" 用户取消
	 */
	private String resultStatus;
	/**
	 * 支付结果详情
	 */
	private String result;

	public AlipayResultResp(String rawResult) {
		if (rawResult != null) {
			resultStatus = getValue(rawResult, "resultStatus");
			result = getValue(rawResult, "result");
		}
	}

	/**
	 * 取 key={...} 的值。值本身可以含有 ";"、"{"、"}"，到下一个 ";xxx={" 或结尾为止
	 */
	private static String getValue(String raw, String key) {
		// Example: "resultStatus={9000};memo={};result={a;b}" gives "9000" and "a;b". The leading
		// ^ or ";" stops a key from matching the tail of a longer key.
		Matcher m = Pattern.compile("(?:^|;)" + key + "=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL)
				.matcher(raw);
		return m.find() ? m.group(1) : null;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

}
