/*
 * Carries a page of payment records, a total count and a next-page flag on top of Result.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.util.ArrayList;

/**
 * 缴费记录应答
 */

public class OrderInfoResp extends Result {
	private static final long serialVersionUID = 1L;

	/**
	 * 缴费记录
	 */
	private ArrayList<OrderInfo> orderInfos;

	/**
	 * 是否存在记录
	 */
	private String isExistNextPage;

	/**
	 * 总记录数
	 */
	private String totalNum;

	public ArrayList<OrderInfo> getOrderInfos() {
		return orderInfos;
	}

	public void setOrderInfos(ArrayList<OrderInfo> orderInfos) {
		this.orderInfos = orderInfos;
	}

	/**
	 * 是否存在交费清单记录
	 */
	public boolean isExistNextPage() {
		// True only for the exact text "Y"; null or any other text, such as "yes", gives false.
		return isExistNextPage != null && isExistNextPage.equals("Y");
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	/**
	 * The total is text and must be parsed before it is compared with the list size.
	 */
	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
}
