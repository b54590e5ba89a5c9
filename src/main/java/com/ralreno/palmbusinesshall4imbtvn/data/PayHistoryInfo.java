/*
 * Holds one payment-history entry as seven text values: function name, amount, time, source names,
 * login number, login serial and online-payment serial. Nothing is parsed, so the amount and the
 * time need conversion before arithmetic or sorting. Each getter returns null until its setter
 * runs.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

/**
 * 交费记录类
 *
 * Fields share a lowercase "s" prefix, so every accessor reads gets... or sets.... The class
 * is not Serializable.
 */

public class PayHistoryInfo {
	private String sFuncName;
	private String sPayMoney;
	private String sOpTime;
	private String sPaySourceNames;
	private String sLoginNo;
	private String sLoginAccept;
	private String sNetPayAccept;
	
	public String getsFuncName() {
		return sFuncName;
	}
	public void setsFuncName(String sFuncName) {
		this.sFuncName = sFuncName;
	}
	/**
	 * The amount text is passed through unchanged, with no trimming or number check.
	 */
	public String getsPayMoney() {
		return sPayMoney;
	}
	public void setsPayMoney(String sPayMoney) {
		this.sPayMoney = sPayMoney;
	}
	public String getsOpTime() {
		return sOpTime;
	}
	public void setsOpTime(String sOpTime) {
		this.sOpTime = sOpTime;
	}
	public String getsPaySourceNames() {
		return sPaySourceNames;
	}
	public void setsPaySourceNames(String sPaySourceNames) {
		this.sPaySourceNames = sPaySourceNames;
	}
	public String getsLoginNo() {
		return sLoginNo;
	}
	public void setsLoginNo(String sLoginNo) {
		this.sLoginNo = sLoginNo;
	}
	public String getsLoginAccept() {
		return sLoginAccept;
	}
	public void setsLoginAccept(String sLoginAccept) {
		this.sLoginAccept = sLoginAccept;
	}
	public String getsNetPayAccept() {
		return sNetPayAccept;
	}
	public void setsNetPayAccept(String sNetPayAccept) {
		this.sNetPayAccept = sNetPayAccept;
	}
	
}
