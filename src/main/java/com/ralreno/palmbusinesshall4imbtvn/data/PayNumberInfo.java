/*
 * Holds one payment number with its contact person and address name as text.
 * PayNumberFromPhoneResp returns a list of these, and being Serializable they can be serialized
 * along with it.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;

/**
 * 缴费号码信息
 */

public class PayNumberInfo implements Serializable {
	/**
	 * Fixed serialization version; changing it breaks reading previously serialized entries.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 缴费号码。
	 */
	private String payNumber;
	/**
	 * 联系人姓名。
	 */
	private String contactPerson;
	/**
	 * 地址名称。
	 */
	private String addressName;

	public String getPayNumber() {
		return payNumber;
	}

	public void setPayNumber(String payNumber) {
		this.payNumber = payNumber;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

}
