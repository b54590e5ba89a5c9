/*
 * Pages a package list with a next-page flag on top of Result, exposing the flag both raw and as a
 * boolean.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.util.ArrayList;

/**
 * 套餐列表应答
 */

public class PackageListInfoResp extends Result {
	private static final long serialVersionUID = 1L;
	/**
	 * 是否存在下一页。Y：存在，N：不存在
	 */
	private String isExistNextPage;
	/**
	 * 套餐信息列表。
	 */
	private ArrayList<PackageInfo> packageInfos;

	public String getIsExistNextPage() {
		return isExistNextPage;
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	/**
	 * 是否存在下一页
	 */
	public boolean isExistNextPage() {
		// True only for the exact text "Y"; null or any other text gives false.
		return isExistNextPage != null && isExistNextPage.equals("Y");
	}

	public ArrayList<PackageInfo> getPackageInfos() {
		return packageInfos;
	}

	public void setPackageInfos(ArrayList<PackageInfo> packageInfos) {
		this.packageInfos = packageInfos;
	}

}
