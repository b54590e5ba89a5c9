/*
 * Returns the payment numbers tied to a phone as a list of PayNumberInfo on top of Result; the
 * list stays null until it is set.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.util.ArrayList;

/**
 * 缴费号码应答
 */

public class PayNumberFromPhoneResp extends Result {
	private static final long serialVersionUID = 1L;

	private ArrayList<PayNumberInfo> payNumberInfos;

	public ArrayList<PayNumberInfo> getPayNumberInfos() {
		return payNumberInfos;
	}

	public void setPayNumberInfos(ArrayList<PayNumberInfo> payNumberInfos) {
		this.payNumberInfos = payNumberInfos;
	}

}
