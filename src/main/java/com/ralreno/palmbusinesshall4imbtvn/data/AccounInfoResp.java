/*
 * Carries one business account's details with a response, on top of whatever Result supplies. All
 * five values are held as unparsed text, including the owed amount, the prepaid amount and the
 * opening time, so any arithmetic or date handling must parse them first. Each getter returns null
 * until its setter has run.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

/**
 * 业务帐号信息
 */

public class AccounInfoResp extends Result {
	/**
	 * Fixed version stamp for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 业务帐号。
	 */
	private String accountInformationNo;
	/**
	 * 业务帐号名称。
	 */
	private String accountInformationName;
	/**
	 * 业务帐号欠费金额。
	 */
	private String accountInformationOweFee;
	/**
	 * 业务帐号开户时间。
	 */
	private String accountInformationOpTime;
	/**
	 * 业务帐号预存金额。
	 */
	private String accountInformationPrepayFee;

	public String getAccountInformationNo() {
		return accountInformationNo;
	}

	public void setAccountInformationNo(String accountInformationNo) {
		this.accountInformationNo = accountInformationNo;
	}

	public String getAccountInformationName() {
		return accountInformationName;
	}

	public void setAccountInformationName(String accountInformationName) {
		this.accountInformationName = accountInformationName;
	}

	public String getAccountInformationOweFee() {
		return accountInformationOweFee;
	}

	public void setAccountInformationOweFee(String accountInformationOweFee) {
		this.accountInformationOweFee = accountInformationOweFee;
	}

	public String getAccountInformationOpTime() {
		return accountInformationOpTime;
	}

	public void setAccountInformationOpTime(String accountInformationOpTime) {
		this.accountInformationOpTime = accountInformationOpTime;
	}

	public String getAccountInformationPrepayFee() {
		return accountInformationPrepayFee;
	}

	public void setAccountInformationPrepayFee(
			String accountInformationPrepayFee) {
		this.accountInformationPrepayFee = accountInformationPrepayFee;
	}

}
