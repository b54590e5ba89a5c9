/*
 * Carries a single payment number with its contact person and address name on top of Result. These
 * are the same three values that PayNumberInfo holds for each entry, but here they are flat fields
 * rather than a list.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

public class PayNumberFromUserResp extends Result {
	private static final long serialVersionUID = 1L;

	private String payNumber;

	public String getPayNumber() {
		return payNumber;
	}

	public void setPayNumber(String payNumber) {
		this.payNumber = payNumber;
	}

	private String contactPerson;

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	private String addressName;

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

}
