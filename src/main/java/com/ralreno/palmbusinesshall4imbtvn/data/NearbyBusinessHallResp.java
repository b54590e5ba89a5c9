/*
 * Carries the hall list for a nearby-hall lookup plus a flag for more pages, on top of Result;
 * each element is a serializable BusinessHallInfo.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 周边营业厅
 */

public class NearbyBusinessHallResp extends Result implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 是否存在营业厅Y：存在，N：不存在
	 */
	private String isExistNextPage;
	/**
	 * 营业厅信息数组。
	 */
	private ArrayList<BusinessHallInfo> businessHallInfos;

	/**
	 * 是否存在营业厅
	 */
	public boolean isExistNextPage() {
		// True only for the exact text "Y"; null or any other text gives false.
		return isExistNextPage != null && isExistNextPage.equals("Y");
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	public ArrayList<BusinessHallInfo> getBusinessHallInfos() {
		return businessHallInfos;
	}

	public void setBusinessHallInfos(
			ArrayList<BusinessHallInfo> businessHallInfos) {
		this.businessHallInfos = businessHallInfos;
	}

}
