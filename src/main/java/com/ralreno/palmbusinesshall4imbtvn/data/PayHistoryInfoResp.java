/*
 * Pages payment-history entries with a total count and a next-page flag on top of Result.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.util.ArrayList;

/**
 * 交费记录应答
 */

public class PayHistoryInfoResp extends Result {

	private static final long serialVersionUID = 1L;

	/**
	 * 交费记录
	 */
	private ArrayList<PayHistoryInfo> payHistoryInfos;

	/**
	 * 总记录数
	 */
	private String totalNum;
	
	/**
	 * 是否还有下一页数据 Y：是，N：否
	 */
	private String isExistNextPage;

	/**
	 * The accessor names use the singular payHistoryInfo while the field is the plural
	 * payHistoryInfos, so code that matches accessors to fields by name sees them differ.
	 */
	public ArrayList<PayHistoryInfo> getPayHistoryInfo() {
		return payHistoryInfos;
	}

	public void setPayHistoryInfo(ArrayList<PayHistoryInfo> payHistoryInfo) {
		this.payHistoryInfos = payHistoryInfo;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * 是否存在交费清单记录
	 */
	public boolean isExistNextPage() {
		// True only for the exact text "Y"; null gives false.
		return isExistNextPage != null && isExistNextPage.equals("Y");
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

}
