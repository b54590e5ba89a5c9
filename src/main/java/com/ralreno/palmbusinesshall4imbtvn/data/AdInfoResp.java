/*
 * Advertisement list reply: the Result code and message, plus a next-page flag and the list of
 * AdInfo items.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.util.ArrayList;

/**
 * 广告列表应答
 */
public class AdInfoResp extends Result {

	private static final long serialVersionUID = 1L;

	/**
	 * 是否存在下一页。Y：存在，N：不存在
	 */
	private String isExistNextPage;
	/**
	 * 广告列表。应答中没有广告时为空列表，不为 null
	 */
	private ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	/**
	 * 是否存在下一页
	 */
	public boolean isExistNextPage() {
		// Only the exact string "Y" counts as true; null, "N", "y" or any other value gives false.
		return isExistNextPage != null && isExistNextPage.equals("Y");
	}

	public ArrayList<AdInfo> getAdInfos() {
		return adInfos;
	}

	public void setAdInfos(ArrayList<AdInfo> adInfos) {
		this.adInfos = adInfos;
	}

}
