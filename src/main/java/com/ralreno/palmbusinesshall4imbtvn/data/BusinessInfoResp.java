/*
 * Holds one page of business records, the total count and a next-page flag, on top of Result.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.util.ArrayList;

/**
 * 业务办理信息
 */

public class BusinessInfoResp extends Result {
	private static final long serialVersionUID = 1L;
	/**
	 * 是否存在办理记录，Y：存在，N：不存在
	 */
	private String isExistNextPage;
	/**
	 * 业务办理信息数组。
	 */
	private ArrayList<BusinessInfo> businessInfos;
	/**
	 * 总记录数
	 */
	private String total_num;

	/**
	 * 是否存在办理记录
	 */
	public boolean isExistNextPage() {
		// Only the exact string "Y" counts as true; null, "N", lowercase "y" or any other text
		// gives false, and a null flag does not throw.
		return isExistNextPage != null && isExistNextPage.equals("Y");
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	public ArrayList<BusinessInfo> getBusinessInfos() {
		return businessInfos;
	}

	public void setBusinessInfos(ArrayList<BusinessInfo> businessInfos) {
		this.businessInfos = businessInfos;
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

}
