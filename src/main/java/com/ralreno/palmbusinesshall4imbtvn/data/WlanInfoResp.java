/*
 * One page of WlanInfo entries layered on Result, plus a raw flag string telling whether a further
 * page exists.
 */
package com.ralreno.palmbusinesshall4imbtvn.data;

import java.io.Serializable;
import java.util.ArrayList;

public class WlanInfoResp  extends Result implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private ArrayList<WlanInfo> wlanInfos;
	private String isExistNextPage;

	/**
	 * True only for exactly "Y", compared case-sensitively; null, "N", "y" or empty all mean there
	 * is no next page.
	 */
	public boolean isExistNextPage() {
		return isExistNextPage != null && isExistNextPage.equals("Y");
	}
	public ArrayList<WlanInfo> getWlanInfos() {
		return wlanInfos;
	}

	public void setWlanInfos(ArrayList<WlanInfo> wlanInfos) {
		this.wlanInfos = wlanInfos;
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}
	
}
